package ustc.lfr.ftp.main;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;

import ustc.lfr.ftp.R;

/**
 * Says that external storage, which both servers need, is not available.
 */
public class SdCardUnavailableActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_sd_unavailable);
	}

	public static boolean isExternalStorageAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
