/*
 * Pays the one unpaid order from the order tab's unpaid filter. A btn_pay_weixin click that does
 * not complete leaves the order unpaid. A coupon result worth 10 is then fed in by hand,
 * PaymentService is told the next payment succeeds, and btn_pay_alipay is pressed. That opens
 * order details and moves the order to the not-consumed filter. Finally the wallet is loaded and
 * must show two coupons.
 */
package com.weldedex.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.weldedex.TestSupport;
import com.weldedex.adapter.MineMoneyAdapter;
import com.weldedex.fragment.OrderFragmentTest;
import com.weldedex.pulltorefresh.PullToRefreshListView;
import com.weldedex.tools.OverallSituation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pay.PaymentService;

/** Paying an order from the order tab: unpaid answers leave it to pay, a paid one moves it on and uses the coupon. */
@RunWith(RobolectricTestRunner.class)
public class Payment_Order_ActivityTest extends TestSupport {

	@Before
	public void setUp() {
		OrderFragmentTest.signIn();
	}

	@Test
	public void unpaidStaysToPayPaidMovesToNotConsumed() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = OrderFragmentTest.openOrderTab(main, 3);
		main.findViewById(R.id.img_od_tab_notpay).performClick();
		// Waits for the unpaid filter to show exactly one row marked 未付款.
		waitFor(() -> list.getAdapter().getCount() == 1 && "未付款".equals(OrderFragmentTest.status(list, 0)));
		OrderFragmentTest.row(list, 0).findViewById(R.id.img_order_statusbg).performClick();
		Payment_Order_Activity pay = next(main, Payment_Order_Activity.class);
		// The total here has one decimal, 136.0.
		assertEquals("总价：136.0 元", text(pay, R.id.tv_pay_allprice));

		pay.findViewById(R.id.btn_pay_weixin).performClick();
		// Before setNextResult(true), the payment answer is 支付未完成 and the order stays in the
		// unpaid filter.
		waitToast("支付未完成");
		main.findViewById(R.id.img_od_tab_notpay).performClick();
		waitFor(() -> list.getAdapter().getCount() == 1 && "未付款".equals(OrderFragmentTest.status(list, 0)));

		// 选券：券页返回的结果
		pay.findViewById(R.id.tv_pay_coupon).performClick();
		Intent pick = shadowOf(pay).getNextStartedActivityForResult().intent;
		assertEquals(MineMoneyActivity.class.getName(), pick.getComponent().getClassName());
		// The coupon screen is not run; its result is built directly with the two extras the
		// payment screen reads.
		shadowOf(pay).receiveResult(pick, Activity.RESULT_OK,
				new Intent().putExtra("discountvalue", "10").putExtra("couponcode", "MJ0001"));
		// 136.0 minus the coupon's 10 gives 126.0.
		assertEquals("实付：126.0 元", text(pay, R.id.tv_pay_actprice));

		PaymentService.setNextResult(true);
		pay.findViewById(R.id.btn_pay_alipay).performClick();
		waitToast("支付成功");
		opened(pay, OrderDetailsActivity.class);
		OrderFragmentTest.waitRows(list, 0); // 订单页收到支付成功后刷新
		main.findViewById(R.id.img_od_tab_noncon).performClick();
		// The not-consumed filter now holds two rows, with the paid order at position 0.
		waitFor(() -> list.getAdapter().getCount() == 2 && "未消费".equals(OrderFragmentTest.status(list, 0)));

		// 用过的券不在钱包里
		OverallSituation.MINE_MONEY_MARK = 0;
		MineMoneyActivity wallet = Robolectric.buildActivity(MineMoneyActivity.class).setup().get();
		ListView coupons = ((PullToRefreshListView) wallet.findViewById(R.id.list_mine_money)).getRefreshableView();
		// Waits for two coupons, listed through a MineMoneyAdapter.
		waitFor(() -> coupons.getAdapter() != null && coupons.getAdapter().getCount() == 2
				&& rows(coupons) instanceof MineMoneyAdapter);
	}
}
