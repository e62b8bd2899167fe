/*
 * Opens order details through the order tab and checks a paid order's fields and use codes. It
 * also checks the reload after an EventBus comment notice, sharing to QQ, and the unpaid order's
 * pay button. open(row) builds a fresh MainActivity, clicks that row of the order tab and waits
 * until the order number is filled, which marks the details as loaded. OrderComplaintActivityTest
 * also calls open.
 */
package com.weldedex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.pc.ioc.event.EventBus;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.weldedex.TestSupport;
import com.weldedex.fragment.OrderFragmentTest;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Order details from the order tab: a paid order with its use codes, an unpaid one that goes to pay. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailsActivityTest extends TestSupport {

	@Before
	public void setUp() {
		OrderFragmentTest.signIn();
	}

	/** Opens the details of the order in the given row of the order tab (rows: 0 paid, 1 unpaid, 2 to review). */
	public static OrderDetailsActivity open(int row) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = OrderFragmentTest.openOrderTab(main, 3);
		// The clicked position is the row index itself and the id is 0.
		list.performItemClick(OrderFragmentTest.row(list, row), row, 0);
		OrderDetailsActivity details = next(main, OrderDetailsActivity.class);
		// The order number stays empty until the asynchronous load fills it.
		waitFor(() -> !text(details, R.id.tv_od_number).isEmpty());
		return details;
	}

	@Test
	public void showsCodesOfAPaidOrderAndPaysAnUnpaidOne() {
		OrderDetailsActivity paid = open(0);
		assertEquals("3", text(paid, R.id.tv_od_number));
		assertEquals("精致剪发", text(paid, R.id.tv_od_projname));
		assertEquals("116 元", text(paid, R.id.tv_od_totalprice));
		assertEquals("0592-7654321", text(paid, R.id.tv_od_phone));
		assertEquals("申请退款", text(paid, R.id.button1));
		LinearLayout codes = (LinearLayout) paid.findViewById(R.id.lin_xiaofei);
		assertEquals(2, codes.getChildCount());
		// Child 1's code text is printed in groups of four digits, each followed by a space.
		assertEquals("8000 0003 0002 ", text(codes.getChildAt(1), R.id.tv_xiaofeima));
		((TextView) paid.findViewById(R.id.tv_od_number)).setText("");
		EventBus.getDefault().post(Collections.singletonMap("iscommented", (Object) true)); // 评价后重取订单
		waitFor(() -> !text(paid, R.id.tv_od_number).isEmpty());
		// Asserting two children again would catch codes being added on top of the old ones by the
		// reload.
		assertEquals(2, codes.getChildCount());

		paid.findViewById(R.id.img_share_order).performClick(); // 分享订单里的项目
		popup().findViewById(R.id.um_share_qq).performClick();
		waitToast("分享成功");
		// The service is fetched by the same descriptor key and exposes lastShared and
		// shareContent for checking.
		UMSocialService um = UMServiceFactory.getUMSocialService("com.umeng.share");
		assertEquals(SHARE_MEDIA.QQ, um.lastShared);
		// The content is passed as the failure message. It must start with the project name and
		// carry sharetype=1 and sharevalue=3.
		assertTrue(um.shareContent, um.shareContent.startsWith("精致剪发 ") && um.shareContent.contains("sharetype=1&sharevalue=3&"));

		OrderDetailsActivity unpaid = open(1);
		assertEquals("立刻付款", text(unpaid, R.id.bt_refers));
		unpaid.findViewById(R.id.bt_refers).performClick();
		Intent pay = opened(unpaid, Payment_Order_Activity.class);
		// The order id travels as a long and the total as the string "136".
		assertEquals(2L, pay.getLongExtra("orderid", 0));
		assertEquals("136", pay.getStringExtra("ALLPRICE"));
	}
}
