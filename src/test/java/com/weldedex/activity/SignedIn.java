package com.weldedex.activity;

import android.content.Context;
import android.widget.EditText;

import com.weldedex.TestSupport;
import com.weldedex.fragment.MineFragment;
import com.weldedex.model.UserInfo;
import com.weldedex.protocol.ProtocolLogin;
import com.weldedex.tools.Network;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Signing a user in: through LoginActivity from the Mine tab, by the app's auto sign-in at start, or by user.login. */
public final class SignedIn {

	private SignedIn() {
	}

	/** MainActivity, the Mine tab asks for a sign-in, the user signs in, then the Mine tab shows. */
	public static MainActivity mineTab(String phone, String password) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		LoginActivity login = loginScreen(main);
		type(login, phone, password);
		TestSupport.waitFor(login::isFinishing);
		return mine(main);
	}

	/** MainActivity, the Mine tab asks for a sign-in: the sign-in screen. */
	public static LoginActivity loginScreen(MainActivity main) {
		main.findViewById(R.id.img_mine).performClick();
		return TestSupport.next(main, LoginActivity.class);
	}

	/** Signs in and leaves the app's start behind (for screens the app starts elsewhere or not at all). */
	public static void as(String phone, String password) {
		mineTab(phone, password);
	}

	/** Taps the Mine tab and waits for it. */
	public static MainActivity mine(MainActivity main) {
		main.findViewById(R.id.img_mine).performClick();
		TestSupport.waitFor(() -> {
			main.getSupportFragmentManager().executePendingTransactions();
			return main.getSupportFragmentManager().findFragmentByTag("4") instanceof MineFragment;
		});
		return main;
	}

	/** Types phone and password into the sign-in screen and taps 登录. */
	public static void type(LoginActivity login, String phone, String password) {
		((EditText) login.findViewById(R.id.et_login_phone)).setText(phone);
		((EditText) login.findViewById(R.id.et_login_pw)).setText(password);
		login.findViewById(R.id.user_login).performClick();
	}

	/** The account the app's auto sign-in uses at the next start (as after an earlier sign-in). */
	public static void remember(long id) {
		RuntimeEnvironment.getApplication().getSharedPreferences("autoLoginSP", Context.MODE_PRIVATE).edit()
				.putString("ACCOUNT", "" + id).putInt("Login_type", 1).commit();
	}

	/** The app's start with user {@code id} signed in again by its auto sign-in. */
	public static MainActivity started(long id) {
		remember(id);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestSupport.waitFor(() -> UserInfo.getInstance().userId == id);
		return main;
	}

	/** Signs user {@code id} in the way LoginActivity does: user.login fills UserInfo. */
	public static void login(long id) {
		ProtocolLogin login = new ProtocolLogin();
		login.setLoginType(1);
		login.setUserId("" + id);
		new Network().send(login.setDelegate(new ProtocolLogin.ProtocolLoginDelegate() {
			public void getProtocolLoginSuccess() {
			}

			public void getProtocolLoginFailed(String msg) {
			}
		}), 1);
		TestSupport.waitFor(() -> UserInfo.getInstance().userId == id);
	}
}
