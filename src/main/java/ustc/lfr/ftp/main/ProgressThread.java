/*
 * Prepares the Jetty home directory on a background thread and reports percentage progress to a
 * Handler. run creates the work, tmp, webapps, etc and contexts folders under
 * JettyUtil.__JETTY_DIR and copies three raw resources into etc. It then starts a second thread
 * that posts simulated progress while the root webapp is deleted and reinstalled from a raw war.
 * Finally it records the package versionCode through JettyUtil so that later update checks can
 * compare against it.
 */
package ustc.lfr.ftp.main;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.eclipse.jetty.util.IO;

import ustc.lfr.ftp.R;

class ProgressThread extends Thread {
	private static final String TAG = "Ustc-ProgressThread";

	// directory structure stuff
	public static final String __WORK_DIR = "work";
	public static final String __TMP_DIR = "tmp";
	public static final String __WEBAPP_DIR = "webapps";
	public static final String __ETC_DIR = "etc";
	public static final String __CONTEXTS_DIR = "contexts";

	public static String WAR_COMPLETED = "iswarinstalled";
	public static int WIFI_CONDITION =0 ;
	


	public static final int __SETUP_PROGRESS_DIALOG = 0;
	public static final int __SETUP_NOTDONE = 0;

	public static final int __SETUP_RUNNING = 1;

	public static final int __SETUP_DONE = 2;

	private Context context;

	/**
	 * Receives every progress message, both from this thread and from the inner thread started in
	 * run.
	 */
	private Handler _handler;

	public ProgressThread( Context ctx, Handler h ) {
		_handler = h;
		context = ctx;

	}

	/**
	 * Delivers the value in the message's data Bundle under the key "prog". obtainMessage binds
	 * the message to this handler, so it is handled on the handler's own thread. Messages from the
	 * two sending threads interleave in the order they are sent.
	 */
	public void sendProgressUpdate( int prog ) {
		Message msg = _handler.obtainMessage( );
		Bundle b = new Bundle( );
		b.putInt( "prog", prog );
		msg.setData( b );
		_handler.sendMessage( msg );
	}

