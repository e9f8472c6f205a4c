package com.caldavel.android.corp.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * An app was added or removed: the list of installed apps is made anew.
 */
public class PackageReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		LocalConfig.updateAppInfo();
	}
}
