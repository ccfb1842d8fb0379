/*
 * Replacement for the maker's web services (configuration, image and contact), which can't be had
 * here, on the JDK's HTTP server bound to 127.0.0.1. It answers in the format WebServices asks in
 * and serves the plain files under stubs/server/data, with "${base}" in text files replaced by its
 * own address. It keeps each feedback it receives.
 */
package com.l308.appbuilder.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ReplacementServer {

	private static final Pattern DATE = Pattern.compile("<key>date</key>\\s*<string>([^<]*)</string>");
	private static final Pattern SAFE_NAME = Pattern.compile("[A-Za-z0-9_.-]+");

	private final File data;
	private final HttpServer server;
	private final List<Map<String, String>> feedbacks = Collections.synchronizedList(new ArrayList<Map<String, String>>());

	/**
	 * Binds to 127.0.0.1 on the given port, 0 for any free one, serving the files under data.
	 */
	public ReplacementServer(File data, int port) throws IOException {
		this.data = data;
		this.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/configuration/system", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				serveIfNewer(exchange, new File(data, "system.plist"), "dd/MM/yyyy");
			}
		});
		server.createContext("/configuration/application", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
				if (query.containsKey("token")) {
					send(exchange, file("tokens", query.get("token") + ".plist"));
				} else {
					serveIfNewer(exchange, file("apps", query.get("appId") + ".plist"), "dd/MM/yyyy/HH/mm");
				}
			}
		});
		server.createContext("/image", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				send(exchange, file("images", query(exchange.getRequestURI().getRawQuery()).get("name")));
			}
		});
		server.createContext("/feeds/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				send(exchange, file("feeds", exchange.getRequestURI().getPath().substring("/feeds/".length())));
			}
		});
		server.createContext("/contact", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				InputStream body = exchange.getRequestBody();
				feedbacks.add(query(new String(body.readAllBytes(), StandardCharsets.UTF_8)));
				exchange.sendResponseHeaders(200, -1);
				exchange.close();
			}
		});
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public String getBaseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/**
	 * The app's own service setting, pointing at this server, with a date older than the served
	 * system configuration.
	 */
	public String settingsPlist() {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><plist version=\"1.0\"><dict>"
				+ "<key>date</key><string>01/01/2000</string>"
				+ "<key>configurationWebServiceUrl</key><string>" + getBaseUrl() + "/configuration</string>"
				+ "<key>imageWebServiceUrl</key><string>" + getBaseUrl() + "/image</string>"
				+ "<key>contactWebServiceUrl</key><string>" + getBaseUrl() + "/contact</string>"
				+ "</dict></plist>";
	}

	/** Each feedback received, as its form fields. */
	public List<Map<String, String>> getFeedbacks() {
		return feedbacks;
	}

	/** A file of a data folder, or null for a name that could leave it. */
	private File file(String folder, String name) {
		return name != null && SAFE_NAME.matcher(name).matches() ? new File(new File(data, folder), name) : null;
	}

	/**
	 * 200 with the file when its date is after the asked one (milliseconds), else 304.
	 */
	private void serveIfNewer(HttpExchange exchange, File file, String dateFormat) throws IOException {
		if (file != null && file.isFile()) {
			Matcher date = DATE.matcher(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
			String asked = query(exchange.getRequestURI().getRawQuery()).get("date");
			try {
				if (date.find() && asked != null && new SimpleDateFormat(dateFormat).parse(date.group(1)).getTime() <= Long.parseLong(asked)) {
					exchange.sendResponseHeaders(304, -1);
					exchange.close();
					return;
				}
			} catch (ParseException | NumberFormatException e) {
				// an unreadable date is served
			}
		}
		send(exchange, file);
	}

	private void send(HttpExchange exchange, File file) throws IOException {
		if (file == null || !file.isFile()) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		byte[] body = Files.readAllBytes(file.toPath());
		String name = file.getName();
		if (!name.endsWith(".png")) {
			body = new String(body, StandardCharsets.UTF_8).replace("${base}", getBaseUrl()).getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", name.endsWith(".png") ? "image/png"
				: name.endsWith(".html") ? "text/html; charset=UTF-8" : "text/xml; charset=UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static Map<String, String> query(String query) {
		Map<String, String> fields = new HashMap<String, String>();
		if (query != null) {
			for (String pair : query.split("&")) {
				int equals = pair.indexOf('=');
				if (equals > 0) {
					fields.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
							URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return fields;
	}
}
