/*
 * Signs in as the consultant and opens the customer list from the Mine tab, then the first
 * customer's detail. It changes the remark name and the customer type, and leaves through the
 * title bar's back button, which saves. The list is then expected to refetch and show the new name
 * and class. The second test clears the remark and checks that leaving is refused with a toast
 * while the detail stays open. open taps the first row and waits for the consumption list; back
 * clicks the title bar's first view, found by position.
 */
package com.weldedex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.weldedex.TestSupport;
import com.weldedex.adapter.MyCustomerAdapter;
import com.weldedex.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Customers of a consultant (阿杰, user type 14): the Mine tab's 顾客 opens them. */
@RunWith(RobolectricTestRunner.class)
public class MyCustomerActivityTest extends TestSupport {

	@Test
	public void savesRemarksAndTheListShowsThem() {
		MainActivity main = SignedIn.mineTab("13800000002", "654321");
		main.findViewById(R.id.img_mine_girl).performClick(); // 顾客
		MyCustomerActivity customers = next(main, MyCustomerActivity.class);
		PullToRefreshListView list = (PullToRefreshListView) customers.findViewById(R.id.list_my_customer);
		assertEquals("小美", row(list, R.id.tv_customer_name));
		// The customer's total spend; the detail shows the same figure.
		assertEquals("116.5", row(list, R.id.tv_customer_Money));

		MyCustomerDetailActivity detail = open(customers, list);
		// The first customer has two consumption records.
		assertEquals(2, rows(detail.list_consume_score).getCount());
		assertEquals("116.5", detail.tv_consumptionTotalPrice.getText().toString());
		assertEquals("喜欢法式美甲", detail.tv_consumptionRemark.getText().toString());
		// The first type button starts checked.
		assertTrue(((RadioButton) detail.findViewById(R.id.rd_customer_1)).isChecked());
		((EditText) detail.findViewById(R.id.et_customer_info)).setText("小美美");
		((RadioButton) detail.findViewById(R.id.rd_customer_3)).setChecked(true);
		back(detail);
		// Saving finishes the detail, so waiting for that also waits for the save response.
		waitFor(detail::isFinishing);
		assertEquals("备注成功", ShadowToast.getTextOfLatestToast());
		// 列表收到事件后重取
		waitFor(() -> "小美美".equals(row(list, R.id.tv_customer_name)));
		// Checking the third type button turns the list's class text into "C类客".
		assertEquals("C类客", row(list, R.id.tv_customer_type));
	}

	@Test
	public void refusesAnEmptyRemark() {
		SignedIn.as("13800000002", "654321");
		MyCustomerActivity customers = Robolectric.buildActivity(MyCustomerActivity.class).setup().get();
		PullToRefreshListView list = (PullToRefreshListView) customers.findViewById(R.id.list_my_customer);
		// Called only to wait for the rows to load before the first one is opened.
		row(list, R.id.tv_customer_name);
		MyCustomerDetailActivity detail = open(customers, list);
		((EditText) detail.findViewById(R.id.et_customer_info)).setText("");
		back(detail);
		waitToast("备注名不能为空");
		// The refusal keeps the detail open.
		assertFalse(detail.isFinishing());
	}

	/** A text of the list's first row, once the rows are there. */
	private static String row(PullToRefreshListView list, int id) {
		return firstRow(list, MyCustomerAdapter.class, id);
	}

	/** Taps the first customer and waits for the detail. */
	private static MyCustomerDetailActivity open(MyCustomerActivity customers, PullToRefreshListView list) {
		ListView rows = list.getRefreshableView();
		// Position 1 selects the first customer row.
		rows.performItemClick(null, 1, 0);
		MyCustomerDetailActivity detail = next(customers, MyCustomerDetailActivity.class);
		// Waits for the consumption list's adapter so the detail's fields are filled before they
		// are read.
		waitFor(() -> detail.list_consume_score.getAdapter() != null);
		return detail;
	}

	/** The title bar's 返回 saves the remarks. */
	private static void back(MyCustomerDetailActivity detail) {
		// The back button is reached by position: the first child of the first child of the
		// content root.
		View content = ((ViewGroup) detail.findViewById(android.R.id.content)).getChildAt(0);
		((ViewGroup) content).getChildAt(0).performClick();
	}
}
