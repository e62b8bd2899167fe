/*
 * Tests the projects-and-shops screen reached from the points screen. It filters projects by
 * category, distance and price, and shops by category, through the tab bars' popup lists. It also
 * covers relocating, which changes the place distances are measured from. The controller field is
 * shared so tearDown always destroys the last screen built. The static helpers choose, areasLoaded
 * and assertRows wait on asynchronous replies and dialogs before asserting.
 */
package com.weldedex.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ab.util.AbSharedUtil;
import com.baidu.location.LocationClient;
import com.weldedex.TestSupport;
import com.weldedex.expandtabview.ExpandTabView;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Projects and shops with tab filters (from the points screen's link), and the place the lists are measured from. */
@RunWith(RobolectricTestRunner.class)
public class ProjectandShopActivityTest extends TestSupport {

	/**
	 * Kept so tearDown can destroy whichever screen was built last; the city test replaces it
	 * after destroying the first one.
	 */
	private ActivityController<ProjectandShopActivity> controller;
	private ProjectandShopActivity screen;

	@After
	public void tearDown() {
		if (controller != null) {
			controller.destroy();
		}
	}

	@Test
	public void filtersProjectsAndShopsByTabsAndPlace() {
		MineWeldedexMoneyActivity money = Robolectric.buildActivity(MineWeldedexMoneyActivity.class).setup().get();
		money.findViewById(R.id.to_topic_).performClick();
		// Building with the intent the points screen started carries the same extras into the
		// screen under test.
		controller = Robolectric.buildActivity(ProjectandShopActivity.class, opened(money, ProjectandShopActivity.class)).setup();
		screen = controller.get();
		assertRows(R.id.pull_grid_project, "法式美甲", "手部护理");

		// 重新定位：之后按这里量距离
		screen.findViewById(R.id.relative_address_et).performClick();
		popup().findViewById(R.id.relative_again).performClick();
		// The address field matching LocationClient.ADDRESS marks the end of relocation.
		waitFor(() -> LocationClient.ADDRESS.equals(text(screen, R.id.tv_mj_address)));
		assertRows(R.id.pull_grid_project, "法式美甲", "手部护理"); // 重新定位后的列表（它的回复晚到会接在下一次筛选之后）
		ExpandTabView tabs = (ExpandTabView) screen.findViewById(R.id.expandtab_view1);
		// "android:switcher:" + pager id + ":0" is the tag FragmentPagerAdapter gives the page at
		// position 0; its area models must be loaded before the distance tab can list them.
		waitFor(() -> areasLoaded(screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager_prod + ":0")));
		// With 500m no project is near enough, 3km brings both back, and "价格最低" puts the cheaper
		// 手部护理 first.
		choose(tabs, 1, "附近", "500m");
		assertRows(R.id.pull_grid_project);
		choose(tabs, 1, "附近", "3km");
		assertRows(R.id.pull_grid_project, "法式美甲", "手部护理");
		choose(tabs, 2, "价格最低");
		assertRows(R.id.pull_grid_project, "手部护理", "法式美甲");

		// 美发在 4.5 公里外
		choose(tabs, 0, "美发");
		assertRows(R.id.pull_grid_project);
		// The hair project is 4.5 km away, so it appears only once the radius reaches 5km.
		choose(tabs, 1, "附近", "5km");
		assertRows(R.id.pull_grid_project, "精致剪发");
		GridView subcates = (GridView) screen.findViewById(R.id.gv_subcate);
		// Waits for the sub-category grid to fill with its single entry before clicking it.
		waitFor(() -> subcates.getAdapter() != null && subcates.getAdapter().getCount() == 1);
		subcates.performItemClick(null, 0, 0);
		assertRows(R.id.pull_grid_project, "精致剪发");
		ListAdapter projects = rows(pullList(screen, R.id.pull_grid_project));
		// Builds the last row's view and clicks it directly, since the row's own listener starts
		// the detail screen.
		projects.getView(projects.getCount() - 1, null, pullList(screen, R.id.pull_grid_project)).performClick();
		Intent project = opened(screen, ProjectdetailActivity.class);
		assertEquals("3", project.getStringExtra("productId"));

		// 商家
		screen.findViewById(R.id.rl_shop_).performClick();
		assertRows(R.id.list_meijia, "美丽指尖美甲店");
		choose((ExpandTabView) screen.findViewById(R.id.expandtab_view), 0, "美发");
		assertRows(R.id.list_meijia, "发型工作室");
		pullList(screen, R.id.list_meijia).performItemClick(null, 1, 1);
		Intent shop = opened(screen, ShopDetailsActivity.class);
		assertEquals("2", shop.getStringExtra("storeId"));
	}

	@Test
	public void listsTheChosenCityAndNamesACityNotServed() {
		// LocationClient.CITY is static and is restored in finally so later tests see the original
		// city.
		String city = LocationClient.CITY;
		try {
			LocationClient.CITY = "上海市";
			open(); // 还没选过地点：按厦门
			assertRows(R.id.pull_grid_project, "法式美甲", "手部护理");
			waitFor(() -> areasLoaded(screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager_prod + ":1")));
			screen.findViewById(R.id.relative_address_et).performClick();
			popup().findViewById(R.id.relative_again).performClick();
			waitFor(() -> "上海".equals(AbSharedUtil.getString(screen, "CITY")));
			// After relocating to 上海 the stored CITY is "上海" and the list is empty.
			assertRows(R.id.pull_grid_project); // 上海没有商铺
			controller.destroy();
			// Reopening after the destroy reads the stored city, which is not served, so the
			// screen shows "暂未开通该城市".
			open();
			waitToast("暂未开通该城市");
		} finally {
			LocationClient.CITY = city;
		}
	}

	private void open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProjectandShopActivity.class).putExtra("MEISOSO_PLATE", "美甲");
		controller = Robolectric.buildActivity(ProjectandShopActivity.class, intent).setup();
		screen = controller.get();
	}

	/** Whether the fragment has both its districts and its business circles. */
	static boolean areasLoaded(Object fragment) {
		try {
			// Reads the fragment's private getAreaModels1 field by reflection; null means it has
			// not loaded yet. A missing field raises AssertionError instead of returning false, so
			// a renamed field fails the test at once.
			java.lang.reflect.Field f = fragment.getClass().getDeclaredField("getAreaModels1");
			f.setAccessible(true);
			return f.get(fragment) != null;
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Opens a tab of the bar and picks the items (district, then circle or distance). */
	static void choose(ExpandTabView bar, int tab, String... items) {
		bar.getChildAt(tab).performClick();
		// Idling lets the popup panel be shown before it is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup panel = (ViewGroup) popup();
		// Items are searched in order, one click at a time, because picking a district can refill
		// the next list in the panel.
		for (String item : items) {
			boolean found = false;
			for (int i = 0; i < panel.getChildCount() && !found; i++) {
				ListView list = (ListView) panel.getChildAt(i);
				for (int j = 0; j < list.getAdapter().getCount() && !found; j++) {
					if (item.equals(list.getAdapter().getItem(j))) {
						list.performItemClick(null, j, j);
						found = true;
					}
				}
			}
			// Compares with null when nothing matched, so the failure message names the missing
			// item.
			assertEquals(item, found ? item : null);
		}
	}

	private void assertRows(int list, String... expected) {
		assertRows(screen, list, expected);
	}

	/** Waits for the screen's list to settle on these rows (no loading dialog left). */
	static void assertRows(Activity screen, int list, String... expected) {
		// Both conditions must hold together: matching rows while a loading dialog is still
		// showing keep the wait going.
		waitFor(() -> names(pullList(screen, list)).equals(Arrays.asList(expected))
				&& ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
	}
}
