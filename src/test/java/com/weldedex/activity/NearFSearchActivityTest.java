/*
 * Tests for keyword search on the nearby shops and friends screens and on the find search screen.
 * search opens the keyword screen from another screen and submits a keyword with the keyboard's
 * search action; the opening screen then reloads its rows, which waitForRows checks. find builds
 * the find search screen with a mark and types into its box, and that screen searches as the text
 * changes.
 */
package com.weldedex.activity;

import static com.weldedex.activity.Nearby.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.weldedex.TestSupport;
import com.weldedex.model.UserInfo;
import com.weldedex.pulltorefresh.PullToRefreshListView;
import com.weldedex.tools.OverallSituation;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Searching nearby shops and friends: the keyword screen hands the keyword back, the find screen searches itself. */
@RunWith(RobolectricTestRunner.class)
public class NearFSearchActivityTest extends TestSupport {

	private MainActivity main;

	@Before
	public void setUp() {
		main = SignedIn.started(1);
	}

	@After
	public void tearDown() {
		Nearby.closeAll();
	}

	@Test
	public void searchesNearbyShopsAndFriendsByKeyword() throws InterruptedException {
		ShopAroundActivity around = Nearby.plus(main, R.id.um_share_copy, ShopAroundActivity.class);
		PullToRefreshListView shops = (PullToRefreshListView) around.findViewById(R.id.list_shop_around);
		waitForRows(shops, R.id.tv_storeName, "美丽指尖美甲店", "发型工作室");
		around.findViewById(R.id.img_plus_shop_s).performClick();
		NearFSearchActivity search = search(around, "美甲");
		// Submitting a keyword closes the keyword screen, and the results show on the shops
		// screen.
		assertTrue(search.isFinishing());
		waitForRows(shops, R.id.tv_storeName, "美丽指尖美甲店");
		around.findViewById(R.id.img_plus_shop_s).performClick();
		search(around, "发型");
		waitForRows(shops, R.id.tv_storeName, "发型工作室");

		// 关键字记进搜索历史，点历史再搜
		around.findViewById(R.id.img_plus_shop_s).performClick();
		search = Nearby.next(around, NearFSearchActivity.class);
		ListView history = (ListView) search.findViewById(R.id.list_search);
		waitFor(() -> history.getAdapter() != null && history.getAdapter().getCount() == 4);
		// The history lists 美甲 at position 1, and clicking that row searches for it again.
		assertEquals("美甲", text(history, 1));
		history.performItemClick(null, 1, 1);
		waitForRows(shops, R.id.tv_storeName, "美丽指尖美甲店");

		NearbyFriendsActivity friends = Nearby.plus(main, R.id.um_share_friends, NearbyFriendsActivity.class);
		PullToRefreshListView people = (PullToRefreshListView) friends.findViewById(R.id.pullview_nearbyfriends);
		waitForRows(people, R.id.tv_fans_personName, "阿杰");
		friends.findViewById(R.id.img_mj_screening).performClick();
		search(friends, "阿");
		waitForRows(people, R.id.tv_fans_personName, "阿杰");

		// 发现页的搜索：未登录时两人都在，由近到远；按名字找店，进店
		UserInfo.getInstance().clear();
		OverallSituation.USER_ID = 0;
		FindSearchActivity find = find(0, "");
		PullToRefreshListView found = (PullToRefreshListView) find.findViewById(R.id.pull_find_search);
		waitForRows(found, R.id.tv_fans_personName, "小美", "阿杰");
		((EditText) find.findViewById(R.id.et_search_content)).setText("阿");
		((EditText) find.findViewById(R.id.et_search_content)).setText("阿杰"); // 快打：两次的结果不叠在一起
		// Gives both typed keywords time to be answered, so a reply to the first one that got
		// added to the second's rows would show as a duplicate.
		Thread.sleep(500);
		waitForRows(found, R.id.tv_fans_personName, "阿杰");
		find = find(1, "美甲");
		PullToRefreshListView foundShops = (PullToRefreshListView) find.findViewById(R.id.pull_find_search);
		waitForRows(foundShops, R.id.tv_storeName, "美丽指尖美甲店");
		// Position 1 is the first shop, behind the empty header the pull list adds.
		foundShops.getRefreshableView().performItemClick(null, 1, 1);
		assertEquals("1", opened(find, ShopDetailsActivity.class).getStringExtra("storeId"));
	}

	@Test
	public void emptyKeywordIsRefusedAndNoResultShowsItsHint() {
		ShopAroundActivity around = Nearby.plus(main, R.id.um_share_copy, ShopAroundActivity.class);
		PullToRefreshListView shops = (PullToRefreshListView) around.findViewById(R.id.list_shop_around);
		waitForRows(shops, R.id.tv_storeName, "美丽指尖美甲店", "发型工作室");
		around.findViewById(R.id.img_plus_shop_s).performClick();
		// A blank keyword is refused with a toast and the screen stays open, so the next keyword
		// is typed on the same screen.
		NearFSearchActivity search = search(around, " ");
		assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
		assertFalse(search.isFinishing());
		type(search, "无此店");
		// With no matching shop, the list shows a single placeholder row with this text.
		waitForRows(shops, R.id.tv_storeName, "暂无周边店铺~");

		FindSearchActivity find = find(0, "无此人");
		waitForRows((PullToRefreshListView) find.findViewById(R.id.pull_find_search), R.id.tv_fans_personName, "暂无周边好友~");
	}

	/** 从 from 打开的搜索页输入关键字并按搜索键 */
	private static NearFSearchActivity search(Activity from, String keyword) {
		NearFSearchActivity search = Nearby.next(from, NearFSearchActivity.class);
		type(search, keyword);
		return search;
	}

	private static void type(NearFSearchActivity search, String keyword) {
		EditText input = (EditText) search.findViewById(R.id.et_search_content);
		input.setText(keyword);
		// Submits the way the keyboard's search key does, which is what the keyword screen reacts
		// to.
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	/** 发现页的搜索（mark 0 好友，1 商铺），输入关键字 */
	private static FindSearchActivity find(int mark, String keyword) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FindSearchActivity.class).putExtra("ACTIVITY_MARK", mark);
		FindSearchActivity find = Nearby.start(FindSearchActivity.class, intent);
		((EditText) find.findViewById(R.id.et_search_content)).setText(keyword); // 边输边搜
		return find;
	}

	private static String text(ListView list, int position) {
		// Reads the keyword shown in one history row.
		return text(list.getAdapter().getView(position, null, list), R.id.tv_fuzzy_name);
	}
}
