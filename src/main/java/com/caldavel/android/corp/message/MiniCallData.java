package com.caldavel.android.corp.message;

import com.caldavel.android.corp.util.LocalConfig;
import com.caldavel.android.corp.util.WinksTools;

/**
 * The call data of this user, fetched from the config's media address into LocalConfig.callIconDir.
 */
public class MiniCallData {
	public static final String FILE_NAME = "call.dat";

	public static void update(boolean bAsync) {
		String url = MiniServiceConfig.currentConfig.media;
		if (WinksTools.isEmpty(url)) {
			return;
		}
		MiniServiceConfig.fetchToFile(bAsync, url + "?uid=" + MiniServiceConfig.encode(LocalConfig.getString("uid", "")),
				LocalConfig.callIconDir + "/" + FILE_NAME);
	}
}
