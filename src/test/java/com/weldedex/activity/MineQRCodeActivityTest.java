package com.weldedex.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.weldedex.TestSupport;
import com.weldedex.fragment.MineFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import backend.RouterServer;

/** My QR code: drawn from the user's id with zxing; its popup saves it or opens the scanner. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MineQRCodeActivityTest {

	private RouterServer server;

	@Before
	public void setUp() {
		server = TestSupport.startBackend();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void drawsTheUsersCodeAndOffersItsActions() {
		MainActivity main = SignedIn.mineTab("13800000001", "123456");
		MineFragment mine = (MineFragment) main.getSupportFragmentManager().findFragmentByTag("4");
		mine.getView().findViewById(R.id.img_mine_dimension).performClick();
		MineQRCodeActivity qr = SignedIn.next(main, MineQRCodeActivity.class);
		ImageView code = (ImageView) qr.findViewById(R.id.img_mine_qrcode_icon);
		assertEquals("1", MipcaActivityCapture.decode(((BitmapDrawable) code.getDrawable()).getBitmap()));

		qr.findViewById(R.id.img_mine_qrcode_pop).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.relative_mine_code_savephone).performClick();
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		qr.findViewById(R.id.img_mine_qrcode_pop).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.rel_sao).performClick();
		assertEquals(MipcaActivityCapture.class.getName(),
				shadowOf(qr).getNextStartedActivity().getComponent().getClassName());
	}
}
