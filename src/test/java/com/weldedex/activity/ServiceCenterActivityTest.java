package com.weldedex.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.weldedex.TestSupport;
import com.weldedex.fragment.MineFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.RouterServer;

/** The service centre from the Mine tab: the stand-in's service number, and calling it. */
@RunWith(RobolectricTestRunner.class)
public class ServiceCenterActivityTest {

	private RouterServer server;

	@Before
	public void setUp() {
		server = TestSupport.startBackend();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void showsTheServiceNumberAndDialsIt() {
		MainActivity main = SignedIn.mineTab("13800000001", "123456");
		MineFragment mine = (MineFragment) main.getSupportFragmentManager().findFragmentByTag("4");
		mine.getView().findViewById(R.id.mine_server).performClick();
		ServiceCenterActivity service = SignedIn.next(main, ServiceCenterActivity.class);
		TextView phone = (TextView) service.findViewById(R.id.tv_service_phone);
		TestSupport.waitFor(() -> phone.getText().length() > 0);
		assertEquals("400-800-1234", phone.getText().toString());

		service.findViewById(R.id.relativeLayout5).performClick();
		Intent dial = shadowOf(service).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:400-800-1234", dial.getDataString());
	}
}
