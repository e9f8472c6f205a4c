/*
 * Keeps a shared static list of UI handlers and broadcasts empty messages to them. The what code
 * is 0 for a refresh, 4 for JettyError and 3 for updateAdmain.
 */
package ustc.lfr.ftp.main;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

import ustc.lfr.ftp.MyLog;

public class UiUpdater {

	protected static MyLog myLog = new MyLog(UiUpdater.class.getSimpleName());
	protected static List<Handler> clients = new ArrayList<Handler>();

	static void registerClient(Handler client) {
		synchronized (UiUpdater.class) {
			// Registration and unregistration lock on the class, and a handler is added at most
			// once.
			if (!clients.contains(client)) {
				clients.add(client);
			}
		}
	}

	static void unregisterClient(Handler client) {
		synchronized (UiUpdater.class) {
			// Loops until no copy remains, so a client is fully removed even if it was somehow
			// added twice.
			while (clients.contains(client)) {
				clients.remove(client);
			}
		}
	}

	static void updateClients() {
		for (Handler client : clients) {
			client.sendEmptyMessage(0);
		}
	}
	
	static void JettyError() {
		for (Handler client : clients) {
			client.sendEmptyMessage(4);
		}
	}
	static void updateAdmain() {
		for (Handler client : clients) {
			client.sendEmptyMessage(3);
		}
	}
}
