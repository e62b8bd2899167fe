// Stand-in for the Tencent QQ SDK: login succeeds at once on the main looper with the user in the public statics below (settable by tests).
// The avatar (com.tencent.connect.UserInfo) is the backend stand-in's /files/avatar.png.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
	/** QQ 登录返回的用户 */
	public static String OPENID = "QQ0123456789ABCDEF", NICKNAME = "QQ用户";
	private final QQToken token;

	private Tencent(String appId) {
		token = new QQToken(appId);
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	public int login(Activity activity, String scope, final IUiListener listener) {
		token.openId = OPENID;
		final JSONObject o = new JSONObject();
		try {
			o.put("ret", 0).put("openid", OPENID).put("access_token", "token" + OPENID).put("expires_in", "7776000");
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onComplete(o);
			}
		});
		return 0;
	}

	public QQToken getQQToken() {
		return token;
	}
}
