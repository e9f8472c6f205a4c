package com.velnolio.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.cynotro.tools.client.EnvInfo;
import com.cynotro.tools.client.R;
import com.cynotro.tools.client.update.CheckUpdate;
import com.cynotro.tools.client.utils.HttpUtils;
import com.cynotro.tools.client.utils.MemoryStatus;
import com.cynotro.tools.client.utils.XMLog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Service that downloads files in the background and shows progress in a notification.
 */
public class DownloadService extends Service{
	
	public static final String DOWN_URL = "url";
	public static final String DOWN_TITLE = "title";
	public static final String SAVE_FOLDER = "folder";
	public static final String REQUEST_PROPERTIES = "requestProperties";
	public static final String FILE_SUFFIX = "fileSuffix";
	public static final String DOWNLOAD_RES_ID = "resId";
	
	private static final String POST_RESULT_URL = "http://push.example:9080/operate/pushDownloadState";
	
	private static int connectionTimeout = 20000;
	private static int readTimeout = 20000;
	
	private NotificationManager manager;
	private Map<String, DownloadTask> downLoadingMap;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	
	@Override
	public void onCreate() {
		manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		downLoadingMap = new HashMap<String, DownloadTask>();
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try{
			Bundle bundle = intent.getExtras();
			if(bundle != null){
				String urlStr = bundle.getString(DOWN_URL);
				String folder = bundle.getString(SAVE_FOLDER);
			    String fileSuffix = bundle.getString(FILE_SUFFIX);
			    String notiTitle = bundle.getString(DOWN_TITLE);
			    String requestProperties = bundle.getString(REQUEST_PROPERTIES);
			    int resId = bundle.getInt(DOWNLOAD_RES_ID,-1);
			    XMLog.i("download-params:"+resId+" "+urlStr+" "+fileSuffix+" "+requestProperties);
				if(urlStr != null && MemoryStatus.externalMemoryAvailable()){
					folder = folder == null ? "download" : folder;
					folder = Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+folder+"/";
					File file = new File(folder);
					if(!file.exists()){
						file.mkdirs();
					}
					String fileName = folder + getMD5Pass(urlStr);
					if(fileSuffix != null){
						fileName += "."+fileSuffix;
					}
					long startBytes = new File(fileName).length();
					if(downLoadingMap.get(urlStr) == null){
						int icon = android.R.drawable.stat_sys_download;
						Notification not = new Notification(icon, "", System.currentTimeMillis());
						RemoteViews rv = new RemoteViews(getPackageName(), R.layout.client_notifpd);
						rv.setProgressBar(R.id.client_pb, 100, 0, false);
						if(notiTitle != null){
							rv.setTextViewText(R.id.client_download_title, notiTitle);
						}
						rv.setTextViewText(R.id.client_have_download, "0%");
						not.contentView = rv;
						PendingIntent pi = PendingIntent.getActivity(this, 0, new Intent(), 0);
						not.contentIntent = pi;
						
						int notifyId = (notiTitle != null ? notiTitle.hashCode() : urlStr.hashCode()) + 1;
						manager.notify(notifyId, not);
						DownloadTask newDownLoad = new DownloadTask(startBytes, urlStr, fileName, not, notifyId, resId);
						newDownLoad.execute(new String[]{requestProperties});
						downLoadingMap.put(urlStr, newDownLoad);
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return super.onStartCommand(intent, flags, startId);
	}
	
	@Override
	public void onDestroy() {
		CheckUpdate.isDownloading = false;
		super.onDestroy();
	}
	
	public String getMD5Pass(String pass) {	
		StringBuilder encodeStr = new StringBuilder();
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(pass.getBytes());
			byte[] digest = md.digest();
			for (int b : digest) {
				b = b < 0 ? b += 256 : b;
				if (b < 16) {
					encodeStr.append("0");
				}
				encodeStr.append(Integer.toHexString(b));
			}
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return encodeStr.toString();
	}
	
	class DownloadTask extends AsyncTask<String, Integer, String>{

		long  totalBytes;
		long startBytes;
		long downloadedBytes;
		String urlStr;
		String fileName;
		Timer timer;
		Notification nf;
		int notifyId;
		int resId;
		
		
		public DownloadTask(long startBytes, String urlStr, String fileName, Notification nf, int notifyId, int resId) {
			super();
			this.startBytes = startBytes;
			this.urlStr = urlStr;
			this.fileName = fileName;
			this.downloadedBytes = startBytes;
			this.timer = new Timer();
			this.nf = nf;
			this.notifyId = notifyId;
			this.resId = resId;
		}

		@Override
		protected String doInBackground(String... params) {
			String result;
			BufferedInputStream bis = null;
			RandomAccessFile raf = null;
			HttpURLConnection conn = null;
			try{
				totalBytes = getTotalFileBytes(params[0]);
				XMLog.i("length:", totalBytes+" "+startBytes);
				//大小未知或查询失败
				if(totalBytes <= 0){
					result = "failed";
				}else{
					if(startBytes < totalBytes){
						URL url = new URL(urlStr);
						conn = (HttpURLConnection) url.openConnection();
						conn.setConnectTimeout(connectionTimeout);
						conn.setReadTimeout(readTimeout);
						conn.setRequestProperty("User-Agent", "NetFox");//伪装浏览器
		                //设置续传
						conn.setRequestProperty("Range", "bytes="+startBytes+"-");
		                setProperties(params[0], conn);
		                conn.setDoInput(true);
		                conn.connect();
		                
		                //读取网络数据到本地
		                bis = new BufferedInputStream(conn.getInputStream());
		                raf = new RandomAccessFile(fileName, "rw");
		                raf.seek(startBytes);
		                
		                byte[] b = new byte[1024*10];
		                timer.schedule(new TimerTask() {
							@Override
							public void run() {
								int percent = Double.valueOf(downloadedBytes*1.0/totalBytes*100).intValue();
								publishProgress(percent);
							}
						}, new Date(), 2000);
		                int c = 0;
		                while((c = bis.read(b)) != -1){
		                	if(Thread.currentThread().isInterrupted()){
		                		break;
		                	}
		                	raf.write(b, 0, c);
		                	downloadedBytes += c;
		                	continue;
		                }
		                timer.cancel();
		                if(resId != -1){
		                	new Thread(new Runnable() {
								public void run() {
									try {
										Map<String, String> postParam = new HashMap<String, String>();
									 	postParam.put("resId", String.valueOf(resId));	
										postParam.put("mac", EnvInfo.getEnvInfo(DownloadService.this).getMac());
							        	postParam.put("imei", EnvInfo.getEnvInfo(DownloadService.this).getImei());
							        	postParam.put("imsi", EnvInfo.getEnvInfo(DownloadService.this).getImsi());
							        	postParam.put("pkgName", EnvInfo.getEnvInfo(DownloadService.this).getPkgName());
							        	postParam.put("pkgVersion", String.valueOf(EnvInfo.getEnvInfo(DownloadService.this).getVersionCode()));
							        	HttpUtils.getWebContentByPost(POST_RESULT_URL, postParam,connectionTimeout,readTimeout);
							        	XMLog.i("postParam:"+postParam.values());
									}catch(Exception e){
										e.printStackTrace();
									}
								}
		                	}).start();
		                }
					}
	           		result = "success";
	            }
			}catch(Exception e){
				if(timer != null){
					timer.cancel();
				}
				e.printStackTrace();
				result = "failed";
			}finally{
				timer.cancel();
				try{
					if(bis != null){
						bis.close();
					}
					if(raf != null){
						raf.close();
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				if(conn != null){
					conn.disconnect();
				}
			}
			return result;
		}
		
		private long getTotalFileBytes(String properties){
			long contentLength = 0;
			try{
				URL url = new URL(urlStr);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		        setProperties(properties,conn);
		        conn.setDoInput(true);
		        conn.connect();
		        contentLength = conn.getContentLength();
		        conn.disconnect();
			}catch(Exception e){
				e.printStackTrace();
				XMLog.i(urlStr,e.toString());
			}
			return contentLength;
		}
		
		private void setProperties(String properties,HttpURLConnection conn){
			if(properties != null && properties.trim().length() > 0){
				String[] props = properties.split("&");
				for(String prop:props){
					try{
						String[] propNameAndValue = prop.split("=");
						if(propNameAndValue.length == 2){
							String propName = propNameAndValue[0].substring(propNameAndValue[0].indexOf(".")+1);
							String propValue = URLDecoder.decode(propNameAndValue[1],"UTF-8");
							conn.setRequestProperty(propName, propValue);
						}
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			}
		}
		
		@Override
		protected void onProgressUpdate(Integer... values) {
		    nf.contentView.setProgressBar(R.id.client_pb, 100, values[0], false);
		    nf.contentView.setTextViewText(R.id.client_have_download, values[0]+"%");
		    manager.notify(notifyId, nf);
		    super.onProgressUpdate(values);
		}
		
		@Override
		protected void onPostExecute(String result) {
			XMLog.i(result);
			if("success".equals(result)){
				if(fileName.toLowerCase().contains("apk")){
					Intent installIntent = new Intent(Intent.ACTION_VIEW);
	                installIntent.setDataAndType(Uri.parse("file://" + fileName),"application/vnd.android.package-archive");
	                installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	                DownloadService.this.startActivity(installIntent);
				}
				// this task is still in the map, so stop when it is the only one left
				if(downLoadingMap == null || downLoadingMap.isEmpty()
						|| (downLoadingMap.size() == 1 && downLoadingMap.containsKey(urlStr))){
					DownloadService.this.stopSelf();
				}
				Toast.makeText(DownloadService.this, DownloadService.this.getString(R.string.client_down_over), Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(DownloadService.this, DownloadService.this.getString(R.string.client_download_failed), Toast.LENGTH_SHORT).show();
			}
			CheckUpdate.isDownloading = false;
			manager.cancel(notifyId);
			downLoadingMap.remove(urlStr);
			super.onPostExecute(result);
		}
		
	}

}
