// Stands in for the movie-voucher and group-buy sections of the app's backend (not available):
// vouchers, movies, group buys and their orders, answered from server-seed-movie.json through
// StandInServer.
package server;

import static server.StandInServer.empty;
import static server.StandInServer.find;
import static server.StandInServer.html;
import static server.StandInServer.id;
import static server.StandInServer.list;
import static server.StandInServer.money;
import static server.StandInServer.now;
import static server.StandInServer.number;
import static server.StandInServer.ok;
import static server.StandInServer.ownOrder;
import static server.StandInServer.page;
import static server.StandInServer.pick;
import static server.StandInServer.requireSession;
import static server.StandInServer.state;
import static server.StandInServer.where;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The movie and group-buy screens' calls. A voucher admits the film format named by its type;
 * a movie's price is the lowest voucher that admits it. A group buy's status is "0" before its
 * start (spantime = seconds until the start) and "1" from then on (spantime = seconds until the
 * end, 0 once it has ended), as the app reads them. Orders of the session's user are kept in
 * movieOrders and groupBuyOrders; nothing here ever marks one paid.
 */
class MovieEndpoints {
	/** The keys of a voucher the app reads as a MovieTicketListVo. */
	private static final String[] TICKET_ROW = { "id", "title", "type", "price", "srcprice", "pic" };
	/** The keys of a voucher the app reads as a MovieTicketVo. */
	private static final String[] TICKET = { "id", "title", "type", "srcprice", "price", "pic2" };
	/** The keys of a movie the app reads as a MovieListVo (count is added). */
	private static final String[] MOVIE_ROW = { "id", "cntitle", "entitle", "showdate", "playtime",
			"type", "director", "lead", "pic" };
	/** The keys of a movie the app reads as a MovieDetailsVo (price is added). */
	private static final String[] MOVIE = { "synopsis", "cntitle", "entitle", "director", "lead",
			"playtime", "showdate", "type", "pic" };
	/** The keys of a stored movie order, as the app reads an OrderMovieTicketSubmitVo. */
	private static final String[] MOVIE_ORDER = { "orderid", "userid", "title", "price", "number",
			"sumprice", "receiver", "receiverphone", "orderstatus", "orderdata", "ispay" };
	/** The keys of a group buy the app reads as a GroupBuyListVo (status and spantime added). */
	private static final String[] GROUP_ROW = { "id", "title", "srcprice", "nowprice", "status",
			"spantime", "totalnumber", "salenumber", "grouppic" };
	/** The keys of a group buy the app reads as a GroupBuyOneVo. */
	private static final String[] GROUP = { "id", "title", "srcprice", "nowprice", "status",
			"spantime", "totalnumber", "salenumber", "grouppic", "intro", "hintstr",
			"groupdetails", "periods" };
	/** The keys of a stored group-buy order the app reads as a GroupBuyOrderVo. */
	private static final String[] GROUP_ORDER = { "orderid", "title", "playdate", "username",
			"telphone", "nowprice", "groupnumber", "sumprice", "payprice", "ispay" };
	/** The keys of a stored group-buy order the app reads as a GroupBuyOrderLsVo. */
	private static final String[] GROUP_ORDER_ROW = { "orderid", "title", "nowprice",
			"groupnumber", "state", "date" };

	/** An offset such as +3d5h20m: its parts. */
	private static final Pattern OFFSET_PART = Pattern.compile("(\\d+)([dhms])");

	private MovieEndpoints() {
	}

