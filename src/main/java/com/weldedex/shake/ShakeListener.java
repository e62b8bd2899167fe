/*
 * Detects shakes from accelerometer readings and calls an OnShakeListener at most once per second.
 * Listening starts in the constructor and lasts until stop. onSensorChanged compares each reading
 * with the previous one.
 */
package com.weldedex.shake;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 摇一摇监听：创建即开始监听加速度传感器，stop() 停止
 */
public class ShakeListener implements SensorEventListener {
	/** 两次采样间加速度变化阈值 (m/s²) */
	private static final float THRESHOLD = 25f;
	/** 两次摇动的最小间隔 (ms) */
	private static final long GAP = 1000;
	private SensorManager sensorManager;
	private OnShakeListener onShakeListener;
	private float lastX, lastY, lastZ;
	private boolean hasLast;
	private long lastShake;

	public ShakeListener(Context context) {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		// With no sensor service or no accelerometer nothing is registered, so no shake is ever
		// reported.
		Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (sensor != null) {
			sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
		}
	}

	public void setOnShakeListener(OnShakeListener listener) {
		onShakeListener = listener;
	}

	public void stop() {
		if (sensorManager != null) {
			sensorManager.unregisterListener(this);
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = event.values[0], y = event.values[1], z = event.values[2];
		// The change is summed over the three axes; for example, (0, 9.8, 0) followed by (15, -5,
		// 3) gives 15 + 14.8 + 3 = 32.8, which is above the threshold of 25.
		float delta = Math.abs(x - lastX) + Math.abs(y - lastY) + Math.abs(z - lastZ);
		boolean first = !hasLast;
		hasLast = true;
		lastX = x;
		lastY = y;
		lastZ = z;
		long now = System.currentTimeMillis();
		// The first reading only sets the baseline. Because lastShake starts at 0, the first real
		// shake always passes the gap check.
		if (!first && delta > THRESHOLD && now - lastShake > GAP && onShakeListener != null) {
			lastShake = now;
			onShakeListener.onShake();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	public interface OnShakeListener {
		void onShake();
	}
}
