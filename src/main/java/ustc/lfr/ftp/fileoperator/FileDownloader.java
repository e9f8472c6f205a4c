/*
 * Saves a remote file under external storage, naming it from the package name, version code and
 * suffix, and resumes from whatever part is already on disk. The constructor checks that the
 * target stays inside external storage and posts an ongoing progress notification. It then starts
 * a thread that creates and runs a DownloadTask and registers it in a static map keyed by package
 * name. The task reads the total size, requests the remaining bytes with an HTTP Range header and
 * writes them at the same offset, while a timer pushes the percentage to the notification every
 * two seconds. queryCondition reads that map, and every instance shares the static
 * NotificationManager and id counter.
 */
package ustc.lfr.ftp.fileoperator;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.RemoteViews;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Date;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import ustc.lfr.ftp.Globals;
import ustc.lfr.ftp.R;

/**
 * 当用户下载共享文件时，创建线程下载文件
 */

public class FileDownloader {
	private Context context;
	public static NotificationManager manager=null;
	public static int notifyId=0;
	public static String notifypkg_name="";
	private static Map<String,DownloadTask> downLoadingMap=null;
	public static final String REQUEST_PROPERTIES="requestProperties";
	/**
	 * Returns -1 in three cases: nothing was ever started, no task is registered for pkg_name, or
	 * the registered task has another version code. Otherwise it returns the task's
	 * percent_progress, which is 100 after success and -2 after failure.
	 */
	public static int queryCondition(String pkg_name,int versionCode){
		int result=-1;
		if(downLoadingMap==null)return result;
		else{	
			if(	downLoadingMap.containsKey(pkg_name)){
					if(downLoadingMap.get(pkg_name).v_code==versionCode)
					result=downLoadingMap.get(pkg_name).percent_progress;}}
		return result;}

	
	/**
	 *  这里传递的packagename 为格式化好的软件名字；filename也是有包名和版本号的——只有它适合做唯一标记；文件名最后的后缀名为".apk" ".cpk" ".tar.bz2" 等
	 * @param dloadurl
	 * @param download_dir
	 * @param file_suffix   (包名...) 记得带上  '.'
	 */
	public FileDownloader(String dloadurl,String download_dir,final String  package_name,final int v_code, String file_suffix){
		this.context =  Globals.context;
		if(manager==null){
			manager=(NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
			notifyId=0;}
		// The map is filled from the starter threads and read by queryCondition, so a concurrent
		// map is used.
		if(downLoadingMap==null)downLoadingMap=new ConcurrentHashMap<String,DownloadTask>();
		if(dloadurl!=null){
		if(download_dir==null)download_dir="download";
		// A relative name such as "apps" becomes the external storage path plus "/apps/", and a
		// null name falls back to "download".
		download_dir=Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+download_dir+"/";
		// Canonical paths resolve "..", so a name like "../x" that leads out of external storage
		// makes the constructor return with no notification and no download.
		if(!isWithin(Environment.getExternalStorageDirectory(),new File(download_dir)))return;
		if(!new File(download_dir).exists())new File(download_dir).mkdirs();
		if(file_suffix==null)file_suffix="";
		// download_dir already ends in "/", so the path holds a doubled separator, e.g.
		// ".../apps//com.a.b.3.apk" for package "com.a.b", version 3 and suffix ".apk"; the
		// canonical check below folds it away.
		final String path=download_dir+File.separator+ package_name+"."+v_code+file_suffix;
		final File saveFile=new File(path);
		if(!isWithin(new File(download_dir),saveFile))return;
	    // File.length() is 0 for a missing file, so a fresh download starts at byte 0 and a
	    // partial one continues where it stopped.
	    long startBytes= saveFile.length();		//取出本次下载的起始位置
		final Notification notification = new Notification(android.R.drawable.stat_sys_download, "", System.currentTimeMillis());
		RemoteViews remoteView=new RemoteViews(context.getPackageName(),R.layout.client_notifpd);
		remoteView.setProgressBar(R.id.client_pb,100, 0, false);
		remoteView.setTextViewText(R.id.client_download_title, "");	//标题，可改为其他
		remoteView.setTextViewText(R.id.client_have_download,"0" + "%");
		notification.contentView=remoteView;
		notification.contentIntent=PendingIntent.getActivity(context, 0, new Intent(), 0);
		notification.flags = Notification.FLAG_ONGOING_EVENT;
		// The id is taken before the counter moves on, so each download gets its own notification,
		// and later updates and the final cancel all address it.
		final int notifyid=notifyId;
		notifyId++;
        manager.notify(notifyid, notification);
        final long startbt=startBytes;
     
		// The task is registered only after execute is called, so queryCondition gives -1 for this
		// package until this thread has run.
		new Thread(){
			public void run(){
	 	        DownloadTask dt=new FileDownloader.DownloadTask(startbt, dloadurl, path, notification,package_name,v_code,notifyid);
	 	        dt.execute(REQUEST_PROPERTIES);
	 	        downLoadingMap.put(package_name,dt);
			}
		}.start();
		}
		System.out.println(" dload url： "+dloadurl);
	}

	/**
	 * Returns true when target equals base or lies below it; the separator added to the prefix
	 * keeps "/sdcard/app" from counting as inside "/sdcard/ap". An IOException from resolving
	 * either path gives false.
	 */
	private static boolean isWithin(File base,File target){
		try{
			String basePath=base.getCanonicalPath();
			String targetPath=target.getCanonicalPath();
			if(targetPath.equals(basePath))return true;
			String prefix=basePath.endsWith(File.separator)?basePath:basePath+File.separator;
			return targetPath.startsWith(prefix);
		}catch(IOException e){
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Handles one resumable transfer; queryCondition reads percent_progress from other threads,
	 * and it ends at 100 or -2.
	 */
	class DownloadTask extends AsyncTask<String, Integer, String>{
		long startBytes;
		long totalBytes;
		/**
		 * Starts at startBytes, so the bytes already on disk count toward the shown percentage.
		 */
		long downloadedBytes;
		String urlStr;
		String fileName;
        int percent_progress;
        Timer timer;
        private Notification nf;
        String pkg_name;
        int v_code;
        int notifyId;
		public  DownloadTask(long startBytes,String url,String path,Notification notification,String pkg_name,int v_code,int notifyid){
			this.startBytes=startBytes;
			this.urlStr=url;
			this.fileName=path;
			this.percent_progress=0;
			downloadedBytes=startBytes;
			timer=new Timer();
			this.pkg_name = pkg_name;
			this.nf = notification;
			this.v_code = v_code;
			notifyId = notifyid;
		}
		
		@Override
		protected String doInBackground(String... params) {
			String result="";
			BufferedInputStream bis=null;
			RandomAccessFile raf=null;
			HttpURLConnection conn=null;
			try{
			// params[0] is the request-properties string, applied by setProperties to both this
			// size query and the ranged request; the constructor passes the REQUEST_PROPERTIES
			// constant.
			totalBytes=getTotalFileBytes(params[0]);		//取得需要下载文件的总大小
			if(totalBytes<=0)result="failed";	//大小未知或查询失败
			else{
				// When the file on disk is already as long as the remote size, no request is made
				// and the result is still "success".
				if(startBytes<totalBytes){
					URL url= new URL(urlStr);
					conn = (HttpURLConnection)url.openConnection();
					conn.setRequestProperty("User-Agent", "NetFox");
					// The server is asked for the bytes from startBytes onward, and the seek below
					// writes them at that same offset.
					conn.setRequestProperty("Range", "bytes="+startBytes+"-");
					setProperties(params[0],conn);
					conn.setDoInput(true);
					conn.connect();
					bis = new BufferedInputStream(conn.getInputStream());
					raf = new RandomAccessFile(fileName, "rw");
					raf.seek(startBytes);
					int c;
					byte[] b = new byte[1024*10];
					TimerTask task=new TimerTask(){

						@Override
						public void run() {
							// totalBytes is the whole file's length, so 512000 of 2048000 bytes
							// gives 25; the value goes both to the notification and to
							// percent_progress.
							int c=Double.valueOf((DownloadTask.this.downloadedBytes*1.0/DownloadTask.this.totalBytes)*100).intValue();
							DownloadTask.this.publishProgress(c);
							DownloadTask.this.percent_progress=c;
						}};
					//如果调用匿名类的方法，非final对象外部不能访问，而变化的数，也不能设置为final，故设置为类对象的属性
					timer.schedule(task,new Date(),2*1000);
					// The loop ends at end of stream or when the worker thread's interrupt flag is
					// set; either way the code below reports success.
					while((c = bis.read(b))!=-1&&!Thread.currentThread().isInterrupted()){
						raf.write(b, 0, c);
						downloadedBytes+=c;
					}
				timer.cancel();	
				}
			result="success";
			percent_progress=100;
			}
			}catch(Exception e){
				if(timer!=null)timer.cancel();
				e.printStackTrace();
				result="failed";
			}finally{
				timer.cancel();
				try{
					if(bis!=null)bis.close();
					if(raf!=null)raf.close();
				}catch(IOException e){e.printStackTrace();}
				if(conn!=null)conn.disconnect();
			}
			return result;		
	}
		/**
		 * Opens a separate unranged connection only to read Content-Length; an unknown length
		 * gives -1 and any exception gives 0, and doInBackground treats both as failure.
		 */
		private long getTotalFileBytes(String string){
			long size=0;
			try{
              URL url= new URL(urlStr);
			  HttpURLConnection conn = (HttpURLConnection)url.openConnection();
			  setProperties(string, conn);
			  conn.setDoInput(true);
			  conn.connect();
			  size = conn.getContentLength();
			  conn.disconnect();
			}catch(Exception e){e.printStackTrace();}
			return size;
		}
		//如果有信息，则设置RequestProperties
		//如果有多个RequProperties，格式为 key1=value1&key2=value2...,需要对value  URLEncoder.encode
		
		private void setProperties(String string,HttpURLConnection conn){
			if(string==null||string.trim().length()<=0)return;
			String[]strings=string.split("&");
			for(String string2:strings){
				// Pieces without exactly one "=" are skipped. The key keeps only the text after
				// its first ".", or all of it when there is none, and the value is URL-decoded, so
				// "h.Cookie=a%3Db" sets the header Cookie to "a=b".
				String[]ks=null;try{ks=string2.split("=");
				if(ks.length==2){
					string2=ks[0].substring(ks[0].indexOf(".")+1);
					conn.setRequestProperty(string2,URLDecoder.decode(ks[1],"UTF-8"));
					}
				}catch(Exception e){ e.printStackTrace();}				
			}
		}
		
       //更新通知栏状态
		@Override
		protected void onProgressUpdate(Integer... values) {	
			// AsyncTask calls this on the main thread with the value from publishProgress,
			// redrawing the bar and the percent text of this task's own notification.
			nf.contentView.setProgressBar(R.id.client_pb, 100, values[0], false);
			nf.contentView.setTextViewText(R.id.client_have_download, values[0]+"%");
			manager.notify(notifyId, nf);
			super.onProgressUpdate(values);
		}
		@Override
		protected void onPostExecute(String result) {			
			// Both outcomes remove the notification; the -2 lets queryCondition tell a failed task
			// from an unknown one, which gives -1.
			if("success".equals(result)){
				System.out.println("success  thread  to  load");
				percent_progress=100;
				Toast.makeText(context,R.string.client_down_over, Toast.LENGTH_SHORT).show();
			}
			else{
				percent_progress=-2;
				Toast.makeText(context,R.string.client_download_failed, Toast.LENGTH_SHORT).show();
			}
				manager.cancel(notifyId);				
				super.onPostExecute(result);
		}
	}//下载线程 线程结束
}
