/*
 * Runs an HTTP server on a free local port that answers each request path with bytes registered
 * beforehand, and builds the PNG and the '#' and '|' joined config text the engine tests feed it.
 * serve stores bodies in the map that the single handler reads on every request, so bodies can be
 * added after start. url builds addresses from the port the system actually picked.
 */
package android.engine;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

/** Serves fixed bodies on this machine; any other path answers 404. */
class TestServer {
	final HttpServer server;
	final Map<String, byte[]> bodies = new HashMap<String, byte[]>();

	TestServer() throws Exception {
		// Port 0 lets the system choose any free port; url reads the chosen one back from the
		// bound address.
		server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = bodies.get(exchange.getRequestURI().getPath());
			// A length of -1 sends no body, which is how an unregistered path gets an empty 404;
			// for a 200 the exact length is declared before writing.
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			if (body != null) {
				exchange.getResponseBody().write(body);
			}
			exchange.close();
		});
		server.start();
	}

	String url(String path) {
		return "http://localhost:" + server.getAddress().getPort() + path;
	}

	TestServer serve(String path, String body) {
		bodies.put(path, body.getBytes());
		return this;
	}

	TestServer serve(String path, byte[] body) {
		bodies.put(path, body);
		return this;
	}

	/** A PNG of the given size. */
	static byte[] png(int width, int height) {
		android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888);
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/** A config whose fields are given in order, with the apps after them. */
	static String config(String... fields) {
		return String.join("#", fields);
	}

	static String app(String name, String icon, String smallDesc, String price, String rating) {
		// Nine fields per app, with the icon string repeated three times and the buy link built
		// from the name: app("Saw","i","d","1","5") gives Saw, i, d, Saw long description, i, i,
		// the buy link for Saw, 1, 5, joined by '|'.
		return String.join("|", name, icon, smallDesc, name + " long description", icon, icon, "http://localhost/buy/" + name, price, rating);
	}

	void stop() {
		server.stop(0);
	}
}
