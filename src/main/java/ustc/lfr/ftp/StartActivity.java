/*
 * Shows a splash page, resets the push launcher time and initializes the app-wide object, then
 * opens the next screen from a delayed task on the handler and finishes itself. Without external
 * storage it goes to the storage-unavailable screen after 700 ms; otherwise it goes to the main
 * screen, at once if either server service is already running, else after 1500 ms.
 */
package ustc.lfr.ftp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.caldavel.android.corp.util.WinksApplication;
import com.gardario.psdk.utils.PushAndLauncherTimer;

import ustc.lfr.ftp.main.IJettyService;
import ustc.lfr.ftp.main.MainActivity;
import ustc.lfr.ftp.main.SdCardUnavailableActivity;

public class StartActivity extends Activity{
	// runs the delayed start of the next screen, so that leaving the splash can cancel it
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		System.out.println(" StartActivity  onCreate");
		super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.startpage);

	     // push service resetLastLauncherTime
		PushAndLauncherTimer.resetLastLauncherTime(this);

        // 初始化全局对象
        WinksApplication.onCreate(this);

		if(!SdCardUnavailableActivity.isExternalStorageAvailable()){
		      handler.postDelayed(new Runnable() {
		                public void run() {
		                	Intent mainIntent = new Intent(StartActivity.this, SdCardUnavailableActivity.class);
		                	StartActivity.this.startActivity(mainIntent);
		                	StartActivity.this.finish();
		                    }
		                }, 700);	
		}else{
			 int delayMillis=1500;
		     // The fade and the 1500 ms pause apply only on a cold start; a running FTP or Jetty
		     // service skips both.
		     if(!FTPServerService.isRunning()&&!IJettyService.isRunning()){
		    	//关闭默认的进入动画  添加新的淡入淡出动画
			    overridePendingTransition(R.anim.fade, R.anim.hold);
			}else{
	    		 delayMillis=0;
	    	 }
			handler.postDelayed(new Runnable() {
	        public void run() {
	        	Intent mainIntent = new Intent(StartActivity.this, MainActivity.class);
	        	StartActivity.this.startActivity(mainIntent);
	        	System.out.println("   start mainactivity");
	        	StartActivity.this.finish();
	            }
	        }, delayMillis);
			
		}
	}
	@Override
	protected void onDestroy() {
		// Passing null drops every pending runnable, so a splash closed early never launches a
		// screen afterwards.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	@Override
	protected void onResume() {
		super.onResume();
		System.out.println(" StartActivity  onResume");
	}
 
}
