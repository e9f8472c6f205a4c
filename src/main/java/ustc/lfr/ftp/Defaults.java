package ustc.lfr.ftp;

import android.content.Context;

/**
 * Fixed values of the FTP server: its port and the settings file that its commands read.
 */
public class Defaults {
	public static final int portNumber = 2121;

	// the file that the settings screen edits, so that one place holds every setting
	protected static final String settingsName = "ustc.lfr.ftp_preferences";
	protected static final int settingsMode = Context.MODE_PRIVATE;

	public static String getSettingsName() {
		return settingsName;
	}

	public static int getSettingsMode() {
		return settingsMode;
	}
}
