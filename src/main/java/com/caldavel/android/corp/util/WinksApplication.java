/*
 * Holds process-wide startup state in static fields and runs a one-time initialization. onCreate,
 * guarded by bInit, keeps the application context, sets up RUtils and the SDK level, and may move
 * storage to the SD card. It then starts a thread that prepares files, registers broadcast
 * receivers, starts EngineTask's timer and calls EngineInit. EngineInit fills adc, an, av, model
 * and imsi through InitFuncs. It then has initServiceConfig either fetch service config from the
 * network or restore it from LocalConfig. imsiChange must run before initServiceConfig, because
 * bImsiChange chooses that path.
 */
package com.caldavel.android.corp.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Log;

import com.caldavel.android.corp.message.MiniCallData;
import com.caldavel.android.corp.message.MiniCompanyData;
import com.caldavel.android.corp.message.MiniServiceConfig;
import com.caldavel.android.corp.telephony.EarPhoneReceiver;

public class WinksApplication {
	private final static String TAG = "MiniWinksApplication";
	
	/**
	 * Set by onCreate to the application context. The InitFuncs calls in initMemParameter pass it
	 * on, so it must be assigned first.
	 */
	public static Context context = null;
	public static String adc = "";
	public static String an = "";
	public static String av = "";
	public static String model = "";
	public static String imsi = "";
	public static String ct = "company";
	public static String pkgname = "";
	public static int ossdk = 3;
	public static String appInfoXml = "";
	
	private static boolean bInit = false;
	/**
	 * Written by initMemParameter and read by initServiceConfig to decide whether to refetch
	 * config.
	 */
	private static boolean bImsiChange = false;
	
	BroadcastReceiver earPhoneReceiver = null;
	
