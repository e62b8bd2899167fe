/*
 * Drives the task center and my-task screens, reaching each one by signing in automatically and
 * tapping an entry on the mine tab. fromMine returns the Intent that tap started. open checks that
 * the Intent targets the expected class and then builds that activity. list and row read rows from
 * a pull-to-refresh list whose adapter has a header before the first task. The tests filter, take
 * and cancel a task, and from my tasks open a report, a detail screen and a phone call to the
 * shop.
 */
package com.weldedex.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.weldedex.TestSupport;
import com.weldedex.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 帮帮团：任务中心（领取、取消）和我的任务 */
@RunWith(RobolectricTestRunner.class)
public class TaskCenterActivityTest extends TestSupport {

	/** 自动登录后从“我的”页点开 */
	static Intent fromMine(String account, int buttonId) {
		MainActivity main = SignedIn.started(Long.parseLong(account));
		SignedIn.mine(main);
		main.findViewById(buttonId).performClick();
		// Only the started Intent comes back, so open can check its target before any activity is
		// built from it.
		return shadowOf(main).getNextStartedActivity();
	}

	static <T extends Activity> T open(Class<T> screen, Intent intent) {
		// Fails at once when the tapped entry started a different screen than the one the caller
		// expects.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static ListView list(Activity a, int id) {
		return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
	}

	/** 第 row 行（列表头之后）的视图 */
	static View row(ListView list, int row) {
		// Position 0 of the adapter is the list header, so row 0 maps to position 1. A null
		// convertView makes the adapter build a fresh view from its current data.
		return list.getAdapter().getView(row + 1, null, list);
	}

	@Test
	public void filtersTakesAndCancelsATask() {
		TaskCenterActivity center = open(TaskCenterActivity.class, fromMine("1", R.id.img_mine_comments));
		ListView tasks = list(center, R.id.task_center_list);
		// The adapter is still null before the first page arrives, hence the null check ahead of
		// getCount. Filtering starts only once the full list of 4 is there.
		waitFor(() -> tasks.getAdapter() != null && tasks.getAdapter().getCount() == 4);

		// Each filter choice is made in the popup that the screening icon opens, so the icon is
		// tapped again before every choice.
		center.findViewById(R.id.img_task_screening).performClick();
		popup().findViewById(R.id.rl_shop_meifa).performClick();
		waitFor(() -> tasks.getAdapter().getCount() == 2);
		assertEquals("精致剪发", text(row(tasks, 0), R.id.tv_pro_name));
		center.findViewById(R.id.img_task_screening).performClick();
		popup().findViewById(R.id.rl_shop_scr_meijia).performClick();
		waitFor(() -> tasks.getAdapter().getCount() == 3);
		View first = row(tasks, 0);
		assertEquals("法式美甲", text(first, R.id.tv_pro_name));
		assertEquals("领取任务", text(first, R.id.tv_task_status));

		// Taking the task turns the first row's label from 领取任务 to 预约消费. After the toast, the
		// label is read from a newly built view of row 0.
		first.findViewById(R.id.rl_task_status).performClick();
		waitToast("领取任务成功");
		assertEquals("预约消费", text(row(tasks, 0), R.id.tv_task_status));

		// Position 1 is the first task after the header. Its detail screen should offer cancelling
		// the task just taken.
		tasks.performItemClick(first, 1, 0);
		TaskCenterDetailActivity detail = next(center, TaskCenterDetailActivity.class);
		TextView status = detail.findViewById(R.id.tv_taskcenterstatus);
		waitFor(() -> "取消任务".equals(status.getText().toString()));
		status.performClick();
		waitToast("取消任务成功");
		assertEquals("任务取消", status.getText().toString());
	}

	@Test
	public void myTaskOpensItsReportOrItsDetail() {
		MineTaskActivity mine = open(MineTaskActivity.class, fromMine("1", R.id.mine_comments));
		ListView tasks = list(mine, R.id.list_mine_task);
		waitFor(() -> tasks.getAdapter() != null && tasks.getAdapter().getCount() == 2);
		View entry = row(tasks, 0);
		assertEquals("精致剪发", text(entry, R.id.tv_task_projectname));
		assertEquals("写报告", text(entry, R.id.tv_task_status));

		// Tapping the status label rather than the row opens the report screen, which carries the
		// first task's userTaskId of 1.
		entry.findViewById(R.id.tv_task_status).performClick();
		Intent report = opened(mine, JurorReportActivity.class);
		assertEquals(1, report.getIntExtra("userTaskId", 0));

		// Tapping the row itself opens the detail screen instead, where the same 写报告 state shows.
		tasks.performItemClick(entry, 1, 0);
		TaskCenterDetailActivity detail = next(mine, TaskCenterDetailActivity.class);
		TextView status = detail.findViewById(R.id.tv_taskcenterstatus);
		waitFor(() -> "写报告".equals(status.getText().toString()));
		assertEquals("发型工作室", text(detail, R.id.tv_pd_shop));
		detail.findViewById(R.id.bt_yuyues).performClick(); // 打电话给商铺
		// The call leaves as a tel: URI in the started Intent's data, so the shop number is
		// checked there.
		assertEquals("tel:0592-7654321", shadowOf(detail).getNextStartedActivity().getDataString());
	}
}
