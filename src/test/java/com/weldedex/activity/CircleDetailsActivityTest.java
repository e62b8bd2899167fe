/*
 * Tests for the topic screen reached from a circle, run against the backend the base class starts.
 * openTopic and waitTopic load a topic and block until its header and the expected number of reply
 * rows appear; header and reply read rows from the list's adapter. One test posts a reply and
 * toggles a like, checking that each change survives a fresh screen. One opens a missing topic,
 * and one tops and deletes a topic through protocol objects and then checks the author's zone.
 */
package com.weldedex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.weldedex.TestSupport;
import com.weldedex.fragment.FindFragmentTest;
import com.weldedex.protocol.ProtocolTopicDelete;
import com.weldedex.protocol.ProtocolTopicTop;
import com.weldedex.tools.Network;
import com.weldedex.views.PullView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A topic opened from its circle: the topic, its replies, a new reply, a like and its undoing. */
@RunWith(RobolectricTestRunner.class)
public class CircleDetailsActivityTest extends TestSupport {

	/** Find tab, 美甲 circle, its first topic; waits for the topic and {@code replies} replies. */
	public static CircleDetailsActivity openTopic(MainActivity main, int replies) {
		CircleActivity circle = CircleActivityTest.openCircle(main, R.id.img_find_meijia, 1);
		CircleActivityTest.items(circle).get(0).performClick();
		return waitTopic(next(circle, CircleDetailsActivity.class), replies);
	}

	/**
	 * Succeeds only when the adapter is set, the title is filled and the row count minus the
	 * header rows equals replies exactly; a count that overshoots never matches, and waitFor then
	 * fails on its timeout.
	 */
	private static CircleDetailsActivity waitTopic(CircleDetailsActivity topic, int replies) {
		ListView list = (ListView) topic.findViewById(R.id.list_circle_details);
		waitFor(() -> list.getAdapter() != null && text(header(topic), R.id.tv_topic_title).length() > 0
				&& list.getAdapter().getCount() - list.getHeaderViewsCount() == replies);
		return topic;
	}

	/** The topic part above the replies (a list header). */
	public static View header(CircleDetailsActivity topic) {
		ListView list = (ListView) topic.findViewById(R.id.list_circle_details);
		// Position 0 is taken as the topic header. When ListView wraps its adapter for header
		// views, asking for a header position hands back the header view itself, which is why
		// callers can keep this view and watch its text change.
		return list.getAdapter().getView(0, null, list);
	}

	private static View reply(CircleDetailsActivity topic, int i) {
		ListView list = (ListView) topic.findViewById(R.id.list_circle_details);
		// Skips the header rows, so i counts replies from 0.
		return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
	}

	@Test
	public void showsTheTopicTakesAReplyAndALike() {
		CircleDetailsActivity topic = openTopic(FindFragmentTest.findTab(1), 1);
		View head = header(topic);
		assertEquals("新做的法式美甲", text(head, R.id.tv_topic_title));
		assertEquals("朋友都说好看", text(head, R.id.tv_topic_content));
		assertEquals("阿杰", text(head, R.id.tv_topic_name));
		assertEquals("0", text(head, R.id.tv_topic_suppNum));
		assertEquals("颜色真好看", text(reply(topic, 0), R.id.tv_content));

		topic.onFooterRefresh((PullView) topic.findViewById(R.id.pullview_circle_details)); // 上拉翻到第二页（空），回复后从第一页重载
		((EditText) topic.findViewById(R.id.et_circle_context)).setText("我也想做一个");
		topic.findViewById(R.id.btn_send_circle_c).performClick();
		waitToast("回复成功");
		waitTopic(topic, 2);
		assertEquals("我也想做一个", text(reply(topic, 1), R.id.tv_content));
		assertEquals("小美", text(reply(topic, 1), R.id.tv_nickname));

		head.findViewById(R.id.rl_user_praise).performClick();
		waitFor(() -> "1".equals(text(head, R.id.tv_topic_suppNum)));
		// Rebuilding the screen from the same intent loads the topic again, so the count of 1 here
		// comes from the server and not just from the first screen's label.
		CircleDetailsActivity again = waitTopic(Robolectric.buildActivity(CircleDetailsActivity.class, topic.getIntent()).setup().get(), 2);
		assertEquals("1", text(header(again), R.id.tv_topic_suppNum));

		// A second click on the same control withdraws the like.
		head.findViewById(R.id.rl_user_praise).performClick();
		waitFor(() -> "0".equals(text(head, R.id.tv_topic_suppNum)));
		again = waitTopic(Robolectric.buildActivity(CircleDetailsActivity.class, topic.getIntent()).setup().get(), 2);
		assertEquals("0", text(header(again), R.id.tv_topic_suppNum));
	}

