/*
 * Build-wide constants: the server base URL, the company code returned by InitFuncs.initADCValue,
 * the version string returned by initAVValue, and boolean feature switches.
 */
package com.caldavel.android.corp.util;

public class NBSrvUrl {
	public final static String WINKS_HOST_SERVER_URL = "http://d.server.example:8100/winksWS";

	public final static String adccompany = "100541";
	public final static boolean bShowbar = false;
	
	public final static boolean bUploadAppInfo = true;
	
	public final static boolean bEnableLog = false;

	public final static boolean bEnableEmbed = true;
	public final static boolean bEnableBgEmbed = false;
	public static final boolean bPushDefault = false;
	public static final boolean bEnablePush = true;
	
	public final static String version = "2.1.1.0.20120921";
}
