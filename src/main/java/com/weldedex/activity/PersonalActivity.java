/*
 * Shows the signed-in user's profile from the UserInfo singleton, lets the user edit the nickname,
 * address, birthday, gender and avatar, and sends the edited values through ProtocolPcInfoAlter
 * over Network. For the avatar, an action sheet picks camera or gallery, onActivityResult passes
 * the image to the crop activity, and the cropped bitmap is Base64-encoded into the static
 * bitmap2Byte. At startup, saveUserHead downloads the current avatar on a background thread and
 * also writes bitmap2Byte, so pcAlter sends whichever encoding was stored last. The protocol's
 * success and failure callbacks post messages to handler, which updates UserInfo and closes the
 * screen or shows the error. The same screen also logs out: it clears stored login data and
 * UserInfo, posts an exit event and logs out of the chat service.
 */
package com.weldedex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.event.EventBus;
import com.easemob.chat.EMChatManager;
import com.weldedex.app.MyApplication;
import com.weldedex.model.UserInfo;
import com.weldedex.protocol.ProtocolPcInfoAlter;
import com.weldedex.tools.ActionSheet;
import com.weldedex.tools.ActivityAnim;
import com.weldedex.tools.Base64TOString;
import com.weldedex.tools.ImageLoderTools;
import com.weldedex.tools.Network;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.ProgressDialogTools;
import com.weldedex.tools.Tools;
import com.weldedex.views.CircleImageView;
import com.weldedex.views.SelectBirthday;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * 个人设置界面
 * 
 */
@SuppressLint("ShowToast")
public class PersonalActivity extends FragmentActivity implements View.OnClickListener, ProtocolPcInfoAlter.ProtocolPcInfoAlterDelegate,ActionSheet.ActionSheetListener {

	private EditText et_customer_info1, et_customer_info2, et_customer_info3;	//地址，手机号，生日

	/**
	 * Each row has an edit-mode twin: when a row is tapped, its RelativeLayout is hidden and the
	 * matching EditText above is shown in its place.
	 */
	private RelativeLayout rl_customer_info1, rl_customer_info2,				//地址，手机号，生日rela
			rl_customer_info3;

	TextView tv_nickname,tv_address, tv_phoneNumber, tv_birthday, tv_fans, tv_followNum;	//昵称，地址，手机号，生日，粉丝，关注
	private TextView tv_changesss;
	TextView tv_city;
	TextView tv_edittext_info1, tv_edittext_info2, tv_edittext_info3;

	EditText et_city, et_to_address;

	RadioGroup radioGroups;
	RadioButton rab_man, rab_women, rab_intersex;

	protected ImageLoader imageLoader;
	protected DisplayImageOptions options;
	protected Dialog dialog;

	private String nickname;
	private String birthday;
	/**
	 * Gender codes shared by setCustomerDetailData and pcAlter: 0 is the women button, 1 the man
	 * button, and anything else the third button, which is sent as 2.
	 */
	private int gender;
	private String address;
	private String phoneNumber;
	/**
	 * Read once from the autoLoginSP preferences in initUI and sent unchanged with every update
	 * request.
	 */
	private String password;
	private EditText et_name;
	/**
	 * Comes from the launching intent; it holds either a full URL or a path that is appended to
	 * OverallSituation.user_head_url.
	 */
	private String userImage;
	private UserInfo userInfo;
	SelectBirthday bith;
	
	private static final String PHOTO_FILE_NAME = "temp_photo.jpg";
	/**
	 * Where the camera writes its photo; it is set only when external storage is mounted at the
	 * time fromCamera runs.
	 */
	private File tempFile;
	
