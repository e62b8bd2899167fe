/*
 * Converts between a Bitmap and a Base64 string. Bitmap2Byte compresses the image to PNG and
 * encodes it, and base64ToBitmap decodes the string back.
 */
package com.weldedex.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class Base64TOString {
	public static String Bitmap2Byte(Bitmap image)
	{
		String imagecode = null;

		// A null image yields null.
		if (image != null) {
			ByteArrayOutputStream baos = null;

			try {
				baos = new ByteArrayOutputStream();
				// PNG is lossless, so the quality value 100 has no effect. Base64.DEFAULT inserts
				// line breaks into the output.
				image.compress(Bitmap.CompressFormat.PNG, 100, baos);
				baos.flush();
				baos.close();

				byte[] bitmapBytes = baos.toByteArray();
				imagecode = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (baos != null) {
					try {
						baos.flush();
						baos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return imagecode;
	}

	public static Bitmap base64ToBitmap(String string) {
		byte[] temp = Base64.decode(string, Base64.DEFAULT);
		// decodeByteArray returns null when the bytes are not an image.
		return BitmapFactory.decodeByteArray(temp, 0, temp.length);
	}
}
