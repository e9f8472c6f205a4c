/*
 * Tests FileDownloader against a local HTTP server on a free loopback port. The server returns
 * 50000 bytes counting up by one, and for a Range header of the form bytes=N- it sends from offset
 * N with status 206. Downloads run in the background, so the tests poll with Device.waitFor until
 * a toast or the state from queryCondition shows the outcome: 100 for done, -2 for failure. The
 * tests cover resuming a partial file, a response that gives no size, and a server that is down.
 */
package ustc.lfr.ftp.fileoperator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ustc.lfr.ftp.Device;
import ustc.lfr.ftp.Globals;
import ustc.lfr.ftp.R;

@RunWith(RobolectricTestRunner.class)
public class FileDownloaderTest {
	private final byte[] content = new byte[50000];
	private HttpServer server;
	private String url;
	private volatile String lastRange;

	@Before
	public void setUp() throws Exception {
		Device.mountStorage();
		Globals.context = Device.app();
		for (int i = 0; i < content.length; i++) {
			// Each byte is its index modulo 256, so an append at the wrong offset shows in the
			// comparison.
			content[i] = (byte) i;
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				String range = exchange.getRequestHeaders().getFirst("Range");
				int from = 0;
				if (range != null) {
					lastRange = range;
					// Takes the start offset out of bytes=N-.
					from = Integer.parseInt(range.replaceAll("bytes=(\\d+)-", "$1"));
				}
				// The length counts only the bytes from the offset on: a request from 1000 gets
				// 49000.
				exchange.sendResponseHeaders(range == null ? 200 : 206, content.length - from);
				OutputStream out = exchange.getResponseBody();
				out.write(content, from, content.length - from);
				out.close();
			}
		});
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/demo.apk";
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	private void waitForToast(final int text) throws Exception {
		assertTrue(Device.waitFor(new Device.Condition() {
			public boolean holds() {
				// Compares the text of the latest toast with the wanted string.
				return Device.app().getString(text).equals(ShadowToast.getTextOfLatestToast());
			}
		}, 10000));
	}

	@Test
	public void aPartlyPresentFileIsResumed() throws Exception {
		// With a null folder argument, the expected file is download/package.version.suffix.
		File target = new File(Environment.getExternalStorageDirectory(), "download/org.example.demo.3.apk");
		target.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(target);
		out.write(content, 0, 1000);
		out.close();

		// The 1000-byte prefix already on disk makes the downloader ask for bytes=1000- and append
		// the rest, ending with all 50000 bytes.
		new FileDownloader(url, null, "org.example.demo", 3, ".apk");
		waitForToast(R.string.client_down_over);
		assertEquals("bytes=1000-", lastRange);
		assertArrayEquals(content, Files.readAllBytes(target.toPath()));
		assertEquals(100, FileDownloader.queryCondition("org.example.demo", 3));
	}

	private int outcomeOf(final String pkg) throws Exception {
		Device.waitFor(new Device.Condition() {
			public boolean holds() {
				// Waits for either final state, then returns the current state, so a timeout shows
				// as a failed equality.
				int state = FileDownloader.queryCondition(pkg, 1);
				return state == 100 || state == -2;
			}
		}, 10000);
		return FileDownloader.queryCondition(pkg, 1);
	}

	@Test
	public void noSizeOrAFailedSizeRequestIsNoSuccess() throws Exception {
		server.createContext("/unsized", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				// A length of 0 makes HttpServer send the body chunked, so the response carries no
				// size.
				exchange.sendResponseHeaders(200, 0);
				exchange.getResponseBody().write(content);
				exchange.getResponseBody().close();
			}
		});
		new FileDownloader(url.replace("demo.apk", "unsized"), "d3", "org.example.unsized", 1, ".apk");
		assertEquals(-2, outcomeOf("org.example.unsized"));

		File part = new File(Environment.getExternalStorageDirectory(), "d4/org.example.part.1.apk");
		part.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(part);
		out.write(content, 0, 1000);
		out.close();
		// With a partial file present and the server down, the resume request fails and must also
		// end at -2.
		server.stop(0);
		new FileDownloader(url, "d4", "org.example.part", 1, ".apk");
		assertEquals(-2, outcomeOf("org.example.part"));
	}

	@Test
	public void aFailedDownloadSaysSo() throws Exception {
		// Stopped before the download starts, so the first connection already fails.
		server.stop(0);
		new FileDownloader(url, "d2", "org.example.gone", 1, ".apk");
		waitForToast(R.string.client_download_failed);
		assertEquals(-2, FileDownloader.queryCondition("org.example.gone", 1));
	}
}
