/*
 * Sends JPush broadcasts through the application and checks which screen MyReceiver starts. push
 * adds the app's package as category along with the extras JSON and an alert, idles the main
 * looper so the receiver runs, and returns the next started activity. opened sends a
 * notification-opened broadcast and checks the class of the screen it started. The screen is
 * chosen by the type field of the extras, and id travels on under an extra name that differs by
 * screen.
 */
package com.weldedex.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.weldedex.TestSupport;
import com.weldedex.activity.BeautyIndustryHotActivity;
import com.weldedex.activity.CircleDetailsActivity;
import com.weldedex.activity.GrandJuryActivity;
import com.weldedex.activity.MainActivity;
import com.weldedex.activity.PanicBuyingActivity;
import com.weldedex.activity.ProjectdetailActivity;
import com.weldedex.activity.ShopDetailActivity;
import com.weldedex.activity.WuyiActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

/** JPush's broadcasts reach MyReceiver through the manifest; an opened notification opens the screen it names. */
@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest extends TestSupport {

	private Application app;

	@Before
	public void setUp() {
		// Held per test so push and the starts it checks both use the same Application.
		app = RuntimeEnvironment.getApplication();
	}

	/** JPush broadcasts the action (with the app's package as category) and the extras JSON; the screen opened, or null. */
	private Intent push(String action, String extras) {
		app.sendBroadcast(new Intent(action).addCategory(app.getPackageName()).putExtra(JPushInterface.EXTRA_EXTRA, extras)
				.putExtra(JPushInterface.EXTRA_ALERT, "美搜搜新消息"));
		// The receiver runs on the main looper, so the looper must be idled before the started
		// activity is read.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(app).getNextStartedActivity();
	}

	private Intent opened(String extras, Class<?> screen) {
		Intent intent = push(JPushInterface.ACTION_NOTIFICATION_OPENED, extras);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void opensTheScreenEachNotificationNames() {
		Robolectric.buildActivity(MainActivity.class).setup();
		// MainActivity's own starts are cleared, so the null checks below see only what the
		// broadcasts start.
		shadowOf(app).clearNextStartedActivities();
		assertNull(push(JPushInterface.ACTION_REGISTRATION_ID, "{}"));
		assertNull(push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{}"));
		// A received notification starts nothing, even with a type and an id.
		assertNull(push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"type\":\"3\",\"id\":\"1\"}"));

		// Empty extras fall back to MainActivity.
		opened("{}", MainActivity.class);
		assertEquals("2", opened("{\"type\":\"1\",\"id\":\"2\"}", ProjectdetailActivity.class).getStringExtra("productId"));
		assertEquals("1", opened("{\"type\":\"2\",\"id\":\"1\"}", ShopDetailActivity.class).getStringExtra("storeId"));
		assertEquals("1", opened("{\"type\":\"3\",\"id\":\"1\"}", BeautyIndustryHotActivity.class).getStringExtra("HOTNEWSID"));
		assertEquals("1", opened("{\"type\":\"4\",\"id\":\"1\"}", GrandJuryActivity.class).getStringExtra("reportid"));
		// Type 5 needs no id.
		opened("{\"type\":\"5\"}", PanicBuyingActivity.class);
		opened("{\"type\":\"6\",\"id\":\"1\"}", WuyiActivity.class);
		// Type 7 passes its id as an int topicid, unlike the string ids above.
		assertEquals(3, opened("{\"type\":\"7\",\"id\":\"3\"}", CircleDetailsActivity.class).getIntExtra("topicid", 0));
	}
}
