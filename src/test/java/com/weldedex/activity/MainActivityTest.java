/*
 * Starts the app the way the launcher does, with a remembered user, and checks the first screen.
 * After auto sign-in restores user 1 and the banners load, each bottom tab icon must bring up its
 * fragment under a tag from "1" to "4". The fragments are found through tab, which polls the
 * fragment manager.
 */
package com.weldedex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.weldedex.TestSupport;
import com.weldedex.fragment.FindFragment;
import com.weldedex.fragment.HomePagerFragment;
import com.weldedex.fragment.MineFragment;
import com.weldedex.fragment.OrderFragment;
import com.weldedex.model.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's start: launcher entry, update check, auto sign-in, home banners, the four tabs. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends TestSupport {

	@Test
	public void startsFromLauncherSignsInAndSwitchesTabs() {
		Context app = RuntimeEnvironment.getApplication();
		SignedIn.remember(1);
		// The launcher intent is resolved for the package, proving that MainActivity is the
		// launcher entry.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage("com.weldedex.activity");
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

		ViewPager banners = (ViewPager) activity.findViewById(R.id.pager);
		waitFor(() -> banners.getAdapter() != null && UserInfo.getInstance().userId == 1);
		// Here the pager counts two banners, while ExtensionActivityTest expects three after a
		// chosen city is saved.
		assertEquals(2, HomePagerFragment.PAGER_NUMBER);
		assertTrue(tab(activity, "1") instanceof HomePagerFragment);

		activity.findViewById(R.id.img_find).performClick();
		assertTrue(tab(activity, "2") instanceof FindFragment);
		activity.findViewById(R.id.img_order).performClick();
		assertTrue(tab(activity, "3") instanceof OrderFragment);
		activity.findViewById(R.id.img_mine).performClick();
		assertTrue(tab(activity, "4") instanceof MineFragment);
		activity.findViewById(R.id.img_homepager).performClick();
		assertTrue(tab(activity, "1") instanceof HomePagerFragment);
	}

	private static Fragment tab(MainActivity activity, String tag) {
		// Each poll runs pending fragment transactions first, since tab switches are committed
		// asynchronously and the tag lookup would otherwise miss the new fragment.
		waitFor(() -> {
			activity.getSupportFragmentManager().executePendingTransactions();
			return activity.getSupportFragmentManager().findFragmentByTag(tag) != null;
		});
		Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
		assertNotNull(fragment);
		return fragment;
	}
}