	static void register() {
		StandInServer.on("LoadMovieTicketList", MovieEndpoints::loadMovieTicketList);
		StandInServer.on("GetMovieBanner", MovieEndpoints::getMovieBanner);
		StandInServer.on("LoadMoviesList", MovieEndpoints::loadMoviesList);
		StandInServer.on("GetMovieDetailedById", MovieEndpoints::getMovieDetailedById);
		StandInServer.on("GetMovieTicketByid", MovieEndpoints::getMovieTicketByid);
		StandInServer.on("GetMovieTicketNoticeById", MovieEndpoints::getMovieTicketNoticeById);
		StandInServer.on("GetMovieticketHotPlayById", MovieEndpoints::getMovieticketHotPlayById);
		StandInServer.on("PutMovieOrder", MovieEndpoints::putMovieOrder);
		StandInServer.on("GetMovieOrderList", MovieEndpoints::getMovieOrderList);
		StandInServer.on("GetGroupByList", MovieEndpoints::getGroupByList);
		StandInServer.on("GetGroupBuyById", MovieEndpoints::getGroupBuyById);
		StandInServer.on("GetGroupBuyDetailsById", MovieEndpoints::getGroupBuyDetailsById);
		StandInServer.on("GroupBuyCheckBooking", MovieEndpoints::groupBuyCheckBooking);
		StandInServer.on("PutGroupBuyOrder", MovieEndpoints::putGroupBuyOrder);
		StandInServer.on("GetGroupBuyOrderByID", MovieEndpoints::getGroupBuyOrderByID);
		StandInServer.on("GetGroupBuyOrderByUserId", MovieEndpoints::getGroupBuyOrderByUserId);
	}

	// ---- movie vouchers and movies -------------------------------------------------------------

	/** The vouchers, paged (all of them on the first page the app asks for). */
	private static JSONObject loadMovieTicketList(Map<String, String> form) {
		JSONArray rows = new JSONArray();
		for (Object o : page(state().getJSONArray("movieTickets"), form)) {
			rows.add(pick((JSONObject) o, TICKET_ROW));
		}
		return ok().fluentPut("rows", rows);
	}

	/** The banners over the voucher home; each names a movie, which the app opens on a tap. */
	private static JSONObject getMovieBanner(Map<String, String> form) {
		JSONArray banner = new JSONArray();
		for (JSONObject b : list("movieBanners")) {
			banner.add(pick(b, "bannersrc", "bannerid"));
		}
		return ok().fluentPut("banner", banner);
	}

	/** The movies showing, paged; each row's count is the number of movies. */
	private static JSONObject loadMoviesList(Map<String, String> form) {
		JSONArray all = state().getJSONArray("movies");
		JSONArray rows = new JSONArray();
		for (Object o : page(all, form)) {
			JSONObject row = pick((JSONObject) o, MOVIE_ROW);
			row.put("count", String.valueOf(all.size()));
			rows.add(row);
		}
		return ok().fluentPut("rows", rows);
	}

	/** One movie (the id may be a banner link) with its lowest voucher price; 404 if none. */
	private static JSONObject getMovieDetailedById(Map<String, String> form) {
		JSONObject movie = find("movies", "id", id(form, "id"));
		if (movie == null) {
			throw new StandInServer.HttpError(404);
		}
		JSONObject result = pick(movie, MOVIE);
		result.put("price", lowestPrice(movie));
		return ok().fluentPut("result", result);
	}

	/** One voucher; 404 if none. */
	private static JSONObject getMovieTicketByid(Map<String, String> form) {
		JSONObject ticket = find("movieTickets", "id", id(form, "id"));
		if (ticket == null) {
			throw new StandInServer.HttpError(404);
		}
		return ok().fluentPut("ticket", pick(ticket, TICKET));
	}

	/** How a voucher is used, as an HTML page; "" for an unknown one. */
	private static JSONObject getMovieTicketNoticeById(Map<String, String> form) {
		JSONObject ticket = find("movieTickets", "id", id(form, "id"));
		if (ticket == null) {
			return ok().fluentPut("result", "");
		}
		return ok().fluentPut("result", html("<h3>" + ticket.getString("title") + "</h3>"
				+ "<p>适用影片：" + ticket.getString("type") + "影片</p>"
				+ "<p>适用影院：" + ticket.getString("cinemas") + "</p>"
				+ "<p>价格：" + ticket.getString("price") + "元（原价" + ticket.getString("srcprice")
				+ "元）</p>"
				+ "<h4>使用规则</h4><p>" + ticket.getString("rule") + "</p>"
				+ "<h4>兑换须知</h4><p>" + state().getString("movieTicketNotice") + "</p>"));
	}

