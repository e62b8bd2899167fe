/*
 * Walks the password reset started from the login screen, then reuses FindPasswordActivity in its
 * bind-phone mode from the profile. confirmPhone fills in the phone, requests a code, copies the
 * code the activity holds into the code field and moves on. The reset ends on FindPswOKActivity,
 * and each change is verified by signing in again.
 */
package com.weldedex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.weldedex.TestSupport;
import com.weldedex.model.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** A forgotten password reset by SMS code, then the same screen in its change-phone mode. */
@RunWith(RobolectricTestRunner.class)
public class FindPasswordActivityTest extends TestSupport {

	private static void text(android.app.Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	/** Phone, the code it gets by SMS, next. */
	private static void confirmPhone(FindPasswordActivity find, String phone) {
		text(find, R.id.et_find_phone, phone);
		find.findViewById(R.id.tv_find_getcode).performClick();
		// Waits until the activity's mark field turns positive, then copies its verificationCode
		// instead of reading an SMS.
		waitFor(() -> find.mark > 0);
		text(find, R.id.et_find_code, find.verificationCode);
		find.findViewById(R.id.btn_find_psw_next).performClick();
	}

	@Test
	public void resetsThePasswordThenChangesThePhone() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		LoginActivity login = SignedIn.loginScreen(main);
		login.findViewById(R.id.btn_find_psw).performClick();
		// The intent the login screen started is replayed into a kept controller, so this screen's
		// lifecycle can be ended by hand below.
		ActivityController<FindPasswordActivity> findScreen = Robolectric.buildActivity(FindPasswordActivity.class,
				opened(login, FindPasswordActivity.class)).setup();
		FindPasswordActivity find = findScreen.get();
		confirmPhone(find, "13800000002");
		waitFor(find::isFinishing);
		FindPswOKActivity ok = next(find, FindPswOKActivity.class);
		findScreen.pause().stop().destroy(); // 关闭后修改密码模式结束
		text(ok, R.id.et_new_psw, "newpass");
		text(ok, R.id.et_new_pswtwo, "newpass");
		ok.findViewById(R.id.btn_set_pswok).performClick();
		waitToast("修改密码成功");

		// 旧密码失败，新密码登录成功
		SignedIn.type(login, "13800000002", "654321");
		waitToast("密码错误");
		SignedIn.type(login, "13800000002", "newpass");
		waitFor(login::isFinishing);
		// The reset phone belongs to user 2, so the new password must sign in that existing
		// account.
		assertEquals(2, UserInfo.getInstance().userId);

		// 个人资料里的绑定手机号：同一界面发 bind.phonenum
		PersonalActivity personal = PersonalActivityTest.profile(SignedIn.mine(main));
		personal.findViewById(R.id.rl_Binding_phone).performClick();
		FindPasswordActivity bind = next(personal, FindPasswordActivity.class);
		// The title text shows which mode the shared screen is in.
		assertEquals("绑定手机号", text(bind, R.id.tv_find_psw_));
		confirmPhone(bind, "13900000002");
		waitFor(bind::isFinishing);
		assertEquals("13900000002", UserInfo.getInstance().phoneNum);

		// 之后用新手机号登录
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		SignedIn.type(again, "13900000002", "newpass");
		waitFor(again::isFinishing);
		assertTrue(UserInfo.getInstance().userId == 2 && "13900000002".equals(UserInfo.getInstance().phoneNum));
	}
}
