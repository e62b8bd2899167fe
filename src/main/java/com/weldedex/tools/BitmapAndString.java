/*
 * Does the same round trip as Base64TOString but encodes to JPEG, which drops transparency and is
 * lossy even at quality 100. A null bitmap gives a null string.
 */
package com.weldedex.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class BitmapAndString {

	/**
	 * bitmap转为base64
	 */
	public static String bitmapToBase64(Bitmap bitmap) {
		String result = null;
		ByteArrayOutputStream baos = null;
		try {
			if (bitmap != null) {
				baos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				baos.flush();
				baos.close();
				byte[] bitmapBytes = baos.toByteArray();
				result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (baos != null) {
					baos.flush();
					baos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public static Bitmap base64ToBitmap(String string) {
		// Base64.decode throws IllegalArgumentException on malformed input, and bytes that are not
		// an image decode to null.
		byte[] temp = Base64.decode(string, Base64.DEFAULT);
		return BitmapFactory.decodeByteArray(temp, 0, temp.length);
	}
}
