// Stands in for the app's own backend (not available): a small HTTP server on localhost that
// answers the app's calls from the seed data in server-seed.json, kept in memory.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * The app posts form fields to "http://localhost:8080/" + endpoint name; the last path segment,
 * lower-cased, picks the handler. Every reply is a JSON object with "response":"ok" and the
 * payload key the app's parser of that call reads. Image paths answer with one plain PNG.
 */
public class StandInServer {
	public static final int PORT = 8080;
	/** Milliseconds before each answer. */
	private static final long LATENCY = 150;
	private static final String SEED = "/server-seed.json";

	/** One endpoint: gets the request's fields, returns the whole reply. */
	interface Endpoint {
		JSONObject handle(Map<String, String> form);
	}

	private static final Map<String, Endpoint> ENDPOINTS = new HashMap<String, Endpoint>();

	private static HttpServer server;
	private static ExecutorService pool;
	private static byte[] png;

	/** Held while a handler runs or the state is replaced: handlers run one at a time. */
	private static final Object LOCK = new Object();
	/** The whole server state, loaded from the seed on start. */
	private static JSONObject data;
	/** Live sessions: usersession -> userid. */
	private static final Map<String, String> sessions = new HashMap<String, String>();

	static {
		on("GetPrize", StandInServer::getPrize);
		on("getversion", StandInServer::getVersion);
		on("LoadPerform", StandInServer::loadPerform);
		on("GetPerformBanner", StandInServer::getPerformBanner);
		on("GetPerformClass", StandInServer::getPerformClass);
		on("UserLogOut", StandInServer::userLogOut);
	}

	private static void on(String name, Endpoint endpoint) {
		ENDPOINTS.put(name.toLowerCase(), endpoint);
	}

	public static synchronized void start() {
		start(PORT);
	}

