/*
 * Follows an order from the wait-comment list, opened from the mine tab, through to
 * CommentActivity and back. The user is signed in before each test through
 * OrderFragmentTest.signIn. The review Intent that the row button starts is checked and then built
 * into a real activity. After ratings and text are sent, the list must switch to a HintAdapter
 * while keeping two entries.
 */
package com.weldedex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.weldedex.TestSupport;
import com.weldedex.adapter.HintAdapter;
import com.weldedex.fragment.OrderFragmentTest;
import com.weldedex.pulltorefresh.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Reviews to write (notComment.show) from the mine tab; after the review (user.addReply) the order leaves the list. */
@RunWith(RobolectricTestRunner.class)
public class WaitCommentActivityTest extends TestSupport {

	@Before
	public void setUp() {
		// Uses the same sign-in as the order tab tests, so both see the same orders.
		OrderFragmentTest.signIn();
	}

	@Test
	public void reviewsTheOrderAndItLeavesTheList() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		SignedIn.mine(main);
		main.findViewById(R.id.img_mine_order).performClick();
		WaitCommentActivity waiting = next(main, WaitCommentActivity.class);
		ListView list = ((PullToRefreshListView) waiting.findViewById(R.id.wait_com_list)).getRefreshableView();
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		// Index 1 is read because the order row follows the entry at index 0.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("手部护理", text(row, R.id.tv_projectName));
		assertEquals("待评价", text(row, R.id.tv_wait_status));

		row.findViewById(R.id.tv_wait_to_status).performClick();
		Intent toComment = opened(waiting, CommentActivity.class);
		assertEquals("1", toComment.getStringExtra("storeId"));
		// Building CommentActivity from the captured Intent keeps the storeId extra checked above
		// as its input.
		CommentActivity comment = Robolectric.buildActivity(CommentActivity.class, toComment).setup().get();
		((RatingBar) comment.findViewById(R.id.rb_shop_effect)).setRating(5);
		((RatingBar) comment.findViewById(R.id.rb_shop_envir)).setRating(4);
		((RatingBar) comment.findViewById(R.id.rb_shop_service)).setRating(5);
		((EditText) comment.findViewById(R.id.et_shop_com)).setText("做得很细致");
		comment.findViewById(R.id.btn_shop_comment).performClick();

		waitToast("评论成功");
		// The count is still 2 after the review, so it is the switch to HintAdapter, not the
		// count, that shows the order left the list.
		waitFor(() -> list.getAdapter().getCount() == 2
				&& rows(list) instanceof HintAdapter);
		// Sending the review closes CommentActivity.
		assertTrue(comment.isFinishing());
	}
}
