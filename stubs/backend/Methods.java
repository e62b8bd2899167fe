package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一组后端方法：call 处理认得的 method，不认得返回 null；数据在共用的 db 里
 */
abstract class Methods {

	JSONObject db;

	abstract JSONObject call(String method, Map<String, String> p) throws Exception;

	// ---- 工具 ----

	static JSONObject ok(JSONObject data) throws JSONException {
		return new JSONObject().put("code", 0).put("data", data == null ? new JSONObject() : data);
	}

	static JSONObject err(String msg) {
		try {
			return new JSONObject().put("code", 9).put("msg", msg).put("message", msg).put("mssage", msg)
					.put("subErrors", new JSONArray().put(new JSONObject().put("message", msg)));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** 第 pageCount 页（从 1 起） */
	static JSONArray page(List<JSONObject> list, int pageCount, int size) {
		JSONArray a = new JSONArray();
		for (int i = Math.max(pageCount - 1, 0) * size; i < list.size() && a.length() < size; i++) {
			a.put(list.get(i));
		}
		return a;
	}

	/** 请求的 pageCount 页，每页 10 条 */
	static JSONArray page(List<JSONObject> list, Map<String, String> p) {
		return page(list, num(p, "pageCount"), 10);
	}

	/** 参数值，缺省或 "null" 为 "" */
	static String str(Map<String, String> p, String k) {
		String v = p.get(k);
		return v == null || "null".equals(v) ? "" : v.trim();
	}

	/** 请求的城市；没带城市时按厦门，与应用自己的列表一样 */
	static String city(Map<String, String> p) {
		return str(p, "city").isEmpty() ? "厦门" : str(p, "city");
	}

	static String str(JSONObject o, String k) {
		return String.valueOf(o.opt(k));
	}

	static String required(Map<String, String> p, String k, String msg) {
		String v = str(p, k);
		if (v.isEmpty()) {
			throw new IllegalArgumentException(msg);
		}
		return v;
	}

	static int num(Map<String, String> p, String k) {
		try {
			return Integer.parseInt(str(p, k));
		} catch (NumberFormatException e) {
			throw new IllegalArgumentException("参数错误：" + k);
		}
	}

	/** 可缺省的整数参数，缺省为 0 */
	static int opt(Map<String, String> p, String k) {
		return (int) dbl(str(p, k));
	}

	/** 数，读不出为 0 */
	static double dbl(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** o 的这些键另成一个对象 */
	static JSONObject pick(JSONObject o, String... keys) throws JSONException {
		JSONObject d = new JSONObject();
		for (String k : keys) {
			d.put(k, o.get(k));
		}
		return d;
	}

	JSONArray table(String name) throws JSONException {
		JSONArray t = db.optJSONArray(name);
		if (t == null) {
			db.put(name, t = new JSONArray());
		}
		return t;
	}

	/** 同时满足多组 键,值 的记录；不给键为全表 */
	List<JSONObject> all(String table, Object... kv) throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		JSONArray t = table(table);
		for (int i = 0; i < t.length(); i++) {
			JSONObject o = t.getJSONObject(i);
			boolean match = true;
			for (int k = 0; k < kv.length; k += 2) {
				match &= str(o, (String) kv[k]).equals(String.valueOf(kv[k + 1]));
			}
			if (match) {
				list.add(o);
			}
		}
		return list;
	}

	JSONObject find(String table, Object... kv) throws JSONException {
		List<JSONObject> list = all(table, kv);
		return list.isEmpty() ? null : list.get(0);
	}

	/** 找不到就以 msg 回错 */
	JSONObject must(String table, String key, Object value, String msg) throws JSONException {
		JSONObject o = find(table, key, value);
		if (o == null) {
			throw new IllegalArgumentException(msg);
		}
		return o;
	}

	void remove(String table, JSONObject o) throws JSONException {
		JSONArray t = table(table);
		for (int i = 0; i < t.length(); i++) {
			if (t.get(i) == o) {
				t.remove(i);
				return;
			}
		}
	}

	long nextId(String table, String key) throws JSONException {
		long max = 0;
		JSONArray t = table(table);
		for (int i = 0; i < t.length(); i++) {
			max = Math.max(max, t.getJSONObject(i).optLong(key));
		}
		return max + 1;
	}

	JSONObject user(Map<String, String> p, String key) throws JSONException {
		return must("users", "userId", str(p, key), "用户不存在");
	}

	// ---- 用户的计数、关注、赞 ----

	int fans(Object userId) throws JSONException {
		return all("follows", "toId", userId).size();
	}

	int following(Object userId) throws JSONException {
		return all("follows", "fromId", userId).size();
	}

	int topics(Object userId) throws JSONException {
		return all("topics", "userid", userId).size();
	}

	JSONObject followOf(Object from, Object to) throws JSONException {
		return find("follows", "fromId", from, "toId", to);
	}

	/** 0 未关注，1 已关注，2 互相关注 */
	int followStatus(Object from, Object to) throws JSONException {
		return followOf(from, to) == null ? 0 : followOf(to, from) == null ? 1 : 2;
	}

	/** 赞数；type 见各组 */
	int likes(int type, Object id) throws JSONException {
		return all("likes", "type", type, "objectId", id).size();
	}

	/** 这个用户收藏（table collections）或赞（likes）过没有：1 有，0 无 */
	int mine(String table, Object userId, int type, Object id) throws JSONException {
		return find(table, "userId", userId, "type", type, "objectId", id) == null ? 0 : 1;
	}

	/** 点评：objectType 0 店铺，1 项目，2 报告，4 资讯 */
	List<JSONObject> reviews(int type, Object id) throws JSONException {
		return all("reviews", "objectType", type, "objectId", id);
	}

	/** 点评一行：点评人及其粉丝、话题数，请求的用户赞过没有（likeType 7 店铺点评，8 项目点评），前 imgs 张图 */
	JSONObject reviewRow(JSONObject r, Map<String, String> p, int likeType, int imgs) throws JSONException {
		JSONObject u = find("users", "userId", r.opt("userid"));
		JSONObject d = new JSONObject().put("replyid", str(r, "replyid")).put("userid", str(r, "userid")).put("content", r.optString("content"))
				.put("createdate", r.optString("createdate")).put("recontent", r.optString("recontent")).put("nickname", u.optString("nickname"))
				.put("headImage", u.optString("userIcon")).put("headImageUrl", u.optString("userIconUrl")).put("userType", u.optInt("userType"))
				.put("userlevel", u.optInt("userLevel")).put("fansNum", fans(u.get("userId"))).put("topicNum", topics(u.get("userId")))
				.put("supportflag", mine("likes", str(p, "userId"), likeType, r.get("replyid")));
		for (int i = 1; i <= imgs; i++) {
			d.put("img" + i, r.optString("img" + i)).put("imgurl" + i, r.optString("imgurl" + i));
		}
		return d;
	}

	// ---- 项目、商铺、订单、抢购 ----

	/** o 的项目（productId），没有为空对象 */
	JSONObject productOf(JSONObject o) throws JSONException {
		JSONObject prod = find("products", "productId", o.opt("productId"));
		return prod == null ? new JSONObject() : prod;
	}

	/** 项目的商铺，没有为空对象 */
	JSONObject storeOf(JSONObject prod) throws JSONException {
		JSONObject s = find("stores", "storeId", prod.opt("storeId"));
		return s == null ? new JSONObject() : s;
	}

	/** 新的待付款订单，已记进 orders；下单人的手机号，无备注 */
	JSONObject newOrder(JSONObject u, JSONObject prod, int qty, String price, String amt) throws JSONException {
		JSONObject o = new JSONObject().put("orderId", nextId("orders", "orderId")).put("userId", u.get("userId"))
				.put("productId", prod.get("productId")).put("qty", qty).put("unitprice", price).put("amt", amt)
				.put("mobile", u.optString("phoneNum")).put("friendmobile", "").put("memo", "").put("orderStatus", 0)
				.put("state", 0).put("reviewflag", 0).put("orderPayTime", "").put("codeList", new JSONArray());
		table("orders").put(o);
		return o;
	}

	/** 用户待评价的订单：已消费（orderStatus 4）且未评价 */
	List<JSONObject> toReview(Object userId) throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject o : all("orders", "userId", userId)) {
			if (o.optInt("orderStatus") == 4 && o.optInt("reviewflag") == 0) {
				list.add(o);
			}
		}
		return list;
	}

