/*
 * Opens a topic author's zone from the topic header and checks its profile, its topic order under
 * both sort choices, and following. waitTopics polls until the listed titles match exactly, and
 * sort taps a row in the MineZonePopup. waitText polls a label until the fans count reflects a
 * follow or an unfollow.
 */
package com.weldedex.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.weldedex.TestSupport;
import com.weldedex.fragment.FindFragmentTest;
import com.weldedex.popupwindow.MineZonePopup;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A topic author's zone: profile, topics in the chosen order, following and unfollowing with the counts. */
@RunWith(RobolectricTestRunner.class)
public class MeMzoneActivityTest extends TestSupport {

	/** Waits until the zone lists exactly these topic titles, in this order. */
	public static void waitTopics(MeMzoneActivity zone, String... titles) {
		ListView list = (ListView) zone.findViewById(R.id.list_zone_topic);
		waitFor(() -> {
			// Titles are rebuilt from the adapter on each poll, and Arrays.equals compares count
			// and order, so a half-loaded or unsorted list keeps the wait going.
			String[] shown = new String[list.getAdapter().getCount()];
			for (int i = 0; i < shown.length; i++) {
				shown[i] = text(list.getAdapter().getView(i, null, list), R.id.tv_zone_topicName);
			}
			return Arrays.equals(titles, shown);
		});
	}

	/** Opens the sort popup and taps one of its rows. */
	public static void sort(MeMzoneActivity zone, int row) {
		zone.findViewById(R.id.tv_zone_sort).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Checking the class makes sure the row is looked up in the sort popup and not in another
		// popup shown last.
		assertEquals(MineZonePopup.class, popup.getClass());
		popup.getContentView().findViewById(row).performClick();
	}

	private static void waitText(MeMzoneActivity zone, int id, String text) {
		// Reads through the decor view, so any label in the window can be polled.
		waitFor(() -> text.equals(text(zone.getWindow().getDecorView(), id)));
	}

	@Test
	public void showsTheAuthorsZoneSortsTopicsAndFollows() {
		CircleDetailsActivity topic = CircleDetailsActivityTest.openTopic(FindFragmentTest.findTab(1), 1);
		CircleDetailsActivityTest.header(topic).findViewById(R.id.img_tipic_icon).performClick();
		MeMzoneActivity zone = next(topic, MeMzoneActivity.class);
		// The zone opened is that of user 2, the topic's author.
		assertEquals("2", zone.getIntent().getStringExtra("personId"));
		waitTopics(zone, "夏天剪短发", "新做的法式美甲");
		View screen = zone.getWindow().getDecorView();
		assertEquals("阿杰", text(screen, R.id.tv_zone_name));
		assertEquals("粉丝 0", text(screen, R.id.tv_zone_fans));
		assertEquals("+关注", text(screen, R.id.btn_zone_attention));

		// Sorting by replies reverses the default order, and sorting by time restores it.
		sort(zone, R.id.rl_zone_sort_reply);
		waitTopics(zone, "新做的法式美甲", "夏天剪短发");
		sort(zone, R.id.rl_zone_sort_time);
		waitTopics(zone, "夏天剪短发", "新做的法式美甲");

		zone.findViewById(R.id.btn_zone_attention).performClick();
		waitToast("关注成功");
		waitText(zone, R.id.tv_zone_fans, "粉丝 1");
		assertEquals("取消关注", text(screen, R.id.btn_zone_attention));

		zone.findViewById(R.id.btn_zone_attention).performClick();
		waitToast("已取消关注");
		waitText(zone, R.id.tv_zone_fans, "粉丝 0");
		assertEquals("+关注", text(screen, R.id.btn_zone_attention));
	}
}
