/*
 * Feeds a QR code image to the scanner through its gallery pick instead of the camera. pick clicks
 * the pick button, checks that a GET_CONTENT request was started, registers the PNG bytes under a
 * content URI, and returns that URI as the result. From the home tab, a scan of the user's own
 * code opens that person's zone. From the customers screen, a code made for id 2 adds that user,
 * and the list goes from its hint to one row. NATIVE graphics mode gives the bitmaps real pixels
 * for encoding and decoding.
 */
package com.weldedex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.ListView;

import com.weldedex.TestSupport;
import com.weldedex.adapter.HintAdapter;
import com.weldedex.adapter.MyCustomerAdapter;
import com.weldedex.pulltorefresh.PullToRefreshListView;
import com.weldedex.zxing.endoding.EncodingHandler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/** Scanning a user's QR code picked from the gallery: from the home tab and from my customers. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MipcaActivityCaptureTest extends TestSupport {

	@Test
	public void myCodeScannedFromHomeOpensMyZone() {
		MainActivity main = SignedIn.started(1);
		// The code is taken from the screen that draws it, so the scan sees exactly that bitmap.
		MineQRCodeActivity mine = Robolectric.buildActivity(MineQRCodeActivity.class).setup().get();
		Bitmap code = ((BitmapDrawable) ((ImageView) mine.findViewById(R.id.img_mine_qrcode_icon)).getDrawable()).getBitmap();

		main.findViewById(R.id.img_QR_code).performClick();
		MipcaActivityCapture scan = next(main, MipcaActivityCapture.class);
		pick(scan, code);
		Intent zone = opened(scan, MeMzoneActivity.class);
		// The zone opens for the signed-in user's id, 1.
		assertEquals("1", zone.getStringExtra("personId"));
		assertTrue(scan.isFinishing());
	}

	@Test
	public void codeScannedFromMyCustomersAddsTheCustomer() throws Exception {
		SignedIn.started(1);
		MyCustomerActivity customers = Robolectric.buildActivity(MyCustomerActivity.class).setup().get();
		ListView list = ((PullToRefreshListView) customers.findViewById(R.id.list_my_customer)).getRefreshableView();
		// Waits for the hint adapter: the user starts with no customers.
		waitFor(() -> rows(list) instanceof HintAdapter);

		customers.findViewById(R.id.img_QR_code).performClick();
		MipcaActivityCapture scan = next(customers, MipcaActivityCapture.class);
		// A 350-pixel code holding id 2, made with the app's own encoder.
		pick(scan, EncodingHandler.createQRCode("2", 350));
		waitToast("扫描成功");
		assertTrue(scan.isFinishing());
		// 列表刷新：原先没有顾客，现在是阿杰
		waitFor(() -> rows(list) instanceof MyCustomerAdapter);
		// Exactly one customer after the scan.
		assertEquals(1, rows(list).getCount());
		assertEquals("阿杰", text(rows(list).getView(0, null, list), R.id.tv_customer_name));
	}

	/** 在相册选取界面选中这张图 */
	private static void pick(MipcaActivityCapture scan, Bitmap code) {
		scan.findViewById(R.id.btn_capture_pick).performClick();
		ShadowActivity.IntentForResult picker = shadowOf(scan).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value of 100 has no effect and the scanner gets the
		// exact pixels.
		code.compress(Bitmap.CompressFormat.PNG, 100, png);
		// The URI only keys the registered stream below; nothing has to exist behind it.
		Uri image = Uri.parse("content://media/external/images/media/1");
		// The scanner reads the picked image through its content resolver, which now returns these
		// bytes for that URI.
		shadowOf(scan.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(png.toByteArray()));
		// Delivers the pick result, with the URI as data, to the scanner's onActivityResult.
		shadowOf(scan).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(image));
	}
}
