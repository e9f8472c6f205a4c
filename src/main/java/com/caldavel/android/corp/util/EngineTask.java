/*
 * Refreshes data periodically on one daemon timer. initTimer creates the timer only once. Each
 * firing updates the company and call data synchronously on the timer's thread, then schedules the
 * next firing, so the period is read again every time.
 */
package com.caldavel.android.corp.util;

import com.caldavel.android.corp.message.MiniCallData;
import com.caldavel.android.corp.message.MiniCompanyData;
import com.caldavel.android.corp.message.MiniServiceConfig;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Refreshes the company and call data every updateCompanyDataPeriod hours of the service config
 * (24 until the config gives one).
 */
public class EngineTask {
	private static Timer timer = null;

	public static synchronized void initTimer() {
		if (timer == null) {
			timer = new Timer("EngineTask", true);
			scheduleNext();
		}
	}

	private static void scheduleNext() {
		timer.schedule(new TimerTask() {
			public void run() {
				MiniCompanyData.update(false);
				MiniCallData.update(false);
				scheduleNext();
			}
		}, periodHours() * 3600 * 1000L);
	}

	private static long periodHours() {
		try {
			// An empty or non-numeric period falls back to 24 hours; "6" gives 6 * 3600 * 1000 =
			// 21,600,000 ms.
			return Long.parseLong(MiniServiceConfig.currentConfig.updateCompanyDataPeriod);
		} catch (NumberFormatException e) {
			return 24;
		}
	}
}
