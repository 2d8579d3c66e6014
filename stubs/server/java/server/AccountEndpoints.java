// Stands in for the app's own backend: the account, news, more, ticket-check and home calls of
// the server stand-in (seed in server-seed-account.json).
package server;

import static server.StandInServer.empty;
import static server.StandInServer.find;
import static server.StandInServer.html;
import static server.StandInServer.id;
import static server.StandInServer.list;
import static server.StandInServer.now;
import static server.StandInServer.ok;
import static server.StandInServer.on;
import static server.StandInServer.onPage;
import static server.StandInServer.page;
import static server.StandInServer.pick;
import static server.StandInServer.requireSession;
import static server.StandInServer.state;
import static server.StandInServer.where;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Users register with the MD5 hex of their password and get a session at once; profile, password
 * and address calls work on the session's user. A user's real name, fixed-line phone and recovery
 * question live in accountProfiles; log-in name, password, mail, mobile phone and money in users.
 */
final class AccountEndpoints {
	private AccountEndpoints() {
	}

	/** Where the app reaches the server (app_host); web pages the app opens are under it. */
	private static final String HOST = "http://localhost:" + StandInServer.PORT + "/";

	static void register() {
		on("UserRegister", AccountEndpoints::userRegister);
		on("getuserbyid", AccountEndpoints::getUserById);
		on("PutModifyUser", AccountEndpoints::putModifyUser);
		on("PutModifyUserPassword", AccountEndpoints::putModifyUserPassword);
		on("PutUserAddress", AccountEndpoints::putUserAddress);
		on("LoadNewsList", AccountEndpoints::loadNewsList);
		on("GetNewsDetailedById", AccountEndpoints::getNewsDetailedById);
		on("GetAdText", AccountEndpoints::getAdText);
		on("GetAboutMe", AccountEndpoints::getAboutMe);
		on("SubmitFeedBack", AccountEndpoints::submitFeedBack);
		on("GetPromotionUrl", AccountEndpoints::getPromotionUrl);
		on("PasswordRecovery", AccountEndpoints::passwordRecovery);
		on("PassWordRecoveryModify", AccountEndpoints::passWordRecoveryModify);
		on("PutVerificationTicket", AccountEndpoints::putVerificationTicket);
		on("home", AccountEndpoints::home);
		on("GetEmptytemp", AccountEndpoints::getEmptytemp);
		onPage("cashdetails", AccountEndpoints::cashDetails);
		onPage("promotionpage", AccountEndpoints::promotionPage);
	}

	// ---- account -------------------------------------------------------------------------------

	/**
	 * Registers a new log-in name with its password and mail and opens a session for it:
	 * message "ok" with the new userid and session, "exists" for a taken name. All three
	 * userinfo keys are sent either way.
	 */
	private static JSONObject userRegister(Map<String, String> form) {
		String name = form.get("username");
		String password = form.get("userpassword");
		JSONObject info = userInfo("", "", "ok");
		if (empty(name) || empty(password)) {
			info.put("message", "请输入用户名和密码");
		} else if (find("users", "username", name) != null) {
			info.put("message", "exists");
		} else {
			String userid = String.valueOf(maxNumber("users", "userid", 10000) + 1);
			JSONObject user = new JSONObject(true);
			user.put("userid", userid);
			user.put("username", name);
			user.put("password", password);
			user.put("mail", form.get("useremail") == null ? "" : form.get("useremail"));
			user.put("phone", "");
			user.put("integral", "0");
			user.put("cash", "0.00");
			user.put("cashno", "0.00");
			state().getJSONArray("users").add(user);
			profile(userid);
			info.put("userid", userid);
			info.put("usersession", openSession(userid));
		}
		return ok().fluentPut("userinfo", info);
	}

