package ustc.lfr.ftp.main;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.eclipse.jetty.util.IO;

/**
 * Unpacks a WAR into webapps/<name>, where IJettyService serves it, and removes an installed one.
 */
public class Installer {
	private static final String TAG = "Ustc-Installer";

	public static void deleteWebapp(File webappDir) {
		if (webappDir.exists()) {
			IO.delete(webappDir);
			Log.i(TAG, "Deleted " + webappDir);
		}
	}

	/**
	 * Unpacks the WAR stream into webappsDir/name and closes the stream. There is no file to delete,
	 * so deleteWar has nothing to act on here. A failure is thrown unchecked, so that it ends the
	 * setup before the version is stored.
	 */
	public static void install(InputStream warStream, String contextPath, File webappsDir, String name, boolean deleteWar) {
		File webappDir = new File(webappsDir, name);
		ZipInputStream zip = new ZipInputStream(warStream);
		try {
			ZipEntry entry;
			while ((entry = zip.getNextEntry()) != null) {
				File target = new File(webappDir, entry.getName());
				if (entry.isDirectory()) {
					target.mkdirs();
					continue;
				}
				target.getParentFile().mkdirs();
				OutputStream out = new FileOutputStream(target);
				try {
					IO.copy(zip, out);
				} finally {
					out.close();
				}
			}
			zip.close();
		} catch (IOException e) {
			throw new RuntimeException("Install of " + name + " failed", e);
		}
		Log.i(TAG, "Installed " + name + " for context " + contextPath);
	}

	/**
	 * Unpacks the WAR file, then deletes it when deleteWar is true.
	 */
	public static void install(File war, String contextPath, File webappsDir, String name, boolean deleteWar) throws IOException {
		install(new FileInputStream(war), contextPath, webappsDir, name, deleteWar);
		if (deleteWar) {
			war.delete();
		}
	}
}
