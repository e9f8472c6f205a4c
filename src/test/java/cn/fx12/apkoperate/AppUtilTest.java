/*
 * Robolectric tests for AppUtil and its helpers, run on mounted shadow storage with a package
 * installed through the shadow package manager. setUp clears AppUtil's static context and package
 * manager by reflection, so each test makes it read Globals again. install writes a 1000-byte APK
 * and a 234-byte data file, so the package has known sizes. The tests cover the app-info cache
 * keyed by version code, the size store and its threading, icon export as PNG, the install and
 * uninstall intents, and zipping files into the tmp folder.
 */
package cn.fx12.apkoperate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Enumeration;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ustc.lfr.ftp.Device;
import ustc.lfr.ftp.Globals;

@RunWith(RobolectricTestRunner.class)
public class AppUtilTest {
	private static final String PKG = "org.example.demo";
	private File sd;

	@Before
	public void setUp() throws Exception {
		// Storage must be mounted before the external directory is read, since every file below is
		// created under it.
		Device.mountStorage();
		sd = Environment.getExternalStorageDirectory();
		Globals.context = Device.app();
		// a new process: AppUtil takes its context and package manager from Globals again
		for (String name : new String[] { "context", "packageManager" }) {
			Field field = AppUtil.class.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, null);
		}
	}

	/**
	 * Creates the parent folders and writes length zero bytes, giving a file of known size.
	 */
	private File fileOf(String path, int length) throws Exception {
		File file = new File(sd, path);
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		out.write(new byte[length]);
		out.close();
		return file;
	}

	private void install(String label, int versionCode) throws Exception {
		// The version name is v plus the code, so install("Demo", 1) yields v1.
		install(label, "v" + versionCode, versionCode);
	}

	private void install(String label, String versionName, int versionCode) throws Exception {
		PackageInfo info = new PackageInfo();
		info.packageName = PKG;
		info.versionName = versionName;
		info.versionCode = versionCode;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = PKG;
		info.applicationInfo.nonLocalizedLabel = label;
		// The APK is 1000 bytes and the data folder holds a 234-byte file;
		// sizeIsStoredForThePackage expects their sum, 1234.
		info.applicationInfo.sourceDir = fileOf("apks/demo.apk", 1000).getPath();
		// dataDir is the folder holding the file, not the file itself.
		info.applicationInfo.dataDir = fileOf("data/demo/f", 234).getParent();
		shadowOf(Device.app().getPackageManager()).installPackage(info);
	}

	/**
	 * Picks the test package out of the whole list; null when the list lacks it.
	 */
	private AppInfo demoOf(AppInfo[] infos) {
		for (AppInfo info : infos) {
			if (PKG.equals(info.package_name)) {
				return info;
			}
		}
		return null;
	}

	@Test
	public void appInfosAreCachedWhileTheVersionCodeStays() throws Exception {
		install("Demo", 1);
		AppInfo first = demoOf(AppUtil.getAppInfos());
		assertEquals("Demo", first.name);
		assertEquals("v1", first.version);
		assertEquals(new File(sd, "apks/demo.apk").getPath(), first.apk_path);

		// Same version code with a new label: the cached row still wins.
		install("Renamed", 1);
		assertEquals("Demo", demoOf(AppUtil.getAppInfos()).name);
		// A higher version code makes the new label visible.
		install("Renamed", 2);
		assertEquals("Renamed", demoOf(AppUtil.getAppInfos()).name);
		// the row of the old version is gone, so the new one is found
		install("Third", 2);
		assertEquals("Renamed", demoOf(AppUtil.getAppInfos()).name);
		// an app without a version name is cached too
		install("NoName", null, 3);
		assertEquals("NoName", demoOf(AppUtil.getAppInfos()).name);
		install("Other", null, 3);
		assertEquals("NoName", demoOf(AppUtil.getAppInfos()).name);
	}

	@Test
	public void databasesCanBeRebuiltAndRowsUpdated() throws Exception {
		// Builds a size store and an app-info store, the latter twice, each with the flag true;
		// the test needs these calls not to throw.
		DatabaseOperate sizes = new DatabaseOperate(Device.app(), true);
		sizes.insertSize("a", 5);
		sizes.update(1, "6");
		new AppInfoDb(Device.app(), true);
		AppInfoDb appInfoDb = new AppInfoDb(Device.app(), true);
		install("Demo", 1);
		AppUtil.getAppInfos();
		// The relabel must show in the next getAppInfos call, so the list is read from this store.
		appInfoDb.update(0, "Relabelled");
		assertEquals("Relabelled", demoOf(AppUtil.getAppInfos()).name);
	}

	@Test
	public void sizeIsStoredForThePackage() throws Exception {
		install("Demo", 1);
		// Before getAppInfos has run no size is stored, which reads as -1.
		assertEquals(-1, AppUtil.getPkgsize(PKG));
		AppUtil.getAppInfos();
		// The size is stored in the background, so the test polls for up to 5 seconds while the
		// main looper runs.
		assertTrue(Device.waitFor(new Device.Condition() {
			public boolean holds() {
				return AppUtil.getPkgsize(PKG) == 1234;
			}
		}, 5000));
		// AppInitial reads the same stored value.
		assertEquals(1234, AppInitial.getPkgsize(Device.app(), PKG));
	}

	@Test
	public void sizeStoreReplacesTheOldValue() {
		DatabaseOperate db = new DatabaseOperate(Device.app(), true);
		db.insertSize("a", 5);
		// A second insert for a key replaces the first; an unknown key reads -1.
		db.insertSize("a", 7);
		assertEquals(7, db.getSize("a"));
		assertEquals(-1, db.getSize("b"));
	}

	@Test
	public void sizeReadsDoNotCloseAStoreOnAnotherThread() throws Exception {
		// 300 writes on a second thread race 300 reads here; any exception on the writer fails the
		// test.
		final DatabaseOperate db = new DatabaseOperate(Device.app(), true);
		final Exception[] failure = new Exception[1];
		Thread writer = new Thread() {
			public void run() {
				try {
					for (int i = 0; i < 300; i++) {
						db.insertSize("a", i);
					}
				} catch (Exception e) {
					failure[0] = e;
				}
			}
		};
		writer.start();
		for (int i = 0; i < 300; i++) {
			db.getSize("a");
		}
		writer.join();
		assertNull(failure[0]);
	}

	@Test
	public void iconIsWrittenAsPng() throws Exception {
		install("Demo", 1);
		shadowOf(Device.app().getPackageManager()).setApplicationIcon(PKG,
				new BitmapDrawable(Device.app().getResources(), Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
		// The icon is written under the web root's appIcons folder, named by package; only a
		// length above 8 bytes is checked.
		AppInitial.getDrawable(Device.app(), PKG);
		File icon = new File(sd, "ustc/webapps/root/appIcons/" + PKG + ".png");
		assertTrue(icon.length() > 8);

		// an icon that is no bitmap, such as a vector or adaptive one, is drawn into one
		GradientDrawable shape = new GradientDrawable();
		shape.setColor(Color.RED);
		shape.setSize(8, 8);
		shadowOf(Device.app().getPackageManager()).setApplicationIcon(PKG, shape);
		// Deleted first, so the next check proves a fresh write.
		icon.delete();
		AppInitial.getDrawable(Device.app(), PKG);
		assertTrue(icon.length() > 8);
	}

	@Test
	public void unknownPackageHasNoInfo() throws Exception {
		install("Demo", 1);
		assertNotNull(AppUtil.getAppInfo(PKG));
		assertNull(AppUtil.getAppInfo("org.example.none"));
	}

	@Test
	public void installAndUninstallStartTheirScreens() {
		// The path is relative to external storage, as the expected data path shows.
		AppUtil.install("apks/demo.apk");
		Intent install = shadowOf(Device.app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(new File(sd, "apks/demo.apk").getPath(), install.getData().getPath());

		AppUtil.unInstall(PKG);
		Intent uninstall = shadowOf(Device.app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
		assertEquals("package:" + PKG, uninstall.getData().toString());
	}

	/**
	 * A sorted set makes the comparison independent of entry order.
	 */
	private TreeSet<String> entriesOf(String path) throws Exception {
		TreeSet<String> names = new TreeSet<String>();
		ZipFile zip = new ZipFile(new File(sd, path));
		for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements();) {
			names.add(e.nextElement().getName());
		}
		zip.close();
		return names;
	}

	@Test
	public void zipTakesAllFilesOrThoseWithTheSuffix() throws Exception {
		fileOf("z/a.apk", 3);
		fileOf("z/d/b.apk", 3);
		fileOf("z/d/c.txt", 3);
		String[] paths = { new File(sd, "z").getPath() };
		// ZipFiles returns the archive path under tmp, relative to storage; a null suffix takes
		// every file, and entry names start at the zipped folder, as z/d/c.txt shows.
		assertEquals("tmp" + File.separator + "all.zip", AppUtil.ZipFiles(paths, "all.zip", null));
		assertEquals("[z/a.apk, z/d/b.apk, z/d/c.txt]", entriesOf("tmp/all.zip").toString());
		// With .apk, only matching files are kept, subfolders included.
		AppUtil.ZipFiles(paths, "apks.zip", ".apk");
		assertEquals("[z/a.apk, z/d/b.apk]", entriesOf("tmp/apks.zip").toString());
	}
}
