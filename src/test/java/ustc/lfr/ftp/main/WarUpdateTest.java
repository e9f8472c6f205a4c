/*
 * Checks the web-archive update. WarUtil.handleMessage takes a JSON message with a version and an
 * update_url; a newer archive is downloaded into the Jetty "tmp" folder, its version is recorded
 * in the preferences, and the next main screen start installs it. setUp runs a first start, which
 * stores version 10. It then builds a one-entry archive in memory and serves it from a local HTTP
 * server on a free port, the same bytes for every path. The second test expects nothing recorded
 * for an older version, malformed JSON or an archive that cannot be written.
 */
package ustc.lfr.ftp.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Scanner;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.eclipse.jetty.util.IO;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ustc.lfr.ftp.Device;

@RunWith(RobolectricTestRunner.class)
public class WarUpdateTest {
	private HttpServer server;
	private String baseUrl;
	/**
	 * Folder where downloaded archives are expected to appear.
	 */
	private File tmpDir = new File(JettyUtil.__JETTY_DIR, "tmp");

	@Before
	public void setUp() throws Exception {
		Device.mountStorage();
		IO.delete(JettyUtil.__JETTY_DIR);
		MainActivityTest.openMainScreen();

		// The single "index.html" holds "version 11", so the installed page proves which archive
		// was installed.
		ByteArrayOutputStream war = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(war);
		zip.putNextEntry(new ZipEntry("index.html"));
		zip.write("version 11".getBytes("UTF-8"));
		zip.close();
		final byte[] warBytes = war.toByteArray();
		// Port 0 lets the system pick a free port, which is read back into baseUrl.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws java.io.IOException {
				exchange.sendResponseHeaders(200, warBytes.length);
				OutputStream out = exchange.getResponseBody();
				out.write(warBytes);
				out.close();
			}
		});
		server.start();
		baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	@After
	public void tearDown() {
		// stop(0) closes at once without waiting for open exchanges.
		server.stop(0);
	}

	@Test
	public void aNewerVersionIsDownloadedAndInstalledAtTheNextStart() throws Exception {
		// Version 11 is newer than the stored 10, so a download is expected.
		WarUtil.handleMessage("{\"version\":11,\"update_url\":\"" + baseUrl + "11.war\"}");
		// The download runs in the background, so this polls up to 10 s for the recorded version.
		assertTrue(Device.waitFor(new Device.Condition() {
			public boolean holds() {
				return MainActivity.preferences.getInt(WarUpdate.warVersion, -1) == 11;
			}
		}, 10000));
		assertTrue(new File(tmpDir, "11.war").exists());
		// A downloaded but not yet installed archive makes isWarUpdateNeeded return its version.
		assertEquals(11, WarUtil.isWarUpdateNeeded());

		// older archives left in tmp are passed over
		for (int version = 1; version <= 10; version++) {
			// Empty files "1.war" to "10.war" must not be picked over "11.war".
			new File(tmpDir, version + ".war").createNewFile();
		}
		// The next start installs version 11, replaces the page content and deletes the used
		// archive.
		MainActivityTest.openMainScreen();
		assertEquals(11, JettyUtil.getStoredJettyVersion());
		File index = new File(JettyUtil.__JETTY_DIR, "webapps/root/index.html");
		assertEquals("version 11", new Scanner(index, "UTF-8").useDelimiter("\\A").next());
		assertFalse(new File(tmpDir, "11.war").exists());
	}

	@Test
	public void anOlderVersionBadJsonOrAFailedWriteRecordsNothing() throws Exception {
		// Version 9 is below the stored 10 and is ignored, and "not json" is dropped.
		WarUtil.handleMessage("{\"version\":9,\"update_url\":\"" + baseUrl + "9.war\"}");
		WarUtil.handleMessage("not json");
		// the archive cannot be written where a folder of its name stands
		new File(tmpDir, "12.war/in-the-way").mkdirs();
		WarUtil.handleMessage("{\"version\":12,\"update_url\":\"" + baseUrl + "12.war\"}");
		// The condition never holds, so this is just a one-second pause for any background
		// download; its result is ignored.
		Device.waitFor(new Device.Condition() {
			public boolean holds() {
				return false;
			}
		}, 1000);
		// Neither the old archive nor any version may be recorded, so the preference keeps its
		// default -1.
		assertFalse(new File(tmpDir, "9.war").exists());
		assertEquals(-1, MainActivity.preferences.getInt(WarUpdate.warVersion, -1));
	}
}
