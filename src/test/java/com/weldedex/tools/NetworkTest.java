/*
 * Each test builds one protocol, sends it through Network.send with a delegate that stores the
 * outcome in result[0], and then polls with waitFor until that slot is filled before asserting.
 * Success callbacks write a marker or a returned value, and failure callbacks write the message
 * they receive, so a failure shows up as a readable assertion mismatch. JUnit makes a new instance
 * for each test method, so result[0] starts as null every time.
 */
package com.weldedex.tools;

import static org.junit.Assert.assertEquals;

import com.weldedex.TestSupport;
import com.weldedex.model.UpdataAppModel;
import com.weldedex.model.UserInfo;
import com.weldedex.protocol.ProtocolCheckPW;
import com.weldedex.protocol.ProtocolLogin;
import com.weldedex.protocol.ProtocolUpdataApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The sender and the protocols against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest extends TestSupport {

	/**
	 * This holds the outcome reported by whichever delegate callback fires. It stays null until a
	 * callback runs, and that null is the condition waitFor polls on.
	 */
	private final String[] result = new String[1];

	@Test
	public void loginFillsUserInfoAndCallsSuccess() {
		ProtocolLogin login = new ProtocolLogin();
		login.setLoginType(1);
		login.setUserId("1");
		new Network().send(login.setDelegate(new ProtocolLogin.ProtocolLoginDelegate() {
			public void getProtocolLoginSuccess() {
				result[0] = "ok";
			}

			public void getProtocolLoginFailed(String msg) {
				result[0] = msg;
			}
		}), 1);
		// The delegate can be called after send returns, so the test polls until a callback has
		// written the slot.
		waitFor(() -> result[0] != null);
		assertEquals("ok", result[0]);
		// A successful login has side effects beyond the callback: the UserInfo singleton gets the
		// user's nickname, and OverallSituation.USER_ID gets the id that was sent (1).
		assertEquals("小美", UserInfo.getInstance().nickname);
		assertEquals(1L, OverallSituation.USER_ID);
	}

	@Test
	public void wrongPasswordReachesFailureWithServerMessage() {
		ProtocolCheckPW check = new ProtocolCheckPW();
		check.setUserName("13800000001");
		check.setPassword("wrong");
		new Network().send(check.setDelegate(new ProtocolCheckPW.ProtocolCheckPWDelegate() {
			public void getProtocolCheckPWSuccess(String id) {
				result[0] = "ok";
			}

			public void getProtocolCheckPWFailed(String errMsg) {
				result[0] = errMsg;
			}
		}), 1);
		waitFor(() -> result[0] != null);
		// The server's error text reaches getProtocolCheckPWFailed unchanged, so the message
		// itself is compared.
		assertEquals("密码错误", result[0]);
	}

	@Test
	public void updateCheckReturnsTheVersionSent() {
		ProtocolUpdataApp update = new ProtocolUpdataApp();
		update.setVersionno(1);
		new Network().send(update.setDelegate(new ProtocolUpdataApp.ProtocolUpdataAppDelegate() {
			public void getProtocolUpdataAppSuccess(UpdataAppModel model) {
				result[0] = model.getVersion();
			}

			public void getProtocolUpdataAppFailed(String error) {
				result[0] = error;
			}
		}), 1);
		waitFor(() -> result[0] != null);
		// The model's version is a String, so the versionno 1 that was sent comes back as "1".
		assertEquals("1", result[0]);
	}

	@Test
	public void stoppedServerReportsNetworkFailure() {
		// With no server listening, send still finishes through the failure callback, giving a
		// fixed message instead of throwing.
		server.stop();
		server = null;
		ProtocolUpdataApp update = new ProtocolUpdataApp();
		new Network().send(update.setDelegate(new ProtocolUpdataApp.ProtocolUpdataAppDelegate() {
			public void getProtocolUpdataAppSuccess(UpdataAppModel model) {
				result[0] = "ok";
			}

			public void getProtocolUpdataAppFailed(String error) {
				result[0] = error;
			}
		}), 1);
		waitFor(() -> result[0] != null);
		assertEquals("网络请求失败！", result[0]);
	}
}
