/*
 * Downloads a versioned war file over HTTP into the Jetty tmp directory and, on success, records
 * that version in the shared preferences so a later install step can pick it up. The constructor
 * keeps the version and starts the download at once. startDownload clears any earlier file of the
 * same name, and doDownload sends an asynchronous Jetty exchange whose callbacks stream the body
 * to disk. Each outcome is posted to mHandler, which stops the HttpClient on any non-progress
 * message and writes the version only on success.
 */
package ustc.lfr.ftp.main;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.mobclick.android.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.eclipse.jetty.client.ContentExchange;
import org.eclipse.jetty.client.HttpClient;
import org.eclipse.jetty.io.Buffer;

import ustc.lfr.ftp.Globals;

public class WarUpdate
{
	
	/**
	 * Message codes for mHandler; as constant values they can serve as case labels in its switch.
	 */
	public final int __MSG_DOWNLOAD_SUCCEEDED = 0;
	public final int __MSG_DOWNLOAD_FAILED = 1;
	public final int __MSG_PROGRESS = 2;
	/**
	 * Downloads land here as <version>.war, the same directory WarUtil.warinstall scans.
	 */
	private File tmpDir = new File(JettyUtil.__JETTY_DIR + "/tmp");
	private HttpClient client;
	 private int warVer;

	public WarUpdate(int version, String url)
	{

		// A null or blank URL leaves the object inert: no version is kept and no download starts.
		if (url==null||"".equals(url.trim())){
		
			
		 return; 
		}
		
		try{ 
			  warVer=version;
		// mHandler is set by an instance field initializer, so it already exists here even though
		// it is declared below the constructor.
		startDownload(version, url);
		}catch(Exception e1){
			
			System.out.println(" warUpdate error");
	 	}
		


	} 

