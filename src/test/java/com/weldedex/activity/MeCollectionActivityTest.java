/*
 * Collects a topic from its detail screen, then checks the collection list reached from the plus
 * menu. The topic must appear once, the swipe menu's delete must empty the list, and a fresh
 * screen on the same intent must show the empty notice.
 */
package com.weldedex.activity;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.weldedex.TestSupport;
import com.weldedex.fragment.FindFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A collected topic in the plus menu's collection list, and uncollecting it with the swipe menu. */
@RunWith(RobolectricTestRunner.class)
public class MeCollectionActivityTest extends TestSupport {

	@Test
	public void listsACollectedTopicAndUncollectsIt() {
		MainActivity main = FindFragmentTest.findTab(1);
		CircleDetailsActivity topic = CircleDetailsActivityTest.openTopic(main, 1);
		topic.findViewById(R.id.img_topic_coll).performClick();
		waitToast("收藏成功");

		MeCollectionActivity mine = FriendsDynamicActivityTest.plus(main, R.id.um_share_sina, MeCollectionActivity.class);
		ListView list = (ListView) mine.findViewById(R.id.pullview_my_collection);
		// Waits for exactly one row, the topic just collected.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		ViewGroup row = (ViewGroup) list.getAdapter().getView(0, null, list);
		assertEquals("新做的法式美甲", text(row, R.id.tv_zone_topicName));

		row.getChildAt(1).performClick(); // the swipe menu's delete button
		waitFor(() -> list.getAdapter().getCount() == 0);
		// A new screen on the same intent reloads the collection, so the removal is checked as
		// stored and not only in the old adapter.
		MeCollectionActivity again = Robolectric.buildActivity(MeCollectionActivity.class, mine.getIntent()).setup().get();
		ListView after = (ListView) again.findViewById(R.id.pullview_my_collection);
		waitFor(() -> after.getAdapter() != null);
		// With no collections the adapter still gives one row, and that row's first child holds
		// the empty notice.
		assertEquals("暂无收藏~", ((TextView) ((ViewGroup) after.getAdapter().getView(0, null, after)).getChildAt(0)).getText().toString());
	}
}
