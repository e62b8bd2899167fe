/*
 * Opens the full-screen image pager at a chosen image.
 */
package com.weldedex.tools;

import android.app.Activity;
import android.content.Intent;

import com.weldedex.photo.imageplay.ImagePagerActivity;

import java.util.ArrayList;

public class PhotoImage {

	/** 全屏浏览图片，从第 index 张开始 */
	public static void seekImage(Activity activity, ArrayList<String> urls, int index) {
		Intent intent = new Intent(activity, ImagePagerActivity.class);
		// The list is converted to a String array for the extra. The index is passed on without
		// any range check.
		intent.putExtra("image_urls", urls.toArray(new String[urls.size()]));
		intent.putExtra("image_index", index);
		activity.startActivity(intent);
	}
}
