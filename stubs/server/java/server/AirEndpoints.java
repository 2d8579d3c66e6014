// Stands in for the air-ticket section of the app's backend (not available): banners, domestic
// flights and their seat classes, international fares, special fares and air orders, worked out
// from the timetables in server-seed-air.json through StandInServer.
package server;

import static server.StandInServer.empty;
import static server.StandInServer.find;
import static server.StandInServer.html;
import static server.StandInServer.list;
import static server.StandInServer.money;
import static server.StandInServer.now;
import static server.StandInServer.number;
import static server.StandInServer.ok;
import static server.StandInServer.ownOrder;
import static server.StandInServer.pick;
import static server.StandInServer.requireSession;
import static server.StandInServer.state;
import static server.StandInServer.where;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * The air-ticket screens' calls. Cities, airports and airlines go by the vcode of the app's city
 * database. Domestic flights fly daily by airFlights, international itineraries by airInterFares;
 * so every date has its flights. Orders of the session's user are kept in airOrders with ids
 * "A" + date + number; nothing here ever marks one paid.
 */
class AirEndpoints {
	/** The passenger types and ID types as the passenger screen labels them. */
	private static final String ADULT = "成人票";
	private static final String CHILD = "儿童票";
	private static final String ID_CARD = "身份证";
	private static final List<String> ID_TYPES = Arrays.asList(ID_CARD, "护照", "军人证",
			"港澳通行证", "台胞证", "学生证", "其它");
	/** An ID card number as the passenger screen accepts it. */
	private static final Pattern ID_CARD_NUMBER = Pattern
			.compile("[0-9]{15}|[0-9]{18}|[0-9]{17}[xX]");
	private static final String UNPAID = "待支付";
	private static final String PAID = "已支付";

	/** The keys of a stored order the app reads as an AirTicketOrderVo. */
	private static final String[] ORDER = { "airid", "startname", "endname", "airname",
			"airnumber", "airtype", "airdate", "starttime", "endtime", "orderdate", "airstate",
			"startairport", "endairport", "isenablepay", "ispay" };
	/** The keys of a stored passenger the app reads as an AirTicketOrderPersonVo. */
	private static final String[] PERSON = { "airtickettype", "airticketidtype",
			"airticketidnumber", "airticketname", "airticketprice", "airticketdiscount",
			"airticketcf", "airticketfuelcosts", "airticketsafe", "airticketother",
			"airticketallprice" };

	private AirEndpoints() {
	}

	static void register() {
		StandInServer.on("GetAirTickBanner", AirEndpoints::getAirTickBanner);
		StandInServer.on("SearchAirTicket", AirEndpoints::searchAirTicket);
		StandInServer.on("GetAirTicketChild", AirEndpoints::getAirTicketChild);
		StandInServer.on("SeachAirTicketInterna", AirEndpoints::seachAirTicketInterna);
		StandInServer.on("GetSaleTicketList", AirEndpoints::getSaleTicketList);
		StandInServer.on("PutAirTicketOrder", AirEndpoints::putAirTicketOrder);
		StandInServer.on("GetAirTicketOrderById", AirEndpoints::getAirTicketOrderById);
		StandInServer.on("GetAirticketOrderList", AirEndpoints::getAirticketOrderList);
	}

	// ---- endpoints -----------------------------------------------------------------------------

	/** The banners over the air-ticket home; each link names a news item, performance, spot or page. */
	private static JSONObject getAirTickBanner(Map<String, String> form) {
		JSONArray rows = new JSONArray();
		for (JSONObject b : list("airBanners")) {
			rows.add(pick(b, "vpic", "vlink", "vtitle"));
		}
		return ok().fluentPut("rows", rows);
	}

	/**
	 * The domestic flights from sc to ec on the day sd (yyyy-MM-dd), by departure time, each with
	 * its cheapest seat class; none for a route without flights or a day that is not a date.
	 */
	private static JSONObject searchAirTicket(Map<String, String> form) {
		LocalDate day = date(form.get("sd"));
		JSONArray group = new JSONArray();
		if (day != null) {
			List<JSONObject> flights = new ArrayList<JSONObject>();
			for (JSONObject f : list("airFlights")) {
				if (f.getString("from").equals(form.get("sc"))
						&& f.getString("to").equals(form.get("ec"))) {
					flights.add(f);
				}
			}
			flights.sort(Comparator.comparing(f -> f.getString("stime")));
			for (JSONObject f : flights) {
				group.add(flightRow(f, day));
			}
		}
		return ok().fluentPut("group", group);
	}

