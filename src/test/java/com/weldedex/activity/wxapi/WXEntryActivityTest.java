/*
 * Builds WXEntryActivity with an ERR_OK error code, standing for a successful share, after signing
 * in on the mine tab and naming the shared shop in OverallSituation. The activity must finish at
 * once and a reward toast must appear. The wallet, opened through MineMoneyActivityTest, must then
 * end with a 分享红包 coupon.
 */
package com.weldedex.activity.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.weldedex.TestSupport;
import com.weldedex.activity.MainActivity;
import com.weldedex.activity.MineMoneyActivityTest;
import com.weldedex.activity.R;
import com.weldedex.activity.SignedIn;
import com.weldedex.pulltorefresh.PullToRefreshListView;
import com.weldedex.tools.OverallSituation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** WeChat's answer to a share: on success the app asks for the share reward, and the wallet shows it. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest extends TestSupport {

	@Test
	public void aSuccessfulShareEarnsARedPacketShownInTheWallet() {
		MainActivity main = SignedIn.mineTab("13800000001", "123456");
		// sharetype and sharevalue are static shared state, so they must be set before the
		// activity is built.
		OverallSituation.sharetype = 0; // 分享的是门店 1（ShopDetailActivity 分享时这样设）
		OverallSituation.sharevalue = "1";
		WXEntryActivity wx = Robolectric.buildActivity(WXEntryActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)
						.putExtra(WXAPIFactory.EXTRA_ERRCODE, BaseResp.ErrCode.ERR_OK)).setup().get();
		// isFinishing right after setup shows the screen closed itself once it had handled the
		// result.
		assertTrue(wx.isFinishing());
		waitToast("恭喜您获得红包");

		PullToRefreshListView list = MineMoneyActivityTest.wallet(main);
		ListAdapter rows = rows(list);
		// The reward is read from the last wallet row, where the newly granted coupon should
		// appear.
		View last = rows.getView(rows.getCount() - 1, null, list.getRefreshableView());
		assertEquals("分享红包", text(last, R.id.tv_couponName));
	}
}
