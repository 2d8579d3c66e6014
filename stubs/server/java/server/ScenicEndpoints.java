// Stands in for the scenic section of the app's backend (not available): spots, their tickets,
// banners and scenic orders, answered from server-seed-scenic.json through StandInServer.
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
import static server.StandInServer.ticketCode;
import static server.StandInServer.ownOrder;
import static server.StandInServer.orderReply;
import static server.StandInServer.page;
import static server.StandInServer.pick;
import static server.StandInServer.requireSession;
import static server.StandInServer.state;
import static server.StandInServer.where;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The scenic screens' calls. A spot id may come as a whole banner link ("jdlb:2006"). Spot ids
 * start at 2001, apart from the performance ids, as the shared comments key both by id. Orders
 * of the session's user are kept in scenicOrders; nothing here ever marks one paid.
 */
class ScenicEndpoints {
	/** The payment of a ticket that is paid at the spot, not online. */
	static final String PAY_ON_SITE = "景区到付";
	/** Mean earth radius in metres, for distances between coordinates. */
	private static final double EARTH_RADIUS = 6371000;
	/** The cities that have their own tile; "other" is any city but these. */
	private static final List<String> HOT_CITIES = Arrays.asList("南宁", "桂林", "巴马", "阳朔",
			"百色", "柳州", "北海", "防城");

	/** The keys of a spot the app reads as a ScenicOneVo (scenicid is added). */
	private static final String[] SCENIC = { "title", "pic1", "pic2", "pic3", "pic4", "state",
			"grade", "cutofftime", "address", "integraltitle", "map", "isidcard", "visitorssex",
			"playtime" };
	/** The keys of a ticket the app reads as a ScenicDetailsVo (iseticket is added). */
	private static final String[] TICKET = { "did", "dtitle", "dsrcprice", "dprice", "decprice",
			"recash", "payment", "getticket", "minnumber", "iscode" };
	/** The keys of a stored order the app reads as an OrderScenicSubmitVo. */
	private static final String[] ORDER = { "orderid", "userid", "scenicid", "priceid",
			"scenictitle", "pricetitle", "price", "number", "sumprice", "decprice", "retcash",
			"payment", "dlid", "dltitle", "dlprice", "traveltime", "playtime", "receiver",
			"receiverphone", "addressid", "receiveraddress", "receivercity", "idnumber", "male",
			"female", "remarks", "orderstatus", "orderdata", "ispay", "qrcode" };

	private ScenicEndpoints() {
	}

	static void register() {
		StandInServer.on("GetScenicBanner", ScenicEndpoints::getScenicBanner);
		StandInServer.on("GetScenicRecommend", ScenicEndpoints::getScenicRecommend);
		StandInServer.on("GetScenicList", ScenicEndpoints::getScenicList);
		StandInServer.on("GetScenicDistance", ScenicEndpoints::getScenicDistance);
		StandInServer.on("GetScenicByIdAndScenicDetails", ScenicEndpoints::getScenicByIdAndScenicDetails);
		StandInServer.on("GetScenicNoticeById", ScenicEndpoints::getScenicNoticeById);
		StandInServer.on("GetScenicSummaryById", ScenicEndpoints::getScenicSummaryById);
		StandInServer.on("GetScenicTrafficById", ScenicEndpoints::getScenicTrafficById);
		StandInServer.on("GetScenicDeliver", ScenicEndpoints::getScenicDeliver);
		StandInServer.on("PutScenicOrder", ScenicEndpoints::putScenicOrder);
		StandInServer.on("GetScenicOrderById", ScenicEndpoints::getScenicOrderById);
		StandInServer.on("GetScenicOrderListByUserid", ScenicEndpoints::getScenicOrderListByUserid);
	}

	// ---- endpoints -----------------------------------------------------------------------------

	/** The banners over the scenic home; each link names a news item, performance, spot or page. */
	private static JSONObject getScenicBanner(Map<String, String> form) {
		JSONArray banner = new JSONArray();
		for (JSONObject b : list("scenicBanners")) {
			banner.add(pick(b, "bannersrc", "bannerid"));
		}
		return ok().fluentPut("banner", banner);
	}