	public static void onCreate(Context context) {
		if (!bInit) {
			// Set before any work is done, so later calls return at once even if this one fails
			// partway.
			bInit = true;
			
			WinksApplication.context = context.getApplicationContext();
			
			WinksApplication.pkgname = WinksApplication.context.getPackageName();
			RUtils.init(WinksApplication.context.getResources(), WinksApplication.pkgname);
			try {
				// If the SDK string cannot be parsed, ossdk keeps its default of 3.
				WinksApplication.ossdk = Integer.parseInt(Build.VERSION.SDK);
			} catch (Exception ex) {
				LOG.error(TAG, "ex: "+ex.toString());
			}
			LOG.debug(TAG, "pkgname: "+WinksApplication.pkgname+", ossdk: "+WinksApplication.ossdk);
			
			long savedAvailStorage = LocalConfig.readDataStorage();
			// Moves to SD-card storage when the saved data-storage figure is below 100 and the SD
			// figure is above 100.
			if (savedAvailStorage<100 && LocalConfig.readSDStorage()>100) {
				LocalConfig.setSdcardStorage();
			}
			
			try {
				// An Error thrown here is swallowed so that startup still continues.
				KillProcess.restartApp();
			} catch (java.lang.Error error) {
				
			}
			
			try {
				// The setup runs off the caller's thread, so onCreate returns before adc, imsi or
				// the service config are filled in.
				Thread thread = new Thread() {
					public void run() {
						InitFuncs.initFS(WinksApplication.context);
						
						// The result is only logged, but the call clears the stored first-run
						// flag.
						boolean bFirstRun = WinksApplication.isFirstRun();
						LOG.debug(TAG, "bFirstRun: "+bFirstRun);
						
						LocalConfig.updateAppInfo();
						
						IntentFilter intentFilter = new IntentFilter("android.intent.action.HEADSET_PLUG");
						WinksApplication.context.registerReceiver(new EarPhoneReceiver(), intentFilter);
						
						intentFilter = new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION);
						WinksApplication.context.registerReceiver(new WifiReceiver(), intentFilter);

						intentFilter = new IntentFilter(Intent.ACTION_PACKAGE_REMOVED);
						// Package broadcasts carry a "package:" data URI, so a filter without this
						// scheme would not match them.
						intentFilter.addDataScheme("package");
						WinksApplication.context.registerReceiver(new PackageReceiver(), intentFilter);
						intentFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
						intentFilter.addDataScheme("package");
						WinksApplication.context.registerReceiver(new PackageReceiver(), intentFilter);
						
						EngineTask.initTimer();
						
						EngineInit();
					}
				};
				thread.start();
			} catch (Exception ex) {
				ex.printStackTrace();
				LOG.debug(TAG, "ex: "+ex.toString());
			}
		}
	}
	
	public static void EngineInit() {
		initMemParameter();
		initServiceConfig();
	}
	
	/**
	 * Triggers an update of company data and call data, passing false to each.
	 */
	public static void actionAfterServiceConfigAvailable() {
		LocalConfig.getString("uid", "");
		MiniCompanyData.update(false);
		MiniCallData.update(false);
	}
	
	/**
	 * Synchronized on the class, like initServiceConfig.
	 */
	public static synchronized void initMemParameter() {
		adc = InitFuncs.initADCValue("adc", context);
		an = InitFuncs.initANValue(context);
		av = InitFuncs.initAVValue();
		model = InitFuncs.initModel();
		bImsiChange = imsiChange();
		
		LOG.debug(TAG, "an: "+an);
		LOG.debug(TAG, "av: "+av);
		LOG.debug(TAG, "adc: "+adc);
		LOG.debug(TAG, "imsi: "+imsi);
		LOG.debug(TAG, "encrypt imsi: "+AesUtils.IMSI2token(imsi));
		LOG.debug(TAG, "decrypt imsi: "+AesUtils.token2IMSI(AesUtils.IMSI2token(imsi)));
		LOG.debug(TAG, "model: "+model);
	}
	
	/**
	 * Reads the stored "imsi" before initIMSI overwrites it. For example, a stored "A" with a SIM
	 * now reporting "B" returns true. Without a SIM, initIMSI returns the stored value, so the
	 * result is false. The exception is the very first run: the stored "" differs from the newly
	 * generated pseudo ID, so the result is true.
	 */
	public static boolean imsiChange() {
		boolean bRet = false;
		
		String lastImsi = LocalConfig.getString("imsi", "");
		imsi = InitFuncs.initIMSI(context);
		
		LOG.debug(TAG, "lastImsi: "+lastImsi);
		LOG.debug(TAG, "imsi: "+imsi);
		if (!lastImsi.equals(imsi)) {
			bRet = true;
		}
		
		return bRet;
	}
	
	/**
	 * Fetches from the network when "winks" is empty or the IMSI changed. Otherwise it copies
	 * eleven stored keys into currentConfig, where missing strings become "" and a missing showBar
	 * becomes false.
	 */
	public static synchronized void initServiceConfig() {
		String winks = LocalConfig.getString("winks", "");
		LOG.debug(TAG, "winks: "+winks);
		LOG.debug(TAG, "bImsiChange: "+bImsiChange);
		
		if (WinksTools.isEmpty(winks) || bImsiChange) {
			LOG.debug(TAG, "[updateServiceConfig] update from network...");
			MiniServiceConfig.update(false);
		} else {
			LOG.debug(TAG, "[updateServiceConfig] load from local file...");
			MiniServiceConfig.currentConfig.winks = LocalConfig.getString("winks", "");
			MiniServiceConfig.currentConfig.media = LocalConfig.getString("media", "");
			MiniServiceConfig.currentConfig.sms_number = LocalConfig.getString("sms_number", "");
			MiniServiceConfig.currentConfig.sms_prefix = LocalConfig.getString("sms_prefix", "");
			MiniServiceConfig.currentConfig.sms_type = LocalConfig.getString("sms_type", "");
			MiniServiceConfig.currentConfig.updateCompanyDataPeriod = LocalConfig.getString("updateCompanyDataPeriod", "");
			MiniServiceConfig.currentConfig.uploadCompanyCallHistoryPeriod = LocalConfig.getString("uploadCompanyCallHistoryPeriod", "");
			MiniServiceConfig.currentConfig.updateCompanyBackgroundPeroid = LocalConfig.getString("updateCompanyBackgroundPeroid", "");
			MiniServiceConfig.currentConfig.companyUrl = LocalConfig.getString("companyUrl", "");
			MiniServiceConfig.currentConfig.companyIconUrl = LocalConfig.getString("companyIconUrl", "");
			MiniServiceConfig.currentConfig.showBar = LocalConfig.getBoolean("showBar", false);
			
			LOG.debug(TAG, "winks: "+MiniServiceConfig.currentConfig.winks);
			LOG.debug(TAG, "media: "+MiniServiceConfig.currentConfig.media);
			LOG.debug(TAG, "sms_number: "+MiniServiceConfig.currentConfig.sms_number);
			LOG.debug(TAG, "sms_prefix: "+MiniServiceConfig.currentConfig.sms_prefix);
			LOG.debug(TAG, "sms_type: "+MiniServiceConfig.currentConfig.sms_type);
			LOG.debug(TAG, "updateCompanyDataPeriod: "+MiniServiceConfig.currentConfig.updateCompanyDataPeriod);
			Log.d(TAG, "uploadCompanyCallHistoryPeriod: "+MiniServiceConfig.currentConfig.uploadCompanyCallHistoryPeriod);
			Log.d(TAG, "updateCompanyBackgroundPeroid: "+MiniServiceConfig.currentConfig.updateCompanyBackgroundPeroid);
			LOG.debug(TAG, "companyUrl: "+MiniServiceConfig.currentConfig.companyUrl);
			LOG.debug(TAG, "companyIconUrl: "+MiniServiceConfig.currentConfig.companyIconUrl);
		}
	}
	
	/**
	 * Returns true only once. The first call reads the default true and stores false, so every
	 * later call returns false.
	 */
	private static boolean isFirstRun() {
		boolean firstrun = LocalConfig.getBoolean("firstrun", true);
		LOG.debug(TAG, "bFirstRun: "+firstrun);
		if (firstrun) {
			LocalConfig.putBoolean("firstrun", false);
		}
		return firstrun;
	}
}
