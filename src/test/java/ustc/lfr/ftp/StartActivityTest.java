/*
 * Checks where the splash screen leads. With storage mounted, it records the launch time in the
 * launcher timer preferences and opens the main screen after 1.5 seconds of looper time. Without
 * storage, it opens the storage-unavailable screen. It finishes itself in both cases.
 */
package ustc.lfr.ftp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.gardario.psdk.utils.PushAndLauncherTimer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ustc.lfr.ftp.main.MainActivity;
import ustc.lfr.ftp.main.SdCardUnavailableActivity;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
	@Test
	public void launchOpensMainScreenAfterTheSplash() {
		Device.mountStorage();
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		assertTrue(Device.app().getSharedPreferences(PushAndLauncherTimer.PREFS_NAME, Context.MODE_PRIVATE)
				.getLong(PushAndLauncherTimer.LAST_LAUNCHER_TIME, 0) > 0);

		// At 1400 ms nothing has been started; 100 ms more reaches the 1500 ms mark.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
		assertNull(shadowOf(start).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Intent next = shadowOf(start).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(start.isFinishing());
	}

	@Test
	public void withoutStorageTheSdCardScreenOpens() {
		// Storage is left unmounted here; the storage screen is expected within 700 ms of looper
		// time.
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
		Intent next = shadowOf(start).getNextStartedActivity();
		assertEquals(SdCardUnavailableActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(start.isFinishing());
	}
}
