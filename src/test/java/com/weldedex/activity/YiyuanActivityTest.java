/*
 * Checks the one-yuan buying flow by starting the app first, waiting until the location globals
 * hold the expected latitude and city, and then opening the yiyuan screen. The test reads the
 * period state and dates, opens the project list, filters it by area and sorts it by price, and
 * opens the last project's detail screen. It then stops the server and checks that a new sort
 * fails. The list field links the test to its two helpers, so grid and assertRows work only once
 * the list screen is open.
 */
package com.weldedex.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.weldedex.TestSupport;
import com.weldedex.expandtabview.ExpandTabView;
import com.weldedex.tools.OverallSituation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** One-yuan buying (nothing in the app links to it, so it opens after the app's start): the period, then the activity's projects with their filters. */
@RunWith(RobolectricTestRunner.class)
public class YiyuanActivityTest extends TestSupport {

	/**
	 * Set once the list screen opens; grid and assertRows both read it.
	 */
	private YiyuanQianggouActivity list;

	@Test
	public void showsThePeriodAndPagesTheActivitysProjects() {
		// The yiyuan screen is opened only after this wait sees the located latitude and the city
		// 厦门 in OverallSituation.
		Robolectric.buildActivity(MainActivity.class).setup(); // 应用启动：首页定位
		waitFor(() -> OverallSituation.LAT == LocationClient.LAT && "厦门".equals(OverallSituation.LOCATION_CITY));
		YiyuanActivity yiyuan = Robolectric.buildActivity(YiyuanActivity.class).setup().get();
		TextView state = (TextView) yiyuan.findViewById(R.id.tv_yiyuan);
		// The state text is filled after setup, so the test waits for 进行中 before it checks the
		// dates.
		waitFor(() -> "进行中".equals(state.getText().toString()));
		assertEquals("2024-05-01至2099-12-31", text(yiyuan, R.id.tv_yiyuan_time));

		yiyuan.findViewById(R.id.iv_yiyuan).performClick();
		list = next(yiyuan, YiyuanQianggouActivity.class);
		assertRows("法式美甲", "手部护理");
		ExpandTabView tabs = (ExpandTabView) list.findViewById(R.id.expandtab_view);
		// Choosing in tab 1 needs the area entries, so the test waits for them to load first.
		waitFor(() -> ProjectandShopActivityTest.areasLoaded(list));
		ProjectandShopActivityTest.choose(tabs, 1, "湖里区");
		// 湖里区 matches neither project, while 思明区 with 中山路 shows both in their default order.
		assertRows();
		ProjectandShopActivityTest.choose(tabs, 1, "思明区", "中山路");
		assertRows("法式美甲", "手部护理");
		ProjectandShopActivityTest.choose(tabs, 2, "价格最低");
		// Sorting by lowest price puts 手部护理 first, so 手部护理 is the cheaper of the two.
		assertRows("手部护理", "法式美甲");

		ListAdapter rows = (ListAdapter) grid().getAdapter();
		// After that sort the last row is 法式美甲, and the detail it opens carries productId 1.
		rows.getView(rows.getCount() - 1, null, grid()).performClick();
		Intent project = opened(list, ProjectdetailActivity.class);
		assertEquals("1", project.getStringExtra("productId"));

		server.stop(); // 后台不通：提示失败，收起加载框
		server = null;
		// With the server gone, this sort fails: the toast shows and the grid ends with no rows.
		ProjectandShopActivityTest.choose(tabs, 2, "价格最高");
		waitToast("网络请求失败！");
		assertRows();
	}

	private AdapterView<?> grid() {
		return pullList(list, R.id.pull_grid_project);
	}

	/**
	 * The expected titles are checked in order, and no arguments means the grid must be empty.
	 */
	private void assertRows(String... expected) {
		ProjectandShopActivityTest.assertRows(list, R.id.pull_grid_project, expected);
	}
}
