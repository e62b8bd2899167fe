/*
 * Checks the five-page newbie guide. For each page it moves the pager without animation and drains
 * the main looper. It then finds the shown page and compares its background resource and the
 * visibility of its experience button. Only the last page shows the button, and clicking it must
 * start MainActivity and finish the guide.
 */
package com.weldedex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The newbie guide: five pictures, the last page's button opens the main screen. */
@RunWith(RobolectricTestRunner.class)
public class NewBieActivityTest {

	@Test
	public void pagesThroughFivePicturesAndLastButtonOpensMain() {
		NewBieActivity guide = Robolectric.buildActivity(NewBieActivity.class).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.pager);
		int[] pictures = { R.drawable.help1, R.drawable.help2, R.drawable.help3, R.drawable.help4, R.drawable.help5 };
		assertEquals(pictures.length, pager.getAdapter().getCount());
		View page = null;
		for (int i = 0; i < pictures.length; i++) {
			// false turns off smooth scrolling, so the scroll offset lands on the page at once.
			pager.setCurrentItem(i, false);
			// Runs pending main-thread work so layout and scrolling happen before current() reads
			// positions.
			shadowOf(Looper.getMainLooper()).idle();
			page = current(pager);
			assertEquals(pictures[i], shadowOf(page.getBackground()).getCreatedFromResId());
			// For example i == 4 expects VISIBLE, and 0 to 3 expect GONE.
			assertEquals(i == pictures.length - 1 ? View.VISIBLE : View.GONE, page.findViewById(R.id.btn_experience).getVisibility());
		}
		// After the loop, page holds the last page, the only one whose button is visible.
		page.findViewById(R.id.btn_experience).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		assertTrue(guide.isFinishing());
	}

	/** 当前显示的页：左边与滚动位置对齐的子视图 */
	private static View current(ViewPager pager) {
		// The pager keeps neighbouring pages as children too, so the shown one is the child whose
		// left edge equals scrollX. If no child matches, an AssertionError reports the offset.
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
				return pager.getChildAt(i);
			}
		}
		throw new AssertionError("no page at " + pager.getScrollX());
	}
}
