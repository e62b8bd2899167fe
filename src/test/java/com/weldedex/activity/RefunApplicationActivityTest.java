/*
 * Tests asking for a refund from a paid order's details, with each test signed in first. It opens
 * the first order's details and follows the refund button to RefunApplicationActivity. There it
 * checks the amounts, refuses a submission without a reason, then submits and expects the success
 * screen and the order shown as refunding.
 */
package com.weldedex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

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

/** Asking a refund from the details of a paid order: refund.order, refund.commit, then the order is refunding. */
@RunWith(RobolectricTestRunner.class)
public class RefunApplicationActivityTest extends TestSupport {

	@Before
	public void setUp() {
		OrderFragmentTest.signIn();
	}

	@Test
	public void refundsOneOfTwoAndTheOrderIsRefunding() {
		OrderDetailsActivity details = OrderDetailsActivityTest.open(0);
		details.findViewById(R.id.button1).performClick();
		// The refund button starts its screen only after a reply, so the started intent is
		// awaited.
		waitFor(() -> shadowOf(details).peekNextStartedActivity() != null);
		Intent intent = opened(details, RefunApplicationActivity.class);

		RefunApplicationActivity refund = Robolectric.buildActivity(RefunApplicationActivity.class, intent).setup().get();
		waitFor(() -> !text(refund, R.id.tv_allmoney).isEmpty());
		// Two items total 116; reducing the count to 1 gives 116 / 2 = 58, shown as "58.0".
		assertEquals("116", text(refund, R.id.tv_allmoney));
		assertEquals("2", text(refund, R.id.et_buy_num));
		refund.findViewById(R.id.img_reduce_num).performClick();
		assertEquals("58.0", text(refund, R.id.tv_amt));
		// Without a reason chosen the screen shows a toast and stays open.
		refund.findViewById(R.id.rel_refer_to).performClick(); // 没选原因
		assertEquals("请选择原因及输入相应数量和备注", ShadowToast.getTextOfLatestToast());
		assertFalse(refund.isFinishing());
		((RadioButton) refund.findViewById(R.id.radio3)).setChecked(true);
		((EditText) refund.findViewById(R.id.et_memo)).setText("时间不合适");
		refund.findViewById(R.id.rel_refer_to).performClick();

		waitFor(refund::isFinishing);
		opened(refund, RefunApplicitionSuccessActivity.class);
		// The still-open details screen must switch its button to "退款中" once the refund is
		// committed.
		waitFor(() -> "退款中".equals(text(details, R.id.bt_refers)));
	}
}
