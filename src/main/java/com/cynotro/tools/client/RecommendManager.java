/*
 * Returns recommended apps from a JSON list cached in the app's files directory, falling back to
 * the bundled asset "ads.txt" when the cache is missing or yields nothing. The list is optionally
 * filtered to packages that are not installed. Each lookup also starts a thread that fetches a new
 * list from the server and overwrites the cache, so a fresh list only shows up on the next call.
 */
package com.cynotro.tools.client;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.cynotro.tools.client.utils.HttpUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推荐列表处理管理
 * 
 * @ClassName: RecommendManager
 */
public class RecommendManager {
	private static RecommendManager instance;
	/**
	 * 推荐列表文件的名字，放在应用私有目录下，别的应用改不了
	 */
	private static String adsFile = ".ads.dat";

	/**
	 * Passed to HttpUtils as the connect and read timeouts of the refresh request.
	 */
	private static int connectTimeout = 20000;
	private static int readTimeout = 20000;

	private RecommendManager() {
	}

	public static RecommendManager getInstance() {
		if (instance == null) {
			instance = new RecommendManager();
		}
		return instance;
	}

	/**
	 * Keeps only entries whose package is not installed on the device.
	 */
	public List<Recommend> getUninstalledRecommends(Context ct) {
		return getRecommends(ct, false);
	}

	/**
	 * 获取所有推荐APP
	 * 
	 * @param ct
	 * @return
	 */
	public List<Recommend> getRecommendsAll(Context ct) {
		return getRecommends(ct, true);
	}

	/**
	 * 获取推荐列表
	 * 
	 * @Title: getRecommends
	 * @param ct
	 * @param isAll
	 * @return
	 */
	private List<Recommend> getRecommends(final Context ct, boolean isAll) {
		List<Recommend> retList = new ArrayList<Recommend>();
		List<Recommend> recommendList = null;
		try {
			// The cache file is absent until a refresh has written it, so the list stays null and
			// the asset is used.
			recommendList = getRecommendFromFile(new FileInputStream(new File(ct.getFilesDir(), adsFile)));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		if (recommendList == null || recommendList.size() == 0) {
			try {
				recommendList = getRecommendFromFile(ct.getAssets().open("ads.txt"));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// When both sources fail the result is an empty list, never null.
		if (recommendList != null && recommendList.size() > 0) {
			if (!isAll) {
				for (Recommend ads : recommendList) {
					if (!isSoftInstalled(ct, ads.getPackName())) {
						retList.add(ads);
					}
				}
			} else {
				retList.addAll(recommendList);
			}
		}

		// Runs after every call, even when the cache was read; its result is never seen by this
		// call.
		new Thread(new Runnable() {
			@Override
			public void run() {
				saveOnlineRecommendToFile(ct);
			}
		}).start();

		return retList;
	}

	/**
	 * 从文本文件中获取推荐列表
	 * 
	 * @Title: getRecommendFromFile
	 * @param is
	 * @return
	 */
	private List<Recommend> getRecommendFromFile(InputStream is) {
		// Reads the whole stream as text, parses it as a JSON array and keeps only objects whose
		// resType is "download". A missing pkg becomes "", but any other missing field throws.
		// That JSONException stops parsing and keeps the entries already added, so bad input gives
		// a short or empty list.
		List<Recommend> recommendList = null;
		BufferedReader br = null;
		try {
			br = new BufferedReader(new InputStreamReader(is));
			recommendList = new ArrayList<Recommend>();

			String line = null;
			StringBuilder sb = new StringBuilder();
			while ((line = br.readLine()) != null) {
				sb.append(line).append("\r\n");
			}
			try {
				JSONArray jArray = new JSONArray(sb.toString());
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject jsonObject = jArray.getJSONObject(i);

					if (jsonObject.getString("resType").equals("download")) {
						String pack = "";
						try {
							pack = jsonObject.getString("pkg");
						} catch (Exception e) {
							// missing package name falls back to ""
						}
						Recommend ads = new Recommend();
						ads.setPackName(pack);
						ads.setName(jsonObject.getString("resTitle"));
						ads.setDesc(jsonObject.getString("resDesc"));
						ads.setIconUrl(jsonObject.getString("resIcon"));
						ads.setDownloadUrl(jsonObject.getString("url"));
						recommendList.add(ads);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closing the reader also closes the stream passed in, whether it came from the cache
			// file or the asset.
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return recommendList;
	}

	private void saveOnlineRecommendToFile(Context context) {
		try {
			EnvInfo envInfo = EnvInfo.getEnvInfo(context);
			if (envInfo != null) {
				String requestUrl = "http://push.provider.example:9080/operate/Recommend?packageName="
						+ envInfo.getPkgName()
						+ "&versionCode="
						+ envInfo.getVersionCode() + "&chanId=" + envInfo.getAppKey();
				String retStr = HttpUtils.getWebContentByGet(requestUrl, connectTimeout, readTimeout);
				// A blank reply keeps the old cache; any other reply is written unchecked and only
				// parsed on the next read.
				if (retStr != null && retStr.trim().length() > 0) {

					File file = new File(context.getFilesDir(), adsFile);
					BufferedWriter bw = null;
					try {
						bw = new BufferedWriter(new FileWriter(file));
						bw.write(retStr);
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						if (bw != null) {
							try {
								bw.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 当前应用是否有安装
	 * 
	 * @Title: isSoftInstalled
	 * @param packName
	 * @return
	 */
	private boolean isSoftInstalled(Context ct, String packName) {
		PackageInfo packageInfo = null;
		try {
			packageInfo = ct.getPackageManager().getPackageInfo(packName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			// 抛出找不到的异常，说明该程序已经被卸载
		}
		// Installed means PackageManager found the package; NameNotFoundException leaves
		// packageInfo null, which gives false.
		if (packageInfo == null) {
			return false;
		} else {
			return true;
		}
	}
}