	public void run( ) {
		// set up jetty stuff
		// make sure console directory exists has proper files
		File jettyDir = JettyUtil.__JETTY_DIR;
		// The mkdirs result is only logged, and run carries on whether or not the directory was
		// created.
		if( !jettyDir.exists( ) ) {
			boolean result = jettyDir.mkdirs( );
			Log.i( TAG, "Made " + JettyUtil.__JETTY_DIR + ": " + result );

		} else {
			  System.out.println("TAG,__JETTY_DIR  exists");
				// The .update marker is only logged and does not change what run does next.
				File tag = new File(jettyDir, ".update");
				if (tag.exists())
				{
				 Log.i( TAG, "Always Update tag found " + tag );
				
				}
			
		}

		sendProgressUpdate( 10 );
		File workDir = new File( jettyDir, __WORK_DIR );
		if( !workDir.exists( ) ) {
			boolean result = workDir.mkdirs( );
			Log.i( TAG, "Made " + workDir + ": " + result );
		} else
			Log.i( TAG, workDir + " exists" );
		File tmpDir = new File( jettyDir, __TMP_DIR );
		if( !tmpDir.exists( ) ) {
			boolean result = tmpDir.mkdirs( );
			Log.i( TAG, "Made " + tmpDir + ": " + result );
		} else
			Log.i( TAG, tmpDir + " exists" );

		File webappsDir = new File( jettyDir, __WEBAPP_DIR );
		if( !webappsDir.exists( ) ) {
			boolean result = webappsDir.mkdirs( );
			Log.i( TAG, "Made " + webappsDir + ": " + result );
		} else
			Log.i( TAG, webappsDir + " exists" );

		File etcDir = new File( jettyDir, __ETC_DIR );
		if( !etcDir.exists( ) ) {
			boolean result = etcDir.mkdirs( );
			Log.i( TAG, "Made " + etcDir + ": " + result );
		} else
			Log.i( TAG, etcDir + " exists" );

		sendProgressUpdate( 15 );

		// create webdefault.xml in ${jetty.home}/etc
		File webdefaults = new File( etcDir, "webdefault.xml" );
		InputStream is = null;
		OutputStream os = null;
		// The copy overwrites any existing webdefault.xml. On failure the error is logged and
		// setup continues. The streams are closed after the try, whatever the outcome.
		try {
			is = context.getResources( ).openRawResource( R.raw.webdefault );

			os = new FileOutputStream( webdefaults );
			IO.copy( is, os );

			Log.i( TAG, "Loaded webdefault.xml" );
		} catch( Exception e ) {
			Log.e( TAG, "Error loading webdefault.xml", e );
		}
		IO.close( is );
		IO.close( os );

		sendProgressUpdate( 18 );

		// create realm.properties in ${jetty.home}/etc
		File realm = new File( etcDir, "realm.properties" );
		is = null;
		os = null;
		// Same pattern as webdefault.xml: a failed copy is logged, and the following steps still
		// run.
		try {
			is = context.getResources( ).openRawResource( R.raw.realm_properties );

			os = new FileOutputStream( realm );
			IO.copy( is, os );

			Log.i( TAG, "Loaded realm.properties" );
		} catch( Exception e ) {
			Log.e( TAG, "Error loading realm.propeties", e );
		}
		IO.close( is );
		IO.close( os );

		sendProgressUpdate( 25 );

		// create keystore in ${jetty.home}/etc
		File keystore = new File( etcDir, "keystore" );
		is = null;
		os = null;
		try {
			is = context.getResources( ).openRawResource( R.raw.keystore );

			os = new FileOutputStream( keystore );
			IO.copy( is, os );

			Log.i( TAG, "Loaded keystore" );
		} catch( Exception e ) {
			Log.e( TAG, "Error loading keystore", e );
		}
		IO.close( is );
		IO.close( os );
		sendProgressUpdate( 27 );
		// create dir for context xml files in ${jetty.home}
		File contextsDir = new File( jettyDir, __CONTEXTS_DIR );
		if( !contextsDir.exists( ) ) {
			boolean result = contextsDir.mkdirs( );
			Log.i( TAG, "Made " + contextsDir + ": " + result );
		} else
			Log.i( TAG, contextsDir + " exists" );

		sendProgressUpdate( 30 );

					// report simulated progress while the webapp is being installed
					new Thread() {
						public void run() {

							try {
							System.out.println("Thread started for Sam");
								for (int i = 0; i < 35; i++) {
									int prog = 2 * i + 30
											+ (int) (Math.random() * 2.0);
									sendProgressUpdate(prog);
									sleep(250);
								}
								System.out.println("Thread finished for Sam");

							} catch (Exception ex) {
							}
						};
					}.start();

				
			System.out.println(" comes delete");
			// This delete-then-install runs on every call to run, whether or not
			// JettyUtil.isUpdateNeeded reported an update.
			Installer.deleteWebapp( new File( webappsDir, "root" ) );
				System.out.println(" comes install");
			Log.i( TAG, "Cleaned console webapp for update" );
			// Unlike the etc copies, this is outside a try, so an exception here ends run before
			// progress 99 and before the version is stored.
			InputStream warstream = context.getResources( ).openRawResource( R.raw.root );
			
			System.out.println("Install started for Sam");

			Installer.install( warstream, "/root", webappsDir, "root", false );
				System.out.println("Install finished for Sam");
		
			sendProgressUpdate( 99 );

				Log.i( TAG, "Loaded console webapp" );

			
			// Writes the running package's versionCode to version.code, which
			// JettyUtil.isUpdateNeeded compares against. If the lookup throws, only a warning is
			// logged and no version is written.
			try {
				PackageInfo pi = context.getPackageManager( ).getPackageInfo( context.getPackageName( ), 0 );
				if( pi != null ) {
					JettyUtil.setStoredJettyVersion( pi.versionCode );
				}
			} catch( Exception e ) {
				Log.w( TAG, "Unable to get PackageInfo for i-jetty" );
			}
		

		// Sent once the install and the version write have finished.
		sendProgressUpdate( 100 );

	}

}
