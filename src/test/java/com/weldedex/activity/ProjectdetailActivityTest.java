/*
 * Drives the project details screen through Robolectric, reaching it the way a user does:
 * MainActivity, then the nail list in MeiJiaActivity, then a grid row. open keeps the MainActivity
 * in main and the MeiJiaActivity controller in meijia, so collections can reuse the same main
 * screen and tearDown can destroy the controller after each test. Tests that need a user call
 * signIn before open, because it sets both the user record and the "userId" preference. Each test
 * then clicks views and checks started intents, toasts, dialogs and list rows, waiting wherever
 * the screen loads data asynchronously.
 */
package com.weldedex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.ab.util.AbSharedUtil;
import com.weldedex.TestSupport;
import com.weldedex.model.MJProductModel;
import com.weldedex.model.ShopModel;
import com.weldedex.photo.imageplay.ImagePagerActivity;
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

/** A project's details (from the nail list on the home tab): what it shows and the screens it opens; likes. */
@RunWith(RobolectricTestRunner.class)
public class ProjectdetailActivityTest extends TestSupport {

	/**
	 * Kept so tearDown can destroy the MeiJiaActivity that open builds; it stays null in a test
	 * that never calls open.
	 */
	private ActivityController<MeiJiaActivity> meijia;
	/**
	 * Set by open and read by collections, which switches this same screen to the Mine tab;
	 * collections therefore only works after open has run.
	 */
	private MainActivity main;

	@After
	public void tearDown() {
		// The unknown-project test builds its screens directly and never calls open, so meijia can
		// be null here.
		if (meijia != null) {
			meijia.destroy();
		}
	}

	@Test
	public void showsAProjectAndOpensItsScreens() {
		signIn();
		ProjectdetailActivity detail = open("法式美甲");
		assertEquals("美丽指尖美甲店", text(detail, R.id.tv_pd_projectname));
		assertEquals("68", text(detail, R.id.tv_preferentialPrice));
		assertEquals("128", text(detail, R.id.tv_originalPrice));
		assertEquals("已售：12", text(detail, R.id.tv_pd_salesnum));
		assertEquals("1", text(detail, R.id.tv_pReplyNum));
		assertEquals("厦门市思明区中山路1号", text(detail, R.id.tv_address_p));
		AdapterView<?> likes = (AdapterView<?>) detail.findViewById(R.id.famous_list);
		assertEquals(1, likes.getCount());
		TextView like = (TextView) ((ListAdapter) likes.getAdapter()).getView(0, null, likes).findViewById(R.id.tv_pd_lick_name);
		assertEquals("手部护理", like.getText().toString());
		AdapterView<?> reviews = (AdapterView<?>) detail.findViewById(R.id.user_reviews);
		// Reviews arrive after the screen is set up, so the test polls for the single review row
		// rather than asserting at once.
		waitFor(() -> reviews.getAdapter() != null && reviews.getAdapter().getCount() == 1);

		Intent photos = click(detail, R.id.img_taskHeadImage, ImagePagerActivity.class);
		// The pager gets full URLs: the file name p1.jpg prefixed with
		// OverallSituation.user_head_url.
		assertEquals(Arrays.asList(OverallSituation.user_head_url + "p1.jpg"), Arrays.asList(photos.getStringArrayExtra("image_urls")));
		Activity intro = Robolectric.buildActivity(PojectIntroductionActivity.class, click(detail, R.id.project_introduces,
				PojectIntroductionActivity.class)).setup().get();
		assertEquals("经典法式", text(intro, R.id.tv_prod_discres));
		// The picture height scales a 300-pixel height in a 480-wide layout to the screen width;
		// multiplying before dividing keeps integer precision, e.g. a 720 width gives 720 * 300 /
		// 480 = 450.
		assertEquals(OverallSituation.SCREENWIDTH * 300 / 480, intro.findViewById(R.id.project_detail_pices).getLayoutParams().height);
		assertEquals("1", click(detail, R.id.rl_to_report, ProjectReportActivity.class).getStringExtra("productId"));
		Intent map = click(detail, R.id.rl_to_nearMap, ShopProdMapActivity.class);
		assertEquals(24.46, map.getDoubleExtra("LAT", 0), 1e-9);
		// Builds the map screen from the captured intent only to show it starts from these extras
		// without throwing.
		Robolectric.buildActivity(ShopProdMapActivity.class, map).setup();
		assertEquals("1", click(detail, R.id.rel_to_shop_, ShopDetailActivity.class).getStringExtra("storeId"));

		// 适用店铺
		ApplicationShopActivity shops = Robolectric.buildActivity(ApplicationShopActivity.class,
				click(detail, R.id.suit_other_shop, ApplicationShopActivity.class)).setup().get();
		AdapterView<?> list = pullList(shops, R.id.list_application_shop);
		// Both shops must load; row 1 is the shop that sells this project.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		assertEquals("美丽指尖美甲店", ((ShopModel) list.getAdapter().getItem(1)).storeName);

		// 购买须知：点一下展开，再点收起；预约：咨询框
		detail.findViewById(R.id.rel_shopkonw).performClick();
		// The first click on the notice row expands it, and the second click below collapses it
		// again.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.rel_shopkonw_ss).getVisibility());
		detail.findViewById(R.id.rel_shopkonw).performClick();
		assertEquals(View.GONE, detail.findViewById(R.id.rel_shopkonw_ss).getVisibility());
		detail.findViewById(R.id.bt_yuyues).performClick();
		// The consultation dialog is taken as the most recently shown dialog, so no other dialog
		// may open between the click and this line.
		android.app.Dialog consult = ShadowDialog.getLatestDialog();
		consult.findViewById(R.id.relative_dailog_cancel).performClick();
		assertEquals(false, consult.isShowing());

		// 购买
		Intent buy = click(detail, R.id.tv_taskcenterstatus, Order_Refer_Activity.class);
		assertEquals("1", buy.getStringExtra("productId"));
		// The order gets the discounted price 68, not the original 128 shown on the screen.
		assertEquals("68", buy.getStringExtra("unitprice"));
	}

