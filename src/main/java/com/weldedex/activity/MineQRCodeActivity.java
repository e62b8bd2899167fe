/*
 * Shows the current user's profile card with a QR code image, avatar, nickname, description,
 * counts and a user-type badge, all read from the shared UserInfo instance when initUI runs from
 * onCreate. The QR image is either generated locally from the user id or loaded by the image
 * loader from a stored path or URL. Tapping the popup icon opens PopupMineREcode, which reports
 * the chosen option back through getSavePhoneMessage. The save option captures whatever the QR
 * view is drawing and writes it to external storage and the system gallery. The activity adds
 * itself to the application's activity list on create and removes itself on destroy.
 */
package com.weldedex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.weldedex.app.MyApplication;
import com.weldedex.model.UserInfo;
import com.weldedex.tools.ActivityAnim;
import com.weldedex.tools.ImageLoderTools;
import com.weldedex.tools.OverallSituation;
import com.weldedex.views.PopupMineREcode;
import com.weldedex.zxing.endoding.EncodingHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class MineQRCodeActivity extends Activity implements View.OnClickListener, PopupMineREcode.PopupSendSavePhoneMessage {

	TextView tv_levels;
	int h;
	private UserInfo userInfo;
	private MyApplication application;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	/**
	 * Set only by getMineCode, so it stays null when the QR image is loaded from a URL; it is
	 * handed as-is to the popup.
	 */
	private Bitmap qrCode;
	private ImageView img_mine_qrcode_icon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_qrcode);
		application = (MyApplication) getApplication();
		// Paired with the removal in onDestroy, so the application list holds this screen only
		// while it is alive.
		application.activities.add(this);
		userInfo = UserInfo.getInstance();
		imageLoader = ImageLoader.getInstance();
		options = ImageLoderTools.getNormalImageOptions();
		initUI();

	}

	@Override
	protected void onDestroy() {
		application.activities.remove(this);
		super.onDestroy();
	}

	/**
	 * 获取二维码
	 */
	private void getMineCode() {
		try {
			// Encodes the user id as text into a 350-pixel QR bitmap; on a WriterException the
			// stack trace is printed and the image view keeps whatever it showed before.
			qrCode = EncodingHandler.createQRCode(UserInfo.getInstance().userId + "", 350);
			img_mine_qrcode_icon.setImageBitmap(qrCode);
		} catch (WriterException e) {
			e.printStackTrace();
		}
	}

	private void initUI() {
		RelativeLayout rl_user_head_ = (RelativeLayout) findViewById(R.id.rl_user_head_);
		ViewGroup.LayoutParams params = rl_user_head_.getLayoutParams();
		// Makes the header a square of half the screen width minus the status bar height, e.g. a
		// 1080-pixel width with a 60-pixel status bar gives 480 by 480.
		params.height = OverallSituation.SCREENWIDTH / 2 - OverallSituation.STATUS_HEIGHT;
		params.width = OverallSituation.SCREENWIDTH / 2 - OverallSituation.STATUS_HEIGHT;
		rl_user_head_.setLayoutParams(params);

		tv_levels = (TextView) findViewById(R.id.tv_levels);
		ImageView img_mine_qrcode_pop = (ImageView) findViewById(R.id.img_mine_qrcode_pop);
		img_mine_qrcode_icon = (ImageView) findViewById(R.id.img_mine_qrcode_icon);
		// Chooses the QR source: an empty twoImageUrl means generate locally, a value containing
		// "http" is used as a full URL, and anything else is treated as a path appended to
		// OverallSituation.user_head_url.
		if (userInfo.twoImageUrl.length() == 0) {
			getMineCode();
		} else if (userInfo.twoImageUrl.contains("http")) {
			imageLoader.displayImage(userInfo.twoImageUrl, img_mine_qrcode_icon, options);
		} else {
			imageLoader.displayImage(OverallSituation.user_head_url + userInfo.twoImageUrl, img_mine_qrcode_icon, options);
		}

		ImageView img_mine_qrcode = (ImageView) findViewById(R.id.img_mine_qrcode);
		// The avatar follows the same URL rule as the QR image, but it has no empty-value branch,
		// so an empty userIconUrl still goes to the loader as the bare base URL.
		if (userInfo.userIconUrl.contains("http")) {
			imageLoader.displayImage(userInfo.userIconUrl, img_mine_qrcode, options);
		} else {
			imageLoader.displayImage(OverallSituation.user_head_url + userInfo.userIconUrl, img_mine_qrcode, options);
		}
		ImageView cirl_udertype = (ImageView) findViewById(R.id.cirl_udertype);
		TextView tv_mine_qrcode_name = (TextView) findViewById(R.id.tv_mine_qrcode_name);
		tv_mine_qrcode_name.setText(userInfo.nickname);
		TextView tv_manifesto = (TextView) findViewById(R.id.tv_manifesto);
		tv_manifesto.setText(userInfo.descrs);
		TextView tv_topics = (TextView) findViewById(R.id.tv_topics);
		tv_topics.setText(userInfo.topicNum);
		TextView tv_fanes = (TextView) findViewById(R.id.tv_fanes);
		tv_fanes.setText(userInfo.fansNum);
		img_mine_qrcode_pop.setOnClickListener(this);
		// Types 10 through 14 each select a badge drawable; types 0 and 1 and any other value
		// leave the badge view with its layout default.
		if (userInfo.userType != 0 && userInfo.userType != 1) {

			if (userInfo.userType == 10) {
				cirl_udertype.setImageResource(R.drawable.zone_mft);
			} else if (userInfo.userType == 11) {
				cirl_udertype.setImageResource(R.drawable.zone_mj);
			} else if (userInfo.userType == 12) {
				cirl_udertype.setImageResource(R.drawable.zone_czt);
			} else if (userInfo.userType == 13) {
				cirl_udertype.setImageResource(R.drawable.zone_mlt);
			} else if (userInfo.userType == 14) {
				cirl_udertype.setImageResource(R.drawable.zone_mlcounselor);
			} else if (userInfo.userType == 0 || userInfo.userType == 1) {

			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_mine_qrcode_pop:
			// The popup receives the current qrCode field and this activity as its callback, so
			// the chosen option comes back to getSavePhoneMessage.
			PopupMineREcode mpopupMineREcode = new PopupMineREcode(
			        MineQRCodeActivity.this, qrCode).setSavePhoneMessage(this);
			// Anchored to the root mine_recode view and shown at the bottom of the window with no
			// offset.
			mpopupMineREcode.showAtLocation((View) findViewById(R.id.mine_recode),
					Gravity.BOTTOM, 0, 0);
			break;

		default:
			break;
		}
	}

	@Override
	public void getSavePhoneMessage(String savePhone) {
		// Only the option whose label equals this literal triggers saving; any other option string
		// does nothing here.
		if ("保存到手机".equals(savePhone)) {
			// The drawing cache captures what the QR view is rendering, so saving works whether
			// the image was generated or loaded from a URL; the cache is disabled again afterwards
			// to release the captured bitmap.
			if (!img_mine_qrcode_icon.isDrawingCacheEnabled()) {
				img_mine_qrcode_icon.setDrawingCacheEnabled(true);
			}
			Bitmap bitmap = img_mine_qrcode_icon.getDrawingCache();
			// Passes the application context rather than the activity to the static save routine.
			saveImageToGallery(application, bitmap);
			img_mine_qrcode_icon.setDrawingCacheEnabled(false);
		}
	}

	/**
	 * 保存图片到手机相册
	 * @param context
	 * @param bmp
	 */
	public static void saveImageToGallery(Context context, Bitmap bmp) {
		// 首先保存图片
		File appDir = new File(Environment.getExternalStorageDirectory(), "Weldedex");
		// mkdir creates only this one directory level; if the file then cannot be opened, the
		// FileNotFoundException below is caught and printed.
		if (!appDir.exists()) {
			appDir.mkdir();
		}
		// The name is the current time in milliseconds, so a value of 12345 yields 12345.jpg, and
		// saves land in distinct files unless two fall in the same millisecond.
		String fileName = System.currentTimeMillis() + ".jpg";
		File file = new File(appDir, fileName);
		try {
			FileOutputStream fos = new FileOutputStream(file);
			// JPEG at quality 100, the top of the 0 to 100 scale.
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// 其次把文件插入到系统图库
		try {
			// Copies the saved file into the system media store under the same name; this runs
			// even when the write above failed, and the resulting FileNotFoundException is caught
			// and printed.
			MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		// 最后通知图库更新
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath())));
	}

	/**
	 * 保存bitmap到手机中
	 * @param bitmap
	 */
	public static void saveImage(Bitmap bitmap) {
		File appDir = new File(Environment.getExternalStorageDirectory(), "Boohee");
		if (!appDir.exists()) {
			appDir.mkdir();
		}
		String fileName = System.currentTimeMillis() + ".jpg";
		File file = new File(appDir, fileName);
		try {
			FileOutputStream fos = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void saveQrCodePicture(Bitmap bitmap) {
		File qrCode = new File(Environment.getExternalStorageDirectory(),
		        "Msosoqcode.png");
		if (qrCode.exists()) {
			qrCode.delete();
		}
		try {
			qrCode.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(qrCode);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
		if (bitmap != null) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
			try {
				fOut.flush();
				fOut.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Back handler bound from the layout; it finishes with the shared exit animation, the same as
	 * the back key.
	 */
	public void allBack(View v) {
		finish();
		ActivityAnim.animOUT(this);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Only the back key is consumed, finishing with the exit animation; every other key
		// returns false without reaching super.onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			ActivityAnim.animOUT(this);
			result = true;

		}
		return result;
	}

}
