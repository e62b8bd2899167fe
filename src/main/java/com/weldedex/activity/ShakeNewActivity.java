/*
 * Runs a shake-to-draw screen: when a logged-in user with a network connection shakes the phone,
 * two image halves split apart and a sound plays, and five seconds later the result of a draw is
 * requested from the server. Each server callback only stores its data in a field and posts a
 * message code to the handler, which updates the UI on its own thread. A win shows a dialog that
 * can open the money screen or start a transfer by phone number. A loss shows a failure dialog
 * whose action opens a share popup. The handler's SUCCESS case must run first, since it fills the
 * fields that viewing, sharing and transfer read later.
 */
package com.weldedex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.weldedex.app.MyApplication;
import com.weldedex.model.ActivityFailedModel;
import com.weldedex.model.ActivityPlayModel;
import com.weldedex.model.UserInfo;
import com.weldedex.protocol.ProtocolActivityNum;
import com.weldedex.protocol.ProtocolActivityNum.ProtocolActivityNumDelegate;
import com.weldedex.protocol.ProtocolActivityPlay;
import com.weldedex.protocol.ProtocolActivityPlay.ProtocolActivityPlayDelegate;
import com.weldedex.protocol.ProtocolRedTransfer;
import com.weldedex.protocol.ProtocolRedTransfer.ProtocolRedTransferDelegate;
import com.weldedex.shake.MyCountDownTimer;
import com.weldedex.shake.ShakeListener;
import com.weldedex.shake.ShakeListener.OnShakeListener;
import com.weldedex.tools.ActivityAnim;
import com.weldedex.tools.ImageLoderTools;
import com.weldedex.tools.Network;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.PhoneTools;
import com.weldedex.tools.ShakeDialog;
import com.weldedex.tools.ShakeDialog.ShakeDialogDelegate;
import com.weldedex.tools.Tools;
import com.weldedex.tools.UMShareTools;
import com.weldedex.views.PhoneDialog;
import com.weldedex.views.UMSharePopup;
import com.weldedex.views.UMSharePopup.UMSharePopupDelegate;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.util.ArrayList;

/**
 * @ClassName: ShakeNewActivity
 * @Description: 摇一摇活动
 * 
 */
