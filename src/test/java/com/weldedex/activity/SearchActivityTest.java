/*
 * Walks the search flow from the home tab's search icon through the hot-key grid, the history
 * list, the suggestion screen and into the result screen with its area and classify popups. Each
 * step taps a view, then polls with waitFor until the asynchronously loaded adapter reaches the
 * expected state before it asserts anything. The second test starts SearchActivity on its own and
 * checks that empty or unmatched text empties the suggestion counts. The private helpers read row
 * counts of pull-to-refresh lists, tolerate the brief null history data, and look views up in the
 * latest popup.
 */
package com.weldedex.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.weldedex.TestSupport;
import com.weldedex.adapter.HintAdapter;
import com.weldedex.adapter.SearchAdapter;
import com.weldedex.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Search from the home tab: hot keys, history, keyword counts, the result lists with the area filter. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest extends TestSupport {

	@Test
	public void searchesFromHotKeysAndHistoryToShopsAndProjects() {
		// Stores account 1 for auto sign-in and waits for it, so the history rows below belong to
		// user 1.
		MainActivity main = SignedIn.started(1);
		main.findViewById(R.id.img_home_search).performClick();
		SearchActivity search = next(main, SearchActivity.class);
		ListView history = (ListView) search.findViewById(R.id.list_search);
		AdapterView<?> hot = (AdapterView<?>) search.findViewById(R.id.grid_hot);
		// Both lists load asynchronously; waiting for a SearchAdapter rather than any adapter
		// tells real history rows apart from the HintAdapter the list switches to once history is
		// empty.
		waitFor(() -> hot.getAdapter() != null && rows(history) instanceof SearchAdapter);
		assertEquals("美甲", text(hot.getAdapter().getView(0, null, hot), R.id.tv_item_grid_search));
		assertEquals(2, rows(history).getCount());
		assertEquals("美发", text(rows(history).getView(0, null, history), R.id.tv_record));

		// 删一条，再清空：只剩提示行
		rows(history).getView(0, null, history).findViewById(R.id.img_delete).performClick();
		// Goes through historyCount because rows(history).getCount() would throw while the
		// adapter's data is null after the delete.
		waitFor(() -> historyCount(history) == 1);
		assertEquals("法式", text(rows(history).getView(0, null, history), R.id.tv_record));
		search.findViewById(R.id.del_history).performClick();
		// Clearing all history swaps in a HintAdapter whose single row is a plain TextView, hence
		// the cast below.
		waitFor(() -> rows(history) instanceof HintAdapter);
		assertEquals("暂无搜索历史记录", ((TextView) rows(history).getView(0, null, history)).getText());

		// 输入时联想商铺名及个数，按搜索进入结果
		FuzzySearchActivity fuzzy = openFuzzy(search);
		EditText box = (EditText) fuzzy.findViewById(R.id.et_search_content);
		ListView counts = (ListView) fuzzy.findViewById(R.id.list_fuzzy_search);
		box.setText("美甲");
		// Exactly one suggestion row is expected for this keyword, showing a shop name and its
		// result count.
		waitFor(() -> counts.getAdapter() != null && counts.getAdapter().getCount() == 1);
		View row = counts.getAdapter().getView(0, null, counts);
		assertEquals("美丽指尖美甲店", text(row, R.id.tv_fuzzy_name));
		assertEquals("结果 1个", text(row, R.id.tv_fuzzy_cnt));
		// The IME search action submits; the started intent is captured so the result screen can
		// be built from it below.
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Intent result = opened(fuzzy, SearchDetailActivity.class);
		assertEquals("美甲", result.getStringExtra("keyvalue"));

		// Building from the captured intent keeps its "keyvalue" extra, which the result screen
		// searches with.
		SearchDetailActivity detail = Robolectric.buildActivity(SearchDetailActivity.class, result).setup().get();
		// Waits for the area list too, because the area popup is filled from detail.area.
		waitFor(() -> count(detail, R.id.list_meijia) == 1 && detail.area.size() == 2);
		// 地区：思明区、湖里区；选湖里区后没有这家店
		detail.findViewById(R.id.rel_all_area).performClick();
		AdapterView<?> areas = (AdapterView<?>) popup(R.id.grid_mj_allarea);
		assertEquals(2, areas.getAdapter().getCount());
		// Position 1 is the second area; the label check and the empty list show the one shop lies
		// in the first area.
		areas.performItemClick(null, 1, 1);
		assertEquals("湖里区", ((TextView) detail.findViewById(R.id.tv_all_area)).getText());
		waitFor(() -> count(detail, R.id.list_meijia) == 0);
		detail.findViewById(R.id.rel_all_area).performClick();
		((AdapterView<?>) popup(R.id.grid_mj_allarea)).performItemClick(null, 0, 0);
		waitFor(() -> count(detail, R.id.list_meijia) == 1);
		// 切到项目：法式美甲，及店名含美甲的手部护理
		detail.findViewById(R.id.rel_all_classify).performClick();
		// Switching classify to projects shows pull_grid_project; 2 rows means it matches by
		// project name and by shop name.
		popup(R.id.relative_seek_project).performClick();
		waitFor(() -> count(detail, R.id.pull_grid_project) == 2);
		assertEquals("项目", ((TextView) detail.findViewById(R.id.tv_all_classify)).getText());
	}

	@Test
	public void emptyOrUnmatchedKeywordCountsNothingAndFindsNoShop() {
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		FuzzySearchActivity fuzzy = openFuzzy(search);
		EditText box = (EditText) fuzzy.findViewById(R.id.et_search_content);
		ListView counts = (ListView) fuzzy.findViewById(R.id.list_fuzzy_search);
		// Each pass first types the matching keyword and waits for one row, so the zero that
		// follows proves the new text cleared the list and not that it never loaded.
		for (String key : new String[] { "", "无此店" }) {
			box.setText("美甲");
			waitFor(() -> counts.getAdapter() != null && counts.getAdapter().getCount() == 1);
			box.setText(key);
			waitFor(() -> counts.getAdapter().getCount() == 0);
		}
		// After the loop the box holds the unmatched text, which the result screen echoes in
		// tv_search_show.
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		SearchDetailActivity detail = next(fuzzy, SearchDetailActivity.class);
		assertEquals("无此店", ((TextView) detail.findViewById(R.id.tv_search_show)).getText());
		waitFor(() -> count(detail, R.id.list_meijia) == 0);
	}

	private static FuzzySearchActivity openFuzzy(SearchActivity search) {
		search.findViewById(R.id.rels).performClick();
		return next(search, FuzzySearchActivity.class);
	}

	/** 结果列表的行数，列表未显示时 -1 */
	private static int count(Activity activity, int id) {
		// Both a missing view and an unset adapter give -1, so a wait for 0 cannot pass before the
		// list has loaded.
		View list = activity.findViewById(id);
		if (list == null) {
			return -1;
		}
		ListAdapter adapter = ((PullToRefreshListView) list).getRefreshableView().getAdapter();
		return adapter == null ? -1 : rows((ListView) ((PullToRefreshListView) list).getRefreshableView()).getCount();
	}

	/** 删除成功到重新取回之间，适配器的数据暂为 null（删除协议不带列表） */
	private static int historyCount(ListView history) {
		// The NullPointerException maps to -1 so waitFor keeps polling until the list is fetched
		// again.
		try {
			return rows(history).getCount();
		} catch (NullPointerException e) {
			return -1;
		}
	}

	/** 最近弹出的 PopupWindow 里的视图 */
	private static View popup(int id) {
		return popup().findViewById(id);
	}
}
