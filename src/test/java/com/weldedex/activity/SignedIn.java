package com.weldedex.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.weldedex.TestSupport;
import com.weldedex.fragment.MineFragment;
import com.weldedex.pulltorefresh.PullToRefreshListView;

import org.robolectric.Robolectric;

/** For the Mine tab's jobs: the app's start, a sign-in through LoginActivity, and the screens it opens. */
public final class SignedIn {

	private SignedIn() {
	}

	/** MainActivity, the Mine tab asks for a sign-in, the user signs in, then the Mine tab shows. */
	public static MainActivity mineTab(String phone, String password) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.img_mine).performClick();
		LoginActivity login = next(main, LoginActivity.class);
		((EditText) login.findViewById(R.id.et_login_phone)).setText(phone);
		((EditText) login.findViewById(R.id.et_login_pw)).setText(password);
		login.findViewById(R.id.user_login).performClick();
		TestSupport.waitFor(login::isFinishing);
		main.findViewById(R.id.img_mine).performClick();
		TestSupport.waitFor(() -> {
			main.getSupportFragmentManager().executePendingTransactions();
			return main.getSupportFragmentManager().findFragmentByTag("4") instanceof MineFragment;
		});
		return main;
	}

	/** Signs in and leaves the app's start behind (for screens the app starts elsewhere or not at all). */
	public static void as(String phone, String password) {
		mineTab(phone, password);
	}

	/** Builds the activity that {@code from} started last. */
	public static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The screen's rows (without the list's pull header). */
	public static ListAdapter rows(PullToRefreshListView list) {
		return rows(list.getRefreshableView());
	}

	/** A list's rows without its header and footer views. */
	public static ListAdapter rows(ListView list) {
		ListAdapter a = list.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}
}
