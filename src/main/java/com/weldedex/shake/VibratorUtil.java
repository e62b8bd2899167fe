package com.weldedex.shake;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

/**
 * 震动工具类
 * 
 */
public class VibratorUtil {

	/**
	 * 
	 * @param activity
	 * @param milliseconds
	 *            震动的时长，单位是毫秒
	 */
	public static void Vibrate(final Activity activity, long milliseconds) {
		Vibrator vib = (Vibrator) activity
				.getSystemService(Context.VIBRATOR_SERVICE);
		vib.vibrate(milliseconds);
	}

	/**
	 * 按照指定的模式去震动
	 * 
	 * @param mContext
	 * @param pattern
	 *            震动模式是一个数组 指定好数组后你就不用去理会中间的过程了
	 * @param isRepeat
	 *            是否重复
	 */
	public static void Vibrate(Context mContext, long[] pattern, boolean isRepeat) {
		Vibrator vib = (Vibrator) mContext
				.getSystemService(Context.VIBRATOR_SERVICE);
		// Repeat index 1 loops from the second pattern entry, so the leading delay plays only
		// once; -1 plays the pattern once.
		vib.vibrate(pattern, isRepeat ? 1 : -1);
	}
}
