package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 限时抢购（rushItems 挂在 rushTimes 的时段下，抢到即生成待付款订单）、摇一摇抽奖（每人 3 次，奖品按 shakePrizes 轮流）、红包转让
 */
class RushMethods extends Methods {

	@Override
	JSONObject call(String method, Map<String, String> p) throws Exception {
		switch (method) {
		case "rush.list": return list(p);
		case "rush.view": return view(p);
		case "rush.get": return get(p);
		case "activity.enter": return enter(p);
		case "activity.play": return play(p);
		case "redcode.convert": return convert(p);
		default: return null;
		}
	}

	// ---- 抢购 ----

	/** 本城市时段的抢购项；productType 为品类（product.maincode），actprice 给了就只要这个抢购价 */
	private JSONObject list(Map<String, String> p) throws JSONException {
		JSONObject t = cityRush(p);
		List<JSONObject> rows = new ArrayList<JSONObject>();
		int type = opt(p, "productType");
		String actprice = str(p, "actprice");
		for (JSONObject r : t == null ? new ArrayList<JSONObject>() : all("rushItems", "rushmasterid", t.get("rushmasterid"))) {
			JSONObject prod = productOf(r);
			if ((type == 0 || String.valueOf(type).equals(prod.optString("maincode")))
					&& (actprice.isEmpty() || actprice.equals(r.optString("actprice")))) {
				rows.add(item(r, p));
			}
		}
		return ok(new JSONObject().put("list", page(rows, p)));
	}

	/** 抢购项详情：项目详情的字段（赞、评价数取 likes、reviews 里的）加上抢购的 */
	private JSONObject view(Map<String, String> p) throws JSONException {
		JSONObject r = rush(p), prod = productOf(r), s = storeOf(prod), d = item(r, p);
		Object id = prod.opt("productId");
		JSONArray pictures = new JSONArray().put(new JSONObject().put("imageHeight", 300).put("imageWidth", 480)
				.put("productImageName", prod.optString("productPictureName")).put("productImageUrl", prod.optString("productPictureUrl")));
		return ok(d.put("address", s.optString("address")).put("descrs", prod.optString("descrs"))
				.put("lat", s.optDouble("lat", 0)).put("lng", s.optDouble("lng", 0)).put("anyflag", prod.optInt("anyflag", 1))
				.put("manyflag", prod.optInt("manyflag")).put("loseflag", prod.optInt("loseflag", 1))
				.put("disflag", s.optInt("isPromotion")).put("orderflag", s.optInt("isNeedAppointment"))
				.put("outflag", s.optInt("isOut")).put("supportflag", mine("likes", str(p, "userId"), 1, id)).put("supportCount", likes(1, id))
				.put("replyCount", reviews(1, id).size()).put("prodid", String.valueOf(id))
				.put("ruledescr", prod.optString("ruledescr")).put("salesNum", prod.optInt("salesNum"))
				.put("starLevel", prod.optInt("starLevel")).put("unitprice", prod.optString("unitprice"))
				.put("tbsprodid", prod.optString("tbsprodid")).put("tbsstoreid", str(s, "storeId"))
				.put("leftNum", d.getInt("qty") - d.getInt("actqty")).put("status", d.getInt("qty") > d.getInt("actqty") ? 1 : 0)
				.put("likeList", new JSONArray()).put("pictureList", pictures));
	}

	/** 抢一件：每人每项一次，抢完为止；生成待付款订单 */
	private JSONObject get(Map<String, String> p) throws JSONException {
		JSONObject u = user(p, "userid"), r = rush(p), prod = productOf(r);
		if (bought(r, u.get("userId"))) {
			return err("您已经抢过这个项目了");
		}
		if (r.getInt("actqty") >= r.getInt("qty")) {
			return err("这个项目已被抢光");
		}
		r.put("actqty", r.getInt("actqty") + 1);
		JSONObject o = newOrder(u, prod, 1, r.getString("actprice"), r.getString("actprice")).put("rushdtlid", r.get("rushdtlid"));
		return ok(new JSONObject().put("orderid", o.getLong("orderId")));
	}

