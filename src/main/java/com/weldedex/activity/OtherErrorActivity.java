/*
 * Lets the user report a shop error in their own words. sendMessage checks the text and the
 * connection, shows a loading dialog and sends a ProtocolShopWrong. The request carries the user
 * id, the text, error type ERROR_OTHER and the shop id from the storeId extra. Success closes the
 * screen. Failure keeps it open with the typed text and shows the message.
 */
package com.weldedex.activity;

import android.app.Activity;
import android.app.Dialog;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.weldedex.app.MyApplication;
import com.weldedex.model.UserInfo;
import com.weldedex.protocol.ProtocolShopWrong;
import com.weldedex.tools.ActivityAnim;
import com.weldedex.tools.Network;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.ProgressDialogTools;
import com.weldedex.tools.Tools;

/**
 * 店铺报错：其他错误（自己填写描述）
 */
public class OtherErrorActivity extends Activity implements ProtocolShopWrong.ProtocolShopWrongDelegate {
	/** 弹窗里固定原因用 1~4，"其他" 用 5 */
	static final int ERROR_OTHER = 5;
	private EditText et_other_error;
	private String storeId;
	/**
	 * Created only when a report is sent, and both callbacks dismiss it.
	 */
	private Dialog dialog;
	private MyApplication application;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_other_error);
		application = (MyApplication) getApplication();
		application.activities.add(this);
		storeId = getIntent().getStringExtra("storeId");
		et_other_error = (EditText) findViewById(R.id.et_other_error);
	}

	/** 提交按钮 */
	public void sendMessage(View v) {
		String content = et_other_error.getText().toString().trim();
		// trim means text of only spaces is rejected before any request.
		if ("".equals(content)) {
			Toast.makeText(this, "请填写错误描述", Toast.LENGTH_SHORT).show();
			return;
		}
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		// When offline nothing is sent and no dialog is shown.
		if (Tools.getConnectNetState(connectivityManager)) {
			dialog = ProgressDialogTools.createLoadingDialog(this, "努力加载中");
			dialog.show();
			ProtocolShopWrong _ProtocolShopWrong = new ProtocolShopWrong().setDelegate(this);
			_ProtocolShopWrong.setUserinfoid(UserInfo.getInstance().userId);
			_ProtocolShopWrong.setDescrs(content);
			_ProtocolShopWrong.setErrortype(ERROR_OTHER);
			// Integer.valueOf needs the storeId extra to be a decimal integer string such as "42".
			// Anything else throws before the request is sent.
			_ProtocolShopWrong.setObjectid(Integer.valueOf(storeId));
			_ProtocolShopWrong.setObjecttype(0);
			new Network().send(_ProtocolShopWrong, 1);
		} else {
			Toast.makeText(this, OverallSituation.net_connect_tip, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void getProtocolShopWrongSuccess() {
		dialog.dismiss();
		Toast.makeText(this, "发送成功", Toast.LENGTH_SHORT).show();
		allBack(null);
	}

	@Override
	public void getProtocolShopWrongFailed(String failed) {
		dialog.dismiss();
		Toast.makeText(this, failed, Toast.LENGTH_LONG).show();
	}

	public void allBack(View v) {
		finish();
		ActivityAnim.animOUT(this);
	}

	@Override
	protected void onDestroy() {
		application.activities.remove(this);
		super.onDestroy();
	}
}
