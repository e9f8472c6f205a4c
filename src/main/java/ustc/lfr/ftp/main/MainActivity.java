/*
 * Runs the app's main screen. onCreate binds the views and registers a handler with UiUpdater. If
 * JettyUtil reports that the web folder needs setting up, or else WarUtil reports a newer WAR
 * version, it shows a progress dialog that progressHandler fills. The start/stop button starts or
 * stops three services and flips the static startorstop flag, and every press and every UiUpdater
 * message ends in updateUi. updateUi reads both servers' running flags and the Wi-Fi address to
 * fill the state and address texts. preferences and editor are static and are only assigned in
 * onCreate, so they are null until a first instance has been created.
 */
package ustc.lfr.ftp.main;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import ustc.lfr.ftp.Defaults;
import ustc.lfr.ftp.FTPServerService;
import ustc.lfr.ftp.Globals;
import ustc.lfr.ftp.IJettyEditor;
import ustc.lfr.ftp.R;
import ustc.lfr.ftp.util.IJettyToast;

/**
 * The main screen: sets up the web folder when needed, starts and stops the FTP server, the web
 * server and the notification, and shows their state and addresses.
 */
public class MainActivity extends Activity {
	/**
	 * Public and static, but assigned only in onCreate, so reading it before the first screen
	 * exists gives null.
	 */
	public static SharedPreferences preferences;
	/**
	 * progressHandler uses this to save WAR_COMPLETED; commit() writes the value before returning.
	 */
	public static SharedPreferences.Editor editor;
	// true between a press of start and the next stop
	public static boolean startorstop = false;

	/**
	 * Non-null only while a setup dialog is showing; progressHandler sets it back to null at 100,
	 * so any later progress message is ignored.
	 */
	private ProgressDialog progressDialog = null;
	private TextView stateText;
	private TextView ftpAddressText;
	private TextView webAddressText;
	private Button startStopButton;

