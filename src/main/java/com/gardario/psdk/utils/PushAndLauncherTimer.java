package com.gardario.psdk.utils;

import android.content.Context;

/**
 * Keeps the time of the app's last launch, which the push library reads.
 */
public class PushAndLauncherTimer {
	public static final String PREFS_NAME = "psdk_timer";
	public static final String LAST_LAUNCHER_TIME = "lastLauncherTime";

	public static void resetLastLauncherTime(Context context) {
		context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
				.putLong(LAST_LAUNCHER_TIME, System.currentTimeMillis()).commit();
	}
}
