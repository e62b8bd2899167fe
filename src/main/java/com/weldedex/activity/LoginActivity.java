/*
 * Signs a user in by phone number and password, or through QQ or Sina Weibo, and then sets up
 * chat, push alias and saved auto-login data. For a phone login, onClick validates the input and
 * checkPW sends a password check. Its delegate callback posts CHACKPW_SUCCESS, and login then
 * sends the login request with OverallSituation.USER_ID. For QQ and Weibo, the OAuth listeners
 * collect an id and nickname, and saveUserHead downloads the avatar on a worker thread before
 * calling login with that id. Every network result comes back through a delegate method that
 * stores any message in a field and posts a code to handler. The shared field login_btn_type
 * decides which id is sent and which preferences are saved.
 */
package com.weldedex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.ab.util.AbSharedUtil;
import com.android.pc.ioc.event.EventBus;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.exceptions.EaseMobException;
import com.weldedex.app.MyApplication;
import com.weldedex.model.UserInfo;
import com.weldedex.protocol.ProtocolCheckPW;
import com.weldedex.protocol.ProtocolLogin;
import com.weldedex.tools.ActivityAnim;
import com.weldedex.tools.Base64TOString;
import com.weldedex.tools.DialogTools;
import com.weldedex.tools.MyLog;
import com.weldedex.tools.Network;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.PhoneTools;
import com.weldedex.tools.Tools;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity implements View.OnClickListener,
		DialogTools.ShowViewonClick, ProtocolCheckPW.ProtocolCheckPWDelegate, ProtocolLogin.ProtocolLoginDelegate {

	/**
	 * Message codes for handler; each delegate callback posts exactly one of them with
	 * sendEmptyMessage.
	 */
	static final int LOGIN_SUCCESS = 0;
	static final int LOGIN_FAIL = 1;
	static final int CHACKPW_SUCCESS = 2;
	static final int CHACKPW_FAIL = 3;
	static final int JPUSH_SETTING_SUCCESS = 111;
	
	/**
	 * The same Umeng controller is used by loginWB to start OAuth and by onActivityResult to hand
	 * the SSO result back to the handler it registered.
	 */
	UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.login");
	private EditText et_login_pw;
	private EditText et_login_phone;
	private DialogTools loding;
	private Tencent tencent;
	/**
	 * openid is filled by the QQ listener and uid by the Weibo listener; saveUserHead and
	 * setAutoLoginSP read whichever matches login_btn_type.
	 */
	String openid;
	String uid;
	private MyApplication application;
	/**
	 * 1 means phone, 2 QQ and 3 Weibo, set in onClick before each flow starts; saveUserHead and
	 * setAutoLoginSP read it later, after the network round trips.
	 */
	int login_btn_type;
	/**
	 * Encoded avatar produced by saveUserHead just before it calls login; for a phone login it
	 * stays null unless an earlier third-party attempt set it.
	 */
	private String userIcon;
	private String nick;
	/**
	 * failed and checkFailed are written by the failure callbacks before they post their message,
	 * so the handler always shows the text of that failure.
	 */
	private String failed;
	String checkFailed;
	

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOGIN_SUCCESS:
				// Saves the id first, then starts chat registration on its own thread and queues
				// the push alias message; setAutoLoginSP still reads the password field before
				// finish tears the screen down.
				AbSharedUtil.putString(LoginActivity.this, "userId", String.valueOf(OverallSituation.USER_ID));
				LoginByHX();
				setAlias();
				setAutoLoginSP();
				
				finish();
				ActivityAnim.animOUT(LoginActivity.this);
				break;

			case LOGIN_FAIL:
				Toast.makeText(LoginActivity.this, failed, Toast.LENGTH_SHORT).show();
				break;
			case CHACKPW_SUCCESS:
				login(String.valueOf(OverallSituation.USER_ID));
				break;
			case CHACKPW_FAIL:
				Toast.makeText(LoginActivity.this, checkFailed, Toast.LENGTH_SHORT).show();
				break;
			case JPUSH_SETTING_SUCCESS:
				// The alias is the prefix plus the numeric id, so USER_ID 42 gives "WELDEDEX42";
				// tags are null, and the outcome goes to mAliasCallback.
				JPushInterface.setAliasAndTags(getApplicationContext(), "WELDEDEX"+OverallSituation.USER_ID, null, mAliasCallback);
				MyLog.e("", "WELDEDEX"+OverallSituation.USER_ID);
				break;
			default:
				break;
			}
		}
	};

    /**
     * Logs into the chat server with USER_ID as the account name. It is called only from
     * LoginByHX's worker thread, after the account creation attempt.
     */
    protected void LoginHx() {
    	SharedPreferences preferences = getSharedPreferences("HXLOGIN", Context.MODE_PRIVATE);
		isHXFirstIn = preferences.getBoolean("isHXFirstIn", true);
    	if(isHXFirstIn){
    		getSharedPreferences("HXLOGIN", Context.MODE_PRIVATE).edit().putBoolean("isFirstIn", false).commit();
    	}
		// The nickname is copied to the shared static before login so the success callback can log
		// it.
		MyApplication.currentUserNick = UserInfo.getInstance().nickname;
        EMChatManager.getInstance().login(OverallSituation.USER_ID+"", "YOUR_HX_PASSWORD", new EMCallBack() {//回调
            @Override
            public void onSuccess() {
                // SDK callbacks may arrive off the UI thread, so loading conversations is posted
                // back to it.
                runOnUiThread(new Runnable() {
                    public void run() {
                        EMChatManager.getInstance().loadAllConversations();
                        MyLog.e("", "环信昵称="+MyApplication.currentUserNick.trim());
                        MyLog.e("main", "登陆聊天服务器成功！");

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
	 * Tries to create the chat account for USER_ID on a worker thread, because the SDK call
	 * blocks. Error -1015 is the case the code logs as the user already existing, the expected
	 * result on every later login.
	 */
	protected void LoginByHX() {
		    new Thread(new Runnable() {		    	
		        public void run() {
		            try {
		                // 调用sdk注册方法
		                EMChatManager.getInstance().createAccountOnServer(OverallSituation.USER_ID+"", "YOUR_HX_PASSWORD");
		                runOnUiThread(new Runnable() {
		                    public void run() { 

		                    }
		                });
		            } catch (final EaseMobException e) {
		                //注册失败
		                int errorCode=e.getErrorCode();
		                if(errorCode==-1001){
		                	MyLog.e("", "网络异常，请检查网络！");
		                }else if(errorCode==-1015){
		                	MyLog.e("", "用户已存在");
		                }else if(errorCode==-1021){
		                	MyLog.e("", "注册失败，无权限");
		                }
		            }
		            // Placed after the try/catch so the chat login is attempted whether or not
		            // account creation threw.
		            LoginHx();
		        }
		    }).start();		 
	}
	private boolean isHXFirstIn;

	/**
	 * Checks connectivity, then sends a ProtocolLogin built from the current login type, the given
	 * id, nick and userIcon. The reply arrives through getProtocolLoginSuccess or
	 * getProtocolLoginFailed.
	 */
	private void login(String userid) {
		ConnectivityManager connectivityManager = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean flag = Tools.getConnectNetState(connectivityManager);
		if (flag) {
			ProtocolLogin protocolLogin = new ProtocolLogin().setDelegate(this);
			protocolLogin.setLoginType(login_btn_type);
			protocolLogin.setUserId(userid);
			protocolLogin.setNickname(nick);
			protocolLogin.setUserIcon(userIcon);
			Network network = new Network();
			network.send(protocolLogin, 1);
		} else {
			Toast.makeText(this, OverallSituation.net_connect_tip,
					Toast.LENGTH_LONG).show();
		}
	}

    /**
     * Registered in onCreate and unregistered in onDestroy, so onEventMainThread only receives
     * events while the activity exists.
     */
    EventBus eventBus = EventBus.getDefault();

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		
		eventBus.register(this);
		application = (MyApplication) getApplication();
		// The application keeps its own list of live activities; onDestroy removes this one again.
		application.activities.add(this);
		
		initUI();
	}
	
    
	/**
	 * Closes the login screen when a map event carries isRegister set to true; events without that
	 * key are ignored.
	 */
	public void onEventMainThread(Map<String, Object> action) {
		if (action == null)
			return;
		
		if (!action.containsKey("isRegister")) {
			return;
		}

		boolean msgReceiver = (Boolean) action.get("isRegister");
		if(msgReceiver)
			this.finish();
	}
	
	@Override
    protected void onDestroy() {
    	eventBus.unregister(this);
    	application.activities.remove(this);
        super.onDestroy();
    }
	/**
	 * Only posts a message; the JPush alias call itself runs in the handler on the main thread.
	 */
	private void setAlias(){
		handler.sendEmptyMessage(JPUSH_SETTING_SUCCESS);
		
	}

	private void initUI() {

		ImageView img_login_byWB = (ImageView) findViewById(R.id.img_login_byWB);
		Button user_login = (Button) findViewById(R.id.user_login);
		et_login_phone = (EditText) findViewById(R.id.et_login_phone);
		et_login_pw = (EditText) findViewById(R.id.et_login_pw);
		// Combining the text class with the password variation masks the typed characters.
		et_login_pw.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		ImageView img_login_byQQ = (ImageView) findViewById(R.id.img_login_byQQ);
		Button btn_find_psw = (Button) findViewById(R.id.btn_find_psw);
		Button btn_login_regist = (Button) findViewById(R.id.btn_login_regist);
		btn_login_regist.setOnClickListener(this);
		btn_find_psw.setOnClickListener(this);
		user_login.setOnClickListener(this);
		img_login_byWB.setOnClickListener(this);
		img_login_byQQ.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_login:
			// The type is set before validation, so it stays 1 even when the input is rejected.
			login_btn_type = 1;
			if (PhoneTools.isPhoneNumberValid(et_login_phone.getText()
					.toString().trim())) {
				// A password that is blank after trimming is rejected before any request; the
				// phone number must pass PhoneTools first.
				if (!"".equals(et_login_pw.getText().toString().trim())) {
					checkPW();
				} else {
					Toast.makeText(this, "您输入的密码有误", Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_LONG).show();
			}

			break;
		case R.id.btn_login_regist:
			Intent navigate = new Intent(this, RegisterActivity.class);
			startActivity(navigate);
			break;
		case R.id.btn_find_psw:
			// Sets the shared flag before FindPasswordActivity starts, so that activity can read
			// it on creation.
			OverallSituation.MODILY_PSW = 1;
			navigate = new Intent(this, FindPasswordActivity.class);
			startActivity(navigate);
			ActivityAnim.animTO(this);
			break;
		case R.id.img_login_byQQ:
			login_btn_type = 2;
			loginQQ();
			break;
		case R.id.img_login_byWB:
			login_btn_type = 3;
			loginWB();			
			break;
		}
	}


	private void loginWB() {
		// A new SinaSsoHandler is installed on every tap; onActivityResult finds it again by
		// request code.
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		mController.doOauthVerify(this, SHARE_MEDIA.SINA,
				new SocializeListeners.UMAuthListener() {

					@Override
					public void onStart(SHARE_MEDIA platform) {
					}

					@Override
					public void onError(SocializeException e,
							SHARE_MEDIA platform) {
						Toast.makeText(LoginActivity.this, "授权失败",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onComplete(Bundle value, SHARE_MEDIA platform) {
						// Authorization counts as successful only when the returned bundle has a
						// non-empty uid; otherwise the same failure toast as onError is shown.
						if (value != null
								&& !TextUtils.isEmpty(value.getString("uid"))) {
							mController.getPlatformInfo(LoginActivity.this,
									SHARE_MEDIA.SINA, new SocializeListeners.UMDataListener() {

										@Override
										public void onStart() {
											Toast.makeText(LoginActivity.this,
													"获取平台数据开始...",
													Toast.LENGTH_SHORT).show();
										}

										@Override
										public void onComplete(int status,
												Map<String, Object> info) {
											// Only a 200 status with a non-null map goes on;
											// saveUserHead then downloads the avatar and starts
											// login with uid, and the whole map is logged as
											// key=value lines.
											if (status == 200 && info != null) {

												saveUserHead(info.get(
														"profile_image_url")
														.toString());
												uid = info.get("uid").toString();
												nick = info.get("screen_name").toString();
												StringBuilder sb = new StringBuilder();
												Set<String> keys = info
														.keySet();
												for (String key : keys) {
													sb.append(key
															+ "="
															+ info.get(key)
																	.toString()
															+ "\r\n");
												}
												MyLog.d("TestData",
														sb.toString());

											} else {
												MyLog.d("TestData",
														"\u9359\u6220\u6553\u95bf\u6b12\ue1e4\u951b\ufffd" + status);
											}
										}
									});
						} else {
							Toast.makeText(LoginActivity.this, "授权失败",
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onCancel(SHARE_MEDIA platform) {
					}
				});
	}
	private void loginQQ() {
		// A fresh Tencent instance is created per tap and kept in the field, because
		// BaseUiListener later reads its token to fetch the profile.
		tencent = Tencent.createInstance("YOUR_QQ_APP_ID",
				getApplicationContext());
		tencent.login(this,"all", new BaseUiListener());
	}

	/**
	 * Downloads the avatar with a six-second connect timeout, writes it to userHeadImage.png in
	 * external storage, decodes it, and stores it in userIcon with Base64TOString. It then calls
	 * login with openid for QQ and uid otherwise. On a non-200 reply, the thrown exception is
	 * caught and printed, so login is never called.
	 */
	protected void saveUserHead(final String usericon) {
		new Thread() {
			public void run() {
				try {
					// 创建url资源
					URL url = new URL(usericon);
					// 建立http连接
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					conn.setConnectTimeout(6000);
					if (conn.getResponseCode() == 200) {
						InputStream inSream = conn.getInputStream();
						readAsFile(inSream, new File(Environment
								.getExternalStorageDirectory() + "/userHeadImage.png"));
						
						Bitmap userHeadImage = BitmapFactory
								.decodeFile(Environment
										.getExternalStorageDirectory()
										+ "/userHeadImage.png");

						userIcon = Base64TOString
								.Bitmap2Byte(userHeadImage);
						if (login_btn_type == 2) {
							login(openid);
						} else {
							login(uid);
						}
					} else {
						throw new RuntimeException("请求url失败");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}.start();
	}

	// 将输入流写入文件
	public static void readAsFile(InputStream inSream, File file)
			throws Exception {
		// Copies in 1024-byte chunks until read returns -1, then closes both the file and the
		// input stream.
		FileOutputStream outStream = new FileOutputStream(file);
		byte[] buffer = new byte[1024];
		int len = -1;
		while ((len = inSream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		outStream.close();
		inSream.close();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// Umeng needs the activity result to finish Weibo SSO; a request code with no registered
		// handler is ignored.
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}

	}

	/**
	 * 登陆
	 * 
	 */
	private void checkPW() {
		// Sends the trimmed phone number and password as a ProtocolCheckPW request when there is a
		// connection; the reply comes through getProtocolCheckPWSuccess or
		// getProtocolCheckPWFailed.
		ConnectivityManager connectivityManager = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean flag = Tools.getConnectNetState(connectivityManager);
		if (flag) {
			ProtocolCheckPW ProtocolLogin = new ProtocolCheckPW()
					.setDelegate(this);
			ProtocolLogin.setUserName(et_login_phone.getText().toString()
					.trim());
			ProtocolLogin.setPassword(et_login_pw.getText().toString().trim());
			Network network = new Network();
			network.send(ProtocolLogin, 1);
		} else {
			Toast.makeText(this, OverallSituation.net_connect_tip,
					Toast.LENGTH_LONG).show();

		}
	}

	@Override
	public void getOK(View v, final PopupWindow Popup) {
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(LoginActivity.this, "\u95ab\u20ac\u9351\ufffd", Toast.LENGTH_LONG).show();
				Popup.dismiss();
			}
		});
	}

	/**
	 * Stores a different key set for each login type: the phone type saves the user id and trimmed
	 * password, QQ saves openid, icon and nickname, and Weibo saves only uid. Any other type
	 * writes nothing, but commit still runs.
	 */
	private void setAutoLoginSP() {
		SharedPreferences sp = getSharedPreferences("autoLoginSP",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		if (login_btn_type == 1) {
			edit.putString("ACCOUNT", String.valueOf(OverallSituation.USER_ID));
			edit.putInt("Login_type", login_btn_type);
			edit.putString("PASSWORD", et_login_pw.getText().toString().trim());
		} else if (login_btn_type == 2) {
			edit.putInt("Login_type", login_btn_type);
			edit.putString("ACCOUNT", openid);
			edit.putString("userIcon", userIcon);
			edit.putString("nickname", nick);
		} else if (login_btn_type == 3) {
			edit.putInt("Login_type", login_btn_type);
			edit.putString("ACCOUNT", uid);
		}
		edit.commit();
	}

	@Override
	public void getCancel(View v, final PopupWindow Popup) {
		v.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(LoginActivity.this, "\u9359\u6828\u79f7", Toast.LENGTH_LONG).show();
				Popup.dismiss();
			}
		});
	}

	@Override
	public void getProtocolCheckPWSuccess(String success) {
		handler.sendEmptyMessage(CHACKPW_SUCCESS);
		
	}

	@Override
	public void getProtocolCheckPWFailed(String failed) {
		// The text is stored before posting so the handler's toast reads this failure's message.
		checkFailed = failed;
		handler.sendEmptyMessage(CHACKPW_FAIL);
		
	}

	@Override
	public void getProtocolLoginSuccess() {
		handler.sendEmptyMessage(LOGIN_SUCCESS);
		
	}

	@Override
	public void getProtocolLoginFailed(String failed) {
		this.failed = failed;
		handler.sendEmptyMessage(LOGIN_FAIL);
		
	}
	
	/**
	 * Back finishes the activity with the exit animation and consumes the key; every other key
	 * returns false without calling the superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		boolean ret = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			ret = true;
			ActivityAnim.animOUT(this);
		}

		return ret;
	}
	/**
	 * Receives the QQ login result, keeps openid, and then requests the profile with the session
	 * token. The profile callback sets nick and passes figureurl_qq_2 to saveUserHead, which
	 * starts login. A missing field raises JSONException, which stops the flow there, and the
	 * error and cancel callbacks do nothing.
	 */
	public class BaseUiListener implements IUiListener {

		@Override
		public void onComplete(Object response) {
			JSONObject responseJsonobject = (JSONObject) response;
			// optString returns an empty string rather than throwing when openid is absent.
			openid = responseJsonobject.optString("openid");
			String expires_in = responseJsonobject.optString("expires_in");

			MyLog.e("qq\u7487\u950b\u7730\u5bf0\u6940\u57cc\u9428\u52eb\u5f2c\u93c1\ufffd", "openid=" + openid +
					"expires_in" + expires_in);
			QQToken qqToken = tencent.getQQToken();
			com.tencent.connect.UserInfo info = new com.tencent.connect.UserInfo(getApplicationContext(),qqToken);
			info.getUserInfo(new IUiListener() {
                public void onCancel() {

                }
                @Override
                public void onComplete(final Object response) {
                    JSONObject responseJsonobject = (JSONObject) response;
                    try {
                        nick = responseJsonobject.getString("nickname");
                    	String icon = responseJsonobject
								.getString("figureurl_qq_2");
						saveUserHead(icon);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void onError(UiError error) {

                }
            });
		}

		@Override
		public void onError(UiError error) {

		}

		@Override
		public void onCancel() {

		}
	}
	
	/**
	 * Receives the result of setAliasAndTags; no branch takes any action, including codes 0 and
	 * 6002.
	 */
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

    	@Override
    	public void gotResult(int code, String alias, Set<String> tags) {
    		switch (code) {
    		case 0:
    			break;
    		case 6002:
    			break;

    		default:
    		}

    	}
    };
}
