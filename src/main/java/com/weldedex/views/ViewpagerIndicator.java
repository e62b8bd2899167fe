/*
 * Draws a centered row of translucent dots, one per page, plus one solid white dot at a fractional
 * position fed from page scrolling. Subclasses change only getCount; position is the only state
 * kept, and it is redrawn on every update.
 */
package com.weldedex.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.weldedex.fragment.HomePagerFragment;

/** 首页轮播的圆点指示器：灰点表示页数，白点随翻页滑动 */
public class ViewpagerIndicator extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float position;

	public ViewpagerIndicator(Context context) {
		super(context);
	}

	public ViewpagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 页数（取所在页面的静态页数） */
	protected int getCount() {
		return HomePagerFragment.PAGER_NUMBER;
	}

	/** ViewPager.onPageScrolled 里调用 */
	public void setPointVISE(int position, float offset) {
		// Page 1 with offset 0.5 gives 1.5, putting the white dot halfway between the second and
		// third dots.
		this.position = position + offset;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = getCount();
		if (count <= 0) {
			return;
		}
		// The dot radius is 4dp, but never more than half the view height.
		float r = Math.min(getHeight() / 2f, 4 * getResources().getDisplayMetrics().density);
		// Dots are 4r apart and centered: with 3 dots, r 8 and width 200, the gap is 32, left is
		// (200 - 64) / 2 = 68, and the dots sit at 68, 100 and 132.
		float gap = r * 4, left = (getWidth() - gap * (count - 1)) / 2, y = getHeight() / 2f;
		paint.setColor(Color.argb(120, 255, 255, 255));
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + gap * i, y, r, paint);
		}
		paint.setColor(Color.WHITE);
		// Clamped to the last dot so that scrolling past the final page does not draw the white
		// dot beyond the row.
		canvas.drawCircle(left + gap * Math.min(position, count - 1), y, r, paint);
	}
}
