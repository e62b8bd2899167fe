/*
 * Runs ShakeActivity directly for a signed-in user and checks the plays-left toast and the dialog
 * each tapped bubble image opens. setUp gives every media source empty media info so
 * ShadowMediaPlayer accepts the sounds the screen loads. tap clears earlier dialogs, clicks one
 * bubble and returns the AlertDialog that follows; shows searches that dialog's view tree for a
 * text.
 */
package com.weldedex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldedex.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** The older shake screen (nothing in the app starts it): the plays left, a bubble tapped plays, win and lose dialogs. */
@RunWith(RobolectricTestRunner.class)
public class ShakeActivityTest extends TestSupport {

	@Before
	public void setUp() {
		// Every data source the screen sets gets media info, so the shadow player can prepare and
		// play it.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
	}

	private static AlertDialog tap(ShakeActivity shake, int bubble) {
		// Clearing dialogs ensures getLatestDialog can only return the dialog this tap opens.
		ShadowDialog.reset();
		long start = System.currentTimeMillis();
		shake.findViewById(bubble).performClick();
		// The click itself must return within 900 ms; the result dialog may appear later, which
		// the wait below allows.
		assertTrue(System.currentTimeMillis() - start < 900); // 点气泡不卡住界面
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	static boolean shows(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return true;
		}
		// Depth-first search: a view that is not a ViewGroup fails the loop condition at once, so
		// leaves end the recursion.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			if (shows(((ViewGroup) v).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void bubblesPlayAndShowTheResult() {
		SignedIn.as("13800000001", "123456");
		ShadowToast.reset();
		ShakeActivity shake = Robolectric.buildActivity(ShakeActivity.class).setup().get();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("您有3抽奖机会", ShadowToast.getTextOfLatestToast());

		// With this data bubble 3 wins; the positive button shows the 查看 toast.
		tap(shake, R.id.img_b_3).getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // 中奖，查看
		waitToast("查看");

		AlertDialog lost = tap(shake, R.id.img_b_7); // 未中奖：图片和文字
		assertTrue(shows(lost.getWindow().getDecorView(), "差一点就中奖了，明天再来"));
	}
}
