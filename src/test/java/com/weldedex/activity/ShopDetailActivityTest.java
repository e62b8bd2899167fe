/*
 * Checks ShopDetailActivity, reached from MainActivity's nail entry with the MeiJiaActivity list
 * switched to shops, and ShopDetailsActivity, the tabbed page opened straight by store id. The
 * first test reads the shop fields, reloads them through an EventBus post, and follows projects,
 * consultants, reviews and the tabs' grids. The second, signed in, shares through the share popup
 * and sends two kinds of error report. open keeps the MeiJiaActivity controller in meijia so
 * tearDown can destroy it.
 */
package com.weldedex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import com.android.pc.ioc.event.EventBus;

import com.weldedex.TestSupport;

import java.util.Collections;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** A shop's details (from the nail shops on the home tab, and the tabbed shop page), sharing it and reporting its errors. */
@RunWith(RobolectricTestRunner.class)
public class ShopDetailActivityTest extends TestSupport {

	/**
	 * Set by open; tearDown destroys it when a test opened the shop through the list.
	 */
	private ActivityController<MeiJiaActivity> meijia;

	@After
	public void tearDown() {
		if (meijia != null) {
			meijia.destroy();
		}
	}

	@Test
	public void showsAShopItsProjectsConsultantsAndReviews() {
		ShopDetailActivity shop = open();
		assertEquals("厦门市思明区中山路1号", text(shop, R.id.tv_shop_detail_ad));
		assertEquals("0592-1234567", text(shop, R.id.tv_shop_detail_phone));
		assertEquals("88", text(shop, R.id.tv_shop_detail_average));
		assertEquals("一共 1张", text(shop, R.id.show_all_shop_pic));
		((TextView) shop.findViewById(R.id.show_all_shop_pic)).setText("");
		// Posting a map with isAttention set to true on the default EventBus makes the screen
		// fetch the shop again.
		EventBus.getDefault().post(Collections.singletonMap("isAttention", (Object) true)); // 关注后重取商铺
		waitFor(() -> !text(shop, R.id.show_all_shop_pic).isEmpty());
		assertEquals("一共 1张", text(shop, R.id.show_all_shop_pic));
		AdapterView<?> famous = (AdapterView<?>) shop.findViewById(R.id.famous_list);
		assertEquals(2, famous.getCount());
		// Position 1 in the famous list is the project with id 2.
		famous.performItemClick(null, 1, 1);
		assertEquals("2", opened(shop, ProjectdetailActivity.class).getStringExtra("productId"));
		ViewGroup consultants = (ViewGroup) shop.findViewById(R.id.hzScroll_add);
		// Consultants are added as child views of a scroll container, not through an adapter, so
		// the first child is read directly.
		assertEquals("阿杰", text(consultants.getChildAt(0), R.id.tv_cu_name));
		AdapterView<?> reviews = (AdapterView<?>) shop.findViewById(R.id.user_reviews_);
		waitFor(() -> reviews.getAdapter() != null && reviews.getCount() == 1);

		// 更多项目
		shop.findViewById(R.id.rl_shop_more_pd).performClick();
		ProjectMoreActivity more = next(shop, ProjectMoreActivity.class);
		AdapterView<?> projects = (AdapterView<?>) more.findViewById(R.id.list_shop_more_pd);
		waitFor(() -> projects.getAdapter() != null && projects.getCount() == 2);

		// 分页的商铺页（店铺列表的一行打开的那一页）：简介、项目、评论和印象
		ShopDetailsActivity details = Robolectric.buildActivity(ShopDetailsActivity.class, new Intent().putExtra("storeId", "1"))
				.setup().get();
		waitFor(() -> "美丽指尖美甲店".equals(text(details, R.id.tv_shop_detail_name)));
		waitFor(() -> "介绍：专业美甲".equals(text(details, R.id.tv_shop_introduction)));
		details.findViewById(R.id.rl_sd_pord).performClick();
		AdapterView<?> grid = pullList(details, R.id.pull_sd_grid);
		waitFor(() -> grid.getAdapter() != null);
		// Position 0 of the grid's adapter is the header with the project category tabs.
		View tabs = ((android.widget.ListAdapter) grid.getAdapter()).getView(0, null, grid); // 网格的头部：项目类别
		tabs.findViewById(R.id.relative_meifa).performClick(); // 次数卡
		// items skips header cells, so 2 means two project rows in the chosen category.
		waitFor(() -> items(grid) == 2);
		details.findViewById(R.id.rl_sd_comment).performClick();
		AdapterView<?> impress = (AdapterView<?>) details.findViewById(R.id.gv_impress);
		// The impressions grid holds three tags for this shop.
		waitFor(() -> impress.getAdapter() != null && impress.getCount() == 3);
		AdapterView<?> comments = pullList(details, R.id.pull_sd_comment);
		waitFor(() -> comments.getAdapter() != null && items(comments) == 2);
	}