	/** Starts on the port with a fresh copy of the seed; does nothing while already running. */
	public static synchronized void start(int port) {
		if (server != null) {
			return;
		}
		try {
			JSONObject seed = loadSeed();
			synchronized (LOCK) {
				data = seed;
				sessions.clear();
			}
			if (png == null) {
				png = plainPng();
			}
			HttpServer s = HttpServer.create(new InetSocketAddress("localhost", port), 0);
			s.createContext("/", StandInServer::serve);
			pool = Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "stand-in-server");
				t.setDaemon(true);
				return t;
			});
			s.setExecutor(pool);
			s.start();
			server = s;
		} catch (IOException e) {
			throw new IllegalStateException("stand-in server could not start on port " + port, e);
		}
	}

	public static synchronized void stop() {
		if (server == null) {
			return;
		}
		server.stop(0);
		pool.shutdownNow();
		server = null;
		pool = null;
	}

	/** The live server state (the seed's sections), for a test's own changes. */
	public static JSONObject state() {
		return data;
	}

	public static void main(String[] args) {
		start(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
		System.out.println("stand-in server on http://localhost:" + server.getAddress().getPort() + "/");
	}

	// ---- endpoints -----------------------------------------------------------------------------

	/** The prize shown on the welcome screen; imagepath is relative to app_host. */
	private static JSONObject getPrize(Map<String, String> form) {
		return ok().fluentPut("prize", data.getJSONObject("prize"));
	}

	/** The newest version of the app. */
	private static JSONObject getVersion(Map<String, String> form) {
		return ok().fluentPut("version", data.getJSONObject("version"));
	}

	/**
	 * Performances filtered by keyword in the title (likeStr), city (cityStr; "other" is any city
	 * but 南宁 and 柳州) and category name (typeStr), paged; each row's count is the number matching.
	 */
	private static JSONObject loadPerform(Map<String, String> form) {
		String like = form.get("likeStr");
		String city = form.get("cityStr");
		String type = form.get("typeStr");
		JSONArray found = new JSONArray();
		for (JSONObject p : list("performances")) {
			if (!empty(like) && !p.getString("title").toLowerCase().contains(like.toLowerCase())) {
				continue;
			}
			if (!empty(city) && !cityMatches(p.getString("city"), city)) {
				continue;
			}
			if (!empty(type) && !type.equals(p.getString("category"))) {
				continue;
			}
			found.add(p);
		}
		JSONArray rows = new JSONArray();
		for (Object o : page(found, form)) {
			JSONObject row = pick((JSONObject) o, "id", "title", "price", "date", "venues",
					"imageUrl", "isonline", "isdecprice", "isded");
			row.put("count", String.valueOf(found.size()));
			rows.add(row);
		}
		return ok().fluentPut("rows", rows);
	}

	private static boolean cityMatches(String city, String wanted) {
		if ("other".equalsIgnoreCase(wanted)) {
			return !"南宁".equals(city) && !"柳州".equals(city);
		}
		return wanted.equals(city);
	}

	/** The banners over the performance list. */
	private static JSONObject getPerformBanner(Map<String, String> form) {
		JSONArray rows = new JSONArray();
		for (JSONObject b : list("performBanners")) {
			rows.add(pick(b, "vpic", "vlink", "vtitle"));
		}
		return ok().fluentPut("rows", rows);
	}

	/** The performance categories, each with the number of performances in it. */
	private static JSONObject getPerformClass(Map<String, String> form) {
		JSONArray rows = new JSONArray();
		for (Object name : data.getJSONArray("performClasses")) {
			int number = 0;
			for (JSONObject p : list("performances")) {
				if (name.equals(p.getString("category"))) {
					number++;
				}
			}
			JSONObject row = new JSONObject(true);
			row.put("cname", name);
			row.put("number", number);
			rows.add(row);
		}
		return ok().fluentPut("rows", rows);
	}

	/** Ends the session named by the usersession field. */
	private static JSONObject userLogOut(Map<String, String> form) {
		String session = form.get("usersession");
		if (session != null) {
			sessions.remove(session);
		}
		return ok().fluentPut("result", "ok");
	}

	// ---- shared helpers ------------------------------------------------------------------------

	private static void serve(HttpExchange exchange) throws IOException {
		try {
			// Answers after a short delay, as a network would: the screen is laid out first.
			Thread.sleep(LATENCY);
			String path = exchange.getRequestURI().getPath();
			if (isImage(path)) {
				write(exchange, 200, "image/png", png);
				return;
			}
			String name = path.substring(path.lastIndexOf('/') + 1).toLowerCase();
			Endpoint endpoint = ENDPOINTS.get(name);
			if (endpoint == null) {
				write(exchange, 404, "text/plain; charset=UTF-8",
						("no endpoint " + name).getBytes(StandardCharsets.UTF_8));
				return;
			}
			Map<String, String> form = form(exchange);
			JSONObject reply;
			synchronized (LOCK) {
				reply = endpoint.handle(form);
			}
			write(exchange, 200, "application/json; charset=UTF-8",
					JSON.toJSONString(reply).getBytes(StandardCharsets.UTF_8));
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		} catch (RuntimeException e) {
			e.printStackTrace();
			write(exchange, 500, "text/plain; charset=UTF-8",
					String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			exchange.close();
		}
	}

	private static boolean isImage(String path) {
		String p = path.toLowerCase();
		return p.startsWith("/upload/") || p.endsWith(".png") || p.endsWith(".jpg")
				|| p.endsWith(".jpeg") || p.endsWith(".gif");
	}

	private static void write(HttpExchange exchange, int code, String type, byte[] body)
			throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** The query fields and the url-encoded (UTF-8) body fields; body fields win. */
	private static Map<String, String> form(HttpExchange exchange) throws IOException {
		Map<String, String> form = new LinkedHashMap<String, String>();
		decode(exchange.getRequestURI().getRawQuery(), form);
		decode(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), form);
		return form;
	}

	private static void decode(String encoded, Map<String, String> into)
			throws UnsupportedEncodingException {
		if (encoded == null || encoded.isEmpty()) {
			return;
		}
		for (String pair : encoded.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
		}
	}

	/** A reply carrying "response":"ok"; the endpoint adds its payload key. */
	static JSONObject ok() {
		JSONObject reply = new JSONObject(true);
		reply.put("response", "ok");
		return reply;
	}

	/** The rows of page "page" (from 1) with "rows" rows per page; defaults 1 and 10. */
	static List<Object> page(JSONArray all, Map<String, String> form) {
		int page = number(form.get("page"), 1);
		int rows = number(form.get("rows"), 10);
		int from = Math.min(Math.max(page - 1, 0) * rows, all.size());
		int to = Math.min(from + Math.max(rows, 0), all.size());
		return all.subList(from, to);
	}

	/** A new object holding only the named keys of the source (those it has). */
	static JSONObject pick(JSONObject source, String... keys) {
		JSONObject copy = new JSONObject(true);
		for (String key : keys) {
			if (source.containsKey(key)) {
				copy.put(key, source.get(key));
			}
		}
		return copy;
	}

	/** The items (the stored objects themselves) of a state section that is an array of objects. */
	static List<JSONObject> list(String section) {
		List<JSONObject> items = new ArrayList<JSONObject>();
		for (Object item : data.getJSONArray(section)) {
			items.add((JSONObject) item);
		}
		return items;
	}

	/**
	 * An id field as the app sends it: a banner link such as "yclb:1001" is passed on whole, so
	 * the part after the last ':' is the id.
	 */
	static String id(Map<String, String> form, String field) {
		String value = form.get(field);
		return value == null ? null : value.substring(value.lastIndexOf(':') + 1);
	}

	static boolean empty(String s) {
		return s == null || s.isEmpty();
	}

	private static int number(String s, int fallback) {
		if (empty(s)) {
			return fallback;
		}
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	private static JSONObject loadSeed() throws IOException {
		InputStream in = StandInServer.class.getResourceAsStream(SEED);
		if (in == null) {
			throw new IOException(SEED + " is not on the class path");
		}
		return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8), Feature.OrderedField);
	}

	/** One small PNG of a single plain colour, the answer to every image path. */
	private static byte[] plainPng() throws IOException {
		BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(new Color(0x9E, 0xB8, 0xD0));
		g.fillRect(0, 0, 64, 64);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}
}
