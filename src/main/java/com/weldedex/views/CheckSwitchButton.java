/*
 * Draws a CheckBox as a switch: a rounded track and a circular thumb, both painted in onDraw, with
 * the thumb on the right when checked. The default check mark, background and text are removed.
 */
package com.weldedex.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CheckBox;

/** 开关样式的 CheckBox：圆角底条 + 圆形滑块，选中时滑块在右、底条变色 */
public class CheckSwitchButton extends CheckBox {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();

	public CheckSwitchButton(Context context) {
		this(context, null);
	}

	public CheckSwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Removing the stock drawables leaves onDraw as the only painting.
		setButtonDrawable(null);
		setBackgroundDrawable(null);
		setText(null);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float dp = getResources().getDisplayMetrics().density;
		// The default is 52x30 dp. resolveSize still honors an exact size or a smaller at-most
		// size from the parent.
		setMeasuredDimension(resolveSize((int) (52 * dp), widthMeasureSpec), resolveSize((int) (30 * dp), heightMeasureSpec));
	}

	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);
		// onDraw reads isChecked, so the view must be redrawn when the state changes.
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float h = getHeight(), w = getWidth(), r = h / 2;
		// Disabled wins over checked: light gray, then pink when checked, otherwise mid gray.
		paint.setColor(!isEnabled() ? Color.LTGRAY : isChecked() ? Color.rgb(232, 62, 109) : Color.rgb(200, 200, 200));
		rect.set(0, 0, w, h);
		canvas.drawRoundRect(rect, r, r, paint);
		paint.setColor(Color.WHITE);
		// The thumb is 3 px smaller than half the height, which leaves a rim of track around it.
		canvas.drawCircle(isChecked() ? w - r : r, r, r - 3, paint);
	}
}
