package com.caldavel.android.corp.util;

import android.content.res.Resources;

/**
 * Holds the host app's resources and package, through which the library finds its resources.
 */
public class RUtils {
	public static Resources resources = null;
	public static String pkgname = "";

	public static void init(Resources res, String pkg) {
		resources = res;
		pkgname = pkg;
	}
}
