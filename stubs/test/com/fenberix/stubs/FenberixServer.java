/*
 * Stand-in for the Fenberix servers (they cannot be had here): one small HTTP server on this machine.
 *   POST /update      the SDK's update request (cmd 100): answers cmd 101 with the newest engine jar it
 *                     holds under <root>/sdk/<version>/<file>.jar when that is newer than the caller's
 *                     version, else with no update. No readable <root>/sdk: 500.
 *   GET  /files/...   serves the files under <root> (404 when missing).
 *   POST /upload?name=<file name>  stores the body under <root>/voice and answers its url.
 * Its address is the SDK's setting (src/main/assets/fenberix_config.properties). Tests start it
 * in-process; for a manual run see the README.
 */
package com.fenberix.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;

public class FenberixServer {

	private final HttpServer server;
	private final File root;
	private final boolean force;
	private final AtomicInteger uploads = new AtomicInteger();

	/**
	 * @param force the force flag of the update it offers (1: download at once, 0: the user may decline)
	 */
	public FenberixServer(File root, boolean force) throws IOException {
		this.root = root;
		this.force = force;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", configuredPort()), 0);
		server.createContext("/update", this::update);
		server.createContext("/files/", this::file);
		server.createContext("/upload", this::upload);
		server.start();
	}

	/** The port of the update url in the SDK's settings file. */
	public static int configuredPort() throws IOException {
		Properties config = new Properties();
		try (InputStream in = new FileInputStream("src/main/assets/fenberix_config.properties")) {
			config.load(in);
		}
		return URI.create(config.getProperty("test.update.url")).getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void update(HttpExchange exchange) throws IOException {
		JsonObject request = JsonParser.parseString(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8))
				.getAsJsonObject();
		if (request.get("cmd").getAsInt() != 100) {
			answer(exchange, 400, "unknown cmd");
			return;
		}
		int callerVersion = request.getAsJsonObject("obj").getAsJsonObject("xUpdateInfo").get("version").getAsInt();
		File[] versions = new File(root, "sdk").listFiles();
		if (versions == null) {
			answer(exchange, 500, "no sdk store");
			return;
		}
		File newest = null;
		int newestVersion = callerVersion;
		for (File dir : versions) {
			File[] jars = dir.listFiles((d, name) -> name.endsWith(".jar"));
			if (dir.getName().matches("\\d+") && Integer.parseInt(dir.getName()) > newestVersion && jars != null
					&& jars.length > 0) {
				newestVersion = Integer.parseInt(dir.getName());
				newest = jars[0];
			}
		}
		Map<String, Object> obj = new LinkedHashMap<>();
		if (newest != null) {
			Map<String, Object> down = new LinkedHashMap<>();
			down.put("file_url", baseUrl(exchange) + "/files/sdk/" + newestVersion + "/" + newest.getName());
			down.put("file_info", newest.getName());
			down.put("version", newestVersion);
			down.put("force", force ? 1 : 0);
			obj.put("xUpdateDown", down);
		}
		Map<String, Object> response = new LinkedHashMap<>();
		response.put("cmd", 101);
		response.put("obj", obj);
		answer(exchange, 200, new Gson().toJson(response));
	}

	private void file(HttpExchange exchange) throws IOException {
		File file = new File(root, exchange.getRequestURI().getPath().substring("/files/".length()));
		if (!file.isFile() || !file.getCanonicalPath().startsWith(root.getCanonicalPath())) {
			answer(exchange, 404, "not found");
			return;
		}
		exchange.sendResponseHeaders(200, file.length());
		Files.copy(file.toPath(), exchange.getResponseBody());
		exchange.close();
	}

	private void upload(HttpExchange exchange) throws IOException {
		String query = exchange.getRequestURI().getQuery();
		String name = query == null ? "" : query.replaceAll("(^|.*&)name=([^&]*).*", "$2");
		File file = new File(root, "voice/" + uploads.incrementAndGet() + "_" + new File(name).getName());
		file.getParentFile().mkdirs();
		Files.copy(exchange.getRequestBody(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		answer(exchange, 200, baseUrl(exchange) + "/files/voice/" + file.getName());
	}

	private static String baseUrl(HttpExchange exchange) {
		return "http://" + exchange.getRequestHeaders().getFirst("Host");
	}

	private static byte[] readAll(InputStream in) throws IOException {
		byte[] data = in.readAllBytes();
		in.close();
		return data;
	}

	private static void answer(HttpExchange exchange, int code, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(code, bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}

	/** Manual run: java -cp ... com.fenberix.stubs.FenberixServer <root folder> [force: 1|0] */
	public static void main(String[] args) throws IOException {
		File root = new File(args.length > 0 ? args[0] : "target/fenberix-server");
		new FenberixServer(root, args.length < 2 || "1".equals(args[1]));
		System.out.println("Fenberix stand-in server on port " + configuredPort() + ", files under " + root.getAbsolutePath());
	}
}
