/*
 * Runs a minimal FTP listener as an Android service. onStartCommand binds the port once and starts
 * run on a new thread, which accepts clients and starts a SessionThread for each one, keeping each
 * in sessionThreads. onDestroy closes the listening socket to end accept, waits for that thread,
 * then closes every session. listenSocket is static, so isRunning answers for the whole process.
 */
package ustc.lfr.ftp;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * The FTP server: listens on Defaults.portNumber while the service runs and runs a SessionThread for
 * each client.
 */
public class FTPServerService extends Service implements Runnable {
	protected static MyLog myLog = new MyLog(FTPServerService.class.getSimpleName());
	protected static ServerSocket listenSocket = null;
	protected Thread serverThread = null;
	protected List<SessionThread> sessionThreads = new ArrayList<SessionThread>();

	public static boolean isRunning() {
		ServerSocket socket = listenSocket;
		return socket != null && socket.isBound() && !socket.isClosed();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Fills the shared context only when nothing has set it earlier.
		if (Globals.getContext() == null) {
			Globals.context = getApplicationContext();
		}
		// A repeated start leaves the existing listener and thread as they are.
		if (isRunning()) {
			return START_STICKY;
		}
		try {
			ServerSocket socket = new ServerSocket();
			// Reuse lets a restart bind the port while an earlier connection on it is still in
			// TIME_WAIT.
			socket.setReuseAddress(true);
			socket.bind(new InetSocketAddress(Defaults.portNumber));
			listenSocket = socket;
		} catch (IOException e) {
			myLog.l(Log.ERROR, "Could not listen on port " + Defaults.portNumber + ": " + e);
			// After a bind failure, isRunning keeps reporting false, and START_STICKY still asks
			// the system to keep the service.
			return START_STICKY;
		}
		System.out.println("FTPServerService listening on " + Defaults.portNumber);
		serverThread = new Thread(this);
		serverThread.start();
		return START_STICKY;
	}

	public void run() {
		// The socket is read once into a local, so onDestroy nulling the field does not disturb
		// the loop; closing the socket makes accept throw, which ends the loop.
		ServerSocket socket = listenSocket;
		try {
			while (true) {
				Socket client = socket.accept();
				SessionThread session = new SessionThread(client);
				// Locked because onDestroy walks the same list from another thread.
				synchronized (sessionThreads) {
					sessionThreads.add(session);
				}
				session.start();
			}
		} catch (IOException e) {
			myLog.l(Log.INFO, "Listener ended: " + e);
		}
	}

	@Override
	public void onDestroy() {
		System.out.println("FTPServerService onDestroy");
		try {
			if (listenSocket != null) {
				listenSocket.close();
			}
		} catch (IOException e) {
		}
		listenSocket = null;
		// a thread still in accept keeps the port open and can add a session until it ends
		try {
			if (serverThread != null) {
				serverThread.join();
			}
		} catch (InterruptedException e) {
		}
		synchronized (sessionThreads) {
			// Closing a session that has already ended is harmless, since closeSocket swallows
			// close errors.
			for (SessionThread session : sessionThreads) {
				session.closeSocket();
			}
			sessionThreads.clear();
		}
		super.onDestroy();
	}
}
