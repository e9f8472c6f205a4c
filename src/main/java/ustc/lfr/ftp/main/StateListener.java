/*
 * Watches connectivity and Wi-Fi state broadcasts and reacts to the current Wi-Fi state. It shows
 * toasts while Wi-Fi is enabling or disabling, and refreshes registered UI handlers once Wi-Fi is
 * enabled. When Wi-Fi is disabled while the FTP or Jetty service is running, it stops the services
 * and marks the app stopped.
 */
package ustc.lfr.ftp.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import ustc.lfr.ftp.FTPServerService;
import ustc.lfr.ftp.R;
import ustc.lfr.ftp.util.IJettyToast;

public class StateListener extends BroadcastReceiver  {
	// pages are served on this port
	public static final String __PORT = "ustc.lfr.ftp.port";
	public static final String __PORT_DEFAULT = "8080";

	// protocol is nio
	public static final String __NIO = "ustc.lfr.ftp.nio";
	public static final boolean __NIO_DEFAULT = true;

	// protocol is ssl
	public static final String __SSL = "ustc.lfr.ftp.ssl";
	public static final boolean __SSL_DEFAULT = false;

	// console password
	public static final String __CONSOLE_PWD = "ustc.lfr.ftp.console";
	public static final String __CONSOLE_PWD_DEFAULT = "admin";

	public void onReceive(Context context, Intent intent) {
		String intentAction = intent.getAction();
		 // Either action leads to the same check, which reads the live state from WifiManager
		 // rather than from the intent's extras.
		 if(intentAction.equals(ConnectivityManager.CONNECTIVITY_ACTION)
		   ||intentAction.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)){		  
		  WifiManager wm = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
		  switch(wm.getWifiState()){
		   case WifiManager.WIFI_STATE_DISABLING:
			   IJettyToast.showQuickToast(context,R.string.wifi_disabling);
		    break;
		   case WifiManager.WIFI_STATE_ENABLING:
			   IJettyToast.showQuickToast(context,R.string.wifi_enabling);
		    break;
		   // Only refreshes the UI handlers; no service is started here.
		   case WifiManager.WIFI_STATE_ENABLED: //连接WIfi
		    UiUpdater.updateClients(); //获得wifi信息
		    break;
		   case WifiManager.WIFI_STATE_DISABLED:  //断开WIFI
				// With neither server running there is nothing to stop, so the UI is not refreshed
				// in this case.
				if (!FTPServerService.isRunning() && !IJettyService.isRunning()) {
					break;
				}
		 		// The extras on jettyIntent do not affect which service stopService matches.
		 		Intent firstServiceIntent = new Intent(context, FirstService.class);
				Intent ftpIntent = new Intent(context, FTPServerService.class);
				Intent jettyIntent = new Intent(context, IJettyService.class);
				jettyIntent.putExtra(__PORT, __PORT_DEFAULT);
				jettyIntent.putExtra(__NIO, __NIO_DEFAULT);
				jettyIntent.putExtra(__SSL, __SSL_DEFAULT);
				jettyIntent.putExtra(__CONSOLE_PWD, __CONSOLE_PWD_DEFAULT);
				context.stopService( firstServiceIntent );
				context.stopService(ftpIntent);
				context.stopService(jettyIntent);
				MainActivity.startorstop=false;
				UiUpdater.updateClients(); 
				break;
		   default:
		    break;
		  }
		  
		 }

	}

}
