package cn.fx12.apkoperate;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.io.File;

/**
 * Works out how much storage an installed app takes, its APK and its data folder, and stores it in
 * DatabaseOperate, where getPkgsize finds it.
 */
public class AppSize {
	private Context context;

	public AppSize(Context context) {
		this.context = context;
	}

	public void queryPacakgeSize(String pkgName) {
		ApplicationInfo info;
		try {
			info = context.getPackageManager().getApplicationInfo(pkgName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return;
		}
		long size = sizeOf(info.sourceDir) + sizeOf(info.dataDir);
		new DatabaseOperate(context, false).insertSize(pkgName, size);
	}

	private static long sizeOf(String path) {
		return path == null ? 0 : sizeOf(new File(path));
	}

	private static long sizeOf(File file) {
		File[] children = file.listFiles();
		if (children == null) {
			return file.length();
		}
		long size = 0;
		for (File child : children) {
			size += sizeOf(child);
		}
		return size;
	}
}
