package com.caldavel.android.corp.util;

import android.util.Log;

/**
 * The library's log, written only when NBSrvUrl.bEnableLog is set.
 */
public class LOG {
	public static void debug(String tag, String msg) {
		if (NBSrvUrl.bEnableLog) {
			Log.d(tag, msg);
		}
	}

	public static void warn(String tag, String msg) {
		if (NBSrvUrl.bEnableLog) {
			Log.w(tag, msg);
		}
	}

	public static void error(String tag, String msg) {
		if (NBSrvUrl.bEnableLog) {
			Log.e(tag, msg);
		}
	}
}