	/**
	 * The seat classes of the flight named by encrypt, each carrying the index sent (the list
	 * position of that flight on the screen); none for an unknown flight.
	 */
	private static JSONObject getAirTicketChild(Map<String, String> form) {
		int index = number(form.get("index"), 0);
		String[] trip = decrypt(form.get("encrypt"));
		JSONObject flight = trip == null ? null : flight(trip[0], trip[1], trip[3]);
		JSONArray child = new JSONArray();
		if (flight != null && date(trip[2]) != null) {
			for (Object position : flight.getJSONArray("classes")) {
				JSONObject row = new JSONObject(true);
				row.put("index", index);
				row.put("price", String.valueOf(classPrice(flight, (String) position)));
				row.put("position", position);
				child.add(row);
			}
		}
		return ok().fluentPut("child", child);
	}

	/**
	 * The international itineraries from sc to ec leaving on sd, cheapest first; with ed a round
	 * trip whose return leaves on ed after the outbound has landed. para.ft is "1" for one way,
	 * "2" for a round trip.
	 */
	private static JSONObject seachAirTicketInterna(Map<String, String> form) {
		String ed = form.get("ed");
		return ok().fluentPut("flights", itineraries(form.get("sc"), form.get("ec"),
				form.get("sd"), ed)).fluentPut("para",
				new JSONObject(true).fluentPut("ft", empty(ed) ? "1" : "2"));
	}

	/**
	 * The special fares: the domestic routes whose cheapest seat class is at most airSaleRate of
	 * the full fare, grouped by departure city, with that class's price and the booking phone.
	 */
	private static JSONObject getSaleTicketList(Map<String, String> form) {
		Map<String, JSONObject> cheapest = new LinkedHashMap<String, JSONObject>();
		for (JSONObject f : list("airFlights")) {
			String route = f.getString("from") + "-" + f.getString("to");
			JSONObject best = cheapest.get(route);
			if (best == null || lowest(f) < lowest(best)) {
				cheapest.put(route, f);
			}
		}
		Map<String, JSONArray> groups = new LinkedHashMap<String, JSONArray>();
		double saleRate = state().getDoubleValue("airSaleRate");
		for (JSONObject f : cheapest.values()) {
			String position = cheapestClass(f);
			if (rate(position) > saleRate) {
				continue;
			}
			JSONObject sale = new JSONObject(true);
			sale.put("title", city(f.getString("from")) + "-" + city(f.getString("to")));
			sale.put("price", String.valueOf(classPrice(f, position)));
			sale.put("sale", discount(rate(position)));
			sale.put("tel", state().getString("airTel"));
			groups.computeIfAbsent(city(f.getString("from")) + "出发", k -> new JSONArray())
					.add(sale);
		}
		JSONArray rows = new JSONArray();
		for (Map.Entry<String, JSONArray> g : groups.entrySet()) {
			rows.add(new JSONObject(true).fluentPut("name", g.getKey()).fluentPut("salels",
					g.getValue()));
		}
		return ok().fluentPut("rows", rows);
	}

