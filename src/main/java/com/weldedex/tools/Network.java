/*
 * Sends a protocol's body as a form POST on a shared background pool. The host of the URL is
 * replaced with the configured server. The text reply, or null on a failure or a non-200 status,
 * goes back on the main thread to the protocol's parser. Callers on any thread end up with the
 * callback on the UI thread.
 */
package com.weldedex.tools;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import android.os.Handler;
import android.os.Looper;

import com.weldedex.protocol.ProtocolBase;

/**
 * 发送请求：后台线程 POST packageProtocol()，在主线程把返回（失败为 null）交给 parseProtocol
 */
public class Network {

	/**
	 * A cached pool creates threads as needed and reuses idle ones, so concurrent requests do not
	 * queue behind each other.
	 */
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

	public interface Reply {
		void onReply(String response);
	}

	public void send(final ProtocolBase protocol, int type) {
		post(protocol.getUrl(), protocol.packageProtocol(), new Reply() {
			@Override
			public void onReply(String response) {
				protocol.parseProtocol(response);
			}
		});
	}

	public static void post(final String url, final String body, final Reply reply) {
		// The Handler is bound to the main looper rather than to the calling thread, so post may
		// be called from any thread.
		final Handler handler = new Handler(Looper.getMainLooper());
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				// The blocking network call runs here, off the main thread. Only the resulting
				// string crosses over to the handler.
				final String response = request(serverUrl(url), body);
				handler.post(new Runnable() {
					@Override
					public void run() {
						reply.onReply(response);
					}
				});
			}
		});
	}

	/** 地址中的主机换成设置的服务器地址，路径不变 */
	static String serverUrl(String url) {
		int start = url.indexOf("://");
		int path = url.indexOf('/', start < 0 ? 0 : start + 3);
		return OverallSituation.SERVER + (path < 0 ? "" : url.substring(path));
	}

	private static String request(String url, String body) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			// A non-200 status returns null without reading the body. The finally block still
			// disconnects.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				bytes.write(buffer, 0, n);
			}
			in.close();
			return bytes.toString("UTF-8");
		} catch (Exception e) {
			MyLog.e("Network", "请求失败：" + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
