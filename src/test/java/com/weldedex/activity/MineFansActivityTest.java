/*
 * Has a second user follow the first through the same protocol call the app sends. It then signs
 * in as the first user, follows that fan back from the fans list and unfollows from the follows
 * list, checking each row's status text and toast. follow sends the request with a delegate and
 * blocks until the success callback runs. tapStatus clicks the status view of a freshly built
 * first row.
 */
package com.weldedex.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.weldedex.TestSupport;
import com.weldedex.adapter.HintAdapter;
import com.weldedex.adapter.MyAttentionAdapter;
import com.weldedex.model.UserInfo;
import com.weldedex.protocol.ProtocolMeAttentionAdd;
import com.weldedex.pulltorefresh.PullToRefreshListView;
import com.weldedex.tools.Network;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Fans and follows from the Mine tab: follow a fan back, then unfollow from the follow list. */
@RunWith(RobolectricTestRunner.class)
public class MineFansActivityTest extends TestSupport {

	@Test
	public void followsAFanBackAndUnfollows() {
		// Runs before sign-in, so the temporary userId swap inside it does not touch the signed-in
		// user.
		fanOfXiaomei();
		MainActivity main = SignedIn.mineTab("13800000001", "123456");
		View mine = main.getSupportFragmentManager().findFragmentByTag("4").getView();
		// Waits for the fans count so the follow made above is visible on the Mine tab.
		waitFor(() -> "粉丝 1".equals(text(mine, R.id.tv_mine_fansnum)));

		mine.findViewById(R.id.rl_mine_fansnum).performClick();
		MineFansActivity fans = next(main, MineFansActivity.class);
		PullToRefreshListView fanList = (PullToRefreshListView) fans.findViewById(R.id.pullview_my_fans);
		assertEquals("阿杰", row(fanList, R.id.tv_fans_personName));
		assertEquals("未关注", row(fanList, R.id.tv_followStatus));
		// Tapping the status of an unfollowed fan follows back, turning the status into mutual.
		tapStatus(fanList);
		waitFor(() -> "互相关注".equals(row(fanList, R.id.tv_followStatus)));
		assertEquals("关注成功", ShadowToast.getTextOfLatestToast());

		mine.findViewById(R.id.rl_mine_follower).performClick();
		MeAttentionActivity follows = next(main, MeAttentionActivity.class);
		PullToRefreshListView followList = (PullToRefreshListView) follows.findViewById(R.id.pullview_my_attention);
		assertEquals("阿杰", row(followList, R.id.tv_fans_personName));
		assertEquals("互相关注", row(followList, R.id.tv_followStatus));
		tapStatus(followList);
		// Unfollowing the only followed user empties the list, so its adapter is replaced by the
		// hint adapter.
		waitFor(() -> rows(followList) instanceof HintAdapter);
		assertEquals("取消关注成功", ShadowToast.getTextOfLatestToast());
	}

	/** 阿杰 follows 小美, as his app sends it. */
	private static void fanOfXiaomei() {
		// The request goes out as the user held in UserInfo, so userId is set to 2 for this call
		// and reset to 0 afterwards.
		UserInfo.getInstance().userId = 2;
		follow("1");
		UserInfo.getInstance().userId = 0;
	}

	/** The user in UserInfo follows {@code personId}, as the app sends it (user.scanFollow); a failure fails the test. */
	static void follow(String personId) {
		// A one-element array lets the anonymous delegate store the id where the waitFor lambda
		// can read it.
		String[] followed = new String[1];
		ProtocolMeAttentionAdd add = new ProtocolMeAttentionAdd().setDelegate(new ProtocolMeAttentionAdd.ProtocolMeAttentionAddDelegate() {
			public void getProtocolMeAttentionAddSuccess(String id) {
				followed[0] = id;
			}

			public void getProtocolMeAttentionAddFailed(String failed) {
				// A failure response becomes an AssertionError carrying the failure text.
				throw new AssertionError(failed);
			}
		});
		add.setPersonId(personId);
		new Network().send(add, 1);
		// Blocks until the success callback has stored an id.
		waitFor(() -> followed[0] != null);
	}

	private static String row(PullToRefreshListView list, int id) {
		// Both the fans and follows lists use MyAttentionAdapter; firstRow waits for that adapter
		// before reading the first row.
		return firstRow(list, MyAttentionAdapter.class, id);
	}

	private static void tapStatus(PullToRefreshListView list) {
		// Builds a new view for row 0 from the adapter and clicks its status view, so the
		// adapter's click handling runs without the row being on screen.
		rows(list).getView(0, null, list.getRefreshableView()).findViewById(R.id.tv_fans_followStatus).performClick();
	}
}
