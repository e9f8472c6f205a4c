/*
 * A broadcast receiver whose onReceive is empty, so every intent it receives is ignored.
 */
package ustc.lfr.ftp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class WifiReciever extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
