package ustc.lfr.ftp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Test helper that does what the device does under the app: mounts storage, joins Wi-Fi, and runs
 * the services that the app starts and stops (Robolectric only records those calls).
 */
public class Device {
	private static final Map<String, ServiceController<?>> services = new HashMap<String, ServiceController<?>>();

	public static void mountStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	public static void joinWifi(String address) throws Exception {
		WifiManager wifi = (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		info.setInetAddress(InetAddress.getByName(address));
		shadowOf(wifi).setConnectionInfo(info);
	}

	/**
	 * Creates and starts each service that the app started, and destroys each that it stopped.
	 */
	public static void runServices() throws Exception {
		Intent intent;
		while ((intent = shadowOf(app()).getNextStartedService()) != null) {
			String name = intent.getComponent().getClassName();
			ServiceController<?> controller = services.get(name);
			if (controller == null) {
				controller = Robolectric.buildService(Class.forName(name).asSubclass(android.app.Service.class), intent).create();
				services.put(name, controller);
			}
			controller.withIntent(intent).startCommand(0, 1);
		}
		while ((intent = shadowOf(app()).getNextStoppedService()) != null) {
			ServiceController<?> controller = services.remove(intent.getComponent().getClassName());
			if (controller != null) {
				controller.destroy();
			}
		}
	}

	public static void stopAllServices() {
		for (ServiceController<?> controller : services.values()) {
			controller.destroy();
		}
		services.clear();
	}

	public interface Condition {
		boolean holds() throws Exception;
	}

	/**
	 * Lets the main looper run until the condition holds; false when it does not within the time.
	 */
	public static boolean waitFor(Condition condition, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.holds()) {
				return true;
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			Thread.sleep(50);
		}
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}
}
