/*
 * Records app usage on the device and uploads it to a log server. Callers get one shared instance
 * from getInstance, whose init builds the upload URL and, when a network is connected, starts a
 * background thread that uploads the step and event logs and sends device information once.
 * logEvent and logUserStep append semicolon-terminated, comma-separated records to event.txt and
 * step.txt in the app files directory. Each upload merges any existing protobuf LogBook from a
 * .dat file, appends one UserLog, writes and zips it, and posts the zip. The text log is deleted
 * only after a successful post.
 */
package com.cynotro.tools.client.log;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.cynotro.tools.client.EnvInfo;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances come from getInstance, which runs init exactly once; the Activity base class is not
 * used by any code shown here.
 */
public class LogUtils extends Activity {

	private static LogUtils instance;
	/**
	 * Holds the application context rather than the caller's, because the singleton outlives any
	 * single screen.
	 */
	private Context context;
	private EnvInfo envInfo;

	SharedPreferences sp;
	private String eventLogName = "event.txt";
	private String stepLogName = "step.txt";
	/**
	 * Suffix added to the last record written once a log passes LOG_MAX_SIZE, so the server can
	 * see where recording stopped.
	 */
	private String exceedMaxSize="exceedMaxSize";
	private File storeEventFile;
	private File storeIdFile;

	private File fileId;
	private File fileEvent;

	/**
	 * 51200 bytes, checked against the file length before each append, so a log can end up one
	 * record over this size.
	 */
	private static final int LOG_MAX_SIZE = 50 * 1024;
	/**
	 * Static and extended in place by init with package and IMEI query parameters; getInstance
	 * ensures that happens once per process.
	 */
	private static String uploadProtobufUrl = "http://log.example/AlLlogReceive/logreceive";
	/**
	 * These mirror the isStepFileFull and isEventFileFull preferences, and while true the matching
	 * log method drops records. They start false and are loaded from preferences only inside
	 * init's upload thread.
	 */
	private boolean isStepFileFull;
	private boolean isEventFileFull;
	/**
	 * One parsed record of event.txt, all as text: acc is the leading "1" written by logEvent and
	 * date is epoch seconds.
	 */
	class Event {
		public String acc;
		public String date;
		public String id;
		public String label;
	}
	protected LogUtils() {
	}
	/**
	 * Needs a non-null context; getInstance is the intended caller. Uploads run on a new thread so
	 * the caller is not blocked by network I/O.
	 */
	public  void init(Context ct){    
		context = ct.getApplicationContext();
		envInfo=EnvInfo.getEnvInfo(context);
		// Appends to the static field, so every further init call would append the query
		// parameters again.
		uploadProtobufUrl=uploadProtobufUrl+"?productpackage="+envInfo.getPkgName()+"&appimei="+envInfo.getImei();
		sp=context.getSharedPreferences("log_pref",Context.MODE_PRIVATE);
		
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkinfo = manager.getActiveNetworkInfo();
		
		// With no usable network nothing is sent this session; records keep accumulating until a
		// later init finds a connection.
		if (networkinfo == null || !networkinfo.isConnected()||!networkinfo.isAvailable()) {
			
		}else{
			new Thread(new Runnable() {
				public void run() {
					// An eight-digit day stamp, compared against the stored send dates so each log
					// is uploaded successfully at most once per calendar day.
					SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMdd");
					String todayDate=sdf.format(new Date());
					sp=context.getSharedPreferences("log_pref",Context.MODE_PRIVATE);
					isStepFileFull = sp.getBoolean("isStepFileFull", false);
					isEventFileFull = sp.getBoolean("isEventFileFull", false);
					
					String stepLogSendDate=sp.getString("stepLogSendDate", "");
					// Only a successful upload stores today's date and clears the full flag, so a
					// failed upload is retried on the next init.
					if(todayDate.equals(stepLogSendDate)){
					
					}else{
						boolean result=sendUserStepLog();
						if(result){
							isStepFileFull = false;
							sp.edit().putString("stepLogSendDate", todayDate).putBoolean("isStepFileFull", false).commit();
						}
					}
					String eventLogSendDate=sp.getString("eventLogSendDate", "");
					if(todayDate.equals(eventLogSendDate)){
						
					}else{
						boolean result=sendUserEventLog();
						if(result){
							isEventFileFull = false;
							sp.edit().putString("eventLogSendDate", todayDate).putBoolean("isEventFileFull", false).commit();
						}
					}
					// Device info is sent until one upload succeeds, then never again while the
					// preference stays set.
					boolean hasSendInfo = sp.getBoolean("hasSendInfo", false);
					if (!hasSendInfo) {
						boolean result = sendUserInfoLog();
						if(result){
							sp.edit().putBoolean("hasSendInfo", true).commit();
						}
					}
				}
			}).start();
		}
		
	}

