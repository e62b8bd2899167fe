package com.weldedex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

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
		OrderFragmentTest.signIn();
	}

	@Test
	public void reviewsTheOrderAndItLeavesTheList() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.img_mine).performClick();
		waitFor(() -> {
			main.getSupportFragmentManager().executePendingTransactions();
			return main.findViewById(R.id.img_mine_order) != null;
		});
		main.findViewById(R.id.img_mine_order).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		WaitCommentActivity waiting = Robolectric.buildActivity(WaitCommentActivity.class, intent).setup().get();
		ListView list = ((PullToRefreshListView) waiting.findViewById(R.id.wait_com_list)).getRefreshableView();
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("手部护理", ((TextView) row.findViewById(R.id.tv_projectName)).getText().toString());
		assertEquals("待评价", ((TextView) row.findViewById(R.id.tv_wait_status)).getText().toString());

		row.findViewById(R.id.tv_wait_to_status).performClick();
		Intent toComment = shadowOf(waiting).getNextStartedActivity();
		assertEquals("1", toComment.getStringExtra("storeId"));
		CommentActivity comment = Robolectric.buildActivity(CommentActivity.class, toComment).setup().get();
		((RatingBar) comment.findViewById(R.id.rb_shop_effect)).setRating(5);
		((RatingBar) comment.findViewById(R.id.rb_shop_envir)).setRating(4);
		((RatingBar) comment.findViewById(R.id.rb_shop_service)).setRating(5);
		((EditText) comment.findViewById(R.id.et_shop_com)).setText("做得很细致");
		comment.findViewById(R.id.btn_shop_comment).performClick();

		waitToast("评论成功");
		waitFor(() -> list.getAdapter().getCount() == 2
				&& ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() instanceof HintAdapter);
		assertTrue(comment.isFinishing());
	}
}
