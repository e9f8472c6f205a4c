package ustc.lfr.ftp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceActivity;

public class IJettyEditor extends PreferenceActivity {
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.ijetty_preference);
    }
	
	public static void show(final Context context) {
	    final Intent myIntent = new Intent(context, IJettyEditor.class);
	    context.startActivity(myIntent);
	}
}
