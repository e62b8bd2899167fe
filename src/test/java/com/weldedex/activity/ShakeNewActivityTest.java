/*
 * Reaches ShakeNewActivity from the home tab of a signed-in MainActivity and shakes it through a
 * shadow accelerometer. setUp registers that sensor with the shadow SensorManager before any
 * screen starts, so the screen's listener can find it. shake then rests past the one-second limit,
 * feeds two readings and advances the main looper beyond the animation. The first test follows a
 * prize through the transfer dialog into a second user's wallet; the second uses three plays,
 * checks each play's player is released, and that both the shake and the home icon then refuse.
 */
package com.weldedex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.weldedex.TestSupport;
import com.weldedex.adapter.MineMoneyAdapter;
import com.weldedex.pulltorefresh.PullToRefreshListView;
import com.weldedex.views.PhoneDialog;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Shake for a prize: entry from the home tab, the accelerometer, the result dialog, a prize handed on to a friend's wallet. */
@RunWith(RobolectricTestRunner.class)
public class ShakeNewActivityTest extends TestSupport {

	/**
	 * The same Sensor instance is registered in setUp and used to build every event in shake, so
	 * the events reach the screen's listener.
	 */
	private Sensor accelerometer;

	@Before
	public void setUp() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		sensors().addSensor(accelerometer);
	}

	private static ShadowSensorManager sensors() {
		Context app = RuntimeEnvironment.getApplication();
		return shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
	}

	/** The phone rests a second (ShakeListener takes one shake a second, by the wall clock), is shaken (two
	 * accelerometer readings far apart), then the shake animation (5 s). */
	private void shake() {
		try {
			// A real sleep is needed because the shake limit is measured by the wall clock, which
			// idling the looper does not move.
			Thread.sleep(1100);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		// A resting reading followed by one with x and y changed by 18 and -15 counts as a shake;
		// timestamps 1 and 2 keep them in order.
		sensors().sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] { 0, 0, 9.8f })
				.setTimestamp(1).build());
		sensors().sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] { 18, -15, 9.8f })
				.setTimestamp(2).build());
		// Idling six seconds runs the five-second shake animation to its end so the result can
		// appear.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
	}

	/** Home tab, the shake icon. */
	private static void tapShakeIcon(MainActivity main) {
		ShadowToast.reset();
		main.findViewById(R.id.img_homepager).performClick();
		waitFor(() -> {
			main.getSupportFragmentManager().executePendingTransactions();
			return main.findViewById(R.id.img_home_yao) != null;
		});
		main.findViewById(R.id.img_home_yao).performClick();
		// Either outcome ends the wait: a started screen, or a toast when the entry refuses to
		// open.
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null || ShadowToast.getTextOfLatestToast() != null);
	}

	@Test
	public void aShakeWinsAPrizeThatGoesToAFriendsWallet() {
		MainActivity main = SignedIn.mineTab("13800000001", "123456");
		tapShakeIcon(main);
		ShakeNewActivity shake = next(main, ShakeNewActivity.class);

		shake();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
		assertEquals("获奖成功", ShadowToast.getTextOfLatestToast());
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // 转让
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof PhoneDialog);
		PhoneDialog phone = (PhoneDialog) ShadowDialog.getLatestDialog();
		((EditText) phone.getEditText()).setText("13800000002");
		// The confirm button is found by its label in the dialog's view tree.
		button(phone.getWindow().getDecorView(), "确定").performClick();
		waitToast("转让成功");

		// Switches the signed-in user to user 2 before the wallet is opened.
		PanicBuyingActivityTest.user(2); // 好友登录后看钱包
		MineMoneyActivity wallet = Robolectric.buildActivity(MineMoneyActivity.class).setup().get();
		PullToRefreshListView list = (PullToRefreshListView) wallet.findViewById(R.id.list_mine_money);
		// Polls until the wallet's own adapter is set, meaning the list has loaded.
		waitFor(() -> rows(list) instanceof MineMoneyAdapter);
		ListAdapter rows = rows(list);
		assertEquals(1, rows.getCount());
		assertEquals("摇一摇红包", text(rows.getView(0, null, list.getRefreshableView()), R.id.tv_couponName));
	}

	@Test
	public void noPlaysLeftShowsTheStandInsMessage() {
		MainActivity main = SignedIn.mineTab("13800000001", "123456");
		tapShakeIcon(main);
		ShakeNewActivity shake = next(main, ShakeNewActivity.class);
		MediaPlayer first = null;
		// Three plays, each with dialogs reset first so the wait sees only that play's dialog,
		// which is dismissed before the next shake.
		for (int i = 0; i < 3; i++) {
			ShadowDialog.reset();
			shake();
			waitFor(() -> ShadowDialog.getLatestDialog() != null);
			ShadowDialog.getLatestDialog().dismiss();
			// Keeps the player from the first play, read from the private _MediaPlayer field, to
			// check it after later plays.
			first = first == null ? ReflectionHelpers.getField(shake, "_MediaPlayer") : first;
		}
		// END is the state a MediaPlayer reaches after release.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState()); // 每摇一次的声音用完即放
		ShadowToast.reset();
		shake();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("您的抽奖机会已用完", ShadowToast.getTextOfLatestToast());

		shake.finish();
		// With no plays left the home icon shows the same toast and starts no screen.
		tapShakeIcon(main); // 入口也拦住
		assertEquals("您的抽奖机会已用完", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());
	}
}
