/*
 * Starts MainActivity on the home tab and checks what its fragment loads and opens. The main field
 * holds the activity so click and opened can act on it. One test remembers user 1 and checks the
 * banners, the countdown, the city and the screen behind each icon. The other stores a chosen city
 * that differs from the located one and accepts the switch prompt.
 */
package com.weldedex.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.weldedex.TestSupport;
import com.weldedex.activity.MainActivity;
import com.weldedex.activity.MeiJiaActivity;
import com.weldedex.activity.MipcaActivityCapture;
import com.weldedex.activity.ProjectdetailActivity;
import com.weldedex.activity.R;
import com.weldedex.activity.ReportActivity;
import com.weldedex.activity.SearchActivity;
import com.weldedex.activity.ShakeNewActivity;
import com.weldedex.activity.SignedIn;
import com.weldedex.activity.WuyiActivity;
import com.weldedex.model.UserInfo;
import com.weldedex.tools.OverallSituation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The home tab: banners, activity tile, rush countdown, location, and the screens its icons open. */
@RunWith(RobolectricTestRunner.class)
public class HomePagerFragmentTest extends TestSupport {

	private MainActivity main;

	@Test
	public void showsBannersTileCountdownAndLocationAndOpensItsScreens() {
		// Remembering user 1 lets the wait below see UserInfo's userId become 1 after start.
		SignedIn.remember(1);
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewPager banners = (ViewPager) main.findViewById(R.id.pager);
		TextView clock = (TextView) main.findViewById(R.id.tv_flash_sale);
		// Everything the home fragment loads is awaited in one condition: a banner adapter, the
		// signed-in user, a hidden countdown in hh:mm:ss form, and the located address copied into
		// OverallSituation.
		waitFor(() -> banners.getAdapter() != null && UserInfo.getInstance().userId == 1
				&& clock.getText().toString().matches("\\d\\d:\\d\\d:\\d\\d") && clock.getVisibility() == View.GONE
				&& LocationClient.ADDRESS.equals(OverallSituation.ADDRESS_LOCATION));
		assertEquals(2, HomePagerFragment.PAGER_NUMBER);
		assertEquals("厦门", text(main, R.id.tv_home_city));
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog()); // 定位在本城市：不提示切换
		// A delta of 0 demands the exact latitude.
		assertEquals(LocationClient.LAT, OverallSituation.LAT, 0);

		// 当前轮播图：第一张（项目 1）
		Fragment banner = (Fragment) banners.getAdapter().instantiateItem(banners, banners.getCurrentItem());
		// The banner fragment comes from the pager's adapter for the current item, so its image is
		// the one on screen.
		banner.getView().findViewById(R.id.img_page_).performClick();
		assertEquals("1", opened(ProjectdetailActivity.class).getStringExtra("productId"));

		// 活动图 type 4 的 linkId 为 1：吾艺
		click(R.id.img_home_activitys);
		opened(WuyiActivity.class);
		// MeiJiaActivity serves both 美甲 and SPA, which are told apart by the MEISOSO_PLATE extra.
		click(R.id.img_home_meijia);
		assertEquals("美甲", opened(MeiJiaActivity.class).getStringExtra("MEISOSO_PLATE"));
		click(R.id.img_home_other);
		assertEquals("SPA", opened(MeiJiaActivity.class).getStringExtra("MEISOSO_PLATE"));
		click(R.id.img_home_pei);
		opened(ReportActivity.class);
		click(R.id.img_home_search);
		opened(SearchActivity.class);
		click(R.id.img_QR_code);
		opened(MipcaActivityCapture.class);
		click(R.id.img_home_yao);
		// The shake screen's start is awaited before opened checks it, unlike the icons above.
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		opened(ShakeNewActivity.class);
	}

	@Test
	public void offersToSwitchToTheLocatedCity() {
		// A stored chosen city of 福州 differs from the located 厦门, which brings up the switch
		// prompt.
		RuntimeEnvironment.getApplication().getSharedPreferences("CHOOSECITY", 0).edit().putString("chooseCity", "福州").commit();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("切换到当前城市", shadowOf(prompt).getTitle().toString());
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The main looper is idled so the work posted by the positive button has run before the
		// city is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("厦门", text(main, R.id.tv_home_city));
		assertEquals("厦门", OverallSituation.LOCATION_CITY);
	}

	private void click(int id) {
		main.findViewById(id).performClick();
	}

	private Intent opened(Class<?> screen) {
		return opened(main, screen);
	}
}
