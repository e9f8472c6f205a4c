/*
 * Reacts to an update notice and installs a downloaded war. handleMessage reads a JSON notice with
 * a version and an update_url, and starts a WarUpdate when that version is newer than the
 * installed one. isWarUpdateNeeded reports the version that download recorded in preferences.
 * warinstall then finds <version>.war in the tmp directory on a background thread, replaces the
 * root webapp with it and reports progress to the caller's Handler.
 */
package ustc.lfr.ftp.main;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class WarUtil {
	  public static final int __SETUP_PROGRESS_DIALOG = 0;
	  public static final int __SETUP_NOTDONE = 0;
	  public static final int    __SETUP_RUNNING     = 1;
	    public static final int    __SETUP_DONE        = 2; 

	    private static final String   UPDATE_URL      = "update_url";
	    private static final String   VERSION_STRING     = "version";  
	   public static final String __CONSOLE_PWD_DEFAULT = "admin";
	   
	   
	   
	   
	   
	/**
	 * Invalid JSON, a missing key or a non-numeric version ends quietly with no download.
	 */
	public static void handleMessage(String message)
	{
		if (message == null)
			return;
			
		JSONObject json = null;
		try
		{
			json = new JSONObject(message);
		}
		catch (JSONException e)
		{
			return;
		}

		int version = 0;
		
		String update_url = null;
		try
		{
			version = json.getInt(VERSION_STRING);
			update_url = json.getString(UPDATE_URL);

			if (version > JettyUtil.getStoredJettyVersion()){
				
 				
				
				new WarUpdate(version, update_url);
				}

 		}
		catch (JSONException e)
		{
			e.printStackTrace();

		}

	 

		
	}
	
	/**
	 * Returns the recorded version only when it is above the installed one, else -1; for example,
	 * installed 3 and recorded 5 gives 5, while no recorded value (default -1) gives -1.
	 */
	public static int isWarUpdateNeeded(){
		
		
	int recordedWarversion=	MainActivity.preferences.getInt(WarUpdate.warVersion,-1);
		
				 if(JettyUtil.getStoredJettyVersion() < recordedWarversion) {
					
					System.out.println("war need update "+recordedWarversion);
				return  recordedWarversion;
				}
				else 
					
					return -1;
	}
	
	
	/**
	 * Returns true at once; the outcome is seen only through progress messages, each carrying an
	 * int under "prog", and 100 is sent whichever way the thread ends.
	 */
	public static  boolean warinstall(final Context context, final Handler handler, final int warVersion)
	{
		new Thread()
		{
			private Handler _handler = handler;
			public void sendProgressUpdate(int prog)
			{
				Message msg = _handler.obtainMessage();

				Bundle b = new Bundle();
				b.putInt("prog", prog);
				msg.setData(b);
				_handler.sendMessage(msg);
			}
			
			
			@Override
			public void run()
			{
				//Install the downloaded war from the tmp dir in jetty
				try
				{
					
					
					File tmpDir = new File(JettyUtil.__JETTY_DIR + "/tmp");
					File war = null;
					sendProgressUpdate(10);
					
					// listFiles returns null when the directory is missing, which throws here and
					// ends in the catch with progress 100.
					for(File aFile:tmpDir.listFiles()){
						
						if (!aFile.getName().endsWith("war"))
						continue;
						
						
						// The part of the name before .war is the version, so 12.war gives 12; a
						// name ending in war without that form throws and goes to the catch.
						int version=Integer.parseInt(aFile.getName().substring(0,aFile.getName().indexOf(".war"))); //暂时只支持一个新版本
						
						if(version==warVersion && (version>JettyUtil.getStoredJettyVersion()))  //如果更新war文件不高于系统中的版本，则选择系统中的war
						{
						war=aFile;
						
						sendProgressUpdate(23);
						break;
						}
					}

					
					
					//Only do the install if the war was obtained and its version > than the stored jetty version
					if (war != null )
					{
						
						System.out.println("warUitl install started");
						
						File rootWebapp = new File(JettyUtil.__JETTY_DIR + "/webapps/root");
						sendProgressUpdate(25);
						
						// The old root webapp is removed before the new war is unpacked into the
						// same place.
						Installer.deleteWebapp(rootWebapp);
						sendProgressUpdate(30);
						
						
						
						     Thread fakeProgress = new Thread(){
						     public void run(){
						    	 
						    	   
						    	    //make a fake thread to show the reading of installation  after deleting the old war.
									try {
										System.out.println("Thread started for Lyon");
										// Thirty-five steps, one every 250 ms, take about 9
										// seconds and give 30 + 2i plus 0 or 1, so values run from
										// 30 up to at most 99.
										for (int i = 0; i < 35; i++) {
											sendProgressUpdate(30+2 * i + (int) (Math.random()*2));
											Thread.sleep(250);
										}
										
										System.out.println("Thread finished for Lyon");
									}

									catch (Exception e) {
									}
								
						    	 
						    	 
						     };};
						     fakeProgress.start();

							
						
						
						

							File webappDir = new File (JettyUtil.__JETTY_DIR+"/webapps");
							Installer.install(war ,"" , webappDir , "root",true);
							
							// Recording the version after the install stops this war from passing
							// the version check above again.
							JettyUtil.setStoredJettyVersion(warVersion);

							// the fake progress ends first, so that no lower value follows 100
							fakeProgress.interrupt();
							fakeProgress.join();
							sendProgressUpdate(100);
							return;
						
					}
					sendProgressUpdate(100);
				 
 				}
				catch (Exception e)
				{
					System.out.println ("Jetty" +"Bad resource");
				 
					sendProgressUpdate(100);
				}
			}
		}.start();
		
		
		   
 


return true;
	}

 
	
	

}