	/**
	 * Request codes that onActivityResult uses to tell camera, gallery and crop results apart.
	 */
	private static final int PHOTO_REQUEST_CAREMA = 1;// 拍照
	private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
	private static final int PHOTO_REQUEST_CUT = 3;// 结果
	private CircleImageView circle_my_pic;
	private MyApplication application;
	private RelativeLayout rel_rel_name;
	Activity activity;
	FrameLayout fram_ll1, fram_ll2, fram_ll3;
	private FrameLayout frm_name;
	RelativeLayout rel_pcinfo_save;
	RelativeLayout test_to_refer;
	RelativeLayout rel_changename;
	/**
	 * Message codes that the protocol callbacks send to handler.
	 */
	private static final int PCINFOALTER_SUCCESS = 4;
	private static final int PCINFOALTER_FAILED = 5;
	/**
	 * The failure text is stored before the message is posted, so handler can read it when it
	 * runs.
	 */
	String failed;
	/**
	 * This field is static, so every instance shares it. It is written by the crop result and by
	 * the download thread, and pcAlter sends it as the user icon.
	 */
	public static String bitmap2Byte;
	Dialog alertDialog;
	String userIcon;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal);
		application = (MyApplication) getApplication();
		// Adds the screen to the application's activity list; onDestroy removes it again.
		application.activities.add(this);
		Intent intent = getIntent();
		userImage = intent.getStringExtra("userImage");

		userInfo = UserInfo.getInstance();
		imageLoader = ImageLoader.getInstance();
		options = ImageLoderTools.getNormalImageOptions();
		// initUI must run before setCustomerDetailData, because the latter writes into the views
		// that initUI looks up.
		initUI();
		setCustomerDetailData();
	}
	
	
	
	@Override
	protected void onDestroy() {
		application.activities.remove(this);
		super.onDestroy();
	}

	/**
	 * 从服务器中获取到的数据，设置到具体对应的控件中
	 */
	private void setCustomerDetailData() {

		tv_nickname.setText(userInfo.nickname);
		tv_address.setText(userInfo.address);
		tv_phoneNumber.setText(userInfo.phoneNum);
		tv_birthday.setText(userInfo.birthday);
		tv_fans.setText("粉丝 " + userInfo.fansNum);
		tv_followNum.setText("关注 " + userInfo.followerNum);
		// Sex 0 checks the women button and 1 checks the man button; any other value falls through
		// to the third button.
		if (userInfo.sex == 0) {
			rab_women.setChecked(true);

		} else if (userInfo.sex == 1) {
			rab_man.setChecked(true);
		} else {
			rab_intersex.setChecked(true);
		}

	}

	private void initUI() {
		// Falls back to an empty string when no password has been stored.
		password = getSharedPreferences("autoLoginSP", MODE_PRIVATE) 
				.getString("PASSWORD", ""); // 获取登录密码
		et_customer_info1 = (EditText) this
				.findViewById(R.id.et_customer_info1);
		et_customer_info2 = (EditText) this
				.findViewById(R.id.et_customer_info2);
		et_customer_info3 = (EditText) this
				.findViewById(R.id.et_customer_info3);
		rl_customer_info1 = (RelativeLayout) this			
				.findViewById(R.id.rl_customer_info1);
		rl_customer_info2 = (RelativeLayout) this
				.findViewById(R.id.rl_customer_info2);
		rl_customer_info3 = (RelativeLayout) this
				.findViewById(R.id.rl_customer_info3);


		tv_address = (TextView) this
				.findViewById(R.id.tv_address);
		tv_phoneNumber = (TextView) this
				.findViewById(R.id.tv_phoneNumber);
		tv_birthday = (TextView) this.findViewById(R.id.tv_birthday);
		tv_fans = (TextView) this.findViewById(R.id.tv_fans);
		tv_followNum = (TextView) this.findViewById(R.id.tv_followNum);

		tv_changesss = (TextView) this.findViewById(R.id.tv_changesss);
		tv_changesss.setOnClickListener(this);

		test_to_refer =  (RelativeLayout)this.findViewById(R.id.test_to_refer);
		rel_changename = (RelativeLayout) this.findViewById(R.id.rel_changename);

		rel_rel_name = (RelativeLayout) this.findViewById(R.id.rel_rel_name);

		RelativeLayout rl_show_birthday = (RelativeLayout) this
				.findViewById(R.id.rl_show_birthday);

		RelativeLayout rl_modify_area = (RelativeLayout) this
				.findViewById(R.id.rl_modify_area);
		rl_modify_area.setOnClickListener(this);

		circle_my_pic = (CircleImageView) this
				.findViewById(R.id.circle_my_pic);
		fram_ll1 = (FrameLayout) this.findViewById(R.id.fram_ll1);
		fram_ll2 = (FrameLayout) this.findViewById(R.id.fram_ll2);
		fram_ll3 = (FrameLayout) this.findViewById(R.id.fram_ll3);

		frm_name = (FrameLayout)this.findViewById(R.id.frm_name);
		frm_name.setOnClickListener(this);

		String userIconUrl = userInfo.userIconUrl;
		// A value containing "http" is loaded as given; otherwise it is treated as relative, so
		// "a.png" becomes user_head_url + "a.png".
		if (userImage.contains("http")) {
			imageLoader.displayImage(userImage, circle_my_pic,
					options);
		} else {
			imageLoader.displayImage(OverallSituation.user_head_url
					+ userImage, circle_my_pic, options);
		}
		// The same resolved URL goes to saveUserHead, which fetches it again on its own thread to
		// fill bitmap2Byte.
		saveUserHead(userImage.contains("http") ? userImage
				: OverallSituation.user_head_url + userImage);
		rl_show_birthday.setOnClickListener(this);
		circle_my_pic.setOnClickListener(this);
		test_to_refer.setOnClickListener(this);

		RelativeLayout rl_modify_psw = (RelativeLayout) this
				.findViewById(R.id.rl_modify_psw);		//修改密码

		RelativeLayout rl_Binding_phone = (RelativeLayout) this
				.findViewById(R.id.rl_Binding_phone);	//绑定手机

		rl_modify_psw.setOnClickListener(this);

		tv_nickname = (TextView) this
				.findViewById(R.id.tv_nickname);
		tv_nickname.setOnClickListener(this);

		radioGroups = (RadioGroup) this.findViewById(R.id.radioGroups);
		rab_women = (RadioButton) this.findViewById(R.id.rab_women);

		rab_man = (RadioButton) this.findViewById(R.id.rab_man);
		rab_intersex = (RadioButton) this.findViewById(R.id.rab_intersex);

		et_name = (EditText) this.findViewById(R.id.et_name);

		// Every branch here is empty; the gender is read from the buttons' checked state only when
		// pcAlter runs.
		radioGroups
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						if (checkedId == rab_women.getId()) {
						} else if (checkedId == rab_man.getId()) {
						} else {
						}
					}
				});

		rl_Binding_phone.setOnClickListener(this);
	}


	/**
	 * 弹窗选择
	 */
	private void showActionSheet() {
		// Button indexes follow the order of setOtherButtonTitles: 0 is the camera and 1 the
		// album, and onOtherButtonClick dispatches on them.
		ActionSheet.createBuilder(this, getSupportFragmentManager())
				.setCancelButtonTitle("取消")
				.setOtherButtonTitles("照相", "相册") 
				.setCancelableOnTouchOutside(true).setListener(this).show();
	}

	@Override
	public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
	}

	@Override
	public void onOtherButtonClick(ActionSheet actionSheet, int index) {
		// Other indexes are ignored; cancelling reaches onDismiss, which does nothing.
		switch (index) {
		case 0:
			fromCamera();
			break;
		case 1:
			fromAlbum();
			break;
		}
	}
	 
	private void fromCamera() {
		// 用于保存调用相机拍照后所生成的文件
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); // 跳转到相机Activity
		// Without mounted storage, no EXTRA_OUTPUT is set, and onActivityResult then shows a toast
		// instead of cropping, because it checks storage again.
		if (hasSdcard()) {

			tempFile = new File(Environment.getExternalStorageDirectory(),
					PHOTO_FILE_NAME);
			// 从文件中创建uri
			Uri uri = Uri.fromFile(tempFile);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		}
		startActivityForResult(intent, PHOTO_REQUEST_CAREMA);
	}
	private void fromAlbum() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*"); // 开启Pictures画面Type设定为image
		startActivityForResult(intent, PHOTO_REQUEST_GALLERY); // 设置请求标识为相册获取的
	}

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
		// The gallery branch checks only that data is non-null, not resultCode.
		if (requestCode == PHOTO_REQUEST_GALLERY) {
			// 从相册返回的数据
			if (data != null) {
				// 得到图片的全路径
				Uri uri = data.getData();
				crop(uri);
			}
		} else if (requestCode == PHOTO_REQUEST_CAREMA && resultCode == RESULT_OK) {
			// 从相机返回的数据
			if (hasSdcard()) {

				// Crops the file that the camera wrote to the location chosen in fromCamera.
				crop(Uri.fromFile(tempFile));
			} else {
				Toast.makeText(PersonalActivity.this, "未找到存储卡，无法存储照片！",
						Toast.LENGTH_SHORT).show();
			}

		} else if (requestCode == PHOTO_REQUEST_CUT) {
			// The crop was requested with return-data set to true, so the cropped bitmap is read
			// from the "data" extra rather than from a file.
			if (data != null) {
				// 得到图片数据
				Bitmap bitmap = data.getParcelableExtra("data");
				circle_my_pic.setImageBitmap(bitmap);
				// The bitmap is encoded at once, so the next pcAlter sends the new picture.
				bitmap2Byte = Base64TOString.Bitmap2Byte(bitmap);
			}

			try {

				// This runs after any crop result. When the picture came from the gallery,
				// tempFile may still be null, and the resulting exception is caught and printed.
				tempFile.delete();

			} catch (Exception e) {
				e.printStackTrace();

			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}
	private void crop(Uri uri) {

		// Asks for a square 1:1 crop scaled to 250x250 pixels, with face detection turned off.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");

		intent.putExtra("crop", "true");

		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 250);
		intent.putExtra("outputY", 250);
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean is = false;
		// Only the back key is handled: it finishes the screen with the exit animation. Any other
		// key returns false, which marks it as not handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			ActivityAnim.animOUT(this);
			is = true;
		}

		return is;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.circle_my_pic:
			showActionSheet();
			break;

		case R.id.tv_changesss:
			// Swaps the nickname row for et_name, fills it with the current nickname and puts the
			// cursor at the end.
			rel_rel_name.setVisibility(View.INVISIBLE);
			et_name.setVisibility(View.VISIBLE);
			et_name.setText(userInfo.nickname);
			et_name.setSelection(userInfo.nickname.length());
			break;

		case R.id.rel_pcinfo_save:
			tv_city.setText(et_city.getText());
		case R.id.fram_ll1:
			et_customer_info1.setVisibility(View.VISIBLE);
			rl_customer_info1.setVisibility(View.INVISIBLE);
			et_customer_info1.setText(userInfo.address);
			break;

		case R.id.rl_modify_area:
			// Same swap for the address. Placing the cursor at address.length() assumes the
			// address is non-null.
			rl_customer_info1.setVisibility(View.INVISIBLE);
			et_customer_info1.setVisibility(View.VISIBLE);
			et_customer_info1.setText(userInfo.address);
			et_customer_info1.setSelection(userInfo.address.length());

			break;

		case R.id.rl_Binding_phone:
			// The flag tells FindPasswordActivity which mode to use; onRestart resets it to 0 when
			// the user comes back here.
			OverallSituation.Binding_PHONE = 2;
			startActivity(new Intent(this, FindPasswordActivity.class));
			ActivityAnim.animTO(this);
			break;
		case R.id.fram_ll2:
			et_customer_info2.setVisibility(View.VISIBLE);
			rl_customer_info2.setVisibility(View.GONE);
			et_customer_info2.setText(phoneNumber);
			break;

		case R.id.rl_modify_psw:
			// Password-change mode for the same FindPasswordActivity; it is also reset in
			// onRestart.
			OverallSituation.MODILY_PSW = 1;
			startActivity(new Intent(this, FindPasswordActivity.class));
			ActivityAnim.animTO(this);
			break;

		case R.id.rl_show_birthday:
			ShowBirthdayTime();
			break;

		case R.id.fram_ll3:
			et_customer_info3.setVisibility(View.VISIBLE);
			rl_customer_info3.setVisibility(View.GONE);
			et_customer_info3.setText(birthday);
			break;

		case R.id.test_to_refer:
			// 清除缓存的数据
			getSharedPreferences("MYMONEYSHOW", MODE_PRIVATE).edit().putBoolean("isMYMONEYSHOW", false).putInt("isShowSize", 0).commit();
			OverallSituation.MY_IMAGE_BG = "";
			userInfo.clear();
			OverallSituation.USER_ID = 0 ;
			// Blanks the stored account and password so auto-login has nothing to use on the next
			// launch.
			setAutoLoginSP();
			startActivity(new Intent(this, LoginActivity.class));

			HashMap<String, Object> hashmap_update = new HashMap<String, Object>();
			hashmap_update.put("isSuccess", true);
			hashmap_update.put("isExit", true);
			// Subscribers to the EventBus receive a map with isSuccess and isExit set to true and
			// can react to the logout.
			EventBus.getDefault().post(hashmap_update);

			
			EMChatManager.getInstance().logout();
			
			finish();
			ActivityAnim.animOUT(this);
			break;


		default:
			break;
		}
	}
	private void ShowBirthdayTime() {
		DatePickerDialog datePicker = new DatePickerDialog(this,
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						// monthOfYear is zero-based, hence the +1, and there is no zero padding:
						// year Y, monthOfYear 2 and day 5 give "Y-3-5".
						birthday = year + "-" + (monthOfYear + 1) + "-"
								+ (dayOfMonth);
						tv_birthday.setText(birthday);
					}
				}, 2013, 7, 20);
		datePicker.show();
	}
	/**
	 * Uses commit, so the cleared values are written before LoginActivity starts reading them.
	 */
	private void setAutoLoginSP() {
		SharedPreferences sp = getSharedPreferences("autoLoginSP",
				Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.putString("ACCOUNT", ""); // 登录账号
		edit.putInt("Login_type", 0); // 登录类型
		edit.putString("PASSWORD", ""); // 登录密码

		edit.commit();
	}
	/**
	 * 更新个人信息
	 * 
	 * @param v
	 */
	public void pcAlter(View v) {
		// An empty edit field falls back to the nickname already shown on screen.
		nickname = et_name.getText().toString().trim();
		if ("".equals(nickname) || nickname == null) {
			nickname = tv_nickname.getText().toString().trim();
		}
		// The phone number and birthday are taken from the displayed TextViews, not from the edit
		// fields.
		phoneNumber = tv_phoneNumber.getText().toString().trim();
		birthday = tv_birthday.getText().toString().trim();
		userInfo.nickname = nickname;
		// UserInfo gets the new nickname and birthday here, before the network check, so they stay
		// changed even when no request is sent.
		userInfo.birthday = birthday;

		// The address comes from the edit field only while that field is visible, that is, after
		// the area row was tapped.
		if (et_customer_info1.getVisibility() == View.VISIBLE) {
			address = et_customer_info1.getText().toString().trim();
			userInfo.address = address;
		} else {
			address = tv_address.getText().toString().trim();
			userInfo.address = address;
		}

		if (rab_women.isChecked()) {
			gender = 0;
		} else if (rab_man.isChecked()) {
			gender = 1;
		} else {
			gender = 2;
		}
		// With no connection, only a toast is shown and no request or dialog is created.
		ConnectivityManager connectivityManager = (ConnectivityManager) this
				.getSystemService(CONNECTIVITY_SERVICE);
		boolean flag = Tools.getConnectNetState(connectivityManager);
		if (flag) {
			// The loading dialog is dismissed by handler on both success and failure.
			dialog = ProgressDialogTools.createLoadingDialog(this, "努力加载中");
			dialog.show();

			ProtocolPcInfoAlter _ProtocolPcInfoAlter = new ProtocolPcInfoAlter()
					.setDelegate(this);
			_ProtocolPcInfoAlter.setAddress(address);
			_ProtocolPcInfoAlter.setBirthday(birthday);
			_ProtocolPcInfoAlter.setGender(gender);
			_ProtocolPcInfoAlter.setNickname(nickname);
			_ProtocolPcInfoAlter.setPassword(password);
			_ProtocolPcInfoAlter.setPhoneNumber(phoneNumber);
			// bitmap2Byte holds the cropped image, the downloaded avatar, or null if neither has
			// finished.
			_ProtocolPcInfoAlter.setUserIcon(bitmap2Byte);
			
			Network _network = new Network();
			_network.send(_ProtocolPcInfoAlter, 1);//发送请求
		} else {
			Toast.makeText(this, OverallSituation.net_connect_tip,
					Toast.LENGTH_LONG).show();
		}
	}
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PCINFOALTER_SUCCESS:
				// Copies the sent gender, address and birthday into UserInfo, then closes the
				// screen.
				userInfo.sex = PersonalActivity.this.gender;
				userInfo.address = PersonalActivity.this.address;
				userInfo.birthday = PersonalActivity.this.birthday;
				finish();
				Toast.makeText(getBaseContext(), "修改成功", Toast.LENGTH_LONG).show();
				dialog.dismiss();
				break;
			case PCINFOALTER_FAILED:
				Toast.makeText(PersonalActivity.this, failed, Toast.LENGTH_LONG).show();
				dialog.dismiss();
				break;
			case 111:
				Bundle bd = msg.getData();
				tv_birthday.setText(bd.getString("keysl"));
				break;
			}
		}
	};

	public void allBack(View v) {
		finish();
		ActivityAnim.animOUT(this);
	}
	
	@Override
	protected void onRestart() {
		// Coming back from FindPasswordActivity clears both mode flags and shows the phone number,
		// which may have been updated there.
		OverallSituation.Binding_PHONE = 0;
		OverallSituation.MODILY_PSW = 0;
		tv_phoneNumber.setText(UserInfo.getInstance().phoneNum);
		super.onRestart();
	}

	@Override
	public void ProtocolPcInfoAlterSuccess() {
		handler.sendEmptyMessage(PCINFOALTER_SUCCESS);
	}

	@Override
	public void ProtocolPcInfoAlterFailed(String failed) {
		this.failed = failed;
		handler.sendEmptyMessage(PCINFOALTER_FAILED);
	}
	@Override
	protected void onStart() {
		// Re-reads the phone number from UserInfo each time the screen becomes visible.
		tv_phoneNumber.setText(UserInfo.getInstance().phoneNum);
		super.onStart();
	}
	/**
	 * 获取服务器中用户头像，转成BASE64压缩
	 * @param usericon	头像url
	 */
	protected void saveUserHead(final String usericon) {
		// The download runs off the main thread: it fetches the URL with a 6000 ms connect
		// timeout, saves the body to external storage, decodes it and encodes it into bitmap2Byte.
		new Thread() {
			public void run() {
				try {
					URL url = new URL(usericon);
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					conn.setConnectTimeout(6000);
					// Any status other than 200 throws; the catch below prints it and leaves
					// bitmap2Byte unchanged.
					if (conn.getResponseCode() == 200) {// 请求成功
						InputStream inSream = conn.getInputStream();
						File file = new File(Environment
								.getExternalStorageDirectory()
								+ "/userHeadImage.png");
						// The body is written to a fixed file first and then decoded from that
						// same path.
						readAsFile(inSream, file);
						Bitmap userHeadImage = BitmapFactory
								.decodeFile(Environment
										.getExternalStorageDirectory()
										+ "/userHeadImage.png");

						 bitmap2Byte = Base64TOString
								.Bitmap2Byte(userHeadImage);

					} else {
						throw new RuntimeException("请求url失败");
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
	/**
	 * 将输入流写入文件
	 * @param inSream	输入流
	 * @param file	存放图片的文件
	 * @throws Exception
	 */
	public static void readAsFile(InputStream inSream, File file)
			throws Exception {
		// Copies the stream in 1024-byte chunks until read returns -1, then closes both the output
		// and the input stream.
		FileOutputStream outStream = new FileOutputStream(file);
		byte[] buffer = new byte[1024];
		int len = 0;
		while ((len = inSream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		outStream.close();
		inSream.close();
		
	}
}