	/**
	 * Stores a new order of the session's user and answers its id. The flight is the domestic
	 * group and child class (by the group's encrypt) or the international flight (matched against
	 * the itineraries of its dates); prices come from the timetables, not from the request. "err"
	 * when the flight or class is not one of them, the delivery way or the user's address is
	 * unknown, or there is no passenger or one lacks a name, a known type or a valid ID.
	 */
	private static JSONObject putAirTicketOrder(Map<String, String> form) {
		String userid = requireSession(form);
		JSONObject deliver = find("delivers", "dlid", form.get("dlid"));
		JSONObject address = find("addresses", "adid", form.get("adid"));
		JSONArray persons = empty(form.get("personmsg")) ? null
				: JSON.parseArray(form.get("personmsg"));
		JSONObject trip = empty(form.get("flight")) ? domesticTrip(form)
				: internationalTrip(JSON.parseObject(form.get("flight")));
		if (trip == null || deliver == null || address == null
				|| !userid.equals(address.getString("userid")) || persons == null
				|| persons.isEmpty()) {
			return ok().fluentPut("result", "err");
		}
		JSONArray stored = new JSONArray();
		int total = 0;
		for (Object o : persons) {
			JSONObject p = (JSONObject) o;
			if (!validPerson(p)) {
				return ok().fluentPut("result", "err");
			}
			JSONObject person = price(trip, p);
			total += person.getIntValue("airticketallprice");
			stored.add(person);
		}
		JSONArray orders = state().getJSONArray("airOrders");
		JSONObject order = new JSONObject(true);
		order.put("airid", "A" + now("yyyyMMdd") + String.format("%04d", orders.size() + 1));
		order.put("userid", userid);
		for (String key : ORDER) {
			if (trip.containsKey(key)) {
				order.put(key, trip.get(key));
			}
		}
		order.put("orderdate", now("yyyy-MM-dd HH:mm"));
		// The fares come from the timetable, so price and seat are confirmed as the order is taken.
		order.put("isenablepay", true);
		order.put("ispay", false);
		order.put("airstate", UNPAID);
		order.put("adid", address.getString("adid"));
		order.put("dlid", deliver.getString("dlid"));
		order.put("dltitle", deliver.getString("dltitle"));
		order.put("dlprice", deliver.getString("dlprice"));
		order.put("expenses", "1".equals(form.get("expenses")));
		order.put("persons", stored);
		order.put("payprice", total + Double.parseDouble(deliver.getString("dlprice")));
		orders.add(order);
		return ok().fluentPut("result", order.getString("airid"));
	}

	/** One order of the session's user with its passengers; HTTP 404 when not theirs or not there. */
	private static JSONObject getAirTicketOrderById(Map<String, String> form) {
		JSONObject order = ownOrder("airOrders", "airid", requireSession(form), form.get("orderid"));
		if (order == null) {
			throw new StandInServer.HttpError(404);
		}
		JSONArray personls = new JSONArray();
		for (Object p : order.getJSONArray("persons")) {
			personls.add(pick((JSONObject) p, PERSON));
		}
		return ok().fluentPut("airmsg", pick(order, ORDER)).fluentPut("personls", personls);
	}

	/** The session user's air orders, newest first. */
	private static JSONObject getAirticketOrderList(Map<String, String> form) {
		JSONArray airls = new JSONArray();
		for (Object o : where("airOrders", "userid", requireSession(form))) {
			airls.add(0, pick((JSONObject) o, ORDER));
		}
		return ok().fluentPut("airls", airls);
	}

	// ---- the shared payment calls --------------------------------------------------------------

	/** Whether the id names a stored air order. */
	static boolean isAirOrder(String orderid) {
		return find("airOrders", "airid", orderid) != null;
	}

	/**
	 * payAlipay for an air order: the unsigned order string, without any merchant, so no payment
	 * can come of it. "err" for an order that is not the user's or is already paid.
	 */
	static JSONObject payAlipay(Map<String, String> form) {
		JSONObject order = ownOrder("airOrders", "airid", requireSession(form), form.get("orderid"));
		if (order == null || order.getBooleanValue("ispay")) {
			return ok().fluentPut("result", "err");
		}
		return ok().fluentPut("result", "out_trade_no=\"" + order.getString("airid")
				+ "\"&subject=\"" + order.getString("startname") + "-" + order.getString("endname")
				+ " " + order.getString("airnumber") + "\"&body=\"" + order.getString("airdate")
				+ " " + order.getString("starttime") + " " + order.getJSONArray("persons").size()
				+ "人\"&total_fee=\"" + money(order.getDoubleValue("payprice")) + "\"");
	}

	/** payLiandong for an air order: a page describing it; it takes no payment. */
	static JSONObject payLiandong(Map<String, String> form) {
		JSONObject order = ownOrder("airOrders", "airid", requireSession(form), form.get("orderid"));
		if (order == null) {
			return ok().fluentPut("result", "");
		}
		return ok().fluentPut("result", html("<h3>订单 " + order.getString("airid") + "</h3>"
				+ "<p>" + order.getString("startname") + "-" + order.getString("endname") + " "
				+ order.getString("airname") + order.getString("airnumber") + "</p>"
				+ "<p>" + order.getString("airdate") + " " + order.getString("starttime") + "  "
				+ order.getJSONArray("persons").size() + "人</p>"
				+ "<p>应付：" + money(order.getDoubleValue("payprice")) + "元</p>"
				+ (order.getBooleanValue("ispay") ? "<p>此订单已支付。</p>"
						: "<p>此订单未支付：此处不收款。</p>")));
	}

