// Stand-in for the Tencent QQ SDK's UserInfo: answers on the main looper with Tencent.NICKNAME and the backend stand-in's avatar.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.weldedex.tools.OverallSituation;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
	public UserInfo(Context context, QQToken token) {
	}

	/**
	 * Gives fixed data without a network request, unlike the QQ SDK.
	 */
	public void getUserInfo(final IUiListener listener) {
		final JSONObject o = new JSONObject();
		try {
			o.put("ret", 0).put("nickname", Tencent.NICKNAME).put("figureurl_qq_2", OverallSituation.SERVER + "/files/avatar.png");
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onComplete(o);
			}
		});
	}
}
