package ustc.lfr.ftp.main;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import ustc.lfr.ftp.R;

public class Z_MailActivity extends Activity {
 
	ImageView imageview1, imageview2;
	TextView textview1;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
 		setContentView(R.layout.mail);
 		 

		imageview1 = (ImageView) findViewById(R.id.mail_imageview);
		imageview1.setImageResource(R.drawable.title_bg);
		imageview2 = (ImageView) findViewById(R.id.mail_background_imageview);
		imageview2.setBackgroundColor(Color.parseColor("#EFF7FF"));
		textview1 = (TextView) findViewById(R.id.welcome);
		textview1.setTextColor(Color.parseColor("#7B7973"));
 	}


}
