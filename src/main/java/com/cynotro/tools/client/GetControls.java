/*
 * Asks a control server, on a background task, whether an app update exists and which control
 * flags apply, then reports the outcome as an UpdateListener code and hands the raw reply to
 * GetPush. getControls starts a CheckTask whose background step posts a JSON description of the
 * app and device built by getJsonString. onPostExecute then runs on the main thread and stores the
 * reply in static fields shared by the whole class. forceUpdate reads the static url from that
 * reply, so it starts DownloadService only after a check has stored a non-blank url.
 */
package com.cynotro.tools.client;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.cynotro.tools.client.utils.HttpUtils;
import com.cynotro.tools.client.utils.XMLog;
import com.velnolio.push.GetPush;
import com.velnolio.service.DownloadService;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetControls {
	/**
	 * Result codes for onUpdateReturned; VALUE_FAILED covers a null reply, a reply equal to
	 * GET_FAILED and a reply that is not valid JSON.
	 */
	public static final int VALUE_FORCE = 0;
	public static final int VALUE_NO_FORCE = 1;
	public static final int VALUE_NO_UPDATE = 2;
	public static final int VALUE_FAILED = 3;
	public static final String GET_FAILED = "failed";
	public static final String TYPE_PUSH = "push";
	public static final String TYPE_ALL = "all";
	public static final String TYPE_UPDATE = "update";
	public static String requestControlUrl = "http://push.provider.example:9080/operate/push";

	/**
	 * Written by each CheckTask reply and kept across calls; a later reply that lacks a key leaves
	 * the earlier value in place.
	 */
	private static boolean isForcedUpdate;
	private static String url = null;
	public static String desc;
	private static boolean hasUpdate;

	public static void getControls(final Context context,
			final UpdateListener updateListener) {
		CheckTask task = new CheckTask(context, updateListener, null);
		// The string argument is ignored by doInBackground; it only starts the task.
		task.execute("");
	}
	
	public static void getControls(final Context context,
			final UpdateListener updateListener, final WapsPushListener wapsPushListener) {
		CheckTask task = new CheckTask(context, updateListener, wapsPushListener);
		task.execute("");

	}

	/**
	 * 下载更新
	 */
	public static void forceUpdate(Context context) {
		// Does nothing until a check has supplied a non-blank url.
		if (url != null && url.trim().length() > 0) {
			final Intent intent = new Intent(context, DownloadService.class);
			Bundle bundle = new Bundle();
			putDownloadBundleExtras(bundle, url);

			intent.putExtras(bundle);
			context.startService(intent);
		}
	}

	/**
	 * Splits content at "?": the path up to its last dot becomes the url base and the text after
	 * that dot becomes fileSuffix. Query params containing "HEAD" go to requestProperties and the
	 * rest are appended back to the url, each group joined by "&". Example: "a/b.apk?x=1&HEAD_k=v"
	 * gives url "a/b?x=1", fileSuffix "apk" and requestProperties "HEAD_k=v". Content with no "?"
	 * or several "?" is kept whole as the url. A null content adds no extras.
	 */
	public static void putDownloadBundleExtras(Bundle bundle, String content) {
		StringBuilder sbUrl = new StringBuilder();
		StringBuilder sbRequestProperties = new StringBuilder();
		if (content != null) {
			String str[] = content.split("\\?");
			if (str.length == 2) {
				if (str[0].contains(".")) {
					sbUrl.append(str[0].substring(0, str[0].lastIndexOf(".")));
					bundle.putString("fileSuffix",
							str[0].substring(str[0].lastIndexOf(".") + 1,
									str[0].length()));
				} else {
					sbUrl.append(str[0]);
				}
				String[] params = str[1].split("&");
				for (String param : params) {
					if (param.contains("HEAD")) {
						sbRequestProperties.append(param).append("&");
					} else {
						if (sbUrl.indexOf("?") == -1) {
							sbUrl.append("?");
						}
						sbUrl.append(param).append("&");
					}
				}
				// The loop leaves a trailing "&" after the last param, so only that last one is
				// removed.
				if (sbUrl.indexOf("&") != -1) {
					sbUrl.deleteCharAt(sbUrl.lastIndexOf("&"));
				}
				if (sbRequestProperties.indexOf("&") != -1) {
					sbRequestProperties
							.deleteCharAt(sbRequestProperties.lastIndexOf("&"));
				}
			} else {
				sbUrl.append(content);
				bundle.putString("fileSuffix", content
						.substring(content.lastIndexOf(".") + 1,
								content.length()));
			}
			bundle.putString("url", sbUrl.toString());
			bundle.putString("requestProperties",
					sbRequestProperties.toString());
		}
	}

	/**
	 * Returns null when EnvInfo is unavailable; otherwise returns whatever the POST returns. The
	 * JSON goes out as the single form field "param" with 5000 connect and read timeouts. A
	 * JSONException is only printed, so any fields put before it are still sent.
	 */
	public static String getJsonString(Context context, String type) {
		String str = null;
		EnvInfo envInfo = EnvInfo.getEnvInfo(context);
		if (envInfo != null) {
			JSONObject json = new JSONObject();
			try {
				json.put("type", type);
				json.put("package", envInfo.getPkgName());
				json.put("version", envInfo.getVersionCode());
				json.put("channel", envInfo.getAppKey());
				json.put("phoneType", envInfo.getPhoneType());
				if (envInfo.getUserId() != null) {
					json.put("clientId", envInfo.getUserId());
				} else {
					// A missing user id is sent as an empty clientId, so the key is always
					// present.
					json.put("clientId", "");
				}
				json.put("lang", envInfo.getLang());
			} catch (JSONException e) {
				e.printStackTrace();
			}

			Map<String, String> map = new HashMap<String, String>();
			map.put("param", json.toString());
			try {
				XMLog.i(":param", requestControlUrl + " " + json.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			str = HttpUtils.getWebContentByPost(requestControlUrl, map, 5000,
					5000);
		}
		return str;
	}

	static class CheckTask extends AsyncTask<String, String, String> {
		Context ct;
		UpdateListener updateListener;
		WapsPushListener wapsPushListener;

		public CheckTask(Context context, UpdateListener updateListener, WapsPushListener wapsPushListener) {
			this.ct = context;
			this.updateListener = updateListener;
			this.wapsPushListener = wapsPushListener;
		}

		protected String doInBackground(final String... urls) {
			return GetControls.getJsonString(ct, TYPE_ALL);
		}

		@Override
		protected void onPostExecute(final String str) {
			// A null reply or the GET_FAILED marker skips all parsing and reports VALUE_FAILED.
			if (str != null && !GET_FAILED.equals(str)) {
				JSONObject jsonObject = null;
				try {
					jsonObject = new JSONObject(str);
				} catch (JSONException e1) {
					e1.printStackTrace();
					if (updateListener != null)
						updateListener.onUpdateReturned(VALUE_FAILED);
					return;
				}
				// Each key is read only when present; a value of the wrong type throws and skips
				// the keys after it, but the flow still goes on to the control string.
				try {
					if (jsonObject.has("hasUpdate")) {
						hasUpdate = jsonObject.getBoolean("hasUpdate");
					}
					if (jsonObject.has("isForcedUpdate")) {
						isForcedUpdate = jsonObject
								.getBoolean("isForcedUpdate");
					}
					if (jsonObject.has("url")) {
						url = jsonObject.getString("url");
					}
					if (jsonObject.has("desc")) {
						desc = jsonObject.getString("desc");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				// Expects "k1=v1,k2=v2" and stores each pair in the shared control map, where a
				// later duplicate key overwrites an earlier one. Items without exactly one "=" are
				// skipped, so "a=1,b,c=2=3" stores only a→1.
				String controlString = null;
				try {
					if (jsonObject.has("controlString")) {
						controlString = jsonObject.getString("controlString");
					}
					if (controlString != null) {
						String[] strs = controlString.split(",");
						for (String item : strs) {
							String[] keyValue = item.split("=");
							if (keyValue.length == 2) {
								EnvInfo.getEnvInfo(ct).getControlMap()
										.put(keyValue[0], keyValue[1]);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Only both flags together give VALUE_FORCE; isForcedUpdate alone yields
				// VALUE_NO_UPDATE. The flags can still hold values from an earlier reply.
				if (isForcedUpdate && hasUpdate) {
					if (updateListener != null)
						updateListener.onUpdateReturned(VALUE_FORCE);
				} else if (hasUpdate) {
					if (updateListener != null)
						updateListener.onUpdateReturned(VALUE_NO_FORCE);
				} else {
					if (updateListener != null)
						updateListener.onUpdateReturned(VALUE_NO_UPDATE);
				}
				
				// The listener is set before getPushByJson runs. A task started by the
				// two-argument getControls sets it to null and clears an earlier listener.
				GetPush.wapsPushListener = wapsPushListener;
				GetPush.getPushByJson(ct, str);

			} else {
				if (updateListener != null)
					updateListener.onUpdateReturned(VALUE_FAILED);
			}

			super.onPostExecute(str);
		}
	}

}
