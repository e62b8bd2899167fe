/*
 * Signs in, opens settings from the Mine tab and flips the push switch off and on. After each flip
 * it checks the static JPushInterface fields and reads the stored flag back through
 * ProtocolPushSwitch, then opens About us. setUp resets those static fields because they outlive
 * each test.
 */
package com.weldedex.activity;

import static org.junit.Assert.assertEquals;

import android.widget.CheckBox;

import com.weldedex.TestSupport;
import com.weldedex.fragment.MineFragment;
import com.weldedex.protocol.ProtocolPushSwitch;
import com.weldedex.tools.Network;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.jpush.android.api.JPushInterface;

/** Settings from the Mine tab: the push switch (stand-in and JPush) and About us. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest extends TestSupport {

	@Before
	public void setUp() {
		// stopped and tags are static, so values left by an earlier test would make the waits
		// below pass at once.
		JPushInterface.stopped = false;
		JPushInterface.tags.clear();
	}

	/** The push flag as the stand-in now has it, read the way the settings read it. */
	private static int storedPushflag() {
		// The one-element array lets the anonymous delegate hand back the result; -1 means no
		// answer yet, which the wait below relies on, and a failed request leaves it waiting.
		int[] flag = { -1 };
		new Network().send(new ProtocolPushSwitch().setDelegate(new ProtocolPushSwitch.ProtocolPushSwitchDelegate() {
			public void getProtocolPushSwitchSuccess(int pushflag) {
				flag[0] = pushflag;
			}

			public void getProtocolPushSwitchFailed(String err) {
			}
		}), 1);
		waitFor(() -> flag[0] >= 0);
		return flag[0];
	}

	@Test
	public void switchesPushOffAndOnAndOpensAboutUs() {
		MainActivity main = SignedIn.mineTab("13800000001", "123456");
		MineFragment mine = (MineFragment) main.getSupportFragmentManager().findFragmentByTag("4");
		mine.getView().findViewById(R.id.img_mine_seting).performClick();
		SettingActivity settings = next(main, SettingActivity.class);
		CheckBox push = (CheckBox) settings.findViewById(R.id.slider_push);
		// At start the switch is checked and the RUSHFLAG tag is set, so push begins switched on.
		waitFor(() -> push.isChecked() && JPushInterface.tags.contains("RUSHFLAG"));

		push.performClick();
		waitFor(() -> JPushInterface.stopped);
		// Turning push off stores 0; turning it back on below stores 1.
		assertEquals(0, storedPushflag());
		push.performClick();
		waitFor(() -> !JPushInterface.stopped);
		assertEquals(1, storedPushflag());

		settings.findViewById(R.id.rel_aboutus).performClick();
		assertEquals("维德美", text(next(settings, AboutUsActivity.class), R.id.textView12));
	}
}
