/*
 * Verifies a phone number by SMS code on one screen, then either moves on to setting a new
 * password or binds the number as the user's phone, depending on the global flags
 * OverallSituation.MODILY_PSW and Binding_PHONE. Tapping the get-code link validates the number,
 * starts a 60-second countdown and sends ProtoclSendMessage. Its success callback stores the
 * returned code and bumps mark through the handler. The Next button compares the typed code with
 * that stored code, then sends ProtocolChangePhone or ProtocolFindPW. Every protocol callback
 * saves its result in a field and posts a message id, so the UI work runs in the handler, which
 * was created on the main thread.
 */
package com.weldedex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.weldedex.app.MyApplication;
import com.weldedex.model.UserInfo;
import com.weldedex.protocol.ProtoclSendMessage;
import com.weldedex.protocol.ProtocolChangePhone;
import com.weldedex.protocol.ProtocolFindPW;
import com.weldedex.tools.ActivityAnim;
import com.weldedex.tools.Network;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.PhoneTools;
import com.weldedex.tools.Tools;

/**
 * 说明:找回密码界面
 */
@SuppressLint("ShowToast")
public class FindPasswordActivity extends Activity implements
		View.OnClickListener,
		ProtocolFindPW.ProtocolFindPWDelegate, ProtoclSendMessage.ProtoclSendMessageDelegate,ProtocolChangePhone.ProtocolChangePhoneDelegate {
	private EditText et_find_phone;
	private EditText et_find_code;
	String phoneNum;
	int mark;/*
			 * 获取验证码成功后才置位,避免验证码为空时进行比较
			 */
	private TextView tv_find_getcode;

	/**
	 * Phone number captured at the last get-code tap; the find-password and change-phone requests
	 * send this value, not whatever the phone field holds when Next is pressed.
	 */
	private String trim;
	/**
	 * Copy of trim taken when the bind request is sent, and written into UserInfo if binding
	 * succeeds.
	 */
	private String changePhone;

	private MyApplication application;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_password);
		application = (MyApplication) getApplication();
		application.activities.add(this);
		UserInfo userInfo = UserInfo.getInstance();
		phoneNum = userInfo.phoneNum;
		initUI();

	}

	private void initUI() {
		TextView tv_find_psw_ = (TextView) findViewById(R.id.tv_find_psw_);
		TextView tv_find_psw_dis = (TextView) findViewById(R.id.tv_find_psw_dis);
		Button btn_find_psw_next = (Button) findViewById(R.id.btn_find_psw_next);
		// MODILY_PSW is tested first, so password-change texts win if both flags are set; with
		// neither flag, the layout's own texts stay.
		if(OverallSituation.MODILY_PSW == 1){
			tv_find_psw_.setText("修改密码");
			tv_find_psw_dis.setText("请使用已注册的手机修改密码");
		}else if (OverallSituation.Binding_PHONE==2) {
			tv_find_psw_.setText("绑定手机号");
			tv_find_psw_dis.setText("请输入手机号进行绑定");
			btn_find_psw_next.setText("绑定手机号");
		}
		tv_find_getcode = (TextView) findViewById(R.id.tv_find_getcode);
		et_find_phone = (EditText) findViewById(R.id.et_find_phone);
		et_find_code = (EditText) findViewById(R.id.et_find_code);

		btn_find_psw_next.setOnClickListener(this);
		tv_find_getcode.setOnClickListener(this);
	}

	int hint;
	boolean isTimeHint;

	// 按钮点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 验证码获取
		case R.id.tv_find_getcode:
			 trim = et_find_phone.getText().toString().trim();
			// An invalid number only shows a toast, so no countdown starts and no request is sent.
			if (PhoneTools.isPhoneNumberValid(trim)) {
				getCodeNetWorkData();
			} else {
				Toast.makeText(FindPasswordActivity.this, "电话号码有误", Toast.LENGTH_LONG)
						.show();
			}
			break;
		case R.id.btn_find_psw_next:// 进入下一步,并判断验证码是否正确
			String code = et_find_code.getText().toString().trim();
			// The && short-circuits, so verificationCode, still null before any code arrives, is
			// never dereferenced; tapping Next with mark 0 just shows the wrong-code toast.
			if (mark > 0&& verificationCode.equals(code)) {
				// Binding_PHONE equal to 2 sends the change-phone request; any other value sends
				// ProtocolFindPW for password recovery.
				if (OverallSituation.Binding_PHONE==2) {
					getChangeNumWork();
				}else {
					getCodeNewWorkData();
				}
			} else {
				Toast.makeText(FindPasswordActivity.this, "验证码有误", Toast.LENGTH_LONG)
						.show();

			}
			break;

		}
	}

	/**
	 * 说明:处理网络请求结果
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 找回密码验证成功
			case FindPW_SUCCESS:
			
				// Outside password-change mode this message is ignored and the screen stays open;
				// the server's success string goes to FindPswOKActivity as its "userId" extra.
				if (OverallSituation.MODILY_PSW == 1) {
					Intent intent = new Intent(FindPasswordActivity.this,
							FindPswOKActivity.class);
					intent.putExtra("userId", success);
					 startActivity(intent);
					 finish();
					 ActivityAnim.animTO(FindPasswordActivity.this);
				}
				break;
			
			// 请求失败
			case FindPW_FAILED:
				Toast.makeText(FindPasswordActivity.this, failed, Toast.LENGTH_LONG).show();
				break;
			
			// 获取验证码

			case FindPW_GETcode:
				// Each successful code fetch raises mark, which is what unlocks the code
				// comparison in onClick.
				mark++;

				break;
				
			case CHANGE_SUCCESS:
				// The UserInfo singleton gets the new number only in binding mode; the screen
				// closes either way.
				if (OverallSituation.Binding_PHONE==2) {
					UserInfo userInfo=UserInfo.getInstance();
					userInfo.phoneNum=changePhone;
				}
				finish();
				break;
			case CHANGE_FAILED:
				Toast.makeText(FindPasswordActivity.this, failed, Toast.LENGTH_LONG)
				.show();
				break;
			}
		}
	};

	// 保存验证码
	String verificationCode;

	/**
	 * 说明:获取验证码方法
	 */
	private void getCodeNetWorkData() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean flag = Tools
				.getConnectNetState(connectivityManager);
		// The countdown starts before the connectivity check, so the get-code link is disabled for
		// 60 seconds even when offline and nothing is sent.
		startTimer();

		if (flag) {
			ProtoclSendMessage _ProtoclSendMessage = new ProtoclSendMessage()
					.setDelegate(this);
			_ProtoclSendMessage.setPhoneNum(trim);
			Network _network = new Network();
			_network.send(_ProtoclSendMessage, 1);
		} else {
			Toast.makeText(FindPasswordActivity.this,
					OverallSituation.net_connect_tip, Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * 说明:改变手机号码
	 */
	public void getChangeNumWork() {
		// Snapshot of the number so CHANGE_SUCCESS can store exactly what was sent.
		changePhone = trim;
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean flag = Tools
				.getConnectNetState(connectivityManager);

		if (flag) {
			ProtocolChangePhone _ProtocolChangePhone = new ProtocolChangePhone()
					.setDelegate(this);
			_ProtocolChangePhone.setPhoneNum( changePhone);
			Network _network = new Network();
			_network.send(_ProtocolChangePhone, 1);

		} else {
			Toast.makeText(this, OverallSituation.net_connect_tip, Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * 说明:控制获取验证码按钮的显示和点击状态
	 */
	protected void startTimer() {
		// 第一个参数为倒计时总时间，第二个参数为每次回调的间隔时间
		CountDownTimer mCountDownTimer = new CountDownTimer(60 * 1000, 1000) {
			public void onTick(long millisUntilFinished) {
				tv_find_getcode.setText(millisUntilFinished / 1000 + "s");
				tv_find_getcode.setClickable(false);

			}

			public void onFinish() {
				tv_find_getcode.setText("获取验证码");
				tv_find_getcode.setClickable(true);
			}
		};
		mCountDownTimer.start();
	}

	/**
	 * 说明:进入下一步
	 */
	private void getCodeNewWorkData() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean flag = Tools
				.getConnectNetState(connectivityManager);

		if (flag) {
			ProtocolFindPW _ProtocolFindPW = new ProtocolFindPW()
					.setDelegate(this);
			_ProtocolFindPW.setPhone(trim);
			Network _network = new Network();
			_network.send(_ProtocolFindPW, 1);

		} else {
			Toast.makeText(this, OverallSituation.net_connect_tip, Toast.LENGTH_LONG).show();
		}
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

	/**
	 * Message ids shared by the callbacks and the handler; they must stay distinct for the switch
	 * to route correctly.
	 */
	static final int FindPW_SUCCESS = 0;
	static final int FindPW_FAILED = 1;
	static final int FindPW_GETcode = 2;
	static final int CHANGE_SUCCESS = 3;
	static final int CHANGE_FAILED=4;
	@Override
	protected void onRestart() {
		super.onRestart();
	
       
	}

	@Override
	protected void onDestroy() {
		// The global mode flags are reset to 0 here, so the next screen opened without setting
		// them shows the default password-recovery texts.
		OverallSituation.Binding_PHONE=0;
		OverallSituation.MODILY_PSW=0;
		application.activities.remove(this);
		super.onDestroy();
	}

	public void allBack(View v) {
		finish();
		ActivityAnim.animOUT(this);
	}

	// 网络请求返回的结果
	String success;
	/**
	 * Error text set by whichever failure callback ran last and read by the handler's
	 * FindPW_FAILED and CHANGE_FAILED branches.
	 */
	String failed;

	@Override
	public void getProtocolFindPWSuccess(String success) {
		this.success = success;
		handler.sendEmptyMessage(FindPW_SUCCESS);

	}

	@Override
	public void getProtocolFindPWFailed(String failed) {
		this.failed = failed;
		handler.sendEmptyMessage(FindPW_FAILED);

	}

	@Override
	public void getProtoclSendMessageSuccess(String verificationCode) {
		// The code is stored before the message is posted, so by the time mark becomes positive
		// verificationCode is already set.
		this.verificationCode = verificationCode;

		handler.sendEmptyMessage(FindPW_GETcode);

	}

	@Override
	public void getProtoclSendMessageFailed(String failed) {
		// A failed code request reuses FindPW_FAILED, so it shows the same toast as a failed
		// recovery.
		this.failed = failed;
		handler.sendEmptyMessage(FindPW_FAILED);

	}

	@Override
	public void getProtocolChangePhoneSuccess() {
		handler.sendEmptyMessage(CHANGE_SUCCESS);
		
	}

	@Override
	public void getProtocolChangePhoneFailed(String failed) {
		this.failed = failed;
		handler.sendEmptyMessage(CHANGE_FAILED);
		
	}

}
