/*
 * Stops the app's FTP and Jetty-related services when external media is ejected, then tells
 * registered UI handlers to refresh. Actions other than the eject are only logged.
 */
package ustc.lfr.ftp.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import ustc.lfr.ftp.FTPServerService;

public class SDCardUmountReceiver extends BroadcastReceiver {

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
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i( "receiver:","SDCardUmountReceiver "+intent.getAction()+" nidayejjjjjj" );
		// The three services are stopped together and MainActivity.startorstop is cleared, so the
		// UI sees a stopped state once UiUpdater sends message 0. Intent extras play no part in
		// matching a service to stop, so the extras on jettyIntent do not change which service is
		// stopped.
		if ("android.intent.action.MEDIA_EJECT".equals(intent.getAction())) { //SDCardUMount Stop Jetty and Ftp
			Log.i( "receiver:","fuck" );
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
		}
	}

}