@SuppressLint({ "HandlerLeak", "NewApi" })
public class ShakeNewActivity extends Activity implements
		ProtocolActivityNumDelegate, ProtocolActivityPlayDelegate,
		ShakeDialogDelegate, UMSharePopupDelegate,ProtocolRedTransferDelegate {

	private LinearLayout linear_shake_twoimage;
	private ImageView img_shake_full;
	private ImageView img_shake_up_new, img_shake_down_new, img_shake_bg;

	private MyApplication application;

	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	ActivityPlayModel _ActivityPlayModel;
	private MediaPlayer _MediaPlayer;

	// Counts down 5000 ms in 1000 ms ticks; only onFinish does anything, and it sends the draw
	// request. The 5 s delay is longer than the 2200 ms split animation, so the result arrives
	// after the images have closed again.
	private MyCountDownTimer timer = new MyCountDownTimer(5000, 1000) {
		@Override
		public void onTick(long millisUntilFinished, int percent) {

		}

		@Override
		public void onFinish() {
			getActivityDat();
		}

		@Override
		public void onPauseTick(int precent) {

		}

	};

	// Started when a draw result arrives; 1.5 s later it clears the shake counters and plays the
	// second sound. Resetting shake_mark here is what lets the next shake through after a share.
	private MyCountDownTimer timer2 = new MyCountDownTimer(1500, 1000) {
		@Override
		public void onTick(long millisUntilFinished, int percent) {

		}

		@Override
		public void onFinish() {
			OverallSituation.SHAKE_NUM = 0;
			shake_mark=0;
			// _MediaPlayer is not null here, because a shake creates it before the draw request
			// that leads to this timer.
			_MediaPlayer.release();
			_MediaPlayer = MediaPlayer.create(ShakeNewActivity.this,
					R.raw.shake2);
			_MediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			_MediaPlayer.setLooping(false);
			_MediaPlayer.start();
			boolean isshaking = _MediaPlayer.isPlaying();
		}

		@Override
		public void onPauseTick(int precent) {

		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shake_new);
		application = (MyApplication) getApplication();
		application.activities.add(this);
		imageLoader = ImageLoader.getInstance();
		options = ImageLoderTools.getNormalImageOptions();
		long userId = UserInfo.getInstance().userId;
		initUI();
	}

	private void initUI() {
		img_shake_full = (ImageView) findViewById(R.id.img_shake_full);
		linear_shake_twoimage = (LinearLayout) findViewById(R.id.linear_shake_twoimage);
		img_shake_down_new = (ImageView) findViewById(R.id.img_shake_down_new);
		img_shake_up_new = (ImageView) findViewById(R.id.img_shake_up_new);

	}

	// ProtocolActivityNum

	private void getNetWork() {
		// Sends the remaining-draws request when connected; the count comes back through
		// getProtocolActivityNumSuccess and is shown as a toast via ACTIVITY_SUCCESS.
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean flag = Tools.getConnectNetState(connectivityManager);
		if (flag) {
			ProtocolActivityNum _ProtocolActivityNum = new ProtocolActivityNum()
					.setDelegate(this);
			Network _network = new Network();
			_network.send(_ProtocolActivityNum, 1);
		} else {
			Toast.makeText(this, OverallSituation.net_connect_tip,
					Toast.LENGTH_LONG).show();
		}

	}

	private void getActivityDat() {
		// Sends the draw request; the reply arrives on getProtocolActivityPlaySuccess or
		// getProtocolActivityPlayFailed.
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean flag = Tools.getConnectNetState(connectivityManager);
		if (flag) {
			ProtocolActivityPlay _ProtocolActivityPlay = new ProtocolActivityPlay()
					.setDelegate(this);
			Network _network = new Network();
			_network.send(_ProtocolActivityPlay, 1);
		} else {
			Toast.makeText(this, OverallSituation.net_connect_tip,
					Toast.LENGTH_LONG).show();
		}

	}

	protected void onResume() {
		// shake_Num is set to 1 and then increased to 2, so the check always passes and each
		// resume builds a new ShakeListener. The onPause call stops the one built here.
		shake_Num = 1;
		shake_Num++;
		if (shake_Num == 2) {
			shakelistener();
		}
		super.onResume();
	}

	protected void onPause() {
		listener.stop();
		super.onPause();
	}

	/*
	 * 摇一摇
	 */
	int shake_mark;

	private ShakeListener listener;
	private int shake_Num = 0;

	// Builds the shake listener. A shake counts only when the device is connected, shake_mark is 0
	// and a user id is set.
	private void shakelistener() {
		listener = new ShakeListener(this);
		listener.setOnShakeListener(new OnShakeListener() {
			public void onShake() {
				ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				boolean flag = Tools.getConnectNetState(connectivityManager);

				// The else branch covers both a lost connection and shake_mark being 1, and shows
				// the network tip in both cases.
				if (flag&&shake_mark==0) {
					if (UserInfo.getInstance().userId != 0) {
						shake_Num = 1;

						// Hides the full image and shows the two halves so that startAnim has the
						// views to move.
						img_shake_full.setVisibility(View.INVISIBLE);
						linear_shake_twoimage.setVisibility(View.VISIBLE);
						startAnim();
						timer.start();

						// Releases any earlier player before creating a new one, so repeated
						// shakes never hold more than one player.
						if (_MediaPlayer != null) {
							_MediaPlayer.release();
						}
						_MediaPlayer = MediaPlayer.create(
								ShakeNewActivity.this, R.raw.shake1);
						_MediaPlayer
								.setAudioStreamType(AudioManager.STREAM_MUSIC);
						_MediaPlayer.setLooping(false);
						_MediaPlayer.start();
					} else {
						Toast.makeText(ShakeNewActivity.this, "您还未登录",
								Toast.LENGTH_SHORT).show();
					}

				} else {
					Toast.makeText(ShakeNewActivity.this,
							OverallSituation.net_connect_tip,
							Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	public void allBack(View v) {
		this.finish();
		ActivityAnim.animOUT(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean result = false;
		// Back finishes the screen with the exit animation. Other keys return false and are not
		// passed to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			ActivityAnim.animOUT(ShakeNewActivity.this);
			return true;
		}
		return result;
	}

	// Message codes for the handler. Each callback below maps onto one of them, and every failure
	// (count, draw or transfer) reuses ACTIVITY_FAILED to show its text.
	static final int ACTIVITY_SUCCESS = 0;
	static final int ACTIVITY_FAILED = 1;
	int leftnum;
	String failed;

	@Override
	public void getProtocolActivityNumSuccess(int leftnum) {
		this.leftnum = leftnum;
		handler.sendEmptyMessage(ACTIVITY_SUCCESS);
	}

	@Override
	public void getProtocolActivityNumFailed(String failed) {
		this.failed = failed;
		handler.sendEmptyMessage(ACTIVITY_FAILED);
	}

	static final int DIALOG_SEEK = 22;
	static final int DIALOG_TO_THOER = 33;
	static final int SUCCESS = 11;
	static final int PHONE_SUCCESS = 99;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		// Holds the flag of the last draw result. It is written in SUCCESS and read in
		// DIALOG_SEEK, so a seek before any result sees 0 and takes the share path.
		private int flag;

		public void handleMessage(Message msg) {

			switch (msg.what) {
			case ACTIVITY_SUCCESS:
				Toast.makeText(ShakeNewActivity.this,
						"您有" + leftnum + "抽奖机会", Toast.LENGTH_LONG).show();
				break;
			case ACTIVITY_FAILED:
				Toast.makeText(ShakeNewActivity.this, failed, Toast.LENGTH_LONG)
						.show();
				break;

			case DIALOG_SEEK:

				// A flag of 1 is a win, which opens the money screen. Any other value opens the
				// share popup anchored at the bottom of the shake_share view.
				if (flag == 1) {
					Toast.makeText(ShakeNewActivity.this, "查看",
							Toast.LENGTH_LONG).show();
					startActivity(new Intent(ShakeNewActivity.this,
							MineMoneyActivity.class));
					ActivityAnim.animTO(ShakeNewActivity.this);
				} else {
					UMSharePopup _UMSharePopup = new UMSharePopup(
							ShakeNewActivity.this)
							.setDelegate(ShakeNewActivity.this);
					_UMSharePopup.setAnimationStyle(R.style.anim_popupWindow);
					_UMSharePopup.showAtLocation(
							(View) findViewById(R.id.shake_share), Gravity.BOTTOM, 0,
							0);
					Toast.makeText(ShakeNewActivity.this, "分享",
							Toast.LENGTH_LONG).show();
				}
				break;

			case PHONE_SUCCESS:
				Toast.makeText(ShakeNewActivity.this, "转让成功",
						Toast.LENGTH_LONG).show();
				break;
				
			case DIALOG_TO_THOER:
				showPhoneDialog();

				break;

			case SUCCESS:
				// Starts the 1.5 s reset timer as soon as a result arrives, whether the draw was
				// won or lost.
				timer2.start();
				Toast.makeText(ShakeNewActivity.this, "获奖成功",
						Toast.LENGTH_LONG).show();
				ShakeDialog mShakeDialog = new ShakeDialog()
						.setDelegate(ShakeNewActivity.this);
				// For a win, only the first success entry's redcode is kept for a later transfer.
				// For a loss, the first failure entry supplies failid, url and content for
				// sharing. Both branches need their list to contain at least one entry.
				flag = _ActivityPlayModel.getFlag();
				if (flag == 1) {
					redcode = _ActivityPlayModel.getSuccess().get(0).getRedcode();
					mShakeDialog.showDialog(ShakeNewActivity.this);
				} else {
					ArrayList<ActivityFailedModel> failure = _ActivityPlayModel
							.getFailure();
					ActivityFailedModel model = failure.get(0);
					failid = model.getFailid();
					url = model.getPicurl();
					content = model.getContent();
					mShakeDialog.showFialedDiaog(ShakeNewActivity.this,
							content, url, imageLoader, options);
				}
				break;
			}
		};

	};

	@Override
	public void getProtocolActivityPlaySuccess(
			ActivityPlayModel _ActivityPlayModel) {
		// Stores the model before posting SUCCESS, so the handler reads this result rather than an
		// older one.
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
		handler.sendEmptyMessage(DIALOG_SEEK);
	}

	private int failid;
	private String shareUrl;
	private int sharetype;
	private String url;
	private String content;
	/*
	 * 分享
	 */
	UMSocialService mUMSocialService = UMServiceFactory
			.getUMSocialService("com.umeng.share");

	@Override
	public void getUMSharePopupSuccess(int shareType) {
		// Setting shake_mark to 1 blocks shakes until timer2 next finishes.
		shake_mark=1;
		// url is set only in the handler's loss branch, so sharing relies on a failure result
		// having been handled first. An image url gives share type 4 and any other gives 3; for
		// example, with url "a.png" shareUrl becomes share + "4&sharevalue=4&code=" + USER_ID. The
		// sharevalue in the link is the literal 4, while the global sharevalue gets failid.
		if (url.contains(".jpg") || url.contains(".png")) {
			shareUrl = OverallSituation.share + 4 + "&sharevalue=" + 4
					+ "&code=" + OverallSituation.USER_ID;
			sharetype = 4;
		} else {
			shareUrl = OverallSituation.share + 3 + "&sharevalue=" + 4 + "&code="
					+ OverallSituation.USER_ID;
			sharetype = 3;
		}
		OverallSituation.sharetype = sharetype;
		OverallSituation.sharevalue = String.valueOf(failid);
		UMShareTools _UMShareTools = new UMShareTools(this, mUMSocialService,
				shareUrl, content, sharetype, String.valueOf(failid), url,
				content);
		// Popup choices 1 to 6 map to one channel each; any other value builds the share tool but
		// sends nothing.
		if (shareType == 3) {
			_UMShareTools.shareByQQ();
		} else if (shareType == 1) {
			_UMShareTools.shareByWeiXin();
		} else if (shareType == 2) {
			_UMShareTools.shareByFriends();
		} else if (shareType == 4) {
			_UMShareTools.shareBySina();
		} else if (shareType == 5) {
			_UMShareTools.shareByMsg();
		} else if (shareType == 6) {
			_UMShareTools.shareByCopy();
		} 
	}
	private String redcode;
	/*
	 * 转让
	 */
	private void showPhoneDialog() {
		// The negative button checks the trimmed number and sends the transfer only when it is
		// valid. On an invalid number it keeps the dialog open with a toast. The positive button
		// just closes the dialog.
		final PhoneDialog _PhoneDialog = new PhoneDialog(ShakeNewActivity.this);
		final EditText editText = _PhoneDialog.getEditText();
		_PhoneDialog.setOnNegativeListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String phone = editText.getText().toString().trim();
				if (PhoneTools.isPhoneNumberValid(phone)) {
					getNetWorkPhone(phone);
					_PhoneDialog.dismiss();
				} else {
					Toast.makeText(ShakeNewActivity.this, "输入的电话号码有误",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		_PhoneDialog.setOnPositiveListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				_PhoneDialog.dismiss();
			}
		});

		_PhoneDialog.show();

	}

	protected void getNetWorkPhone(String mobile) {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean flag = Tools.getConnectNetState(connectivityManager);
		// Sends the typed mobile number together with the redcode kept from the last win; the
		// reply comes back through getProtocolRedTransferSuccess or getProtocolRedTransferFailed.
		if (flag) {
			ProtocolRedTransfer _ProtocolRedTransfer = new ProtocolRedTransfer()
					.setDelegate(this);
			_ProtocolRedTransfer.setMobile(mobile);
			_ProtocolRedTransfer.setRedcode(redcode);
			Network _network = new Network();
			_network.send(_ProtocolRedTransfer, 1);
		} else {
			Toast.makeText(this, OverallSituation.net_connect_tip,
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void getShakeDialogToOther() {
		// 转让，弹出dialog
		handler.sendEmptyMessage(DIALOG_TO_THOER);
	}

	/*
	 * 动画
	 */
	public void startAnim() {

		// Both sets use a shared interpolator. The upper half moves up by half its own height over
		// 1 s, then from 1200 ms moves down by the same amount. The lower half mirrors this, so
		// both halves end where they started after 2200 ms.
		AnimationSet animup = new AnimationSet(true);
		TranslateAnimation mup0 = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
				0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, -0.5f);
		mup0.setDuration(1000);
		TranslateAnimation mup1 = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
				0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		mup1.setDuration(1000);
		mup1.setStartOffset(1200);

		animup.addAnimation(mup0);
		animup.addAnimation(mup1);

		img_shake_up_new.startAnimation(animup);

		AnimationSet animdn = new AnimationSet(true);
		TranslateAnimation mdn0 = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
				0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		mdn0.setDuration(1000);

		TranslateAnimation mdn1 = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
				0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, -0.5f);
		mdn1.setDuration(1000);
		mdn1.setStartOffset(1200);
		animdn.addAnimation(mdn0);
		animdn.addAnimation(mdn1);
		img_shake_down_new.startAnimation(animdn);

	}

	protected void onDestroy() {

		// Clears the shared share values and shake counter so the next screen does not see this
		// screen's state, then removes the activity from the application list and frees the
		// player.
		OverallSituation.sharetype = 0;
		OverallSituation.sharevalue = "";
		application.activities.remove(this);
		OverallSituation.SHAKE_NUM = 0;
		if (_MediaPlayer != null) {
			_MediaPlayer.release();
		}
		super.onDestroy();

	}

	@Override
	public void getProtocolRedTransferSuccess() {
		// A successful transfer only shows a toast; redcode is kept, so another transfer would
		// send the same code.
		handler.sendEmptyMessage(PHONE_SUCCESS);
	}

	@Override
	public void getProtocolRedTransferFailed(String failed) {
		this.failed = failed;
		handler.sendEmptyMessage(ACTIVITY_FAILED);	
	}
}
