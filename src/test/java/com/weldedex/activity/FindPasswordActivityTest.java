package com.weldedex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.weldedex.TestSupport;
import com.weldedex.model.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.RouterServer;

/** A forgotten password reset by SMS code, then the same screen in its change-phone mode. */
@RunWith(RobolectricTestRunner.class)
public class FindPasswordActivityTest {

	private RouterServer server;

	@Before
	public void setUp() {
		server = TestSupport.startBackend();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static void text(android.app.Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	/** Phone, the code it gets by SMS, next. */
	private static void confirmPhone(FindPasswordActivity find, String phone) {
		text(find, R.id.et_find_phone, phone);
		find.findViewById(R.id.tv_find_getcode).performClick();
		TestSupport.waitFor(() -> find.mark > 0);
		text(find, R.id.et_find_code, find.verificationCode);
		find.findViewById(R.id.btn_find_psw_next).performClick();
	}

	private static void signIn(LoginActivity login, String phone, String password) {
		text(login, R.id.et_login_phone, phone);
		text(login, R.id.et_login_pw, password);
		login.findViewById(R.id.user_login).performClick();
	}

	@Test
	public void resetsThePasswordThenChangesThePhone() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.img_mine).performClick();
		LoginActivity login = SignedIn.next(main, LoginActivity.class);
		login.findViewById(R.id.btn_find_psw).performClick();
		ActivityController<FindPasswordActivity> findScreen = Robolectric.buildActivity(FindPasswordActivity.class,
				shadowOf(login).getNextStartedActivity()).setup();
		FindPasswordActivity find = findScreen.get();
		confirmPhone(find, "13800000002");
		TestSupport.waitFor(find::isFinishing);
		FindPswOKActivity ok = SignedIn.next(find, FindPswOKActivity.class);
		findScreen.pause().stop().destroy(); // 关闭后修改密码模式结束
		text(ok, R.id.et_new_psw, "newpass");
		text(ok, R.id.et_new_pswtwo, "newpass");
		ok.findViewById(R.id.btn_set_pswok).performClick();
		TestSupport.waitFor(() -> "修改密码成功".equals(ShadowToast.getTextOfLatestToast()));

		// 旧密码失败，新密码登录成功
		signIn(login, "13800000002", "654321");
		TestSupport.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		signIn(login, "13800000002", "newpass");
		TestSupport.waitFor(login::isFinishing);
		assertEquals(2, UserInfo.getInstance().userId);

		// 个人资料里的绑定手机号：同一界面发 bind.phonenum
		main.findViewById(R.id.img_mine).performClick();
		TestSupport.waitFor(() -> {
			main.getSupportFragmentManager().executePendingTransactions();
			TextView fans = (TextView) main.findViewById(R.id.tv_mine_fansnum);
			return fans != null && fans.getText().length() > 0;
		});
		main.findViewById(R.id.tv_setting_my_info).performClick();
		PersonalActivity personal = SignedIn.next(main, PersonalActivity.class);
		personal.findViewById(R.id.rl_Binding_phone).performClick();
		FindPasswordActivity bind = SignedIn.next(personal, FindPasswordActivity.class);
		assertEquals("绑定手机号", ((TextView) bind.findViewById(R.id.tv_find_psw_)).getText().toString());
		confirmPhone(bind, "13900000002");
		TestSupport.waitFor(bind::isFinishing);
		assertEquals("13900000002", UserInfo.getInstance().phoneNum);

		// 之后用新手机号登录
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		signIn(again, "13900000002", "newpass");
		TestSupport.waitFor(again::isFinishing);
		assertTrue(UserInfo.getInstance().userId == 2 && "13900000002".equals(UserInfo.getInstance().phoneNum));
	}
}
