/*
 * Tests the FTP server through a real socket. Before each test, FTPServerService is started
 * through Device.runServices, the test connects to Defaults.portNumber on loopback, and it reads
 * the 220 greeting; afterwards the socket is closed and every service is destroyed. send writes
 * one CRLF-terminated command and returns one reply line, so each test checks only the reply code.
 */
package ustc.lfr.ftp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.Socket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FTPServerServiceTest {
	private Socket socket;
	private BufferedReader in;

	@Before
	public void startServer() throws Exception {
		Globals.context = Device.app();
		Device.app().startService(new Intent(Device.app(), FTPServerService.class));
		Device.runServices();
		assertTrue(FTPServerService.isRunning());
		socket = new Socket("127.0.0.1", Defaults.portNumber);
		// A five-second read timeout makes a silent server fail the test instead of hanging it.
		socket.setSoTimeout(5000);
		in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
		assertTrue(in.readLine().startsWith("220 "));
	}

	@After
	public void stopServer() throws Exception {
		socket.close();
		Device.stopAllServices();
	}

	private String send(String line) throws IOException {
		OutputStream out = socket.getOutputStream();
		out.write((line + "\r\n").getBytes("UTF-8"));
		out.flush();
		return in.readLine();
	}

	@Test
	public void userIsAskedForAPassword() throws Exception {
		assertTrue(send("USER alice").startsWith("331 "));
		// a session that runs while no global context is set still answers
		Globals.context = null;
		assertTrue(send("USER bob").startsWith("331 "));
	}

	@Test
	public void theSettingsScreenSwitchesOnTheNameCheck() throws Exception {
		assertTrue(send("USER bad-name!").startsWith("331 "));
		// Clicking the settings item titled by R.string.ispassword makes the running server reject
		// the bad name with 530, while a name of letters and digits still gets 331.
		IJettyEditor editor = Robolectric.buildActivity(IJettyEditor.class).setup().get();
		shadowOf(editor.getListView()).clickFirstItemContainingText(editor.getString(R.string.ispassword));
		assertTrue(send("USER bad-name!").startsWith("530 "));
		assertTrue(send("USER ab12").startsWith("331 "));
	}

	@Test
	public void aCommandWithoutAClassGets502() throws Exception {
		// The test expects 502 for NOOP, a command with no handler class.
		assertTrue(send("NOOP").startsWith("502 "));
	}

	@Test
	public void stoppingTheServiceClosesThePort() throws Exception {
		// After the stop, the open session reads end of stream and a new connection is refused.
		Device.app().stopService(new Intent(Device.app(), FTPServerService.class));
		Device.runServices();
		assertFalse(FTPServerService.isRunning());
		assertEquals(-1, socket.getInputStream().read());
		try {
			new Socket("127.0.0.1", Defaults.portNumber).close();
			fail("the port still accepts");
		} catch (ConnectException expected) {
		}
	}
}
