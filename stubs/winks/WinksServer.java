package winks;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Stand-in for the caller-display server (NBSrvUrl.WINKS_HOST_SERVER_URL), on 127.0.0.1:8100; stubs/hosts
 * maps its host name there. It answers from the request and from its data file, stubs/winks-server.properties:
 * /winksWS/config gives the service config and a uid made from the request's token, and keeps the app list
 * that was posted; /winksWS/company gives the data of the adc company; /winksWS/call gives the call data of
 * a uid. Run it alone with: java stubs/winks/WinksServer.java (from the project folder).
 */
public class WinksServer {
	public static final int PORT = 8100;

	private static HttpServer server = null;
	// the body of the last config request: the installed apps that the client sent
	public static volatile String lastAppInfo = null;

	public static void main(String[] args) throws Exception {
		start(new File(args.length > 0 ? args[0] : "stubs/winks-server.properties"));
		System.out.println("WinksServer on port " + PORT);
	}

	public static synchronized void start(File dataFile) throws IOException {
		if (server != null) {
			return;
		}
		final Properties data = new Properties();
		InputStream in = new FileInputStream(dataFile);
		data.load(in);
		in.close();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		server.createContext("/winksWS/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				String path = exchange.getRequestURI().getPath();
				Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
				String body = readBody(exchange.getRequestBody());
				StringBuilder answer = new StringBuilder();
				int status = 200;
				if (path.equals("/winksWS/config")) {
					lastAppInfo = body;
					for (String name : data.stringPropertyNames()) {
						if (name.startsWith("config.")) {
							answer.append(name.substring(7)).append('=').append(data.getProperty(name)).append('\n');
						}
					}
					String token = query.get("token");
					answer.append("uid=u").append(Integer.toHexString(token == null ? 0 : token.hashCode())).append('\n');
				} else if (path.equals("/winksWS/company") && data.getProperty("company." + query.get("adc")) != null) {
					answer.append(data.getProperty("company." + query.get("adc")));
				} else if (path.equals("/winksWS/call") && query.get("uid") != null) {
					answer.append("uid=").append(query.get("uid")).append("\ncalls=0\n");
				} else {
					status = 404;
				}
				byte[] bytes = answer.toString().getBytes("UTF-8");
				exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
				OutputStream out = exchange.getResponseBody();
				out.write(bytes);
				out.close();
			}
		});
		server.start();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	private static Map<String, String> parseQuery(String query) throws IOException {
		Map<String, String> values = new HashMap<String, String>();
		if (query != null) {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					values.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return values;
	}

	private static String readBody(InputStream in) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int length;
		while ((length = in.read(buf)) != -1) {
			body.write(buf, 0, length);
		}
		return body.toString("UTF-8");
	}
}
