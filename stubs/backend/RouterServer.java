package backend;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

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
	/** 各组方法；新的一组加在这里 */
	private final Methods[] groups = { new UserMethods(), new HomeMethods(), new WalletMethods(), new OrderMethods(), new TaskMethods(), new RushMethods(), new SocialMethods(), new ShopMethods(), new NearbyMethods() };

	private RouterServer(int port) throws Exception {
		db = new JSONObject(new String(readSeed(), StandardCharsets.UTF_8));
		for (Methods g : groups) {
			g.db = db;
		}
		server = HttpServer.create(new InetSocketAddress(java.net.InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.createContext("/files/", this::file);
		server.createContext("/adv.do", this::adv);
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
			p.put("_base", "http://" + ex.getRequestHeaders().getFirst("Host"));
			synchronized (this) {
				reply = dispatch(p);
			}
		} catch (IllegalArgumentException e) {
			reply = Methods.err(e.getMessage());
		} catch (Exception e) {
			reply = Methods.err("服务器错误：" + e);
		}
		byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		ex.sendResponseHeaders(200, bytes.length);
		ex.getResponseBody().write(bytes);
		ex.close();
	}

	/** /files/名字：files 表里 data（base64）或 size 个字节的内容，下载与头像用 */
	private void file(HttpExchange ex) throws IOException {
		String name = ex.getRequestURI().getPath().substring(7);
		byte[] bytes = null;
		synchronized (this) {
			org.json.JSONArray t = db.optJSONArray("files");
			for (int i = 0; t != null && i < t.length(); i++) {
				JSONObject f = t.optJSONObject(i);
				if (name.equals(f.optString("name"))) {
					bytes = f.has("data") ? java.util.Base64.getMimeDecoder().decode(f.optString("data")) : new byte[f.optInt("size")];
				}
			}
		}
		ex.sendResponseHeaders(bytes == null ? 404 : 200, bytes == null ? -1 : bytes.length);
		if (bytes != null) {
			ex.getResponseBody().write(bytes);
		}
		ex.close();
	}

	/** /adv.do?method=adv&sharevalue=推广号：链到推广页（linkType 2）、linkId 为这个号的轮播图，做成一页 HTML */
	private void adv(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<String, String>();
		form(ex.getRequestURI().getRawQuery(), p);
		StringBuilder html = new StringBuilder();
		synchronized (this) {
			try {
				for (JSONObject o : groups[0].all("headerImages", "linkType", "2", "linkId", Methods.str(p, "sharevalue"))) {
					html.append("<h2>").append(o.optString("title")).append("</h2>");
				}
			} catch (org.json.JSONException e) {
				throw new IOException(e);
			}
		}
		byte[] bytes = ("<html><head><meta charset=\"utf-8\"><title>推广</title></head><body>" + html + "</body></html>")
				.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
		ex.sendResponseHeaders(html.length() == 0 ? 404 : 200, bytes.length);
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
			p.merge(k, v, (a, b) -> a + "#" + b); // 重复的键（report.submit 每项一组）以 # 相连
		}
	}

	private JSONObject dispatch(Map<String, String> p) throws Exception {
		String method = Methods.str(p, "method");
		for (Methods g : groups) {
			JSONObject reply = g.call(method, p);
			if (reply != null) {
				return reply;
			}
		}
		return Methods.err("不支持的方法：" + method);
	}
}
