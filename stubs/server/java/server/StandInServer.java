// Stands in for the app's own backend (not available): a small HTTP server on localhost that
// answers the app's calls from the seed data in server-seed.json, kept in memory.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadLocalRandom;

import javax.imageio.ImageIO;

/**
 * The app posts form fields to "http://localhost:8080/" + endpoint name; the last path segment,
 * lower-cased, picks the handler. Every reply is a JSON object with "response":"ok" and the
 * payload key the app's parser of that call reads. An image path answers with a plain PNG of a
 * colour taken from the path.
 * Calls on a user's own data answer HTTP 403 unless the form's usersession is a live session
 * (issued by login); the user of such a call is the session's user.
 */
public class StandInServer {
	public static final int PORT = 8080;
	/** Milliseconds before each answer. */
	private static final long LATENCY = 150;
	/** The seed files, one per group of sections, merged at the top level. */
	private static final String[] SEEDS = { "/server-seed.json", "/server-seed-account.json", "/server-seed-scenic.json", "/server-seed-air.json", "/server-seed-movie.json" };
	/** Seats in one row when seats are given out. */
	private static final int SEATS_PER_ROW = 20;

	/** The keys of a performance the app reads as a PerformInfo. */
	private static final String[] PERFORM_INFO = { "id", "title", "price", "date", "venues",
			"imageUrl", "isonline", "isdecprice", "isded" };
	/** The keys of a performance the app reads as PerformDetails (the venue adds the rest). */
	private static final String[] PERFORM_DETAILS = { "id", "date", "venues", "bigImageUrl",
			"detailTitle", "salesStatus", "seatingPlanUrl", "performDetails", "isonline", "issort",
			"integraltitle", "isded", "isdecprice" };
	/** The keys of a stored performance order, as the app reads an OrderSubmitVo. */
	private static final String[] ORDER = { "orderid", "userid", "id", "title", "date", "priceid",
			"price", "decprice", "number", "deliverid", "deliverTitle", "deliverPrice", "remarks",
			"username", "userphone", "useraddress", "payprice", "seatinfo", "qrcode",
			"orderstatus", "orderdate", "ispay" };

	/** One endpoint: gets the request's fields, returns the whole reply or throws HttpError. */
	interface Endpoint {
		JSONObject handle(Map<String, String> form);
	}

	/** Thrown by an endpoint to answer with an HTTP error code instead of a reply. */
	static class HttpError extends RuntimeException {
		final int code;

		HttpError(int code) {
			super("HTTP " + code, null, false, false);
			this.code = code;
		}
	}

	private static final Map<String, Endpoint> ENDPOINTS = new HashMap<String, Endpoint>();

	/** One web page the app opens in a WebView: gets the request's fields, returns its HTML. */
	interface Page {
		String html(Map<String, String> form);
	}

	private static final Map<String, Page> PAGES = new HashMap<String, Page>();

	private static HttpServer server;
	private static ExecutorService pool;

	/** Held while a handler runs or the state is replaced: handlers run one at a time. */
	private static final Object LOCK = new Object();
	/** The whole server state, loaded from the seed on start. */
	private static JSONObject data;
	/** Live sessions: usersession -> userid. */
	static final Map<String, String> sessions = new HashMap<String, String>();

	static {
		on("GetPrize", StandInServer::getPrize);
		on("getversion", StandInServer::getVersion);
		on("LoadPerform", StandInServer::loadPerform);
		on("GetPerformBanner", StandInServer::getPerformBanner);
		on("GetPerformClass", StandInServer::getPerformClass);
		on("UserLogOut", StandInServer::userLogOut);
		on("login", StandInServer::login);
		on("GetPerform", StandInServer::getPerform);
		on("LoadComments", StandInServer::loadComments);
		on("SetComments", StandInServer::setComments);
		on("GetOnlineUrl", StandInServer::getOnlineUrl);
		on("GetPerformDetailsById", StandInServer::getPerformDetailsById);
		on("GetPerfromSort", StandInServer::getPerfromSort);
		on("PerfromDatePrice", StandInServer::perfromDatePrice);
		on("getAddressAndDeliver", StandInServer::getAddressAndDeliver);
		on("PutPerfromOrder", StandInServer::putPerfromOrder);
		on("GetPerfromOrderByOrderId", StandInServer::getPerfromOrderByOrderId);
		on("GetPerfromOrderListByUserid", StandInServer::getPerfromOrderListByUserid);
		on("payAlipay", StandInServer::payAlipay);
		on("payLiandong", StandInServer::payLiandong);
		AccountEndpoints.register();
		ScenicEndpoints.register();
		AirEndpoints.register();
		MovieEndpoints.register();
	}

