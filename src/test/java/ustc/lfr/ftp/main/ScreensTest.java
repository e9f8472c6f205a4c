/*
 * Checks the screens that need no running server: the help page chosen by locale, the settings
 * screen, the mail screen and the SD card notice. The default locale is saved when the test object
 * is built and restored after each test, because Locale.setDefault changes it for the whole JVM.
 */
package ustc.lfr.ftp.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceActivity;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ustc.lfr.ftp.IJettyEditor;
import ustc.lfr.ftp.R;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	private final Locale before = Locale.getDefault();

	@After
	public void restoreLocale() {
		Locale.setDefault(before);
	}

	private String helpPageFor(Locale locale) {
		// Set before the activity is built, since the page is loaded when the screen is created.
		Locale.setDefault(locale);
		Z_MyViewHelp help = Robolectric.buildActivity(Z_MyViewHelp.class).setup().get();
		return shadowOf((WebView) help.findViewById(R.id.webview)).getLastLoadedUrl();
	}

	@Test
	public void helpPicksThePageByLocale() {
		// Simplified Chinese maps to "helpnoad.html", Traditional Chinese to "helpnoadtw.html",
		// and US English to "helpnoaden.html".
		assertEquals("file:///android_asset/helpnoad.html", helpPageFor(Locale.SIMPLIFIED_CHINESE));
		assertEquals("file:///android_asset/helpnoadtw.html", helpPageFor(Locale.TRADITIONAL_CHINESE));
		assertEquals("file:///android_asset/helpnoaden.html", helpPageFor(Locale.US));
	}

	@Test
	public void settingsShowTheServerSettingsAndTheNameCheck() {
		PreferenceActivity editor = Robolectric.buildActivity(IJettyEditor.class).setup().get();
		// The settings screen holds five preferences at its top level, among them the port and the
		// console password.
		assertEquals(5, editor.getPreferenceScreen().getPreferenceCount());
		assertNotNull(editor.findPreference(StateListener.__PORT));
		assertNotNull(editor.findPreference(StateListener.__CONSOLE_PWD));
	}

	@Test
	public void mailAndSdCardScreensOpen() {
		Z_MailActivity mail = Robolectric.buildActivity(Z_MailActivity.class).setup().get();
		// The mail screen's title image must have a drawable set.
		assertNotNull(mail.titleImage.getDrawable());
		SdCardUnavailableActivity sd = Robolectric.buildActivity(SdCardUnavailableActivity.class).setup().get();
		assertEquals(sd.getString(R.string.sd_not_available), ((TextView) sd.findViewById(R.id.sdtitle)).getText().toString());
	}
}
