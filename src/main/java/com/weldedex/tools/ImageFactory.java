/*
 * Shrinks a bitmap before upload by downscaling it, then re-encoding it as JPEG at falling
 * quality, and returns the decoded result.
 */
package com.weldedex.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

public class ImageFactory {

	/** 上传前压缩：缩到 480x800 以内，再降 JPEG 质量到 100KB 左右 */
	public static Bitmap comp(Bitmap image) {
		int w = image.getWidth(), h = image.getHeight();
		// Never upscales: for 1080x1920, min(480/1080=0.444, 800/1920=0.417) gives 0.417, so the
		// output is 450x800.
		float scale = Math.min(1f, Math.min(480f / Math.min(w, h), 800f / Math.max(w, h)));
		Bitmap bitmap = scale < 1 ? Bitmap.createScaledBitmap(image, Math.round(w * scale), Math.round(h * scale), true) : image;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int quality = 90;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		// Quality steps down by 10 from 90 and stops at 20, so the result can still be over 100KB.
		while (out.size() > 100 * 1024 && quality > 20) {
			out.reset();
			quality -= 10;
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}
		byte[] data = out.toByteArray();
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}
}
