package ustc.lfr.ftp;

import android.content.Context;

/**
 * Process-wide state: the context that the servers and helpers use when they have none of their own.
 */
public class Globals {
	public static Context context = null;

	public static Context getContext() {
		return context;
	}
}
