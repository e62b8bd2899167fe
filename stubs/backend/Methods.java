package backend;

import java.util.ArrayList;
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

	/** 参数值，缺省或 "null" 为 "" */
	static String str(Map<String, String> p, String k) {
		String v = p.get(k);
		return v == null || "null".equals(v) ? "" : v.trim();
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

	JSONArray table(String name) throws JSONException {
		JSONArray t = db.optJSONArray(name);
		if (t == null) {
			db.put(name, t = new JSONArray());
		}
		return t;
	}

	List<JSONObject> all(String table, String key, Object value) throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		JSONArray t = table(table);
		for (int i = 0; i < t.length(); i++) {
			JSONObject o = t.getJSONObject(i);
			if (String.valueOf(o.opt(key)).equals(String.valueOf(value))) {
				list.add(o);
			}
		}
		return list;
	}

	JSONObject find(String table, String key, Object value) throws JSONException {
		List<JSONObject> list = all(table, key, value);
		return list.isEmpty() ? null : list.get(0);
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
		JSONObject u = find("users", "userId", str(p, key));
		if (u == null) {
			throw new IllegalArgumentException("用户不存在");
		}
		return u;
	}
}
