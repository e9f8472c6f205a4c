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
		String url = MiniServiceConfig.currentConfig.companyUrl;
		if (WinksTools.isEmpty(url)) {
			return;
		}
		MiniServiceConfig.fetchToFile(bAsync, url + "?adc=" + MiniServiceConfig.encode(WinksApplication.adc),
				LocalConfig.companyDir + "/" + FILE_NAME);
	}
}
