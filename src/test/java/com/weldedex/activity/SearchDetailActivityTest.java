/*
 * Follows two paths from MainActivity: the logo icon to MeiJiaActivity's daily list, narrowed to
 * the hair category through a popup, and the search icon to SearchActivity, whose hot word opens
 * SearchDetailActivity with matching shops and projects. Filters are held in static state on these
 * screens, such as MeiJiaActivity.tv_mj_shopproject, so tearDown clears it with Nearby.closeAll
 * before the next test. assertRows is the sync point after each click: it polls until the list
 * shows exactly the expected names and no dialog is still showing.
 */
package com.weldedex.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.weldedex.TestSupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Recommendations (the home tab's daily new items) and the search results for a keyword. */
@RunWith(RobolectricTestRunner.class)
public class SearchDetailActivityTest extends TestSupport {

	@After
	public void tearDown() {
		Nearby.closeAll(); // 清掉页面的静态筛选值
	}

	@Test
	public void recommendsAndFindsProjectsAndShopsForTheKeyword() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.img_home_logo).performClick();
		MeiJiaActivity daily = Nearby.next(main, MeiJiaActivity.class);
		assertRows(daily, R.id.pull_grid_project, "法式美甲", "手部护理", "精致剪发");
		daily.findViewById(R.id.relative_shop).performClick();
		popup().findViewById(R.id.rel_seek_mfa).performClick();
		// The chosen category is read back from the static label on MeiJiaActivity.
		assertEquals("美　发", MeiJiaActivity.tv_mj_shopproject.getText().toString());
		assertRows(daily, R.id.pull_grid_project, "精致剪发");

		// 搜索热词“剪发”：商铺是有剪发项目的店，项目是剪发
		main.findViewById(R.id.img_home_search).performClick();
		SearchActivity search = Nearby.next(main, SearchActivity.class);
		AdapterView<?> hot = (AdapterView<?>) search.findViewById(R.id.grid_hot);
		waitFor(() -> hot.getAdapter() != null && search.hot.contains("剪发"));
		// Clicks the hot word at its own index, so the test holds whatever order the hot words
		// come back in.
		hot.performItemClick(null, search.hot.indexOf("剪发"), 0);
		SearchDetailActivity results = Nearby.next(search, SearchDetailActivity.class);
		assertRows(results, R.id.list_meijia, "发型工作室");
		results.findViewById(R.id.rel_all_classify).performClick();
		popup().findViewById(R.id.relative_seek_project).performClick();
		assertRows(results, R.id.pull_grid_project, "精致剪发");
		// A pull while offline must collapse the list, and the same row must be there when it
		// loads again.
		pullOffline((View) pullList(results, R.id.pull_grid_project).getParent()); // 没网时下拉收起，有网再拉
		assertRows(results, R.id.pull_grid_project, "精致剪发");
		// Position 1 here opens the 精致剪发 project, whose intent must carry product id 3.
		pullList(results, R.id.pull_grid_project).performItemClick(null, 1, 1);
		Intent project = opened(results, ProjectdetailActivity.class);
		assertEquals("3", project.getStringExtra("productId"));
	}

	private static List<String> names(Activity screen, int id) {
		((android.support.v4.app.FragmentActivity) screen).getSupportFragmentManager().executePendingTransactions();
		// Returns an empty list while the view is absent, so assertRows keeps polling instead of
		// failing on a missing fragment.
		return screen.findViewById(id) == null ? new ArrayList<String>() : names(pullList(screen, id));
	}

	/** Waits for the list to settle on these rows (no loading dialog left). */
	private static void assertRows(Activity screen, int id, String... expected) {
		// Requiring that no dialog is still showing keeps the check from passing on old rows while
		// a reload is still in progress.
		waitFor(() -> names(screen, id).equals(Arrays.asList(expected))
				&& ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
	}
}
