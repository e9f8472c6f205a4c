package com.caldavel.android.corp.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import com.caldavel.android.corp.message.MiniServiceConfig;

/**
 * When Wi-Fi comes on and no service config has been stored yet, fetches it.
 */
public class WifiReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
		if (state == WifiManager.WIFI_STATE_ENABLED && WinksTools.isEmpty(LocalConfig.getString("winks", ""))) {
			MiniServiceConfig.update(true);
		}
	}
}
