/*
 * Stand-in for the app's server, which can't be had here: a small HTTP server (JDK
 * com.sun.net.httpserver) that answers every com.rensadex.Chuli call from its own data files
 * (products.json, dealers.json and the pictures under upload/, on the class path) and keeps users
 * and devices in memory. start() serves on a free port of this machine and points the JVM's HTTP
 * at it through http.proxyHost / http.proxyPort, so the host names in the app stay as written.
 */
package com.rensadex.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class StubServer {
	/** Lower bounds of the price codes 1 to 10 (the 价位 list); code c is [PRICE[c-1], PRICE[c]). */
	static final long[] PRICE = { 0, 1000, 3000, 5000, 8000, 10000, 20000, 50000, 80000, 100000, Long.MAX_VALUE };
	static HttpServer server;
	static JSONArray products, dealers;
	static final Map<String, String> users = new ConcurrentHashMap<String, String>();
	/** The device ids that reported in with login_all and have not left with exit_all. */
	public static final Set<String> devices = ConcurrentHashMap.newKeySet();

	public static synchronized int start() throws Exception {
		if (server == null) {
			products = new JSONArray(new String(read("products.json"), StandardCharsets.UTF_8));
			dealers = new JSONArray(new String(read("dealers.json"), StandardCharsets.UTF_8));
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
			server.createContext("/", StubServer::handle);
			server.start();
		}
		int port = server.getAddress().getPort();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		return port;
	}

	static byte[] read(String name) throws IOException {
		InputStream in = StubServer.class.getClassLoader().getResourceAsStream(name);
		if (in == null)
			return null;
		try {
			return in.readAllBytes();
		} finally {
			in.close();
		}
	}

	static void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
			Map<String, String> form = form(ex);
			Object answer = answer(path.substring(1), form);
			byte[] body;
			if (answer != null) {
				body = answer.toString().getBytes(StandardCharsets.UTF_8);
				ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			} else {
				body = path.startsWith("/upload/") ? read(path.substring(1)) : null;
				ex.getResponseHeaders().set("Content-Type", "image/png");
			}
			if (body == null) {
				ex.sendResponseHeaders(404, -1);
			} else {
				ex.sendResponseHeaders(200, body.length);
				OutputStream out = ex.getResponseBody();
				out.write(body);
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			ex.sendResponseHeaders(500, -1);
		} finally {
			ex.close();
		}
	}

	/** The query and the url-encoded body, decoded as UTF-8. */
	static Map<String, String> form(HttpExchange ex) throws IOException {
		String query = ex.getRequestURI().getRawQuery();
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : ((query == null ? "" : query) + "&" + body).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return form;
	}

	/** The JSON answer of a call, or null when the path names none. */
	static Object answer(String call, Map<String, String> form) throws Exception {
		String name = form.get("name"), pwd = form.get("pwd"), imei = String.valueOf(form.get("imei"));
		switch (call) {
		case "login_all":
			devices.add(imei);
			System.out.println("device in use: " + imei + " (" + devices.size() + " in use)");
			return new JSONObject().put("tag", "1");
		case "exit_all":
			devices.remove(imei);
			System.out.println("device gone: " + imei + " (" + devices.size() + " in use)");
			return new JSONObject().put("tag", "1");
		case "all":
			return products;
		case "search":
			return search(form);
		case "jxs":
			JSONArray found = new JSONArray();
			for (int i = 0; i < dealers.length(); i++)
				if (dealers.getJSONObject(i).getString("productname").equals(form.get("productname")))
					found.put(dealers.getJSONObject(i));
			return found;
		case "getAllPic":
			JSONArray results = new JSONArray();
			for (int i = 0; i < products.length(); i++) {
				JSONObject p = products.getJSONObject(i);
				if (p.getString("productname").equals(form.get("productname")))
					for (int k = 0; k < p.getJSONArray("pics").length(); k++)
						results.put(new JSONObject().put("path", p.getJSONArray("pics").getString(k)));
			}
			return new JSONObject().put("total", String.valueOf(results.length())).put("results", results);
		case "zhuce":
			boolean added = name != null && !name.isEmpty() && users.putIfAbsent(name, String.valueOf(pwd)) == null;
			return new JSONObject().put("regTag", added ? "1" : "0");
		case "login":
			String known = name == null ? null : users.get(name);
			boolean right = known != null && known.equals(pwd);
			return new JSONObject().put("loginTag", right ? "1" : "0")
					.put("msg", right ? "登录成功" : known == null ? "用户不存在" : "密码错误");
		default:
			return null;
		}
	}

	/** Code "0" (or none) means any; cpmc is the brand label, zone the zone label. */
	static JSONArray search(Map<String, String> form) throws Exception {
		JSONArray found = new JSONArray();
		int price = code(form.get("price"));
		for (int i = 0; i < products.length(); i++) {
			JSONObject p = products.getJSONObject(i);
			long yuan = Long.parseLong(p.getString("prices"));
			if (matches(form.get("cpmc"), p.getString("brand")) && matches(form.get("zone"), p.getString("zone"))
					&& matches(form.get("deep"), p.getString("deep")) && matches(form.get("boundary"), p.getString("boundary"))
					&& (price == 0 || PRICE[price - 1] <= yuan && yuan < PRICE[price]))
				found.put(p);
		}
		return found;
	}

	static boolean matches(String wanted, String value) {
		return wanted == null || wanted.equals("0") || wanted.equals(value);
	}

	static int code(String value) {
		return value == null ? 0 : Integer.parseInt(value);
	}
}
