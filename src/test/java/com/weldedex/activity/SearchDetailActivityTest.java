package com.weldedex.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.weldedex.TestSupport;
import com.weldedex.model.MJProductModel;
import com.weldedex.model.ShopModel;
import com.weldedex.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.RouterServer;

/** Recommendations (the home tab's daily new items) and the search results for a keyword. */
@RunWith(RobolectricTestRunner.class)
public class SearchDetailActivityTest {

	private RouterServer server;
	private final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

	@Before
	public void setUp() {
		server = TestSupport.startBackend();
	}

	@After
	public void tearDown() {
		for (ActivityController<?> c : opened) {
			c.destroy(); // 清掉页面的静态筛选值
		}
		server.stop();
	}

	@Test
	public void recommendsAndFindsProjectsAndShopsForTheKeyword() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.img_home_logo).performClick();
		MeiJiaActivity daily = open(main, MeiJiaActivity.class);
		assertRows(daily, R.id.pull_grid_project, "法式美甲", "手部护理", "精致剪发");
		daily.findViewById(R.id.relative_shop).performClick();
		popup().findViewById(R.id.rel_seek_mfa).performClick();
		assertEquals("美　发", MeiJiaActivity.tv_mj_shopproject.getText().toString());
		assertRows(daily, R.id.pull_grid_project, "精致剪发");

		// 搜索热词“剪发”：商铺是有剪发项目的店，项目是剪发
		main.findViewById(R.id.img_home_search).performClick();
		SearchActivity search = open(main, SearchActivity.class);
		AdapterView<?> hot = (AdapterView<?>) search.findViewById(R.id.grid_hot);
		TestSupport.waitFor(() -> hot.getAdapter() != null && search.hot.contains("剪发"));
		hot.performItemClick(null, search.hot.indexOf("剪发"), 0);
		SearchDetailActivity results = open(search, SearchDetailActivity.class);
		assertRows(results, R.id.list_meijia, "发型工作室");
		results.findViewById(R.id.rel_all_classify).performClick();
		popup().findViewById(R.id.relative_seek_project).performClick();
		assertRows(results, R.id.pull_grid_project, "精致剪发");
		list(results, R.id.pull_grid_project).performItemClick(null, 1, 1);
		Intent project = shadowOf(results).getNextStartedActivity();
		assertEquals(ProjectdetailActivity.class.getName(), project.getComponent().getClassName());
		assertEquals("3", project.getStringExtra("productId"));
	}

	private <T extends Activity> T open(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
		opened.add(c);
		return c.get();
	}

	private static View popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	private static AdapterView<?> list(Activity screen, int id) {
		return (AdapterView<?>) ((PullToRefreshBase<?>) screen.findViewById(id)).getRefreshableView();
	}

	private static List<String> names(Activity screen, int id) {
		List<String> names = new ArrayList<String>();
		((android.support.v4.app.FragmentActivity) screen).getSupportFragmentManager().executePendingTransactions();
		if (screen.findViewById(id) == null) {
			return names;
		}
		ListAdapter a = (ListAdapter) list(screen, id).getAdapter();
		for (int i = 0; a != null && i < a.getCount(); i++) {
			Object o = a.getItem(i);
			if (o instanceof MJProductModel) {
				names.add(((MJProductModel) o).getProductName());
			} else if (o instanceof ShopModel) {
				names.add(((ShopModel) o).storeName);
			}
		}
		return names;
	}

	/** Waits for the list to settle on these rows (no loading dialog left). */
	private static void assertRows(Activity screen, int id, String... expected) {
		TestSupport.waitFor(() -> names(screen, id).equals(Arrays.asList(expected))
				&& ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
	}
}
