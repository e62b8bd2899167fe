package backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 附近：按请求的经纬度由近到远列出商铺与用户（用户位置在 userLocations 表，查询时记下查询人的位置）
 */
class NearbyMethods extends Methods {

	@Override
	JSONObject call(String method, Map<String, String> p) throws Exception {
		switch (method) {
		case "nearbyStore.show": return stores(p);
		case "nearbyFriend.show": return friends(p);
		default: return null;
		}
	}

	/** cateflag 0 全部，其余为行业（industryType） */
	private JSONObject stores(Map<String, String> p) throws JSONException {
		String key = keyword(p);
		int cate = opt(p, "cateflag");
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject s : all("stores")) {
			if (s.optString("storeName").contains(key) && (cate == 0 || s.optInt("industryType") == cate)) {
				list.add(new JSONObject().put("storeId", s.optString("storeId")).put("storeName", s.optString("storeName"))
						.put("storeAddress", s.optString("address")).put("area3", s.optString("area3"))
						.put("storeImageName", s.optString("storePictureName")).put("storeImageUrl", s.optString("storePictureUrl"))
						.put("lat", s.optString("lat")).put("lng", s.optString("lng")).put("distance", distance(p, s))
						.put("averagePrice", s.optInt("averagePrice")).put("starLevel", s.optInt("starLevel"))
						.put("effectScore", s.optInt("effectScore")).put("environmentScore", s.optInt("environmentScore"))
						.put("serviceScore", s.optInt("serviceScore")).put("isOut", s.optInt("isOut"))
						.put("isPromotion", s.optInt("isPromotion")).put("isNeedAppointment", s.optInt("isNeedAppointment")));
			}
		}
		return ok(new JSONObject().put("storeList", nearest(list, p)));
	}

	/** 有位置的其他用户；followStatus 0 未关注，1 已关注，2 互相关注 */
	private JSONObject friends(Map<String, String> p) throws JSONException {
		String key = keyword(p), me = str(p, "userId");
		JSONObject mine = find("userLocations", "userId", me);
		if (find("users", "userId", me) != null && !str(p, "latitude").isEmpty()) {
			if (mine == null) {
				table("userLocations").put(mine = new JSONObject().put("userId", num(p, "userId")));
			}
			mine.put("lat", str(p, "latitude")).put("lng", str(p, "longitude"));
		}
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject l : all("userLocations")) {
			JSONObject u = find("users", "userId", l.get("userId"));
			Object id = l.get("userId");
			if (u == null || me.equals(String.valueOf(id)) || !u.optString("nickname").contains(key)) {
				continue;
			}
			list.add(new JSONObject().put("personId", String.valueOf(id)).put("personName", u.optString("nickname"))
					.put("personDescription", u.optString("descrs")).put("friendIamge", u.optString("userIconUrl"))
					.put("friendIamgeName", u.optString("userIcon")).put("personPosition", u.optInt("position"))
					.put("userlevel", u.optInt("userLevel")).put("lat", l.optString("lat")).put("lng", l.optString("lng"))
					.put("distance", distance(p, l)).put("fansNumber", fans(id)).put("topicNumber", topics(id))
					.put("followStatus", followStatus(me, id)));
		}
		return ok(new JSONObject().put("friendList", nearest(list, p)));
	}

	private static JSONArray nearest(List<JSONObject> list, Map<String, String> p) {
		list.sort(Comparator.comparingInt(o -> o.optInt("distance")));
		return page(list, p);
	}
}
