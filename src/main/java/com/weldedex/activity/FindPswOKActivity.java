/*
 * Second step of password recovery or change: the user types the new password twice and it is sent
 * with the userId handed over by the verification screen. After trimming, both entries must match
 * and be at least 6 characters before ProtocolNewPsw is sent. The protocol callbacks post
 * NEWPSW_SUCCESS or NEWPSW_FAILED to a handler on the main thread. On success it saves the
 * password under "PASSWORD" in the "autoLoginSP" preferences, shows a toast and closes the screen;
 * on failure it shows the server's message.
 */
package com.weldedex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.weldedex.app.MyApplication;
import com.weldedex.protocol.ProtocolNewPsw;
import com.weldedex.tools.ActivityAnim;
import com.weldedex.tools.Network;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.Tools;

/**
 * 说明:找回密码2设置密码
 */

public class FindPswOKActivity extends Activity implements
		View.OnClickListener,ProtocolNewPsw.ProtocolNewPswDelegate {

	private EditText et_new_psw;
	private EditText et_new_pswtwo;
	/**
	 * First password entry, trimmed when the button is tapped; getNetWorkData sends this field.
	 */
	private String one;
	static final int NEWPSW_SUCCESS = 0;
	static final int NEWPSW_FAILED = 1;
	/**
	 * Taken from the "userId" extra; if the extra is absent this is null and is passed to the
	 * protocol unchanged.
	 */
	private String userId;

	private MyApplication application;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_psw_ok);
		application = (MyApplication) getApplication();
		application.activities.add(this);
		userId = getIntent().getStringExtra("userId");
		initUI();
	}

	private void initUI() {
		TextView tv_find_psw_1 = (TextView) findViewById(R.id.tv_find_psw_1);
		TextView tv_find_pws_e = (TextView)findViewById(R.id.tv_find_pws_e);
		// Only password-change mode replaces the headings; recovery keeps the layout's texts.
		if(OverallSituation.MODILY_PSW == 1){
			tv_find_psw_1.setText("修改密码");
			tv_find_pws_e.setText("请使用已注册的手机修改密码");
		}
		et_new_psw = (EditText) findViewById(R.id.et_new_psw);
		// Password input type masks the typed characters in both fields.
		et_new_psw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		et_new_pswtwo = (EditText) findViewById(R.id.et_new_pswtwo);
		et_new_pswtwo.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		Button btn_set_pswok = (Button) findViewById(R.id.btn_set_pswok);
		btn_set_pswok.setOnClickListener(this);
	}

	// 手机自带返回键
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			ActivityAnim.animOUT(this);
			return true;
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		application.activities.remove(this);
		super.onDestroy();
	}

	// 按钮点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_set_pswok:
			// 设置密码
			one = et_new_psw.getText().toString().trim();
			String two = et_new_pswtwo.getText().toString().trim();
			// Both values are trimmed first, so " abc123 " counts as "abc123". For example "abc12"
			// is rejected for length, "abc123"/"abc124" for mismatch, and "abc123"/"abc123" is
			// sent.
			if (one.length() >= 6 && one.equals(two)) {
				getNetWorkData();
			} else {
				Toast.makeText(FindPswOKActivity.this, "请认真检查", Toast.LENGTH_LONG).show();
			}

			break;
		default:
			break;
		}
	}


	private void getNetWorkData() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean flag = Tools
				.getConnectNetState(connectivityManager);

		if (flag) {
		ProtocolNewPsw _ProtocolNewPsw = new ProtocolNewPsw().setDelegate(this);
		_ProtocolNewPsw.setNewpassword(one);
		_ProtocolNewPsw.setUserId(userId);
		Network _network = new Network();
		_network.send(_ProtocolNewPsw, 1);
	}else {
		Toast.makeText(this, OverallSituation.net_connect_tip, Toast.LENGTH_LONG).show();
	}
    }
	/**
	 * 说明:处理设置新密码的结果
	 */
    
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 设置成功后保存新密码并返回
			case NEWPSW_SUCCESS:
				// 重新设置SharedPreferences
				SharedPreferences sp = getSharedPreferences("autoLoginSP",
						MODE_PRIVATE);
				// 保存编辑器
				SharedPreferences.Editor edit = sp.edit();
				// 储存密码
				edit.putString("PASSWORD", et_new_pswtwo.getText().toString().trim());
				// commit() writes synchronously, so the preference is stored before the screen
				// finishes.
				edit.commit();
				Toast.makeText(FindPswOKActivity.this, "修改密码成功", Toast.LENGTH_LONG).show();
				finish();
				ActivityAnim.animOUT(FindPswOKActivity.this);
				break;
			// 设置失败
			case NEWPSW_FAILED:
				Toast.makeText(FindPswOKActivity.this, failed, Toast.LENGTH_LONG).show();
				break;
			}
		}

	};

	public void allBack(View v) {
		finish();
		ActivityAnim.animOUT(this);
	}

	/**
	 * Failure text written by getProtocolNewPswFailed before it posts NEWPSW_FAILED.
	 */
	String failed;
	@Override
	public void getProtocolNewPswSuccess() {
		handler.sendEmptyMessage(NEWPSW_SUCCESS);
		
	}

	@Override
	public void getProtocolNewPswFailed(String failed) {
		this.failed=failed;
		handler.sendEmptyMessage(NEWPSW_FAILED);
		
	}

}
