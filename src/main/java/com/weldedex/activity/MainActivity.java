/*
 * Runs the app's main screen, with a bottom tab bar of four image tabs and a centre plus button,
 * swapping fragments inside R.id.frag_main. On creation it adds itself to the application's
 * activity list, sends the installed version to the update service, and replays a saved auto-login
 * when an account is stored. It then sizes the tab bar from the screen width and shows the home
 * tab. Login and update results come back through the delegate callbacks, which store their
 * payload in fields and post a message to handler. Back presses send the task to the background
 * instead of closing the activity.
 */
package com.weldedex.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.weldedex.app.MyApplication;
import com.weldedex.fragment.FindFragment;
import com.weldedex.fragment.HomePagerFragment;
import com.weldedex.fragment.MineFragment;
import com.weldedex.fragment.OrderFragment;
import com.weldedex.model.UpdataAppModel;
import com.weldedex.model.UserInfo;
import com.weldedex.protocol.ProtocolLogin;
import com.weldedex.protocol.ProtocolUpdataApp;
import com.weldedex.tools.MyLog;
import com.weldedex.tools.Network;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.ScreenUtils;
import com.weldedex.tools.Tools;
import com.weldedex.updata.app.UpdateManager;
import com.weldedex.views.PlusPoPup;

/**
 * 主页面Activity 
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener, ProtocolLogin.ProtocolLoginDelegate, ProtocolUpdataApp.ProtocolUpdataAppDelegate {
	// 线程之间传值
	static final int MAIN_SUCCESS = 0, MAIN_FAILED = 1, UPDATE_APP = 99;
	/**
	 * Tab icons. They are looked up in initUI and wired in initListener, so they stay null until
	 * initUI has run.
	 */
	private ImageView img_homepager, img_find, img_order, img_mine;
	/**
	 * Static so that setPlus can hand the plus button to other classes. It holds the view from
	 * whichever MainActivity instance last ran initUI.
	 */
	private static ImageView img_plus;
	/**
	 * Index, 0 to 3, of the tab whose fragment is shown. It is -1 until initUI selects home.
	 * replaceFragment skips the replace when asked for this same index.
	 */
	int cur_select_tab_index = -1;
	//各模块自动登录  需要  userid  登录类型  昵称 个人头像 相关类型
	private String userid, nickname, userIcon;
	/**
	 * Login type read from autoLoginSP. Value 1 makes getAutoSp take the icon and nickname from
	 * the registration keys.
	 */
	private int login_btn_type;
	/**
	 * Static tab bar container, set in initUI and returned by setTabView.
	 */
	private static RelativeLayout relative_tab_hight;
	/**
	 * Written by getProtocolUpdataAppSuccess and read by the UPDATE_APP branch of handler.
	 */
	UpdataAppModel updataAppModel; // 版本信息Model
	private MyApplication application;
	// 各模块Fragment
	HomePagerFragment homepagerFragment; // 主页
	/**
	 * Tab fragments are created lazily by replaceFragment and kept here, so going back to a tab
	 * reuses the same instance.
	 */
	FindFragment findFragment; // 发现
	OrderFragment orderFragment;// 订单
	MineFragment mineFragment;// 我的
		// 接口返回的错误信息
	String failed;
	/**
	 * 再次退出过程数据
	 */
    boolean isSecondExit, hasPressed;
    long exitTime = 0L;
    /**
     * 提示框
     */
    Toast toast;
	@Override
	protected void onDestroy() {
		// Removes the entry that onCreate added, so the application's activity list does not keep
		// a destroyed activity.
		application.activities.remove(this);
		super.onDestroy();
	}

	/**
	 * Order matters here. initListener must follow initUI because the tab views it wires up are
	 * only looked up there. updataApp and getAutoSp only start requests, and their results arrive
	 * later through the delegate callbacks.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_main);
			// 将activity 加入application 取来进行销毁
			application = (MyApplication) getApplication();
			application.activities.add(this);
			// 访问网络检查更新App
			updataApp();
			// 查询轻量级存储 看是否进行自动登录 并启动对响应接口请求
			getAutoSp();
			//初始化View  开启  选中的Fragment 项  并 查询该用户是否设置背景
			initUI();
			//各TAB监听事件
			initListener();
	}

	
	/** 更新App版本
	 */
	private void updataApp() {
		// With a connection, sends the installed versionCode to the update endpoint, and the reply
		// arrives at getProtocolUpdataAppSuccess or getProtocolUpdataAppFailed. Without one, only
		// the network tip toast is shown and no check happens on this launch.
		ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// 获取网络连接 boolean
		boolean result = Tools.getConnectNetState(cwjManager);
		if (result) { // 有网络
			ProtocolUpdataApp protocolUpdataApp = new ProtocolUpdataApp().setDelegate(this);
			// getVersionCode yields 0 when the package lookup fails, so the request then carries
			// version 0.
			protocolUpdataApp.setVersionno(getVersionCode(this));//获取当前的版本编码
			Network network = new Network();
			network.send(protocolUpdataApp, 1);
		} else {
			Toast.makeText(this, OverallSituation.net_connect_tip, Toast.LENGTH_LONG).show();
		}
	}

	/** 查询轻量级存储 看是否进行自动登录并启动登录接口
	 */
	private void getAutoSp() {
		// Reads what the login flow saved. A missing ACCOUNT gives "" and skips login, and a
		// missing Login_type defaults to 11.
		SharedPreferences sp = getSharedPreferences("autoLoginSP", MODE_PRIVATE);
		userid = sp.getString("ACCOUNT", "");// 登陆成功的时候保存的账号
		login_btn_type = sp.getInt("Login_type", 11);// 登陆按钮请求所设置type

		userIcon = sp.getString("userIcon", "");
		nickname = sp.getString("nickname", "");
		// For login type 1, the icon and nickname come from the keys written at registration
		// instead of the userIcon and nickname keys.
		if (login_btn_type == 1) {
			userIcon = sp.getString("bitmap2Byte", "");
			nickname = sp.getString("et_regist_nickname", "");
		}
		if (!"".equals(userid) && userid != null) {
			login();
		}
	}

	// 登陆接口 0返回成功信息   　1返回失败信息
	private void login() {
		// Replays the saved type, account id, nickname and icon through the login protocol.
		// Results come back through getProtocolLoginSuccess and getProtocolLoginFailed. When
		// offline, only the toast is shown and no retry is scheduled.
		ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// 获取网络连接 boolean
		boolean result = Tools.getConnectNetState(cwjManager);
		if (result) { // 有网络
			ProtocolLogin loginProtocol = new ProtocolLogin().setDelegate(this);
			loginProtocol.setLoginType(login_btn_type);
			loginProtocol.setUserId(userid);
			loginProtocol.setNickname(nickname);
			loginProtocol.setUserIcon(userIcon);
			Network network = new Network();
			network.send(loginProtocol, 1);
		} else {
			Toast.makeText(this, OverallSituation.net_connect_tip, Toast.LENGTH_LONG).show();
		}
	}

	/** 监听事件
	 * 
	 */
	private void initListener() {
		// Must run after initUI, because before it these fields are null and setOnClickListener
		// would throw. img_plus gets its listener inside initUI.
		img_homepager.setOnClickListener(this);
		img_find.setOnClickListener(this);
		img_order.setOnClickListener(this);
		img_mine.setOnClickListener(this);
	}

	/** 初始化View  开启  选中的Fragment 项  并 查询该用户是否设置背景
	 */
	private void initUI() {
		// 获取屏幕尺寸
		OverallSituation.ANDROID_ID = ScreenUtils.getDeviceId(this);
		MyLog.e("设备号", "ANDROID_ID==" + OverallSituation.ANDROID_ID);
		// Screen metrics go into OverallSituation, static state shared with the sizing below and
		// with other screens.
		OverallSituation.SCREENHIGHT = ScreenUtils.getScreenHeight(this);
		OverallSituation.SCREENWIDTH = ScreenUtils.getScreenWidth(this);
		if (650<=OverallSituation.SCREENWIDTH && OverallSituation.SCREENWIDTH>=900) {
			if (900<OverallSituation.SCREENWIDTH || OverallSituation.SCREENWIDTH<1400) {
				OverallSituation.deviceSize="5";
			}
		} else {
			OverallSituation.deviceSize="4";
		}
		OverallSituation.STATUS_HEIGHT = ScreenUtils.getStatusHeight(this);
		MyLog.e("导航栏高度", "导航了高度== " + OverallSituation.TAB_HIGHT);

		img_plus = (ImageView) findViewById(R.id.img_plus);//TAB 中中间的   plus  的BTN
		img_plus.setOnClickListener(this);

		RelativeLayout relative_tab_plus = (RelativeLayout) findViewById(R.id.relative_tab_plus);// 中间+
		// The centre plus slot takes 17/72 of the screen width using integer division. For a 1080
		// px screen that is 1080*17/72 = 255 px.
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(OverallSituation.SCREENWIDTH * 17 / 72, ViewGroup.LayoutParams.MATCH_PARENT);
		relative_tab_plus.setLayoutParams(params2);
		relative_tab_hight = (RelativeLayout) findViewById(R.id.relative_tab_hight);// 导航栏
		android.view.ViewGroup.LayoutParams params1 = relative_tab_hight.getLayoutParams();

		// The bar height scales the remaining width by 97/544. For 1080 px: (1080 - 255) * 97 /
		// 544 = 80025 / 544, truncated to 147 px.
		params1.height = (OverallSituation.SCREENWIDTH - OverallSituation.SCREENWIDTH * 17 / 72) * (97) / 544;
		params1.width = (OverallSituation.SCREENWIDTH);// 重新计算高度值
		relative_tab_hight.setLayoutParams(params1);
		// The same height is kept in OverallSituation.TAB_HIGHT, so the plus button below and
		// other screens can match the bar.
		OverallSituation.TAB_HIGHT=(OverallSituation.SCREENWIDTH - OverallSituation.SCREENWIDTH * 17 / 72) * (97) / 544;

		android.view.ViewGroup.LayoutParams params = img_plus.getLayoutParams();

		params.width = OverallSituation.SCREENWIDTH * 17 / 72;
		params.height = OverallSituation.TAB_HIGHT;
		
		img_plus.setLayoutParams(params);

		img_homepager = (ImageView) findViewById(R.id.img_homepager);
		img_find = (ImageView) findViewById(R.id.img_find);
		img_order = (ImageView) findViewById(R.id.img_order);
		img_mine = (ImageView) findViewById(R.id.img_mine);

		FragmentManager fm = getSupportFragmentManager();
		// After a restore, the fragment manager may already hold the home fragment under tag "1",
		// so it is reattached rather than added twice. Tag "1" is also the tag replaceFragment
		// uses for home.
		homepagerFragment = (HomePagerFragment) fm.findFragmentByTag("1"); // 主页
		FragmentTransaction ft = fm.beginTransaction();
		if (homepagerFragment == null) {
			ft.add(R.id.frag_main, new HomePagerFragment(), "1");
		} else {
			ft.attach(homepagerFragment);
		}
		ft.commit();
		// Set to home, so a first tap on the home tab does not replace the fragment again.
		cur_select_tab_index = 0;  // 默认选中 主页 TAB项

		/**
		 * 上次设置的 个人界面的  背景  ,  如果是该用户设置则修改背景
		 */
		SharedPreferences sp2 = getSharedPreferences("COUSTER_IMAGE_ME_BG", MODE_PRIVATE);
		String bitmap2Byte_one = sp2.getString("IMAGE_ME_BG", "");// 背景图
		long user_id = sp2.getLong("userid", 0);
		// The saved background applies only when its stored user id equals
		// OverallSituation.USER_ID. A missing id reads as 0.
		if (OverallSituation.USER_ID==user_id) {
			OverallSituation.MY_IMAGE_BG=bitmap2Byte_one;
		}
	}

	@Override
	public void onClick(View v) {
		// Each tab branch sets its own icon to the selected drawable and the other three to
		// unselected, then swaps the fragment.
		switch (v.getId()) {
		case R.id.img_homepager:
			img_find.setImageResource(R.drawable.tab_find_false);
			img_homepager.setImageResource(R.drawable.tab_home_true);
			img_order.setImageResource(R.drawable.tab_order_false);
			img_mine.setImageResource(R.drawable.tab_mine_false);
			replaceFragment(0);
			break;
		case R.id.img_find:
			img_find.setImageResource(R.drawable.tab_find_true);
			img_homepager.setImageResource(R.drawable.tab_home_false);
			img_order.setImageResource(R.drawable.tab_order_false);
			img_mine.setImageResource(R.drawable.tab_mine_false);
			replaceFragment(1);
			break;
		case R.id.img_order:
			// The order and mine tabs need a signed-in user. With UserInfo userId 0, LoginActivity
			// opens and the icons and fragment stay as they were.
			if (UserInfo.getInstance().userId==0) {
				Intent it = new Intent(this,LoginActivity.class);
				startActivity(it);
			}else {
				img_find.setImageResource(R.drawable.tab_find_false);
				img_homepager.setImageResource(R.drawable.tab_home_false);
				img_order.setImageResource(R.drawable.tab_order_true);
				img_mine.setImageResource(R.drawable.tab_mine_false);
				replaceFragment(2);
			}
			break;
		case R.id.img_mine:
			if (UserInfo.getInstance().userId==0) {
				Intent it = new Intent(this,LoginActivity.class);
				startActivity(it);
			}else {
				img_find.setImageResource(R.drawable.tab_find_false);
				img_homepager.setImageResource(R.drawable.tab_home_false);
				img_order.setImageResource(R.drawable.tab_order_false);
				img_mine.setImageResource(R.drawable.tab_mine_true);
				replaceFragment(3);
			}
			break;
		case R.id.img_plus:
			// A new popup is built on every tap and shown anchored at the bottom of main_layout.
			PlusPoPup mPlusPopup=new PlusPoPup(MainActivity.this);
			mPlusPopup.setAnimationStyle(R.style.anim_popupWindow);
			mPlusPopup.showAtLocation((View) findViewById(R.id.main_layout), Gravity.BOTTOM, 0, 0);
			break;
		}
	}

	/** 选中Fragment项
	 * @param position
	 */
	private void replaceFragment(int position) {
		// Swaps frag_main to the cached or newly created fragment, tagged "1" to "4". When
		// position equals the current tab, an empty transaction is committed, so tapping the
		// active tab changes nothing. A position outside 0 to 3 also commits nothing and leaves
		// cur_select_tab_index unchanged.
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		switch (position) {
		case 0: // 主页 
			if (cur_select_tab_index != 0) { // 判断是否选择不同的项
				if (homepagerFragment == null) {
					homepagerFragment = new HomePagerFragment();
				}
				ft.replace(R.id.frag_main, homepagerFragment, "1");
			}
			cur_select_tab_index = 0;
			break;
		case 1: // 发现 
			if (cur_select_tab_index != 1) {
				if (findFragment == null) {
					findFragment = new FindFragment();
				}
				ft.replace(R.id.frag_main, findFragment, "2");
			}
			cur_select_tab_index = 1;
			break;
		case 2: // 订单 
			if (cur_select_tab_index != 2) {
				if (orderFragment == null) {
					orderFragment = new OrderFragment();
				}
				ft.replace(R.id.frag_main, orderFragment, "3");
			}
			cur_select_tab_index = 2;
			break;
		case 3: // 我的 
			if (cur_select_tab_index != 3) {
				if (mineFragment == null) {
					mineFragment = new MineFragment();
				}
				ft.replace(R.id.frag_main, mineFragment, "4");
			}
			cur_select_tab_index = 3;
			break;
		}
		ft.commit();
	}

	/** 导航栏实例化
	 * @return
	 */
	public static View setTabView() {
		// Returns the tab bar from the most recent initUI, or null if none has run yet.
		return relative_tab_hight;
	}

	/** + BTN 实例化
	 * @return
	 */
	public static View setPlus() {
		return img_plus;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// Back is consumed. The task moves to the background without finishing this activity, so
		// the app reopens on this screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			MyLog.e("是否进来", "是否进来");
			moveTaskToBack(false);
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/** 自动登陆 接口回调成功事件
	 * @see com.weldedex.protocol.ProtocolLogin.ProtocolLoginDelegate#getProtocolLoginSuccess()
	 */
	@Override
	public void getProtocolLoginSuccess() {
		handler.sendEmptyMessage(MAIN_SUCCESS);
	}

	/** 自动登陆 接口回调失败事件
	 * @see com.weldedex.protocol.ProtocolLogin.ProtocolLoginDelegate#getProtocolLoginFailed(String)
	 */
	@Override
	public void getProtocolLoginFailed(String failed) {
		// The login and update failure paths both write the shared failed field, and the
		// MAIN_FAILED branch shows whichever value was written last.
		this.failed = failed;
		handler.sendEmptyMessage(MAIN_FAILED);

	}

	/** 获取更新接口 返回成功
	 * @see com.weldedex.protocol.ProtocolUpdataApp.ProtocolUpdataAppDelegate#getProtocolUpdataAppSuccess(UpdataAppModel)
	 */
	@Override
	public void getProtocolUpdataAppSuccess(UpdataAppModel updataAppModel) {
		// Kept for the UPDATE_APP branch, which passes it to UpdateManager for the version
		// comparison.
		this.updataAppModel = updataAppModel;
		handler.sendEmptyMessage(UPDATE_APP);

	}

	/** 获取更新接口 返回失败
	 * @see com.weldedex.protocol.ProtocolUpdataApp.ProtocolUpdataAppDelegate#getProtocolUpdataAppFailed(String)
	 */
	@Override
	public void getProtocolUpdataAppFailed(String failed) {
		this.failed = failed;
		handler.sendEmptyMessage(MAIN_FAILED);
	}

	/** 线程信息
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		// handler is created as a field while the activity is built on the main thread. The
		// no-argument Handler therefore binds to the main looper, so these branches run there
		// whatever thread the delegate callback used.
		public void handleMessage(Message msg) {
			// 用户或者是 接口更新的版本信息
			switch (msg.what) {
			case MAIN_FAILED:
				Toast.makeText(MainActivity.this, failed, Toast.LENGTH_LONG).show();
				break;
			case UPDATE_APP:
				UpdateManager updateManager = new UpdateManager(MainActivity.this, updataAppModel);
				updateManager.checkVersionCode();
				break;
			}
		}
	};

	/** 获取版本号 本地
	 * @param context
	 * @return
	 */
	private int getVersionCode(Context context) {
		// Stays 0 when the named package cannot be found.
		int versionCode = 0;
		try {
			versionCode = context.getPackageManager().getPackageInfo(
					"com.weldedex.activity",
					0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();

		}
		return versionCode;
	}
}
