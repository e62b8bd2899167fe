/*
 * Writes a task report end to end, using helpers shared with TaskCenterActivityTest. openJuror
 * reaches the report screen from the first row of my tasks and waits for its three items. write
 * opens one item, types its text, scores it through the grade keypad screen started for a result,
 * optionally adds a picture, and saves. The tests then check the preview, the submission, the
 * refusal of a repeat, an item with too little text and an incomplete report.
 */
package com.weldedex.activity;

import static com.weldedex.activity.TaskCenterActivityTest.fromMine;
import static com.weldedex.activity.TaskCenterActivityTest.list;
import static com.weldedex.activity.TaskCenterActivityTest.open;
import static com.weldedex.activity.TaskCenterActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.weldedex.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** 写任务报告：各项的文字、评分、图片，预览，提交 */
@RunWith(RobolectricTestRunner.class)
public class JurorReportActivityTest extends TestSupport {

	/**
	 * Indexed by digit, so KEYS[c - '0'] turns a score character into its key: '7' gives
	 * img_7_key.
	 */
	private static final int[] KEYS = { R.id.img_zero_key, R.id.img_1_key, R.id.img_2_key, R.id.img_3_key, R.id.img_4_key,
			R.id.img_5_key, R.id.img_6_key, R.id.img_7_key, R.id.img_8_key, R.id.img_9_key };

	/**
	 * Kept from openJuror so the submit step can later watch the same task list refresh.
	 */
	private MineTaskActivity mine;
	private ListView tasks;

	/** 我的任务里点“写报告” */
	private JurorReportActivity openJuror() {
		mine = open(MineTaskActivity.class, fromMine("1", R.id.mine_comments));
		tasks = list(mine, R.id.list_mine_task);
		waitFor(() -> tasks.getAdapter() != null && tasks.getAdapter().getCount() == 2);
		row(tasks, 0).findViewById(R.id.tv_task_status).performClick();
		JurorReportActivity juror = next(mine, JurorReportActivity.class);
		LinearLayout items = juror.findViewById(R.id.relative_report_environment);
		// The items are added after the screen opens, so clicking an item before all three exist
		// would miss it.
		waitFor(() -> items.getChildCount() == 3);
		return juror;
	}

	private TaskReportActivity openItem(JurorReportActivity juror, int i) {
		((LinearLayout) juror.findViewById(R.id.relative_report_environment)).getChildAt(i).performClick();
		return next(juror, TaskReportActivity.class);
	}

	/** 写一项：文字、评分键盘打分、可选从相册选一张裁好的图 */
	private void write(JurorReportActivity juror, int i, String content, String score, boolean picture) {
		TaskReportActivity report = openItem(juror, i);
		((EditText) report.findViewById(R.id.et_report_content_)).setText(content);
		report.findViewById(R.id.img_comment_faction).performClick();
		// The grade keypad was started for a result, so it is built from that intent and its
		// result is handed back with receiveResult; without that step the score label would not
		// change.
		ShadowActivity.IntentForResult grade = shadowOf(report).getNextStartedActivityForResult();
		TaskGradeActivity keys = open(TaskGradeActivity.class, grade.intent);
		for (char c : score.toCharArray()) {
			// A '.' presses the point key, so "8.5" presses 8, point, 5.
			keys.findViewById(c == '.' ? R.id.img_point_key : KEYS[c - '0']).performClick();
		}
		keys.findViewById(R.id.enter_key).performClick();
		shadowOf(report).receiveResult(grade.intent, shadowOf(keys).getResultCode(), shadowOf(keys).getResultIntent());
		assertEquals(score + "分", text(report, R.id.to_grade));
		if (picture) {
			NewbiePlusActivityTest.pickPicture(report, R.id.img_add_iconOne);
		}
		report.findViewById(R.id.btn_child_report).performClick();
		// Saving a valid item closes the item screen.
		assertEquals(true, report.isFinishing());
	}

	@Test
	public void writesPreviewsAndSubmitsAReport() {
		JurorReportActivity juror = openJuror();
		write(juror, 0, "店面干净又明亮", "9", false);
		write(juror, 1, "服务周到又热情", "9", false);
		write(juror, 2, "发型自然又好打理", "10", true);
		write(juror, 0, "店面干净又明亮", "8.5", false); // 改第一项，同分的第二项不变

		juror.findViewById(R.id.rl_preview_report).performClick();
		PreviewReportActivity preview = next(juror, PreviewReportActivity.class);
		LinearLayout shown = preview.findViewById(R.id.linear_add_view);
		// Preview rows follow item order rather than writing order, and rewriting the first item
		// changes only its own score, to 8.5.
		assertEquals(3, shown.getChildCount());
		assertEquals("效果", text(shown.getChildAt(2), R.id.tv_title_by_));
		assertEquals("10分", text(shown.getChildAt(2), R.id.tv_score_by_));
		assertEquals("店面干净又明亮", text(shown.getChildAt(0), R.id.tv_content_by_));
		assertEquals("8.5分", text(shown.getChildAt(0), R.id.tv_score_by_));
		assertEquals("9分", text(shown.getChildAt(1), R.id.tv_score_by_));

		juror.findViewById(R.id.btn_submint_report_).performClick();
		waitToast("提交成功");
		waitFor(() -> rows(tasks).getCount() > 0 && "我的报告".equals(text(row(tasks, 0), R.id.tv_task_status))); // 刷新时先清空
		row(tasks, 0).findViewById(R.id.tv_task_status).performClick();
		// Once the report is submitted, the first row's status starts an activity carrying taskId
		// "3".
		assertEquals("3", shadowOf(mine).getNextStartedActivity().getStringExtra("taskId"));

		// Submitting the same report again must be refused by the server.
		juror.findViewById(R.id.btn_submint_report_).performClick();
		waitToast("该任务的报告已提交过");
	}

	@Test
	public void emptyTextOrUnwrittenItemIsRefused() {
		JurorReportActivity juror = openJuror();
		TaskReportActivity report = openItem(juror, 0);
		report.findViewById(R.id.btn_child_report).performClick();
		// Item text shorter than five characters is refused, and the item screen stays open.
		assertEquals("字数不能少于5", ShadowToast.getTextOfLatestToast());
		assertFalse(report.isFinishing());

		juror.findViewById(R.id.btn_submint_report_).performClick();
		assertEquals("报告未写完全", ShadowToast.getTextOfLatestToast());
	}
}
