/*
 * Checks how StateListener and SDCardUmountReceiver react to Wi-Fi and storage broadcasts while
 * the FTP and web servers run. Before each test the servers are started by clicking the main
 * screen's start button. The receivers are called directly with hand-built intents, and
 * assertAllStopped runs pending service work before it checks both servers and the start flag.
 */
package ustc.lfr.ftp.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ustc.lfr.ftp.Device;
import ustc.lfr.ftp.FTPServerService;
import ustc.lfr.ftp.R;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
	private MainActivity activity;

	@Before
	public void startServers() throws Exception {
		Device.mountStorage();
		// With the flag false, the click below starts the servers rather than stopping them.
		MainActivity.startorstop = false;
		activity = MainActivityTest.openMainScreen();
		activity.findViewById(R.id.start_stop_button).performClick();
		Device.runServices();
		assertTrue(FTPServerService.isRunning() && IJettyService.isRunning());
	}

	@After
	public void tearDown() {
		Device.stopAllServices();
	}

	private void setWifiState(int state) {
		// The intents sent below carry no state extra; the Wi-Fi state is set on the shadowed
		// WifiManager instead.
		shadowOf((WifiManager) Device.app().getSystemService(Context.WIFI_SERVICE)).setWifiState(state);
	}

	private void assertAllStopped() throws Exception {
		// Lets queued stop requests take effect before the state is checked.
		Device.runServices();
		assertFalse(MainActivity.startorstop);
		assertFalse(FTPServerService.isRunning());
		assertFalse(IJettyService.isRunning());
	}

	@Test
	public void wifiGoingOffStopsTheServersOnlyWhileTheyRun() throws Exception {
		setWifiState(WifiManager.WIFI_STATE_DISABLED);
		new StateListener().onReceive(Device.app(), new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
		assertAllStopped();

		// With the flag forced on but no server running, the receiver is expected to request no
		// stop and leave the flag set.
		MainActivity.startorstop = true;
		new StateListener().onReceive(Device.app(), new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
		assertNull(shadowOf(Device.app()).getNextStoppedService());
		assertTrue(MainActivity.startorstop);
	}

	@Test
	public void wifiTurningOnShowsAToast() {
		// Wi-Fi turning on only shows the wifi_enabling toast and leaves the servers running.
		setWifiState(WifiManager.WIFI_STATE_ENABLING);
		new StateListener().onReceive(Device.app(), new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
		assertEquals(Device.app().getString(R.string.wifi_enabling), ShadowToast.getTextOfLatestToast());
		assertTrue(FTPServerService.isRunning());
	}

	@Test
	public void mediaEjectStopsTheServers() throws Exception {
		// An eject of the storage must stop both servers and clear the flag.
		new SDCardUmountReceiver().onReceive(Device.app(), new Intent(Intent.ACTION_MEDIA_EJECT, Uri.parse("file:///sdcard")));
		assertAllStopped();
	}
}
