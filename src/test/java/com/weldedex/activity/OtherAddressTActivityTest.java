/*
 * Exercises changing the location used by the nail screen. setUp starts MainActivity, waits until
 * the global latitude takes the location client's value, and builds MeiJiaActivity from the intent
 * the home button starts. open and search walk from its address bar to OtherAddressTActivity and
 * the place search. The first test checks the first project's distance before and after choosing a
 * searched place through the recent-places list. The second checks that an empty keyword finds
 * nothing. LocationClient.LAT and LON are static and get rewritten, so tearDown restores them and
 * destroys the nail screen.
 */
package com.weldedex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.weldedex.TestSupport;
import com.weldedex.model.MJProductModel;
import com.weldedex.tools.OverallSituation;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Choosing another address from the nail screen: a place search, the recent places, the lists measured from it. */
@RunWith(RobolectricTestRunner.class)
public class OtherAddressTActivityTest extends TestSupport {

	/**
	 * The controller is kept so tearDown can destroy the nail screen.
	 */
	private ActivityController<MeiJiaActivity> meijia;
	/**
	 * Captured when the test instance is built, before any test changes the static coordinates.
	 */
	private final double lat = LocationClient.LAT, lon = LocationClient.LON;

	@Before
	public void setUp() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Waiting here ensures the lists below measure distance from the client's location and not
		// from an earlier value.
		waitFor(() -> OverallSituation.LAT == LocationClient.LAT);
		main.findViewById(R.id.img_home_meijia).performClick();
		meijia = Robolectric.buildActivity(MeiJiaActivity.class, opened(main, MeiJiaActivity.class)).setup();
	}

	@After
	public void tearDown() {
		LocationClient.LAT = lat;
		LocationClient.LON = lon;
		Nearby.closeAll();
		meijia.destroy();
	}

	@Test
	public void choosesAPlaceThatTheAddressBarAndListsUse() {
		waitFor(() -> distanceOfFirstProject() > 0);
		// A tolerance of 5 around 2443, measured from the starting location.
		assertEquals(2443, distanceOfFirstProject(), 5);
		ActivityController<OtherAddressTActivity> other = open();
		// The location label is filled asynchronously.
		waitFor(() -> "厦门".equals(text(other.get(), R.id.tv_user_location)));
		assertEquals(LocationClient.ADDRESS, OverallSituation.ADDRESS_LOCATION);

		// 搜“湖里公园”（替身答在发型工作室附近），选第二个
		LocationClient.LAT = 24.51;
		LocationClient.LON = 118.12;
		BaiDuPOIActivity poi = search(other.get(), "湖里公园");
		ListView places = (ListView) poi.findViewById(R.id.list_baidupoi);
		waitFor(() -> places.getAdapter() != null && places.getAdapter().getCount() == 3);
		// Position 1 picks the second result. The search screen finishes and stores its latitude,
		// exactly 24.512 within 1e-9, as LAT_BY_USER.
		places.performItemClick(null, 1, 1);
		assertTrue(poi.isFinishing());
		assertEquals(24.512, OverallSituation.LAT_BY_USER, 1e-9);

		// 回到其他地址：最近地址里有它，点它
		other.pause().resume();
		ListView recent = (ListView) other.get().findViewById(R.id.list_otheraddress);
		assertEquals("湖里公园(2)", ((TextView) recent.getAdapter().getView(0, null, recent)).getText().toString());
		recent.performItemClick(null, 0, 0);
		assertTrue(other.get().isFinishing());
		// The nail screen's address bar shows the label of the recent place that was clicked.
		assertEquals("湖里公园(2)", text(meijia.get(), R.id.tv_mj_address));
		// Measured from the new place, the first project is now over 6000 away, against about 2443
		// before.
		waitFor(() -> distanceOfFirstProject() > 6000);
	}

	@Test
	public void aPlaceSearchWithoutKeywordFindsNothing() {
		BaiDuPOIActivity poi = search(open().get(), "");
		waitToast("未找到结果");
		// With nothing found, the result list never gets an adapter.
		assertEquals(null, ((ListView) poi.findViewById(R.id.list_baidupoi)).getAdapter());
	}

	/** 地址栏 → 其他地址 */
	private ActivityController<OtherAddressTActivity> open() {
		// The address bar shows a popup whose other-address entry starts the screen; the test
		// builds that screen from the started intent.
		meijia.get().findViewById(R.id.relative_address_et).performClick();
		Nearby.popup().findViewById(R.id.relative_other_ad).performClick();
		return Robolectric.buildActivity(OtherAddressTActivity.class, opened(meijia.get(), OtherAddressTActivity.class)).setup();
	}

	private static BaiDuPOIActivity search(OtherAddressTActivity other, String keyword) {
		((EditText) other.findViewById(R.id.et_my_search)).setText(keyword);
		other.findViewById(R.id.img_search_ok).performClick();
		return Nearby.next(other, BaiDuPOIActivity.class);
	}

	private int distanceOfFirstProject() {
		// Pending fragment transactions run first so the project list exists before pullList looks
		// it up.
		meijia.get().getSupportFragmentManager().executePendingTransactions();
		AdapterView<?> list = pullList(meijia.get(), R.id.pull_grid_project);
		// Returns 0 while there is no adapter or no item, which the waits treat as not loaded;
		// otherwise returns item 0's distance.
		return list.getAdapter() == null || list.getAdapter().getCount() == 0 ? 0
				: ((MJProductModel) list.getAdapter().getItem(0)).getDistance();
	}
}
