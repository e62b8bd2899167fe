/*
 * Checks the wallet reached from the Mine tab and the coupon picker opened for a result from an
 * order's payment screen. In the wallet, the second coupon uses the two-icon layout. In the
 * payment test, the request for a result is replayed by hand: the picker is built from the
 * captured intent, a coupon row is clicked, and the picker's result code and intent are fed back
 * to the payment screen. The payment screen's coupon and paid-price texts are then read.
 */
package com.weldedex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.weldedex.TestSupport;
import com.weldedex.adapter.MineMoneyAdapter;
import com.weldedex.fragment.MineFragment;
import com.weldedex.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Wallet and coupons: the Mine tab's wallet, and the coupon picker of an order's payment. */
@RunWith(RobolectricTestRunner.class)
public class MineMoneyActivityTest extends TestSupport {

	@Test
	public void walletListsTheUsersCoupons() {
		MainActivity main = SignedIn.mineTab("13800000001", "123456");
		PullToRefreshListView list = wallet(main);
		ListAdapter rows = rows(list);
		// The signed-in user has two coupons.
		assertEquals(2, rows.getCount());
		View first = rows.getView(0, null, list.getRefreshableView());
		assertEquals("美甲代金券", text(first, R.id.tv_couponName));
		assertEquals("10", text(first, R.id.tv_couponPrice));
		// 综合券：美甲、美容两个品类，显示两个图标那一行
		View second = rows.getView(1, null, list.getRefreshableView());
		assertEquals(View.VISIBLE, second.findViewById(R.id.rl_money_s_two).getVisibility());
		assertEquals(View.GONE, second.findViewById(R.id.rl_money_s_one).getVisibility());
	}

	/** Mine tab → wallet; waits for the coupon rows. */
	public static PullToRefreshListView wallet(MainActivity main) {
		MineFragment mine = (MineFragment) main.getSupportFragmentManager().findFragmentByTag("4");
		mine.getView().findViewById(R.id.img_mine_money).performClick();
		MineMoneyActivity wallet = next(main, MineMoneyActivity.class);
		PullToRefreshListView list = (PullToRefreshListView) wallet.findViewById(R.id.list_mine_money);
		// Waits for the coupon adapter to replace whatever the list shows while loading.
		waitFor(() -> rows(list) instanceof MineMoneyAdapter);
		return list;
	}

	@Test
	public void paymentPicksACouponOfTheOrder() {
		SignedIn.as("13800000001", "123456");
		// Order 2 carries two of the project at a total of "136". The 10 coupon picked later
		// brings the paid price to 136 − 10 = 126.
		Intent pay = new Intent(RuntimeEnvironment.getApplication(), Payment_Order_Activity.class).putExtra("orderid", 2L)
				.putExtra("PRODNAME", "法式美甲").putExtra("BUyNUM", 2).putExtra("ALLPRICE", "136").putExtra("productId", "1");
		Payment_Order_Activity payment = Robolectric.buildActivity(Payment_Order_Activity.class, pay).setup().get();
		payment.findViewById(R.id.tv_pay_coupon).performClick();
		// Captures the payment screen's request for a result, so the same intent can start the
		// picker and the result can be routed back.
		ShadowActivity.IntentForResult request = shadowOf(payment).getNextStartedActivityForResult();
		MineMoneyActivity picker = Robolectric.buildActivity(MineMoneyActivity.class, request.intent).setup().get();
		PullToRefreshListView list = (PullToRefreshListView) picker.findViewById(R.id.list_mine_money);
		waitFor(() -> rows(list) instanceof MineMoneyAdapter);
		// The picker lists the same two coupons as the wallet.
		assertEquals(2, rows(list).getCount());

		ListView rows = list.getRefreshableView();
		rows.performItemClick(null, 1, 0); // 第一张券
		// Picking a coupon finishes the picker rather than opening anything else.
		assertTrue(picker.isFinishing());
		ShadowActivity picked = shadowOf(picker);
		assertEquals(Activity.RESULT_OK, picked.getResultCode());
		// Robolectric does not deliver the result by itself; receiveResult hands the picker's code
		// and intent to the payment screen's onActivityResult.
		shadowOf(payment).receiveResult(request.intent, picked.getResultCode(), picked.getResultIntent());
		assertEquals("优惠券：-10 元", text(payment, R.id.tv_pay_coupon));
		// 136 minus the 10 coupon gives 126.
		assertEquals("实付：126 元", text(payment, R.id.tv_pay_actprice));
	}
}
