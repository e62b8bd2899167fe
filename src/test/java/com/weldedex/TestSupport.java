package com.weldedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.weldedex.model.MJProductModel;
import com.weldedex.model.ShopModel;
import com.weldedex.model.UserInfo;
import com.weldedex.pulltorefresh.PullToRefreshBase;
import com.weldedex.pulltorefresh.PullToRefreshListView;
import com.weldedex.tools.OverallSituation;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.RouterServer;

/**
 * Base of the tests against the backend stand-in: a fresh stand-in before each test, stopped after; waits for replies
 * on the main looper; and the small helpers the tests share.
 */
public abstract class TestSupport {

	private static Map<Field, Object> defaults;

	/** The running test's stand-in (a test that stops it itself sets this to null). */
	protected RouterServer server;

	@Before
	public void startServer() {
		server = startBackend();
	}

	@After
	public void stopServer() {
		if (server != null) {
			server.stop();
		}
	}

	/** A fresh stand-in, signed out, with the app's global state as at start (statics outlive a test). */
	public static RouterServer startBackend() {
		UserInfo.getInstance().clear();
		resetGlobals();
		RouterServer server = RouterServer.start(0);
		OverallSituation.SERVER = "http://127.0.0.1:" + server.port();
		return server;
	}

	private static void resetGlobals() {
		try {
			if (defaults == null) {
				defaults = new HashMap<>();
				for (Field f : OverallSituation.class.getFields()) {
					if (!Modifier.isFinal(f.getModifiers())) {
						defaults.put(f, f.get(null));
					}
				}
			}
			for (Map.Entry<Field, Object> e : defaults.entrySet()) {
				e.getKey().set(null, e.getValue());
			}
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
	}

	/** Runs the main looper until the condition holds (replies arrive from the network thread). */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		assertTrue("timed out", condition.getAsBoolean());
	}

	/** Drags a pull-to-refresh view down (refresh) or up (next page) and lets go. */
	public static void pull(View v, boolean down) {
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f, y = v.getHeight() / 2f, d = down ? 600 : -600;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 5; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + d * i / 5, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, y + d, 0));
	}

	/** Pulls the view down without a network (the tip shows), then again with it. */
	public static void pullOffline(View v) {
		ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		NetworkInfo net = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		ShadowToast.reset();
		pull(v, true);
		assertEquals(OverallSituation.net_connect_tip, ShadowToast.getTextOfLatestToast());
		shadowOf(cm).setActiveNetworkInfo(net);
		pull(v, true);
	}

	/** Waits for this toast. */
	public static void waitToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The text of the TextView {@code id} in {@code root}. */
	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The intent {@code from} started last, which must open {@code screen}. */
	public static Intent opened(Activity from, Class<?> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Builds the activity that {@code from} started last. */
	public static <T extends Activity> T next(Activity from, Class<T> type) {
		return Robolectric.buildActivity(type, opened(from, type)).setup().get();
	}

	/** The content of the popup window shown last. */
	public static View popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** The screen's rows (without the list's pull header). */
	public static ListAdapter rows(PullToRefreshListView list) {
		return rows(list.getRefreshableView());
	}

	/** A list's rows without its header and footer views. */
	public static ListAdapter rows(AdapterView<?> list) {
		Object a = list.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : (ListAdapter) a;
	}

	/** Text {@code id} of the list's first row, once it shows rows of this adapter. */
	public static String firstRow(PullToRefreshListView list, Class<?> adapter, int id) {
		waitFor(() -> adapter.isInstance(rows(list)) && rows(list).getCount() > 0);
		return text(rows(list).getView(0, null, list.getRefreshableView()), id);
	}

	/** The list or grid inside the pull view {@code id}. */
	public static AdapterView<?> pullList(Activity a, int id) {
		return (AdapterView<?>) ((PullToRefreshBase<?>) a.findViewById(id)).getRefreshableView();
	}

	/** The first button in {@code v} showing {@code text}. */
	public static Button button(View v, String text) {
		if (v instanceof Button && text.equals(((Button) v).getText().toString())) {
			return (Button) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			Button b = button(((ViewGroup) v).getChildAt(i), text);
			if (b != null) {
				return b;
			}
		}
		return null;
	}

	/** The project and shop names of the list's rows. */
	public static List<String> names(AdapterView<?> list) {
		List<String> names = new ArrayList<String>();
		ListAdapter a = (ListAdapter) list.getAdapter();
		for (int i = 0; a != null && i < a.getCount(); i++) {
			Object o = a.getItem(i);
			if (o instanceof MJProductModel) {
				names.add(((MJProductModel) o).getProductName());
			} else if (o instanceof ShopModel) {
				names.add(((ShopModel) o).storeName);
			}
		}
		return names;
	}
}
