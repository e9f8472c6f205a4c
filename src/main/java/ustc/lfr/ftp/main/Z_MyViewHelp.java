/*
 * Shows the user help page in a WebView, choosing a bundled HTML asset by the device's default
 * locale.
 */
package ustc.lfr.ftp.main;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import java.util.Locale;

import ustc.lfr.ftp.R;

public class Z_MyViewHelp extends Activity  {

	static final String mimeType = "text/html";
	static final String encoding = "utf-8";

	private WebView MyWebView;
 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.userdoc);
		setContentView(R.layout.help);

		MyWebView = (WebView) findViewById(R.id.webview);

	      localHtml();
	}

	/**
	 * Joins language and country with a dash, for example zh-CN; with no country it gives zh-,
	 * which falls through to the English page.
	 */
	private String getLocaleLanguage() {
		Locale l = Locale.getDefault();
		return String.format("%s-%s", l.getLanguage(), l.getCountry());
	}
 

	private void localHtml() {
		try {
			
		System.out.println("  !!!:"+getLocaleLanguage().toLowerCase());
		// The comparison uses the lower-cased tag and matches by prefix, so zh-CN matches here and
		// zh-TW matches the next branch.
		if (getLocaleLanguage().toLowerCase().startsWith("zh-rcn")||getLocaleLanguage().toLowerCase().startsWith("zh-cn"))
			MyWebView.loadUrl("file:///android_asset/helpnoad.html");

		else if (getLocaleLanguage().toLowerCase().startsWith("zh-rtw")||getLocaleLanguage().toLowerCase().startsWith("zh-tw"))
			MyWebView.loadUrl("file:///android_asset/helpnoadtw.html");

		else 
			MyWebView.loadUrl("file:///android_asset/helpnoaden.html");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	
	
}
