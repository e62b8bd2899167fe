package com.weldedex.activity;

import static com.weldedex.fragment.FindFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.weldedex.TestSupport;
import com.weldedex.fragment.FindFragmentTest;
import com.weldedex.fragment.MineFragment;
import com.weldedex.staggeredgridview.PullToRefreshStaggeredGridView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.RouterServer;

/** A circle from the find tab: its numbers, its topic grid, joining and leaving, and the user's circles. */
@RunWith(RobolectricTestRunner.class)
public class CircleActivityTest {

	private RouterServer server;

	@Before
	public void setUp() {
		server = TestSupport.startBackend();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Builds the activity that {@code from} started last. */
	public static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Taps a circle icon of the find tab and waits for the circle's numbers and {@code topics} grid items. */
	public static CircleActivity openCircle(MainActivity main, int icon, int topics) {
		main.findViewById(icon).performClick();
		CircleActivity circle = next(main, CircleActivity.class);
		TestSupport.waitFor(() -> text(circle.getWindow().getDecorView(), R.id.tv_guanzhu).length() > 0
				&& items(circle).size() == topics);
		return circle;
	}

	/** The topic items of the staggered grid. */
	public static List<View> items(CircleActivity circle) {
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
		CircleActivity circle = openCircle(main, R.id.img_find_meijia, 1);
		View screen = circle.getWindow().getDecorView();
		assertEquals("美甲圈", text(screen, R.id.tv_circle_type));
		assertEquals("未加入", text(screen, R.id.tv_guanzhu));
		assertEquals("1", text(screen, R.id.tv_usernum_c));
		assertEquals("1", text(screen, R.id.tv_topicnum_c));
		assertEquals("新做的法式美甲", text(items(circle).get(0), R.id.tv_circle_item_title));
		assertEquals("阿杰", text(items(circle).get(0), R.id.tv_cu_name));

		circle.findViewById(R.id.img_attention_circle).performClick();
		TestSupport.waitFor(() -> "加入圈子成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("已加入", text(screen, R.id.tv_guanzhu));

		main.findViewById(R.id.img_mine).performClick();
		TestSupport.waitFor(() -> {
			main.getSupportFragmentManager().executePendingTransactions();
			return main.getSupportFragmentManager().findFragmentByTag("4") instanceof MineFragment;
		});
		main.findViewById(R.id.img_user_head).performClick();
		MeMzoneActivity zone = next(main, MeMzoneActivity.class);
		TestSupport.waitFor(() -> "圈子 1".equals(text(zone.getWindow().getDecorView(), R.id.tv_zone_circle)));
		zone.findViewById(R.id.tv_zone_circle).performClick();
		MeCircleActivity mine = next(zone, MeCircleActivity.class);
		GridView grid = (GridView) mine.findViewById(R.id.grid_mecircle);
		TestSupport.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
		grid.performItemClick(null, 0, 0);
		assertEquals("美甲", shadowOf(mine).getNextStartedActivity().getStringExtra("CIRCLETYPE"));

		circle.findViewById(R.id.img_attention_circle).performClick();
		TestSupport.waitFor(() -> "退出圈子成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("未加入", text(screen, R.id.tv_guanzhu));
		MeCircleActivity after = Robolectric.buildActivity(MeCircleActivity.class, mine.getIntent()).setup().get();
		TestSupport.waitFor(() -> after.findViewById(R.id.tv_hint_circle).getVisibility() == View.VISIBLE);
		assertTrue(((GridView) after.findViewById(R.id.grid_mecircle)).getAdapter() == null);
	}
}
