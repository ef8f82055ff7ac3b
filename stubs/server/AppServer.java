/*
 * Stand-in for the app's server: a small working replacement on the JDK alone. It listens on
 * loopback at the port that R.string.server_url names, stores each registration (GCM id,
 * e-mail, model, device id) in memory and prints it. Start it before the app with
 * `java stubs/server/AppServer.java`.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

public class AppServer {
	public static final int PORT = 8765;

	/** The stored registrations, by GCM id. */
	public final Map<String, Map<String, String>> registrations = new ConcurrentHashMap<>();
	private final HttpServer server;

	public AppServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
		server.createContext("/register", this::register);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private void register(HttpExchange exchange) throws IOException {
		Map<String, String> params = new TreeMap<>();
		for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
			String[] nameValue = pair.split("=", 2);
			if (nameValue.length == 2) {
				params.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8), URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8));
			}
		}
		String gcmId = params.getOrDefault("gcmId", "");
		String answer = "{\"success\":false,\"data\":\"No GCM id\"}";
		if (!gcmId.isEmpty()) {
			registrations.put(gcmId, params);
			System.out.println("Registered " + params);
			answer = "{\"success\":true,\"data\":\"Registered\"}";
		}
		byte[] body = answer.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(gcmId.isEmpty() ? 400 : 200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	public static void main(String[] args) throws IOException {
		new AppServer();
		System.out.println("App server listening on http://127.0.0.1:" + PORT + "/");
	}
}
