/*
 * Stand-in for the list server, which can't be had here. It answers GET /api/dox_N.xml with the
 * names of category N read from a data file (a line per name: category,name,expiry date) as a
 * catview of result elements with id, name and score (the expiry date); any other path gets 404.
 */
package com.britevel.maxed.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ListServer {
	private static final Pattern LIST_PATH = Pattern.compile("/api/dox_(\\d+)\\.xml");

	private final HttpServer server;
	private final Path data;

	/** Starts serving the names in data on 127.0.0.1 at port (0 for a free one). */
	public ListServer(int port, Path data) throws IOException {
		this.data = data;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		Matcher list = LIST_PATH.matcher(exchange.getRequestURI().getPath());
		if (!"GET".equals(exchange.getRequestMethod()) || !list.matches()) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<catview>\n");
		List<String> lines = Files.readAllLines(data, StandardCharsets.UTF_8);
		for (int i = 0; i < lines.size(); i++) {
			String[] fields = lines.get(i).split(",");
			if (fields.length == 3 && fields[0].trim().equals(list.group(1))) {
				xml.append("<result><id>").append(i + 1).append("</id><name>").append(fields[1].trim())
						.append("</name><score>").append(fields[2].trim()).append("</score></result>\n");
			}
		}
		byte[] body = xml.append("</catview>\n").toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
