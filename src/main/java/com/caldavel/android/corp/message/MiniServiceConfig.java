package com.caldavel.android.corp.message;

import com.caldavel.android.corp.util.AesUtils;
import com.caldavel.android.corp.util.LOG;
import com.caldavel.android.corp.util.LocalConfig;
import com.caldavel.android.corp.util.NBSrvUrl;
import com.caldavel.android.corp.util.WinksApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Properties;

/**
 * The service config that the server gives for this device. update fetches it, stores each value in
 * LocalConfig under its field's name, sends the list of installed apps along, and then lets
 * WinksApplication go on.
 */
public class MiniServiceConfig {
	private static final String TAG = "MiniServiceConfig";
	// the fields that the server sends as text, stored in LocalConfig under these names
	private static final String[] TEXT_FIELDS = { "winks", "media", "sms_number", "sms_prefix", "sms_type",
			"updateCompanyDataPeriod", "uploadCompanyCallHistoryPeriod", "updateCompanyBackgroundPeroid",
			"companyUrl", "companyIconUrl" };

	public static MiniServiceConfig currentConfig = new MiniServiceConfig();

	public String winks = "";
	public String media = "";
	public String sms_number = "";
	public String sms_prefix = "";
	public String sms_type = "";
	public String updateCompanyDataPeriod = "";
	public String uploadCompanyCallHistoryPeriod = "";
	public String updateCompanyBackgroundPeroid = "";
	public String companyUrl = "";
	public String companyIconUrl = "";
	public boolean showBar = false;

	/**
	 * With bAsync the work runs on a thread of its own. When the server cannot be reached, the
	 * stored config stays as it is.
	 */
	public static void update(boolean bAsync) {
		run(bAsync, new Runnable() {
			public void run() {
				fetchConfig();
			}
		});
	}

	private static void fetchConfig() {
		String url = NBSrvUrl.WINKS_HOST_SERVER_URL + "/config?adc=" + encode(WinksApplication.adc)
				+ "&an=" + encode(WinksApplication.an) + "&av=" + encode(WinksApplication.av)
				+ "&model=" + encode(WinksApplication.model)
				+ "&token=" + encode(AesUtils.IMSI2token(WinksApplication.imsi));
		byte[] answer = request(url, WinksApplication.appInfoXml);
		if (answer == null) {
			return;
		}
		Properties config = new Properties();
		try {
			config.load(new StringReader(new String(answer, "UTF-8")));
			for (String field : TEXT_FIELDS) {
				String value = config.getProperty(field, "");
				MiniServiceConfig.class.getField(field).set(currentConfig, value);
				LocalConfig.putString(field, value);
			}
		} catch (Exception ex) {
			LOG.error(TAG, "ex: " + ex.toString());
			return;
		}
		currentConfig.showBar = Boolean.parseBoolean(config.getProperty("showBar", "false"));
		LocalConfig.putBoolean("showBar", currentConfig.showBar);
		LocalConfig.putString("uid", config.getProperty("uid", ""));
		WinksApplication.actionAfterServiceConfigAvailable();
	}

	/**
	 * Runs task on a thread of its own when bAsync is set, else on the caller's thread.
	 */
	static void run(boolean bAsync, Runnable task) {
		if (bAsync) {
			new Thread(task).start();
		} else {
			task.run();
		}
	}

	static String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (Exception ex) {
			return "";
		}
	}

	/**
	 * Fetches url, posting body when there is one. Returns null unless the server answers 200.
	 */
	static byte[] request(String url, String body) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (body != null && body.length() > 0) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
				OutputStream out = conn.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				LOG.warn(TAG, "status " + conn.getResponseCode() + " from " + url);
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int length;
			while ((length = in.read(buf)) != -1) {
				data.write(buf, 0, length);
			}
			in.close();
			return data.toByteArray();
		} catch (Exception ex) {
			LOG.warn(TAG, "ex: " + ex.toString());
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Fetches url into destFile, leaving the file as it was when the fetch fails.
	 */
	static void fetchToFile(boolean bAsync, final String url, final String destFile) {
		run(bAsync, new Runnable() {
			public void run() {
				byte[] data = request(url, null);
				if (data == null) {
					return;
				}
				try {
					new File(destFile).getParentFile().mkdirs();
					FileOutputStream out = new FileOutputStream(destFile);
					out.write(data);
					out.close();
				} catch (Exception ex) {
					LOG.error(TAG, "ex: " + ex.toString());
				}
			}
		});
	}
}
