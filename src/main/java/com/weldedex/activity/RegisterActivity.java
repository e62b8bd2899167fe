/*
 * Registration screen: the user may pick an avatar from the camera or gallery, which then passes
 * through a crop step; the user requests an SMS code for a phone number and submits a nickname and
 * password. Each network protocol reports back through a delegate method that only stores its
 * result in a field and posts a message code to the handler, and the handler runs the follow-up
 * work on the main thread. After registration succeeds, the handler creates and logs in a chat
 * account, sets a push alias, saves auto-login preferences and sends a login request. A successful
 * login posts an isRegister event and closes the screen. The typed code is checked locally against
 * the code string the server returned.
 */
package com.weldedex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.android.pc.ioc.event.EventBus;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.exceptions.EaseMobException;
import com.weldedex.app.MyApplication;
import com.weldedex.model.UserInfo;
import com.weldedex.protocol.ProtoclSendMessage;
import com.weldedex.protocol.ProtocolLogin;
import com.weldedex.protocol.ProtocolRegist;
import com.weldedex.tools.ActionSheet;
import com.weldedex.tools.ActivityAnim;
import com.weldedex.tools.Base64TOString;
import com.weldedex.tools.MyLog;
import com.weldedex.tools.Network;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.PhoneTools;
import com.weldedex.tools.ProgressDialogTools;
import com.weldedex.tools.Tools;
import com.weldedex.views.CircleImageView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 注册
 */
