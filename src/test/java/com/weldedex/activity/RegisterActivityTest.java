/*
 * Tests registration reached from the sign-in screen on the Mine tab. getCode types a phone, asks
 * for an SMS code and waits for it. The first test reads the agreement, registers with the
 * received code and checks that both screens close and the new user is stored. The second refuses
 * a missing code, a wrong code, an empty nickname and an already registered phone.
 */
package com.weldedex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.weldedex.TestSupport;
import com.weldedex.model.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Registering from the sign-in screen: the code by SMS, the agreement, the new account signed in. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest extends TestSupport {

	/** The sign-in screen from the Mine tab, then its register button. */
	private static RegisterActivity open(LoginActivity[] login) {
		// The login screen is returned through the one-element array so the test can later check
		// that it finished as well.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		login[0] = SignedIn.loginScreen(main);
		login[0].findViewById(R.id.btn_login_regist).performClick();
		return next(login[0], RegisterActivity.class);
	}

	/**
	 * Sets an edit field's text by id.
	 */
	private static void text(RegisterActivity r, int id, String s) {
		((EditText) r.findViewById(id)).setText(s);
	}

	/** Asks for a code for the phone and waits until the SMS (the stand-in's reply) is in. */
	private static void getCode(RegisterActivity r, String phone) {
		text(r, R.id.et_regist_phone, phone);
		r.findViewById(R.id.btn_getcode).performClick();
		// mark rising above zero is taken as the code having arrived.
		waitFor(() -> r.mark > 0);
	}

	@Test
	public void registersReadsTheAgreementAndSignsIn() {
		LoginActivity[] login = new LoginActivity[1];
		RegisterActivity r = open(login);
		r.findViewById(R.id.tv_register_Agreement).performClick();
		UserAgreementActivity agreement = next(r, UserAgreementActivity.class);
		assertTrue(((LinearLayout) agreement.findViewById(R.id.linear_one_one)).getChildCount() > 0);

		getCode(r, "13900000009");
		assertEquals("注意查收短信", ShadowToast.getTextOfLatestToast());
		// Uses the code the activity holds, so it matches what the server sent.
		text(r, R.id.et_regist_code, r.securityCode);
		text(r, R.id.et_regist_nickname, "新朋友");
		text(r, R.id.et_regist_psw, "abc123");
		r.findViewById(R.id.btn_register_ok).performClick();
		// A successful registration closes both the register and the sign-in screens.
		waitFor(() -> r.isFinishing() && login[0].isFinishing());
		assertEquals("新朋友", UserInfo.getInstance().nickname);
		assertEquals("13900000009", UserInfo.getInstance().phoneNum);
		// The saved ACCOUNT is the new user's id as a string.
		assertEquals(String.valueOf(UserInfo.getInstance().userId), RuntimeEnvironment.getApplication()
				.getSharedPreferences("autoLoginSP", Context.MODE_PRIVATE).getString("ACCOUNT", ""));
	}

	@Test
	public void refusesAWrongCodeAnEmptyFieldAndARegisteredPhone() {
		RegisterActivity r = open(new LoginActivity[1]);
		// Before any code has been asked for, submitting only shows "还未获得验证码".
		r.findViewById(R.id.btn_register_ok).performClick();
		assertEquals("还未获得验证码", ShadowToast.getTextOfLatestToast());

		getCode(r, "13800000001");
		text(r, R.id.et_regist_code, "wrong");
		text(r, R.id.et_regist_nickname, "小美");
		text(r, R.id.et_regist_psw, "123456");
		r.findViewById(R.id.btn_register_ok).performClick();
		assertEquals("验证码有误或者密码、昵称未填", ShadowToast.getTextOfLatestToast());

		text(r, R.id.et_regist_code, r.securityCode);
		text(r, R.id.et_regist_nickname, "");
		// After the reset, the latest toast is null unless this click shows a new one, so the
		// check proves the toast was shown again.
		ShadowToast.reset();
		r.findViewById(R.id.btn_register_ok).performClick();
		assertEquals("验证码有误或者密码、昵称未填", ShadowToast.getTextOfLatestToast());

		text(r, R.id.et_regist_nickname, "小美");
		r.findViewById(R.id.btn_register_ok).performClick();
		// A valid form for an already registered phone is refused by the server, and the user
		// stays signed out with id 0.
		waitToast("该手机号已注册");
		assertFalse(r.isFinishing());
		assertEquals(0, UserInfo.getInstance().userId);
	}
}
