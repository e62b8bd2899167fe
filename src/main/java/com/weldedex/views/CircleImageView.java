/*
 * Draws any drawable as a circle. The drawable is center-cropped once into an offscreen bitmap
 * that backs a shader, and the cached shader is reused until the drawable or the view size
 * changes. scaleType is not used.
 */
package com.weldedex.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/** 圆形头像：图片按 centerCrop 填满后裁成圆 */
public class CircleImageView extends ImageView {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Cache key: the drawable and the size the shader bitmap was built for.
	 */
	private Drawable shaded;
	private int shadedW, shadedH;

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable d = getDrawable();
		int w = getWidth(), h = getHeight();
		if (d == null || w == 0 || h == 0) {
			return;
		}
		// The bitmap is rebuilt only when the drawable object or the view size changes.
		if (d != shaded || w != shadedW || h != shadedH) {
			Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			int dw = d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() : w;
			int dh = d.getIntrinsicHeight() > 0 ? d.getIntrinsicHeight() : h;
			// Center-crop: a 200x100 drawable in a 100x100 view gets scale max(0.5, 1) = 1. Its
			// bounds become (-50, 0, 150, 100), so the sides are cut off.
			float scale = Math.max((float) w / dw, (float) h / dh);
			int sw = Math.round(dw * scale), sh = Math.round(dh * scale);
			// This changes the drawable's own bounds.
			d.setBounds((w - sw) / 2, (h - sh) / 2, (w + sw) / 2, (h + sh) / 2);
			d.draw(new Canvas(bitmap));
			paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
			shaded = d;
			shadedW = w;
			shadedH = h;
		}
		// CLAMP stretches the edge pixels beyond the bitmap. The circle stays within the bitmap,
		// so they never show.
		canvas.drawCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, paint);
	}

	@Override
	public void invalidateDrawable(Drawable dr) {
		// A drawable that redraws itself keeps the same identity, so the cache is cleared to force
		// the shader to be rebuilt.
		shaded = null;
		super.invalidateDrawable(dr);
	}
}
