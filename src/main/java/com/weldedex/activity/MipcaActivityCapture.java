/*
 * Decodes a QR code from an image the user picks. The pick button launches an image chooser, and
 * onActivityResult decodes the returned image, lowering the sampling each time memory runs out.
 * handleDecode then acts on the text, accepting only all-digit text. When the ACTIVITY_TYPE extra
 * marks the customer screen, the id is sent as a user-scan request whose success posts an EventBus
 * map and closes. Otherwise the id opens MeMzoneActivity.
 */
package com.weldedex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.android.pc.ioc.event.EventBus;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.weldedex.app.MyApplication;
import com.weldedex.protocol.ProtocolUserScan;
import com.weldedex.tools.ActivityAnim;
import com.weldedex.tools.Network;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.Tools;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 二维码识别：从相册选取二维码图片解码；内容为用户 id（见 MineQRCodeActivity）
 */
public class MipcaActivityCapture extends Activity implements ProtocolUserScan.ProtocolUserScanDelegate {

	static final int PICK_IMAGE = 1;
	private MyApplication application;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mipca_capture);
		application = (MyApplication) getApplication();
		application.activities.add(this);
		findViewById(R.id.btn_capture_pick).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE);
			}
		});
	}

	@Override
	protected void onDestroy() {
		application.activities.remove(this);
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null) {
			String result = null;
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// Starts at full size. Each OutOfMemoryError doubles the sample size, so the next try
			// keeps every second pixel in each direction: 1, then 2, then 4.
			opts.inSampleSize = 1;
			// Ends on a decode or on any other exception. It also ends if repeated doubling
			// overflows int past 2^30 into a negative value. Those last two cases leave result
			// null.
			while (opts.inSampleSize > 0) {
				Bitmap bitmap = null;
				InputStream in = null;
				try {
					in = getContentResolver().openInputStream(data.getData());
					bitmap = BitmapFactory.decodeStream(in, null, opts);
					in.close();
					in = null;
					// A stream that is not a readable image gives a null bitmap and ends the loop
					// with result null.
					result = bitmap == null ? null : decode(bitmap);
					break;
				} catch (OutOfMemoryError e) {
					if (bitmap != null) {
						bitmap.recycle();
					}
					if (in != null) {
						try {
							in.close();
						} catch (Exception ignored) {
						}
					}
					opts.inSampleSize *= 2;
				} catch (Exception e) {
					e.printStackTrace();
					break;
				}
			}
			// Runs after every finished pick, so a failed decode still reaches handleDecode and
			// shows the not-found message.
			handleDecode(result);
		}
	}

	/** 解码图中的二维码，没有则返回 null */
	public static String decode(Bitmap bitmap) {
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		// Copies every pixel as packed ARGB ints, which RGBLuminanceSource turns into the
		// luminance values the QR reader scans.
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		try {
			return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))))
					.getText();
		} catch (ReaderException e) {
			return null;
		}
	}

	/** 扫到用户 id：我的顾客页记为顾客（user.scan），其他进入其个人空间 */
	public void handleDecode(String result) {
		// matches needs the whole string to be digits, so "123" passes and "12a" does not.
		// Rejected text is shown to the user as it is.
		if (result == null || !result.matches("\\d+")) {
			Toast.makeText(this, result == null ? "未识别到二维码" : result, Toast.LENGTH_LONG).show();
			return;
		}
		if ("fromMyCustomerActivity".equals(getIntent().getStringExtra("ACTIVITY_TYPE"))) {
			if (!Tools.getConnectNetState((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE))) {
				Toast.makeText(this, OverallSituation.net_connect_tip, Toast.LENGTH_LONG).show();
				return;
			}
			ProtocolUserScan p = new ProtocolUserScan().setDelegate(this);
			p.setToId(result);
			new Network().send(p, 1);
			return;
		}
		startActivity(new Intent(this, MeMzoneActivity.class).putExtra("personId", result));
		// Finishes so that going back from the profile skips this capture screen.
		finish();
		ActivityAnim.animTO(this);
	}

	@Override
	public void getProtocolUserScanSuccess() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("fromMyCustomerActivity", true);
		EventBus.getDefault().post(map);
		Toast.makeText(this, "扫描成功", Toast.LENGTH_SHORT).show();
		finish();
	}

	@Override
	public void getProtocolUserScanFailed(String error) {
		Toast.makeText(this, error, Toast.LENGTH_LONG).show();
	}

	public void allBack(View v) {
		finish();
		ActivityAnim.animOUT(this);
	}
}