	/**
	 * Appends one record "1,<epoch seconds>,<event_id>,<label>;" to event.txt, with no newline, so
	 * the whole log stays on one line.
	 */
	public void logEvent(String event_id, String label) {
		try {
			storeEventFile = new File(context.getFilesDir().getAbsolutePath()+ "/" + eventLogName);
			createFile(storeEventFile);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If creation failed, exists() is false and the record is silently dropped, as it is once
		// the file is marked full.
		if (storeEventFile.exists()&&!isEventFileFull) {
			BufferedWriter bw = null;
			try {
				bw = new BufferedWriter(new OutputStreamWriter(context
						.openFileOutput(eventLogName,
								Context.MODE_APPEND)));
				// the separators of a record are taken out of its fields, so that it reads back as four
				event_id = String.valueOf(event_id).replaceAll("[,;]", "_");
				// String.valueOf turns a null argument into the text null instead of throwing.
				label = String.valueOf(label).replaceAll("[,;]", "_");
				StringBuilder sb = new StringBuilder();
				// The size is checked before this record is added. For example, a 51,190-byte file
				// still takes a plain record and passes 51200; the next call writes the tagged
				// record and sets the full flag.
				if (storeEventFile.length() <= LOG_MAX_SIZE) {
					sb.append("1").append(",")
					.append(System.currentTimeMillis() / 1000).append(",")
					.append(event_id).append(",").append(label)
					.append(";");
				}else {
					sb.append("1").append(",")
					.append(System.currentTimeMillis() / 1000).append(",")
					.append(event_id).append(",").append(label)
					.append("_").append(exceedMaxSize)
					.append(";");
					isEventFileFull=true;
					// Persisted so recording stays stopped across restarts until init clears the
					// flag after a successful upload.
					sp.edit().putBoolean("isEventFileFull", true).commit();
				}

				
				bw.write(sb.toString());
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (bw != null) {
					try {
						bw.close();
					} catch (IOException e2) {
						e2.printStackTrace();
					}
				}
			}
			
		} else {
			
		}

	}

	/**
	 * Appends "<step>,<epoch seconds>,<top activity>;" to step.txt. Unlike logEvent, the step text
	 * is written exactly as given.
	 */
	public void logUserStep(String step) {
		try {
			storeIdFile = new File(context.getFilesDir().getAbsolutePath()+ "/" + stepLogName);
			createFile(storeIdFile);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (storeIdFile.exists()&&!isStepFileFull) {
			BufferedWriter bw = null;
			try {

				bw = new BufferedWriter(new OutputStreamWriter(context
						.openFileOutput(stepLogName,
								Context.MODE_APPEND)));
				StringBuilder sb = new StringBuilder();
				
				
				if (storeIdFile.length() <= LOG_MAX_SIZE) {
					sb	.append(step).append(",")
					.append(System.currentTimeMillis() / 1000).append(",")
					.append(getActivityName(context)).append(";");
				}else {
					// Here the size tag goes on the step field, the first field, not the last one.
					sb	.append(step).append("_").append(exceedMaxSize).append(",")
					.append(System.currentTimeMillis() / 1000).append(",")
					.append(getActivityName(context)).append(";");
					isStepFileFull=true;
					sp.edit().putBoolean("isStepFileFull", true).commit();
				}
				
				bw.write(sb.toString());
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (bw != null) {
					try {
						bw.close();
					} catch (IOException e2) {
						e2.printStackTrace();
					}
				}
			}
			
		} else {
		}

		
	}

	/**
	 * Returns the short class name of the top activity in the most recent running task;
	 * ComponentName gives a leading dot when the class is inside the package.
	 */
	private String getActivityName(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ComponentName name = am.getRunningTasks(1).get(0).topActivity;
		return name.getShortClassName();
	}

	/**
	 * IOException is printed and swallowed, so callers check exists() afterwards instead of
	 * relying on this call.
	 */
	private void createFile(File file) {
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}
	
	private void deleteFile(File file) {
		try {
			if (file.exists()) {
				file.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Returns the three device identifiers as a JSON string, or null if the JSON could not be
	 * built.
	 */
	public String getUserId_2() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("imei", envInfo.getImei());
			jsonObject.put("imsi", envInfo.getImsi());
			jsonObject.put("mac", envInfo.getMac());
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}

		return jsonObject.toString();
	}
	/**
	 * Synchronized so that concurrent first calls create only one instance; once the instance
	 * exists, the context argument is ignored.
	 */
	public static synchronized LogUtils getInstance(Context context) {
		if (instance == null) {
			instance = new LogUtils();
			instance.init(context);
		}
		return instance;
	}
	
    /**
     * Builds info.dat from any LogBook already in it plus a fresh device-info UserLog, zips it to
     * info_z.zip and posts it. Returns whether the post reported success.
     */
    public synchronized boolean sendUserInfoLog(){
    	
    	 boolean uploadOk = false;
	 	  FileInputStream input = null;
          FileOutputStream output = null;
          
          String fileInfoName = "info.dat";
		  String infoZipName = "info_z.zip";

	 	  try {
			File fileInfo = null;
			File info_z = new File(context.getFilesDir().getAbsolutePath() + "/" + infoZipName);
			// The zip file is created empty first so the exists() check below passes before
			// ZipFile writes to it.
			createFile(info_z);		
			fileInfo = new File(context.getFilesDir().getAbsolutePath() + "/" + fileInfoName);
			createFile(fileInfo);

			AddLogToProtobuf.LogBook.Builder logBook = AddLogToProtobuf.LogBook.newBuilder();
			input = new FileInputStream(fileInfo);
			// A newly created empty file merges as an empty LogBook, so the book normally holds
			// just the entry added next.
			logBook.mergeFrom(input);
			input.close();
			logBook.addUserLog(clientInfoProtobuf());
			
			
				output = new FileOutputStream(fileInfo);
				logBook.build().writeTo(output);
				output.close();
			
			
			/*
			 * 压缩数据包
			 */
			if(info_z.exists()){
				new ZipFile(context, fileInfoName, infoZipName, 1024);
				
				uploadOk = UploadZipFile.uploadFile(info_z.toString(), uploadProtobufUrl);
				
				// Both the zip and info.dat are deleted whatever the upload result, so a failed
				// send rebuilds fresh info on the next attempt.
				deleteFile(info_z);	     
			}
			deleteFile(fileInfo);
		  } catch (Exception e) {
			e.printStackTrace();
		  }finally{
			  try {
				if(input!=null){
					input.close();
				}
				if(output!=null){
					output.close();
				}
				} catch (IOException e) {
					e.printStackTrace();
				}
		  }
    	return uploadOk;
    }
    /**
     * Collects model, network, operator, OS and SIM details, substituting "unknown" where a value
     * is null, together with the EnvInfo identifiers.
     */
    private AddLogToProtobuf.UserLog clientInfoProtobuf() throws IOException {
		String versionName = envInfo.getVersionCode()+"";

		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
			String phone_type = android.os.Build.MODEL==null? "unknown":android.os.Build.MODEL;//手机型号

			String net_type;//网络类型
			// Types not listed here are recorded by their numeric code, for example LTE (13)
			// becomes "Invalid13".
			if( tm.getNetworkType() == tm.NETWORK_TYPE_CDMA)
				net_type = "CDMA";
			else if( tm.getNetworkType() == tm.NETWORK_TYPE_EDGE)
				net_type = "EDGE";
			else if( tm.getNetworkType() == tm.NETWORK_TYPE_EVDO_0)
				net_type = "EVDO_0";
			else if( tm.getNetworkType() == tm.NETWORK_TYPE_EVDO_A)
				net_type = "EVDO_A";
			else if( tm.getNetworkType() == tm.NETWORK_TYPE_GPRS)
				net_type = "GPRS";
			else if( tm.getNetworkType() == tm.NETWORK_TYPE_UMTS)
				net_type = "UMTS";
			else if( tm.getNetworkType() == tm.NETWORK_TYPE_UNKNOWN)
				net_type = "UNKNOWN";
			else if( tm.getNetworkType() == tm.NETWORK_TYPE_1xRTT)
				net_type = "1xRTT";
			else
				net_type = "Invalid"+tm.getNetworkType();

			String mobile_num = tm.getNetworkOperator()==null? "unknown":tm.getNetworkOperator();//id
			String mobile_name = tm.getNetworkOperatorName()==null? "unknown":tm.getNetworkOperatorName();//运营商名字
			String android_version = android.os.Build.VERSION.RELEASE==null? "unknown":android.os.Build.VERSION.RELEASE;//系统版本号
			String sdk_version = android.os.Build.VERSION.SDK==null? "unknown":android.os.Build.VERSION.SDK;//sdk版本号

			String sim_country = tm.getSimCountryIso()==null? "unknown":tm.getSimCountryIso();//国家两个字母
			
			int sim_state = tm.getSimState();
			// Values outside 0 to 5 are reported as 0, the value of
			// TelephonyManager.SIM_STATE_UNKNOWN.
			if( sim_state<0 || sim_state>5)
				sim_state = 0;
			
			String software_code = android.os.Build.DISPLAY==null? "unknown":android.os.Build.DISPLAY;//版本号
			
			AddLogToProtobuf.UserLog.Builder userLog = AddLogToProtobuf.UserLog.newBuilder();
			AddLogToProtobuf.UserLog.UserId.Builder userId = AddLogToProtobuf.UserLog.UserId.newBuilder();
			userId.setAppKey(envInfo.getAppKey());
			userId.setImei(envInfo.getImei());
			userId.setImsi(envInfo.getImsi());
			userId.setMac(envInfo.getMac());
			userLog.setUserId(userId);
			
			AddLogToProtobuf.UserLog.UserInfo.Builder userInfo = AddLogToProtobuf.UserLog.UserInfo.newBuilder();
			userInfo.setAndroidVersion(android_version);
			userInfo.setDate(System.currentTimeMillis()/1000);
			userInfo.setMobileName(mobile_name);
			userInfo.setMobileNum(mobile_num);
			userInfo.setNetType(net_type);
			userInfo.setPhoneType(phone_type);
			userInfo.setSdkVersion(sdk_version);
			userInfo.setSimCountry(sim_country);
			userInfo.setSimState(sim_state+"");
			userInfo.setSoftwareCode(software_code);
			userInfo.setVersionName(versionName);
			userLog.setUserInfo(userInfo);
			
			return userLog.build();
	}
    
	/**
	 * Returns false without doing anything when event.txt does not exist. Otherwise it follows the
	 * same merge, zip and post steps as sendUserInfoLog.
	 */
	public synchronized boolean sendUserEventLog(){
	    boolean uploadEventOk = false;
	    try {
			storeEventFile = new File(context.getFilesDir().getAbsolutePath() + "/" + eventLogName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(storeEventFile.exists()){
		
			 File event_z = null;
		 	 FileInputStream input = null;
	         FileOutputStream output = null;
	         // Guards the zip and the upload, so a failed protobuf read or write never sends a
	         // partial book.
	         boolean built = false;
	         
	         String fileEventName = "event.dat";
			 String eventZipName = "event_z.zip";
			 
		 	 try {
		 		event_z= new File(context.getFilesDir().getAbsolutePath() + "/" + eventZipName);
				createFile(event_z);
				
				fileEvent = new File(context.getFilesDir().getAbsolutePath() + "/" + fileEventName);
				createFile(fileEvent);
		     } catch (Exception e) {
			   e.printStackTrace();
		     }
				
			  
			 try {
				 AddLogToProtobuf.LogBook.Builder logBook = AddLogToProtobuf.LogBook.newBuilder();
				 input = new FileInputStream(fileEvent);
				 logBook.mergeFrom(input);
				 input.close();
				 logBook.addUserLog(eventProtobuf());
				
					output = new FileOutputStream(fileEvent);
					logBook.build().writeTo(output);
					output.close();
					built = true;
				} catch (Exception e) {
					e.printStackTrace();
				}finally{
					try {
						if(input!=null){
							input.close();
						}
						if(output!=null){
							output.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				
			 /*
			  * 压缩数据包
			  */
			if(built && event_z.exists()){
				new ZipFile(context, fileEventName, eventZipName, 1024);

				uploadEventOk = UploadZipFile.uploadFile(event_z.toString(),uploadProtobufUrl);
				// event.txt is removed only after a confirmed post; the next logEvent recreates it
				// empty.
				if(uploadEventOk){
					deleteFile(storeEventFile);
				}
				deleteFile(event_z);	
			 }
				
			// event.dat is a scratch file and is deleted on every path that reaches here, success
			// or not.
			deleteFile(fileEvent);
		}
		 
		 return uploadEventOk;
	}
	/**
	 * Parses event.txt into one UserLog. With no parseable records the UserLog has neither a user
	 * id nor events, yet it is still added to the book.
	 */
	private AddLogToProtobuf.UserLog eventProtobuf() {
		try {
			storeEventFile = new File(context.getFilesDir().getAbsolutePath()+ "/" + eventLogName);
			createFile(storeEventFile);
			} catch (Exception e) {
				e.printStackTrace();
		}
		List<Event> storeEventList = null;
		FileInputStream fis = null;
		try {
			fis = context.openFileInput(eventLogName);
			storeEventList = loadEventFrom(fis);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		AddLogToProtobuf.UserLog.Builder userLog = AddLogToProtobuf.UserLog.newBuilder();
		if(storeEventList!=null&&storeEventList.size()>0){
			AddLogToProtobuf.UserLog.UserId.Builder userId = AddLogToProtobuf.UserLog.UserId.newBuilder();
			userId.setAppKey(envInfo.getAppKey());
			userId.setImei(envInfo.getImei());
			userId.setImsi(envInfo.getImsi());
			userId.setMac(envInfo.getMac());
			userLog.setUserId(userId);
			for (Event store : storeEventList) {		
				
				AddLogToProtobuf.UserLog.UserEvent.Builder userEvent = AddLogToProtobuf.UserLog.UserEvent.newBuilder();
				userEvent.setAcc(store.acc);

				String temp = store.date;
				try{
			       // A date that is not a number leaves the date unset, but the event is still
			       // added.
			       long b  = Long.parseLong(temp);
			       userEvent.setDate(b);
			       }catch(NumberFormatException e){
			    	   e.printStackTrace();
			       }
				
				userEvent.setEventId(store.id);
				userEvent.setLabel(store.label);
				// The step field is fixed to "onEvent" to tell event entries apart from step-log
				// entries that share the UserLog format.
				userEvent.setStep("onEvent");
				userLog.addUserEvent(userEvent);				
			}
		}
		
		return userLog.build();
	}

    /**
     * 向服务器发送StepActivity,获取从上次发送到本次发送期间的步骤以及跳转
     */
    public synchronized boolean sendUserStepLog(){
    	
    	boolean uploadIdOk = false;
	try {
			storeIdFile = new File(context.getFilesDir().getAbsolutePath()+ "/" + stepLogName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(storeIdFile.exists()){
			 File id_z = null;
			 String fileStepName = "step.dat";
			 String stepZipName = "step_z.zip";
			 
			 try {
				 fileId = new File(context.getFilesDir().getAbsolutePath() + "/" + fileStepName);
				 createFile(fileId);
				
				 id_z = new File(context.getFilesDir().getAbsolutePath() + "/" + stepZipName);
				 createFile(id_z);
			 } catch (Exception e) {
				 e.printStackTrace();
			 }
				 
			 FileInputStream input = null;
			 FileOutputStream output = null;
			 boolean built = false;
			 try {
				 AddLogToProtobuf.LogBook.Builder logBook = AddLogToProtobuf.LogBook.newBuilder();
				 input = new FileInputStream(fileId);
				 logBook.mergeFrom(input);
				 input.close();
				 logBook.addUserLog(idProtobuf());
					output = new FileOutputStream(fileId);
					logBook.build().writeTo(output);
					output.close();
					built = true;
				} catch (Exception e) {
					e.printStackTrace();
				}finally{
					try {
						if(input!=null){
							input.close();
						}
						if(output!=null){
							output.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				 /*
				  * 压缩数据包
				  */
				 if(built && id_z.exists()){
					 new ZipFile(context, fileStepName, stepZipName, 1024);
					 uploadIdOk = UploadZipFile.uploadFile(id_z.toString(),uploadProtobufUrl);	     
					 if(uploadIdOk){
						 // Deleting step.txt only on success keeps the records for the next day's
						 // attempt when the post fails.
						 deleteFile(storeIdFile);
					 }
					 deleteFile(id_z);	     
				 }
				 deleteFile(fileId);
		}else{
			
		}
		
		return uploadIdOk;
	}

    /**
     * Turns the records StoreIdManager reads from step.txt into UserTime entries under one
     * UserLog, adding the user id only when at least one record was read.
     */
    private AddLogToProtobuf.UserLog idProtobuf() {
		try {
			storeIdFile = new File(context.getFilesDir().getAbsolutePath() + "/" + stepLogName);
			createFile(storeIdFile);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		List<StoreId> storeIdList = null;
		FileInputStream fis = null;
		try {
			fis = context.openFileInput(stepLogName);
			storeIdList = StoreIdManager.loadFrom(fis);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		AddLogToProtobuf.UserLog.Builder userLog = AddLogToProtobuf.UserLog.newBuilder();
		if(storeIdList!=null&&storeIdList.size()>0){
			AddLogToProtobuf.UserLog.UserId.Builder userId = AddLogToProtobuf.UserLog.UserId.newBuilder();
			userId.setAppKey(envInfo.getAppKey());
			userId.setImei(envInfo.getImei());
			userId.setImsi(envInfo.getImsi());
			userId.setMac(envInfo.getMac());
			userLog.setUserId(userId);		

			for (StoreId store : storeIdList) {
				
				AddLogToProtobuf.UserLog.UserTime.Builder userTime = AddLogToProtobuf.UserLog.UserTime.newBuilder();
				
				String temp = store.getDate();
				try{
                   // As with events, an unparseable date leaves only that field unset.
                   long b  = Long.parseLong(temp);
                   userTime.setDate(b);
                   }catch(NumberFormatException e){
                	   e.printStackTrace();
                   }
				userTime.setStep(store.getStep());
				userTime.setActivity(store.getActivity());
				
				userLog.addUserTime(userTime);
			}
		}
		return userLog.build();
	}
     
	/**
	 * Reads only the first line, which holds the whole log because records end in ";" with no
	 * newline. Each record must split into exactly four fields, so "1,1700000000,login,home;" is
	 * kept, while "1,1700000000,login,;" is dropped because String.split removes the trailing
	 * empty string. Any exception returns the records parsed so far.
	 */
	public List<Event> loadEventFrom(InputStream is)   
    {  
        List<Event> storeList = new ArrayList<Event>();  
        BufferedReader br = null;  
        try  
        {  
            br = new BufferedReader(new InputStreamReader(is));  
            String str = br.readLine();  
            if (str != null)  
            {  
                Event store;  
  
                String[] storesStr = str.split(";");  
                for (String storeStr : storesStr)  
                {  
                    String[] detailInfo = storeStr.split(",");  
                    if (detailInfo.length == 4)  
                    {  
                        store = new Event();  
                        store.acc = detailInfo[0];  
                        store.date = detailInfo[1];  
                        store.id = detailInfo[2];  
                        store.label = detailInfo[3];  
                        storeList.add(store);  
                    }  
                }  
            }  
        } catch (Exception e)  
        {  
            e.printStackTrace();  
        }  
        finally  
        {  
            if (br != null)  
                try {  
                    br.close(); 
                } catch (IOException e) {  
                	e.printStackTrace();  
                }  
        }  
        return storeList;  
    }
}
