/*
 * Stand-in for the app maker's house-ads host, an ad service that can't be had here: serves the
 * files under stubs/houseads/www by request path, for GET and POST alike.
 */
package houseads;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class HouseAdsServer {

	/** Starts serving on 127.0.0.1 at the given port, 0 for any free one. */
	public static HttpServer start(int port) throws IOException {
		final Path root = Paths.get("stubs/houseads/www");
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			Path file = root.resolve(exchange.getRequestURI().getPath().substring(1));
			byte[] body = Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			if (body != null) {
				exchange.getResponseBody().write(body);
			}
			exchange.close();
		});
		server.start();
		return server;
	}
}
