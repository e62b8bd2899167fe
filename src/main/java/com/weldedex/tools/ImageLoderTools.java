/*
 * Builds Universal Image Loader display options that share one memory-and-disk-cached, EXIF-aware
 * RGB_565 base. It also offers a shared listener that sizes a view to the full screen width once
 * its image loads.
 */
package com.weldedex.tools;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/** Universal Image Loader 的显示参数 */
public class ImageLoderTools {

	/**
	 * Returns a new builder on each call, so one option set's displayer never carries into
	 * another. RGB_565 has no alpha channel.
	 */
	private static DisplayImageOptions.Builder base() {
		return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565);
	}

	/** 一般图片，淡入 */
	public static DisplayImageOptions getNormalImageOptions() {
		return base().displayer(new FadeInBitmapDisplayer(200)).build();
	}

	/** 头像等直接显示的图片 */
	public static DisplayImageOptions getOptions() {
		return base().build();
	}

	/** 圆角图片 */
	public static DisplayImageOptions getFillet() {
		return base().displayer(new RoundedBitmapDisplayer(12)).build();
	}

	/** 图片载入后按其宽高比把图片控件设为满屏宽 */
	public static final ImageLoadingListener FIT_SCREEN_WIDTH = new SimpleImageLoadingListener() {
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
			// The height uses integer math: a 600x400 bitmap on a 1080-wide screen gives
			// 1080*400/600 = 720. Both sizes stay 0 until SCREENWIDTH is assigned.
			if (bitmap != null) {
				ViewGroup.LayoutParams params = view.getLayoutParams();
				params.width = OverallSituation.SCREENWIDTH;
				params.height = OverallSituation.SCREENWIDTH * bitmap.getHeight() / bitmap.getWidth();
				view.setLayoutParams(params);
			}
		}
	};
}
