package ustc.lfr.ftp.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.security.cert.X509Certificate;
import java.util.Scanner;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.eclipse.jetty.util.IO;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import ustc.lfr.ftp.Device;
import ustc.lfr.ftp.FTPServerService;
import ustc.lfr.ftp.IJettyEditor;
import ustc.lfr.ftp.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Before
	public void setUp() throws Exception {
		Device.mountStorage();
		Device.joinWifi("127.0.0.1");
		// Without this the folder from an earlier test would make the setup look already done.
		IO.delete(JettyUtil.__JETTY_DIR);
		// The flag is static and outlives each activity, so it must be reset; false means the next
		// click starts the servers.
		MainActivity.startorstop = false;
	}

	@After
	public void tearDown() {
		// Stops the servers so the ports they bound are free for the next test.
		Device.stopAllServices();
	}

	/** Opens the main screen and lets the web folder setup finish. */
	static MainActivity openMainScreen() throws Exception {
		final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The setup runs in the background. This waits up to 20 s until no Jetty update is needed
		// and isWarUpdateNeeded is negative, and fails the test on timeout.
		assertTrue(Device.waitFor(new Device.Condition() {
			public boolean holds() {
				return !JettyUtil.isUpdateNeeded() && WarUtil.isWarUpdateNeeded() < 0;
			}
		}, 20000));
		return activity;
	}

	static String get(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// getInputStream throws on a refused connection (ConnectException), which the stop check
		// below relies on.
		InputStream in = conn.getInputStream();
		String body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		in.close();
		return body;
	}

	@Test
	public void firstStartSetsUpTheWebFolderAndTheSecondSkipsIt() throws Exception {
		openMainScreen();
		File root = new File(JettyUtil.__JETTY_DIR, "webapps/root/index.html");
		assertTrue(root.exists());
		assertTrue(new File(JettyUtil.__JETTY_DIR, "etc/webdefault.xml").exists());
		assertTrue(new File(JettyUtil.__JETTY_DIR, "etc/keystore").exists());
		// The first setup records version 10.
		assertEquals(10, JettyUtil.getStoredJettyVersion());
		assertTrue(MainActivity.preferences.getBoolean(JettyUtil.WAR_COMPLETED, false));

		// After the marker page is deleted, a second start must see no update needed and, even
		// after half a second, must not put the page back.
		root.delete();
		Robolectric.buildActivity(MainActivity.class).setup();
		assertFalse(JettyUtil.isUpdateNeeded());
		Thread.sleep(500);
		assertFalse(root.exists());
	}

	@Test
	public void startButtonRunsBothServersAndStopEndsThem() throws Exception {
		MainActivity activity = openMainScreen();
		activity.findViewById(R.id.start_stop_button).performClick();
		assertTrue(MainActivity.startorstop);
		// The web server is expected to be the second service started, with port 8080 and console
		// password "admin" as defaults.
		Intent jetty = shadowOf(activity).getAllStartedServices().get(1);
		assertEquals(IJettyService.class.getName(), jetty.getComponent().getClassName());
		assertEquals("8080", jetty.getStringExtra(StateListener.__PORT));
		assertEquals("admin", jetty.getStringExtra(StateListener.__CONSOLE_PWD));
		// The started services only run once this is called, so the running checks below wait for
		// it.
		Device.runServices();
		assertTrue(FTPServerService.isRunning());
		assertTrue(IJettyService.isRunning());
		assertTrue(get("http://127.0.0.1:8080/").contains("The server is running"));
		// The notification must be ongoing while the servers run.
		assertTrue((notifications().getNotification(FirstService.NOTIFICATION_ID).flags & Notification.FLAG_ONGOING_EVENT) != 0);
		// Idling the main looper lets the posted UI updates fill in the address fields.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("ftp://127.0.0.1:2121", ((TextView) activity.findViewById(R.id.ftp_address)).getText().toString());
		assertEquals("http://127.0.0.1:8080", ((TextView) activity.findViewById(R.id.ip_address_01)).getText().toString());

		// A second click on the same button stops both servers and removes the notification.
		activity.findViewById(R.id.start_stop_button).performClick();
		Device.runServices();
		assertFalse(MainActivity.startorstop);
		assertFalse(FTPServerService.isRunning());
		assertFalse(IJettyService.isRunning());
		assertNull(notifications().getNotification(FirstService.NOTIFICATION_ID));
		// Only a refused connection passes; any answer fails with the AssertionError.
		try {
			get("http://127.0.0.1:8080/");
			throw new AssertionError("the web server still answers");
		} catch (ConnectException expected) {
		}
	}

	private ShadowNotificationManager notifications() {
		return shadowOf((NotificationManager) Device.app().getSystemService(Context.NOTIFICATION_SERVICE));
	}

	@Test
	public void aWebServerThatCannotStartIsReported() throws Exception {
		MainActivity activity = openMainScreen();
		// Holding port 8080 keeps the web server from binding; the finally frees it even if
		// starting throws.
		ServerSocket taken = new ServerSocket(8080);
		try {
			activity.findViewById(R.id.start_stop_button).performClick();
			Device.runServices();
			shadowOf(Looper.getMainLooper()).idle();
		} finally {
			taken.close();
		}
		// The FTP server still runs on its own, and the failure is reported with the
		// jetty_not_started toast.
		assertFalse(IJettyService.isRunning());
		assertTrue(FTPServerService.isRunning());
		assertEquals(activity.getString(R.string.jetty_not_started), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theSettingsChooseAnHttpsPort() throws Exception {
		MainActivity activity = openMainScreen();
		// The preferences are committed before the click, so the start reads port 8443 with SSL
		// on.
		MainActivity.editor.putString(activity.getString(R.string.pref_port_key), "8443")
				.putBoolean(activity.getString(R.string.pref_ssl_key), true).commit();
		activity.findViewById(R.id.start_stop_button).performClick();
		Device.runServices();
		// This context accepts any server certificate, and the verifier below any host name,
		// whatever certificate the keystore holds. Both are JVM-wide defaults that stay set for
		// later HTTPS connections in this process.
		SSLContext trustAll = SSLContext.getInstance("TLS");
		trustAll.init(null, new TrustManager[] { new X509TrustManager() {
			public void checkClientTrusted(X509Certificate[] chain, String authType) {
			}

			public void checkServerTrusted(X509Certificate[] chain, String authType) {
			}

			public X509Certificate[] getAcceptedIssuers() {
				return new X509Certificate[0];
			}
		} }, null);
		HttpsURLConnection.setDefaultSSLSocketFactory(trustAll.getSocketFactory());
		HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
			public boolean verify(String hostname, SSLSession session) {
				return true;
			}
		});
		assertTrue(get("https://127.0.0.1:8443/").contains("The server is running"));
	}

	@Test
	public void configAndHelpButtonsOpenTheirScreens() throws Exception {
		MainActivity activity = openMainScreen();
		activity.findViewById(R.id.configbutton).performClick();
		// getNextStartedActivity takes each start off a queue, so each button is checked against
		// its own screen in click order.
		assertEquals(IJettyEditor.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.helpbutton).performClick();
		assertEquals(Z_MyViewHelp.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
