/*
 * Runs at most one embedded Jetty server per process from a started service. onStartCommand builds
 * it from the intent's extras or StateListener's defaults, starts it, and notifies UiUpdater.
 * newServer chooses the connector, adds an admin login realm and one web app per folder. onDestroy
 * and a failed start both go through stopServer, which clears the static server so the next start
 * builds it anew.
 */
package ustc.lfr.ftp.main;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.io.File;

import org.eclipse.jetty.security.HashLoginService;
import org.eclipse.jetty.server.Connector;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.bio.SocketConnector;
import org.eclipse.jetty.server.handler.ContextHandlerCollection;
import org.eclipse.jetty.server.nio.SelectChannelConnector;
import org.eclipse.jetty.server.ssl.SslSelectChannelConnector;
import org.eclipse.jetty.server.ssl.SslSocketConnector;
import org.eclipse.jetty.util.security.Password;
import org.eclipse.jetty.util.ssl.SslContextFactory;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * The web server: Jetty serving each folder under Ustc/webapps on external storage, root at "/", on
 * the port, connector and console password that the extras of its start intent give.
 */
public class IJettyService extends Service {
	private static final String TAG = "Ustc-IJettyService";
	// the password of the keystore that ProgressThread copies into etc
	private static final String __KEYSTORE_PWD = "storepwd";

	/**
	 * Static so that isRunning and a later start see the same instance; null means none is held.
	 */
	private static Server server = null;

	public static boolean isRunning() {
		Server running = server;
		return running != null && running.isStarted();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// While a server is held, a later start ignores its extras; new values take effect only
		// after the service is destroyed and started again.
		if (server != null) {
			return START_REDELIVER_INTENT;
		}
		String port = intent.getStringExtra(StateListener.__PORT);
		boolean nio = intent.getBooleanExtra(StateListener.__NIO, StateListener.__NIO_DEFAULT);
		boolean ssl = intent.getBooleanExtra(StateListener.__SSL, StateListener.__SSL_DEFAULT);
		String consolePwd = intent.getStringExtra(StateListener.__CONSOLE_PWD);
		try {
			// A missing port extra uses the default string, while a non-numeric one makes parseInt
			// throw and lands in the catch below like any start failure.
			server = newServer(Integer.parseInt(port == null ? StateListener.__PORT_DEFAULT : port), nio, ssl,
					consolePwd == null ? StateListener.__CONSOLE_PWD_DEFAULT : consolePwd);
			server.start();
			System.out.println("IJettyService started on port " + port);
		} catch (Exception e) {
			Log.e(TAG, "Jetty did not start", e);
			// Stopping a half-started server releases whatever it bound, and clearing the field
			// lets a later start try again.
			stopServer();
			UiUpdater.JettyError();
		}
		// Runs after both success and failure, so clients always hear of the new state.
		UiUpdater.updateClients();
		// START_REDELIVER_INTENT makes the system restart the service with this same intent, so
		// its extras come back.
		return START_REDELIVER_INTENT;
	}

	private Server newServer(int port, boolean nio, boolean ssl, String consolePwd) {
		File etcDir = new File(JettyUtil.__JETTY_DIR, JettyUtil.__ETC_DIR);
		Connector connector;
		if (ssl) {
			SslContextFactory sslContextFactory = new SslContextFactory(new File(etcDir, "keystore").getAbsolutePath());
			sslContextFactory.setKeyStorePassword(__KEYSTORE_PWD);
			// nio selects the selector-based connector and otherwise the blocking socket one; with
			// ssl, both read the keystore from etc using the fixed password.
			connector = nio ? new SslSelectChannelConnector(sslContextFactory) : new SslSocketConnector(sslContextFactory);
		} else {
			connector = nio ? new SelectChannelConnector() : new SocketConnector();
		}
		connector.setPort(port);

		Server jetty = new Server();
		jetty.setConnectors(new Connector[] { connector });
		HashLoginService realm = new HashLoginService("Console Realm");
		// The console has the single user "admin" in role "admin", whose password is the extra or
		// its default.
		realm.putUser("admin", new Password(consolePwd), new String[] { "admin" });
		jetty.addBean(realm);

		ContextHandlerCollection contexts = new ContextHandlerCollection();
		// listFiles gives null when the folder is missing, and the server then starts with no web
		// apps.
		File[] webapps = new File(JettyUtil.__JETTY_DIR, JettyUtil.__WEBAPP_DIR).listFiles();
		if (webapps != null) {
			for (File webapp : webapps) {
				if (!webapp.isDirectory()) {
					continue;
				}
				String name = webapp.getName();
				// A folder named root is served at "/" and any other at its own name, so
				// webapps/console is served at /console.
				WebAppContext context = new WebAppContext(webapp.getAbsolutePath(), "root".equals(name) ? "/" : "/" + name);
				context.setDefaultsDescriptor(new File(etcDir, "webdefault.xml").getAbsolutePath());
				// Each app gets its own temp folder under work, named like its web app folder.
				context.setTempDirectory(new File(new File(JettyUtil.__JETTY_DIR, JettyUtil.__WORK_DIR), name));
				contexts.addHandler(context);
			}
		}
		jetty.setHandler(contexts);
		return jetty;
	}

	private static void stopServer() {
		try {
			if (server != null) {
				server.stop();
			}
		} catch (Exception e) {
			Log.e(TAG, "Jetty did not stop", e);
		}
		// Cleared even when stop fails, so isRunning turns false and a new start is allowed.
		server = null;
	}

	@Override
	public void onDestroy() {
		System.out.println("IJettyService onDestroy");
		stopServer();
		UiUpdater.updateClients();
		super.onDestroy();
	}
}
