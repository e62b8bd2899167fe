package backend;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 钱包与优惠券、每日签到、我的消息、我的顾客
 */
class WalletMethods extends Methods {

	/** 连续签到第 1~7 天（及以后）得的美币 */
	private static final int[] RULES = { 5, 10, 15, 20, 25, 30, 35 };

	@Override
	JSONObject call(String method, Map<String, String> p) throws Exception {
		switch (method) {
		case "myWallet.show": return wallet(p);
		case "user.getRedlist": return redlist(p);
		case "sign.enter": return signEnter(p);
		case "sign.save": return signSave(p);
		case "user.getSmsList": return smsList(p);
		case "client.list": return clientList(p);
		case "client.view": return clientView(p);
		case "client.update": return clientUpdate(p);
		default: return null;
		}
	}

	// ---- 优惠券 ----

	private JSONObject wallet(Map<String, String> p) throws JSONException {
		user(p, "userId");
		return ok(new JSONObject().put("list", page(coupons(str(p, "userId"), false), p)));
	}

	/** 订单主人未用、未过期的券 */
	private JSONObject redlist(Map<String, String> p) throws JSONException {
		JSONObject order = must("orders", "orderId", required(p, "orderid", "订单不存在"), "订单不存在");
		return ok(new JSONObject().put("redlist", new JSONArray(coupons(order.optString("userId"), true))));
	}

	private List<JSONObject> coupons(String userId, boolean usableOnly) throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		String today = LocalDate.now().toString();
		for (JSONObject c : all("coupons", "userId", userId)) {
			String expire = c.optString("enddate").compareTo(today) < 0 ? "1" : c.optString("expireflag", "0");
			if (c.optInt("used") == 1 || usableOnly && "1".equals(expire)) {
				continue;
			}
			JSONObject d = new JSONObject().put("expireflag", expire).put("redtype", c.optInt("redtype", c.optInt("type")));
			for (String k : new String[] { "couponid", "couponname", "couponcode", "descrs", "discountvalue", "enddate",
					"type", "template", "cateflag", "cateflag1", "cateflag2", "cateflag3", "cateflag4", "cateflag5",
					"cateflag6", "cateflag7", "area2", "storename" }) {
				d.put(k, c.optString(k, k.startsWith("cateflag") ? "0" : ""));
			}
			list.add(d);
		}
		return list;
	}

	// ---- 签到 ----

	private JSONObject signEnter(Map<String, String> p) throws JSONException {
		JSONObject u = user(p, "userId");
		JSONObject s = find("signs", "userId", u.get("userId"));
		boolean haveSign = s != null && LocalDate.now().toString().equals(s.optString("lastDate"));
		int x = haveSign ? s.getInt("days") : nextDay(s);
		JSONArray rules = new JSONArray();
		for (int i = 0; i < RULES.length; i++) {
			rules.put(new JSONObject().put("x", i + 1).put("point", RULES[i]));
		}
		return ok(new JSONObject().put("haveSign", haveSign).put("headImageUrl", u.optString("userIconUrl"))
				.put("nickname", u.optString("nickname")).put("point", String.valueOf(point(x)))
				.put("usepoint", u.optInt("usepoint")).put("x", x).put("rules", rules));
	}

	/** 今天签到：连续天数、美币入账；同一天第二次拒绝 */
	private JSONObject signSave(Map<String, String> p) throws JSONException {
		JSONObject u = user(p, "userId");
		JSONObject s = find("signs", "userId", u.get("userId"));
		String today = LocalDate.now().toString();
		if (s == null) {
			table("signs").put(s = new JSONObject().put("userId", u.get("userId")));
		} else if (today.equals(s.optString("lastDate"))) {
			return err("今天已经签到过了，明天再来吧");
		}
		int x = nextDay(s);
		s.put("lastDate", today).put("days", x);
		u.put("usepoint", u.optInt("usepoint") + point(x));
		return ok(null);
	}

	private static int nextDay(JSONObject s) {
		boolean yesterday = s != null && LocalDate.now().minusDays(1).toString().equals(s.optString("lastDate"));
		return yesterday ? s.optInt("days") + 1 : 1;
	}

	private static int point(int x) {
		return RULES[Math.min(x, RULES.length) - 1];
	}

	// ---- 消息 ----

	private JSONObject smsList(Map<String, String> p) throws JSONException {
		user(p, "userid");
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject m : all("sms", "userId", str(p, "userid"))) {
			list.add(0, new JSONObject().put("tsmslogid", m.getInt("tsmslogid")).put("content", m.getString("content"))
					.put("sendtime", m.getString("sendtime")));
		}
		return ok(new JSONObject().put("list", page(list, p)));
	}

	// ---- 顾客 ----

	private JSONObject clientList(Map<String, String> p) throws JSONException {
		user(p, "userId");
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject c : all("clients", "userId", str(p, "userId"))) {
			List<JSONObject> records = all("consumptions", "clientId", c.get("clientId"));
			JSONObject u = find("users", "userId", c.get("clientId"));
			String icon = u == null ? "" : u.optString("userIconUrl");
			list.add(new JSONObject().put("clientId", c.get("clientId")).put("clientImageUrl", icon)
					.put("clientImageName", icon).put("clientType", c.optInt("clientType"))
					.put("consumeMoney", total(records)).put("remarkName", c.optString("remarkName"))
					.put("consumeTime", records.isEmpty() ? "" : records.get(records.size() - 1).optString("cosumptionTime")));
		}
		return ok(new JSONObject().put("clientList", page(list, p)));
	}

	private JSONObject clientView(Map<String, String> p) throws JSONException {
		JSONObject c = client(str(p, "clientId"));
		List<JSONObject> records = all("consumptions", "clientId", c.get("clientId"));
		JSONArray list = page(records, p);
		for (int i = 0; i < list.length(); i++) {
			JSONObject r = list.getJSONObject(i);
			list.put(i, new JSONObject().put("consumptionId", r.get("consumptionId"))
					.put("consumptionPrice", String.valueOf(r.getDouble("consumptionPrice")))
					.put("cosumptionTime", r.getString("cosumptionTime")));
		}
		JSONObject u = find("users", "userId", c.get("clientId"));
		return ok(new JSONObject().put("clientIconUrl", u == null ? "" : u.optString("userIconUrl"))
				.put("clientType", c.optInt("clientType")).put("consumptionRemark", c.optString("consumptionRemark"))
				.put("consumptionTotalPrice", total(records)).put("remarkName", c.optString("remarkName"))
				.put("consumptionRecordList", list));
	}

	/** 客户端把 clientId 放在 userId 里发来 */
	private JSONObject clientUpdate(Map<String, String> p) throws JSONException {
		JSONObject c = client(str(p, "userId"));
		c.put("remarkName", required(p, "remarkName", "备注名不能为空")).put("clientType", num(p, "clientType"))
				.put("consumptionRemark", str(p, "consumptionRemark"));
		return ok(null);
	}

	private JSONObject client(String clientId) throws JSONException {
		return must("clients", "clientId", clientId, "顾客不存在");
	}

	private static String total(List<JSONObject> records) {
		double sum = 0;
		for (JSONObject r : records) {
			sum += r.optDouble("consumptionPrice", 0);
		}
		return String.valueOf(sum);
	}
}
