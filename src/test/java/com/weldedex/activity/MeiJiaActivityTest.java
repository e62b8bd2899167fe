/*
 * Tests for the nail projects and shops screen opened from the home tab. Each step clicks a
 * control or a popup row, then calls assertRows, which waits until the visible list holds exactly
 * the named projects or shops and the latest dialog is hidden. list() finds whichever pull view
 * the current fragment shows, the project grid or the shop list, and returns its inner adapter
 * view. The controller is kept in a field so tearDown can destroy the screen.
 */
package com.weldedex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.baidu.location.LocationClient;
import com.weldedex.TestSupport;
import com.weldedex.pulltorefresh.PullToRefreshBase;
import com.weldedex.tools.OverallSituation;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Nail projects and shops from the home tab: the lists, their area, sort and screening popups, paging. */
@RunWith(RobolectricTestRunner.class)
public class MeiJiaActivityTest extends TestSupport {

	private ActivityController<MeiJiaActivity> controller;
	private MeiJiaActivity meijia;

	@After
	public void tearDown() {
		controller.destroy(); // 清掉页面的静态筛选值
	}

	@Test
	public void listsFiltersSortsAndOpensProjectsAndShops() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Opens the nail screen only after the app has set its location and city, so its first
		// requests carry them.
		waitFor(() -> OverallSituation.LAT == LocationClient.LAT && "厦门".equals(OverallSituation.LOCATION_CITY));
		main.findViewById(R.id.img_home_meijia).performClick();
		controller = Robolectric.buildActivity(MeiJiaActivity.class, opened(main, MeiJiaActivity.class)).setup();
		meijia = controller.get();
		assertRows("法式美甲", "手部护理");

		// 排序：价格最低
		click(R.id.relative_mj_capacity);
		popup().findViewById(R.id.relative_popcap_loweastprice).performClick();
		assertEquals("价格最低", MeiJiaActivity.tv_Intelligent.getText().toString());
		assertRows("手部护理", "法式美甲");

		// 筛选：预约商家（无），再全部类型
		click(R.id.img_mj_screening);
		ShadowDialog.getLatestDialog().findViewById(R.id.relative_popScr_Reserve).performClick();
		assertRows();
		click(R.id.img_mj_screening);
		ShadowDialog.getLatestDialog().findViewById(R.id.relative_popScr_all).performClick();
		assertRows("手部护理", "法式美甲");

		// 区域：湖里区没有美甲项目，5000 米内都在
		waitFor(() -> meijia.area.contains("湖里区"));
		click(R.id.relative_mj_allarea);
		AdapterView<?> areas = (AdapterView<?>) popup().findViewById(R.id.grid_mj_allarea);
		areas.performItemClick(null, meijia.area.indexOf("湖里区"), 0);
		assertEquals("湖里区", MeiJiaActivity.tv_all_area.getText().toString());
		assertRows();
		click(R.id.relative_mj_allarea);
		View area = popup();
		area.findViewById(R.id.relatvie_mj_nearby).performClick();
		((AdapterView<?>) area.findViewById(R.id.list_mj_allarea)).performItemClick(null, 4, 4);
		assertRows("手部护理", "法式美甲");

		// 商铺
		click(R.id.relative_shop);
		popup().findViewById(R.id.relative_seek_shop).performClick();
		assertRows("美丽指尖美甲店");
		Dialog shown = ShadowDialog.getLatestDialog();
		pull(true);
		// Each load shows a new dialog, so a different latest dialog proves that the pull sent a
		// fresh request even though the rows stay the same.
		assertTrue(ShadowDialog.getLatestDialog() != shown);
		assertRows("美丽指尖美甲店");
		// Position 1 is the first shop, because the pull list puts an empty header at position 0.
		list().performItemClick(null, 1, 1);
		Intent shop = opened(meijia, ShopDetailActivity.class);
		assertEquals("1", shop.getStringExtra("storeId"));

		// 项目：上拉取下一页，空页不再加行
		click(R.id.relative_shop);
		popup().findViewById(R.id.relative_seek_project).performClick();
		assertRows("手部护理", "法式美甲");
		pull(false);
		// The rows do not change when an empty page arrives, so the test waits for the saved reply
		// of that page instead.
		waitFor(() -> meijia.getSharedPreferences("PROTOCOL_MJPROJECT", 0).getString("PROTOCOL_MJPROJECT", "")
				.contains("\"prodList\":[]"));
		assertRows("手部护理", "法式美甲");
		pullOffline((View) list().getParent()); // 没网时下拉收起，有网再拉
		assertRows("手部护理", "法式美甲");

		// 筛选里的价格区间：上限拖到 48 与 68 元之间
		click(R.id.img_mj_screening);
		Dialog screening = ShadowDialog.getLatestDialog();
		shadowOf(Looper.getMainLooper()).idle();
		// The bar is taken as the first child of this container in the screening dialog.
		View bar = ((ViewGroup) screening.findViewById(R.id.relative_add_seekbar)).getChildAt(0);
		long t = SystemClock.uptimeMillis();
		// Drags the upper handle from the right edge to 14% of the width; on a bar 1000 pixels
		// wide, that is from x 999 to x 140.
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() - 1, 5, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, bar.getWidth() * 0.14f, 5, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, bar.getWidth() * 0.14f, 5, 0));
		screening.findViewById(R.id.img_screening_price).performClick();
		assertTrue(MeiJiaActivity.lowestPrice == 1 && MeiJiaActivity.highestPrice > 48 && MeiJiaActivity.highestPrice < 68);
		assertRows("手部护理");
	}

	@Test
	public void withoutNetworkShowsTheTipAndSendsNothing() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Waits until the startup dialogs have closed, so the check below only sees dialogs the
		// nail screen might open.
		waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		main.findViewById(R.id.img_home_meijia).performClick();
		controller = Robolectric.buildActivity(MeiJiaActivity.class, opened(main, MeiJiaActivity.class)).setup();
		meijia = controller.get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(OverallSituation.net_connect_tip, ShadowToast.getTextOfLatestToast());
		// No adapter means no reply was ever shown; the empty area grid below shows that the areas
		// were not fetched either.
		assertEquals(null, list().getAdapter());
		assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
		click(R.id.relative_mj_allarea);
		assertEquals(0, ((AdapterView<?>) popup().findViewById(R.id.grid_mj_allarea)).getCount());
	}

	private void click(int id) {
		meijia.findViewById(id).performClick();
	}

	private AdapterView<?> list() {
		// Choosing shop or project swaps the fragment, so pending transactions run first;
		// otherwise the old view would be found.
		meijia.getSupportFragmentManager().executePendingTransactions();
		View content = meijia.findViewById(R.id.frame_contents);
		View list = content.findViewById(R.id.pull_grid_project);
		if (list == null) {
			list = content.findViewById(R.id.list_meijia);
		}
		return (AdapterView<?>) ((PullToRefreshBase<?>) list).getRefreshableView();
	}

	/** Waits for the list to settle on these rows. */
	private void assertRows(String... expected) {
		waitFor(() -> names(list()).equals(Arrays.asList(expected)) && !ShadowDialog.getLatestDialog().isShowing());
	}

	private void pull(boolean down) {
		pull((View) list().getParent(), down);
	}
}