	/** 本城市的抢购时段，没有就用第一条，都没有为 null */
	JSONObject cityRush(Map<String, String> p) throws JSONException {
		JSONObject t = find("rushTimes", "city", str(p, "city"));
		return t == null && table("rushTimes").length() > 0 ? table("rushTimes").getJSONObject(0) : t;
	}

	/** 有关键字时记进该用户的搜索历史 */
	String keyword(Map<String, String> p) throws JSONException {
		String key = str(p, "keyvalue");
		if (!key.isEmpty() && find("users", "userId", str(p, "userId")) != null) {
			table("searchHistory").put(new JSONObject().put("userId", num(p, "userId")).put("keyvalue", key));
		}
		return key;
	}

	/** 请求位置（latitude、longitude）到 o 的 lat/lng 的直线距离（米） */
	static int distance(Map<String, String> p, JSONObject o) {
		double lat1 = Math.toRadians(dbl(str(p, "latitude"))), lat2 = Math.toRadians(o.optDouble("lat", 0));
		double dLng = Math.toRadians(o.optDouble("lng", 0) - dbl(str(p, "longitude")));
		double a = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
		return (int) Math.round(2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(a))));
	}

	/** 同上，没有定位（0,0）时为 0 */
	static int near(Map<String, String> p, JSONObject o) {
		return dbl(str(p, "latitude")) == 0 && dbl(str(p, "longitude")) == 0 ? 0 : distance(p, o);
	}
}
