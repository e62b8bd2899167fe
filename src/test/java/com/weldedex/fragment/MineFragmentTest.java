/*
 * Signs in through SignedIn.mineTab and reads the mine fragment's view to check the user's name,
 * counts and unread dot. opens taps one entry at a time and checks, through opened on
 * MainActivity, which screen it started. It returns that Intent so the extras can be checked.
 */
package com.weldedex.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;

import com.weldedex.TestSupport;
import com.weldedex.activity.MainActivity;
import com.weldedex.activity.MeAttentionActivity;
import com.weldedex.activity.MeMzoneActivity;
import com.weldedex.activity.MineCollectionActivity;
import com.weldedex.activity.MineFansActivity;
import com.weldedex.activity.MineMoneyActivity;
import com.weldedex.activity.MineQRCodeActivity;
import com.weldedex.activity.MineTaskActivity;
import com.weldedex.activity.PersonalActivity;
import com.weldedex.activity.R;
import com.weldedex.activity.ServiceCenterActivity;
import com.weldedex.activity.SettingActivity;
import com.weldedex.activity.SignedIn;
import com.weldedex.activity.TaskCenterActivity;
import com.weldedex.activity.WaitCommentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Mine tab: asks a signed-out user to sign in, then shows the user with counts and opens its entries. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest extends TestSupport {

	@Test
	public void showsTheUserAndOpensEachEntry() {
		MainActivity main = SignedIn.mineTab("13800000001", "123456"); // 未登录时先打开 LoginActivity
		// The mine fragment is found by its tag "4".
		View mine = main.getSupportFragmentManager().findFragmentByTag("4").getView();
		assertEquals("小美", text(mine, R.id.tv_mine_userName));
		// Only the 粉丝 prefix is awaited, so any fans count passes.
		waitFor(() -> text(mine, R.id.tv_mine_fansnum).startsWith("粉丝 "));
		assertEquals("关注 0", text(mine, R.id.tv_mine_followerNum));
		// 钱包里有没看过的券：小红点
		waitFor(() -> mine.findViewById(R.id.img_unread_count_bg).getVisibility() == View.VISIBLE);

		// Each check reads the next started activity, so every entry is tapped and checked before
		// the next one.
		opens(main, mine, R.id.img_mine_money, MineMoneyActivity.class);
		opens(main, mine, R.id.img_mine_dimension, MineQRCodeActivity.class);
		// Collect and read open the same screen, told apart by the mark extra.
		assertEquals("collection", opens(main, mine, R.id.img_mine_collect, MineCollectionActivity.class).getStringExtra("mark"));
		assertEquals("toRead", opens(main, mine, R.id.img_mine_read, MineCollectionActivity.class).getStringExtra("mark"));
		// Fans, follows and the avatar all carry the signed-in user's id, 1, but under different
		// extra names.
		assertEquals("1", opens(main, mine, R.id.rl_mine_fansnum, MineFansActivity.class).getStringExtra("userId"));
		assertEquals("1", opens(main, mine, R.id.rl_mine_follower, MeAttentionActivity.class).getStringExtra("userId"));
		assertEquals("1", opens(main, mine, R.id.img_user_head, MeMzoneActivity.class).getStringExtra("personId"));
		// Only the presence of userImage is checked, not its value.
		assertNotNull(opens(main, mine, R.id.img_mine_detailed, PersonalActivity.class).getStringExtra("userImage"));
		opens(main, mine, R.id.img_mine_order, WaitCommentActivity.class);
		opens(main, mine, R.id.img_mine_seting, SettingActivity.class);
		opens(main, mine, R.id.mine_comments, MineTaskActivity.class);
		opens(main, mine, R.id.img_mine_comments, TaskCenterActivity.class);
		opens(main, mine, R.id.mine_server, ServiceCenterActivity.class);
	}

	private static Intent opens(MainActivity main, View mine, int entry, Class<?> screen) {
		mine.findViewById(entry).performClick();
		return opened(main, screen);
	}
}
