/*
 * Robolectric tests for WinksApplication start-up against a stub server started from a properties
 * file before each test and stopped after. setUp clears the static bInit flag by reflection and
 * installs a fresh MiniServiceConfig, so each test begins as a first start. The tests cover
 * fetching the config and the company and call data, copying predata assets into storage with the
 * first bytes of images masked, keeping the stored config when the server is down, the pseudo IMSI
 * used without a SIM, and the token round trip.
 */
package com.caldavel.android.corp.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.caldavel.android.corp.message.MiniCallData;
import com.caldavel.android.corp.message.MiniCompanyData;
import com.caldavel.android.corp.message.MiniServiceConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ustc.lfr.ftp.Device;
import winks.WinksServer;

@RunWith(RobolectricTestRunner.class)
public class WinksApplicationTest {
	@Before
	public void setUp() throws Exception {
		WinksServer.start(new File("stubs/winks-server.properties"));
		// a new process: onCreate has not run yet
		Field bInit = WinksApplication.class.getDeclaredField("bInit");
		bInit.setAccessible(true);
		bInit.set(null, false);
		MiniServiceConfig.currentConfig = new MiniServiceConfig();
	}

	@After
	public void tearDown() {
		WinksServer.stop();
	}

	/**
	 * Reads a whole asset so the copies in storage can be compared byte for byte.
	 */
	private static byte[] asset(String name) throws Exception {
		InputStream in = Device.app().getAssets().open(name);
		byte[] data = in.readAllBytes();
		in.close();
		return data;
	}

	@Test
	public void startUpFetchesTheConfigAndDataAndThenUsesTheStoredConfig() throws Exception {
		WinksApplication.onCreate(Device.app());
		final File company = new File(LocalConfig.companyDir, MiniCompanyData.FILE_NAME);
		final File call = new File(LocalConfig.callIconDir, MiniCallData.FILE_NAME);
		// Both files are written in the background; the test polls for up to 15 seconds.
		assertTrue(Device.waitFor(new Device.Condition() {
			public boolean holds() {
				return company.exists() && call.exists();
			}
		}, 15000));
		assertTrue(new File(LocalConfig.imageBgDir).isDirectory());
		assertFalse(LocalConfig.getBoolean("firstrun", true));
		assertEquals("1", LocalConfig.getString("winks", ""));
		// Values fetched from the stub server are kept in local storage.
		assertEquals("http://d.server.example:8100/winksWS/company", LocalConfig.getString("companyUrl", ""));
		// The request to the server carried this app's package name.
		assertTrue(WinksServer.lastAppInfo.contains("pkg=\"ustc.lfr.ftp\""));
		assertTrue(new String(Files.readAllBytes(company.toPath()), "UTF-8").contains("Example Company"));
		assertTrue(new String(Files.readAllBytes(call.toPath()), "UTF-8").contains(LocalConfig.getString("uid", "?")));

		File dat = new File(LocalConfig.preDataDir, "default.dat");
		assertArrayEquals(asset("predata/default.dat"), Files.readAllBytes(dat.toPath()));
		byte[] image = asset("predata/logo.png");
		// Images are stored with an x added to the name; the asserts show the first two bytes
		// XORed with 0x12 and the third left unchanged.
		byte[] masked = Files.readAllBytes(new File(LocalConfig.preDataDir, "logo.pngx").toPath());
		assertEquals(image[0] ^ 0x12, masked[0]);
		assertEquals(image[1] ^ 0x12, masked[1]);
		assertEquals(image[2], masked[2]);
		// Overwritten with one byte: a second initFS must leave an existing copy alone, so its
		// length stays 1.
		FileOutputStream out = new FileOutputStream(dat);
		out.write('x');
		out.close();
		InitFuncs.initFS(Device.app());
		assertEquals(1, dat.length());

		// With the server stopped, EngineInit must load the config saved during the first start.
		WinksServer.stop();
		MiniServiceConfig.currentConfig = new MiniServiceConfig();
		WinksApplication.EngineInit();
		assertEquals("1", MiniServiceConfig.currentConfig.winks);
		assertEquals("24", MiniServiceConfig.currentConfig.updateCompanyDataPeriod);
	}

	@Test
	public void aServerThatIsDownLeavesTheStoredConfig() {
		WinksApplication.context = Device.app();
		LocalConfig.putString("winks", "stored");
		WinksServer.stop();
		// A failed update keeps the stored value and leaves the in-memory config empty.
		MiniServiceConfig.update(false);
		assertEquals("stored", LocalConfig.getString("winks", ""));
		assertEquals("", MiniServiceConfig.currentConfig.winks);
	}

	@Test
	public void withoutASimAPseudoImsiIsStoredOnce() {
		WinksApplication.context = Device.app();
		// The first call stores a generated 15-digit value starting 99903 and reports a change;
		// the second finds it stored and reports none.
		assertTrue(WinksApplication.imsiChange());
		String imsi = LocalConfig.getString("imsi", "");
		assertTrue(imsi.startsWith("99903"));
		assertEquals(15, imsi.length());
		assertFalse(WinksApplication.imsiChange());
		assertEquals(imsi, WinksApplication.imsi);
	}

	@Test
	public void tokenTurnsBackIntoTheImsi() {
		// The token differs from the IMSI, yet token2IMSI restores it.
		String token = AesUtils.IMSI2token("460001234567890");
		assertNotEquals("460001234567890", token);
		assertEquals("460001234567890", AesUtils.token2IMSI(token));
	}

	@Test
	@Config(qualifiers = "w400dp-h640dp-mdpi")
	public void screenSizeIsRemappedOnlyFor100271() {
		// this build's company is 100541, so 400x640 is reported as it is
		assertEquals("w-Android-gen-400x640", InitFuncs.initANValue(Device.app()));
	}
}
