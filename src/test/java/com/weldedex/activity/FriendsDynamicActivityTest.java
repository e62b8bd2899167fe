/*
 * Checks the friends' news list reached from the plus menu. plus opens the main screen's popup,
 * taps an entry and returns the activity that entry started. After a user is followed, the list
 * must show one row naming the poster, the replied person, the topic and its circle. Tapping the
 * row must start the topic screen and tapping the circle name the circle screen, each with the
 * right extras.
 */
package com.weldedex.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.weldedex.TestSupport;
import com.weldedex.fragment.FindFragmentTest;
import com.weldedex.pulltorefresh.PullToRefreshListView;
import com.weldedex.views.PlusPoPup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Friends' news from the plus menu: what followed users posted or replied, opening the topic and the circle. */
@RunWith(RobolectricTestRunner.class)
public class FriendsDynamicActivityTest extends TestSupport {

	/** Opens the plus menu of the main screen, taps one of its entries and builds the screen it starts. */
	public static <T extends Activity> T plus(MainActivity main, int entry, Class<T> type) {
		main.findViewById(R.id.img_plus).performClick();
		// The latest popup the application recorded is cast to PlusPoPup, so the plus click must
		// have shown one.
		PlusPoPup popup = (PlusPoPup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(entry).performClick();
		return next(main, type);
	}

	@Test
	public void listsAFollowedUsersReplyAndOpensItsTopicAndCircle() {
		MainActivity main = FindFragmentTest.findTab(2);
		MineFansActivityTest.follow("1");

		FriendsDynamicActivity news = plus(main, R.id.um_share_msg, FriendsDynamicActivity.class);
		PullToRefreshListView list = (PullToRefreshListView) news.findViewById(R.id.list_dynamic);
		waitFor(() -> rows(list) != null);
		assertEquals(1, rows(list).getCount());
		View row = rows(list).getView(0, null, list.getRefreshableView());
		assertEquals("小美", text(row, R.id.tv_friends_name));
		assertEquals("阿杰", text(row, R.id.tv_repliedPersonName));
		assertEquals("新做的法式美甲", text(row, R.id.tv_circle_title));
		assertEquals("美甲圈", text(row, R.id.tv_circleName));

		// The click is sent at list position 1 with id 0 for the row built from adapter item 0.
		list.getRefreshableView().performItemClick(row, 1, 0);
		assertEquals(1, next(news, CircleDetailsActivity.class).getIntent().getIntExtra("topicid", 0));
		row.findViewById(R.id.tv_circleName).performClick();
		// The circle tap passes the circle type, which differs from the circle name shown in the
		// row.
		assertEquals("美甲", next(news, CircleActivity.class).getIntent().getStringExtra("CIRCLETYPE"));
	}
}