	/** The movies showing that a voucher admits, as an HTML page; "" for an unknown voucher. */
	private static JSONObject getMovieticketHotPlayById(Map<String, String> form) {
		JSONObject ticket = find("movieTickets", "id", id(form, "id"));
		if (ticket == null) {
			return ok().fluentPut("result", "");
		}
		StringBuilder body = new StringBuilder("<h3>可用此券观看的热映影片</h3>");
		int shown = 0;
		for (JSONObject movie : list("movies")) {
			if (movie.getJSONArray("formats").contains(ticket.getString("type"))) {
				body.append("<h4>").append(movie.getString("cntitle")).append(" ")
						.append(movie.getString("entitle")).append("</h4>")
						.append("<p>上映日期：").append(movie.getString("showdate"))
						.append("　片长：").append(movie.getString("playtime")).append("分钟")
						.append("　类型：").append(movie.getString("type")).append("</p>")
						.append("<p>导演：").append(movie.getString("director"))
						.append("　主演：").append(movie.getString("lead")).append("</p>")
						.append("<p>").append(movie.getString("synopsis")).append("</p>");
				shown++;
			}
		}
		if (shown == 0) {
			body.append("<p>暂无可用此券观看的影片。</p>");
		}
		return ok().fluentPut("result", html(body.toString()));
	}

	/**
	 * Stores a new unpaid voucher order of the session's user and answers its id; "err" for an
	 * unknown voucher, a number below 1, no receiver or a phone number that is not 11 long.
	 */
	private static JSONObject putMovieOrder(Map<String, String> form) {
		String userid = requireSession(form);
		JSONObject ticket = find("movieTickets", "id", form.get("ticketid"));
		int number = number(form.get("number"), 0);
		String receiver = form.get("receiver");
		String phone = form.get("receiverphone");
		if (ticket == null || number < 1 || empty(receiver) || phone == null
				|| phone.length() != 11) {
			return ok().fluentPut("result", "err");
		}
		JSONArray orders = state().getJSONArray("movieOrders");
		JSONObject order = new JSONObject(true);
		order.put("orderid", "M" + now("yyyyMMdd") + String.format("%04d", orders.size() + 1));
		order.put("userid", userid);
		order.put("ticketid", ticket.getString("id"));
		order.put("title", ticket.getString("title"));
		order.put("type", ticket.getString("type"));
		order.put("price", ticket.getString("price"));
		order.put("number", String.valueOf(number));
		order.put("sumprice", String.valueOf(number * ticket.getIntValue("price")));
		order.put("receiver", receiver);
		order.put("receiverphone", phone);
		order.put("orderstatus", "新订单");
		order.put("orderdata", now("yyyy-MM-dd HH:mm:ss"));
		order.put("ispay", false);
		orders.add(order);
		return ok().fluentPut("result", order.getString("orderid"));
	}

	/** The session user's voucher orders, newest first. */
	private static JSONObject getMovieOrderList(Map<String, String> form) {
		JSONArray orders = new JSONArray();
		for (Object o : where("movieOrders", "userid", requireSession(form))) {
			orders.add(0, pick((JSONObject) o, MOVIE_ORDER));
		}
		return ok().fluentPut("movieorder", orders);
	}

	// ---- group buys ----------------------------------------------------------------------------

	/** The group buys, each with its status and time left as of now. */
	private static JSONObject getGroupByList(Map<String, String> form) {
		JSONArray grouplist = new JSONArray();
		for (JSONObject g : list("groupBuys")) {
			grouplist.add(withSale(g, pick(g, GROUP_ROW)));
		}
		return ok().fluentPut("grouplist", grouplist);
	}

	/** One group buy with its status and time left as of now; 404 if none. */
	private static JSONObject getGroupBuyById(Map<String, String> form) {
		JSONObject g = find("groupBuys", "id", id(form, "id"));
		if (g == null) {
			throw new StandInServer.HttpError(404);
		}
		return ok().fluentPut("groupby", withSale(g, pick(g, GROUP)));
	}

