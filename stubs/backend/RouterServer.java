package backend;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * 内存版 ROP 后端：/router 开头的路径，按 method 分发；数据启动时取自 seed.json
 */
public class RouterServer {

	/** 客户端自己 URL 编码过的参数 */
	private static final List<String> ENCODED = Arrays.asList("keyvalue", "content", "title", "memo", "descrs",
			"remarkName", "descriptionText", "userIcon");

	private final ExecutorService pool = Executors.newCachedThreadPool();
	private final HttpServer server;
	private final JSONObject db;
	private final Map<String, String> securityCodes = new HashMap<String, String>();
	private final Random random = new Random();

	private RouterServer(int port) throws Exception {
		db = new JSONObject(new String(readSeed(), StandardCharsets.UTF_8));
		server = HttpServer.create(new InetSocketAddress(java.net.InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.setExecutor(pool);
		server.start();
	}

	public static RouterServer start(int port) {
		try {
			return new RouterServer(port);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		pool.shutdownNow();
	}

	public static void main(String[] args) {
		RouterServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
		System.out.println("router on port " + s.port());
	}

	private static byte[] readSeed() throws IOException {
		InputStream in = RouterServer.class.getResourceAsStream("seed.json");
		if (in == null) {
			in = new FileInputStream("stubs/backend/seed.json");
		}
		try {
			return in.readAllBytes();
		} finally {
			in.close();
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getRawPath();
		if (!path.startsWith("/router")) {
			ex.sendResponseHeaders(404, -1);
			ex.close();
			return;
		}
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
		JSONObject reply;
		try {
			Map<String, String> p = new HashMap<String, String>();
			form(path.substring(7), p); // …/routermethod=x&v=1.0
			form(ex.getRequestURI().getRawQuery(), p);
			if (body.startsWith("{")) {
				JSONObject json = new JSONObject(body);
				for (Iterator<String> it = json.keys(); it.hasNext();) {
					String k = it.next();
					p.put(k, json.getString(k));
				}
			} else {
				form(body, p);
			}
			synchronized (this) {
				reply = dispatch(p);
			}
		} catch (IllegalArgumentException e) {
			reply = err(e.getMessage());
		} catch (Exception e) {
			reply = err("服务器错误：" + e);
		}
		byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		ex.sendResponseHeaders(200, bytes.length);
		ex.getResponseBody().write(bytes);
		ex.close();
	}

	/** k=v&k=v；值里有 %xx 或属于编码过的参数时解码一次 */
	private static void form(String s, Map<String, String> p) {
		if (s == null) {
			return;
		}
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			if (i <= 0) {
				continue;
			}
			String k = kv.substring(0, i), v = kv.substring(i + 1);
			if (ENCODED.contains(k) || k.startsWith("pic") || k.startsWith("img") || v.matches("(?s).*%[0-9A-Fa-f]{2}.*")) {
				try {
					v = URLDecoder.decode(v, StandardCharsets.UTF_8);
				} catch (IllegalArgumentException e) {
					// 不是合法编码，保留原值
				}
			}
			p.put(k, v);
		}
	}

	private JSONObject dispatch(Map<String, String> p) throws Exception {
		String method = str(p, "method");
		switch (method) {
		case "user.getVersionCode": return versionCode(p);
		case "user.checkPassword": return checkPassword(p);
		case "user.login": return login(p);
		case "public.getHeaderImage": return headerImage(p);
		case "rush.getTime": return rushTime(p);
		case "user.sendSecurityCode": return sendSecurityCode(p);
		case "user.regist": return regist(p);
		case "user.getIdByMobile": return idByMobile(p);
		case "bind.phonenum": return bindPhone(p);
		case "user.resetPassword": return resetPassword(p);
		case "user.updateInfo": return updateInfo(p);
		case "user.updateDescr": return updateDescr(p);
		default: return err("不支持的方法：" + method);
		}
	}

	// ---- 用户 ----

	private JSONObject versionCode(Map<String, String> p) throws JSONException {
		String version = str(p, "versionno");
		return ok(new JSONObject().put("version", version.isEmpty() ? "0" : version).put("message", "已是最新版本")
				.put("updateMsg", "").put("size", "").put("updataType", 0).put("url", ""));
	}

	private JSONObject checkPassword(Map<String, String> p) throws JSONException {
		JSONObject u = find("users", "phoneNum", required(p, "userName", "请输入手机号"));
		if (u == null) {
			return err("用户不存在");
		}
		if (!u.getString("password").equals(str(p, "password"))) {
			return err("密码错误");
		}
		return ok(new JSONObject().put("userId", u.get("userId")));
	}

	/** loginType 1：userId 为用户 id；2 QQ openid、3 微博 uid、11：第三方 id，首次登录时建用户 */
	private JSONObject login(Map<String, String> p) throws JSONException {
		JSONObject u;
		if (num(p, "loginType") == 1) {
			u = user(p, "userId");
		} else {
			String key = str(p, "loginType") + ":" + required(p, "userId", "登录账号不能为空");
			u = find("users", "openid", key);
			if (u == null) {
				u = newUser("", "", str(p, "nickName")).put("openid", key);
				icon(u, str(p, "userIcon"));
			}
		}
		JSONObject d = new JSONObject();
		for (String k : new String[] { "userId", "address", "birthday", "nickname", "phoneNum", "userIcon", "userIconUrl",
				"sex", "userType", "descrs", "twoImageUrl" }) {
			d.put(k, u.get(k));
		}
		// 关注、粉丝、收藏、待评价、话题的数据以后加入
		for (String k : new String[] { "fansNum", "followerNum", "myFavoritesNum", "toReviewNum", "topicNum" }) {
			d.put(k, 0);
		}
		return ok(d.put("tokenId", UUID.randomUUID().toString()));
	}

	private JSONObject sendSecurityCode(Map<String, String> p) throws JSONException {
		String code = String.format("%06d", random.nextInt(1000000));
		securityCodes.put(required(p, "phoneNum", "请输入手机号"), code);
		return ok(new JSONObject().put("securityCode", code));
	}

	private JSONObject regist(Map<String, String> p) throws JSONException {
		String phone = required(p, "phoneNum", "请输入手机号");
		String password = required(p, "password", "请输入密码");
		if (find("users", "phoneNum", phone) != null) {
			return err("该手机号已注册");
		}
		JSONObject u = newUser(phone, password, str(p, "nickname"));
		icon(u, str(p, "userIcon"));
		return ok(new JSONObject().put("userId", u.get("userId")));
	}

	private JSONObject idByMobile(Map<String, String> p) throws JSONException {
		JSONObject u = find("users", "phoneNum", required(p, "phoneNum", "请输入手机号"));
		return u == null ? err("该手机号未注册") : ok(new JSONObject().put("userId", u.get("userId")));
	}

	private JSONObject bindPhone(Map<String, String> p) throws JSONException {
		JSONObject u = user(p, "userId");
		setPhone(u, required(p, "phoneNum", "请输入手机号"));
		return ok(null);
	}

	private JSONObject resetPassword(Map<String, String> p) throws JSONException {
		JSONObject u = user(p, "userId");
		u.put("password", required(p, "newpassword", "请输入新密码"));
		return ok(null);
	}

	private JSONObject updateInfo(Map<String, String> p) throws JSONException {
		JSONObject u = user(p, "userId");
		if (!str(p, "phoneNumber").isEmpty()) {
			setPhone(u, str(p, "phoneNumber"));
		}
		if (!str(p, "nickname").isEmpty()) {
			u.put("nickname", str(p, "nickname"));
		}
		if (!str(p, "password").isEmpty()) {
			u.put("password", str(p, "password"));
		}
		if (!str(p, "gender").isEmpty()) {
			u.put("sex", num(p, "gender"));
		}
		u.put("address", str(p, "address")).put("birthday", str(p, "birthday"));
		icon(u, str(p, "userIcon"));
		return ok(null);
	}

	private JSONObject updateDescr(Map<String, String> p) throws JSONException {
		user(p, "userId").put("descrs", str(p, "descriptionText"));
		return ok(null);
	}

	private JSONObject newUser(String phone, String password, String nickname) throws JSONException {
		JSONObject u = new JSONObject().put("userId", nextId("users", "userId")).put("phoneNum", phone)
				.put("password", password).put("nickname", nickname).put("sex", 2).put("address", "")
				.put("birthday", "").put("descrs", "").put("userIcon", "").put("userIconUrl", "").put("userType", 0)
				.put("twoImageUrl", "").put("openid", "");
		table("users").put(u);
		return u;
	}

	/** 只记网址头像；base64 图片不保存 */
	private static void icon(JSONObject u, String icon) throws JSONException {
		if (icon.startsWith("http")) {
			u.put("userIcon", icon).put("userIconUrl", icon);
		}
	}

	private void setPhone(JSONObject u, String phone) throws JSONException {
		JSONObject other = find("users", "phoneNum", phone);
		if (other != null && other != u) {
			throw new IllegalArgumentException("该手机号已被其他账号使用");
		}
		u.put("phoneNum", phone);
	}

	private JSONObject user(Map<String, String> p, String key) throws JSONException {
		JSONObject u = find("users", "userId", str(p, key));
		if (u == null) {
			throw new IllegalArgumentException("用户不存在");
		}
		return u;
	}

	// ---- 首页 ----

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

	// ---- 工具 ----

	private static JSONObject ok(JSONObject data) throws JSONException {
		return new JSONObject().put("code", 0).put("data", data == null ? new JSONObject() : data);
	}

	private static JSONObject err(String msg) {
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
	private static String str(Map<String, String> p, String k) {
		String v = p.get(k);
		return v == null || "null".equals(v) ? "" : v.trim();
	}

	private static String required(Map<String, String> p, String k, String msg) {
		String v = str(p, k);
		if (v.isEmpty()) {
			throw new IllegalArgumentException(msg);
		}
		return v;
	}

	private static int num(Map<String, String> p, String k) {
		try {
			return Integer.parseInt(str(p, k));
		} catch (NumberFormatException e) {
			throw new IllegalArgumentException("参数错误：" + k);
		}
	}

	private JSONArray table(String name) throws JSONException {
		JSONArray t = db.optJSONArray(name);
		if (t == null) {
			db.put(name, t = new JSONArray());
		}
		return t;
	}

	private List<JSONObject> all(String table, String key, Object value) throws JSONException {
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

	private JSONObject find(String table, String key, Object value) throws JSONException {
		List<JSONObject> list = all(table, key, value);
		return list.isEmpty() ? null : list.get(0);
	}

	private long nextId(String table, String key) throws JSONException {
		long max = 0;
		JSONArray t = table(table);
		for (int i = 0; i < t.length(); i++) {
			max = Math.max(max, t.getJSONObject(i).optLong(key));
		}
		return max + 1;
	}
}
