package com.weldedex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.weldedex.TestSupport;
import com.weldedex.fragment.FindFragmentTest;
import com.weldedex.staggeredgridview.PullToRefreshStaggeredGridView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A circle from the find tab: its numbers, its topic grid, joining and leaving, and the user's circles. */
@RunWith(RobolectricTestRunner.class)
public class CircleActivityTest extends TestSupport {

	/** Taps a circle icon of the find tab and waits for the circle's numbers and {@code topics} grid items. */
	public static CircleActivity openCircle(MainActivity main, int icon, int topics) {
		main.findViewById(icon).performClick();
		CircleActivity circle = next(main, CircleActivity.class);
		// The topic count must match exactly, so extra items also keep it waiting until the
		// timeout.
		waitFor(() -> text(circle, R.id.tv_guanzhu).length() > 0
				&& items(circle).size() == topics);
		return circle;
	}

	/** The topic items of the staggered grid. */
	public static List<View> items(CircleActivity circle) {
		// The grid's first child is a row whose children are columns. Items come back column by
		// column: all of the first column, then the second.
		ViewGroup row = (ViewGroup) ((PullToRefreshStaggeredGridView) circle.findViewById(R.id.pull_circle_sg))
				.getRefreshableView().getChildAt(0);
		List<View> items = new ArrayList<View>();
		for (int c = 0; c < row.getChildCount(); c++) {
			for (int i = 0; i < ((ViewGroup) row.getChildAt(c)).getChildCount(); i++) {
				items.add(((ViewGroup) row.getChildAt(c)).getChildAt(i));
			}
		}
		return items;
	}

	@Test
	public void showsJoinsAndLeavesACircleAndListsTheUsersCircles() {
		MainActivity main = FindFragmentTest.findTab(1);
		// The 美甲 circle is expected to show exactly one topic.
		CircleActivity circle = openCircle(main, R.id.img_find_meijia, 1);
		View screen = circle.getWindow().getDecorView();
		assertEquals("美甲圈", text(screen, R.id.tv_circle_type));
		assertEquals("未加入", text(screen, R.id.tv_guanzhu));
		assertEquals("1", text(screen, R.id.tv_usernum_c));
		assertEquals("1", text(screen, R.id.tv_topicnum_c));
		assertEquals("新做的法式美甲", text(items(circle).get(0), R.id.tv_circle_item_title));
		assertEquals("阿杰", text(items(circle).get(0), R.id.tv_cu_name));

		// The join happens before signing in below. The same icon toggles, and it is clicked again
		// further down to leave.
		circle.findViewById(R.id.img_attention_circle).performClick();
		waitToast("加入圈子成功");
		assertEquals("已加入", text(screen, R.id.tv_guanzhu));

		SignedIn.mine(main);
		main.findViewById(R.id.img_user_head).performClick();
		MeMzoneActivity zone = next(main, MeMzoneActivity.class);
		// The zone's circle count reflects the join made above.
		waitFor(() -> "圈子 1".equals(text(zone, R.id.tv_zone_circle)));
		zone.findViewById(R.id.tv_zone_circle).performClick();
		MeCircleActivity mine = next(zone, MeCircleActivity.class);
		GridView grid = (GridView) mine.findViewById(R.id.grid_mecircle);
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
		// Item 0 must open its circle with CIRCLETYPE "美甲".
		grid.performItemClick(null, 0, 0);
		assertEquals("美甲", shadowOf(mine).getNextStartedActivity().getStringExtra("CIRCLETYPE"));

		circle.findViewById(R.id.img_attention_circle).performClick();
		waitToast("退出圈子成功");
		assertEquals("未加入", text(screen, R.id.tv_guanzhu));
		// A new screen built from the same intent loads the user's circles again after leaving.
		MeCircleActivity after = Robolectric.buildActivity(MeCircleActivity.class, mine.getIntent()).setup().get();
		// With no circles the hint shows and the grid gets no adapter at all, not an empty one.
		waitFor(() -> after.findViewById(R.id.tv_hint_circle).getVisibility() == View.VISIBLE);
		assertTrue(((GridView) after.findViewById(R.id.grid_mecircle)).getAdapter() == null);
	}
}
