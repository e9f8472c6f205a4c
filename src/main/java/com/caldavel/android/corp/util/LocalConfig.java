/*
 * Holds the library's folder paths and its SharedPreferences settings. The static block runs on
 * first use of the class and needs WinksApplication.context set by then. The free-space readers
 * report whole MB, and updateAppInfo builds the package list that the service config request
 * carries.
 */
package com.caldavel.android.corp.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * The library's stored settings and its folders, which start under the app's data storage and
 * move under external storage with setSdcardStorage.
 */
public class LocalConfig {
	private static final String PREFS_NAME = "winks_config";

	public static String filesDir;
	public static String companyIconDir;
	public static String callIconDir;
	public static String strgDir;
	public static String companyDir;
	public static String companyItem;
	public static String preDataDir;
	public static String imageBgDir;

	static {
		setStorage(WinksApplication.context.getFilesDir().getAbsolutePath());
	}

	/**
	 * Every path derives from root, so switching roots moves all folders together; root "/sdcard"
	 * gives companyItem "/sdcard/winks/company/item". No folder is created here.
	 */
	private static void setStorage(String root) {
		filesDir = root + "/winks";
		companyIconDir = filesDir + "/companyicon";
		callIconDir = filesDir + "/callicon";
		strgDir = filesDir + "/strg";
		companyDir = filesDir + "/company";
		companyItem = companyDir + "/item";
		preDataDir = filesDir + "/predata";
		imageBgDir = filesDir + "/imagebg";
	}

	public static void setSdcardStorage() {
		setStorage(Environment.getExternalStorageDirectory().getAbsolutePath());
		// The stored flag records the switch, but the static block does not read it, so a fresh
		// class load starts again under the app's files directory.
		putBoolean("bCurrentUseSD", true);
	}

	/**
	 * Free space of the app's data storage, in MB.
	 */
	public static long readDataStorage() {
		return freeMB(Environment.getDataDirectory());
	}

	/**
	 * Free space of external storage in MB, 0 when it is not mounted.
	 */
	public static long readSDStorage() {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return 0;
		}
		return freeMB(Environment.getExternalStorageDirectory());
	}

	private static long freeMB(File dir) {
		StatFs stat = new StatFs(dir.getPath());
		// Multiplying before dividing keeps partial blocks in the sum; 1000 blocks of 4096 bytes
		// give 4,096,000 / 1,048,576 = 3 MB, with the remainder dropped.
		return stat.getAvailableBlocksLong() * stat.getBlockSizeLong() / (1024 * 1024);
	}

	/**
	 * Lists the installed packages in WinksApplication.appInfoXml, which the service config request
	 * sends.
	 */
	public static void updateAppInfo() {
		// With uploading off, appInfoXml keeps whatever it held before.
		if (!NBSrvUrl.bUploadAppInfo) {
			return;
		}
		StringBuilder xml = new StringBuilder("<apps>");
		for (PackageInfo info : WinksApplication.context.getPackageManager().getInstalledPackages(0)) {
			// Adds one self-closing element per package, such as <app pkg="a.b" vc="3"/>.
			xml.append("<app pkg=\"").append(info.packageName).append("\" vc=\"").append(info.versionCode).append("\"/>");
		}
		WinksApplication.appInfoXml = xml.append("</apps>").toString();
	}

	private static SharedPreferences prefs() {
		return WinksApplication.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static String getString(String key, String defValue) {
		return prefs().getString(key, defValue);
	}

	public static void putString(String key, String value) {
		// commit writes synchronously, so the value is stored when the call returns. Each call
		// fetches the preferences anew through prefs().
		prefs().edit().putString(key, value).commit();
	}

	public static boolean getBoolean(String key, boolean defValue) {
		return prefs().getBoolean(key, defValue);
	}

	public static void putBoolean(String key, boolean value) {
		prefs().edit().putBoolean(key, value).commit();
	}
}