	@Test
	public void likesAndUnlikesAProjectAndTheCountFollows() {
		signIn();
		ProjectdetailActivity detail = open("手部护理");
		// This project starts with zero likes, so one click must give exactly 1.
		assertEquals("0", text(detail, R.id.tv_pSupportNum));
		detail.findViewById(R.id.rl_user_praise).performClick();
		// The count changes only after the like request returns, so the test polls for it.
		waitFor(() -> "1".equals(text(detail, R.id.tv_pSupportNum)));
		// The icon is checked by the resource id its drawable was created from, which Robolectric
		// records.
		assertEquals(R.drawable.icon_praise_true, shadowOf(((android.widget.ImageView) detail.findViewById(R.id.img_user_praise))
				.getDrawable()).getCreatedFromResId());

		// 再打开：已赞 1 次，点一下取消
		ProjectdetailActivity again = Robolectric.buildActivity(ProjectdetailActivity.class,
				new Intent().putExtra("productId", "2")).setup().get();
		// A fresh screen opened straight from the product id must read the like saved by the first
		// click: count 1 and supportflag 1, which makes the next click an unlike.
		waitFor(() -> "1".equals(text(again, R.id.tv_pSupportNum)) && again.mjProjectDetailModel.supportflag == 1);
		again.findViewById(R.id.rl_user_praise).performClick();
		waitFor(() -> "0".equals(text(again, R.id.tv_pSupportNum)));
	}

	@Test
	public void collectsAndUncollectsProjectsAndShopsAndTheMineListsFollow() {
		signIn();
		ProjectdetailActivity detail = open("手部护理");
		detail.findViewById(R.id.img_projectdetail_Collection).performClick();
		waitToast("收藏成功");
		// 分页的商铺页（用 AddOrCancelCollectionUseCase）
		ShopDetailsActivity shop = Robolectric.buildActivity(ShopDetailsActivity.class, new Intent().putExtra("storeId", "2"))
				.setup().get();
		waitFor(() -> "发型工作室".equals(text(shop, R.id.tv_shop_detail_name)));
		// Clears toasts so the next waitToast cannot match the identical success toast from the
		// project above.
		ShadowToast.reset();
		shop.findViewById(R.id.img_shop_coll).performClick();
		waitToast("收藏成功");

		// 我的：收藏的店铺和项目
		MineCollectionActivity mine = collections();
		// The shop list is shown first; clicking img_prod_collection below switches to the
		// collected projects.
		assertEquals("发型工作室", firstRow(mine, R.id.pullivew_shop_collection, R.id.tv_shop_name));
		mine.findViewById(R.id.img_prod_collection).performClick();
		assertEquals("手部护理", firstRow(mine, R.id.pullivew_project_collection, R.id.tv_product_name));

		// 取消收藏项目后，列表里没有了
		ShadowToast.reset();
		detail.findViewById(R.id.img_projectdetail_Collection).performClick();
		// A second click on the same icon removes the collection.
		waitToast("取消成功");
		// A new collections screen is opened so the project list is fetched again after the
		// removal.
		mine = collections();
		mine.findViewById(R.id.img_prod_collection).performClick();
		// null means row 0 has no product name view, which is how the emptied list shows.
		assertEquals(null, firstRow(mine, R.id.pullivew_project_collection, R.id.tv_product_name));
	}