	/** Test-only (through StandInServer.markPaid): marks an air order paid; false when none. */
	static boolean markPaid(String orderid) {
		JSONObject order = find("airOrders", "airid", orderid);
		if (order == null) {
			return false;
		}
		order.put("ispay", true);
		order.put("airstate", PAID);
		return true;
	}

	// ---- domestic ------------------------------------------------------------------------------

	/** The flight as a row of SearchAirTicket on that day, priced by its cheapest class. */
	private static JSONObject flightRow(JSONObject f, LocalDate day) {
		String position = cheapestClass(f);
		JSONObject row = new JSONObject(true);
		row.put("name", airline(f.getString("air")));
		row.put("number", f.getString("number"));
		row.put("type", f.getString("type"));
		row.put("stime", f.getString("stime"));
		row.put("start", airport(f.getString("from")));
		row.put("etime", f.getString("etime"));
		row.put("end", airport(f.getString("to")));
		row.put("discount", discount(rate(position)));
		row.put("price", String.valueOf(classPrice(f, position)));
		row.put("date", day.toString());
		row.put("encrypt", encrypt(f.getString("from"), f.getString("to"), day.toString(),
				f.getString("number")));
		return row;
	}

	/** The order's flight fields and fares for the domestic group and child sent; null if none. */
	private static JSONObject domesticTrip(Map<String, String> form) {
		JSONObject group = empty(form.get("group")) ? null : JSON.parseObject(form.get("group"));
		JSONObject child = empty(form.get("child")) ? null : JSON.parseObject(form.get("child"));
		String[] t = group == null ? null : decrypt(group.getString("encrypt"));
		JSONObject f = t == null ? null : flight(t[0], t[1], t[3]);
		if (f == null || date(t[2]) == null || child == null
				|| !f.getJSONArray("classes").contains(child.getString("position"))) {
			return null;
		}
		String position = child.getString("position");
		JSONObject fees = state().getJSONObject("airFees");
		double childShare = fees.getDoubleValue("child");
		JSONObject trip = new JSONObject(true);
		trip.put("startname", city(f.getString("from")));
		trip.put("endname", city(f.getString("to")));
		trip.put("airname", airline(f.getString("air")));
		trip.put("airnumber", f.getString("number"));
		trip.put("airtype", f.getString("type"));
		trip.put("airdate", t[2]);
		trip.put("starttime", f.getString("stime"));
		trip.put("endtime", f.getString("etime"));
		trip.put("startairport", airport(f.getString("from")));
		trip.put("endairport", airport(f.getString("to")));
		trip.put("seat", position);
		// An adult pays the class fare with the airport fee and fuel charge; a child pays the
		// child share of the full fare and of the fuel charge, and no airport fee.
		trip.put("adult", classPrice(f, position));
		trip.put("adultdiscount", tenths(rate(position)));
		trip.put("adultcf", fees.getIntValue("cf"));
		trip.put("adultfuel", fees.getIntValue("fuel"));
		trip.put("child", tens(f.getIntValue("fare") * childShare));
		trip.put("childdiscount", tenths(childShare));
		trip.put("childcf", 0);
		trip.put("childfuel", (int) Math.round(fees.getIntValue("fuel") * childShare));
		return trip;
	}

	/** The flight of the timetable with that number on that route, or null. */
	private static JSONObject flight(String from, String to, String number) {
		for (JSONObject f : list("airFlights")) {
			if (f.getString("number").equals(number) && f.getString("from").equals(from)
					&& f.getString("to").equals(to)) {
				return f;
			}
		}
		return null;
	}

	/** The seat class of the flight with the lowest fare. */
	private static String cheapestClass(JSONObject f) {
		String best = null;
		for (Object position : f.getJSONArray("classes")) {
			if (best == null || rate((String) position) < rate(best)) {
				best = (String) position;
			}
		}
		return best;
	}

	private static double lowest(JSONObject f) {
		return classPrice(f, cheapestClass(f));
	}

	/** The fare of a seat class: the full fare times the class rate, to 10 yuan. */
	private static int classPrice(JSONObject f, String position) {
		return tens(f.getIntValue("fare") * rate(position));
	}

	private static double rate(String position) {
		return find("airClasses", "position", position).getDoubleValue("rate");
	}

