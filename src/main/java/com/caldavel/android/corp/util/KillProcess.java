package com.caldavel.android.corp.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

/**
 * restartApp arms the restart of a crashed app: an uncaught exception schedules the app's launch
 * a second later, then ends the process. A normal start is left alone.
 */
public class KillProcess {
	private static final String TAG = "MiniKillProcess";
	private static boolean bArmed = false;

	public static synchronized void restartApp() {
		if (bArmed) {
			return;
		}
		bArmed = true;
		final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			public void uncaughtException(Thread thread, Throwable ex) {
				LOG.error(TAG, "crash: " + ex.toString());
				Context context = WinksApplication.context;
				Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
				if (launch != null) {
					AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
					alarm.set(AlarmManager.RTC, System.currentTimeMillis() + 1000,
							PendingIntent.getActivity(context, 0, launch, 0));
				}
				if (previous != null) {
					previous.uncaughtException(thread, ex);
				}
				Process.killProcess(Process.myPid());
			}
		});
	}
}
