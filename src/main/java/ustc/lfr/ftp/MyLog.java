package ustc.lfr.ftp;

import android.util.Log;

/**
 * Writes to the Android log under the tag given at construction.
 */
public class MyLog {
	protected String tag;

	public MyLog(String tag) {
		this.tag = tag;
	}

	public void l(int level, String str) {
		Log.println(level, tag, str);
	}
}
