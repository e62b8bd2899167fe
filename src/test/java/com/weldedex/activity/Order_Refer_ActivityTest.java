/*
 * Covers the order-placing screen, opened with the extras a project page passes: project 1 at unit
 * price 68. The first test registers Contacts, raises the count to 2 and picks a friend's phone
 * through a contact-pick result. It then submits, builds the payment screen from the started
 * intent and applies the third coupon from MineMoneyActivity. The other tests check the total sent
 * for a typed count, and that empty or malformed phones are refused with no screen started. setUp
 * signs in before each test.
 */
package com.weldedex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.EditText;
import android.widget.ListView;

import com.weldedex.TestSupport;
import com.weldedex.fragment.OrderFragmentTest;
import com.weldedex.pulltorefresh.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Placing an order: count, a friend's phone from the contacts, order.submit, then the payment screen and a coupon. */
@RunWith(RobolectricTestRunner.class)
public class Order_Refer_ActivityTest extends TestSupport {

	/** 通讯录：联系人 7 张三，电话 13900000000 */
	public static class Contacts extends ContentProvider {
		public boolean onCreate() {
			return true;
		}

		/**
		 * Phone lookups, meaning any URI under Phone.CONTENT_URI, return a NUMBER cursor. It has a
		 * row only when the selection is exactly CONTACT_ID + " = 7"; any other selection gives an
		 * empty cursor.
		 */
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
				MatrixCursor c = new MatrixCursor(new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER });
				if ((ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = 7").equals(selection)) {
					c.addRow(new Object[] { "13900000000" });
				}
				return c;
			}
			// Any other URI returns one row whose _ID is the URI's last segment and whose name is
			// 张三. For the picked URI ending in 7, that gives _ID "7".
			MatrixCursor c = new MatrixCursor(new String[] { ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME });
			c.addRow(new Object[] { uri.getLastPathSegment(), "张三" });
			return c;
		}

		/**
		 * Only query answers anything: the type is null, and insert, delete and update change
		 * nothing.
		 */
		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Before
	public void setUp() {
		OrderFragmentTest.signIn();
	}

	/** 项目详情页「立即购买」打开下单页时带的数据 */
	private static Order_Refer_Activity open() {
		// The three flag extras are passed as they are and are not checked by these tests.
		Intent intent = new Intent().putExtra("productId", "1").putExtra("unitprice", "68").putExtra("prodname", "法式美甲")
				.putExtra("anyflag", 1).putExtra("loseflag", 0).putExtra("manyflag", 1);
		return Robolectric.buildActivity(Order_Refer_Activity.class, intent).setup().get();
	}

	@Test
	public void ordersForAFriendAndPaysWithACoupon() {
		// Registered under the contacts authority so the screen's contact queries reach Contacts
		// instead of an empty resolver.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		Order_Refer_Activity order = open();
		ShadowActivity shadow = shadowOf(order);
		// The buyer's phone is prefilled from the signed-in account.
		assertEquals("13800000001", ((EditText) order.findViewById(R.id.et_submint_phone)).getText().toString());
		order.findViewById(R.id.rl_Binding_p).performClick(); // 未绑定手机的账号去绑定
		opened(order, FindPasswordActivity.class);

		order.findViewById(R.id.img_add_num).performClick();
		// The plus button raises the count from 1 to 2, and 2 × 68 gives 136.00.
		assertEquals("136.00", text(order, R.id.tv_all_price));
		order.findViewById(R.id.rel_to_contacts).performClick();
		Intent pick = shadow.getNextStartedActivityForResult().intent;
		// startActivityForResult is recorded both in the for-result queue and in the started
		// queue; the started one is checked for ACTION_PICK.
		assertEquals(Intent.ACTION_PICK, shadow.getNextStartedActivity().getAction());
		// The result URI ends in 7. The name query then yields id 7, and the phone query with
		// CONTACT_ID = 7 yields 13900000000 for the friend field.
		shadow.receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
		assertEquals("13900000000", ((EditText) order.findViewById(R.id.et_su_finendphone)).getText().toString());

		order.findViewById(R.id.btn_submint_topay).performClick();
		// Submitting is asynchronous. peek does not consume the intent, so opened() below can
		// still take it.
		waitFor(() -> shadow.peekNextStartedActivity() != null);
		Intent toPay = opened(order, Payment_Order_Activity.class);
		assertEquals(4L, toPay.getLongExtra("orderid", 0));
		Payment_Order_Activity pay = Robolectric.buildActivity(Payment_Order_Activity.class, toPay).setup().get();
		assertEquals("法式美甲", text(pay, R.id.tv_pay_prodname));
		// Count 2 comes from the earlier plus click.
		assertEquals("数量：2", text(pay, R.id.tv_pay_count));

		// 选券：本单可用的券
		pay.findViewById(R.id.tv_pay_coupon).performClick();
		// Robolectric does not launch started activities, so the coupon screen is built by hand
		// from the for-result intent.
		Intent pickCoupon = shadowOf(pay).getNextStartedActivityForResult().intent;
		MineMoneyActivity coupons = Robolectric.buildActivity(MineMoneyActivity.class, pickCoupon).setup().get();
		ListView list = ((PullToRefreshListView) coupons.findViewById(R.id.list_mine_money)).getRefreshableView();
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		// Clicking position 2 sets the coupon screen's result, which is then fed back to the
		// payment screen unchanged.
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 0);
		shadowOf(pay).receiveResult(pickCoupon, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
		// With the third coupon, 136.00 becomes 116.00, so that coupon takes 20 off.
		assertEquals("实付：116.00 元", text(pay, R.id.tv_pay_actprice));
	}

	@Test
	public void sendsTheTotalOfATypedQuantity() {
		Order_Refer_Activity order = open();
		((EditText) order.findViewById(R.id.et_buy_num)).setText("3");
		order.findViewById(R.id.btn_submint_topay).performClick();
		waitFor(() -> shadowOf(order).peekNextStartedActivity() != null);
		assertEquals("204.00", opened(order, Payment_Order_Activity.class).getStringExtra("ALLPRICE"));
	}

	@Test
	public void refusesEmptyOrMalformedPhones() {
		Order_Refer_Activity order = open();
		EditText mine = (EditText) order.findViewById(R.id.et_submint_phone);
		EditText friend = (EditText) order.findViewById(R.id.et_su_finendphone);
		// The two cases are both fields empty, and a seven-digit phone with a friend's phone that
		// contains a letter.
		for (String[] phones : new String[][] { { "", "" }, { "1380000", "2390000000a" } }) {
			mine.setText(phones[0]);
			friend.setText(phones[1]);
			order.findViewById(R.id.btn_submint_topay).performClick();
			assertEquals("请输入需要购买的数量和手机号码及选择正确到店时间", ShadowToast.getTextOfLatestToast());
			// Clearing the toast makes the next case's message count on its own.
			ShadowToast.reset();
		}
		// null means no screen was started in either case.
		assertNull(shadowOf(order).getNextStartedActivity());
	}
}
