/*
 * Covers signing in by phone and password, by QQ and by Weibo, and the automatic sign-in from the
 * saved account. Each successful sign-in closes the login screen and fills the UserInfo singleton.
 * The phone path also logs into the chat client and sets the push alias. The paths record the
 * account or the sign-in type in the autoLoginSP preferences, which a later MainActivity start
 * reads back.
 */
package com.weldedex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.easemob.chat.EMChatManager;
import com.tencent.tauth.Tencent;
import com.umeng.socialize.controller.UMSocialService;
import com.weldedex.TestSupport;
import com.weldedex.model.UserInfo;
import com.weldedex.tools.OverallSituation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

/** Sign-in: phone and password, QQ and Weibo, and the automatic sign-in at the next start. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends TestSupport {

	/**
	 * The preferences file that sign-in writes to and the next start reads from.
	 */
	private static SharedPreferences saved() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("autoLoginSP", Context.MODE_PRIVATE);
	}

	@Test
	public void signsInWithPhoneAndPasswordThenSignsInAgainAtTheNextStart() {
		// Cleared first so the later assertion proves that this sign-in set the alias.
		JPushInterface.alias = null;
		LoginActivity login = SignedIn.loginScreen(Robolectric.buildActivity(MainActivity.class).setup().get());
		SignedIn.type(login, "13800000002", "654321");
		waitFor(() -> login.isFinishing() && "2".equals(EMChatManager.getInstance().currentUser));
		assertEquals("阿杰", UserInfo.getInstance().nickname);
		assertEquals("WELDEDEX2", JPushInterface.alias);
		// The saved account is the user id, not the phone number that was typed.
		assertEquals("2", saved().getString("ACCOUNT", ""));
		assertEquals("654321", saved().getString("PASSWORD", ""));

		// 下次启动：读出保存的账号自动登录，“我的”显示该用户
		UserInfo.getInstance().clear();
		OverallSituation.USER_ID = 0;
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> UserInfo.getInstance().userId == 2);
		SignedIn.mine(main);
		assertEquals("阿杰", text(main, R.id.tv_mine_userName));
	}

	@Test
	public void refusesAnEmptyPhoneOrPasswordAndAWrongPassword() {
		LoginActivity login = SignedIn.loginScreen(Robolectric.buildActivity(MainActivity.class).setup().get());
		// Empty fields are refused on the spot, so the toast is read at once; the wrong password
		// has to wait for the server's answer.
		SignedIn.type(login, "", "123456");
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		SignedIn.type(login, "13800000001", "");
		assertEquals("您输入的密码有误", ShadowToast.getTextOfLatestToast());
		SignedIn.type(login, "13800000001", "000000");
		waitToast("密码错误");
		assertFalse(login.isFinishing());
		// An id of 0 means nobody is signed in.
		assertEquals(0, UserInfo.getInstance().userId);
	}

	@Test
	public void signsInWithQqAndWeiboCreatingTheUserOnce() {
		LoginActivity qq = SignedIn.loginScreen(Robolectric.buildActivity(MainActivity.class).setup().get());
		qq.findViewById(R.id.img_login_byQQ).performClick();
		waitFor(qq::isFinishing);
		long qqUser = UserInfo.getInstance().userId;
		// A first QQ sign-in creates a new user, so its id lies above the phone accounts 1 and 2.
		assertTrue(qqUser > 2);
		assertEquals(Tencent.NICKNAME, UserInfo.getInstance().nickname);
		assertTrue(UserInfo.getInstance().userIconUrl.startsWith(OverallSituation.SERVER + "/files/"));
		// Login_type is 2 for QQ and 3 for Weibo, as the two assertions show.
		assertEquals(2, saved().getInt("Login_type", 0));
		assertEquals(Tencent.OPENID, saved().getString("ACCOUNT", ""));

		// 已登录时“我的”不再要求登录：直接打开登录页
		LoginActivity weibo = Robolectric.buildActivity(LoginActivity.class).setup().get();
		weibo.findViewById(R.id.img_login_byWB).performClick();
		waitFor(weibo::isFinishing);
		assertEquals(UMSocialService.NICKNAME, UserInfo.getInstance().nickname);
		// Weibo creates the next user right after the QQ one.
		assertEquals(qqUser + 1, UserInfo.getInstance().userId);
		assertEquals(3, saved().getInt("Login_type", 0));

		// 再用 QQ 登录：同一个用户
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		again.findViewById(R.id.img_login_byQQ).performClick();
		waitFor(again::isFinishing);
		// Signing in again with the same QQ account finds the user created before instead of
		// adding one.
		assertEquals(qqUser, UserInfo.getInstance().userId);
	}
}
