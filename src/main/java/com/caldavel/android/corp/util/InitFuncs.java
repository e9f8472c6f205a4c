/*
 * Collects the device and build values the app reports about itself and prepares its local
 * folders. initIMSI reads the subscriber ID from TelephonyManager. If no usable ID is available,
 * it falls back to a value kept in LocalConfig under "imsi". The other init methods return
 * NBSrvUrl constants, a screen-size tag and the space-free model name. initFS creates the
 * LocalConfig directories and copies bundled "predata" assets into preDataDir through WinksTools.
 * copyPreFile and copyPreImageFile stream an InputStream into a file, and the image variant XORs
 * the first two bytes with 0x12.
 */
package com.caldavel.android.corp.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

public class InitFuncs {
	private static final String TAG = "MiniInitFuncs"; 
	
	/**
	 * Falls back when the SIM is not ready, the ID is null, or the ID is blank after trimming. A
	 * real ID is saved under "imsi", and WinksApplication.imsiChange reads that key before calling
	 * here, so it sees the previous run's value.
	 */
	public static String initIMSI(Context context)
	{
		String tmpImsi = "";
		
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		tmpImsi = telephonyManager.getSubscriberId();
		if (TelephonyManager.SIM_STATE_READY != telephonyManager.getSimState() || null == tmpImsi || tmpImsi.trim().length()<1)
		{
			// no usable SIM: reuse the stored IMSI or generate a pseudo one from the current time
			String tmp = LocalConfig.getString("imsi", "");
			if ("".equals(tmp)) {
				Date dt = new Date();
				String t = "" + dt.getTime();
				// The pseudo ID is generated only once and then reused from LocalConfig. A
				// 13-digit millisecond time loses its first three digits, so "99903" plus 10
				// digits gives a 15-character ID.
				tmp = "999" + "03" + t.substring(3);
				LocalConfig.putString("imsi", tmp);
			}
			tmpImsi = tmp;
		}
		else
		{
			LocalConfig.putString("imsi", tmpImsi);
		}
		
		return tmpImsi;
	}
	
	/**
	 * Both arguments are ignored; the result is always the compile-time NBSrvUrl.adccompany.
	 */
	public static String initADCValue(String adcPath, Context context)
	{
		return NBSrvUrl.adccompany;
	}
	
	public static String initANValue(Context context)
	{
		int w, h;
		
		DisplayMetrics dm;
		dm = context.getApplicationContext().getResources().getDisplayMetrics();

		w = dm.widthPixels;  
		h = dm.heightPixels;  
		
		// For this company code, a 400x640 screen is reported as 800x1280 and a 480x853 screen as
		// 720x1280.
		if (NBSrvUrl.adccompany.equals("100271")) {
			if (w==400 && h==640) {
				w = 800;
				h = 1280;
			} else if (w==480 && h==853) {
				w = 720;
				h = 1280;
			}
		} 
		
		// For example, a 720x1280 display yields "w-Android-gen-720x1280".
		return "w-Android-gen-"+w+"x"+h;
	}
	
	public static String initAVValue()
	{
		return NBSrvUrl.version;
	}
	
	public static String initModel()
	{
		String tmpModel = Build.MODEL;
		// A null model becomes "", and all spaces are removed, so "Model A1" becomes "ModelA1".
		if (null==tmpModel) {
			tmpModel = "";
		}
		return tmpModel.replace(" ", "");
	}
	
