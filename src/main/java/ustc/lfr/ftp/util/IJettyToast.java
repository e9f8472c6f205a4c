/*
 * Shows a string resource as a short toast in the given context.
 */
package ustc.lfr.ftp.util;

import android.content.Context;
import android.widget.Toast;

public class IJettyToast {
	public static void showQuickToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}
}
