/*
 * Follows posting a topic from a circle. The test opens the circle from the find tab and opens the
 * post screen, then checks that posting without a picture is refused. It then supplies a picture
 * through pickPicture and posts again. The new topic must appear first in the circle's list and
 * alone in the user's own topic list. pickPicture is public static and replays, through
 * ShadowActivity, the two result round trips the post screen starts: a gallery pick, then a crop.
 */
package com.weldedex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.weldedex.TestSupport;
import com.weldedex.fragment.FindFragmentTest;
import com.weldedex.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Posting a topic with a picture from a circle; it shows in the circle and in the user's topic list. */
@RunWith(RobolectricTestRunner.class)
public class NewbiePlusActivityTest extends TestSupport {

	/** Taps a picture box, picks 相册 in the action sheet and returns a picture through the gallery and the crop screen. */
	public static void pickPicture(Activity screen, int box) {
		// Clicking the box shows a dialog action sheet, read back through
		// ShadowDialog.getLatestDialog.
		screen.findViewById(box).performClick();
		ViewGroup sheet = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
		// The buttons sit in the first child of the dialog's content view. The loop does not stop,
		// so every button labelled 相册 is clicked.
		ViewGroup buttons = (ViewGroup) sheet.getChildAt(0);
		for (int i = 0; i < buttons.getChildCount(); i++) {
			if ("相册".equals(((Button) buttons.getChildAt(i)).getText().toString())) {
				buttons.getChildAt(i).performClick();
			}
		}
		ShadowActivity shadow = shadowOf(screen);
		// The first pending for-result start must be the gallery pick.
		ShadowActivity.IntentForResult gallery = shadow.getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
		// Returning a content URI as the picked image makes the screen start a crop request, which
		// is checked next.
		shadow.receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
		ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		// The crop result carries a 40 by 30 bitmap in the "data" extra, which is what fills the
		// picture box.
		shadow.receiveResult(crop.intent, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void postsATopicWithAPictureThatShowsInItsCircleAndInMyTopics() {
		MainActivity main = FindFragmentTest.findTab(1);
		CircleActivity circle = CircleActivityTest.openCircle(main, R.id.img_find_meijia, 1);
		circle.findViewById(R.id.img_mj_screening).performClick();
		NewbiePlusActivity post = next(circle, NewbiePlusActivity.class);

		((EditText) post.findViewById(R.id.et_ciecle_title_hint)).setText("第一次做美甲");
		((EditText) post.findViewById(R.id.et_circle_content_)).setText("求推荐颜色");
		// The first submit has a title and content but no picture, so the screen refuses it with a
		// toast.
		post.findViewById(R.id.btn_comment_circle).performClick();
		assertEquals("照片至少要传一张", ShadowToast.getTextOfLatestToast());

		pickPicture(post, R.id.img_add_post_one);
		assertTrue(((ImageView) post.findViewById(R.id.img_add_post_one)).getDrawable() != null);
		post.findViewById(R.id.btn_comment_circle).performClick();
		// Posting is asynchronous, and the screen finishes only on success.
		waitFor(post::isFinishing);
		assertEquals("发布帖子成功", ShadowToast.getTextOfLatestToast());

		// The circle's list loads again and grows to two items, with the newest at index 0.
		waitFor(() -> CircleActivityTest.items(circle).size() == 2);
		View newest = CircleActivityTest.items(circle).get(0);
		assertEquals("第一次做美甲", text(newest, R.id.tv_circle_item_title));
		assertEquals("小美", text(newest, R.id.tv_cu_name));

		MineThemeListActivity mine = Robolectric.buildActivity(MineThemeListActivity.class).setup().get();
		PullToRefreshListView list = (PullToRefreshListView) mine.findViewById(R.id.pull_mine_theme);
		// rows(list) is null until the adapter is set, so the null check must come before
		// getCount.
		waitFor(() -> rows(list) != null && rows(list).getCount() == 1);
		assertEquals("第一次做美甲", text(rows(list).getView(0, null, list.getRefreshableView()), R.id.tv_circle_item_title));
	}
}