	/** The discount label of a rate: "全价" for the full fare, else e.g. "5.5折". */
	private static String discount(double rate) {
		return rate == 1 ? "全价" : tenths(rate) + "折";
	}

	/** A rate in tenths without trailing zeros: 0.55 gives "5.5", 0.6 gives "6". */
	private static String tenths(double rate) {
		return BigDecimal.valueOf(rate).movePointRight(1).stripTrailingZeros().toPlainString();
	}

	/** The route, day and flight number of a domestic flight, opaque to the app. */
	private static String encrypt(String from, String to, String day, String number) {
		return Base64.getEncoder().encodeToString((from + "|" + to + "|" + day + "|" + number)
				.getBytes(StandardCharsets.UTF_8));
	}

	/** from, to, day and number out of an encrypt value; null when it is not one. */
	private static String[] decrypt(String encrypt) {
		if (empty(encrypt)) {
			return null;
		}
		try {
			String[] parts = new String(Base64.getDecoder().decode(encrypt),
					StandardCharsets.UTF_8).split("\\|");
			return parts.length == 4 ? parts : null;
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	// ---- international -------------------------------------------------------------------------

	/**
	 * The itineraries from sc to ec leaving on sd (one way), or with ed those paired with a
	 * return from ec to sc leaving on ed after the outbound lands; cheapest first.
	 */
	private static JSONArray itineraries(String sc, String ec, String sd, String ed) {
		LocalDate out = date(sd);
		LocalDate back = empty(ed) ? null : date(ed);
		List<JSONObject> found = new ArrayList<JSONObject>();
		if (out != null && (empty(ed) || back != null)) {
			for (JSONObject fare : fares(sc, ec)) {
				JSONObject go = itinerary(fare, out);
				if (back == null) {
					found.add(go);
					continue;
				}
				for (JSONObject returnFare : fares(ec, sc)) {
					JSONObject ret = itinerary(returnFare, back);
					if (start(ret).compareTo(end(go)) > 0) {
						found.add(roundTrip(go, ret));
					}
				}
			}
		}
		found.sort(Comparator.comparingInt(f -> f.getIntValue("adultprice")));
		return new JSONArray(new ArrayList<Object>(found));
	}

	private static List<JSONObject> fares(String from, String to) {
		List<JSONObject> fares = new ArrayList<JSONObject>();
		for (JSONObject fare : list("airInterFares")) {
			if (fare.getString("from").equals(from) && fare.getString("to").equals(to)) {
				fares.add(fare);
			}
		}
		return fares;
	}

	/** One priced one-way itinerary leaving on the day, in the shape AirInternetTicketFlightVo reads. */
	private static JSONObject itinerary(JSONObject fare, LocalDate day) {
		JSONArray datas = new JSONArray();
		StringBuilder route = new StringBuilder(fare.getString("from"));
		StringBuilder numbers = new StringBuilder();
		for (Object o : fare.getJSONArray("legs")) {
			JSONObject leg = (JSONObject) o;
			JSONObject seg = find("airInterSegments", "flightno", leg.getString("flightno"));
			LocalDate dep = day.plusDays(leg.getIntValue("day"));
			JSONObject d = new JSONObject(true);
			d.put("dep", seg.getString("dep"));
			d.put("arr", seg.getString("arr"));
			d.put("depdate", dep.toString());
			d.put("deptime", clock(seg.getString("deptime")));
			d.put("arrdate", dep.plusDays(seg.getIntValue("arrday")).toString());
			d.put("arrtime", clock(seg.getString("arrtime")));
			d.put("air", seg.getString("air"));
			d.put("flightno", seg.getString("flightno"));
			d.put("plane", seg.getString("plane"));
			d.put("seat", fare.getString("seat"));
			d.put("flytime", seg.getString("flytime"));
			d.put("depairport", seg.getString("dep"));
			d.put("arrairport", seg.getString("arr"));
			datas.add(d);
			route.append('-').append(seg.getString("arr"));
			numbers.append(numbers.length() > 0 ? "/" : "").append(seg.getString("flightno"));
		}
		JSONObject first = datas.getJSONObject(0);
		JSONObject last = datas.getJSONObject(datas.size() - 1);
		JSONObject way = new JSONObject(true);
		way.put("route", route.toString());
		way.put("aircode", numbers.toString());
		way.put("depdate", first.getString("depdate"));
		way.put("arrdate", last.getString("arrdate"));
		// Route times are sent as HHmm; the app puts the colon in itself.
		way.put("deptime", first.getString("deptime").replace(":", ""));
		way.put("arrtime", last.getString("arrtime").replace(":", ""));
		way.put("transfer", datas.size() > 1 ? "1" : "0");
		way.put("seat", fare.getString("seat"));
		JSONObject flight = new JSONObject(true);
		flight.put("depport", fare.getString("from"));
		flight.put("arrport", fare.getString("to"));
		flight.put("adultprice", fare.getString("adultprice"));
		flight.put("childprice", fare.getString("childprice"));
		flight.put("currency", fare.getString("currency"));
		flight.put("tax", fare.getString("tax"));
		flight.put("deproute", way);
		flight.put("arrroute", null);
		flight.put("flightdatas", datas);
		return flight;
	}

	/** The outbound and the return as one itinerary for airRoundTripRate of their fares. */
	private static JSONObject roundTrip(JSONObject go, JSONObject ret) {
		double rate = state().getDoubleValue("airRoundTripRate");
		JSONObject flight = new JSONObject(true);
		flight.put("depport", go.getString("depport"));
		flight.put("arrport", go.getString("arrport"));
		flight.put("adultprice", String.valueOf(tens(
				(go.getIntValue("adultprice") + ret.getIntValue("adultprice")) * rate)));
		flight.put("childprice", String.valueOf(tens(
				(go.getIntValue("childprice") + ret.getIntValue("childprice")) * rate)));
		flight.put("currency", go.getString("currency"));
		flight.put("tax", String.valueOf(go.getIntValue("tax") + ret.getIntValue("tax")));
		// Copies: an outbound pairs with several returns, and a reply must not share objects.
		flight.put("deproute", go.getJSONObject("deproute").clone());
		flight.put("arrroute", ret.getJSONObject("deproute").clone());
		JSONArray datas = new JSONArray();
		for (Object d : go.getJSONArray("flightdatas")) {
			datas.add(((JSONObject) d).clone());
		}
		for (Object d : ret.getJSONArray("flightdatas")) {
			datas.add(((JSONObject) d).clone());
		}
		flight.put("flightdatas", datas);
		return flight;
	}

	/** Departure of an itinerary as "yyyy-MM-dd HH:mm", comparable as text. */
	private static String start(JSONObject flight) {
		JSONObject first = flight.getJSONArray("flightdatas").getJSONObject(0);
		return first.getString("depdate") + " " + first.getString("deptime");
	}

	/** Arrival of an itinerary as "yyyy-MM-dd HH:mm". */
	private static String end(JSONObject flight) {
		JSONArray datas = flight.getJSONArray("flightdatas");
		JSONObject last = datas.getJSONObject(datas.size() - 1);
		return last.getString("arrdate") + " " + last.getString("arrtime");
	}

	/**
	 * The order's flight fields and fares for the international flight sent (as the app's Gson
	 * writes it): the itinerary of its ports and dates with the same flights on the same days.
	 */
	private static JSONObject internationalTrip(JSONObject sent) {
		JSONObject go = sent == null ? null : sent.getJSONObject("deproute");
		if (go == null || sent.getJSONArray("flightdatas") == null) {
			return null;
		}
		JSONObject back = sent.getJSONObject("arrroute");
		String wanted = legs(sent.getJSONArray("flightdatas"));
		JSONObject match = null;
		for (Object o : itineraries(sent.getString("depport"), sent.getString("arrport"),
				go.getString("depdate"), back == null ? null : back.getString("depdate"))) {
			if (legs(((JSONObject) o).getJSONArray("flightdatas")).equals(wanted)) {
				match = (JSONObject) o;
			}
		}
		if (match == null) {
			return null;
		}
		JSONArray datas = match.getJSONArray("flightdatas");
		JSONObject way = match.getJSONObject("deproute");
		int outbound = way.getString("aircode").split("/").length;
		JSONObject first = datas.getJSONObject(0);
		JSONObject last = datas.getJSONObject(outbound - 1);
		StringBuilder planes = new StringBuilder();
		for (int i = 0; i < outbound; i++) {
			planes.append(i > 0 ? "/" : "").append(datas.getJSONObject(i).getString("plane"));
		}
		JSONObject trip = new JSONObject(true);
		trip.put("startname", city(match.getString("depport")));
		trip.put("endname", city(match.getString("arrport")));
		trip.put("airname", airline(first.getString("air")));
		trip.put("airnumber", way.getString("aircode"));
		trip.put("airtype", planes.toString());
		trip.put("airdate", way.getString("depdate"));
		trip.put("starttime", first.getString("deptime"));
		trip.put("endtime", last.getString("arrtime"));
		trip.put("startairport", airport(match.getString("depport")));
		trip.put("endairport", airport(match.getString("arrport")));
		trip.put("seat", way.getString("seat"));
		// The fares hold everything but the taxes, which every passenger pays.
		trip.put("adult", match.getIntValue("adultprice"));
		trip.put("adultdiscount", "");
		trip.put("adultcf", match.getIntValue("tax"));
		trip.put("adultfuel", 0);
		trip.put("child", match.getIntValue("childprice"));
		trip.put("childdiscount", "");
		trip.put("childcf", match.getIntValue("tax"));
		trip.put("childfuel", 0);
		return trip;
	}

	/** The flights of an itinerary with their days, e.g. "CZ3302@2025-07-01,CZ347@2025-07-01". */
	private static String legs(JSONArray datas) {
		StringBuilder legs = new StringBuilder();
		for (Object o : datas) {
			JSONObject d = (JSONObject) o;
			legs.append(d.getString("flightno")).append('@').append(d.getString("depdate"))
					.append(',');
		}
		return legs.toString();
	}

	/** "0830" as "08:30". */
	private static String clock(String hhmm) {
		return hhmm.substring(0, 2) + ":" + hhmm.substring(2);
	}

	// ---- orders --------------------------------------------------------------------------------

	/** Whether a passenger as the passenger screen sends it has a name, known types and an ID. */
	private static boolean validPerson(JSONObject p) {
		String type = p.getString("airtickettype");
		String idType = p.getString("airticketidtype");
		String idNumber = p.getString("airticketidnumber");
		return !empty(p.getString("airticketname")) && !empty(idNumber)
				&& (ADULT.equals(type) || CHILD.equals(type)) && ID_TYPES.contains(idType)
				&& (!ID_CARD.equals(idType) || ID_CARD_NUMBER.matcher(idNumber).matches());
	}

	/** The stored passenger with the fares of the trip for that passenger type. */
	private static JSONObject price(JSONObject trip, JSONObject p) {
		String kind = CHILD.equals(p.getString("airtickettype")) ? "child" : "adult";
		int price = trip.getIntValue(kind);
		int cf = trip.getIntValue(kind + "cf");
		int fuel = trip.getIntValue(kind + "fuel");
		int safe = p.getIntValue("airticketsafe")
				* state().getJSONObject("airFees").getIntValue("insurance");
		int other = 0;
		JSONObject person = new JSONObject(true);
		person.put("airtickettype", p.getString("airtickettype"));
		person.put("airticketidtype", p.getString("airticketidtype"));
		person.put("airticketidnumber", p.getString("airticketidnumber"));
		person.put("airticketname", p.getString("airticketname"));
		person.put("airticketprice", String.valueOf(price));
		person.put("airticketdiscount", trip.getString(kind + "discount"));
		person.put("airticketcf", String.valueOf(cf));
		person.put("airticketfuelcosts", String.valueOf(fuel));
		person.put("airticketsafe", String.valueOf(safe));
		person.put("airticketother", String.valueOf(other));
		person.put("airticketallprice", String.valueOf(price + cf + fuel + safe + other));
		return person;
	}

	// ---- look-ups ------------------------------------------------------------------------------

	private static String city(String vcode) {
		return find("airAirports", "vcode", vcode).getString("citycn");
	}

	private static String airport(String vcode) {
		return find("airAirports", "vcode", vcode).getString("airport");
	}

	private static String airline(String vcode) {
		return find("airAirlines", "vcode", vcode).getString("vname");
	}

	/** A yyyy-MM-dd day, or null when the text is not one. */
	private static LocalDate date(String text) {
		if (empty(text)) {
			return null;
		}
		try {
			return LocalDate.parse(text);
		} catch (DateTimeParseException e) {
			return null;
		}
	}

	/** An amount to the nearest 10 yuan. */
	private static int tens(double amount) {
		return (int) Math.round(amount / 10) * 10;
	}
}
