/*
 * Tests the complaint screen reached from order details. complain builds the screen from a given
 * intent, checks radio2, fills a phone number and a description, and presses submit. A successful
 * submit finishes the screen. A second complaint on the same order gets a toast and leaves the
 * screen open, and an empty description is refused. setUp signs in through OrderFragmentTest
 * before each test.
 */
package com.weldedex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

import com.weldedex.TestSupport;
import com.weldedex.fragment.OrderFragmentTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Complaining about an order from its details (order.against); one complaint per order, an empty one is refused. */
@RunWith(RobolectricTestRunner.class)
public class OrderComplaintActivityTest extends TestSupport {

	@Before
	public void setUp() {
		OrderFragmentTest.signIn();
	}

	private static OrderComplaintActivity complain(Intent intent, String memo) {
		OrderComplaintActivity a = Robolectric.buildActivity(OrderComplaintActivity.class, intent).setup().get();
		((RadioButton) a.findViewById(R.id.radio2)).setChecked(true);
		((EditText) a.findViewById(R.id.et_memo)).setText("13800000001");
		((EditText) a.findViewById(R.id.et_beizhu)).setText(memo);
		a.findViewById(R.id.bt_reteroc).performClick();
		return a;
	}

	@Test
	public void complainsOnceAboutAnOrderToReview() {
		// Row 2 of the order tab is the order to review, whose first button reads 投诉.
		OrderDetailsActivity details = OrderDetailsActivityTest.open(2);
		assertEquals("投诉", text(details, R.id.button1));
		details.findViewById(R.id.button1).performClick();
		Intent intent = opened(details, OrderComplaintActivity.class);
		// Both complaints below reuse this intent, so they carry the same orderId "1".
		assertEquals("1", intent.getStringExtra("orderId"));

		OrderComplaintActivity first = complain(intent, "服务态度差");
		waitFor(first::isFinishing);
		assertEquals("投诉提交成功", ShadowToast.getTextOfLatestToast());
		// The repeat answer arrives asynchronously, so it is waited for as a toast rather than
		// read at once.
		OrderComplaintActivity again = complain(intent, "还是不满意");
		waitToast("您已投诉过");
		assertFalse(again.isFinishing());
	}

	@Test
	public void refusesAnEmptyComplaint() {
		// The description is blank while the phone is filled; the toast is read right after the
		// click with no wait.
		OrderComplaintActivity a = complain(new Intent().putExtra("orderId", "1"), "");
		assertEquals("请输入问题描述和正确的手机号码", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
	}
}