	/**
	 * Synchronized so that concurrent callers do not create folders or copy assets at the same
	 * time. Any exception is only logged and ends the method early, so a failure while listing
	 * assets skips creating imageBgDir and the SD-card switch.
	 */
	public static synchronized void initFS(Context context) {
		String[] list;
		String dir;
		
		try {
			dir = LocalConfig.filesDir;
			File wdir = new File(dir);
			if (!wdir.exists()) {
				wdir.mkdirs();
			}
			dir = LocalConfig.companyIconDir;
			File cdir = new File(dir);
			if (!cdir.exists()) {
				cdir.mkdirs();
			}
			dir = LocalConfig.callIconDir;
			File rdir = new File(dir);
			if (!rdir.exists()) {
				rdir.mkdirs();
			}
			dir = LocalConfig.strgDir;
			File strgDir = new File(dir);
			if (!strgDir.exists()) {
				strgDir.mkdirs();
			}
			dir = LocalConfig.companyDir;
			File comnDir = new File(dir);
			if (!comnDir.exists()) {
				comnDir.mkdirs();
			}
			dir = LocalConfig.companyItem;
			File itemDir = new File(dir);
			if (!itemDir.exists()) {
				itemDir.mkdirs();
			}
			dir = LocalConfig.preDataDir;
			File bakeDir = new File(dir);
			if (!bakeDir.exists()) {
				bakeDir.mkdirs();
			}
			
			{		
				// Copies only assets whose target file does not exist yet, so files already in
				// preDataDir are never overwritten.
				String selDir = "predata";
				String targetDir = LocalConfig.preDataDir;
				list = context.getAssets().list(selDir);
				if (null != list) {
					for (int i=0; i<list.length; i++) {
						LOG.debug(TAG, "list["+i+"]: "+list[i]);
						String targetFile = targetDir+"/"+list[i];
						if (!new File(targetFile).exists()) {
							// ".dat" assets keep their name. Any other asset is written through
							// the image copier under its name with an "x" suffix.
							if (list[i].endsWith(".dat")) {
								WinksTools.copyAssetsFile(selDir+"/"+list[i], context, targetFile);
							} else {
								WinksTools.copyAssetsImageFile(selDir+"/"+list[i], context, targetFile+"x");
							}
						}
					}
				} else {
					LOG.warn(TAG, "list is null!");
				}
			}
			
			dir = LocalConfig.imageBgDir;
			File bgDir = new File(dir);
			if (!bgDir.exists()) {
				bgDir.mkdirs();
			}
			
			// Switches to SD-card storage only when the stored flag is set and readSDStorage
			// reports more than zero.
			boolean bCurrentUseSD = LocalConfig.getBoolean("bCurrentUseSD", false);
			if (bCurrentUseSD && LocalConfig.readSDStorage()>0) {
				LocalConfig.setSdcardStorage();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			LOG.debug(TAG, "ex: "+ex.toString());
		}
	}
	
	/**
	 * Copies in 4096-byte chunks and changes only the first two bytes of the first chunk, and only
	 * if that first read returned at least 2 bytes. Applying the same XOR twice restores the
	 * bytes. Both streams, including the caller's input, are closed in finally. On error, a partly
	 * written file is left behind.
	 */
	public static void copyPreImageFile(InputStream inputStream, String destFile) {
		FileOutputStream outputStream = null;
		byte temp[];
		int length;
		boolean bFirst = true;
		File targetFile = null;
		
		targetFile = new File(destFile);
		try {
			outputStream = new FileOutputStream(targetFile);
			
			temp = new byte[4096];
			while (-1 != (length=inputStream.read(temp))) {
				// the first two bytes of the stored image are masked
				if (bFirst) {
					bFirst = false;
					if (length >= 2) {
						temp[0] ^= 0x12;
						temp[1] ^= 0x12;
					}
				}
				outputStream.write(temp, 0, length);
			}
		} catch (Exception ex) {
			LOG.debug(TAG, "ex: "+ex.toString());
		} finally {
			try {
				if (null != inputStream) {
					inputStream.close();
				}
				if (null != outputStream) {
					outputStream.close();
				}
			} catch (IOException ioException) {
			}
		}
	}
	
	/**
	 * Plain chunked copy with no byte changes. It closes the caller's input stream too, and only
	 * logs errors.
	 */
	public static void copyPreFile(InputStream inputStream, String destFile) {
		FileOutputStream outputStream = null;
		byte temp[];
		int length;
		File targetFile = null;
		
		targetFile = new File(destFile);
		try {
			outputStream = new FileOutputStream(targetFile);
			
			temp = new byte[4096];
			while (-1 != (length=inputStream.read(temp))) {
				outputStream.write(temp, 0, length);
			}
		} catch (Exception ex) {
			LOG.debug(TAG, "ex: "+ex.toString());
		} finally {
			try {
				if (null != inputStream) {
					inputStream.close();
				}
				if (null != outputStream) {
					outputStream.close();
				}
			} catch (IOException ioException) {
			}
		}
	}
}
