/*
 * Counts down to an end time as hh:mm:ss text, ticking through a posted Runnable while the view is
 * attached. setEndTime starts the count, and tick redraws the text and schedules itself. The two
 * flags make each listener callback fire at most once per end time.
 */
package com.weldedex.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** 倒计时：每秒显示距结束时刻的 时:分:秒，剩 5 分钟和结束时回调 */
public class CustomDigitalClock extends TextView {

	public interface ClockListener {
		void timeEnd();

		void remainFiveMinutes();
	}

	private static final long FIVE_MINUTES = 5 * 60 * 1000;
	private long endTime;
	private boolean fiveMinutesCalled, ended;
	private ClockListener listener;
	private final Runnable ticker = new Runnable() {
		@Override
		public void run() {
			tick();
		}
	};

	public CustomDigitalClock(Context context) {
		super(context);
	}

	public CustomDigitalClock(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 结束时刻(System.currentTimeMillis() 基准) */
	public void setEndTime(long endTime) {
		this.endTime = endTime;
		long left = endTime - System.currentTimeMillis();
		// If five minutes or less already remain, the five-minute callback is skipped for this end
		// time.
		fiveMinutesCalled = left <= FIVE_MINUTES;
		ended = false;
		tick();
	}

	public void setClockListener(ClockListener listener) {
		this.listener = listener;
	}

	private void tick() {
		// Pending ticks are removed first, so calls from setEndTime or from attachment never leave
		// two chains running.
		removeCallbacks(ticker);
		long left = Math.max(0, endTime - System.currentTimeMillis());
		long seconds = left / 1000;
		// Hours are not wrapped at 24; for example, 3,725,000 ms left shows 01:02:05.
		setText(String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
		if (left == 0) {
			if (!ended) {
				ended = true;
				if (listener != null) {
					listener.timeEnd();
				}
			}
			// At zero no further tick is posted, so the text stays at 00:00:00.
			return;
		}
		if (!fiveMinutesCalled && left <= FIVE_MINUTES) {
			fiveMinutesCalled = true;
			if (listener != null) {
				listener.remainFiveMinutes();
			}
		}
		// Waits until the remaining time reaches a whole second: 3,725,400 ms left waits 400 ms,
		// and a time already on a whole second waits a full 1000 ms.
		postDelayed(ticker, left % 1000 == 0 ? 1000 : left % 1000);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// An end time of 0 counts as unset, so attaching without a call to setEndTime starts no
		// ticks.
		if (endTime > 0) {
			tick();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(ticker);
		super.onDetachedFromWindow();
	}
}