	/** A group buy's details as an HTML page; "" for an unknown one. */
	private static JSONObject getGroupBuyDetailsById(Map<String, String> form) {
		JSONObject g = find("groupBuys", "id", id(form, "id"));
		if (g == null) {
			return ok().fluentPut("result", "");
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return ok().fluentPut("result", html("<h3>" + g.getString("title") + "（"
				+ g.getString("periods") + "）</h3>"
				+ "<p>" + g.getString("intro") + "</p>"
				+ "<p>团购价：" + g.getString("nowprice") + "元（原价" + g.getString("srcprice")
				+ "元）</p>"
				+ "<p>抢购时间：" + format.format(new Date(time(g, "start"))) + " 至 "
				+ format.format(new Date(time(g, "end"))) + "</p>"
				+ "<p>总量" + g.getString("totalnumber") + "张，已抢" + g.getString("salenumber")
				+ "张，剩余" + left(g) + "张；每人限购" + g.getIntValue("maxbuy") + "张。</p>"
				+ "<h4>团购内容</h4><p>" + g.getString("groupdetails") + "</p>"
				+ "<h4>温馨提示</h4><p>" + g.getString("hintstr") + "</p>"));
	}

	/**
	 * Whether the session's user may book a group buy now, and how many at most: "ok" with
	 * that number, or "err" with 0 when it is not on sale, sold out or the user's limit is used.
	 */
	private static JSONObject groupBuyCheckBooking(Map<String, String> form) {
		String userid = requireSession(form);
		JSONObject g = find("groupBuys", "id", id(form, "id"));
		int max = g == null || refusal(g) != null ? 0 : maxBuy(g, userid);
		JSONObject msg = new JSONObject(true);
		msg.put("msgstr", max > 0 ? "ok" : "err");
		msg.put("maxbuy", max);
		msg.put("orderid", null);
		return ok().fluentPut("groupbuymsg", msg);
	}

	/**
	 * Stores a new unpaid group-buy order of the session's user: "ok" with its id, or a message
	 * the screen shows when the group buy is not on sale, the number is not within 1 and the
	 * most this user may still buy, or the date, name or phone number is missing.
	 */
	private static JSONObject putGroupBuyOrder(Map<String, String> form) {
		String userid = requireSession(form);
		JSONObject g = find("groupBuys", "id", id(form, "id"));
		int number = number(form.get("number"), 0);
		String message = null;
		if (g == null) {
			message = "该团购不存在";
		} else {
			message = refusal(g);
		}
		if (message == null) {
			int max = maxBuy(g, userid);
			if (max < 1) {
				message = "每人限购" + g.getIntValue("maxbuy") + "张，您已达到限购数量";
			} else if (number < 1 || number > max) {
				message = "购买数量须在1到" + max + "张之间";
			} else if (!isDate(form.get("playdate"))) {
				message = "请选择出游日期";
			} else if (empty(form.get("receiver"))) {
				message = "真实姓名不能为空";
			} else if (empty(form.get("receiverphone"))) {
				message = "手机号码不能为空";
			}
		}
		JSONObject msg = new JSONObject(true);
		if (message != null) {
			msg.put("msgstr", message);
			msg.put("maxbuy", 0);
			msg.put("orderid", null);
			return ok().fluentPut("groupbuymsg", msg);
		}
		JSONArray orders = state().getJSONArray("groupBuyOrders");
		int sum = number * g.getIntValue("nowprice");
		JSONObject order = new JSONObject(true);
		order.put("orderid", "G" + now("yyyyMMdd") + String.format("%04d", orders.size() + 1));
		order.put("userid", userid);
		order.put("id", g.getString("id"));
		order.put("title", g.getString("title"));
		order.put("playdate", form.get("playdate"));
		order.put("playtime", form.get("playtime"));
		order.put("username", form.get("receiver"));
		order.put("telphone", form.get("receiverphone"));
		order.put("nowprice", g.getString("nowprice"));
		order.put("groupnumber", String.valueOf(number));
		order.put("sumprice", String.valueOf(sum));
		order.put("payprice", String.valueOf(sum));
		order.put("state", "新订单");
		order.put("date", now("yyyy-MM-dd HH:mm:ss"));
		order.put("ispay", false);
		orders.add(order);
		g.put("salenumber", String.valueOf(g.getIntValue("salenumber") + number));
		msg.put("msgstr", "ok");
		msg.put("maxbuy", maxBuy(g, userid));
		msg.put("orderid", order.getString("orderid"));
		return ok().fluentPut("groupbuymsg", msg);
	}

	/** One group-buy order of the session's user; null when it is not theirs or not there. */
	private static JSONObject getGroupBuyOrderByID(Map<String, String> form) {
		JSONObject order = ownOrder("groupBuyOrders", "orderid", requireSession(form), form.get("id"));
		return ok().fluentPut("order", order == null ? null : pick(order, GROUP_ORDER));
	}

	/** The session user's group-buy orders, newest first. */
	private static JSONObject getGroupBuyOrderByUserId(Map<String, String> form) {
		JSONArray orderls = new JSONArray();
		for (Object o : where("groupBuyOrders", "userid", requireSession(form))) {
			orderls.add(0, pick((JSONObject) o, GROUP_ORDER_ROW));
		}
		return ok().fluentPut("orderls", orderls);
	}

	// ---- the shared pay calls ------------------------------------------------------------------

	/** Whether the order id names a movie or group-buy order (of any user). */
	static boolean isOwnSection(String orderid) {
		return find("movieOrders", "orderid", orderid) != null
				|| find("groupBuyOrders", "orderid", orderid) != null;
	}

	/**
	 * payAlipay for a movie or group-buy order: the unsigned order string, without any merchant,
	 * so no payment can come of it. "err" for an order that is not the user's or is already paid.
	 */
	static JSONObject payAlipay(Map<String, String> form) {
		String userid = requireSession(form);
		JSONObject order = ownOrder("movieOrders", "orderid", userid, form.get("orderid"));
		JSONObject group = ownOrder("groupBuyOrders", "orderid", userid, form.get("orderid"));
		JSONObject o = order != null ? order : group;
		if (o == null || o.getBooleanValue("ispay")) {
			return ok().fluentPut("result", "err");
		}
		String body = order != null ? order.getString("type") + " " + order.getString("number")
				+ "张" : group.getString("playdate") + " " + group.getString("groupnumber") + "张";
		return ok().fluentPut("result", "out_trade_no=\"" + o.getString("orderid")
				+ "\"&subject=\"" + o.getString("title") + "\"&body=\"" + body
				+ "\"&total_fee=\"" + money(toPay(o)) + "\"");
	}

	/** payLiandong for a movie or group-buy order: a page describing it; it takes no payment. */
	static JSONObject payLiandong(Map<String, String> form) {
		String userid = requireSession(form);
		JSONObject order = ownOrder("movieOrders", "orderid", userid, form.get("orderid"));
		JSONObject group = ownOrder("groupBuyOrders", "orderid", userid, form.get("orderid"));
		if (order == null && group == null) {
			return ok().fluentPut("result", "");
		}
		JSONObject o = order != null ? order : group;
		String line = order != null ? order.getString("number") + "张 × "
				+ order.getString("price") + "元" : group.getString("playdate") + "  "
				+ group.getString("groupnumber") + "张 × " + group.getString("nowprice") + "元";
		return ok().fluentPut("result", html("<h3>订单 " + o.getString("orderid") + "</h3>"
				+ "<p>" + o.getString("title") + "</p>"
				+ "<p>" + line + "</p>"
				+ "<p>应付：" + money(toPay(o)) + "元</p>"
				+ (o.getBooleanValue("ispay") ? "<p>此订单已支付。</p>"
						: "<p>此订单未支付：此处不收款。</p>")));
	}

	/** Test-only (through StandInServer.markPaid): marks such an order paid; false when none. */
	static boolean markPaid(String orderid) {
		JSONObject order = find("movieOrders", "orderid", orderid);
		if (order != null) {
			order.put("ispay", true);
			order.put("orderstatus", "已支付");
			return true;
		}
		order = find("groupBuyOrders", "orderid", orderid);
		if (order != null) {
			order.put("ispay", true);
			order.put("state", "已支付");
			return true;
		}
		return false;
	}

	// ---- helpers -------------------------------------------------------------------------------


	/** The amount due of a movie order (its total) or of a group-buy order (its payprice). */
	private static double toPay(JSONObject order) {
		return order.containsKey("payprice") ? order.getDoubleValue("payprice")
				: order.getDoubleValue("sumprice");
	}

	/** The lowest price of a voucher admitting one of the movie's formats; "" when none does. */
	private static String lowestPrice(JSONObject movie) {
		int lowest = -1;
		for (JSONObject ticket : list("movieTickets")) {
			if (movie.getJSONArray("formats").contains(ticket.getString("type"))) {
				int price = ticket.getIntValue("price");
				if (lowest < 0 || price < lowest) {
					lowest = price;
				}
			}
		}
		return lowest < 0 ? "" : String.valueOf(lowest);
	}

	/** The reply row of a group buy with the buy's status and spantime (seconds) as of now. */
	private static JSONObject withSale(JSONObject g, JSONObject row) {
		long now = System.currentTimeMillis();
		long start = time(g, "start");
		long end = time(g, "end");
		if (now < start) {
			row.put("status", "0");
			row.put("spantime", String.valueOf((start - now) / 1000));
		} else {
			row.put("status", "1");
			row.put("spantime", String.valueOf(Math.max(end - now, 0) / 1000));
		}
		return row;
	}

	/** Why a group buy cannot be booked now, or null when it can. */
	private static String refusal(JSONObject g) {
		long now = System.currentTimeMillis();
		if (now < time(g, "start")) {
			return "团购尚未开始";
		}
		if (now >= time(g, "end")) {
			return "团购已结束";
		}
		if (left(g) < 1) {
			return "已售完";
		}
		return null;
	}

	/** The number of a group buy still for sale. */
	private static int left(JSONObject g) {
		return Math.max(g.getIntValue("totalnumber") - g.getIntValue("salenumber"), 0);
	}

	/** The most the user may still buy of a group buy: its limit less their orders, and stock. */
	private static int maxBuy(JSONObject g, String userid) {
		int bought = 0;
		for (Object o : where("groupBuyOrders", "userid", userid)) {
			JSONObject order = (JSONObject) o;
			if (g.getString("id").equals(order.getString("id"))) {
				bought += order.getIntValue("groupnumber");
			}
		}
		return Math.max(Math.min(g.getIntValue("maxbuy") - bought, left(g)), 0);
	}

	/**
	 * A group buy's start or end in milliseconds. The seed gives yyyy-MM-dd HH:mm:ss or an
	 * offset such as +3d5h20m; an offset counts from the first time it is read, which is kept.
	 */
	private static long time(JSONObject g, String key) {
		String fixed = key + "millis";
		if (!g.containsKey(fixed)) {
			String when = g.getString(key);
			long at;
			if (when.startsWith("+") || when.startsWith("-")) {
				long offset = 0;
				Matcher part = OFFSET_PART.matcher(when);
				while (part.find()) {
					long n = Long.parseLong(part.group(1));
					switch (part.group(2).charAt(0)) {
					case 'd':
						offset += n * 86400000L;
						break;
					case 'h':
						offset += n * 3600000L;
						break;
					case 'm':
						offset += n * 60000L;
						break;
					default:
						offset += n * 1000L;
						break;
					}
				}
				at = System.currentTimeMillis() + (when.startsWith("-") ? -offset : offset);
			} else {
				at = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(when, new ParsePosition(0))
						.getTime();
			}
			g.put(fixed, at);
		}
		return g.getLongValue(fixed);
	}

	/** Whether the text is a date yyyy-MM-dd. */
	private static boolean isDate(String text) {
		if (empty(text)) {
			return false;
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		format.setLenient(false);
		ParsePosition position = new ParsePosition(0);
		return format.parse(text, position) != null && position.getIndex() == text.length();
	}
}
