/*
 * Tests jury reports for a returning user whose userId is already stored. The first test opens the
 * report grid from the home tab, re-sorts it by time, filters it by type and opens a report. The
 * second goes from a project's details to its reports and opens one. There it likes and unlikes
 * the report and posts a comment that must appear in the comment list. Row and list lookups come
 * from TaskCenterActivityTest.
 */
package com.weldedex.activity;

import static com.weldedex.activity.TaskCenterActivityTest.list;
import static com.weldedex.activity.TaskCenterActivityTest.row;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ab.util.AbSharedUtil;
import com.weldedex.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 陪审团报告：报告列表，报告详情（点赞、评论），项目的报告 */
@RunWith(RobolectricTestRunner.class)
public class ReportActivityTest extends TestSupport {

	/** 以前在登录页登录过（留下 userId）的用户再打开应用 */
	private static MainActivity signedIn() {
		// The stored userId must be written before the app starts, so startup signs the user in.
		AbSharedUtil.putString(RuntimeEnvironment.getApplication(), "userId", "1");
		return SignedIn.started(1);
	}

	private static String name(GridView grid, int i) {
		// Builds a fresh row view for position i and reads its project name.
		return text(grid.getAdapter().getView(i, null, grid), R.id.tv_report_juryProjectName);
	}

	@Test
	public void listsSortsAndFiltersReports() {
		MainActivity main = signedIn();
		waitFor(() -> main.findViewById(R.id.img_home_pei) != null);
		main.findViewById(R.id.img_home_pei).performClick();
		ReportActivity reports = next(main, ReportActivity.class);
		GridView grid = reports.findViewById(R.id.report_grid_view);
		// Waits for both the two-row grid and the pager adapter so the popups act on a loaded
		// screen.
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2
				&& ((android.support.v4.view.ViewPager) reports.findViewById(R.id.pager)).getAdapter() != null);
		// After the first load the static page counter is 1.
		assertEquals(1, ReportActivity.REPORT_PAGENUM);
		assertEquals("精致剪发", name(grid, 0));

		reports.findViewById(R.id.rl_report_sort).performClick();
		popup().findViewById(R.id.rt_pop_report_time).performClick();
		// Sorting by time keeps both reports but puts 手部护理 first.
		waitFor(() -> grid.getAdapter().getCount() == 2 && "手部护理".equals(name(grid, 0)));

		reports.findViewById(R.id.rl_report_type).performClick();
		popup().findViewById(R.id.rt_pop_report_cf).performClick();
		// The type filter leaves only the hair report.
		waitFor(() -> grid.getAdapter().getCount() == 1);
		assertEquals("精致剪发", name(grid, 0));
		View first = grid.getAdapter().getView(0, null, grid);
		assertEquals("发型工作室", text(first, R.id.tv_report_juryStorePlace));

		grid.performItemClick(first, 0, 0);
		Intent jury = opened(reports, GrandJuryActivity.class);
		// The opened report is identified by its taskId, "2".
		assertEquals("2", jury.getStringExtra("taskId"));
	}

	@Test
	public void projectReportOpensAReportToLikeAndComment() {
		signedIn();
		ProjectdetailActivity project = Robolectric.buildActivity(ProjectdetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ProjectdetailActivity.class).putExtra("productId", "2"))
				.setup().get();
		waitFor(() -> "美丽指尖美甲店".equals(text(project, R.id.tv_pd_projectname)));
		project.findViewById(R.id.rl_to_report).performClick();
		ProjectReportActivity prodReports = next(project, ProjectReportActivity.class);
		ListView rows = list(prodReports, R.id.list_project_report);
		waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
		// Rows are awaited first, since the project's reports load after the screen opens.
		assertEquals("2024-06-20", text(row(rows, 0), R.id.tv_preport_time));

		rows.performItemClick(row(rows, 0), 1, 0);
		GrandJuryActivity jury = next(prodReports, GrandJuryActivity.class);
		View head = jury.getWindow().getDecorView();
		LinearLayout items = jury.findViewById(R.id.linear_add_view);
		// Three child views mean the report's items have all been added.
		waitFor(() -> items.getChildCount() == 3);
		assertEquals("阿杰", text(head, R.id.tv_shop_detail_name));
		assertEquals("手部护理", text(head, R.id.tv_gj_prodname));
		assertEquals("美丽指尖美甲店", text(head, R.id.tv_gj_storename));
		assertEquals("技师很耐心", text(items.getChildAt(1), R.id.tv_content_by_));

		// The first click likes (count 1) and the second unlikes (count 0), each awaited because
		// the server must answer.
		jury.findViewById(R.id.rl_gi_lick).performClick();
		waitFor(() -> "1".equals(text(head, R.id.tv_gj_lickconunt)));
		jury.findViewById(R.id.rl_gi_lick).performClick();
		waitFor(() -> "0".equals(text(head, R.id.tv_gj_lickconunt)));

		((EditText) jury.findViewById(R.id.et_news_context)).setText("写得很详细");
		jury.findViewById(R.id.btn_send_news).performClick();
		waitToast("评论成功");
		// The comment count goes to 1, and the new comment is the second row of the comment list.
		assertEquals("1", text(head, R.id.tv_gj_commentnum));
		ListView comments = jury.findViewById(R.id.list_grandjury);
		waitFor(() -> comments.getAdapter() != null && comments.getAdapter().getCount() == 2);
		assertEquals("写得很详细", text(comments.getAdapter().getView(1, null, comments), R.id.tv_content));
	}
}
