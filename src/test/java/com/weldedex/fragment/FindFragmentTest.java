/*
 * Tests the find tab and a news screen opened from it, with user 1 signed in. findTab stores the
 * user id, starts the app through SignedIn, switches to the find tab and waits until its list view
 * is attached. openNews then waits for enough news rows and taps one to reach the news screen. The
 * tests use these helpers to check the news rows, the pager, both discover pictures and
 * pull-to-refresh failures, and also sending a comment, collecting and sharing a news item, and
 * refusing a blank comment.
 */
package com.weldedex.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.util.AbSharedUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.weldedex.TestSupport;
import com.weldedex.activity.BeautyIndustryHotActivity;
import com.weldedex.activity.MainActivity;
import com.weldedex.activity.ProjectdetailActivity;
import com.weldedex.activity.R;
import com.weldedex.activity.ShopDetailActivity;
import com.weldedex.activity.SignedIn;
import com.weldedex.adapter.BeautyHotCommentAdapter;
import com.weldedex.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The find tab (news, banners, discover pictures) and a news item with its comments. */
@RunWith(RobolectricTestRunner.class)
public class FindFragmentTest extends TestSupport {

	/** The app's start with user {@code id} signed in again by the app's auto sign-in (as after an earlier sign-in), on the find tab. */
	public static MainActivity findTab(int id) {
		// The id is stored as decimal text before the app starts, so 1 is saved as "1".
		AbSharedUtil.putString(RuntimeEnvironment.getApplication(), "userId", "" + id);
		MainActivity main = SignedIn.started(id);
		main.findViewById(R.id.img_find).performClick();
		waitFor(() -> {
			// The tab click can leave the fragment swap pending, so each poll runs pending
			// transactions until list_find is attached.
			main.getSupportFragmentManager().executePendingTransactions();
			return main.findViewById(R.id.list_find) != null;
		});
		return main;
	}

	/** Taps news row {@code i} of the find tab and opens the news screen it starts. */
	private static BeautyIndustryHotActivity openNews(MainActivity main, int i) {
		PullToRefreshListView list = (PullToRefreshListView) main.findViewById(R.id.list_find);
		// The count must exceed i, so opening row 1 needs at least two rows.
		waitFor(() -> rows(list) != null && rows(list).getCount() > i);
		ListView lv = list.getRefreshableView();
		// ListView positions count header views first, so with one header, row 1 is clicked at
		// position 2.
		lv.performItemClick(null, i + lv.getHeaderViewsCount(), 0);
		return next(main, BeautyIndustryHotActivity.class);
	}

	@Test
	public void findTabShowsNewsBannersAndDiscoverPicturesAndOpensNews() {
		MainActivity main = findTab(1);
		PullToRefreshListView list = (PullToRefreshListView) main.findViewById(R.id.list_find);
		// The find tab is expected to list exactly two news rows.
		waitFor(() -> rows(list) != null && rows(list).getCount() == 2);
		View first = rows(list).getView(0, null, list.getRefreshableView());
		assertEquals("美发行业新规", text(first, R.id.tv_find_title));
		assertEquals("染发剂新标准", text(first, R.id.tv_find_context));
		ViewPager pager = (ViewPager) main.findViewById(R.id.find_pager);
		waitFor(() -> pager.getAdapter() != null);
		// The pager count is checked only after the pager has its adapter.
		assertEquals(1, FindFragment.PAGER_NUM);
		FindFragment find = (FindFragment) main.getSupportFragmentManager().findFragmentById(R.id.frag_main);
		// The fragment's list field must be filled before the two pictures are tapped.
		waitFor(() -> find.list != null);
		main.findViewById(R.id.img_find_friend).performClick(); // 第一张图：附近的朋友，链到商铺 1
		assertEquals("1", opened(main, ShopDetailActivity.class).getStringExtra("storeId"));
		main.findViewById(R.id.img_find_goddess).performClick(); // 第二张图：女神，链到项目 2
		assertEquals("2", opened(main, ProjectdetailActivity.class).getStringExtra("productId"));

		// Row 1 is the second news item; it opens with HOTNEWSID 1, and its title and text arrive
		// later.
		BeautyIndustryHotActivity news = openNews(main, 1);
		assertEquals("1", news.getIntent().getStringExtra("HOTNEWSID"));
		waitFor(() -> text(news, R.id.tv_news_title).length() > 0);
		assertEquals("美甲流行色发布", text(news, R.id.tv_news_title));
		assertEquals("今夏美甲以裸粉色为主。", text(news, R.id.tv_news_context));

		// 下拉刷新失败（没有网络，再是后台不通）：提示并收起，可再拉
		pullOffline(list);
		// After the offline pull, both rows are expected to remain before the server is stopped
		// for the second failure.
		waitFor(() -> rows(list).getCount() == 2);
		server.stop();
		server = null;
		pull(list, true);
		waitToast("网络请求失败！");
	}

	@Test
	public void newCommentShowsInTheListAfterSending() {
		BeautyIndustryHotActivity news = openNews(findTab(1), 0);
		PullToRefreshListView list = (PullToRefreshListView) news.findViewById(R.id.list_beauty_hot);
		waitFor(() -> rows(list) != null);
		// With no comments, the first row is a single TextView holding the empty notice.
		assertEquals("暂无评论~", ((TextView) rows(list).getView(0, null, list.getRefreshableView())).getText().toString());

		((EditText) news.findViewById(R.id.et_news_context)).setText("新规很有用");
		news.findViewById(R.id.btn_send_news).performClick();
		waitToast("评论成功");
		// After sending, the list gets a BeautyHotCommentAdapter whose first row shows user 1's
		// nickname and the new text, and the count becomes 1.
		waitFor(() -> rows(list) instanceof BeautyHotCommentAdapter);
		View row = rows(list).getView(0, null, list.getRefreshableView());
		assertEquals("小美", text(row, R.id.tv_nickname));
		assertEquals("新规很有用", text(row, R.id.tv_content));
		assertEquals("1", text(news, R.id.tv_comment_num));
	}

	@Test
	public void newsIsCollectedOnceAndShared() {
		BeautyIndustryHotActivity news = openNews(findTab(1), 0);
		waitFor(() -> text(news, R.id.tv_news_title).length() > 0);
		news.findViewById(R.id.img_news_collection).performClick();
		waitToast("收藏成功");
		// The second tap gets a different toast because the first collection was already recorded.
		news.findViewById(R.id.img_news_collection).performClick();
		waitToast("已经收藏过了"); // 后台已记下
		news.findViewById(R.id.img_share_shop).performClick();
		// Share goes through the popup's Sina button.
		popup().findViewById(R.id.um_share_sina).performClick();
		waitToast("分享成功");
		UMSocialService um = UMServiceFactory.getUMSocialService("com.umeng.share");
		assertEquals(SHARE_MEDIA.SINA, um.lastShared);
		// Row 0 is 美发行业新规, so the shared text must begin with that title and a space.
		assertTrue(um.shareContent, um.shareContent.startsWith("美发行业新规 "));
	}

	@Test
	public void emptyCommentIsRefused() {
		BeautyIndustryHotActivity news = openNews(findTab(1), 0);
		((EditText) news.findViewById(R.id.et_news_context)).setText("  ");
		news.findViewById(R.id.btn_send_news).performClick();
		assertEquals("评论的类容不能空", ShadowToast.getTextOfLatestToast());
		assertTrue(news.findViewById(R.id.btn_send_news).isEnabled());
	}
}
