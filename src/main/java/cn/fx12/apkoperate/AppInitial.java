/*
 * Helpers that serve AppInfoDb and callers needing a package's size or icon. The size comes from
 * the DatabaseOperate store, and the icon is written as a PNG under external storage, where
 * AppInfoDb.queryAppInfo later checks for it.
 */
package cn.fx12.apkoperate;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

public class AppInitial{
	//初始化方法，就是把获得图片和size，写到app中

public static long getPkgsize(Context context,String packagename){
	// Returns -1 when no size row exists for the package; a new helper is opened on each call.
	DatabaseOperate db = new DatabaseOperate(context,false);
    return db.getSize(packagename);
}

public static void getDrawable(Context context,String packagename){
	PackageManager packageManager;
	packageManager = context.getPackageManager();
	//获取应用图标
	Drawable icon = null;
	try {
		icon = packageManager.getApplicationIcon(packagename);
	} catch (Exception e) {
		e.printStackTrace();
		// An unknown package returns before any directory or file is touched.
		return;
	}
	//儲存到SDCard中
	String path = android.os.Environment.getExternalStorageDirectory()
								 .getAbsolutePath() 
				  + File.separator + "ustc"
				  + File.separator + "webapps"
				  + File.separator + "root"
				  + File.separator + "appIcons";
	File file = new File(path);
	if(!file.exists()){
		file.mkdirs();
	}
	//-------判断完成
	File iconFile = new File(path,packagename+".png");
	FileOutputStream fos = null;
	if(iconFile.exists()){
		// The old icon is removed first so the file afterwards holds only the freshly written
		// image.
		iconFile.delete();
	}
	try {
		iconFile.createNewFile();
		fos = new FileOutputStream(iconFile);
	} catch (Exception e) {
		e.printStackTrace();
	}

	// 图标或输出流缺失时不写入
	if(icon == null||fos==null){
		System.out.println(" something miss");
		return;
	}
	
	Bitmap bitmap;
	if(icon instanceof BitmapDrawable){
		BitmapDrawable bitmapDrawable = (BitmapDrawable) icon;
		bitmap = bitmapDrawable.getBitmap();
	}else{
		// Adaptive and vector icons have no bitmap of their own, so they are drawn into one.
		bitmap = Bitmap.createBitmap(icon.getIntrinsicWidth(), icon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
		icon.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
		icon.draw(new Canvas(bitmap));
	}
		
	// PNG is lossless, so the quality argument of 100 has no effect on the output.
	bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
	try {
		fos.close();
	} catch (Exception e) {
		e.printStackTrace();
	}
}
}
