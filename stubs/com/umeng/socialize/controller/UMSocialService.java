// Stand-in for the UMeng social SDK's UMSocialService: third-party login and sharing succeed at once, answering on the main looper.
// The signed-in user is the public statics below (settable by tests), with the backend stand-in's /files/avatar.png; every share completes with status 200.
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.weldedex.tools.OverallSituation;

import java.util.HashMap;
import java.util.Map;

public class UMSocialService {
	/** 第三方登录返回的用户 */
	public static String UID = "1850000001", NICKNAME = "微博用户";
	/** 最近一次分享的内容和平台 */
	public String shareContent;
	public SHARE_MEDIA lastShared;
	private final SocializeConfig config = new SocializeConfig();

	public SocializeConfig getConfig() {
		return config;
	}

	/**
	 * Unlike the UMeng SDK, which opens the platform's authorization page, this stub shows nothing
	 * and always completes with uid UID, whatever the platform.
	 */
	public void doOauthVerify(Context context, final SHARE_MEDIA platform, final SocializeListeners.UMAuthListener listener) {
		post(new Runnable() {
			public void run() {
				listener.onStart(platform);
				Bundle value = new Bundle();
				value.putString("uid", UID);
				listener.onComplete(value, platform);
			}
		});
	}

	/**
	 * The platform argument is ignored here; every call returns the same uid, name and avatar.
	 */
	public void getPlatformInfo(Context context, SHARE_MEDIA platform, final SocializeListeners.UMDataListener listener) {
		post(new Runnable() {
			public void run() {
				listener.onStart();
				Map<String, Object> info = new HashMap<String, Object>();
				info.put("uid", UID);
				info.put("screen_name", NICKNAME);
				info.put("profile_image_url", OverallSituation.SERVER + "/files/avatar.png");
				listener.onComplete(200, info);
			}
		});
	}

	public void setShareContent(String content) {
		shareContent = content;
	}

	public void postShare(Context context, final SHARE_MEDIA platform, final SocializeListeners.SnsPostListener listener) {
		lastShared = platform;
		post(new Runnable() {
			public void run() {
				if (listener == null)
					return;
				listener.onStart();
				listener.onComplete(platform, 200, new SocializeEntity());
			}
		});
	}

	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