	/** The session user's account: name, id, phone, mail, points, cash and the cash page. */
	private static JSONObject getUserById(Map<String, String> form) {
		String userid = requireSession(form);
		JSONObject user = find("users", "userid", userid);
		JSONObject details = new JSONObject(true);
		details.put("userid", userid);
		details.put("username", profile(userid).getString("name"));
		details.put("phone", user.getString("phone"));
		details.put("mail", user.getString("mail"));
		details.put("integral", user.getString("integral"));
		details.put("cash", user.getString("cash"));
		details.put("cashno", user.getString("cashno"));
		details.put("cashurl", HOST + "account/cashdetails?userid=" + userid);
		return ok().fluentPut("userdetails", details);
	}

	/** Stores the session user's name, mail, mobile and fixed-line phone; name and mobile needed. */
	private static JSONObject putModifyUser(Map<String, String> form) {
		String userid = requireSession(form);
		if (empty(form.get("username")) || empty(form.get("userphone"))) {
			return ok().fluentPut("result", "err");
		}
		JSONObject user = find("users", "userid", userid);
		user.put("mail", value(form, "usermail"));
		user.put("phone", form.get("userphone"));
		JSONObject profile = profile(userid);
		profile.put("name", form.get("username"));
		profile.put("tel", value(form, "usertel"));
		return ok().fluentPut("result", "ok");
	}

	/**
	 * Changes the session user's password when the old one (MD5 hex) is right: message "ok";
	 * "mismatch" when it is wrong.
	 */
	private static JSONObject putModifyUserPassword(Map<String, String> form) {
		String userid = requireSession(form);
		JSONObject user = find("users", "userid", userid);
		JSONObject info = userInfo(userid, form.get("usersession"), "ok");
		if (!user.getString("password").equals(form.get("oldpassword"))) {
			info.put("message", "mismatch");
		} else if (empty(form.get("newpassword"))) {
			info.put("message", "请输入新密码");
		} else {
			user.put("password", form.get("newpassword"));
		}
		return ok().fluentPut("userinfo", info);
	}

	/**
	 * Stores the session user's delivery address: a new one (empty adid) becomes the user's
	 * current address, a known adid of the user's is changed. Name, street and phone needed.
	 */
	private static JSONObject putUserAddress(Map<String, String> form) {
		String userid = requireSession(form);
		if (empty(form.get("adname")) || empty(form.get("adadd")) || empty(form.get("adphone"))) {
			return ok().fluentPut("result", "err");
		}
		JSONObject address;
		if (empty(form.get("adid"))) {
			address = new JSONObject(true);
			address.put("userid", userid);
			address.put("adid", String.valueOf(maxNumber("addresses", "adid", 0) + 1));
			// Newest first: the user's first address is the current one.
			state().getJSONArray("addresses").add(0, address);
		} else {
			address = find("addresses", "adid", form.get("adid"));
			if (address == null || !userid.equals(address.getString("userid"))) {
				return ok().fluentPut("result", "err");
			}
		}
		for (String key : new String[] { "adname", "adpro", "adcity", "adpope", "adadd",
				"adphone" }) {
			address.put(key, value(form, key));
		}
		return ok().fluentPut("result", "ok");
	}

	/** Page: the user's money and points, the page behind the cash URL of the account. */
	private static String cashDetails(Map<String, String> form) {
		JSONObject user = find("users", "userid", form.get("userid"));
		if (user == null) {
			return html("<p>无此用户</p>");
		}
		return html("<h3>提现明细</h3><table>"
				+ "<tr><td>可返现金</td><td>" + user.getString("cash") + "元</td></tr>"
				+ "<tr><td>不可返现金</td><td>" + user.getString("cashno") + "元</td></tr>"
				+ "<tr><td>会员积分</td><td>" + user.getString("integral") + "</td></tr>"
				+ "</table>");
	}

	// ---- password recovery ---------------------------------------------------------------------

