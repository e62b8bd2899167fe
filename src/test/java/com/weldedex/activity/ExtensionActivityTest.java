/*
 * Drives the app from the main screen to the extension page and checks what that page loads and
 * how it shares. A saved city makes the home banner pager hold three pages, and tapping the third
 * opens ExtensionActivity. Its web view must load the advertisement address on the test server,
 * and that page is then fetched over the network so its headings can be checked. Sharing goes
 * through a popup whose WeChat entry must raise the success toast and leave the shared media and
 * text on the UMeng service object.
 */
package com.weldedex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;

import com.weldedex.TestSupport;
import com.weldedex.tools.OverallSituation;
import com.weldedex.fragment.HomePagerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

/** The extension page: a home banner that links to a page opens it, and it is shared through UMeng. */
@RunWith(RobolectricTestRunner.class)
public class ExtensionActivityTest extends TestSupport {

	@Test
	public void bannerOpensThePageAndSharesIt() throws java.io.IOException {
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("CHOOSECITY", 0).edit().putString("chooseCity", "泉州").commit(); // 用户选过泉州
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewPager banners = (ViewPager) main.findViewById(R.id.pager);
		waitFor(() -> banners.getAdapter() != null && HomePagerFragment.PAGER_NUMBER == 3);
		// Rounds the current index down to a multiple of three and adds two, so the third banner
		// of the current cycle is shown: item 301 gives 300 + 2 = 302.
		int page = banners.getCurrentItem() / 3 * 3 + 2; // 第三张：泉州的推广页
		banners.setCurrentItem(page, false);
		// instantiateItem hands back the adapter's fragment for that position, and that fragment's
		// view holds the clickable banner image.
		Fragment banner = (Fragment) ((FragmentStatePagerAdapter) banners.getAdapter()).instantiateItem(banners, page);
		banner.getView().findViewById(R.id.img_page_).performClick();

		ExtensionActivity ext = next(main, ExtensionActivity.class);
		WebView web = (WebView) ext.findViewById(R.id.wei_sstui);
		assertEquals(OverallSituation.SERVER + "/adv.do?method=adv&sharevalue=1", shadowOf(web).getLastLoadedUrl());
		// Reads the loaded address over the network, so this step needs the test server to be
		// reachable.
		try (java.io.InputStream in = new java.net.URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
			String html = new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
			assertTrue(html, html.contains("<h2>泉州美丽节</h2>") && html.contains("<h2>五一活动</h2>"));
		}

		ext.findViewById(R.id.img_extension_share).performClick();
		popup().findViewById(R.id.um_share_weixin).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		UMSocialService um = UMServiceFactory.getUMSocialService("com.umeng.share");
		assertEquals(SHARE_MEDIA.WEIXIN, um.lastShared);
		assertTrue(um.shareContent, um.shareContent.startsWith("泉州美丽节 ") && um.shareContent.contains("&sharevalue=5&"));
	}
}
