/*
 * Checks the feedback screen for a signed-in user: an empty submission only raises a toast, while
 * typed text updates the counter and a successful send empties the field.
 */
package com.weldedex.activity;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.weldedex.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Feedback (the app has no link to it: its own intent), sent by a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest extends TestSupport {

	@Test
	public void sendsFeedbackAndRefusesAnEmptyOne() {
		SignedIn.as("13800000001", "123456");
		FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		EditText content = (EditText) feedback.findViewById(R.id.et_sendcontent);
		PersonalActivityTest.click(feedback, "提交");
		assertEquals("您还未输入意见", ShadowToast.getTextOfLatestToast());

		content.setText("希望多一些美甲店");
		// The counter shows 8 because the typed text is eight characters long.
		assertEquals("8", text(feedback, R.id.tv_changnum));
		PersonalActivityTest.click(feedback, "提交");
		// Unlike the empty check, sending waits for the server's reply before the toast appears.
		waitToast("发送成功");
		assertEquals("", content.getText().toString());
	}
}
