package com.weldedex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.weldedex.TestSupport;
import com.weldedex.fragment.NearbyFriendsFragment;
import com.weldedex.fragment.NearbyShopFragment;
import com.weldedex.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** For the tests of the nearby screens: the screens they open (closed again by closeAll, which also empties the lists' statics) and their rows. */
final class Nearby {

	/**
	 * Kept newest first, so closeAll destroys a screen before the screens that opened it.
	 */
	private static final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();

	private Nearby() {
	}

	static <T extends Activity> T start(Class<T> type, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
		screens.add(0, c);
		return c.get();
	}

	/** Builds the screen that {@code from} started last. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		// Built with the intent that from actually started, so its extras reach the new screen.
		return start(type, TestSupport.opened(from, type));
	}

	/** The plus menu of the app's start, then its entry {@code entry}: the screen it opens. */
	static <T extends Activity> T plus(MainActivity main, int entry, Class<T> screen) {
		main.findViewById(R.id.img_plus).performClick();
		popup().findViewById(entry).performClick();
		return next(main, screen);
	}

	/** The fragment in an empty screen (the app has no screen for it). */
	static FragmentActivity host(Fragment fragment) {
		FragmentActivity host = start(FragmentActivity.class, null);
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		// Runs the commit now, so the fragment's views exist when the caller looks them up.
		host.getSupportFragmentManager().executePendingTransactions();
		return host;
	}

	static void closeAll() {
		for (ActivityController<?> c : screens) {
			c.destroy();
		}
		screens.clear();
		// These statics outlive the screens; left filled, the next test's list starts with old
		// rows.
		NearbyShopFragment.shopAround.clear();
		NearbyFriendsFragment.allList.clear();
	}

	static View popup() {
		PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(window.isShowing());
		return window.getContentView();
	}

	/** Each row's text with id textId (a hint row is that text itself). */
	static List<String> texts(PullToRefreshListView list, int textId) {
		List<String> texts = new ArrayList<String>();
		ListAdapter a = TestSupport.rows(list);
		// No adapter yet yields an empty list.
		for (int i = 0; a != null && i < a.getCount(); i++) {
			View row = a.getView(i, null, list.getRefreshableView());
			View text = row.findViewById(textId);
			// A hint row has no textId view and is read as a TextView itself; any other row
			// lacking it throws.
			texts.add(((TextView) (text == null ? row : text)).getText().toString());
		}
		return texts;
	}

	/** Waits for these rows, and for the next page the list asks for at once (its footer) to have come. */
	static void waitForRows(PullToRefreshListView list, int textId, String... expected) {
		List<String> want = Arrays.asList(expected);
		try {
			// A footer still present means the next page is loading, so the rows can still change.
			TestSupport.waitFor(() -> texts(list, textId).equals(want) && list.getRefreshableView().getFooterViewsCount() == 0);
		} catch (AssertionError e) {
			// On timeout this compares once more, so the failure reports the expected and actual
			// rows.
			assertEquals(want, texts(list, textId));
		}
	}
}
