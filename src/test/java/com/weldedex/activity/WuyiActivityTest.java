/*
 * Walks from the home tab's activity tile to WuyiActivity and then to PanicBuyingActivity, reading
 * the rush rows through PanicBuyingActivityTest's helpers. The home tab must be showing, with its
 * countdown view gone, before the tile is tapped. The page's list must hold a WuYiAdapter with two
 * entries: a header image and one item.
 */
package com.weldedex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.weldedex.TestSupport;
import com.weldedex.adapter.PanicBuyingAdapter;
import com.weldedex.adapter.WuYiAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The May-first page: opened from the home tab's activity tile, its items open the rush list. */
@RunWith(RobolectricTestRunner.class)
public class WuyiActivityTest extends TestSupport {

	@Test
	public void homeTileOpensThePageAndAnItemOpensItsRushList() {
		MainActivity main = SignedIn.mineTab("13800000001", "123456");
		main.findViewById(R.id.img_homepager).performClick();
		waitFor(() -> {
			// Pending fragment transactions are run inside the wait so the home fragment's views
			// exist before they are looked up.
			main.getSupportFragmentManager().executePendingTransactions();
			View home = main.findViewById(R.id.tv_flash_sale);
			return home != null && home.getVisibility() == View.GONE; // 活动图块指向五一页
		});
		main.findViewById(R.id.img_home_activitys).performClick();
		WuyiActivity wuyi = next(main, WuyiActivity.class);

		ListView list = (ListView) wuyi.findViewById(R.id.wuyi_list);
		waitFor(() -> list.getAdapter() instanceof WuYiAdapter);
		ListAdapter rows = list.getAdapter();
		assertEquals(2, rows.getCount());
		rows.getView(0, null, list).performClick(); // 头图，不跳转
		// A null here means tapping the header image started nothing.
		assertNull(shadowOf(wuyi).getNextStartedActivity());
		rows.getView(1, null, list).performClick();

		PanicBuyingActivity rush = next(wuyi, PanicBuyingActivity.class);
		// The count is only taken once the rush list holds a PanicBuyingAdapter; exactly one row,
		// 手部护理, is expected.
		waitFor(() -> PanicBuyingActivityTest.rows(rush) instanceof PanicBuyingAdapter);
		assertEquals(1, PanicBuyingActivityTest.rows(rush).getCount());
		assertEquals("手部护理", text(PanicBuyingActivityTest.row(rush, 0), R.id.tv_pb_prodname));
	}
}
