/*
 * Draws a horizontal track with two circular thumbs whose positions lo and hi are fractions from 0
 * to 1, with lo never above hi. A touch becomes a fraction, is applied to the nearer thumb, and is
 * turned by value into the generic number type for both the labels over the thumbs and the
 * listener. Only the fractions are stored between events.
 */
package com.weldedex.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/** 双滑块区间选择条，值域 [min, max]，拖动时回调当前区间 */
public class RangeSeekBar<T extends Number> extends View {

	public interface OnRangeSeekBarChangeListener<T> {
		void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue);
	}

	private final T absMin, absMax;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float radius;
	/** 两个滑块的位置，0~1 */
	private float lo = 0f, hi = 1f;
	/** 正在拖动的滑块：-1 左，1 右，0 无 */
	private int dragging;
	private OnRangeSeekBarChangeListener<T> listener;

	public RangeSeekBar(T min, T max, Context context) {
		super(context);
		absMin = min;
		absMax = max;
		radius = 12 * getResources().getDisplayMetrics().density;
		paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width is taken from the parent spec as given; the preferred height is four radii, for
		// example 96px when the radius is 24px, which leaves room for the label above the thumbs.
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize((int) (radius * 4), heightMeasureSpec));
	}

	private float toX(float v) {
		// Maps a fraction onto [radius, width - radius] so the thumbs are never clipped at the
		// ends; with width 500 and radius 24, v = 0.5 gives 24 + 0.5 * 452 = 250.
		return radius + v * (getWidth() - 2 * radius);
	}

	@SuppressWarnings("unchecked")
	private T value(float v) {
		// Linear interpolation between the bounds; with min 0, max 100 and v = 0.255, d is 25.5,
		// which an Integer range rounds to 26.
		double d = absMin.doubleValue() + v * (absMax.doubleValue() - absMin.doubleValue());
		if (absMin instanceof Integer) {
			return (T) Integer.valueOf((int) Math.round(d));
		} else if (absMin instanceof Long) {
			return (T) Long.valueOf(Math.round(d));
		} else if (absMin instanceof Float) {
			return (T) Float.valueOf((float) d);
		}
		// Any Number type other than Integer, Long or Float is returned as a Double.
		return (T) Double.valueOf(d);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The line sits at two thirds of the height so the labels above the thumbs fit in the
		// upper part.
		float y = getHeight() * 2 / 3f;
		paint.setColor(Color.LTGRAY);
		paint.setStrokeWidth(radius / 3);
		canvas.drawLine(toX(0), y, toX(1), y, paint);
		paint.setColor(Color.rgb(232, 62, 109));
		canvas.drawLine(toX(lo), y, toX(hi), y, paint);
		for (float v : new float[] { lo, hi }) {
			canvas.drawCircle(toX(v), y, radius, paint);
			canvas.drawText(String.valueOf(value(v)), toX(v), y - radius - 4, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// Uses the same mapping as toX, inverted, and clamps to 0..1 so touches beyond the ends
		// pin a thumb to the end.
		float v = Math.max(0, Math.min(1, (e.getX() - radius) / (getWidth() - 2 * radius)));
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Picks the nearer thumb. On a tie, typically when both thumbs share one spot, a touch
			// left of lo takes the left thumb and any other touch takes the right.
			dragging = Math.abs(v - lo) < Math.abs(v - hi) || (Math.abs(v - lo) == Math.abs(v - hi) && v < lo) ? -1 : 1;
			getParent().requestDisallowInterceptTouchEvent(true);
		// ACTION_DOWN falls through on purpose, so the chosen thumb jumps to the touch point and
		// is reported at once.
		case MotionEvent.ACTION_MOVE:
			if (dragging < 0) {
				// Each thumb is clamped at the other, so dragging one past the other stops it
				// there instead of swapping them.
				lo = Math.min(v, hi);
			} else if (dragging > 0) {
				hi = Math.max(v, lo);
			}
			invalidate();
			if (listener != null) {
				// Reported on every down and move event, even when the values have not changed.
				listener.onRangeSeekBarValuesChanged(this, value(lo), value(hi));
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Clearing the drag makes any later move event a no-op until the next down.
			dragging = 0;
			break;
		}
		return true;
	}
}
