/*
 * Serves one client connection on its own thread. run sends the greeting, reads UTF-8 lines until
 * end of stream or an I/O error, passes each line to FtpCmd.dispatchCommand, and then closes the
 * socket. writeString is the path replies take, and a write failure closes the socket, which makes
 * the next read fail and ends run.
 */
package ustc.lfr.ftp;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;

/**
 * One FTP client: greets it, then hands each command line to FtpCmd until the client leaves.
 */
public class SessionThread extends Thread {
	protected Socket cmdSocket;
	protected MyLog myLog = new MyLog(getClass().getName());
	public Account account = new Account();

	public SessionThread(Socket socket) {
		this.cmdSocket = socket;
	}

	public void run() {
		myLog.l(Log.INFO, "SessionThread started");
		writeString("220 FTP server ready\r\n");
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(cmdSocket.getInputStream(), "UTF-8"));
			String line;
			// readLine strips the CR LF and returns null once the client closes its side.
			while ((line = in.readLine()) != null) {
				System.out.println("sessionThread received: " + line);
				FtpCmd.dispatchCommand(this, line);
			}
		} catch (IOException e) {
			myLog.l(Log.INFO, "Connection ended: " + e);
		}
		closeSocket();
	}

	public void writeString(String str) {
		try {
			OutputStream out = cmdSocket.getOutputStream();
			out.write(str.getBytes("UTF-8"));
			out.flush();
		} catch (IOException e) {
			myLog.l(Log.INFO, "Write failed: " + e);
			closeSocket();
		}
	}

	public void closeSocket() {
		try {
			cmdSocket.close();
		} catch (IOException e) {
		}
	}
}