	/** 列表一行（详情也用）：时段、价格、数量、门店、本人是否抢过 */
	private JSONObject item(JSONObject r, Map<String, String> p) throws JSONException {
		JSONObject prod = productOf(r), s = storeOf(prod);
		JSONObject t = find("rushTimes", "rushmasterid", r.get("rushmasterid"));
		t = t == null ? new JSONObject() : t;
		return new JSONObject().put("rushdtlid", String.valueOf(r.get("rushdtlid"))).put("actprice", r.getString("actprice"))
				.put("qty", r.getInt("qty")).put("actqty", r.getInt("actqty")).put("level", r.optDouble("level", 0))
				.put("dayHour", t.optInt("dayhour")).put("dayMinute", t.optInt("dayminute"))
				.put("endHour", t.optInt("endhour")).put("endMinute", t.optInt("endminute")).put("distance", near(p, s))
				.put("hasflag", bought(r, str(p, "userId")) ? 1 : 0).put("prodname", prod.optString("productName"))
				.put("prodImageUrl", prod.optString("productPictureUrl")).put("prodImageName", prod.optString("productPictureName"))
				.put("stdprice", prod.optInt("stdprice")).put("unitprice", prod.optInt("unitprice"))
				.put("storename", s.optString("storeName")).put("area3", s.optString("area3"));
	}

	private boolean bought(JSONObject r, Object userId) throws JSONException {
		return find("orders", "userId", userId, "rushdtlid", r.get("rushdtlid")) != null;
	}

	private JSONObject rush(Map<String, String> p) throws JSONException {
		return must("rushItems", "rushdtlid", str(p, "rushdtlid"), "抢购项目不存在");
	}

	// ---- 摇一摇 ----

	private JSONObject enter(Map<String, String> p) throws JSONException {
		JSONObject u = player(p);
		if (u.optInt("leftnum", 3) <= 0) {
			return err("您的抽奖机会已用完");
		}
		return ok(new JSONObject().put("leftnum", u.optInt("leftnum", 3)));
	}

	/** 用掉一次机会；中奖时红包放进本人钱包 */
	private JSONObject play(Map<String, String> p) throws JSONException {
		JSONObject u = player(p);
		int left = u.optInt("leftnum", 3);
		if (left <= 0) {
			return err("您的抽奖机会已用完");
		}
		JSONArray prizes = table("shakePrizes");
		JSONObject prize = prizes.getJSONObject(u.optInt("played") % prizes.length());
		u.put("leftnum", left - 1).put("played", u.optInt("played") + 1);
		JSONObject success = new JSONObject(), failure = new JSONObject();
		if (prize.getInt("flag") == 1) {
			long id = nextId("coupons", "couponid");
			String code = String.format("YY%06d", id);
			table("coupons").put(new JSONObject().put("couponid", id).put("userId", u.get("userId"))
					.put("couponname", prize.getString("redname")).put("couponcode", code)
					.put("descrs", prize.optString("descrs")).put("discountvalue", prize.getString("redvalue"))
					.put("enddate", prize.optString("enddate")).put("expireflag", "0")
					.put("type", String.valueOf(prize.getInt("redtype"))).put("template", prize.getString("template"))
					.put("cateflag", "0").put("area2", "").put("storename", "").put("used", 0));
			success.put("redcode", code).put("redname", prize.getString("redname")).put("redtype", prize.getInt("redtype"))
					.put("redvalue", prize.getString("redvalue")).put("template", prize.getString("template"));
		} else {
			failure = pick(prize, "content", "failid", "failtype", "keyvalue", "picname", "picurl", "title");
		}
		return ok(new JSONObject().put("leftnum", left - 1).put("flag", prize.getInt("flag")).put("success", success)
				.put("failure", failure));
	}

	/** 把未用的红包转到手机号 mobile 的账户 */
	private JSONObject convert(Map<String, String> p) throws JSONException {
		JSONObject c = find("coupons", "couponcode", required(p, "redcode", "红包码不能为空"));
		if (c == null || c.optInt("used") == 1) {
			return err("红包不存在或已使用");
		}
		JSONObject to = must("users", "phoneNum", required(p, "mobile", "请输入手机号码"), "该手机号还未注册");
		c.put("userId", to.get("userId"));
		return ok(null);
	}

	private JSONObject player(Map<String, String> p) throws JSONException {
		return must("users", "userId", str(p, "userId"), "请先登录");
	}
}
