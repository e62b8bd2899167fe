/*
 * Tests editing the profile, the one-field edit screens, the declaration screen and signing out,
 * all run under Robolectric against the app's backend replies. The first test edits the name, sex,
 * birthday, address and photo in PersonalActivity and saves. It then signs in again so UserInfo is
 * refilled from the server and the saved values can be checked. Finally it signs out from a
 * freshly opened editor. The second test captures the maps the nickname and city screens post on
 * the default EventBus, removes its subscriber in a finally block, and then submits a declaration
 * as a signed-in user.
 */
package com.weldedex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.pc.ioc.event.EventBus;
import com.weldedex.TestSupport;
import com.weldedex.model.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Editing the profile (PersonalActivity and the one-field screens) and signing out. */
@RunWith(RobolectricTestRunner.class)
public class PersonalActivityTest extends TestSupport {

	/** Clicks the view showing {@code text} (buttons wired with android:onClick). */
	static void click(Activity a, String text) {
		// Collects every view under the decor view whose text matches; get(0) throws when nothing
		// matches, which fails the test, and when several match only the first one found is
		// clicked.
		ArrayList<View> found = new ArrayList<View>();
		a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
	}

	/** The Mine tab, once its profile has loaded, opens the profile editor. */
	static PersonalActivity profile(MainActivity main) {
		// A non-empty fans count is taken as the sign that the Mine tab's profile has loaded
		// before the editor is opened.
		waitFor(() -> ((TextView) main.findViewById(R.id.tv_mine_fansnum)).getText().length() > 0);
		main.findViewById(R.id.tv_setting_my_info).performClick();
		return next(main, PersonalActivity.class);
	}

	/**
	 * Builds a fresh LoginActivity and waits until it finishes, so UserInfo holds what the server
	 * returns rather than what the editor set locally.
	 */
	private static void signInAgain() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		SignedIn.type(login, "13800000001", "123456");
		waitFor(login::isFinishing);
	}

	@Test
	public void editsTheProfileWithAPhotoThenSignsOut() {
		MainActivity main = SignedIn.mineTab("13800000001", "123456");
		PersonalActivity p = profile(main);
		p.findViewById(R.id.tv_changesss).performClick();
		((EditText) p.findViewById(R.id.et_name)).setText("美美");
		p.findViewById(R.id.rab_man).performClick();
		p.findViewById(R.id.rl_show_birthday).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based: year 1995, month 2, day 8 is 8 March, shown as
		// "1995-3-8".
		date.updateDate(1995, 2, 8);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the queued main-looper work so the date callback has written tv_birthday before it
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1995-3-8", text(p, R.id.tv_birthday));
		// Each fram_ll click is checked against its own field: the birthday row copies the chosen
		// date, row 2 shows its editor, and row 1 holds the current address.
		p.findViewById(R.id.fram_ll3).performClick(); // 点生日一栏：原处可改
		assertEquals("1995-3-8", text(p, R.id.et_customer_info3));
		p.findViewById(R.id.fram_ll2).performClick();
		assertEquals(View.VISIBLE, p.findViewById(R.id.et_customer_info2).getVisibility());
		p.findViewById(R.id.fram_ll1).performClick();
		assertEquals("厦门市思明区", text(p, R.id.et_customer_info1));
		((EditText) p.findViewById(R.id.et_customer_info1)).setText("厦门市集美区");

		// 头像：相册选图，裁剪后带回
		NewbiePlusActivityTest.pickPicture(p, R.id.circle_my_pic);

		// Matches the save button by its visible text, because it is wired through android:onClick
		// and has no id used here.
		click(p, "保存");
		waitToast("修改成功");
		assertTrue(p.isFinishing());
		signInAgain(); // 再读一次：后台已保存
		UserInfo u = UserInfo.getInstance();
		assertEquals("美美", u.nickname);
		// The rab_man click earlier is expected to come back from the server as sex 1.
		assertEquals(1, u.sex);
		assertEquals("1995-3-8", u.birthday);
		assertEquals("厦门市集美区", u.address);
		// The uploaded icon's URL is only checked for its path fragment, not the whole address.
		assertTrue(u.userIconUrl.contains("/files/icon1_"));

		// 退出登录：清空保存的账号，回到登录页
		PersonalActivity again = profile(main);
		// Signing out is checked by its effects: the stored account, the UserInfo id and the
		// started LoginActivity.
		again.findViewById(R.id.test_to_refer).performClick();
		// The default "x" makes a missing key fail; only an account stored as an empty string
		// passes.
		assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("autoLoginSP", Context.MODE_PRIVATE)
				.getString("ACCOUNT", "x"));
		assertEquals(0, UserInfo.getInstance().userId);
		opened(again, LoginActivity.class);
	}

	@Test
	public void oneFieldScreensHandOnTheirValueAndTheDeclarationIsSaved() {
		// Events are kept in posting order, so index 0 is the nickname screen's map and index 1
		// the city screen's.
		List<Map<String, Object>> events = new ArrayList<Map<String, Object>>();
		// The anonymous subscriber exposes a public onEvent(Map), the method EventBus calls for
		// each posted map.
		Object subscriber = new Object() {
			public void onEvent(Map<String, Object> event) {
				events.add(event);
			}
		};
		EventBus.getDefault().register(subscriber);
		try {
			Context app = RuntimeEnvironment.getApplication();
			MineNickActivity nick = Robolectric.buildActivity(MineNickActivity.class,
					new Intent(app, MineNickActivity.class).putExtra("nickname", "小美")).setup().get();
			EditText name = (EditText) nick.findViewById(R.id.et_user_nickname);
			assertEquals("小美", name.getText().toString());
			name.setText("小美美");
			click(nick, "保存");
			assertEquals("小美美", events.get(0).get("NickName"));
			assertTrue(nick.isFinishing());

			UserCityActivity city = Robolectric.buildActivity(UserCityActivity.class,
					new Intent(app, UserCityActivity.class).putExtra("userCity", "厦门")).setup().get();
			((EditText) city.findViewById(R.id.et_user_city)).setText("泉州");
			click(city, "保存");
			assertEquals("泉州", events.get(1).get("userCity"));
		} finally {
			// Unregistering in finally keeps this subscriber off the shared default bus even when
			// an assertion above fails.
			EventBus.getDefault().unregister(subscriber);
		}

		// The declaration is posted to the server, so the user must be signed in before the screen
		// is built.
		SignedIn.as("13800000001", "123456");
		MeDeclarationActivity declaration = Robolectric.buildActivity(MeDeclarationActivity.class).setup().get();
		((EditText) declaration.findViewById(R.id.et_my_declaration)).setText("做最美的自己");
		declaration.findViewById(R.id.btn_my_declaration).performClick();
		waitToast("提交成功");
		// Signing in again reloads descrs from the server, proving the declaration was stored
		// there and not only in memory.
		signInAgain();
		assertEquals("做最美的自己", UserInfo.getInstance().descrs);
	}
}