@SuppressLint("ShowToast")
public class RegisterActivity extends FragmentActivity implements
		View.OnClickListener, ProtoclSendMessage.ProtoclSendMessageDelegate,
		ProtocolRegist.ProtocolRegistDelegate, ActionSheet.ActionSheetListener,
		ProtocolLogin.ProtocolLoginDelegate {

	private EditText et_regist_phone, et_regist_psw, et_regist_nickname,
			et_regist_code;
	private Button btn_getcode;
	/**
	 * phone is only assigned in getCodeNetWorkData, so registration sends the number typed when a
	 * code was last requested, not the field's current text.
	 */
	private String phone, psw, name;
	/**
	 * Filled from the send-message success result; the register click compares the typed code to
	 * it with exact string equality.
	 */
	String securityCode;// 信息验证码
	/**
	 * Holds the message from the most recent failure callback for the handler to show.
	 */
	String failed;
	int hint;
	/**
	 * Incremented on every CODE_SUCCESS message; registering requires mark > 0, which also
	 * guarantees securityCode has been set before equals is called on it.
	 */
	int mark = 0;// 已获取验证码的次数
	private CircleImageView img_regist_userhead;

	/** 拍照、相册、截取 */
	private static final int PHOTO_REQUEST_CAREMA = 1; // 拍照
	private static final int PHOTO_REQUEST_GALLERY = 2; // 相册
	private static final int PHOTO_REQUEST_CUT = 3; // 截取
	private File tempFile; // 存放临时照片
	private static final String PHOTO_FILE_NAME = "temp_photo.jpg"; // 照片名称
	/**
	 * Encoded cropped avatar; stays empty until a crop returns data, and is sent as the user icon
	 * and saved to autoLoginSP.
	 */
	private String bitmap2Byte = "";
	/**
	 * Set once a registration attempt starts, so a CODE_FAILED message from a send-code failure
	 * does not try to dismiss the loading dialog.
	 */
	boolean isregister;
	private MyApplication application;
	private Dialog dialog;
	/**
	 * Flipped on every get-code click; true after flipping sends a request, false shows the wait
	 * toast and starts startTimeTwo.
	 */
	boolean isTimeHint; // 获取验证码标志
	private boolean isHXFirstIn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		application = (MyApplication) getApplication();
		// Joins the application's shared activity list; onDestroy removes it, so the two calls
		// must stay paired.
		application.activities.add(this);
		initUI();
	}

	@Override
	protected void onDestroy() {
		application.activities.remove(this);
		super.onDestroy();
	}

	private void initUI() {
		/** 注册协议 **/
		TextView tv_register_Agreement = (TextView) findViewById(R.id.tv_register_Agreement);
		SpannableString content = new SpannableString(tv_register_Agreement
				.getText().toString());
		// The underline covers the whole text, while the color span covers only the last four
		// characters: for a 10-character string the span runs from 6 to 10.
		content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
		content.setSpan(
				new ForegroundColorSpan(Color.rgb(163, 117, 255)),
				content.length() - 4, content.length(), 0);
		tv_register_Agreement.setText(content);

		img_regist_userhead = (CircleImageView) findViewById(R.id.img_regist_userhead);
		et_regist_code = (EditText) findViewById(R.id.et_regist_code);
		et_regist_nickname = (EditText) findViewById(R.id.et_regist_nickname);
		et_regist_phone = (EditText) findViewById(R.id.et_regist_phone);
		et_regist_psw = (EditText) findViewById(R.id.et_regist_psw);
		et_regist_psw.setInputType(129);
		btn_getcode = (Button) findViewById(R.id.btn_getcode);
		Button btn_register_ok = (Button) findViewById(R.id.btn_register_ok);

		// 注册监听事件
		btn_register_ok.setOnClickListener(this);
		btn_getcode.setOnClickListener(this);
		img_regist_userhead.setOnClickListener(this);

		// 用户协议点击事件
		tv_register_Agreement.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.img_regist_userhead:// 个人头像
			showActionSheet();
			break;

		case R.id.btn_getcode:// 获取验证码

			// Flipped before the phone check, so a click with an invalid number still changes the
			// flag. Trace: false to true requests a code and locks the button for a minute; the
			// next click after unlock goes true to false, which shows the toast and starts
			// startTimeTwo, whose ticks set it true again; after that timer's onFinish sets it
			// false, the next click requests again.
			isTimeHint = !isTimeHint;
			// 判断输入的手机号码是否为空 是否合法
			if (!PhoneTools.isPhoneNumberValid(et_regist_phone.getText()
					.toString().trim())) {// 手机号码不合法提示用户，返回
				Toast.makeText(this, "电话号码有误", Toast.LENGTH_LONG).show();
			} else {
				// 上传手机号码到服务器，获取验证码
				hint = 130;
				if (isTimeHint) {
					getCodeNetWorkData();
				} else {
					Toast.makeText(this, "请在耐心等待一分钟", Toast.LENGTH_LONG).show();
					startTimeTwo();
				}
			}
			break;

		case R.id.tv_register_Agreement:// 用户协议
			intent = new Intent(this, UserAgreementActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_register_ok:// 注册
			name = et_regist_nickname.getText().toString().trim();
			psw = et_regist_psw.getText().toString().trim();
			String code = et_regist_code.getText().toString().trim();

			// Gate on mark: without a received code the register request is never built.
			if (mark > 0) {
				if (securityCode.equals(code) && !"".equals(psw)
						&& !"".equals(name)) {
					// 存取autoLoginSP头像和昵称
					SharedPreferences sp = getSharedPreferences("autoLoginSP", MODE_PRIVATE);
					android.content.SharedPreferences.Editor edit = sp.edit();
					edit.putString("bitmap2Byte", bitmap2Byte);
					edit.putString("et_regist_nickname", name);
					edit.commit();
					getRegistNetWorkData();
				} else {
					Toast.makeText(this, "验证码有误或者密码、昵称未填", Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(this, "还未获得验证码", Toast.LENGTH_LONG).show();
			}

			break;

		}
	}

	/**
	 * ActionSheet选择框
	 */
	private void showActionSheet() {
		ActionSheet.createBuilder(this, getSupportFragmentManager())
				.setCancelButtonTitle("取消").setOtherButtonTitles("照相", "相册")
				.setCancelableOnTouchOutside(true).setListener(this).show();
	}

	/**
	 * 登录网络请求
	 */
	int login_btn_type = 1; // 默认登陆类型

	/**
	 * Sends a type-1 login for the given user id; the result comes back through
	 * getProtocolLoginSuccess or getProtocolLoginFailed. When offline, only a toast is shown.
	 */
	private void login(String userid) {
		ConnectivityManager con = (ConnectivityManager) this
				.getSystemService(Activity.CONNECTIVITY_SERVICE);
		boolean online = Tools.getConnectNetState(con);
		if (online == true) {
			ProtocolLogin _ProtocolLogin = new ProtocolLogin()
					.setDelegate(this);
			_ProtocolLogin.setLoginType(1);
			_ProtocolLogin.setUserId(userid);
			// 获取网络
			Network _network = new Network();
			_network.send(_ProtocolLogin, 1);
		} else {
			Toast.makeText(RegisterActivity.this, OverallSituation.net_connect_tip,
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 注册网络请求
	 */
	private void getRegistNetWorkData() {

		// Set before the connectivity check, so it is true even when no request is sent.
		isregister = true;
		ConnectivityManager con = (ConnectivityManager) this
				.getSystemService(Activity.CONNECTIVITY_SERVICE);
		boolean online = Tools.getConnectNetState(con);
		if (online == true) {
			// This dialog stays up through registration and the follow-up login; CODE_FAILED (with
			// isregister set), LOGIN_SUCCESS and LOGIN_FAIL dismiss it.
			dialog = ProgressDialogTools.createLoadingDialog(this, "努力加载中");
			dialog.show();
			ProtocolRegist _ProtocolRegist = new ProtocolRegist()
					.setDelegate(this);
			_ProtocolRegist.setPhoneNum(phone);

			_ProtocolRegist.setNickname(name);
			_ProtocolRegist.setPassword(psw);
			_ProtocolRegist.setUserIcon(bitmap2Byte);
			// 获取网络
			Network _network = new Network();
			_network.send(_ProtocolRegist, 1);
		} else {
			Toast.makeText(RegisterActivity.this, OverallSituation.net_connect_tip,
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 获取验证码网络请求
	 */
	private void getCodeNetWorkData() {
		phone = et_regist_phone.getText().toString().trim();
		if (phone == null & "".equals(phone)) {
			Toast.makeText(this, "请输入手机号码", Toast.LENGTH_LONG).show();
			return;
		} else {
			// 发送延时操作
			startTimer();
			ConnectivityManager con = (ConnectivityManager) this
					.getSystemService(Activity.CONNECTIVITY_SERVICE);
			boolean online = Tools.getConnectNetState(con);
			if (online == true) {
				ProtoclSendMessage _ProtoclSendMessage = new ProtoclSendMessage()
						.setDelegate(this);

				_ProtoclSendMessage.setPhoneNum(phone);
				// 获取网络
				Network _network = new Network();
				_network.send(_ProtoclSendMessage, 1);
			} else {
				Toast.makeText(RegisterActivity.this, OverallSituation.net_connect_tip,
						Toast.LENGTH_LONG).show();
			}
		}
	}

	protected void startTimer() {
		// 60,000 ms total with 1,000 ms ticks; each tick shows the whole seconds left, e.g. 59,400
		// ms shows "59s", and keeps the button unclickable until onFinish restores the label and
		// clickability.
		CountDownTimer _CountDownTimer = new CountDownTimer(1 * 60 * 1000,
				1 * 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				btn_getcode.setText(millisUntilFinished / 1000 + "s");
				btn_getcode.setClickable(false); // 按钮不可点击
			}

			@Override
			public void onFinish() {
				btn_getcode.setText("获取验证码");
				btn_getcode.setClickable(true);

			}
		};
		_CountDownTimer.start();
	}

	void startTimeTwo() {
		// Unlike startTimer, this leaves the button text alone; it holds isTimeHint true for a
		// minute and sets it false at the end.
		CountDownTimer twoTime = new CountDownTimer(1 * 60 * 1000, 1 * 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				isTimeHint = true;

			}

			@Override
			public void onFinish() {
				isTimeHint = false;
				btn_getcode.setClickable(true); // 按钮可点击
			}
		};
		twoTime.start();

	}

	/**
	 * Same exit path as the back key: finish, then the exit animation.
	 */
	public void allBack(View v) {
		this.finish();
		ActivityAnim.animOUT(this);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed with the exit animation; all other keys return false and are not
		// handled here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 处理事件
			this.finish();
			ActivityAnim.animOUT(this);
			return true;

		}
		return false;
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case CODE_SUCCESS:
				mark++;
				Toast.makeText(RegisterActivity.this, "注意查收短信", Toast.LENGTH_LONG).show();
				break;

			case CODE_FAILED:

				if (isregister) {
					dialog.dismiss();
				}
				Toast.makeText(RegisterActivity.this, failed, Toast.LENGTH_LONG).show();
				break;

			// All four steps use OverallSituation.USER_ID. The chat account work runs on its own
			// thread and is not awaited before the alias, the preferences and the login request.
			case REGISTER_SUCCESS:
				// 注册成功后进行登陆操作
				LoginByHX();
				Toast.makeText(RegisterActivity.this, "注册成功", Toast.LENGTH_LONG).show();
				setAlias();
				setAutoLoginSP();
				login(OverallSituation.USER_ID+"");
				break;

			// Other screens receive a map whose isRegister entry is true through the event bus
			// before this screen closes.
			case LOGIN_SUCCESS:
				Map<String, Object> hashmap_update = new HashMap<String, Object>();
				hashmap_update.put("isRegister", true);
				EventBus.getDefault().post(hashmap_update);
				dialog.dismiss();
				finish();
				break;

			case LOGIN_FAIL:// 登陆失败
				dialog.dismiss();
				Toast.makeText(RegisterActivity.this, failed, Toast.LENGTH_SHORT).show();
				break;

			// setAlias posts this code itself; the alias is the fixed prefix plus the user id with
			// no tags, and mAliasCallback ignores the result.
			case JPUSH_SETTING_SUCCESS:
				// 设置别名
				JPushInterface.setAliasAndTags(getApplicationContext(),
						"WELDEDEX" + OverallSituation.USER_ID, null,
						mAliasCallback);
				MyLog.e("", "WELDEDEX" + OverallSituation.USER_ID);
				break;

			default:
				break;
			}

		}
	};

	/**
	 * Message codes for the handler; registration failure is posted as CODE_FAILED, shared with
	 * send-code failure, and isregister decides whether the dialog is dismissed.
	 */
	static final int CODE_SUCCESS = 0;
	static final int CODE_FAILED = 1;
	static final int REGISTER_SUCCESS = 2;
	static final int REGISTER_FAILED = 3;
	static final int LOGIN_SUCCESS = 10;
	static final int LOGIN_FAIL = 12;
	static final int JPUSH_SETTING_SUCCESS = 11;

	/**
	 * Its empty switch handles no result code, so alias outcomes are discarded.
	 */
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {

			switch (code) {

			}

		}

	};

	@Override
	public void getProtoclSendMessageSuccess(String result) {
		// The server's result string becomes the expected verification code.
		securityCode = result;
		handler.sendEmptyMessage(CODE_SUCCESS);
	}

	@Override
	public void getProtoclSendMessageFailed(String failed) {
		this.failed = failed;
		handler.sendEmptyMessage(CODE_FAILED);
	}

	@Override
	public void getProtocolRegistSuccess() {
		handler.sendEmptyMessage(REGISTER_SUCCESS);
	}

	@Override
	public void getProtocolRegistFailed(String failed) {
		this.failed = failed;
		handler.sendEmptyMessage(CODE_FAILED);
	}

	@Override
	public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
	}

	/**
	 * Index 0 opens the camera and index 1 the gallery, matching the order of
	 * setOtherButtonTitles.
	 */
	@Override
	public void onOtherButtonClick(ActionSheet actionSheet, int index) {
		switch (index) {
		case 0:
			fromCamera();
			break;

		case 1:
			fromAlbum();
			break;
		default:
			break;
		}
	}

	/**
	 * 从相机获取
	 */
	private void fromCamera() {
		// 用于保存调用相机拍照后所生成的文件
		Intent cameraintent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		// Without mounted storage, no output file is attached, and the camera branch of
		// onActivityResult then shows the storage toast instead of cropping.
		if (hasSdcard()) {
			tempFile = new File(Environment.getExternalStorageDirectory(),
					PHOTO_FILE_NAME);
			// 通过这个tempFile对象,来构建Uri
			Uri uri = Uri.fromFile(tempFile);
			cameraintent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		}
		startActivityForResult(cameraintent, PHOTO_REQUEST_CAREMA);
	}

	/**
	 * 从相册获取
	 */
	private void fromAlbum() {
		// 激活系统图库，选择一张图片
		Intent galleryintent = new Intent(Intent.ACTION_PICK);
		galleryintent.setType("image/*");
		startActivityForResult(galleryintent, PHOTO_REQUEST_GALLERY);
	}

	/**
	 * 判断sdcard是否被挂载
	 */
	private boolean hasSdcard() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The gallery branch does not check resultCode; only a non-null data intent leads to crop.
		if (requestCode == PHOTO_REQUEST_GALLERY) {
			if (data != null) {
				// 得到图片的全路径
				Uri uri = data.getData();
				crop(uri);
			}

		} else if (requestCode == PHOTO_REQUEST_CAREMA && resultCode == RESULT_OK) {
			if (hasSdcard()) {
				crop(Uri.fromFile(tempFile));
			} else {
				Toast.makeText(RegisterActivity.this, "未找到存储卡，无法存储照片！",
						Toast.LENGTH_SHORT).show();
			}

		} else if (requestCode == PHOTO_REQUEST_CUT) {
			if (data != null) {
				// The cropped image arrives inline in the "data" extra because crop sets
				// return-data to true.
				Bitmap usr_bitm = data.getParcelableExtra("data");
				img_regist_userhead.setImageBitmap(usr_bitm);

				bitmap2Byte = Base64TOString.Bitmap2Byte(usr_bitm);
			}
			// 如果存在临时文件,则删掉
			try {
				// Runs after every crop result; if tempFile was never set, the resulting exception
				// is caught and printed.
				tempFile.delete();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 裁剪图片方法实现
	 * 
	 * @param uri
	 */
	private void crop(Uri uri) {
		// 调用系统中自带的图片剪裁
		Intent intent = new Intent("com.android.camera.action.CROP");
		// Asks the system crop activity for a square 1:1 crop scaled to 250 by 250, in JPEG
		// format, returned inline to onActivityResult under PHOTO_REQUEST_CUT.
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// 设置宽高比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// 设置剪裁宽高
		intent.putExtra("outputX", 250);
		intent.putExtra("outputY", 250);
		intent.putExtra("outputFormat",
				Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }
	
	/**
	 * 设置极光推送的Alias
	 */
	private void setAlias() {
		handler.sendEmptyMessage(JPUSH_SETTING_SUCCESS);
	}
	
	/**
	 * 设置自动登陆的SharedPreferences文件
	 */
	private void setAutoLoginSP() {
		// Stores the new user id as the account, login_btn_type as the login type, and the
		// password read again from the field, for later automatic login.
		SharedPreferences sp = getSharedPreferences("autoLoginSP", MODE_PRIVATE);
		android.content.SharedPreferences.Editor edit = sp.edit();
		edit.putString("ACCOUNT", OverallSituation.USER_ID + "");
		edit.putInt("Login_type", login_btn_type);
		edit.putString("PASSWORD", et_regist_psw.getText().toString()
				.trim());
		edit.commit();
	}
	
	/**
	 * Runs off the main thread. Any EaseMobException is only logged, for the three listed codes,
	 * and LoginHx runs afterwards in every case, so an account that already exists still proceeds
	 * to login.
	 */
	protected void LoginByHX() {
		// 注册
		new Thread(new Runnable() {
			public void run() {
				try {
					// 调用sdk注册方法
					EMChatManager.getInstance().createAccountOnServer(
							OverallSituation.USER_ID + "", "123456");
					runOnUiThread(new Runnable() {
						public void run() {
						}
					});
				} catch (final EaseMobException e) {
					int errorCode = e.getErrorCode();
					if (errorCode == -1001) {
						MyLog.e("", "网络异常，请检查网络！");
					} else if (errorCode == -1015) {
						MyLog.e("", "用户已存在");
					} else if (errorCode == -1021) {
						MyLog.e("", "注册失败，无权限");
					}
				}
				LoginHx();
			}
		}).start();
	}
	
	/**
	 * Called from the account-creation thread. It reads the first-in flag, copies the nickname
	 * from UserInfo, then logs in to the chat server; on success it loads conversations on the UI
	 * thread, and on error it only logs.
	 */
	protected void LoginHx() {
		SharedPreferences sp2 = getSharedPreferences("HXLOGIN", MODE_PRIVATE);
		isHXFirstIn = sp2.getBoolean("isHXFirstIn", true);
		if (isHXFirstIn) {
			sp2.edit().putBoolean("isFirstIn", false).commit();
		}
		MyApplication.currentUserNick = UserInfo.getInstance().nickname;
		// 调用sdk登陆方法登陆聊天服务器
		EMChatManager.getInstance().login(OverallSituation.USER_ID + "", "123456",
				new EMCallBack() {

					@Override
					public void onSuccess() {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// 登陆成功，加载会话
								EMChatManager.getInstance()
										.loadAllConversations();
								MyLog.e("", "环信昵称="
										+ MyApplication.currentUserNick.trim());
								MyLog.e("main","登陆聊天服务器成功！");
							}
						});
					}

					@Override
					public void onProgress(int progress, String status) {

					}

					@Override
					public void onError(int code, String message) {
						Log.d("main", "登陆聊天服务器失败！");
					}
				});
	}

	/**
	 * Login success and failure map to LOGIN_SUCCESS and LOGIN_FAIL; failure stores its message
	 * first so the handler can show it.
	 */
	@Override
	public void getProtocolLoginSuccess() {
		handler.sendEmptyMessage(LOGIN_SUCCESS);
	}

	@Override
	public void getProtocolLoginFailed(String failed) {
		this.failed = failed;
		handler.sendEmptyMessage(LOGIN_FAIL);
	}
}
