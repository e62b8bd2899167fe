/*
 * Loads an image through a content or file URI string, or takes an existing Bitmap, and scales it
 * to an exact width and height.
 */
package com.weldedex.tools;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.FileNotFoundException;

/**
 * 图片裁剪工具
 *
 */
public class CuttingImage {

	public static Bitmap cuttingImage(Context context,String path,
			int imgWith,int imgHight){
    	ContentResolver contentProvider;
    	contentProvider = context.getContentResolver();
       Uri uri01 = Uri.parse(path);
       Bitmap mBitmap = null;
		try {
			// Scaling ignores the aspect ratio, and filtering smooths the result. A source that
			// cannot be opened is caught, and null is returned.
			mBitmap =Bitmap.createScaledBitmap(BitmapFactory.decodeStream(contentProvider.
					openInputStream(uri01)), imgWith, imgHight, true);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return mBitmap;
	}
	
    public static Bitmap cuttingBitmap(int imgWith,
			int imgHight,Bitmap bmp){
		// Returns a new bitmap of exactly the given size.
		return  Bitmap.createScaledBitmap(bmp, imgWith, imgHight, true);
	}
}