	/** The recommended spots. */
	private static JSONObject getScenicRecommend(Map<String, String> form) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject spot : list("scenicSpots")) {
			if (spot.getBooleanValue("recommend")) {
				found.add(spot);
			}
		}
		JSONArray rows = new JSONArray();
		for (JSONObject spot : found) {
			rows.add(infoRow(spot, found.size(), 0));
		}
		return ok().fluentPut("rows", rows);
	}

	/**
	 * Spots filtered by keyword in the name (likeStr), city (seachCity; "other" is any city
	 * without its own tile) and category (categoryStr), paged; each row's total is the number
	 * matching.
	 */
	private static JSONObject getScenicList(Map<String, String> form) {
		String like = form.get("likeStr");
		String city = form.get("seachCity");
		String category = form.get("categoryStr");
		JSONArray found = new JSONArray();
		for (JSONObject spot : list("scenicSpots")) {
			if (!empty(like) && !spot.getString("title").toLowerCase().contains(like.toLowerCase())) {
				continue;
			}
			if (!empty(city) && !cityMatches(spot.getString("city"), city)) {
				continue;
			}
			if (!empty(category) && !category.equals(spot.getString("category"))) {
				continue;
			}
			found.add(spot);
		}
		JSONArray rows = new JSONArray();
		for (Object o : page(found, form)) {
			rows.add(infoRow((JSONObject) o, found.size(), 0));
		}
		return ok().fluentPut("rows", rows);
	}

	/**
	 * Every spot with its distance in metres from local ("longitude,latitude"), nearest first;
	 * the total is the number of rows, as all are sent at once.
	 */
	private static JSONObject getScenicDistance(Map<String, String> form) {
		double[] here = lngLat(form.get("local"));
		List<Object[]> found = new ArrayList<Object[]>();
		if (here != null) {
			for (JSONObject spot : list("scenicSpots")) {
				double[] at = lngLat(spot.getString("map"));
				if (at != null) {
					found.add(new Object[] { spot, distance(here, at) });
				}
			}
		}
		found.sort(Comparator.comparingDouble(o -> (Double) o[1]));
		JSONArray rows = new JSONArray();
		for (Object[] o : found) {
			rows.add(infoRow((JSONObject) o[0], found.size(), (Double) o[1]));
		}
		return ok().fluentPut("rows", rows);
	}

	/** One spot with its tickets; HTTP 404 for an unknown spot. */
	private static JSONObject getScenicByIdAndScenicDetails(Map<String, String> form) {
		JSONObject spot = find("scenicSpots", "id", id(form, "id"));
		if (spot == null) {
			throw new StandInServer.HttpError(404);
		}
		JSONObject scenic = pick(spot, SCENIC);
		scenic.put("scenicid", spot.getString("id"));
		JSONArray details = new JSONArray();
		for (JSONObject ticket : tickets(spot)) {
			JSONObject row = pick(ticket, TICKET);
			row.put("iseticket", ticket.getIntValue("iscode") == 0 ? 0 : 1);
			details.add(row);
		}
		return ok().fluentPut("scenic", scenic).fluentPut("details", details);
	}

	/** The booking notes of a spot as an HTML page, with how each ticket is fetched. */
	private static JSONObject getScenicNoticeById(Map<String, String> form) {
		JSONObject spot = find("scenicSpots", "id", id(form, "id"));
		if (spot == null) {
			return ok().fluentPut("result", "");
		}
		StringBuilder tickets = new StringBuilder();
		for (JSONObject ticket : tickets(spot)) {
			tickets.append("<li>").append(ticket.getString("dtitle")).append("：")
					.append(ticket.getString("payment")).append("，")
					.append(ticket.getString("getticket")).append("</li>");
		}
		return ok().fluentPut("result", html("<h3>" + spot.getString("title") + " 预订须知</h3>"
				+ "<p>" + spot.getString("notice") + "</p>"
				+ "<p>预订截止：" + spot.getString("cutofftime") + "</p>"
				+ "<ul>" + tickets + "</ul>"));
	}

	/** The description of a spot as an HTML page. */
	private static JSONObject getScenicSummaryById(Map<String, String> form) {
		JSONObject spot = find("scenicSpots", "id", id(form, "id"));
		if (spot == null) {
			return ok().fluentPut("result", "");
		}
		return ok().fluentPut("result", html("<h3>" + spot.getString("title") + "</h3>"
				+ "<p>等级：" + spot.getString("grade") + "　状态：" + spot.getString("state") + "</p>"
				+ "<p>" + spot.getString("summary") + "</p>"));
	}

	/** How to get to a spot as an HTML page. */
	private static JSONObject getScenicTrafficById(Map<String, String> form) {
		JSONObject spot = find("scenicSpots", "id", id(form, "id"));
		if (spot == null) {
			return ok().fluentPut("result", "");
		}
		return ok().fluentPut("result", html("<h3>" + spot.getString("title") + " 交通指南</h3>"
				+ "<p>地址：" + spot.getString("address") + "</p>"
				+ "<p>" + spot.getString("traffic") + "</p>"));
	}

	/** The session user's stored address (null when none) and the delivery ways of paper tickets. */
	private static JSONObject getScenicDeliver(Map<String, String> form) {
		JSONObject address = find("addresses", "userid", requireSession(form));
		JSONArray deliver = new JSONArray();
		for (JSONObject d : list("delivers")) {
			deliver.add(pick(d, "dlid", "dltitle", "dlprice"));
		}
		return ok().fluentPut("address", address == null ? null : pick(address, "adid", "adname",
				"adpro", "adcity", "adpope", "adadd", "adphone")).fluentPut("deliver", deliver);
	}

	/**
	 * Stores a new order of the session's user and answers its id. "err" when the ticket is not
	 * one of the spot, the number is below the ticket's minimum, the travel date is not a date
	 * from today on, the address is not the user's, or what the ticket needs is missing: a
	 * delivery way for a paper ticket; for an e-ticket the receiver, an 11-digit phone, and where
	 * the spot asks for them the ID number, the visitor counts and one of its time slots.
	 */
	private static JSONObject putScenicOrder(Map<String, String> form) {
		String userid = requireSession(form);
		JSONObject spot = find("scenicSpots", "id", id(form, "scenicid"));
		JSONObject ticket = find("scenicTickets", "did", form.get("priceid"));
		JSONObject address = find("addresses", "adid", form.get("addressid"));
		int number = number(form.get("number"), 0);
		String traveltime = form.get("traveltime");
		if (spot == null || ticket == null || address == null
				|| !spot.getString("id").equals(ticket.getString("scenicid"))
				|| number < Math.max(number(ticket.getString("minnumber"), 1), 1)
				|| !fromToday(traveltime) || !userid.equals(address.getString("userid"))) {
			return ok().fluentPut("result", "err");
		}
		JSONObject deliver = null;
		if (ticket.getIntValue("iscode") == 0) {
			deliver = find("delivers", "dlid", form.get("dlid"));
			if (deliver == null) {
				return ok().fluentPut("result", "err");
			}
		} else {
			String phone = form.get("receiverphone");
			String playtime = spot.getString("playtime");
			if (empty(form.get("receiver")) || phone == null || phone.length() != 11
					|| spot.getBooleanValue("isidcard") && empty(form.get("idnumber"))
					|| spot.getBooleanValue("visitorssex")
							&& (empty(form.get("male")) || empty(form.get("female")))
					|| !empty(playtime)
							&& !Arrays.asList(playtime.split("#")).contains(form.get("playtime"))) {
				return ok().fluentPut("result", "err");
			}
		}
		return ok().fluentPut("result", storeOrder(userid, spot, ticket, address, deliver, number,
				form));
	}

	/** One order of the session's user; null when it is not theirs or not there. */
	private static JSONObject getScenicOrderById(Map<String, String> form) {
		JSONObject order = ownOrder("scenicOrders", "orderid", requireSession(form), form.get("id"));
		return ok().fluentPut("ScenicOrder", order == null ? null : orderReply(order, ORDER));
	}

	/** The session user's scenic orders, newest first. */
	private static JSONObject getScenicOrderListByUserid(Map<String, String> form) {
		JSONArray orders = new JSONArray();
		for (Object o : where("scenicOrders", "userid", requireSession(form))) {
			orders.add(0, orderReply((JSONObject) o, ORDER));
		}
		return ok().fluentPut("ScenicOrder", orders);
	}

	// ---- helpers -------------------------------------------------------------------------------

	private static boolean cityMatches(String city, String wanted) {
		if ("other".equalsIgnoreCase(wanted)) {
			return !HOT_CITIES.contains(city);
		}
		return wanted.equals(city);
	}

	/** The tickets of a spot. */
	private static List<JSONObject> tickets(JSONObject spot) {
		List<JSONObject> tickets = new ArrayList<JSONObject>();
		for (Object o : where("scenicTickets", "scenicid", spot.getString("id"))) {
			tickets.add((JSONObject) o);
		}
		return tickets;
	}

	/**
	 * A spot as a list row: the price is that of its cheapest ticket (with that ticket's list
	 * price), the flags tell whether any ticket has a discount or cash back.
	 */
	private static JSONObject infoRow(JSONObject spot, int total, double distance) {
		JSONObject cheapest = null;
		boolean dec = false;
		boolean recash = false;
		for (JSONObject ticket : tickets(spot)) {
			if (cheapest == null || number(ticket.getString("dprice"), 0)
					< number(cheapest.getString("dprice"), 0)) {
				cheapest = ticket;
			}
			dec |= ticket.getDoubleValue("decprice") > 0;
			recash |= ticket.getDoubleValue("recash") > 0;
		}
		JSONObject row = new JSONObject(true);
		row.put("id", spot.getString("id"));
		row.put("scenicname", spot.getString("title"));
		row.put("scenicprice", cheapest == null ? "" : cheapest.getString("dprice"));
		row.put("scenicsrcprice", cheapest == null ? "" : cheapest.getString("dsrcprice"));
		row.put("scenicpic", spot.getString("pic1"));
		row.put("scenicaddress", spot.getString("address"));
		row.put("total", String.valueOf(total));
		row.put("isdecprice", dec);
		row.put("isretcash", recash);
		row.put("distance", distance);
		row.put("map", spot.getString("map"));
		return row;
	}

	/** "longitude,latitude" as two numbers, or null when it is not that. */
	private static double[] lngLat(String map) {
		if (empty(map)) {
			return null;
		}
		String[] parts = map.split(",");
		if (parts.length != 2) {
			return null;
		}
		try {
			return new double[] { Double.parseDouble(parts[0].trim()),
					Double.parseDouble(parts[1].trim()) };
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** The great-circle (haversine) distance in whole metres between two longitude,latitude pairs. */
	private static double distance(double[] from, double[] to) {
		double lat1 = Math.toRadians(from[1]);
		double lat2 = Math.toRadians(to[1]);
		double dLat = lat2 - lat1;
		double dLng = Math.toRadians(to[0] - from[0]);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return Math.rint(2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h))));
	}

	/** Whether the text is a yyyy-MM-dd date, today or later. */
	private static boolean fromToday(String date) {
		if (date == null || !date.matches("\\d{4}-\\d{2}-\\d{2}")) {
			return false;
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		format.setLenient(false);
		try {
			format.parse(date);
		} catch (ParseException e) {
			return false;
		}
		return date.compareTo(now("yyyy-MM-dd")) >= 0;
	}

	/**
	 * Stores a new unpaid order with its figures and returns its id (13 digits, apart from the
	 * 12-digit performance order ids). decprice and retcash are per ticket, as the order screen
	 * reads them; the amount to pay is number × price − number × decprice + the delivery price.
	 * A paper ticket's receiver is the name and phone of the address it is sent to.
	 */
	private static String storeOrder(String userid, JSONObject spot, JSONObject ticket,
			JSONObject address, JSONObject deliver, int number, Map<String, String> form) {
		JSONArray orders = state().getJSONArray("scenicOrders");
		int price = number(ticket.getString("dprice"), 0);
		double decprice = ticket.getDoubleValue("decprice");
		double sum = number * price - number * decprice;
		double deliverPrice = deliver == null ? 0 : Double.parseDouble(deliver.getString("dlprice"));
		JSONObject order = new JSONObject(true);
		order.put("orderid", now("yyyyMMdd") + String.format("%05d", orders.size() + 1));
		order.put("userid", userid);
		order.put("scenicid", spot.getString("id"));
		order.put("priceid", ticket.getString("did"));
		order.put("scenictitle", spot.getString("title"));
		order.put("pricetitle", ticket.getString("dtitle"));
		order.put("price", ticket.getString("dprice"));
		order.put("number", String.valueOf(number));
		order.put("sumprice", money(sum));
		order.put("decprice", decprice);
		order.put("retcash", ticket.getDoubleValue("recash"));
		order.put("payment", ticket.getString("payment"));
		order.put("dlid", deliver == null ? null : deliver.getString("dlid"));
		order.put("dltitle", deliver == null ? null : deliver.getString("dltitle"));
		order.put("dlprice", deliver == null ? null : deliver.getString("dlprice"));
		order.put("traveltime", form.get("traveltime"));
		order.put("playtime", form.get("playtime"));
		if (deliver == null) {
			order.put("receiver", form.get("receiver"));
			order.put("receiverphone", form.get("receiverphone"));
		} else {
			order.put("receiver", address.getString("adname"));
			order.put("receiverphone", address.getString("adphone"));
		}
		order.put("addressid", address.getString("adid"));
		order.put("receiveraddress", address.getString("adpro") + address.getString("adcity")
				+ address.getString("adpope") + address.getString("adadd"));
		order.put("receivercity", address.getString("adcity"));
		order.put("idnumber", form.get("idnumber"));
		order.put("male", form.get("male"));
		order.put("female", form.get("female"));
		order.put("remarks", form.get("remarks"));
		order.put("orderstatus", "新订单");
		order.put("orderdata", now("yyyy-MM-dd HH:mm:ss"));
		order.put("ispay", false);
		order.put("qrcode", ticketCode());
		// What the shared pay endpoints read of an order.
		order.put("title", spot.getString("title") + " " + ticket.getString("dtitle"));
		order.put("date", form.get("traveltime"));
		order.put("payprice", sum + deliverPrice);
		orders.add(order);
		return order.getString("orderid");
	}

}
