/*
 * The test opens MainActivity's plus menu and clicks one entry at a time through opens(), which
 * checks that the popup is a PlusPoPup, that it closes after the click, and which screen was
 * started. Entries are tried first on a signed-out MainActivity and then on one returned by
 * SignedIn.started(1). The same entry can lead to different screens depending on sign-in. Finally
 * it checks that the back key sends the task to the background.
 */
package com.weldedex.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.PopupWindow;

import com.weldedex.TestSupport;
import com.weldedex.activity.FriendsDynamicActivity;
import com.weldedex.activity.LoginActivity;
import com.weldedex.activity.MainActivity;
import com.weldedex.activity.MeCollectionActivity;
import com.weldedex.activity.MipcaActivityCapture;
import com.weldedex.activity.NearbyFriendsActivity;
import com.weldedex.activity.NewbiePlusActivity;
import com.weldedex.activity.R;
import com.weldedex.activity.ShopAroundActivity;
import com.weldedex.activity.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The main screen's plus menu and its back key. */
@RunWith(RobolectricTestRunner.class)
public class PlusPoPupTest extends TestSupport {

	/**
	 * This is reassigned when the signed-in activity replaces the signed-out one, and opens()
	 * always clicks on whichever instance is current.
	 */
	private MainActivity main;

	@Test
	public void plusMenuOpensItsEntriesAndBackLeavesTheApp() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// 未登录：除附近商铺外都去登录
		opens(R.id.um_share_copy, ShopAroundActivity.class);
		// The same um_share_qq entry later opens MipcaActivityCapture, so this assertion covers
		// the signed-out redirect.
		opens(R.id.um_share_qq, LoginActivity.class);

		main = SignedIn.started(1);
		opens(R.id.um_share_friends, NearbyFriendsActivity.class);
		// The dynamics screen receives the signed-in id as the String extra userId, here "1".
		assertEquals("1", opens(R.id.um_share_msg, FriendsDynamicActivity.class).getStringExtra("userId"));
		opens(R.id.um_share_qq, MipcaActivityCapture.class);
		opens(R.id.um_share_weixin, NewbiePlusActivity.class);
		opens(R.id.um_share_sina, MeCollectionActivity.class);

		// 返回键：应用退到后台
		assertFalse(shadowOf(main).isTaskMovedToBack());
		// Back on the main screen moves the task to the background, so isTaskMovedToBack flips
		// from false to true.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(shadowOf(main).isTaskMovedToBack());
	}

	/** 点 + 打开菜单，点一项：打开该界面，菜单随即关闭 */
	private Intent opens(int entry, Class<?> screen) {
		main.findViewById(R.id.img_plus).performClick();
		// Each call reads the newest popup, so the menu checked is the one this click just opened.
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(menu instanceof PlusPoPup && menu.isShowing());
		menu.getContentView().findViewById(entry).performClick();
		// The menu must be dismissed by the entry click itself, before the started Intent is
		// checked.
		assertFalse(menu.isShowing());
		return opened(main, screen);
	}
}
