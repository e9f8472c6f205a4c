/*
 * Shows a mail screen with no title bar, setting the title image, a pale background colour and the
 * welcome text colour once the layout is inflated.
 */
package ustc.lfr.ftp.main;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import ustc.lfr.ftp.R;

public class Z_MailActivity extends Activity {
 
	ImageView titleImage, backgroundImage;
	TextView welcomeText;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
 		setContentView(R.layout.mail);
 		 

		// The views exist only after setContentView, so these lookups must follow it.
		titleImage = (ImageView) findViewById(R.id.mail_imageview);
		titleImage.setImageResource(R.drawable.title_bg);
		backgroundImage = (ImageView) findViewById(R.id.mail_background_imageview);
		backgroundImage.setBackgroundColor(Color.parseColor("#EFF7FF"));
		welcomeText = (TextView) findViewById(R.id.welcome);
		welcomeText.setTextColor(Color.parseColor("#7B7973"));
 	}


}
