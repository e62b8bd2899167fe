/*
 * These tests drive the app's update check in two places, at MainActivity start-up and from the
 * update row in SettingActivity. They treat a dialog as the update prompt only when it contains
 * the update_app_true button. Making the installed versionCode 0 before MainActivity starts is
 * what makes the check find a newer version and show the prompt. Accepting that prompt starts a
 * download whose progress notification (id 1234) finally carries an install intent for the saved
 * APK.
 */
package com.weldedex.updata.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import com.weldedex.TestSupport;
import com.weldedex.activity.MainActivity;
import com.weldedex.activity.R;
import com.weldedex.activity.SettingActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The update check at the start and in the settings, and the download of a newer version. */
@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest extends TestSupport {

	/** The update dialog on screen, or null. */
	private static Dialog updateDialog() {
		// Only the most recent dialog is inspected, and only while it is showing and has the
		// confirm button, so other dialogs read as null.
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() && d.findViewById(R.id.update_app_true) != null ? d : null;
	}

	/** An older app is installed than the stand-in's version 1: the app starts and offers the update. */
	private static Dialog startOldApp() {
		Application app = RuntimeEnvironment.getApplication();
		// The version code must be changed before the activity is built, because the check runs
		// during start-up and compares against the installed version.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 0;
		Robolectric.buildActivity(MainActivity.class).setup();
		// The check finishes asynchronously, so the helper waits for the prompt before returning
		// it.
		waitFor(() -> updateDialog() != null);
		return updateDialog();
	}

	@Test
	public void offersTheUpdateOnlyWhenTheStandInIsNewer() {
		// With the version code left as installed, the manual check from settings finds nothing
		// newer and only shows a toast.
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settings.findViewById(R.id.rel_update).performClick();
		waitToast("当前已经是最新版本");
		assertNull(updateDialog());

		Dialog dialog = startOldApp();
		LinearLayout msg = (LinearLayout) dialog.findViewById(R.id.linear_msg);
		assertEquals("修复已知问题", text(msg.getChildAt(0), R.id.tv_update_msg));
		// The message area has two rows, and the first is checked for its text.
		assertEquals(2, msg.getChildCount());
		dialog.findViewById(R.id.update_app_false).performClick(); // 非强制更新：关掉对话框
		assertFalse(dialog.isShowing());
	}

	@Test
	public void downloadsTheUpdateAndHandsItToTheInstaller() {
		// Pressing confirm starts the download and reports progress through notification 1234.
		startOldApp().findViewById(R.id.update_app_true).performClick();
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification can exist before its content intent is attached, so the wait requires
		// both.
		waitFor(() -> shadowOf(nm).getNotification(1234) != null
				&& shadowOf(nm).getNotification(1234).contentIntent != null);
		PendingIntent install = shadowOf(nm).getNotification(1234).contentIntent;
		// The pending intent's saved Intent is the install request: a VIEW action with the APK
		// MIME type and a file URI.
		Intent intent = shadowOf(install).getSavedIntent();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("application/vnd.android.package-archive", intent.getType());
		File apk = new File(intent.getData().getPath());
		assertTrue(apk.getPath().endsWith("/myapp/download/Weldedex.apk"));
		assertEquals(450000, apk.length()); // 后台 /files/weldedex.apk 的全部内容
	}
}
