/*
 * Signs in, collects one store and one project from their detail screens, then opens the Mine
 * tab's collection screen twice. The first time it lists collections: the project is uncollected
 * through the delete button revealed by swiping, and the list falls back to its hint row. The
 * second time it lists recently viewed items, which still include both. The row helper waits until
 * the requested list has a first row whose enabled state matches the kind of row asked for, so
 * real rows and the empty-list hint can be told apart.
 */
package com.weldedex.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.weldedex.TestSupport;
import com.weldedex.fragment.MineFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Collections and recently viewed: a store and a project looked at and collected, listed, then uncollected. */
@RunWith(RobolectricTestRunner.class)
public class MineCollectionActivityTest extends TestSupport {

	@Test
	public void listsCollectedAndViewedAndUncollects() {
		// The Mine fragment is looked up by tag later on, so the signed-in start has to open on
		// the Mine tab.
		MainActivity main = SignedIn.mineTab("13800000001", "123456");
		ShopDetailActivity store = Robolectric.buildActivity(ShopDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ShopDetailActivity.class).putExtra("storeId", "1")).setup().get();
		// Waits for the detail model so the collect click acts on a loaded store.
		waitFor(() -> store._ShopDetailModel != null);
		store.findViewById(R.id.img_shop_coll).performClick();
		waitToast("收藏成功");
		ProjectdetailActivity project = Robolectric.buildActivity(ProjectdetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ProjectdetailActivity.class).putExtra("productId", "1")).setup().get();
		waitFor(() -> project.mjProjectDetailModel != null);
		// Clears earlier toasts so the wait below cannot be satisfied by the store's toast, which
		// has the same text.
		ShadowToast.reset();
		project.findViewById(R.id.img_projectdetail_Collection).performClick();
		waitToast("收藏成功");

		// The fragment under tag "4" is cast to MineFragment; its view holds the collect and read
		// entries used below.
		View mine = ((MineFragment) main.getSupportFragmentManager().findFragmentByTag("4")).getView();
		mine.findViewById(R.id.img_mine_collect).performClick();
		// next builds the screen that main started from the click.
		MineCollectionActivity collected = next(main, MineCollectionActivity.class);
		assertEquals("美丽指尖美甲店", row(collected, R.id.pullivew_shop_collection, R.id.tv_shop_name));
		// Switches from the store list to the project list; row then waits for the fragment swap
		// to finish.
		collected.findViewById(R.id.img_prod_collection).performClick();
		assertEquals("法式美甲", row(collected, R.id.pullivew_project_collection, R.id.tv_product_name));
		// 左滑出的删除按钮：取消收藏
		ListView list = (ListView) collected.findViewById(R.id.pullivew_project_collection);
		// Builds a fresh view for row 0. Its last child is taken as the delete button shown by the
		// swipe.
		ViewGroup swiped = (ViewGroup) list.getAdapter().getView(0, null, list);
		swiped.getChildAt(swiped.getChildCount() - 1).performClick();
		// Uncollecting removes the row from the adapter, so the count drops to 0.
		waitFor(() -> list.getAdapter().getCount() == 0);
		// Switching to the store tab and back reloads the project list, so it then shows the
		// empty-list hint row instead of an empty adapter.
		collected.findViewById(R.id.img_shop_colleation).performClick();
		collected.findViewById(R.id.img_prod_collection).performClick();
		// textId 0 asks for the hint row, whose first child is the text.
		assertEquals("暂无收藏项目~", row(collected, R.id.pullivew_project_collection, 0));

		// The same activity class, opened from the read entry, shows viewing history; the
		// uncollected project is still listed there.
		mine.findViewById(R.id.img_mine_read).performClick();
		MineCollectionActivity viewed = next(main, MineCollectionActivity.class);
		assertEquals("最近浏览", text(viewed, R.id.tv_mine_read_));
		assertEquals("美丽指尖美甲店", row(viewed, R.id.pullivew_shop_collection, R.id.tv_shop_name));
		viewed.findViewById(R.id.img_prod_collection).performClick();
		assertEquals("法式美甲", row(viewed, R.id.pullivew_project_collection, R.id.tv_product_name));
	}

	/** The rows the fragment in the collection screen shows now. */
	private static ListAdapter rows(MineCollectionActivity screen, int listId) {
		// Runs queued fragment transactions so a tab switch has replaced the list before it is
		// looked up; a list that is not in the layout yet yields null.
		screen.getSupportFragmentManager().executePendingTransactions();
		ListView list = (ListView) screen.findViewById(listId);
		return list == null ? null : list.getAdapter();
	}

	/** A text of the first row once rows are there; textId 0: the hint row an empty list shows. */
	private static String row(MineCollectionActivity screen, int listId, int textId) {
		// isEnabled(0) must equal textId != 0. For example, textId 0 waits for a disabled first
		// row (the hint), while a real text id waits for an enabled one.
		waitFor(() -> rows(screen, listId) != null && rows(screen, listId).getCount() > 0
				&& rows(screen, listId).isEnabled(0) == (textId != 0));
		ListView list = (ListView) screen.findViewById(listId);
		ViewGroup row = (ViewGroup) list.getAdapter().getView(0, null, list);
		// A hint row's text is its first child; a real row's text is found by id.
		return ((TextView) (textId == 0 ? row.getChildAt(0) : row.findViewById(textId))).getText().toString();
	}
}
