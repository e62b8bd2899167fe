/*
 * Animates falling circles. addFlakes seeds random positions, sizes and speeds. Each onDraw moves
 * every circle by speed times elapsed time, wraps it to the top after it leaves the bottom, and
 * requests another frame while any circles exist.
 */
package com.weldedex.popupwindow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;
import java.util.Random;

/** 签到成功时飘落的金币动画 */
public class FlakeView extends View {
	private final ArrayList<float[]> flakes = new ArrayList<float[]>(); // x, y, 半径, 速度(像素/秒)
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Random random = new Random();
	private long lastTime;

	public FlakeView(Context context) {
		super(context);
	}

	/** 再加 n 片 */
	public void addFlakes(int n) {
		float density = getResources().getDisplayMetrics().density;
		// getWidth() is 0 before layout, so the screen width is used instead.
		int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
		for (int i = 0; i < n; i++) {
			// nextInt(8) gives 0 to 7, so the radius is 6 to 13 dp, and the speed is 80 to 199 dp
			// per second.
			float r = (6 + random.nextInt(8)) * density;
			flakes.add(new float[] { random.nextFloat() * width, -r - random.nextInt(200) * density, r,
					(80 + random.nextInt(120)) * density });
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		long now = System.currentTimeMillis();
		// The first frame moves nothing. Later gaps are capped at 100 ms, so after a stall a
		// circle moving at 150 px/s jumps at most 15 px.
		float dt = lastTime == 0 ? 0 : Math.min(now - lastTime, 100) / 1000f;
		lastTime = now;
		for (float[] f : flakes) {
			f[1] += f[3] * dt;
			// The wrap happens only once the top edge passes the bottom, so each circle fully
			// leaves the screen first.
			if (f[1] - f[2] > getHeight()) {
				f[1] = -f[2];
				f[0] = random.nextFloat() * getWidth();
			}
			paint.setColor(Color.rgb(255, 193, 37));
			canvas.drawCircle(f[0], f[1], f[2], paint);
			paint.setColor(Color.rgb(255, 215, 0));
			canvas.drawCircle(f[0], f[1], f[2] * 0.7f, paint);
		}
		if (!flakes.isEmpty()) {
			postInvalidateOnAnimation();
		}
	}
}
