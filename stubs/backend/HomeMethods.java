package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页：轮播图、抢购时段、城市与区域、搜索（热词、历史、联想）、医学入口、扫码
 */
class HomeMethods extends Methods {

	@Override
	JSONObject call(String method, Map<String, String> p) throws Exception {
		switch (method) {
		case "public.getHeaderImage": return headerImage(p);
		case "rush.getTime": return rushTime(p);
		case "public.getDiscoverImage": return discoverImage();
		case "doctor.enter": required(p, "city", "请选择城市"); return ok(null); // 只记进入，不回数据
		case "user.getCity": return ok(new JSONObject().put("cityList", table("cities")));
		case "user.getArea": return area(p);
		case "user.getProdSubCate": return subCate(p);
		case "user.getHotkeys": return hotKeys();
		case "user.getFindKeys": return findKeys(p);
		case "user.deleteFind": return deleteFind(p);
		case "keyword.getCount": return keywordCount(p);
		case "user.scan": return scan(p);
		default: return null;
		}
	}

	private JSONObject headerImage(Map<String, String> p) throws JSONException {
		JSONArray list = new JSONArray();
		for (JSONObject o : all("headerImages", "type", str(p, "type"))) {
			if (o.has("city") && !o.getString("city").equals(str(p, "city"))) {
				continue; // 只在某城市显示的图
			}
			list.put(pick(o, "imageName", "imageUrl", "linkId", "linkType", "title", "otherid"));
		}
		return ok(new JSONObject().put("list", list));
	}

	/** 本城市的抢购时段，没有就用第一条 */
	private JSONObject rushTime(Map<String, String> p) throws JSONException {
		JSONObject t = cityRush(p);
		return t == null ? err("暂无抢购活动") : ok(pick(t, "dayhour", "dayminute", "endhour", "endminute", "name", "rushmasterid"));
	}

	private JSONObject discoverImage() throws JSONException {
		return ok(new JSONObject().put("list", table("discoverImages")));
	}

	/** 城市的区域（circleflag 0，缺省）或商圈（1） */
	private JSONObject area(Map<String, String> p) throws JSONException {
		JSONObject city = must("cities", "cityName", city(p), "暂未开通该城市");
		String flag = str(p, "circleflag").isEmpty() ? "0" : str(p, "circleflag");
		JSONArray list = new JSONArray();
		for (JSONObject a : all("areas", "cityId", city.get("cityId"))) {
			if (flag.equals(a.getString("circleflag"))) {
				list.put(new JSONObject(a, new String[] { "areaId", "areaName", "appflag", "circleflag", "parentid" }));
			}
		}
		return ok(new JSONObject().put("areaList", list));
	}

	private JSONObject subCate(Map<String, String> p) throws JSONException {
		JSONArray list = new JSONArray();
		for (JSONObject c : all("prodSubCates", "maincode", required(p, "id", "请选择分类"))) {
			list.put(new JSONObject(c, new String[] { "value", "label" }));
		}
		return ok(new JSONObject().put("list", list));
	}

	private JSONObject hotKeys() throws JSONException {
		JSONArray list = new JSONArray();
		for (JSONObject k : all("hotKeys")) {
			list.put(k.getString("keyword"));
		}
		return ok(new JSONObject().put("hotlist", list));
	}

	/** 搜索历史，新的在前、不重复；未登录（0）为空 */
	private JSONObject findKeys(Map<String, String> p) throws JSONException {
		List<String> keys = new ArrayList<String>();
		if (!"0".equals(str(p, "userId"))) {
			user(p, "userId");
			for (JSONObject h : all("searchHistory", "userId", str(p, "userId"))) {
				keys.remove(h.getString("keyvalue"));
				keys.add(0, h.getString("keyvalue"));
			}
		}
		return ok(new JSONObject().put("list", new JSONArray(keys)));
	}

	/** 删一条历史；keyvalue 为空则清空 */
	private JSONObject deleteFind(Map<String, String> p) throws JSONException {
		user(p, "userId");
		JSONArray t = table("searchHistory");
		for (int i = t.length() - 1; i >= 0; i--) {
			JSONObject h = t.getJSONObject(i);
			if (h.optString("userId").equals(str(p, "userId"))
					&& (str(p, "keyvalue").isEmpty() || h.optString("keyvalue").equals(str(p, "keyvalue")))) {
				t.remove(i);
			}
		}
		return ok(null);
	}

	/** 含关键字的项目（type 0）或商铺（1）名及各名的个数 */
	private JSONObject keywordCount(Map<String, String> p) throws JSONException {
		String key = str(p, "keyword");
		boolean store = "1".equals(str(p, "type"));
		JSONArray from = table(store ? "stores" : "products");
		Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
		for (int i = 0; i < from.length() && !key.isEmpty(); i++) {
			String name = from.getJSONObject(i).optString(store ? "storeName" : "productName");
			if (name.contains(key)) {
				counts.merge(name, 1, Integer::sum);
			}
		}
		JSONArray list = new JSONArray();
		for (Map.Entry<String, Integer> e : counts.entrySet()) {
			list.put(new JSONObject().put("name", e.getKey()).put("cnt", e.getValue()));
		}
		return ok(new JSONObject().put("list", list));
	}

	/** 扫了用户的码：记为扫码人的顾客（clientId 即顾客的 userId） */
	private JSONObject scan(Map<String, String> p) throws JSONException {
		user(p, "fromId");
		JSONObject to = user(p, "toId");
		if (find("clients", "userId", str(p, "fromId"), "clientId", str(p, "toId")) != null) {
			return ok(null);
		}
		table("clients").put(new JSONObject().put("clientId", to.get("userId")).put("userId", num(p, "fromId"))
				.put("remarkName", to.optString("nickname")).put("clientType", 0).put("consumptionRemark", ""));
		return ok(null);
	}
}
