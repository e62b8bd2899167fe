/*
 * Wraps the Umeng social service to post one combined text of title, optional text and link to a
 * chosen platform, or to copy the link. The constructor also records the share type and id in the
 * global state before any share is made.
 */
package com.weldedex.tools;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

/** 通过友盟分享一条链接（标题 + 文字 + 链接）到各平台，或复制链接 */
public class UMShareTools {
	/**
	 * Each share reuses the same activity, service and prebuilt content.
	 */
	private final Activity activity;
	private final UMSocialService service;
	private final String url, content;

	/** type/id 为分享对象的类别和编号，记入 OverallSituation.sharetype/sharevalue（分享成功后凭此领奖励）；imgUrl 为配图 */
	public UMShareTools(Activity activity, UMSocialService service, String url, String title, int type, String id,
			String imgUrl, String text) {
		// These globals are overwritten by every new instance, so only the most recent one is
		// kept.
		OverallSituation.sharetype = type;
		OverallSituation.sharevalue = id;
		this.activity = activity;
		this.service = service;
		this.url = url;
		// With title "T", text "" and url "u", the content is "T u". A non-empty text adds a space
		// before it, and a null title becomes "".
		this.content = (title == null ? "" : title) + (text == null || text.length() == 0 ? "" : " " + text) + " " + url;
	}

	/** 分享框里选的一项：1 微信，2 朋友圈，3 QQ，4 新浪，5 短信，6 复制链接 */
	public void shareBy(int shareType) {
		// Values outside 1 to 6 do nothing.
		if (shareType == 3) {
			shareByQQ();
		} else if (shareType == 1) {
			shareByWeiXin();
		} else if (shareType == 2) {
			shareByFriends();
		} else if (shareType == 4) {
			shareBySina();
		} else if (shareType == 5) {
			shareByMsg();
		} else if (shareType == 6) {
			shareByCopy();
		}
	}

	public void shareByWeiXin() {
		share(SHARE_MEDIA.WEIXIN);
	}

	/** 微信朋友圈 */
	public void shareByFriends() {
		share(SHARE_MEDIA.WEIXIN_CIRCLE);
	}

	public void shareByQQ() {
		share(SHARE_MEDIA.QQ);
	}

	public void shareBySina() {
		share(SHARE_MEDIA.SINA);
	}

	public void shareByMsg() {
		share(SHARE_MEDIA.SMS);
	}

	/** 复制链接 */
	public void shareByCopy() {
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setPrimaryClip(ClipData.newPlainText("url", url));
		Toast.makeText(activity, "链接已复制", Toast.LENGTH_SHORT).show();
	}

	/**
	 * The content is set on the shared service just before each post, so the last instance to
	 * share decides what is sent.
	 */
	private void share(SHARE_MEDIA platform) {
		service.setShareContent(content);
		service.postShare(activity, platform, new SocializeListeners.SnsPostListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
				// Only eCode 200 counts as success. Any other code shows the failure toast.
				Toast.makeText(activity, eCode == 200 ? "分享成功" : "分享失败", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
