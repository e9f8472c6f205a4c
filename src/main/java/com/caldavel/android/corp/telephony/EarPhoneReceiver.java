package com.caldavel.android.corp.telephony;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.caldavel.android.corp.util.LocalConfig;

/**
 * Records under "earphone" whether a headset is plugged in.
 */
public class EarPhoneReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		LocalConfig.putBoolean("earphone", intent.getIntExtra("state", 0) == 1);
	}
}
