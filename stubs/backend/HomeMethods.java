package backend;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页：轮播图、抢购时段
 */
class HomeMethods extends Methods {

	@Override
	JSONObject call(String method, Map<String, String> p) throws Exception {
		switch (method) {
		case "public.getHeaderImage": return headerImage(p);
		case "rush.getTime": return rushTime(p);
		default: return null;
		}
	}

	private JSONObject headerImage(Map<String, String> p) throws JSONException {
		JSONArray list = new JSONArray();
		for (JSONObject o : all("headerImages", "type", str(p, "type"))) {
			JSONObject item = new JSONObject();
			for (String k : new String[] { "imageName", "imageUrl", "linkId", "linkType", "title", "otherid" }) {
				item.put(k, o.get(k));
			}
			list.put(item);
		}
		return ok(new JSONObject().put("list", list));
	}

	/** 本城市的抢购时段，没有就用第一条 */
	private JSONObject rushTime(Map<String, String> p) throws JSONException {
		JSONObject t = find("rushTimes", "city", str(p, "city"));
		if (t == null && table("rushTimes").length() > 0) {
			t = table("rushTimes").getJSONObject(0);
		}
		if (t == null) {
			return err("暂无抢购活动");
		}
		JSONObject d = new JSONObject();
		for (String k : new String[] { "dayhour", "dayminute", "endhour", "endminute", "name", "rushmasterid" }) {
			d.put(k, t.get(k));
		}
		return ok(d);
	}
}