	@Test
	public void sharesAShopAndReportsItsErrors() {
		// Sharing and reporting run signed in.
		ProjectdetailActivityTest.signIn();
		ShopDetailActivity shop = open();
		shop.findViewById(R.id.icon_share_shop).performClick();
		popup().findViewById(R.id.um_share_weixin).performClick();
		waitToast("分享成功");
		shop.findViewById(R.id.icon_share_shop).performClick();
		popup().findViewById(R.id.um_share_copy).performClick();
		ClipboardManager clipboard = (ClipboardManager) shop.getSystemService(Context.CLIPBOARD_SERVICE);
		// The copied link carries the shop's id 1 as sharevalue.
		assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("sharevalue=1"));

		// 报错：商铺已关闭
		shop.findViewById(R.id.img_wrong_submit).performClick();
		popup().findViewById(R.id.rl_shop_close).performClick();
		waitToast("发送成功");

		// 其他错误：写明后发送
		shop.findViewById(R.id.img_wrong_submit).performClick();
		popup().findViewById(R.id.rl_shop_other).performClick();
		OtherErrorActivity other = next(shop, OtherErrorActivity.class);
		// An empty description is refused with a toast and the screen stays open.
		other.sendMessage(null);
		assertEquals("请填写错误描述", ShadowToast.getTextOfLatestToast());
		((EditText) other.findViewById(R.id.et_other_error)).setText("电话打不通");
		other.sendMessage(null);
		// The screen finishes only after the report is sent, so the toast is checked after that.
		waitFor(other::isFinishing);
		assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
	}

	/** The app's start, the nail shops, then the shop's row. */
	private ShopDetailActivity open() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.img_home_meijia).performClick();
		meijia = Robolectric.buildActivity(MeiJiaActivity.class, opened(main, MeiJiaActivity.class)).setup();
		meijia.get().findViewById(R.id.relative_shop).performClick();
		popup().findViewById(R.id.relative_seek_shop).performClick();
		// Flushes the fragment switch so the shop list exists before pullList looks it up.
		meijia.get().getSupportFragmentManager().executePendingTransactions();
		AdapterView<?> list = pullList(meijia.get(), R.id.list_meijia);
		// More than one entry is required so that position 1, clicked below, exists.
		waitFor(() -> list.getAdapter() != null && list.getCount() > 1);
		list.performItemClick(null, 1, 1);
		ShopDetailActivity shop = next(meijia.get(), ShopDetailActivity.class);
		// The shop screen is ready once the name loads from the shop's data.
		waitFor(() -> "美丽指尖美甲店".equals(text(shop, R.id.tv_shop_detail_name)));
		return shop;
	}

	/** Rows with data (not the lists' header cells). */
	private static int items(AdapterView<?> list) {
		// Counts only positions whose item is not null.
		int n = 0;
		for (int i = 0; i < list.getCount(); i++) {
			n += list.getItemAtPosition(i) == null ? 0 : 1;
		}
		return n;
	}
}
