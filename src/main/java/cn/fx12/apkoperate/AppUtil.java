/*
 * Static entry points for listing, inspecting, installing, uninstalling and zipping apps. Context
 * and PackageManager are taken lazily from Globals.context on first use and kept in static fields.
 * getAppInfos routes each installed package through AppInfoDb.queryAppInfo, which serves cached
 * rows or refreshes them. getAppInfo reads PackageManager directly without the database. Install
 * and uninstall only launch the system screens through intents.
 */
package cn.fx12.apkoperate;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.util.List;

import ustc.lfr.ftp.Globals;

public class AppUtil {
	//创建数据库和读取数据库，读取应用程序的信息
	private static Context context;//上下文的引用
	private static PackageManager packageManager;
	/**
	 * 通过packagemanager获得所有已安装应用的信息
	 * @return 应用信息数组
	 */
	
	public static AppInfo[] getAppInfos(){
		AppInfo[] tmpAppinfos = null;
		
		System.out.println(" ----------------------->started<------------------------");
		
		// The first call in the process fills both static fields; later calls reuse them.
		if(packageManager==null){
		
			context = Globals.context;
			packageManager = context.getPackageManager();

		}
		
		 List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(0);
		 PackageInfo[]  packageInfos = new PackageInfo[packageInfoList.size()];
		 packageInfoList.toArray(packageInfos);
		 tmpAppinfos = new AppInfo[packageInfos.length];

		// Opened with isCreate false so cached rows survive; the result array follows the
		// getInstalledPackages order, one entry per package.
		AppInfoDb appInfoDb = new AppInfoDb(context,false);
		for (int i = 0; i < packageInfos.length; i++) {
			tmpAppinfos[i] = appInfoDb.queryAppInfo(packageInfos[i]);
		}
		
		System.out.println(" ----------------------->finished<-------------------------");
		return tmpAppinfos;
	}
   /**
    * 根据包名查询应用信息
    * @param  packagename 传入的参数是packagename
    * @return 应用信息，找不到时为null
    */
	public static AppInfo getAppInfo(String packagename) {

		android.content.pm.PackageInfo tmPackageInfo;
		AppInfo tmpAppinfo = null;
		if (packageManager == null) {

			context = Globals.context;
			packageManager = context.getPackageManager();

		}
		 try {
			   // Unlike queryAppInfo, this fills in the real applicationInfo.uid and never touches
			   // the database; the install time is the APK file's last-modified time.
			   tmPackageInfo = packageManager.getPackageInfo(packagename, 0);
			   String sourceString = tmPackageInfo.applicationInfo.sourceDir;
			   File file = new File(sourceString);
			     long date = file.lastModified();
			   String tmpString = tmPackageInfo.packageName;
		     
		        int flagi = tmPackageInfo.applicationInfo.flags;
		        boolean isSystemApp = (flagi & ApplicationInfo.FLAG_SYSTEM) != 0;
		        boolean isSDinstalled = (flagi & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0;
		        
				tmpAppinfo = new AppInfo(tmpString,
						     (String) packageManager
							     .getApplicationLabel(tmPackageInfo.applicationInfo),//string
					     tmPackageInfo.applicationInfo.uid,//uid
					     date,//long
					     tmPackageInfo.versionName,
					     sourceString,
					     isSDinstalled,
					     isSystemApp,
					     tmPackageInfo.versionCode);
			} catch (PackageManager.NameNotFoundException e) {
				// An unknown package name leaves tmpAppinfo null, and that null is returned.
				e.printStackTrace();
			}

		return tmpAppinfo;
	}
	
	//查询某个Packagename的大小
	/**
	 * 查询大小
	 * @return 应用大小，未记录时为-1
	 */
	public static long getPkgsize(String packagename){
		if (context == null) {
			context = Globals.context;
		}
		DatabaseOperate db = new DatabaseOperate(context, false);
	    return db.getSize(packagename);
	}
	
	//卸载删除软件
	public static boolean unInstall(String pkgString) {

		if (context == null) {

			context = Globals.context;
		}
		boolean isDeleted = true;
		try {
			Uri packageURI = Uri.parse("package:" + pkgString);
			Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
			uninstallIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(uninstallIntent);
			// true only means the uninstall screen was started; whether the user removes the
			// package is not reported.
			isDeleted = true;
		} catch (Exception e) {
			isDeleted = false;
		}
		return isDeleted;
	}
	/**
	 * 需要写错误检查
	 * @param fileName 外部存储下apk文件的相对路径
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public static boolean install(String fileName){
		if (context == null) {

			context = Globals.context;
		}
		// fileName is relative to external storage, so "tmp/x.apk" resolves to the tmp folder at
		// the storage root.
		String s = android.os.Environment.getExternalStorageDirectory()
		 	 					 .getAbsolutePath()
					  + File.separator+fileName;
		//install
        Uri uri = Uri.fromFile(new File(s));  
        Intent intent = new Intent(Intent.ACTION_VIEW);  
        intent.setDataAndType(uri, "application/vnd.android.package-archive");  
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // If startActivity throws, the exception leaves this method, so the true below only
        // follows a successful launch.
        context.startActivity(intent);  
		
		return true;
	}
		
	//打包，上层的API
	public static String ZipFiles(String[] strings,String filename,String ext_type){
		
		// Same relative location that ZipUtils.ZipFiles writes under external storage; the path is
		// returned even when zipping failed, in which case the file is absent.
		String zipString = "tmp" + File.separator + filename;
		ZipUtils.ZipFiles(strings,filename,ext_type);
		
		return zipString;
	}
}
