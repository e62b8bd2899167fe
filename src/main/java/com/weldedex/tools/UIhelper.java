/*
 * Plays short like and unlike animations on an icon.
 */
package com.weldedex.tools;

import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

public class UIhelper {

	/** 点赞：放大后回弹 */
	public static void perSupportAnimate(ImageView view) {
		ScaleAnimation scale = new ScaleAnimation(1f, 1.6f, 1f, 1.6f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		scale.setDuration(200);
		// One reverse repeat brings the icon back to size, for 400 ms in total.
		scale.setRepeatCount(1);
		scale.setRepeatMode(ScaleAnimation.REVERSE);
		view.startAnimation(scale);
	}

	/** 取消点赞：缩小淡出后恢复 */
	public static void perCancleSupportAnimate(ImageView view) {
		// true makes both animations share one interpolator, so shrinking and fading run in step.
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(new ScaleAnimation(1f, 0.6f, 1f, 0.6f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f));
		set.addAnimation(new AlphaAnimation(1f, 0.3f));
		// No fillAfter is set, so the icon jumps back to full size and opacity when the 200 ms
		// end.
		set.setDuration(200);
		view.startAnimation(set);
	}
}