	@Test
	public void tapsOnATopicThatFailedToLoadDoNothing() {
		SignedIn.login(1);
		CircleDetailsActivity topic = Robolectric.buildActivity(CircleDetailsActivity.class,
				new Intent().putExtra("topicid", 99)).setup().get();
		waitToast("话题不存在");
		// None of these three controls may open a screen while the topic is missing;
		// img_tipic_icon, which opens the author's zone in the last test, is among them.
		for (int id : new int[] { R.id.img_topic_coll, R.id.rl_user_praise, R.id.img_tipic_icon })
			topic.findViewById(id).performClick();
		assertNull(shadowOf(topic).getNextStartedActivity());
	}

	/** Nothing on the screens sends topic.top or topic.delete; the author sends them with the app's protocol classes. */
	@Test
	public void theAuthorTopsAndDeletesATopic() {
		CircleDetailsActivity topic = openTopic(FindFragmentTest.findTab(2), 1);
		int id = topic.getIntent().getIntExtra("topicid", 0);
		// A one-element array lets the anonymous delegates store the outcome. A failure message
		// lands in the same slot, and waitFor then times out instead of passing.
		String[] result = new String[1];
		ProtocolTopicTop top = new ProtocolTopicTop().setDelegate(new ProtocolTopicTop.ProtocolTopicTopDelegate() {
			public void getProtocolTopicTopSuccess() {
				result[0] = "ok";
			}

			public void getProtocolTopicTopFailed(String error) {
				result[0] = error;
			}
		});
		top.setTopicid(id);
		new Network().send(top, 1);
		waitFor(() -> "ok".equals(result[0]));
		header(topic).findViewById(R.id.img_tipic_icon).performClick();
		MeMzoneActivity zone = next(topic, MeMzoneActivity.class);
		MeMzoneActivityTest.waitTopics(zone, "夏天剪短发", "新做的法式美甲");
		// Sorting by topped puts the topic just topped ahead of the other one, reversing the
		// default order checked above.
		MeMzoneActivityTest.sort(zone, R.id.rl_zone_sort_top);
		MeMzoneActivityTest.waitTopics(zone, "新做的法式美甲", "夏天剪短发");

		ProtocolTopicDelete delete = new ProtocolTopicDelete().setDelegate(new ProtocolTopicDelete.ProtocolTopicDeleteDelegate() {
			public void getProtocolTopicDeleteSuccess() {
				result[0] = "deleted";
			}

			public void getProtocolTopicDeleteFailed(String error) {
				result[0] = error;
			}
		});
		delete.setTopicid(id);
		new Network().send(delete, 1);
		waitFor(() -> "deleted".equals(result[0]));
		// A fresh topic screen for the deleted id must show the missing-topic toast, and a fresh
		// zone must list only the remaining topic.
		Robolectric.buildActivity(CircleDetailsActivity.class, topic.getIntent()).setup();
		waitToast("话题不存在");
		MeMzoneActivityTest.waitTopics(Robolectric.buildActivity(MeMzoneActivity.class, zone.getIntent()).setup().get(), "夏天剪短发");
	}
}
