/*
 * Shows a user's level either as a colored "V<level>" circle drawn on an ImageView, or as
 * "LV<level>" text.
 */
package com.weldedex.tools;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

/** 用户等级标识 */
public class UserLvevl {
	/**
	 * One color per level from 1 to 5. Higher levels reuse the last color.
	 */
	private static final int[] COLORS = { Color.rgb(120, 200, 120), Color.rgb(80, 170, 230), Color.rgb(160, 110, 220),
			Color.rgb(255, 160, 40), Color.rgb(232, 62, 109) };

	/** 头像角标：按等级着色的圆 + "V等级"；等级<=0 不显示 */
	public static void setLvevl(ImageView view, final int level) {
		// Clearing the drawable hides the badge for a level of 0 or below.
		if (level <= 0) {
			view.setImageDrawable(null);
			return;
		}
		// 20 dp becomes the drawable's intrinsic size. The circle itself follows the bounds the
		// ImageView gives it.
		final int size = (int) (20 * view.getResources().getDisplayMetrics().density);
		view.setImageDrawable(new Drawable() {
			private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

			@Override
			public void draw(Canvas canvas) {
				float cx = getBounds().exactCenterX(), cy = getBounds().exactCenterY();
				float r = Math.min(getBounds().width(), getBounds().height()) / 2f;
				// Clamping picks the index: level 1 uses index 0, and level 7 uses min(7,5)-1 = 4.
				paint.setColor(COLORS[Math.min(level, COLORS.length) - 1]);
				canvas.drawCircle(cx, cy, r, paint);
				paint.setColor(Color.WHITE);
				paint.setTextSize(r);
				paint.setTextAlign(Paint.Align.CENTER);
				// Moving the baseline down by half of (ascent+descent) centers the text vertically
				// on cy. ascent is negative.
				canvas.drawText("V" + level, cx, cy - (paint.ascent() + paint.descent()) / 2, paint);
			}

			@Override
			public int getIntrinsicWidth() {
				return size;
			}

			@Override
			public int getIntrinsicHeight() {
				return size;
			}

			@Override
			public void setAlpha(int alpha) {
				paint.setAlpha(alpha);
			}

			@Override
			public void setColorFilter(ColorFilter colorFilter) {
				paint.setColorFilter(colorFilter);
			}

			@Override
			public int getOpacity() {
				return PixelFormat.TRANSLUCENT;
			}
		});
	}

	/** 等级文字，如 LV3 */
	public static void setTVLevel(TextView view, int level) {
		view.setText("LV" + level);
	}
}
