/*
 * Shows a fixed promotion page from OverallSituation.SERVER in a WebView with JavaScript enabled,
 * with a progress bar and a share button. The share button opens a UMSharePopup, and the chosen
 * target code comes back in getUMSharePopupSuccess. That method writes the share type and otherId
 * into OverallSituation's global share fields, builds a share URL and calls the matching
 * UMShareTools method. onDestroy resets those globals to 0 and an empty string.
 */
package com.weldedex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.weldedex.app.MyApplication;
import com.weldedex.tools.ActivityAnim;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.UMShareTools;
import com.weldedex.views.UMSharePopup;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

public class ExtensionActivity extends Activity implements View.OnClickListener,
		UMSharePopup.UMSharePopupDelegate {

	private WebView wei_sstui;

	private MyApplication application;

	private String linkId;

	private String otherId;

	private String title;

	private String imgURL; // 商品分享的图片
	/**
	 * Umeng share service looked up under "com.umeng.share" and passed to each UMShareTools built
	 * here.
	 */
	UMSocialService mUMSocialService = UMServiceFactory
			.getUMSocialService("com.umeng.share");
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_extension);
		application = (MyApplication) getApplication();
		application.activities.add(this);
		Intent intent = getIntent();
		// otherId becomes the shared value and title the share title; the page address below does
		// not depend on any of these extras.
		linkId = intent.getStringExtra("linkId");
		otherId = intent.getStringExtra("otherId");
		title = intent.getStringExtra("title");
		
		url = OverallSituation.SERVER + "/adv.do?method=adv&sharevalue=1";
		initUI();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initUI() {
		ImageView img_extension_share = (ImageView) findViewById(R.id.img_extension_share);
		final ProgressBar pro_sstui = (ProgressBar) findViewById(R.id.pro_sstui);
		wei_sstui = (WebView) findViewById(R.id.wei_sstui);
		// 链接到推广网站
		wei_sstui.setWebChromeClient(new WebChromeClient() {
			// Mirrors load progress in the bar and hides it at 100, showing it again for any lower
			// value, such as when a new page starts loading.
			public void onProgressChanged(WebView view, int newProgress) {
				pro_sstui.setProgress(newProgress);
				if (newProgress == 100) {
					pro_sstui.setVisibility(android.view.View.GONE);
				} else {
					pro_sstui.setVisibility(android.view.View.VISIBLE);
				}
			}
		});

		wei_sstui.setWebViewClient(new WebViewClient() {

			// Logs each URL, then defers to the default WebViewClient behaviour, so links load
			// inside this WebView.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.e("网址", url);
				return super.shouldOverrideUrlLoading(view, url);
			}
		});
		wei_sstui.getSettings().setJavaScriptEnabled(true);
		wei_sstui.loadUrl(url);
		img_extension_share.setOnClickListener(this);
	}

	public void allBack(View v) {
		finish();
		ActivityAnim.animOUT(this);
	}

	@Override
	protected void onDestroy() {
		// Clears the global share state that getUMSharePopupSuccess sets.
		OverallSituation.sharetype = 0;
		OverallSituation.sharevalue = "";
		application.activities.remove(this);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean on = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			ActivityAnim.animOUT(this);
			on = true;
		}
		return on;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_extension_share:
			// The popup reports the chosen target to getUMSharePopupSuccess, because this activity
			// is its delegate.
			UMSharePopup popup = new UMSharePopup(this).setDelegate(this);
			popup.setAnimationStyle(R.style.anim_popupWindow);
			popup.showAtLocation((View) findViewById(R.id.extension_share),
					Gravity.BOTTOM, 0, 0);
			break;
		default:
			break;
		}
	}

	@Override
	public void getUMSharePopupSuccess(int shareType) {
		OverallSituation.sharetype = 2;
		OverallSituation.sharevalue = otherId;
		// Adding 2 to the string appends the digit; e.g. otherId "15" gives share +
		// "2&sharevalue=15&code=" + USER_ID.
		String shareUrl = OverallSituation.share + 2 + "&sharevalue=" + otherId + "&code=" + OverallSituation.USER_ID;
		UMShareTools ums = new UMShareTools(this, mUMSocialService, shareUrl,
				title, 2, otherId, imgURL, "");
		// Codes 1 to 6 each select one UMShareTools method, such as 3 for shareByQQ; any other
		// code shares nothing, even though the global share fields were already set.
		if (shareType == 3) {
			ums.shareByQQ();
		} else if (shareType == 1) {
			ums.shareByWeiXin();
		} else if (shareType == 2) {
			ums.shareByFriends();
		} else if (shareType == 4) {
			ums.shareBySina();
		} else if (shareType == 5) {
			ums.shareByMsg();
		} else if (shareType == 6) {
			ums.shareByCopy();
		}
	}
}
