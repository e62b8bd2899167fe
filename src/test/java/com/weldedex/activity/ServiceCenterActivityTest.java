/*
 * Signs in, opens the Mine tab (fragment tag "4") and the service centre from it, waits for the
 * service phone number to load and checks it. Tapping relativeLayout5 must start a dial intent
 * with a tel: URI of that same number.
 */
package com.weldedex.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.weldedex.TestSupport;
import com.weldedex.fragment.MineFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The service centre from the Mine tab: the stand-in's service number, and calling it. */
@RunWith(RobolectricTestRunner.class)
public class ServiceCenterActivityTest extends TestSupport {

	@Test
	public void showsTheServiceNumberAndDialsIt() {
		MainActivity main = SignedIn.mineTab("13800000001", "123456");
		MineFragment mine = (MineFragment) main.getSupportFragmentManager().findFragmentByTag("4");
		mine.getView().findViewById(R.id.mine_server).performClick();
		ServiceCenterActivity service = next(main, ServiceCenterActivity.class);
		TextView phone = (TextView) service.findViewById(R.id.tv_service_phone);
		// The number arrives asynchronously, so the test waits for non-empty text before
		// comparing.
		waitFor(() -> phone.getText().length() > 0);
		assertEquals("400-800-1234", phone.getText().toString());

		service.findViewById(R.id.relativeLayout5).performClick();
		// ACTION_DIAL only opens the dialer with the number filled in; the intent is read from the
		// shadow rather than started.
		Intent dial = shadowOf(service).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:400-800-1234", dial.getDataString());
	}
}
