package ustc.lfr.ftp.main;

import android.content.pm.PackageInfo;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import ustc.lfr.ftp.Globals;

/**
 * Static helpers for the folder on external storage and its version.code file, which records the
 * app versionCode that last set the folder up.
 */
public class JettyUtil {
	// directory structure stuff
	public static final String __WORK_DIR = "work";
	public static final String __TMP_DIR = "tmp";
	public static final String __WEBAPP_DIR = "webapps";
	public static final String __ETC_DIR = "etc";
	public static final String __CONTEXTS_DIR = "contexts";
	public static final File __JETTY_DIR = new File( Environment.getExternalStorageDirectory( ), "Ustc" );

	private static final String TAG = "Ustc-JettyUtil";

	public static String WAR_COMPLETED = "iswarinstalled";

	public static final int __SETUP_PROGRESS_DIALOG = 0;
	public static final int __SETUP_NOTDONE = 0;

	public static final int __SETUP_RUNNING = 1;

	public static final int __SETUP_DONE = 2;

	/**
	 * Checks if an update is needed
	 * 
	 * @return true if an update is needed, false otherwise
	 */
	public static boolean isUpdateNeeded( ) {
		int version = JettyUtil.getStoredJettyVersion( );

		// An update is skipped only when all of these hold: a version is stored, WAR_COMPLETED is
		// true, and the installed versionCode is not newer than the stored one. A failure reading
		// package info counts as needing an update.
		if( version > 0 && MainActivity.preferences.getBoolean( WAR_COMPLETED, false ) ) {
			try {
				PackageInfo pi = Globals.context.getPackageManager( ).getPackageInfo( Globals.context.getPackageName( ), 0 );
				if( pi != null && pi.versionCode <= version ) {
					// Stored version is not older than the current one
					return false;
				}

			} catch( Exception e ) {
				// Nothing
			}

			return true;
		}
		return true;
	}

	/**
	 * Retrieves the version number of the installed jetty
	 * 
	 * @return -1 if no version has been installed or it can't be read, otherwise the stored number
	 */
	public static int getStoredJettyVersion( ) {
		if( !__JETTY_DIR.exists( ) ) {
			return -1;
		}

		File codeFile = new File( __JETTY_DIR, "version.code" );

		if( !codeFile.exists( ) ) {
			return -1;
		}

		int code = -1;
		ObjectInputStream ois = null;
		try {
			// The file is written with ObjectOutputStream in setStoredJettyVersion, so it must be
			// read back with ObjectInputStream. An unreadable or truncated file gives -1.
			ois = new ObjectInputStream( new FileInputStream( codeFile ) );
			code = ois.readInt( );
		} catch( Exception e ) {
			System.out.println( "Problem reading version.code" );
			code = -1;
		} finally {
			if( ois != null ) {
				try {
					ois.close( );
				} catch( Exception e ) {
					Log.d( TAG, "Error closing version.code input stream", e );
				}
			}
		}

		return code;
	}

	/**
	 * Writes a file with the newest version number
	 * 
	 * @param version the version number to store
	 */
	public static void setStoredJettyVersion( int version ) {
		System.out.println( " setStoredJettyVersion  version= " + version );
		// Nothing is written when the folder is missing, so callers must create it first. Until
		// then getStoredJettyVersion keeps returning -1.
		if( !__JETTY_DIR.exists( ) ) {
			return;
		}

		File codeFile = new File( __JETTY_DIR, "version.code" );

		ObjectOutputStream oos = null;
		try {
			oos = new ObjectOutputStream( new FileOutputStream( codeFile ) );
			oos.writeInt( version );
			oos.flush( );
		} catch( Exception e ) {
			Log.e( TAG, "Problem writing jetty version", e );
		} finally {
			if( oos != null ) {
				try {
					oos.close( );
				} catch( Exception e ) {
					Log.d( TAG, "Error closing version.code output stream", e );
				}
			}
		}
	}
}
