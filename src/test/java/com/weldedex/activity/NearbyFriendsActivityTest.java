/*
 * Drives the nearby-friends flow under Robolectric. A signed-in main screen opens the list from
 * the plus menu, and the test follows the first friend. It then reaches that person's zone three
 * ways: from a list row, from the map's info window, and from the fragment form of the list placed
 * in a bare activity. Each route is checked by the personId extra of the started MeMzoneActivity
 * intent. tearDown calls Nearby.closeAll after every test.
 */
package com.weldedex.activity;

import static com.weldedex.activity.Nearby.texts;
import static com.weldedex.activity.Nearby.waitForRows;
import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.widget.Button;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.weldedex.TestSupport;
import com.weldedex.fragment.NearbyFriendsFragment;
import com.weldedex.pulltorefresh.PullToRefreshListView;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Nearby friends from the plus menu: the list, following one, the map with its info window, a friend's zone. */
@RunWith(RobolectricTestRunner.class)
public class NearbyFriendsActivityTest extends TestSupport {

	@After
	public void tearDown() {
		Nearby.closeAll();
	}

	@Test
	public void listsNearbyFriendsFollowsOneAndShowsThemOnTheMap() {
		MainActivity main = SignedIn.started(1);
		NearbyFriendsActivity friends = Nearby.plus(main, R.id.um_share_friends, NearbyFriendsActivity.class);
		PullToRefreshListView list = (PullToRefreshListView) friends.findViewById(R.id.pullview_nearbyfriends);
		// The list fills asynchronously, so row texts are read only after waitForRows has seen the
		// friend's name in a row.
		waitForRows(list, R.id.tv_fans_personName, "阿杰");
		assertEquals(Arrays.asList("距离2.31km"), texts(list, R.id.tv_my_att_distens));
		assertEquals(Arrays.asList("未关注"), texts(list, R.id.tv_followStatus));

		// 关注后列表重取
		rows(list).getView(0, null, list.getRefreshableView()).findViewById(R.id.tv_fans_followStatus).performClick();
		// The follow click makes the list fetch again, so the test waits for the status text to
		// change instead of asserting at once.
		waitFor(() -> texts(list, R.id.tv_followStatus).equals(Arrays.asList("已关注")));
		list.getRefreshableView().performItemClick(null, 1, 1);
		assertEquals("2", opened(friends, MeMzoneActivity.class).getStringExtra("personId"));

		// 地图：标注与信息窗，点信息窗进个人空间
		friends.findViewById(R.id.rl_to_near_friends).performClick();
		MapNearFriendsActivity map = Nearby.next(friends, MapNearFriendsActivity.class);
		BaiduMap baidu = ((MapView) map.findViewById(R.id.bmapView)).getMap();
		// One nearby friend gives exactly one overlay on the map.
		assertEquals(1, baidu.overlays.size());
		// The map object exposes its overlays, marker listener and info window as fields, so the
		// test calls the recorded listener itself with the only marker.
		baidu.markerClickListener.onMarkerClick((Marker) baidu.overlays.get(0));
		// The info window button joins the friend's name and distance with a tab.
		assertEquals("阿杰\t距离2.31km", ((Button) baidu.infoWindow.bitmap.view).getText().toString());
		baidu.infoWindow.listener.onInfoWindowClick();
		assertEquals("2", opened(map, MeMzoneActivity.class).getStringExtra("personId"));

		// 同一列表的 fragment（没有宿主页面，放进空页面）
		FragmentActivity host = Nearby.host(new NearbyFriendsFragment());
		PullToRefreshListView fragmentList = (PullToRefreshListView) host.findViewById(R.id.pullview_nearbyfriends);
		waitForRows(fragmentList, R.id.tv_fans_personName, "阿杰");
		fragmentList.getRefreshableView().performItemClick(null, 1, 1);
		assertEquals("2", opened(host, MeMzoneActivity.class).getStringExtra("personId"));
		host.findViewById(R.id.rl_to_near_friends).performClick();
		// From the fragment host, the only check on the map shortcut is that
		// MapNearFriendsActivity was started.
		opened(host, MapNearFriendsActivity.class);
	}
}
