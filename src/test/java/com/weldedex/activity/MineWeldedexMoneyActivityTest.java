/*
 * Builds the points screen directly, opens its sign-in popup and signs in once. It checks that a
 * refreshed popup shows the new balance and that signing in again, from either popup, only toasts
 * that it was already done. The controller is kept in a field so tearDown can destroy the screen
 * after each test. popup waits for a showing SignInPopup other than the one passed in, which tells
 * the refreshed popup apart from the first. A second test checks where the screen's two links
 * lead.
 */
package com.weldedex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.weldedex.TestSupport;
import com.weldedex.popupwindow.SignInPopup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** Daily sign-in: the points screen (nothing in the app links to it) and its SignInPopup. */
@RunWith(RobolectricTestRunner.class)
public class MineWeldedexMoneyActivityTest extends TestSupport {

	/**
	 * Set by open; both tests call open, so it is not null when tearDown runs.
	 */
	private ActivityController<MineWeldedexMoneyActivity> screen;

	@Before
	public void setUp() {
		// 签到成功会放一段提示音
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
	}

	@After
	public void tearDown() {
		screen.destroy(); // 取消它在 EventBus 的订阅
	}

	@Test
	public void signsInOnceADay() {
		SignedIn.as("13800000001", "123456");
		MineWeldedexMoneyActivity screen = open();
		screen.findViewById(R.id.sign_in).performClick();
		// null accepts any showing SignInPopup.
		PopupWindow first = popup(null);
		assertEquals("小美", text(first, R.id.user_sign_nick));
		// The day 1 reward is "+5" and the day 7 reward is "+35".
		assertEquals("+5", text(first, R.id.tv_point_1));
		assertEquals("+35", text(first, R.id.tv_point_7));
		assertEquals("0美币", text(first, R.id.user_sign_point));

		first.getContentView().findViewById(R.id.btn_haveSign).performClick();
		// 签到成功：飘花、+5 美币，页面重取 sign.enter 弹出已签到的新窗口
		PopupWindow second = popup(first);
		// The old popup keeps showing the gained amount and the first-day marker after signing in.
		assertEquals("5美币", text(first, R.id.tv_sign_amin));
		assertEquals(View.VISIBLE, first.getContentView().findViewById(R.id.tv_day_1).getVisibility());
		// The balance went from 0 to 5 after the first sign-in.
		assertEquals("5美币", text(second, R.id.user_sign_point));
		second.getContentView().findViewById(R.id.btn_haveSign).performClick();
		assertEquals("您已签到过了", ShadowToast.getTextOfLatestToast());

		// 旧窗口也已签到：不再发请求
		ShadowToast.reset();
		first.getContentView().findViewById(R.id.btn_haveSign).performClick();
		assertEquals("您已签到过了", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void linksOpenReviewsAndProjects() {
		MineWeldedexMoneyActivity screen = open();
		// This test does not sign in.
		screen.findViewById(R.id.to_topic).performClick();
		opened(screen, WaitCommentActivity.class);
		screen.findViewById(R.id.to_topic_).performClick();
		Intent project = opened(screen, ProjectandShopActivity.class);
		// The project link opens with this plate extra.
		assertEquals("美甲", project.getStringExtra("MEISOSO_PLATE"));
	}

	private MineWeldedexMoneyActivity open() {
		// setup runs create, start and resume, so the views are ready for clicks.
		screen = Robolectric.buildActivity(MineWeldedexMoneyActivity.class).setup();
		return screen.get();
	}

	/** Waits for a SignInPopup other than {@code old} to show. */
	private static PopupWindow popup(PopupWindow old) {
		waitFor(() -> {
			PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			// The popup must also be showing, so a dismissed window does not count.
			return p instanceof SignInPopup && p != old && p.isShowing();
		});
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Reads the latest window again after the wait and asserts that it really is a new one.
		assertNotSame(old, p);
		return p;
	}

	private static String text(PopupWindow p, int id) {
		return text(p.getContentView(), id);
	}
}
