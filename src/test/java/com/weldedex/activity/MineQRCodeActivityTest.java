/*
 * Opens the user's QR code from the Mine tab and decodes the drawn bitmap with the scanner
 * screen's decoder, checking that it carries the user's id. It then uses the screen's popup once
 * to save the code and once to open the scanner. NATIVE graphics mode gives bitmaps real pixels,
 * which decoding needs.
 */
package com.weldedex.activity;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.weldedex.TestSupport;
import com.weldedex.fragment.MineFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** My QR code: drawn from the user's id with zxing; its popup saves it or opens the scanner. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MineQRCodeActivityTest extends TestSupport {

	@Test
	public void drawsTheUsersCodeAndOffersItsActions() {
		MainActivity main = SignedIn.mineTab("13800000001", "123456");
		MineFragment mine = (MineFragment) main.getSupportFragmentManager().findFragmentByTag("4");
		mine.getView().findViewById(R.id.img_mine_dimension).performClick();
		MineQRCodeActivity qr = next(main, MineQRCodeActivity.class);
		ImageView code = (ImageView) qr.findViewById(R.id.img_mine_qrcode_icon);
		// The signed-in user's id is 1, so the code must decode to "1".
		assertEquals("1", MipcaActivityCapture.decode(((BitmapDrawable) code.getDrawable()).getBitmap()));

		qr.findViewById(R.id.img_mine_qrcode_pop).performClick();
		// popup() returns the content view of the latest popup window, which must be showing.
		popup().findViewById(R.id.relative_mine_code_savephone).performClick();
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		// The popup is opened again for the second action.
		qr.findViewById(R.id.img_mine_qrcode_pop).performClick();
		popup().findViewById(R.id.rel_sao).performClick();
		// opened asserts that the next started activity is the scanner.
		opened(qr, MipcaActivityCapture.class);
	}
}
