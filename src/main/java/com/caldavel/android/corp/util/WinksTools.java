/*
 * Shared helpers: a blank-string test, plus two copies of an asset into a file, each of which
 * opens the asset and hands the stream to InitFuncs.
 */
package com.caldavel.android.corp.util;

import android.content.Context;

import java.io.IOException;

public class WinksTools {
	private static final String TAG = "MiniWinksTools";

	public static boolean isEmpty(String str) {
		// Whitespace-only counts as empty, so "  " is treated like null.
		return str == null || str.trim().length() == 0;
	}

	public static void copyAssetsFile(String assetName, Context context, String destFile) {
		try {
			// If open cannot find the asset, it throws IOException, which is only logged, and
			// InitFuncs is never called.
			InitFuncs.copyPreFile(context.getAssets().open(assetName), destFile);
		} catch (IOException ex) {
			LOG.error(TAG, "ex: " + ex.toString());
		}
	}

	public static void copyAssetsImageFile(String assetName, Context context, String destFile) {
		try {
			InitFuncs.copyPreImageFile(context.getAssets().open(assetName), destFile);
		} catch (IOException ex) {
			LOG.error(TAG, "ex: " + ex.toString());
		}
	}
}