	static void on(String name, Endpoint endpoint) {
		ENDPOINTS.put(name.toLowerCase(), endpoint);
	}

	static void onPage(String name, Page page) {
		PAGES.put(name.toLowerCase(), page);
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

	/** Test-only: marks a performance, scenic, air, movie or group-buy order paid, which nothing in the server itself ever does. */
	public static void markPaid(String orderid) {
		synchronized (LOCK) {
			if (AirEndpoints.markPaid(orderid) || MovieEndpoints.markPaid(orderid)) {
				return;
			}
			JSONObject order = find("performOrders", "orderid", orderid);
			if (order == null) {
				order = find("scenicOrders", "orderid", orderid);
			}
			if (order == null) {
				throw new IllegalArgumentException("no order " + orderid);
			}
			order.put("ispay", true);
			order.put("orderstatus", "已支付");
		}
	}

	public static void main(String[] args) {
		start(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
		System.out.println("stand-in server on http://localhost:" + server.getAddress().getPort() + "/");
	}

	// ---- endpoints -----------------------------------------------------------------------------

	/**
	 * The prize shown on the welcome screen, chosen among the seed's prizes by the device's udid:
	 * the same device always gets the same one. imagepath is relative to app_host.
	 */
	private static JSONObject getPrize(Map<String, String> form) {
		JSONArray prizes = data.getJSONArray("prizes");
		return ok().fluentPut("prize", prizes.get(Math.floorMod(String.valueOf(form.get("udid")).hashCode(), prizes.size())));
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

	/**
	 * Logs in by user name and the MD5 hex of the password; success opens a new session. All three
	 * userinfo keys are sent either way.
	 */
	private static JSONObject login(Map<String, String> form) {
		JSONObject user = find("users", "username", form.get("username"));
		JSONObject info = new JSONObject(true);
		if (user == null || !user.getString("password").equals(form.get("password"))) {
			info.put("userid", "");
			info.put("usersession", "");
			info.put("message", "用户名或密码错误");
		} else {
			String session = UUID.randomUUID().toString().replace("-", "");
			sessions.put(session, user.getString("userid"));
			info.put("userid", user.getString("userid"));
			info.put("usersession", session);
			info.put("message", "登录成功");
		}
		return ok().fluentPut("userinfo", info);
	}

	/** One performance (the id may be a banner link): its details with its venue, and itself. */
	private static JSONObject getPerform(Map<String, String> form) {
		JSONObject p = find("performances", "id", id(form, "id"));
		if (p == null) {
			throw new HttpError(404);
		}
		JSONObject venue = find("venues", "name", p.getString("venues"));
		JSONObject details = pick(p, PERFORM_DETAILS);
		details.put("venuesCity", p.getString("city"));
		details.put("venuesAddress", venue.getString("address"));
		details.put("venuesDescribe", venue.getString("describe"));
		details.put("venuesMap", venue.getString("map"));
		details.put("venuesImageUrl", venue.getString("imageUrl"));
		JSONArray rows = new JSONArray();
		rows.add(details);
		return ok().fluentPut("rows", rows).fluentPut("perform", pick(p, PERFORM_INFO));
	}

	/** The questions about one item (performances and scenic spots share them), newest first. */
	private static JSONObject loadComments(Map<String, String> form) {
		JSONArray found = where("comments", "id", id(form, "id"));
		found.addAll(where("scenicComments", "id", id(form, "id")));
		JSONArray rows = new JSONArray();
		for (Object o : page(found, form)) {
			JSONObject row = pick((JSONObject) o, "date", "questioner", "answerer", "questions",
					"answer");
			row.put("count", String.valueOf(found.size()));
			rows.add(row);
		}
		return ok().fluentPut("rows", rows);
	}

	/**
	 * Stores a question about an item, unanswered. Not gated (the app sends no userid): the asker
	 * is the session's user when there is one, else a guest.
	 */
	private static JSONObject setComments(Map<String, String> form) {
		String id = id(form, "id");
		String content = form.get("content");
		String message = "提问内容不能为空";
		if (!empty(id) && !empty(content)) {
			JSONObject user = find("users", "userid", sessions.get(form.get("usersession")));
			JSONObject question = new JSONObject(true);
			question.put("id", id);
			question.put("date", now("yyyy-MM-dd HH:mm"));
			question.put("questioner", user == null ? "游客" : user.getString("username"));
			question.put("answerer", "");
			question.put("questions", content);
			question.put("answer", "");
			data.getJSONArray("comments").add(0, question);
			message = "提问成功，谢谢！客服会尽快回复";
		}
		JSONArray rows = new JSONArray();
		rows.add(new JSONObject(true).fluentPut("result", message));
		return ok().fluentPut("rows", rows);
	}

	/** The online seat page of a performance for the session's user; "" when it has none. */
	private static JSONObject getOnlineUrl(Map<String, String> form) {
		String userid = requireSession(form);
		JSONObject p = find("performances", "id", id(form, "id"));
		if (p == null || !p.getBooleanValue("isonline")) {
			return ok().fluentPut("result", "");
		}
		return ok().fluentPut("result", p.getString("onlineUrl") + "?userid=" + userid);
	}

	/** The order notes of a performance as an HTML page; "" for an unknown one. */
	private static JSONObject getPerformDetailsById(Map<String, String> form) {
		JSONObject p = find("performances", "id", id(form, "performid"));
		if (p == null) {
			return ok().fluentPut("result", "");
		}
		JSONObject venue = find("venues", "name", p.getString("venues"));
		return ok().fluentPut("result", html("<h3>" + p.getString("detailTitle") + "</h3>"
				+ "<p>演出时间：" + p.getString("date") + "</p>"
				+ "<p>演出场馆：" + p.getString("venues") + "（" + venue.getString("address") + "）</p>"
				+ "<p>票价：" + p.getString("price") + "元</p>"
				+ "<p>" + p.getString("performDetails") + "</p>"
				+ "<h4>订购须知</h4><p>" + data.getString("performNotice") + "</p>"));
	}

	/** The sessions of a performance (none for one without sessions). */
	private static JSONObject getPerfromSort(Map<String, String> form) {
		JSONArray sort = new JSONArray();
		for (Object o : where("performSorts", "performid", id(form, "id"))) {
			sort.add(pick((JSONObject) o, "id", "name"));
		}
		return ok().fluentPut("sort", sort);
	}

	/** The dates and prices of a performance; of the session ccid when it has sessions. */
	private static JSONObject perfromDatePrice(Map<String, String> form) {
		JSONObject p = find("performances", "id", id(form, "id"));
		JSONArray rows = new JSONArray();
		if (p != null) {
			for (Object o : where("performPrices", "performid", p.getString("id"))) {
				JSONObject price = (JSONObject) o;
				boolean session = !p.getBooleanValue("issort")
						|| price.getString("ccid").equals(form.get("ccid"));
				if (session) {
					rows.add(pick(price, "id", "date", "price", "pricetitle", "decprice",
							"ipackage"));
				}
			}
		}
		return ok().fluentPut("price", rows);
	}

	/**
	 * The session user's stored address (null when none) and the delivery ways: those the
	 * performance of priceid offers, or all when no known price is named.
	 */
	private static JSONObject getAddressAndDeliver(Map<String, String> form) {
		String userid = requireSession(form);
		JSONObject address = find("addresses", "userid", userid);
		JSONObject price = find("performPrices", "id", form.get("priceid"));
		JSONObject p = price == null ? null
				: find("performances", "id", price.getString("performid"));
		JSONArray deliver = new JSONArray();
		for (JSONObject d : list("delivers")) {
			if (p == null || offers(p, d)) {
				deliver.add(pick(d, "dlid", "dltitle", "dlprice"));
			}
		}
		return ok().fluentPut("address", address == null ? null : pick(address, "adid", "adname",
				"adpro", "adcity", "adpope", "adadd", "adphone")).fluentPut("deliver", deliver);
	}

	/**
	 * Stores a new order of the session's user and answers its id; "err" when the price is not
	 * one of this performance on that date, the number is not positive or the delivery way is
	 * not offered.
	 */
	private static JSONObject putPerfromOrder(Map<String, String> form) {
		String userid = requireSession(form);
		JSONObject p = find("performances", "id", id(form, "id"));
		JSONObject price = find("performPrices", "id", form.get("priceid"));
		JSONObject deliver = find("delivers", "dlid", form.get("deliverid"));
		int number = number(form.get("number"), 0);
		if (p == null || price == null || deliver == null || number < 1
				|| !p.getString("id").equals(price.getString("performid"))
				|| !price.getString("date").equals(form.get("date")) || !offers(p, deliver)) {
			return ok().fluentPut("result", "err");
		}
		return ok().fluentPut("result", storeOrder(userid, p, price, deliver, number, form));
	}

	/** One order of the session's user; null when it is not theirs or not there. */
	private static JSONObject getPerfromOrderByOrderId(Map<String, String> form) {
		JSONObject order = ownOrder("performOrders", "orderid", requireSession(form), form.get("orderid"));
		return ok().fluentPut("PerfromOrder", order == null ? null : orderReply(order, ORDER));
	}

	/** The session user's performance orders, newest first. */
	private static JSONObject getPerfromOrderListByUserid(Map<String, String> form) {
		JSONArray orders = new JSONArray();
		for (Object o : where("performOrders", "userid", requireSession(form))) {
			orders.add(0, orderReply((JSONObject) o, ORDER));
		}
		return ok().fluentPut("PerfromOrder", orders);
	}

	/**
	 * The order string for the Alipay service: unsigned and without any merchant, so no payment
	 * can come of it. "err" for an order that is not the user's or is already paid.
	 */
	private static JSONObject payAlipay(Map<String, String> form) {
		if (AirEndpoints.isAirOrder(form.get("orderid"))) {
			return AirEndpoints.payAlipay(form);
		}
		if (MovieEndpoints.isOwnSection(form.get("orderid"))) {
			return MovieEndpoints.payAlipay(form);
		}
		String userid = requireSession(form);
		JSONObject order = ownOrder("performOrders", "orderid", userid, form.get("orderid"));
		if (order == null) {
			order = ownOrder("scenicOrders", "orderid", userid, form.get("orderid"));
		}
		if (order == null || order.getBooleanValue("ispay")
				|| ScenicEndpoints.PAY_ON_SITE.equals(order.getString("payment"))) {
			return ok().fluentPut("result", "err");
		}
		return ok().fluentPut("result", "out_trade_no=\"" + order.getString("orderid")
				+ "\"&subject=\"" + order.getString("title") + "\"&body=\"" + order.getString("date")
				+ " " + order.getString("number") + "张\"&total_fee=\""
				+ money(order.getDoubleValue("payprice")) + "\"");
	}

	/** An HTML page describing the order for the Umpay screen; it takes no payment. */
	private static JSONObject payLiandong(Map<String, String> form) {
		if (AirEndpoints.isAirOrder(form.get("orderid"))) {
			return AirEndpoints.payLiandong(form);
		}
		if (MovieEndpoints.isOwnSection(form.get("orderid"))) {
			return MovieEndpoints.payLiandong(form);
		}
		String userid = requireSession(form);
		JSONObject order = ownOrder("performOrders", "orderid", userid, form.get("orderid"));
		if (order == null) {
			order = ownOrder("scenicOrders", "orderid", userid, form.get("orderid"));
		}
		if (order == null) {
			return ok().fluentPut("result", "");
		}
		return ok().fluentPut("result", html("<h3>订单 " + order.getString("orderid") + "</h3>"
				+ "<p>" + order.getString("title") + "</p>"
				+ "<p>" + order.getString("date") + "  " + order.getString("number") + "张 × "
				+ order.getString("price") + "元</p>"
				+ "<p>应付：" + money(order.getDoubleValue("payprice")) + "元</p>"
				+ (order.getBooleanValue("ispay") ? "<p>此订单已支付。</p>"
						: "<p>此订单未支付：此处不收款。</p>")));
	}

	// ---- shared helpers ------------------------------------------------------------------------

	private static void serve(HttpExchange exchange) throws IOException {
		try {
			// Answers after a short delay, as a network would: the screen is laid out first.
			Thread.sleep(LATENCY);
			String path = exchange.getRequestURI().getPath();
			if (isImage(path)) {
				write(exchange, 200, "image/png", plainPng(path));
				return;
			}
			String name = path.substring(path.lastIndexOf('/') + 1).toLowerCase();
			Page page = PAGES.get(name);
			if (page != null) {
				Map<String, String> form = form(exchange);
				String html;
				synchronized (LOCK) {
					html = page.html(form);
				}
				write(exchange, 200, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
				return;
			}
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
			// Null values stay in the reply: some parsers need the key even when it is null.
			write(exchange, 200, "application/json; charset=UTF-8", JSON.toJSONString(reply,
					SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8));
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		} catch (HttpError e) {
			write(exchange, e.code, "text/plain; charset=UTF-8",
					e.getMessage().getBytes(StandardCharsets.UTF_8));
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

	/** The user of the form's live session; without one the call is answered with HTTP 403. */
	static String requireSession(Map<String, String> form) {
		String userid = sessions.get(form.get("usersession"));
		if (userid == null) {
			throw new HttpError(403);
		}
		return userid;
	}

	/** The items of a section whose key holds the value. */
	static JSONArray where(String section, String key, String value) {
		JSONArray found = new JSONArray();
		for (JSONObject item : list(section)) {
			if (value != null && value.equals(item.getString(key))) {
				found.add(item);
			}
		}
		return found;
	}

	/** The first item of a section whose key holds the value, or null. */
	static JSONObject find(String section, String key, String value) {
		JSONArray found = where(section, key, value);
		return found.isEmpty() ? null : found.getJSONObject(0);
	}

	/** Whether the performance offers the delivery way. */
	private static boolean offers(JSONObject perform, JSONObject deliver) {
		return perform.getJSONArray("delivers").contains(deliver.getString("dlid"));
	}

	/** Stores a new unpaid order with its figures and seats; returns its id. */
	private static String storeOrder(String userid, JSONObject p, JSONObject price,
			JSONObject deliver, int number, Map<String, String> form) {
		JSONArray orders = data.getJSONArray("performOrders");
		double decprice = price.getDoubleValue("decprice");
		double deliverPrice = Double.parseDouble(deliver.getString("dlprice"));
		JSONObject order = new JSONObject(true);
		order.put("orderid", now("yyyyMMdd") + String.format("%04d", orders.size() + 1));
		order.put("userid", userid);
		order.put("id", p.getString("id"));
		order.put("title", p.getString("title"));
		order.put("date", price.getString("date"));
		order.put("priceid", price.getString("id"));
		order.put("price", price.getString("price"));
		order.put("decprice", decprice);
		order.put("number", String.valueOf(number));
		order.put("deliverid", deliver.getString("dlid"));
		order.put("deliverTitle", deliver.getString("dltitle"));
		order.put("deliverPrice", deliver.getString("dlprice"));
		order.put("remarks", form.get("remarks"));
		order.put("username", form.get("username"));
		order.put("userphone", form.get("userphone"));
		order.put("useraddress", form.get("useraddress"));
		order.put("payprice",
				number * price.getIntValue("price") - number * decprice + deliverPrice);
		order.put("seatinfo", seats(price, number * Math.max(price.getIntValue("ipackage"), 1)));
		order.put("qrcode", ticketCode());
		order.put("orderstatus", "新订单");
		order.put("orderdate", now("yyyy-MM-dd HH:mm:ss"));
		order.put("ispay", false);
		orders.add(order);
		return order.getString("orderid");
	}

	/** The next free seats of a price's area, "area N排M座" joined by commas; counted in "sold". */
	private static String seats(JSONObject price, int count) {
		int sold = price.getIntValue("sold");
		StringBuilder seats = new StringBuilder();
		for (int i = sold; i < sold + count; i++) {
			if (seats.length() > 0) {
				seats.append(',');
			}
			seats.append(price.getString("area")).append(' ').append(i / SEATS_PER_ROW + 1)
					.append("排").append(i % SEATS_PER_ROW + 1).append("座");
		}
		price.put("sold", sold + count);
		return seats.toString();
	}

	/** A stored order of this user in the section, found by its id key, or null. */
	static JSONObject ownOrder(String section, String key, String userid, String orderid) {
		JSONObject order = find(section, key, orderid);
		return order != null && userid.equals(order.getString("userid")) ? order : null;
	}

	/** A new order's ticket code: twelve random digits. */
	static String ticketCode() {
		return String.format("%012d", ThreadLocalRandom.current().nextLong(1000000000000L));
	}

	/** A copy of an order's keys for a reply; the ticket code is given only once it is paid. */
	static JSONObject orderReply(JSONObject order, String[] keys) {
		JSONObject copy = pick(order, keys);
		if (!order.getBooleanValue("ispay")) {
			copy.put("qrcode", "");
		}
		return copy;
	}

	static String html(String body) {
		return "<html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>";
	}

	static String money(double amount) {
		return String.format(Locale.ROOT, "%.2f", amount);
	}

	static String now(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	static boolean empty(String s) {
		return s == null || s.isEmpty();
	}

	static int number(String s, int fallback) {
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
		JSONObject seed = new JSONObject(true);
		for (String name : SEEDS) {
			InputStream in = StandInServer.class.getResourceAsStream(name);
			if (in == null) {
				throw new IOException(name + " is not on the class path");
			}
			seed.putAll(JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8), Feature.OrderedField));
		}
		return seed;
	}

	/** One small PNG of a single plain colour, its hue taken from the image path. */
	private static byte[] plainPng(String path) throws IOException {
		BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		// The path's hash, spread by the golden ratio, picks the hue, so that near paths differ.
		g.setColor(Color.getHSBColor(((path.toLowerCase().hashCode() * 0x9E3779B9) >>> 16) / 65536f, 0.4f, 0.85f));
		g.fillRect(0, 0, 64, 64);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}
}