	/**
	 * Step one of recovery for a log-in name (pwrvo, a PassWordRecoveryVo as JSON): by question
	 * it gives the user's question; by phone, when the number is the user's, it sends a code
	 * (kept in accountSmsCodes). strmsg says what happened.
	 */
	private static JSONObject passwordRecovery(Map<String, String> form) {
		JSONObject vo = json(form.get("pwrvo"));
		boolean byPhone = vo.getBooleanValue("isphone");
		JSONObject user = find("users", "username", vo.getString("username"));
		JSONObject reply = new JSONObject(true);
		reply.put("username", value(vo, "username"));
		reply.put("phonenumber", value(vo, "phonenumber"));
		reply.put("strquesion", "");
		reply.put("isphone", byPhone);
		if (user == null) {
			reply.put("strmsg", "帐号不存在");
		} else if (!byPhone) {
			String question = profile(user.getString("userid")).getString("question");
			if (empty(question)) {
				reply.put("strmsg", "该帐号未设置密保问题");
			} else {
				reply.put("strmsg", "请回答密保问题");
				reply.put("strquesion", question);
			}
		} else if (empty(user.getString("phone"))
				|| !user.getString("phone").equals(vo.getString("phonenumber"))) {
			reply.put("strmsg", "手机号码与帐号不符");
		} else {
			JSONArray codes = state().getJSONArray("accountSmsCodes");
			codes.removeAll(where("accountSmsCodes", "username", user.getString("username")));
			JSONObject code = new JSONObject(true);
			code.put("username", user.getString("username"));
			code.put("phone", user.getString("phone"));
			code.put("code", String.format("%06d", ThreadLocalRandom.current().nextInt(1000000)));
			code.put("date", now("yyyy-MM-dd HH:mm:ss"));
			codes.add(code);
			String phone = user.getString("phone");
			reply.put("strmsg", "验证码已发送至" + (phone.length() > 7
					? phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4)
					: phone));
		}
		return ok().fluentPut("passwdvo", reply);
	}

	/**
	 * Step two (passwordmodify, a PassWordModifyVo as JSON): sets the new password (MD5 hex) when
	 * the answer, or the code sent to the phone, is right; "err" otherwise. A code serves once.
	 */
	private static JSONObject passWordRecoveryModify(Map<String, String> form) {
		JSONObject vo = json(form.get("passwordmodify"));
		JSONObject user = find("users", "username", vo.getString("username"));
		if (user == null || empty(vo.getString("strnewpassword"))) {
			return ok().fluentPut("result", "err");
		}
		if (vo.getBooleanValue("isphone")) {
			JSONObject code = find("accountSmsCodes", "username", user.getString("username"));
			if (code == null || !code.getString("code").equals(trim(vo.getString("strsmscode")))) {
				return ok().fluentPut("result", "err");
			}
			state().getJSONArray("accountSmsCodes").remove(code);
		} else {
			String answer = profile(user.getString("userid")).getString("answer");
			if (empty(answer) || !answer.equals(trim(vo.getString("stranswer")))) {
				return ok().fluentPut("result", "err");
			}
		}
		user.put("password", vo.getString("strnewpassword"));
		return ok().fluentPut("result", "密码修改成功");
	}

	// ---- news ----------------------------------------------------------------------------------

	/** The news, newest first, paged; each row's count is the number of news items. */
	private static JSONObject loadNewsList(Map<String, String> form) {
		List<JSONObject> news = list("news");
		news.sort((a, b) -> b.getString("date").compareTo(a.getString("date")));
		JSONArray all = new JSONArray(new ArrayList<Object>(news));
		JSONArray rows = new JSONArray();
		for (Object o : page(all, form)) {
			JSONObject row = pick((JSONObject) o, "id", "title");
			row.put("count", String.valueOf(all.size()));
			rows.add(row);
		}
		return ok().fluentPut("rows", rows);
	}

	/** One news item (the id may be a banner link "xwlb:<id>"): its title and its HTML text. */
	private static JSONObject getNewsDetailedById(Map<String, String> form) {
		JSONObject news = find("news", "id", id(form, "id"));
		if (news == null) {
			throw new StandInServer.HttpError(404);
		}
		JSONObject result = new JSONObject(true);
		result.put("title", news.getString("title"));
		result.put("content", html("<p>" + news.getString("date") + "  " + news.getString("source")
				+ "</p>" + paragraphs(news.getJSONArray("content"))));
		return ok().fluentPut("result", result);
	}

	/** The ad texts of the news list's marquee. */
	private static JSONObject getAdText(Map<String, String> form) {
		JSONArray rows = new JSONArray();
		for (JSONObject ad : list("newsAdTexts")) {
			rows.add(pick(ad, "title"));
		}
		return ok().fluentPut("rows", rows);
	}

	// ---- more ----------------------------------------------------------------------------------

	/** The about or contact page named by id, as HTML; "" for an unknown id. */
	private static JSONObject getAboutMe(Map<String, String> form) {
		JSONObject about = find("moreAbout", "id", form.get("id"));
		if (about == null) {
			return ok().fluentPut("result", "");
		}
		return ok().fluentPut("result", html("<h3>" + about.getString("title") + "</h3>"
				+ paragraphs(about.getJSONArray("body"))));
	}

	/** Stores a feedback text (msg) with its source and sender; "err" for an empty text. */
	private static JSONObject submitFeedBack(Map<String, String> form) {
		String msg = trim(form.get("msg"));
		if (empty(msg)) {
			return ok().fluentPut("result", "err");
		}
		String userid = StandInServer.sessions.get(form.get("usersession"));
		JSONObject feedback = new JSONObject(true);
		feedback.put("msg", msg);
		feedback.put("src", value(form, "src"));
		feedback.put("userid", userid == null ? "" : userid);
		feedback.put("date", now("yyyy-MM-dd HH:mm:ss"));
		state().getJSONArray("moreFeedbacks").add(feedback);
		return ok().fluentPut("result", "ok");
	}

	/**
	 * The promotion an interface link names by its path (id, e.g. "more/getpromotionurl"): the
	 * address of its page, for the user when one is named, and its title.
	 */
	private static JSONObject getPromotionUrl(Map<String, String> form) {
		JSONObject promotion = null;
		for (JSONObject p : list("morePromotions")) {
			if (p.getString("path").equalsIgnoreCase(trim(form.get("id")))) {
				promotion = p;
			}
		}
		if (promotion == null) {
			throw new StandInServer.HttpError(404);
		}
		String url = HOST + "more/promotionpage?id=" + promotion.getString("id");
		if (!empty(form.get("userid"))) {
			url += "&userid=" + form.get("userid");
		}
		JSONObject reply = new JSONObject(true);
		reply.put("urlstr", url);
		reply.put("title", promotion.getString("title"));
		return ok().fluentPut("promotion", reply);
	}

	/** Page: a promotion, its links calling the app's bridge (demo.clickOnAndroid). */
	private static String promotionPage(Map<String, String> form) {
		JSONObject promotion = find("morePromotions", "id", form.get("id"));
		if (promotion == null) {
			return html("<p>活动不存在</p>");
		}
		StringBuilder links = new StringBuilder();
		for (Object o : promotion.getJSONArray("links")) {
			JSONObject link = (JSONObject) o;
			links.append("<p><a href=\"javascript:demo.clickOnAndroid('")
					.append(link.getString("vlink")).append("')\">")
					.append(link.getString("text")).append("</a></p>");
		}
		return html("<h3>" + promotion.getString("title") + "</h3>"
				+ paragraphs(promotion.getJSONArray("body")) + links);
	}

	// ---- ticket check --------------------------------------------------------------------------

	/**
	 * Checks a ticket code (codestr) against the stored orders of every section (the lists whose
	 * name ends in "Orders"): the code of a paid order that is not used yet is marked used. The
	 * answer is the message shown. performcode is not matched: the app always sends "111".
	 */
	private static JSONObject putVerificationTicket(Map<String, String> form) {
		String code = trim(form.get("codestr"));
		if (empty(code)) {
			return ok().fluentPut("result", "验票失败：请输入票号");
		}
		JSONObject order = null;
		for (Map.Entry<String, Object> section : state().entrySet()) {
			if (!section.getKey().endsWith("Orders") || !(section.getValue() instanceof JSONArray)) {
				continue;
			}
			for (Object o : (JSONArray) section.getValue()) {
				if (o instanceof JSONObject && code.equals(((JSONObject) o).getString("qrcode"))) {
					order = (JSONObject) o;
				}
			}
		}
		if (order == null) {
			return ok().fluentPut("result", "验票失败：无效票号 " + code);
		}
		if (!order.getBooleanValue("ispay")) {
			return ok().fluentPut("result", "验票失败：订单 " + order.getString("orderid") + " 未支付");
		}
		if (order.getBooleanValue("used")) {
			return ok().fluentPut("result", "验票失败：此票已于 " + order.getString("usedtime") + " 使用");
		}
		order.put("used", true);
		order.put("usedtime", now("yyyy-MM-dd HH:mm:ss"));
		order.put("orderstatus", "已检票");
		// Sections name the item and its day differently (a scenic order: scenictitle, traveltime).
		return ok().fluentPut("result", "验票成功：" + first(order, "title", "scenictitle") + " "
				+ first(order, "date", "traveltime") + " " + value(order, "number") + "张（订单号 "
				+ order.getString("orderid") + "）");
	}

	// ---- home ----------------------------------------------------------------------------------

	/** The home gallery's pictures. */
	private static JSONObject home(Map<String, String> form) {
		JSONArray banners = new JSONArray();
		for (JSONObject b : list("homeBanners")) {
			banners.add(pick(b, "vpic"));
		}
		return ok().fluentPut("home_banner", banners);
	}

	/** The page of a section not opened yet, as HTML; it names a newer version than ver. */
	private static JSONObject getEmptytemp(Map<String, String> form) {
		String newest = state().getJSONObject("version").getString("version");
		String ver = form.get("ver");
		return ok().fluentPut("result", html("<h3>栏目建设中</h3><p>该栏目即将开通，敬请期待。</p>"
				+ (!empty(ver) && !ver.equals(newest)
						? "<p>您的版本为 " + ver + "，最新版本为 " + newest + "。</p>"
						: "")));
	}

	// ---- helpers -------------------------------------------------------------------------------

	/** A userinfo object with all three keys the app's parser requires. */
	private static JSONObject userInfo(String userid, String session, String message) {
		JSONObject info = new JSONObject(true);
		info.put("userid", userid);
		info.put("usersession", session);
		info.put("message", message);
		return info;
	}

	/** Opens a new session for the user, as log-in does. */
	private static String openSession(String userid) {
		String session = UUID.randomUUID().toString().replace("-", "");
		StandInServer.sessions.put(session, userid);
		return session;
	}

	/** The user's profile row; a user without one gets an empty one. */
	private static JSONObject profile(String userid) {
		JSONObject profile = find("accountProfiles", "userid", userid);
		if (profile == null) {
			profile = new JSONObject(true);
			profile.put("userid", userid);
			profile.put("name", "");
			profile.put("tel", "");
			profile.put("question", "");
			profile.put("answer", "");
			state().getJSONArray("accountProfiles").add(profile);
		}
		return profile;
	}

	/** The largest number held under key in a section (fallback when there is none). */
	private static long maxNumber(String section, String key, long fallback) {
		long max = fallback;
		for (JSONObject item : list(section)) {
			try {
				max = Math.max(max, Long.parseLong(item.getString(key)));
			} catch (NumberFormatException e) {
				// not a number: not counted
			}
		}
		return max;
	}

	private static String paragraphs(JSONArray texts) {
		StringBuilder html = new StringBuilder();
		for (Object text : texts) {
			html.append("<p>").append(text).append("</p>");
		}
		return html.toString();
	}

	/** A JSON object sent in one form field; an empty object when it is missing. */
	private static JSONObject json(String text) {
		JSONObject object = empty(text) ? null : JSON.parseObject(text);
		return object == null ? new JSONObject() : object;
	}

	private static String value(Map<String, ?> map, String key) {
		Object value = map.get(key);
		return value == null ? "" : String.valueOf(value);
	}

	/** The first of the keys the object holds a value under, or "". */
	private static String first(JSONObject object, String... keys) {
		for (String key : keys) {
			if (!empty(object.getString(key))) {
				return object.getString(key);
			}
		}
		return "";
	}

	private static String trim(String s) {
		return s == null ? null : s.trim();
	}
}
