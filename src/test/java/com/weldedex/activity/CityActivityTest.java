/*
 * Tests picking a city from the home tab. Main opens the city screen for a result and a row is
 * chosen. The result is fed back to main, and the test then checks the home label, the global city
 * value, the reloaded banners and the areas the nail screen requests.
 */
package com.weldedex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.weldedex.TestSupport;
import com.weldedex.fragment.HomePagerFragment;
import com.weldedex.tools.OverallSituation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Choosing the city from the home tab: the city list, the home label, the next request. */
@RunWith(RobolectricTestRunner.class)
public class CityActivityTest extends TestSupport {

	@Test
	public void chosenCityShowsOnHomeAndReloadsItsBanners() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewPager banners = (ViewPager) main.findViewById(R.id.pager);
		// Waits for the first banner load, so the later count of 3 can only come from a reload.
		waitFor(() -> banners.getAdapter() != null && HomePagerFragment.PAGER_NUMBER == 2);

		main.findViewById(R.id.relative_home_city).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(CityActivity.class.getName(), pick.intent.getComponent().getClassName());
		CityActivity city = Robolectric.buildActivity(CityActivity.class, pick.intent).setup().get();
		ListView list = (ListView) city.findViewById(R.id.list_city);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(4, list.getAdapter().getCount());
		assertEquals(4, ((GridView) city.findViewById(R.id.grid_city)).getAdapter().getCount());
		assertEquals("福州", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_Letter)).getText());

		// Picking row 1, the row whose label was just read, must finish the screen with RESULT_OK.
		list.performItemClick(null, 1, 1);
		assertTrue(city.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(city).getResultCode());
		// Robolectric does not deliver the result by itself. Main gets it here with null data, so
		// the chosen city has to reach main through shared state such as
		// OverallSituation.LOCATION_CITY.
		shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, null);
		assertEquals("福州", text(main, R.id.tv_home_city));
		assertEquals("福州", OverallSituation.LOCATION_CITY);
		// 轮播图按福州重取：多一张福州的图
		waitFor(() -> HomePagerFragment.PAGER_NUMBER == 3);
		// 美甲页的区域也按福州取
		main.findViewById(R.id.img_home_meijia).performClick();
		ActivityController<MeiJiaActivity> meijia = Robolectric.buildActivity(MeiJiaActivity.class, opened(main, MeiJiaActivity.class)).setup();
		waitFor(() -> meijia.get().area.contains("鼓楼区"));
		// Destroying the nail screen clears its static filter values before the next test.
		meijia.destroy();
	}
}
