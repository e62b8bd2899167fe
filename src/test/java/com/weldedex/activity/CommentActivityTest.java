package com.weldedex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.weldedex.TestSupport;
import com.weldedex.adapter.WaitComListAdapter;
import com.weldedex.fragment.FindFragmentTest;
import com.weldedex.model.CommentModel;
import com.weldedex.protocol.ProtocolComment;
import com.weldedex.pulltorefresh.PullToRefreshListView;
import com.weldedex.tools.Network;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Reviewing a used order from the to-review list: the review is stored on its product and the order leaves the list. */
@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest extends TestSupport {

	@Test
	public void reviewsAnOrderWhichThenLeavesTheToReviewList() {
		MainActivity main = FindFragmentTest.findTab(1);
		SignedIn.mine(main);
		// Requires the signed-in user from SignedIn.mine above.
		main.findViewById(R.id.img_mine_order).performClick();
		WaitCommentActivity waiting = next(main, WaitCommentActivity.class);
		PullToRefreshListView list = (PullToRefreshListView) waiting.findViewById(R.id.wait_com_list);
		// Waits for the adapter type only. Row 0 is used right after.
		waitFor(() -> rows(list) instanceof WaitComListAdapter);
		// The first row's status label opens the review screen.
		rows(list).getView(0, null, list.getRefreshableView()).findViewById(R.id.tv_wait_to_status).performClick();
		CommentActivity comment = next(waiting, CommentActivity.class);

		((RatingBar) comment.findViewById(R.id.rb_shop_effect)).setRating(5);
		((RatingBar) comment.findViewById(R.id.rb_shop_envir)).setRating(4);
		((RatingBar) comment.findViewById(R.id.rb_shop_service)).setRating(3);
		// The picture goes into the first slot. The stored review's img1 is checked below to end
		// in "_1.png".
		NewbiePlusActivityTest.pickPicture(comment, R.id.img_add_post_one);
		((EditText) comment.findViewById(R.id.et_shop_com)).setText("手部护理很舒服");
		comment.findViewById(R.id.btn_shop_comment).performClick();
		waitFor(comment::isFinishing);
		// The toast is read only after the screen finishes.
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		waitFor(() -> !(rows(list) instanceof WaitComListAdapter));
		// With no orders left, the list swaps to another adapter whose first row is the empty hint
		// TextView.
		assertEquals("暂无待评价订单~", ((TextView) rows(list).getView(0, null, list.getRefreshableView())).getText());

		List<CommentModel> reviews = new ArrayList<CommentModel>();
		// The review is read back directly over the protocol, one page. Exactly the one review
		// just written is expected.
		ProtocolComment read = new ProtocolComment().setDelegate(new ProtocolComment.ProtocolCommentDelegate() {
			public void getProtocolCommentSuccess(ArrayList<CommentModel> list) {
				reviews.addAll(list);
			}

			// A failure is ignored here, and the wait below then times out.
			public void getProtocolCommentFailed(String failed) {
			}
		});
		read.setId("2");
		read.setType("1");
		read.setPageCount(1);
		new Network().send(read, 1);
		waitFor(() -> reviews.size() == 1);
		assertEquals("手部护理很舒服", reviews.get(0).getContent());
		assertTrue(reviews.get(0).getImg1().endsWith("_1.png"));
	}
}
