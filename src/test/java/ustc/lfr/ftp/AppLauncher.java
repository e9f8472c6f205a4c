/*
 * Runs the whole app inside Robolectric as one long test. It mounts storage, joins Wi-Fi at the
 * loopback address and starts the stub server, then lets the splash screen hand over to the main
 * screen and waits up to 30 seconds for the web folder setup. It then presses start, runs the
 * started services, prints both addresses, keeps serving for serve.seconds (600 by default) and
 * presses stop.
 */
package ustc.lfr.ftp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ustc.lfr.ftp.main.JettyUtil;
import ustc.lfr.ftp.main.MainActivity;
import winks.WinksServer;

/**
 * The start: runs the app in its host as a device and a user would. Started by the README's command;
 * -Dserve.seconds says how long it keeps serving.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
	@Test
	public void run() throws Exception {
		Device.mountStorage();
		Device.joinWifi("127.0.0.1");
		WinksServer.start(new File("stubs/winks-server.properties"));

		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		// 1.5 seconds of looper time covers the splash delay, after which StartActivity has asked
		// for the main screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		Intent next = shadowOf(start).getNextStartedActivity();
		// The main screen is built from the intent the splash screen sent.
		final MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		Device.waitFor(new Device.Condition() {
			public boolean holds() {
				return !JettyUtil.isUpdateNeeded();
			}
		}, 30000);

		main.findViewById(R.id.start_stop_button).performClick();
		// Robolectric only records startService calls, so the services are created and started
		// here.
		Device.runServices();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("FTP: " + ((TextView) main.findViewById(R.id.ftp_address)).getText());
		System.out.println("Web: " + ((TextView) main.findViewById(R.id.ip_address_01)).getText());

		long seconds = Long.parseLong(System.getProperty("serve.seconds", "600"));
		System.out.println("Serving for " + seconds + " s");
		// A condition that never holds keeps waitFor running the looper for the whole serving
		// time.
		Device.waitFor(new Device.Condition() {
			public boolean holds() {
				return false;
			}
		}, seconds * 1000);

		main.findViewById(R.id.start_stop_button).performClick();
		Device.runServices();
		WinksServer.stop();
	}
}
