package com.weldedex.shake;

import android.os.Handler;
import android.os.Message;

/**
 * Schedule a countdown until a time in the future, with regular notifications
 * on intervals along the way. The countdown can be paused, resumed and moved
 * to a given percentage with {@link #seek(int)}.
 */
public abstract class MyCountDownTimer {

	/**
	 * Total length of the countdown in millis.
	 */
	private long mTotalTime;

	/**
	 * The interval in millis that the user receives callbacks
	 */
	private final long mCountdownInterval;

	/**
	 * Millis still to run. Each MSG_RUN takes one interval off it, and start and seek overwrite
	 * it.
	 */
	private long mRemainTime;

	/**
	 * Millis counted while paused. Each MSG_PAUSE adds one interval, and only setPauseZer clears
	 * it.
	 */
	private long mPausedownTime;

	private static final int MSG_RUN = 1;

	private static final int MSG_PAUSE = 2;
	/**
	 * @param millisInFuture
	 *            The number of millis in the future from the call to
	 *            {@link #start()} until the countdown is done and
	 *            {@link #onFinish()} is called.
	 * @param countDownInterval
	 *            The interval along the way to receive
	 *            {@link #onTick(long, int)} callbacks.
	 */
	public MyCountDownTimer(long millisInFuture, long countDownInterval) {
		mTotalTime = millisInFuture;
		mCountdownInterval = countDownInterval;
		mRemainTime = millisInFuture;
	}

	/**
	 * Maps a 0–100 percentage to the time still left: with a 60000 ms total, seek(25) leaves 45000
	 * ms. No message is scheduled here, so the new value only counts at the next MSG_RUN.
	 */
	public final void seek(int progress) {
		synchronized (this) {
			mRemainTime = (100 - progress) * mTotalTime / 100;
		}
	}

	/**
	 * Cancel the countdown.
	 */
	public final void cancel() {
		mHandler.removeMessages(MSG_RUN);
		mHandler.removeMessages(MSG_PAUSE);
	}

	public final void resume() {
		mHandler.removeMessages(MSG_PAUSE);
		// Putting MSG_RUN at the front means it runs before anything already queued. That first
		// step takes a full interval off at once, without waiting.
		mHandler.sendMessageAtFrontOfQueue(mHandler.obtainMessage(MSG_RUN));
	}

	public final void pause() {
		mHandler.removeMessages(MSG_RUN);
		// Removing MSG_RUN freezes mRemainTime. The pause message then re-sends itself every
		// interval until resume or cancel.
		mHandler.sendMessageAtFrontOfQueue(mHandler.obtainMessage(MSG_PAUSE));
	}

	/**
	 * Reset the elapsed pause time.
	 */
	public final void setPauseZer() {
		mPausedownTime = 0;

	}

	/**
	 * Start the countdown.
	 */
	public synchronized final MyCountDownTimer start() {
		// start always restarts from the full length, so a seek made before it is lost.
		mRemainTime = mTotalTime;
		if (mRemainTime <= 0) {
			onFinish();
		} else {
			mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_RUN),
					mCountdownInterval);
		}
		return this;
	}

	/**
	 * Callback fired on regular interval.
	 * 
	 * @param millisUntilFinished
	 *            The amount of time until finished.
	 * @param progress
	 *            The number of intervals elapsed.
	 */
	public abstract void onTick(long millisUntilFinished, int progress);

	/**
	 * Callback fired on regular interval while paused.
	 * 
	 * @param progress
	 *            The number of intervals spent paused.
	 */
	public abstract void onPauseTick(int progress);

	/**
	 * Callback fired when the time is up.
	 */
	public abstract void onFinish();

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			synchronized (MyCountDownTimer.this) {
				if (msg.what == MSG_RUN) {
					// Each run message counts one interval as already gone. Once less than an
					// interval is left, the last message waits only for the remainder.
					mRemainTime = mRemainTime - mCountdownInterval;
					if (mRemainTime <= 0) {
						onFinish();
					} else if (mRemainTime < mCountdownInterval) {
						// no tick, just delay until done
						sendMessageDelayed(obtainMessage(MSG_RUN), mRemainTime);
					} else {
						// Progress is whole intervals elapsed: total 10000, interval 1000,
						// remaining 6500 gives 3.
						onTick(
								mRemainTime,
								new Long((mTotalTime - mRemainTime)
										/ mCountdownInterval).intValue()
										);

						sendMessageDelayed(obtainMessage(MSG_RUN),
								mCountdownInterval);
					}
				} else if (msg.what == MSG_PAUSE) {
					// The pause count runs from the last setPauseZer, not from the start of this
					// pause.
					mPausedownTime = mPausedownTime + mCountdownInterval;
					onPauseTick(new Long(mPausedownTime / mCountdownInterval)
							.intValue());

					sendMessageDelayed(obtainMessage(MSG_PAUSE),
							mCountdownInterval);
				}

			}
		}
	};
}