	// UiUpdater's messages: 0 refresh, 3 updateAdmain, 4 Jetty error
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
			case 3:
				updateUi();
				break;
			case 4:
				IJettyToast.showQuickToast(MainActivity.this, R.string.jetty_not_started);
				updateUi();
				break;
			}
		}
	};

	// progress of the web folder setup or of a WAR update, in the "prog" value of each message
	private Handler progressHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The percentage travels in the message's Bundle; a message without the key reads as
			// 0.
			int prog = msg.getData().getInt("prog");
			if (progressDialog == null) {
				return;
			}
			progressDialog.setProgress(prog);
			// Reaching 100 ends either kind of setup, the full folder setup or a WAR upgrade, and
			// the completion flag is saved before the dialog closes.
			if (prog >= 100) {
				editor.putBoolean(JettyUtil.WAR_COMPLETED, true).commit();
				progressDialog.dismiss();
				progressDialog = null;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println(" MainActivity  onCreate");
		setContentView(R.layout.main);
		// Assigned first in onCreate so that code reading Globals.context during the setup below
		// finds the application context.
		Globals.context = getApplicationContext();
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		editor = preferences.edit();
		// Paired with the unregister in onDestroy, so UiUpdater stops posting to this instance
		// once it is destroyed.
		UiUpdater.registerClient(handler);

		stateText = (TextView) findViewById(R.id.serv_run);
		ftpAddressText = (TextView) findViewById(R.id.ftp_address);
		webAddressText = (TextView) findViewById(R.id.ip_address_01);
		startStopButton = (Button) findViewById(R.id.start_stop_button);
		startStopButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The flag, not the services' running state, picks the action, so a press right
				// after start stops even if the services are not up yet.
				if (startorstop) {
					stopServers();
				} else {
					startServers();
				}
			}
		});
		findViewById(R.id.configbutton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				IJettyEditor.show(MainActivity.this);
			}
		});
		findViewById(R.id.helpbutton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, Z_MyViewHelp.class));
			}
		});

		// At most one setup runs here: the full folder setup, or else a WAR upgrade when
		// isWarUpdateNeeded returns a version above 0; both report to progressHandler.
		if (JettyUtil.isUpdateNeeded()) {
			showProgress();
			new ProgressThread(this, progressHandler).start();
		} else {
			int warVersion = WarUtil.isWarUpdateNeeded();
			if (warVersion > 0) {
				showProgress();
				WarUtil.warinstall(this, progressHandler, warVersion);
			}
		}
		// The servers may already run from an earlier instance, since startorstop is static and
		// started services outlive the activity.
		updateUi();
	}

	@Override
	protected void onDestroy() {
		UiUpdater.unregisterClient(handler);
		super.onDestroy();
	}

	private void showProgress() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMessage(getString(R.string.loading));
		// Not cancellable, so back cannot close it before progress reaches 100.
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	private void startServers() {
		// The web server's settings go as extras: port, NIO and SSL switches and console password,
		// each falling back to StateListener's default when the preference is unset.
		Intent jettyIntent = new Intent(this, IJettyService.class);
		jettyIntent.putExtra(StateListener.__PORT, getPort());
		jettyIntent.putExtra(StateListener.__NIO, preferences.getBoolean(getString(R.string.pref_nio_key), StateListener.__NIO_DEFAULT));
		jettyIntent.putExtra(StateListener.__SSL, preferences.getBoolean(getString(R.string.pref_ssl_key), StateListener.__SSL_DEFAULT));
		jettyIntent.putExtra(StateListener.__CONSOLE_PWD, preferences.getString(getString(R.string.pref_console_pwd_key), StateListener.__CONSOLE_PWD_DEFAULT));
		startService(new Intent(this, FTPServerService.class));
		startService(jettyIntent);
		startService(new Intent(this, FirstService.class));
		// Set right after the start calls; the services may still be starting, so updateUi can
		// show the stop label next to the stopped state.
		startorstop = true;
		updateUi();
	}

	private void stopServers() {
		// Stopped in the reverse of the start order.
		stopService(new Intent(this, FirstService.class));
		stopService(new Intent(this, FTPServerService.class));
		stopService(new Intent(this, IJettyService.class));
		startorstop = false;
		updateUi();
	}

	/**
	 * Shared by startServers and updateUi, so the web address shown uses the same port preference
	 * that was passed to the service.
	 */
	private String getPort() {
		return preferences.getString(getString(R.string.pref_port_key), StateListener.__PORT_DEFAULT);
	}

	private void updateUi() {
		// The screen counts as running when either server is up; each address below is filled only
		// for a server that is.
		boolean running = FTPServerService.isRunning() || IJettyService.isRunning();
		stateText.setText(running ? R.string.running : R.string.stopped);
		startStopButton.setText(startorstop ? R.string.stop_server : R.string.start_server);
		String ip = getWifiIp();
		if (!running) {
			ftpAddressText.setText("");
			webAddressText.setText("");
		} else if (ip == null) {
			ftpAddressText.setText(R.string.no_url_yet);
			webAddressText.setText("");
		} else {
			// FTP always shows the fixed Defaults.portNumber, while the web address uses the port
			// preference.
			ftpAddressText.setText(FTPServerService.isRunning() ? "ftp://" + ip + ":" + Defaults.portNumber : "");
			webAddressText.setText(IJettyService.isRunning() ? "http://" + ip + ":" + getPort() : "");
		}
	}

	/**
	 * The Wi-Fi address as text, or null while Wi-Fi has none.
	 */
	private String getWifiIp() {
		WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		int ip = wifiManager.getConnectionInfo().getIpAddress();
		// getIpAddress gives 0 when Wi-Fi holds no address.
		if (ip == 0) {
			return null;
		}
		// The int keeps the first octet in its lowest byte: 0x0100007F gives 127.0.0.1.
		return (ip & 0xff) + "." + ((ip >> 8) & 0xff) + "." + ((ip >> 16) & 0xff) + "." + ((ip >> 24) & 0xff);
	}
}
