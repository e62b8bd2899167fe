/*
 * Tests for the rush-buying screen against the backend, with the clock set to noon before each
 * test so the rush is running. open builds a fresh screen and waits for its rush rows; take clicks
 * one row's buy button and returns the toast that answers. user switches the signed-in user by
 * setting both places the app reads the id. The tests cover the list and countdown, buying and its
 * refusals, a list that has gone stale, and the reminder switch.
 */
package com.weldedex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.weldedex.TestSupport;
import com.weldedex.adapter.PanicBuyingAdapter;
import com.weldedex.model.UserInfo;
import com.weldedex.pulltorefresh.PullToRefreshListView;
import com.weldedex.tools.OverallSituation;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Rush buying: the list of the current rush with its countdown, taking part, the reminder. */
@RunWith(RobolectricTestRunner.class)
public class PanicBuyingActivityTest extends TestSupport {

	@Before
	public void setUp() {
		noon();
	}

	/** The rush runs 10:00–22:00; the screens read the time of day through Time.setToNow, on Robolectric's clock. */
	static void noon() {
		// Sets the clock to today at 12:00:00 local time, two hours after the rush starts and ten
		// hours before it ends.
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 12);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		SystemClock.setCurrentTimeMillis(c.getTimeInMillis());
	}

	/** Switches the signed-in user the way a login leaves it. */
	static void user(long id) {
		UserInfo.getInstance().userId = id;
		OverallSituation.USER_ID = id;
	}

	static PanicBuyingActivity open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PanicBuyingActivity.class);
		PanicBuyingActivity a = Robolectric.buildActivity(PanicBuyingActivity.class, intent).setup().get();
		// Waits until the rows come from the rush adapter, that is, until the first reply has been
		// shown.
		waitFor(() -> rows(a) instanceof PanicBuyingAdapter);
		return a;
	}

	static ListAdapter rows(PanicBuyingActivity a) {
		return rows((PullToRefreshListView) a.findViewById(R.id.list_panic_buying));
	}

	static View row(PanicBuyingActivity a, int i) {
		return rows(a).getView(i, null, ((PullToRefreshListView) a.findViewById(R.id.list_panic_buying)).getRefreshableView());
	}

	/** Clicks 抢购 on row i and waits for the toast that answers. */
	static String take(PanicBuyingActivity a, int i) {
		// Clearing the last toast first makes the wait below stop only at a toast raised by this
		// click.
		ShadowToast.reset();
		row(a, i).findViewById(R.id.tv_pb_panic_buying).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void listsTheRushAndTakesPart() {
		SignedIn.as("13800000001", "123456");
		PanicBuyingActivity a = open();
		assertEquals(3, rows(a).getCount());
		assertEquals("法式美甲", text(row(a, 0), R.id.tv_pb_prodname));
		assertEquals("剩余5个", text(row(a, 0), R.id.tv_surplusNum));
		assertEquals("10:00开始", text(a, R.id.tv_panic_starttime));
		assertEquals("22:00结束", text(a, R.id.tv_panic_endtime));
		String left = text(a, R.id.tv_panic_to_end);
		// From 12:00 to the 22:00 end is ten hours; if the clock ticks before the label is drawn,
		// it may read just under that.
		assertTrue(left, left.matches("10:00:00|09:59:\\d\\d"));

		assertEquals("抢购成功", take(a, 0));
		Intent pay = opened(a, Payment_Order_Activity.class);
		assertTrue(pay.getLongExtra("orderid", 0) > 0);

		PanicBuyingActivity again = open();
		assertEquals("剩余4个", text(row(again, 0), R.id.tv_surplusNum));
		assertEquals("您已经抢购过了", take(again, 0));
		assertEquals("已抢完了", take(again, 1));

		PullToRefreshListView list = (PullToRefreshListView) again.findViewById(R.id.list_panic_buying);
		list.getRefreshableView().performItemClick(null, 4, 0); // 第三项的详情：抢购价
		ProjectdetailActivity detail = next(again, ProjectdetailActivity.class);
		TextView price = (TextView) detail.findViewById(R.id.tv_preferentialPrice);
		waitFor(() -> "29".equals(price.getText().toString()));
		assertEquals("精致剪发", text(detail, R.id.tv_pd_shop));

		again.findViewById(R.id.tv_pani_select).performClick();
		popup().findViewById(R.id.rl_shop_spa).performClick();
		waitFor(() -> rows(again).getCount() == 0); // SPA 类没有抢购项
	}

	@Test
	public void aStaleListShowsTheStandInsMessage() {
		SignedIn.as("13800000001", "123456");
		PanicBuyingActivity mine = open();
		assertEquals("抢购成功", take(mine, 0));
		// Takes the payment screen's intent off the queue so it is not left for a later check.
		shadowOf(mine).getNextStartedActivity(); // 付款页
		// The same list, not reloaded, still offers row 0, so this refusal text is the one the
		// server sends.
		assertEquals("您已经抢过这个项目了", take(mine, 0));

		// User 2 buys the last unit of row 2 from its own screen while the first screen still
		// shows it as available.
		user(2); // 另一位用户抢走最后一件
		PanicBuyingActivity other = open();
		assertEquals("抢购成功", take(other, 2));
		shadowOf(other).getNextStartedActivity();
		user(1);
		assertEquals("这个项目已被抢光", take(mine, 2));
	}

	@Test
	public void reminderSwitchSetsThePushFlagAndTheRushTag() {
		// The push tags are static, so they are cleared before this test checks them.
		JPushInterface.tags.clear();
		SignedIn.as("13800000001", "123456");
		PanicBuyingActivity a = open();
		TextView reminder = (TextView) a.findViewById(R.id.tv_taskcenterstatus);
		waitFor(() -> "取消提醒".equals(reminder.getText().toString())); // 默认开着

		ShadowToast.reset();
		reminder.performClick();
		waitToast("已取消提醒");
		assertEquals("设置提醒", reminder.getText().toString());
		assertTrue(JPushInterface.stopped);
		// A newly opened screen also shows the switch off, so the choice outlives the screen that
		// made it.
		TextView reopened = (TextView) open().findViewById(R.id.tv_taskcenterstatus);
		waitFor(() -> "设置提醒".equals(reopened.getText().toString()));

		reminder.performClick();
		waitToast("已打开提醒");
		assertEquals("取消提醒", reminder.getText().toString());
		assertTrue(!JPushInterface.stopped && JPushInterface.tags.contains("RUSHFLAG"));
	}
}
