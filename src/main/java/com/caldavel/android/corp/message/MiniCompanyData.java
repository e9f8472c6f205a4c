package com.caldavel.android.corp.message;

import com.caldavel.android.corp.util.LocalConfig;
import com.caldavel.android.corp.util.WinksApplication;
import com.caldavel.android.corp.util.WinksTools;

/**
 * The company data of this device's company, fetched from the config's companyUrl into
 * LocalConfig.companyDir.
 */
public class MiniCompanyData {
	public static final String FILE_NAME = "company.dat";

	public static void update(boolean bAsync) {
		if (bAsync) {
			new Thread() {
				public void run() {
					update(false);
				}
			}.start();
			return;
		}
		String url = MiniServiceConfig.currentConfig.companyUrl;
		if (WinksTools.isEmpty(url)) {
			return;
		}
		MiniServiceConfig.fetchToFile(url + "?adc=" + MiniServiceConfig.encode(WinksApplication.adc),
				LocalConfig.companyDir + "/" + FILE_NAME);
	}
}