	/**
	 * Start the download of the war at url, saved under its version number
	 * 
	 * @param version
	 * @param url
	 */
	public void startDownload(int version, String url)
	{

		System.out.println("    startDownload  from "+url);
		// For example, version 7 gives 7.war.
		String war = version + ".war";

		//make the temp dir where we download things to
		if (!tmpDir.exists())
		{
			tmpDir.mkdirs();

		}

		File warFile = new File(tmpDir, war);
		try
		{
			if (warFile.exists()) 
			{
				System.out.println("Jetty" + war + ": File exists");

				warFile.delete();//重复开始下载，删除原文件
			} 
				doDownload(url, warFile);
			
		} catch (Exception e)
		{
			System.out.println("Jetty" + "Error creating file " + war);
		}

	}
	
	  
	/**
	 * Perform the http download
	 * @param url
	 * @param warFile
	 */
	public void doDownload(String url,final File warFile)
	{
		System.out.println("   doDownload  from "+url);
		try
		{

			// The client is created once per WarUpdate and reused, with one connection per address
			// and heap buffers.
			if (client == null)
			{
				client = new HttpClient();
				client.setConnectorType(HttpClient.CONNECTOR_SOCKET);
				client.setMaxConnectionsPerAddress(1);
				client.setUseDirectBuffers(false);

			}
			if (!client.isRunning())
				client.start();
		} catch (Exception e)
		{
			System.out.println("Jetty" + "  Error starting client");
			mHandler.sendMessage(Message.obtain(mHandler, __MSG_DOWNLOAD_FAILED, "Failed to start client"));
			
			return;
		}

		// These callbacks run on the client's threads, not the caller's; each failure path closes
		// the file first so the partial download is released before the handler reacts.
		ContentExchange exchange = new ContentExchange()
		{
			private OutputStream _outputStream;
			private boolean _writeFailed;

			@Override
			protected void onResponseComplete() throws IOException
			{
				closeOutputStream();
				
				int status = getResponseStatus();
				// A write failure was already reported from onResponseContent, so it is not
				// reported again here; for example, status 404 with no write error sends FAILED
				// with "Bad status: 404".
				if (status == 200 && !_writeFailed) // get new file ok
				{
			       	mHandler.sendMessage(Message.obtain(mHandler, __MSG_DOWNLOAD_SUCCEEDED));

				} else if (!_writeFailed){
					Log.e("Jetty", "Bad status: " + getResponseStatus());
					mHandler.sendMessage(Message.obtain(mHandler, __MSG_DOWNLOAD_FAILED, "Bad status: " + getResponseStatus()));


				}
			}

			@Override
			protected void onConnectionFailed(Throwable ex)
			{
				closeOutputStream();
				 mHandler.sendMessage(Message.obtain(mHandler, __MSG_DOWNLOAD_FAILED, "Connection failed"));
				Log.e("Jetty", "Connection fail", ex);
				super.onConnectionFailed(ex);
			}

			@Override
			protected void onException(Throwable ex)
			{
				closeOutputStream();
				mHandler.sendMessage(Message.obtain(mHandler, __MSG_DOWNLOAD_FAILED, "Exception"));
				Log.e("Jetty", "Error on ustc.lfr.download", ex);
				super.onException(ex);
			}

			@Override
			protected void onExpire()
			{
				closeOutputStream();
				mHandler.sendMessage(Message.obtain(mHandler, __MSG_DOWNLOAD_FAILED, "Expired"));
				Log.e("Jetty", "Expired: " + url);
				super.onExpire();
			}

			@Override
			protected void onResponseContent(Buffer content) throws IOException
			{
				try
				{
					OutputStream os = getOutputStream();
					content.writeTo(os);
				} catch (Exception e)
				{
					Log.e("Jetty", "Error reading content", e);
					_writeFailed = true;
					mHandler.sendMessage(Message.obtain(mHandler, __MSG_DOWNLOAD_FAILED, "Exception"));
				}
			}

			// The file is opened lazily on the first content chunk, so a response with no body
			// never creates it.
			protected OutputStream getOutputStream() throws IOException
			{
				if (_outputStream == null)
				{
					_outputStream = new FileOutputStream(warFile);
				}

				return _outputStream;
			}

			protected void closeOutputStream()
			{
				try
				{
					if (_outputStream != null)
					{
						_outputStream.close();
					}
				} catch (IOException e)
				{
					Log.e("Jetty", "Error closing stream", e);
					mHandler.sendMessage(Message.obtain(mHandler, __MSG_DOWNLOAD_FAILED, "Exception"));
				}
			}
		};

		exchange.setURL(url);

		try
		{
			Log.i("Jetty", "Downloading " + url);
			// send returns before the download finishes; the result arrives later through the
			// callbacks above.
			client.send(exchange);
		} catch (Exception e)
		{
			Log.e("Jetty", "Download failed for " + url);
		}
	}
	
	/**
	 * Built with no explicit Looper, so messages are handled on the thread that created this
	 * WarUpdate, which must have one.
	 */
	private final Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// the download has ended, so its client and the client's threads are let go
			if (msg.what != __MSG_PROGRESS)
			{
				try
				{
					client.stop();
				} catch (Exception e)
				{
					System.out.println("Jetty" + "  Error stopping client");
				}
			}
			switch (msg.what)
			{
			case __MSG_DOWNLOAD_SUCCEEDED:
			{ 
							
				
				System.out.println("download succeed");
				// The stored version is what WarUtil.isWarUpdateNeeded later compares with the
				// installed Jetty version.
				MainActivity.editor.putInt(warVersion, warVer).commit();
			 
			 

				MobclickAgent.onEvent( Globals.context, "WarUpdate", Integer.toString(warVer) );

				
				break;
			}

			case __MSG_DOWNLOAD_FAILED: 
			{
				break;
			}

			
			
			case __MSG_PROGRESS:
			{
				break;
			}

			default:
			{
				Log.e("Jetty", "Unknown message id " + msg.what);
			}
			}
		}
	};
	
	
	/**
	 * Preference key shared with WarUtil for the downloaded but not yet installed war version.
	 */
	public static final String warVersion ="updateWarVersion";

}
