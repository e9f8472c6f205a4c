package ustc.lfr.ftp.main;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import ustc.lfr.ftp.R;

/**
 * Shows the ongoing "server running" notification for as long as it is started.
 */
public class FirstService extends Service {
	// FileDownloader numbers its notifications from 0, so this one stays clear of them
	public static final int NOTIFICATION_ID = 1000;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Notification notification = new Notification.Builder(this)
				.setSmallIcon(R.drawable.icon)
				.setContentTitle(getString(R.string.notif_title))
				.setContentText(getString(R.string.notif_text))
				.setOngoing(true)
				.setContentIntent(PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), 0))
				.build();
		getNotificationManager().notify(NOTIFICATION_ID, notification);
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		getNotificationManager().cancel(NOTIFICATION_ID);
		super.onDestroy();
	}

	private NotificationManager getNotificationManager() {
		return (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	}
}
