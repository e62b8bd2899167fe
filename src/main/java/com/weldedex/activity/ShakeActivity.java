/*
 * Runs a lucky-draw screen: a grid of tappable images plays a sound, vibrates and asks the server
 * for a draw result on each allowed tap. On creation it checks connectivity and requests the
 * remaining draw count through ProtocolActivityNum. Every protocol and dialog callback only stores
 * its data in a field and posts a message code to the handler. The handler then shows toasts, the
 * result ShakeDialog or the share popup. A per-instance counter lets only the first three taps
 * start a draw.
 */
package com.weldedex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.weldedex.app.MyApplication;
import com.weldedex.model.ActivityFailedModel;
import com.weldedex.model.ActivityPlayModel;
import com.weldedex.protocol.ProtocolActivityNum;
import com.weldedex.protocol.ProtocolActivityNum.ProtocolActivityNumDelegate;
import com.weldedex.protocol.ProtocolActivityPlay;
import com.weldedex.protocol.ProtocolActivityPlay.ProtocolActivityPlayDelegate;
import com.weldedex.shake.MyCountDownTimer;
import com.weldedex.shake.ShakeListener;
import com.weldedex.shake.ShakeListener.OnShakeListener;
import com.weldedex.shake.VibratorUtil;
import com.weldedex.tools.ActivityAnim;
import com.weldedex.tools.ImageLoderTools;
import com.weldedex.tools.Network;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.ShakeDialog;
import com.weldedex.tools.ShakeDialog.ShakeDialogDelegate;
import com.weldedex.tools.Tools;
import com.weldedex.views.UMSharePopup;
import com.weldedex.views.UMSharePopup.UMSharePopupDelegate;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.util.ArrayList;

