package cn.fx12.apkoperate;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import java.io.File;

/**
 * 对APPinfo数据库进行增删改查的类
 * 
 * 两个表
 * Create Table [1.uid(数字)][2.package_name(Package)][3.label(应用程序的名字)][4.install_time(安装日期)]						
 *[5version(版本名)][6apk_path][7is_sd_installed][8is_system_app][9version_code]
 */
public class AppInfoDb extends SQLiteOpenHelper {

	private Context context;
	
	public static final String DATABASE_NAME = "USTC_DB_AppInfo";
	
	public static final int DATABASE_VERSION = 1;
	
	public static final String AppInfo_Table = "AppInfos";

	
	public static final String ID = "uid";
	public static final String PKGName = "package_name";
	// 应用程序的名字
	public static final String Label = "label";
	public static final String Install_Time = "install_time";
	public static final String APK_Path = "apk_path";
	public static final String Version = "version";
	public static final String Size = "size";
	public static final String Is_SD_Installed = "is_sd_installed";
	public static final String Is_System_App = "is_system_app";//是否系统带的应用
	public static final String Version_Code = "version_code";


	public static final String AppSize_Table = "AppSize";
	

	/**
	 * When isCreate is true, the AppInfos table is dropped and rebuilt, so every cached row is
	 * lost. An AppSize table is also dropped and created in this database file. It is separate from
	 * the AppSize table that DatabaseOperate keeps in its own file.
	 */
	public AppInfoDb(Context cont,boolean isCreate) {
		super(cont, DATABASE_NAME, null, DATABASE_VERSION);
		context = cont;
		if (isCreate) {
			System.out.println(" new database for appinfodb" );
			  SQLiteDatabase writedb =  getWritableDatabase();
			  
			   // The drops come first so that the following Create tables do not fail when
			   // AppInfos or AppSize already exists.
			   String sql = " DROP TABLE IF EXISTS " + AppInfo_Table;
			   writedb.execSQL(sql);
			   writedb.execSQL(" DROP TABLE IF EXISTS " + AppSize_Table);
			   
			   //创建appinfo表
			   
			   
			   sql = "Create table " + AppInfo_Table + "(" + ID
						+ " [integer primary key autoincrement]" + "," + PKGName
						+ " [text], " + Label + " [text]" + ","
						+ Install_Time + " [REAL]" + ","
						+ Version + " [text], " + APK_Path + " [text], "+Is_SD_Installed+" [integer], "
						+ Is_System_App + " [integer]" + "," + Version_Code + " [integer]" + ") ";
			   
			   writedb.execSQL(sql);
			
			   //创建appsize表
			   
			   sql = "Create table " + AppSize_Table + "(" + ID
				+ " [integer primary key autoincrement]" + "," + PKGName
				+ " [text], " + Size + " [text])";
			   
			   writedb.execSQL(sql);
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		System.out.println("    new database here "  );
		// This runs only when the database file is first created, and it builds AppInfos alone.
		String sql = "Create table " + AppInfo_Table + "(" + ID
					+ " [integer primary key autoincrement]" + "," + PKGName
					+ " [text], " + Label + " [text]" + ","
					+ Install_Time + " [REAL]" + ","
					+ Version + " [text], " + APK_Path + " [text], "+Is_SD_Installed+" [integer], "
					+ Is_System_App + " [integer]"+","  + Version_Code + " [integer]" + ") ";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// SQLiteOpenHelper calls this only when DATABASE_VERSION is higher than the stored
		// version. With version 1 that does not happen.
		onCreate(db);

	}
	
	/**
	 * 查询app信息，数据库中没有或版本不一致时重新读取并写入数据库
	 * @param packageInfo 应用的包信息
	 * @return 应用信息
	 */
	public AppInfo queryAppInfo(PackageInfo packageInfo){
		final String pkgname = packageInfo.packageName;
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor c = db.query(AppInfo_Table,
				   new String[] {Label,
								 Install_Time,
								 Version,
								 APK_Path,
								 Is_SD_Installed,
								 Is_System_App,
								 Version_Code},
				   PKGName + "=?",
				   new String[] { packageInfo.packageName }, null, null, null);
		
		c.moveToFirst();
		//查询数据库
		AppInfo appInfo;
		// A row counts as a cache hit only if it exists and its version_code equals the installed
		// versionCode. Indexes follow the projection order: 6 is version_code. getCount() is tested
		// first so that an empty cursor is never read.
		if(c.getCount() > 0 && c.getInt(6) == packageInfo.versionCode){
			// uid is always 0 on this path. versionName and versionCode come from packageInfo, not
			// from the row.
			appInfo = new AppInfo(packageInfo.packageName,//pack name
	                 c.getString(0),//string
	                 0,//uid
	                 c.getLong(1),//long
	                 packageInfo.versionName,
	                 c.getString(3),
	                 c.getInt(4) != 0,
	                 c.getInt(5) != 0,
	                 packageInfo.versionCode);
			//另外检查icon是否存在！
			String path = android.os.Environment.getExternalStorageDirectory()
									 .getAbsolutePath()
			 			  + File.separator + "ustc"
						  + File.separator + "webapps"
						  + File.separator + "root"
						  + File.separator + "appIcons"
						  + File.separator + pkgname + ".png";
			File file = new File(path);
			// A missing icon file is rebuilt on a background thread, so the caller gets the cached
			// info without waiting.
			if(!file.exists()){
				//不存在
				Thread loadThread = new Thread() {
					public void run() {
						AppInitial.getDrawable(context,pkgname);
					}
				};
				loadThread.start();
			}
		}
		else{
			// Install time is the APK file's last-modified time in milliseconds. File.lastModified
			// gives 0 if the file cannot be read.
			String sourceString = packageInfo.applicationInfo.sourceDir;
			File file = new File(sourceString);
	        long date = file.lastModified();
	        
	        int flagi = packageInfo.applicationInfo.flags;
	        // Both flags are single bits of applicationInfo.flags, so each is tested on its own.
	        boolean isSystemApp = (flagi & ApplicationInfo.FLAG_SYSTEM) != 0;
	        boolean isSDinstalled = (flagi & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0;
			//没有查询到相关的应用，重新添加
			appInfo = new AppInfo(packageInfo.packageName,//pack name
					      (String) context.getPackageManager().getApplicationLabel(packageInfo.applicationInfo),//string
					     0,//uid
					     date,//long
					     packageInfo.versionName,
					     sourceString,
					     isSDinstalled,
					     isSystemApp,
					     packageInfo.versionCode);
			//插入数据库，先删去旧版本的行
			db.delete(AppInfo_Table, PKGName + "=?", new String[] { pkgname });
			insertAppInfo(appInfo,db);
			//另外启动线程计算应用大小加入数据库AppSize_Table，同时加入icon
			Thread loadThread = new Thread() {
				// Size and icon work runs off the calling thread. The returned AppInfo does not
				// wait for it, and the AppSize row may appear later.
				public void run() {
					AppSize appSize = new AppSize(context);
					appSize.queryPacakgeSize(pkgname);
					//加入icon
					AppInitial.getDrawable(context,pkgname);
				}
			};
			loadThread.start();	   
		}
		// The cursor and the database are closed on both paths. The next call reopens them through
		// getWritableDatabase.
		c.close();
		db.close();
		return appInfo;
	}
	
	/**
	 * 插入appinfo，失败时最多重试5次
	 * @param appInfo 要插入的应用信息
	 * @param db 可写的数据库
	 */
	private void insertAppInfo(AppInfo appInfo,SQLiteDatabase db) {
		ContentValues cv = new ContentValues();
		cv.put(ID, appInfo.uid);
		cv.put(PKGName, appInfo.package_name);
		cv.put(Label, appInfo.name);
		cv.put(Install_Time, appInfo.install_time);
		cv.put(Version, appInfo.version);
		cv.put(APK_Path, appInfo.apk_path);
		cv.put(Is_SD_Installed, appInfo.is_sd_installed);
		cv.put(Is_System_App, appInfo.is_system_app);
		cv.put(Version_Code, appInfo.v_code);
		
		// The insert is tried at most 5 times, and db.insert returns -1 on each failure. After
		// five failures the row is dropped and no exception reaches the caller.
		int i = 0;
		while (i < 5) {
			long h = db.insert(AppInfo_Table, null, cv);
			if (h != -1) {
				break;
			}
			i++;
		}
	}

	public void delete(int id) {
		SQLiteDatabase db = this.getWritableDatabase();
		String where = ID + "=?";
		String[] whereValue = { Integer.toString(id) };
		db.delete(AppInfo_Table, where, whereValue);
	}

	public void update(int id, String Title) {
		SQLiteDatabase db = this.getWritableDatabase();
		String where = ID + "=?";
		String[] whereValue = { Integer.toString(id) };
		ContentValues cv = new ContentValues();
		cv.put(Label, Title);
		db.update(AppInfo_Table, cv, where, whereValue);
		db.close();
	}
}
