/*
 * Signs in, builds the messages screen directly, and waits for its list to switch to the message
 * adapter. It then checks the count and the first message's text and time; the first row is the
 * newest message.
 */
package com.weldedex.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListAdapter;

import com.weldedex.TestSupport;
import com.weldedex.adapter.MyInfoAdapter;
import com.weldedex.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Messages: MyInfoActivity (nothing in the app links to it) pages the user's messages, newest first. */
@RunWith(RobolectricTestRunner.class)
public class MyInfoActivityTest extends TestSupport {

	@Test
	public void listsTheUsersMessages() {
		SignedIn.as("13800000001", "123456");
		MyInfoActivity screen = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
		PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(R.id.lv_my_info);
		// Waits until the adapter is the message adapter rather than whatever the list shows while
		// loading.
		waitFor(() -> rows(list) instanceof MyInfoAdapter);
		ListAdapter rows = rows(list);
		// The signed-in user has two messages.
		assertEquals(2, rows.getCount());
		View first = rows.getView(0, null, list.getRefreshableView());
		assertEquals("您预约的法式美甲已确认", text(first, R.id.tv_myinfo));
		// The time is shown exactly as this string.
		assertEquals("2024-05-02 09:30:00", text(first, R.id.tv_myinfo_time));
	}
}
