/*
 * Drives the order tab of MainActivity for a user who is signed in before each test. signIn,
 * openOrderTab, waitRows, row and status are public so other tests can reach the same tab. Every
 * check reads a freshly built row view. The test filters by unpaid, pins the order to review to
 * the top, deletes one order, meets a refused delete, and then opens the review and details
 * screens.
 */
package com.weldedex.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.weldedex.TestSupport;
import com.weldedex.activity.CommentActivity;
import com.weldedex.activity.MainActivity;
import com.weldedex.activity.OrderDetailsActivity;
import com.weldedex.activity.R;
import com.weldedex.activity.SignedIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The order tab: orders by state, pin and delete through the swipe menu, the row buttons. */
@RunWith(RobolectricTestRunner.class)
public class OrderFragmentTest extends TestSupport {

	@Before
	public void setUp() {
		signIn();
	}

	/** Signs user 1 (小美, seeded orders 1 to review, 2 unpaid, 3 paid) in the way the app does. */
	public static void signIn() {
		SignedIn.login(1);
	}

	/** Opens the order tab of MainActivity and waits for its first page. */
	public static ListView openOrderTab(MainActivity activity, int rows) {
		activity.findViewById(R.id.img_order).performClick();
		// Pending transactions are run on every check because list_order only exists after the
		// order fragment is added.
		waitFor(() -> {
			activity.getSupportFragmentManager().executePendingTransactions();
			return activity.findViewById(R.id.list_order) != null;
		});
		ListView list = (ListView) activity.findViewById(R.id.list_order);
		waitRows(list, rows);
		return list;
	}

	public static void waitRows(ListView list, int rows) {
		// The adapter may be null before the first page loads, and the count must equal rows
		// exactly.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
	}

	public static View row(ListView list, int position) {
		// A null convertView makes the adapter build a new view, so the view reflects the data at
		// call time.
		return list.getAdapter().getView(position, null, list);
	}

	public static String status(ListView list, int position) {
		return text(row(list, position), R.id.tv_order_status);
	}

	@Test
	public void listsByStatePinsDeletesAndOpensReviewAndDetails() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = openOrderTab(activity, 3);
		// The unfiltered order is 未消费, 未付款, 待评价.
		assertEquals("未消费", status(list, 0));
		assertEquals("未付款", status(list, 1));
		assertEquals("待评价", status(list, 2));
		assertEquals("116.00", text(row(list, 0), R.id.tv_order_project_price));

		activity.findViewById(R.id.img_od_tab_notpay).performClick();
		waitFor(() -> list.getAdapter().getCount() == 1 && "未付款".equals(status(list, 0)));
		activity.findViewById(R.id.img_od_tab_all).performClick();
		waitRows(list, 3);

		// 左滑菜单：置顶（第 1 个按钮）、删除（第 2 个）
		((android.view.ViewGroup) row(list, 2)).getChildAt(1).performClick();
		// Child 1 of row 2 pinned 待评价, so it moves to position 0 while the count stays at 3.
		waitFor(() -> list.getAdapter().getCount() == 3 && "待评价".equals(status(list, 0)));
		assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
		((android.view.ViewGroup) row(list, 2)).getChildAt(2).performClick();
		// Child 2 deleted the row now at position 2, 未付款, which leaves two rows with 未消费 second.
		waitRows(list, 2);
		assertEquals("未消费", status(list, 1));
		((android.view.ViewGroup) row(list, 1)).getChildAt(2).performClick();
		// Deleting the 未消费 order is refused with a toast.
		assertEquals("无法删除该订单", ShadowToast.getTextOfLatestToast());

		// Row 0 is now the 待评价 order, and its status button opens the review with storeId and type
		// "1".
		row(list, 0).findViewById(R.id.img_order_statusbg).performClick();
		Intent review = opened(activity, CommentActivity.class);
		assertEquals("1", review.getStringExtra("storeId"));
		assertEquals("1", review.getStringExtra("type"));

		// Position 1 is the 未消费 order, whose orderid is 3.
		list.performItemClick(row(list, 1), 1, 0);
		Intent details = opened(activity, OrderDetailsActivity.class);
		assertEquals(3L, details.getLongExtra("orderid", 0));
	}
}