	@Test
	public void signedOutCollectingOrLikingAsksToSignIn() {
		// Without signIn, collecting and liking on the project screen start LoginActivity, while
		// the shop screen only shows a toast.
		ProjectdetailActivity detail = open("法式美甲");
		click(detail, R.id.img_projectdetail_Collection, LoginActivity.class);
		click(detail, R.id.rl_user_praise, LoginActivity.class);
		ShopDetailActivity shop = Robolectric.buildActivity(ShopDetailActivity.class, new Intent().putExtra("storeId", "1"))
				.setup().get();
		waitFor(() -> "美丽指尖美甲店".equals(text(shop, R.id.tv_shop_detail_name)));
		shop.findViewById(R.id.img_shop_coll).performClick();
		assertEquals("您还未登录", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anUnknownProjectOrShopShowsTheStandInsMessage() {
		signIn();
		ProjectdetailActivity project = Robolectric.buildActivity(ProjectdetailActivity.class,
				new Intent().putExtra("productId", "99")).setup().get();
		waitToast("项目不存在");
		// With no detail loaded for id 99, each of these clicks must neither throw nor start
		// another screen.
		for (int id : new int[] { R.id.tv_taskcenterstatus, R.id.img_projectdetail_Collection, R.id.rel_to_shop_ })
			project.findViewById(id).performClick(); // 没有详情：点了不崩溃，也不开页面
		// getNextStartedActivity is null only if none of the three clicks started an activity.
		assertNull(shadowOf(project).getNextStartedActivity());
		ShadowToast.reset();
		ShopDetailActivity shop = Robolectric.buildActivity(ShopDetailActivity.class, new Intent().putExtra("storeId", "99"))
				.setup().get();
		// Resets before this toast so the earlier project toast cannot satisfy the wait.
		waitToast("商铺不存在");
		shop.findViewById(R.id.linear_shop_to_map).performClick();
		assertNull(shadowOf(shop).getNextStartedActivity());
	}

	/** The Mine tab's collections entry. */
	private MineCollectionActivity collections() {
		// Reuses the MainActivity from open, switched to the Mine tab.
		SignedIn.mine(main);
		main.findViewById(R.id.img_mine_collect).performClick();
		return next(main, MineCollectionActivity.class);
	}

	/** The text of the first row of a collection list once it has loaded (null when the list says it is empty). */
	private static String firstRow(MineCollectionActivity screen, int list, int text) {
		// Pending fragment transactions are flushed on every poll because the list lives in a
		// fragment that may not be attached on the first check.
		waitFor(() -> {
			screen.getSupportFragmentManager().executePendingTransactions();
			View v = screen.findViewById(list);
			return v != null && ((AdapterView<?>) v).getAdapter() != null;
		});
		AdapterView<?> rows = (AdapterView<?>) screen.findViewById(list);
		// Row 0 is built straight from the adapter, so the check does not depend on the list
		// having laid out its children.
		TextView t = (TextView) ((ListAdapter) rows.getAdapter()).getView(0, null, rows).findViewById(text);
		return t == null ? null : t.getText().toString();
	}

	/** Signs in as the app's LoginActivity ends: user.login fills UserInfo, the id is kept in the preferences. */
	static void signIn() {
		SignedIn.login(1);
		// Stores the same id 1 that SignedIn.login uses, so the screens reading the preference and
		// the user record see one user.
		AbSharedUtil.putString(RuntimeEnvironment.getApplication(), "userId", "1");
	}

	/** The app's start, the nail list, then the project's row. */
	private ProjectdetailActivity open(String name) {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.img_home_meijia).performClick();
		meijia = Robolectric.buildActivity(MeiJiaActivity.class, opened(main, MeiJiaActivity.class)).setup();
		AdapterView<?> grid = pullList(meijia.get(), R.id.pull_grid_project);
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
		ListAdapter rows = (ListAdapter) grid.getAdapter();
		// The grid holds exactly the two projects waited for above, so a name not in row 0 is
		// taken to be in row 1; any other name would silently open row 1.
		int i = ((MJProductModel) rows.getItem(0)).getProductName().equals(name) ? 0 : 1;
		rows.getView(i, null, grid).performClick();
		ProjectdetailActivity detail = next(meijia.get(), ProjectdetailActivity.class);
		// The detail screen is ready once the chosen project's name appears in tv_pd_shop.
		waitFor(() -> name.equals(text(detail, R.id.tv_pd_shop)));
		return detail;
	}

	/**
	 * Clicks the view and returns the intent it started for the given screen class.
	 */
	private static Intent click(Activity screen, int id, Class<?> opens) {
		screen.findViewById(id).performClick();
		return opened(screen, opens);
	}
}
