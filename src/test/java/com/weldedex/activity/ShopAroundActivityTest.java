/*
 * Shows ShopAroundActivity, opened from MainActivity's plus menu, listing shops by distance from
 * the device's location, narrowed by kind through a popup, on a Baidu map and inside
 * NearbyShopFragment. Every step clicks a view and checks the rows, map overlays or started
 * intent; tearDown clears shared state with Nearby.closeAll. The second test shows the two keyword
 * popups directly on the screen and checks their back image closes each one.
 */
package com.weldedex.activity;

import static com.weldedex.activity.Nearby.texts;
import static com.weldedex.activity.Nearby.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.weldedex.TestSupport;
import com.weldedex.fragment.NearbyShopFragment;
import com.weldedex.pulltorefresh.PullToRefreshListView;
import com.weldedex.tools.OverallSituation;
import com.weldedex.views.PlusSearchDialog;
import com.weldedex.views.ShopASearchPopup;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Nearby shops from the plus menu: nearest first, by kind, on the map, into a shop; the same list as a fragment. */
@RunWith(RobolectricTestRunner.class)
public class ShopAroundActivityTest extends TestSupport {

	@After
	public void tearDown() {
		Nearby.closeAll();
	}

	@Test
	public void listsNearbyShopsNearestFirstByKindAndOnTheMap() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Distances depend on the app's position, so the test waits until OverallSituation.LAT
		// matches LocationClient.LAT before opening the list.
		waitFor(() -> OverallSituation.LAT == LocationClient.LAT);
		ShopAroundActivity around = Nearby.plus(main, R.id.um_share_copy, ShopAroundActivity.class);
		PullToRefreshListView list = (PullToRefreshListView) around.findViewById(R.id.list_shop_around);
		waitForRows(list, R.id.tv_storeName, "美丽指尖美甲店", "发型工作室");
		// Nearest first: 2.44 km comes before 4.51 km.
		assertEquals(Arrays.asList("距离2.44km", "距离4.51km"), texts(list, R.id.tv_distance));

		// 分类：美发
		around.findViewById(R.id.img_plus_shop_ser).performClick();
		Nearby.popup().findViewById(R.id.rl_shop_meifa).performClick();
		waitForRows(list, R.id.tv_storeName, "发型工作室");
		// In this list position 1 is the first shop row, here the only one left after filtering.
		list.getRefreshableView().performItemClick(null, 1, 1);
		assertEquals("2", opened(around, ShopDetailActivity.class).getStringExtra("storeId"));

		// 地图：每店一个标注，点标注见店名与距离，再点进店
		around.findViewById(R.id.rl_to_nearshop).performClick();
		NearShopActivity map = Nearby.next(around, NearShopActivity.class);
		BaiduMap baidu = ((MapView) map.findViewById(R.id.bmapView)).getMap();
		// One marker per shop, so the two shops give two overlays.
		waitFor(() -> baidu.overlays.size() == 2);
		// The marker listener is called directly with the first overlay, as a tap on that marker.
		baidu.markerClickListener.onMarkerClick((Marker) baidu.overlays.get(0));
		// The info window is a button whose text joins shop name and distance with a tab.
		assertEquals("美丽指尖美甲店\t距离2.44km", ((Button) baidu.infoWindow.bitmap.view).getText().toString());
		baidu.infoWindow.listener.onInfoWindowClick();
		// The info window opens the tabbed ShopDetailsActivity, whereas the list rows above open
		// ShopDetailActivity.
		assertEquals("1", opened(map, ShopDetailsActivity.class).getStringExtra("storeId"));

		// 同一列表的 fragment（没有宿主页面，放进空页面）
		FragmentActivity host = Nearby.host(new NearbyShopFragment());
		PullToRefreshListView shops = (PullToRefreshListView) host.findViewById(R.id.list_shop_around);
		waitForRows(shops, R.id.tv_storeName, "美丽指尖美甲店", "发型工作室");
		// Position 2 is the second shop row, so store id 2 is expected.
		shops.getRefreshableView().performItemClick(null, 2, 2);
		assertEquals("2", opened(host, ShopDetailsActivity.class).getStringExtra("storeId"));
		host.findViewById(R.id.rl_to_near_friends).performClick();
		opened(host, NearShopActivity.class);
	}

	/** The two keyword popups for nearby shops (nothing opens them; the screen searches in NearFSearchActivity): the back image closes each. */
	@Test
	public void searchPopupsCloseOnBack() {
		// Built directly with no intent extras, since the popups need only a host screen.
		ShopAroundActivity around = Nearby.start(ShopAroundActivity.class, null);
		PlusSearchDialog dialog = new PlusSearchDialog();
		dialog.showSearchDialog(around);
		// Both popups get the same check; the ShopASearchPopup gets the screen as its delegate.
		for (PopupWindow popup : new PopupWindow[] { new ShopASearchPopup(around).setDelegate(around), dialog }) {
			popup.showAtLocation((View) around.findViewById(R.id.list_shop_around), Gravity.TOP, 0, 0);
			popup.getContentView().findViewById(R.id.img_back_p).performClick();
			assertFalse(popup.isShowing());
		}
	}
}