public class ShakeActivity extends Activity implements OnClickListener,
		ProtocolActivityNumDelegate, ProtocolActivityPlayDelegate,
		ShakeDialogDelegate, UMSharePopupDelegate {

	/**
	 * Holds at most one player; it is released before each replacement and again in onDestroy.
	 */
	private MediaPlayer _MediaPlayer;
	private RelativeLayout relative_b_;
	private ImageView img_b_22;
	private LinearLayout linear_b_six;
	private ShakeListener listener;

	private MyApplication application;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	/**
	 * Message codes for the handler: SUCCESS means a draw result arrived, ACTIVITY_FAILED is
	 * shared by both failure callbacks, and DIALOG_SEEK and DIALOG_TO_THOER come from the dialog
	 * buttons.
	 */
	static final int SUCCESS = 11;
	static final int ACTIVITY_SUCCESS = 0;
	static final int ACTIVITY_FAILED = 1;
	static final int DIALOG_TO_THOER = 33;
	static final int DIALOG_SEEK = 22;
	/**
	 * Written by the failure callbacks just before ACTIVITY_FAILED is posted, so the handler
	 * toasts the latest message.
	 */
	String failed;
	int leftnum;
	ActivityPlayModel _ActivityPlayModel;
	private String shareUrl;
	private String url;
	private String content;
	/**
	 * Tap counter; it is not persisted, so it starts from zero for each new instance of this
	 * screen.
	 */
	int mark;

	/**
	 * Started on each tap; its tick and finish callbacks have empty bodies.
	 */
	private MyCountDownTimer timer = new MyCountDownTimer(5 * 1000, 1000) {

		@Override
		public void onTick(long millisUntilFinished, int percent) {
		}

		@Override
		public void onPauseTick(int precent) {

		}

		@Override
		public void onFinish() {

		}
	};

	/**
	 * Started one second after each tap through handler.postDelayed; its callbacks have empty
	 * bodies.
	 */
	private MyCountDownTimer timer2 = new MyCountDownTimer(3 * 500, 1000) {

		@Override
		public void onTick(long millisUntilFinished, int percent) {
		}

		@Override
		public void onPauseTick(int precent) {
		}

		@Override
		public void onFinish() {
		}
	};
	/**
	 * Created as a field, so it is bound to the thread that builds the activity. All UI reactions
	 * to callbacks run here.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		// Set only by a SUCCESS message and read later by DIALOG_SEEK, so the dialog buttons act
		// on the most recent draw result.
		private int flag;

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ACTIVITY_SUCCESS:
				Toast.makeText(ShakeActivity.this, "您有" + leftnum + "抽奖机会", Toast.LENGTH_LONG)
						.show();
				break;
			case ACTIVITY_FAILED:
				Toast.makeText(ShakeActivity.this, failed, Toast.LENGTH_LONG).show();
				break;
			case SUCCESS:
				Toast.makeText(ShakeActivity.this, "获奖成功", Toast.LENGTH_LONG).show();

				ShakeDialog mShakeDialog = new ShakeDialog()
						.setDelegate(ShakeActivity.this);
				// A flag of 1 shows the plain win dialog. Any other value shows the failure dialog
				// built from the first entry of the model's failure list.
				flag = _ActivityPlayModel.getFlag();
				if (flag == 1) {
					mShakeDialog.showDialog(ShakeActivity.this);
				} else {
					ArrayList<ActivityFailedModel> failure = _ActivityPlayModel
							.getFailure();
					ActivityFailedModel _ActivityFailedModel = failure.get(0);
					url = _ActivityFailedModel.getPicurl();
					content = _ActivityFailedModel.getContent();
					mShakeDialog.showFialedDiaog(ShakeActivity.this, content,
							url, imageLoader, options);
				}
				break;
			case DIALOG_SEEK:
				// With a flag of 1 the button only toasts. Otherwise it opens the share popup,
				// anchored at the bottom of the shake_share view.
				if (flag == 1) {
					Toast.makeText(ShakeActivity.this, "查看", Toast.LENGTH_LONG).show();
				} else {
					UMSharePopup _UMSharePopup = new UMSharePopup(
							ShakeActivity.this).setDelegate(ShakeActivity.this);
					_UMSharePopup
							.setAnimationStyle(R.style.anim_popupWindow);
					_UMSharePopup.showAtLocation(
							(View) findViewById(R.id.shake_share), Gravity.BOTTOM, 0,
							0);
					Toast.makeText(ShakeActivity.this, "分享", Toast.LENGTH_LONG).show();
				}
				break;
			case DIALOG_TO_THOER:
				Toast.makeText(ShakeActivity.this, "转让", Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}

	};

	UMSocialService mUMSocialService = UMServiceFactory
			.getUMSocialService("com.umeng.share");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shake);
		application = (MyApplication) getApplication();
		// Registers this screen in the application's shared activity list; onDestroy removes it
		// again.
		application.activities.add(this);
		imageLoader = ImageLoader.getInstance();
		options = ImageLoderTools.getNormalImageOptions(); // 设置图片显示相关参数的信息管理;
		// The count request is sent before initUI. The reply arrives through
		// getProtocolActivityNumSuccess or getProtocolActivityNumFailed.
		getNetWork();
		initUI();
	}

	@Override
	protected void onDestroy() {
		application.activities.remove(this);
		if (_MediaPlayer != null) {
			_MediaPlayer.release();
		}
		// Removes this screen from the shared list and frees the player before the superclass
		// teardown.
		super.onDestroy();
	}

	private void getNetWork() {
		// Without a connection no request is sent and only the shared network tip is shown.
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(this.CONNECTIVITY_SERVICE);
		boolean flag = Tools.getConnectNetState(connectivityManager);
		if (flag) {
			ProtocolActivityNum _ProtocolActivityNum = new ProtocolActivityNum()
					.setDelegate(this);
			Network _network = new Network();
			_network.send(_ProtocolActivityNum, 1);
		} else {
			Toast.makeText(ShakeActivity.this, OverallSituation.net_connect_tip,
					Toast.LENGTH_LONG).show();
		}
	}

	private void initUI() {
		relative_b_ = (RelativeLayout) findViewById(R.id.relative_b_);
		RelativeLayout relative_title_height = (RelativeLayout) findViewById(R.id.relative_title_height);
		LayoutParams params = relative_title_height.getLayoutParams();
		// Uses the layout's declared title height. This works only for a fixed pixel value,
		// because match_parent or wrap_content would be a negative constant here.
		int height = params.height;
		// Splits the area below the status bar and title into five units. Example: (1920 - 60 -
		// 150) / 5 = 342.
		int bubble_h = (OverallSituation.SCREENHIGHT
				- OverallSituation.STATUS_HEIGHT - height) / 5;
		LinearLayout linear_b_one = (LinearLayout) findViewById(R.id.linear_b_one);
		LayoutParams b_oneParams = linear_b_one.getLayoutParams();
		// The first and last rows get half a unit and the four middle rows a full unit each, so
		// the rows fill five units. In the example, 171 + 4 × 342 + 171 = 1710; integer division
		// can drop up to four pixels.
		b_oneParams.height = bubble_h / 2;
		linear_b_one.setLayoutParams(b_oneParams);
		LinearLayout linear_b_two = (LinearLayout) findViewById(R.id.linear_b_two);
		LayoutParams b_twoParams = linear_b_two.getLayoutParams();
		b_twoParams.height = bubble_h;
		linear_b_two.setLayoutParams(b_twoParams);
		LinearLayout linear_b_three = (LinearLayout) findViewById(R.id.linear_b_three);
		LayoutParams b_threeParams = linear_b_three.getLayoutParams();
		b_threeParams.height = bubble_h;
		linear_b_three.setLayoutParams(b_threeParams);
		LinearLayout linear_b_four = (LinearLayout) findViewById(R.id.linear_b_four);
		LayoutParams b_fourParams = linear_b_four.getLayoutParams();
		b_fourParams.height = bubble_h;
		linear_b_four.setLayoutParams(b_fourParams);
		LinearLayout linear_b_five = (LinearLayout) findViewById(R.id.linear_b_five);
		LayoutParams b_fiveParams = linear_b_five.getLayoutParams();
		b_fiveParams.height = bubble_h;
		linear_b_five.setLayoutParams(b_fiveParams);
		linear_b_six = (LinearLayout) findViewById(R.id.linear_b_six);
		LayoutParams b_sixParams = linear_b_six.getLayoutParams();
		b_sixParams.height = bubble_h / 2;
		linear_b_six.setLayoutParams(b_sixParams);
		initImage();
	}

	private void initImage() {
		ImageView img_b_21 = (ImageView) findViewById(R.id.img_b_21);
		ImageView img_b_20 = (ImageView) findViewById(R.id.img_b_20);
		ImageView img_b_19 = (ImageView) findViewById(R.id.img_b_19);
		ImageView img_b_18 = (ImageView) findViewById(R.id.img_b_18);
		ImageView img_b_17 = (ImageView) findViewById(R.id.img_b_17);
		ImageView img_b_16 = (ImageView) findViewById(R.id.img_b_16);
		ImageView img_b_15 = (ImageView) findViewById(R.id.img_b_15);
		ImageView img_b_14 = (ImageView) findViewById(R.id.img_b_14);
		ImageView img_b_13 = (ImageView) findViewById(R.id.img_b_13);
		ImageView img_b_12 = (ImageView) findViewById(R.id.img_b_12);
		ImageView img_b_11 = (ImageView) findViewById(R.id.img_b_11);
		ImageView img_b_10 = (ImageView) findViewById(R.id.img_b_10);
		ImageView img_b_9 = (ImageView) findViewById(R.id.img_b_9);
		ImageView img_b_8 = (ImageView) findViewById(R.id.img_b_8);
		ImageView img_b_7 = (ImageView) findViewById(R.id.img_b_7);
		ImageView img_b_6 = (ImageView) findViewById(R.id.img_b_6);
		ImageView img_b_5 = (ImageView) findViewById(R.id.img_b_5);
		ImageView img_b_4 = (ImageView) findViewById(R.id.img_b_4);
		ImageView img_b_3 = (ImageView) findViewById(R.id.img_b_3);
		ImageView img_b_2 = (ImageView) findViewById(R.id.img_b_2);
		// img_b_2 through img_b_21 all use onClick; img_b_2 has no case there, so it requests a
		// draw without sound or vibration.
		img_b_20.setOnClickListener(this);
		img_b_21.setOnClickListener(this);
		img_b_19.setOnClickListener(this);
		img_b_18.setOnClickListener(this);
		img_b_17.setOnClickListener(this);
		img_b_16.setOnClickListener(this);
		img_b_15.setOnClickListener(this);
		img_b_14.setOnClickListener(this);
		img_b_13.setOnClickListener(this);
		img_b_12.setOnClickListener(this);
		img_b_11.setOnClickListener(this);
		img_b_10.setOnClickListener(this);
		img_b_9.setOnClickListener(this);
		img_b_8.setOnClickListener(this);
		img_b_7.setOnClickListener(this);
		img_b_6.setOnClickListener(this);
		img_b_5.setOnClickListener(this);
		img_b_4.setOnClickListener(this);
		img_b_3.setOnClickListener(this);
		img_b_2.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private void shakelistener() {
		// Wires the device-shake path to the same feedback as a tap: timer, shake1 sound,
		// vibration and delayed timer2.
		listener = new ShakeListener(this);
		listener.setOnShakeListener(new OnShakeListener() {

			@Override
			public void onShake() {
				timer.start();
				// Releases the old player first so that only one player holds audio resources at a
				// time.
				if (_MediaPlayer != null) {
					_MediaPlayer.release();
				}
				_MediaPlayer = MediaPlayer.create(ShakeActivity.this,
						R.raw.shake1);
				_MediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				_MediaPlayer.setLooping(false);
				_MediaPlayer.start();
				VibratorUtil.Vibrate(ShakeActivity.this, new long[] { 100, 10, 100, 1000 },
						false);

				handler.postDelayed(new Runnable() {
					public void run() {
						timer2.start();
					}
				}, 1000);
			}
		});

	}

	public void allBack(View v) {
		// Closes the screen and applies the shared exit animation; onKeyDown does the same for the
		// back key.
		finish();
		ActivityAnim.animOUT(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true only for the back key, so that key is consumed here. Other keys return
		// false and the superclass handler is not called.
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			ActivityAnim.animOUT(this);
			flag = true;
		}
		return flag;
	}

	@Override
	public void onClick(View v) {
		// Increments before checking. Taps one, two and three (mark 1 to 3) play feedback and
		// request a draw. The fourth tap makes mark 4 and only shows the limit toast.
		mark++;
		if (mark >= 4) {
			Toast.makeText(ShakeActivity.this, "每天只有三次机会哦~", Toast.LENGTH_LONG)
					.show();
		} else {
			switch (v.getId()) {
			case R.id.img_b_3:
				showVoice();
				break;

			case R.id.img_b_4:
				showVoice();
				break;

			case R.id.img_b_5:
				showVoice();
				break;

			case R.id.img_b_6:
				showVoice();
				break;

			case R.id.img_b_7:
				showVoice();
				break;

			case R.id.img_b_8:
				showVoice();
				break;
			case R.id.img_b_9:
				showVoice();
				break;

			case R.id.img_b_10:
				showVoice();
				break;

			case R.id.img_b_11:
				showVoice();
				break;

			case R.id.img_b_12:
				showVoice();
				break;

			case R.id.img_b_13:
				showVoice();
				break;

			case R.id.img_b_14:
				showVoice();
				break;
			case R.id.img_b_15:
				showVoice();
				break;

			case R.id.img_b_16:
				showVoice();
				break;

			case R.id.img_b_17:
				showVoice();
				break;

			case R.id.img_b_18:
				showVoice();
				break;

			case R.id.img_b_19:
				showVoice();
				break;

			case R.id.img_b_20:
				showVoice();
				break;
			case R.id.img_b_21:
				showVoice();
				break;

			default:
				break;
			}
			// Runs for every allowed tap, including IDs not listed above. The result returns
			// through getProtocolActivityPlaySuccess or getProtocolActivityPlayFailed.
			getActivityDat();
		}

	}

	private void getActivityDat() {
		// Same connectivity check as getNetWork; without a connection no play request is sent and
		// no count is refunded.
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(this.CONNECTIVITY_SERVICE);
		boolean flag = Tools.getConnectNetState(connectivityManager);
		if (flag) {
			ProtocolActivityPlay _ProtocolActivityPlay = new ProtocolActivityPlay()
					.setDelegate(this);
			Network _network = new Network();
			_network.send(_ProtocolActivityPlay, 1);

		} else {
			Toast.makeText(ShakeActivity.this, OverallSituation.net_connect_tip,
					Toast.LENGTH_LONG).show();
		}
	}

	private void showVoice() {
		timer.start();
		if (_MediaPlayer != null) {
			_MediaPlayer.release();
		}
		// Plays the ben sound once on the music stream, then vibrates; timer2 starts one second
		// later.
		_MediaPlayer = MediaPlayer.create(ShakeActivity.this, R.raw.ben);
		_MediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		_MediaPlayer.setLooping(false);
		_MediaPlayer.start();
		VibratorUtil.Vibrate(ShakeActivity.this, new long[] { 100, 10, 100, 1000 }, false);

		handler.postDelayed(new Runnable() {
			public void run() {
				timer2.start();
			}
		}, 1000);
	}

	@Override
	public void getProtocolActivityNumSuccess(int leftnum) {
		// Stores the count before posting so the handler's toast reads the new value.
		this.leftnum = leftnum;
		handler.sendEmptyMessage(ACTIVITY_SUCCESS);
	}

	@Override
	public void getProtocolActivityNumFailed(String failed) {
		this.failed = failed;
		handler.sendEmptyMessage(ACTIVITY_FAILED);
	}

	@Override
	public void getProtocolActivityPlaySuccess(
			ActivityPlayModel _ActivityPlayModel) {
		// The model must be stored before SUCCESS is posted, since the handler reads its flag and
		// failure list.
		this._ActivityPlayModel = _ActivityPlayModel;
		handler.sendEmptyMessage(SUCCESS);
	}

	@Override
	public void getProtocolActivityPlayFailed(String failed) {
		this.failed = failed;
		handler.sendEmptyMessage(ACTIVITY_FAILED);
	}

	@Override
	public void getShakeDialogSeek() {
		// Dialog button callbacks only post codes, so their UI work runs in the handler.
		handler.sendEmptyMessage(DIALOG_SEEK);
	}

	@Override
	public void getShakeDialogToOther() {
		handler.sendEmptyMessage(DIALOG_TO_THOER);
	}

	@Override
	public void getUMSharePopupSuccess(int shareType) {
		
	}
}
