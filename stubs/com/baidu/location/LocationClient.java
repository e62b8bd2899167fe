// Stand-in for the Baidu location SDK: start() hands one fixed fix (the public statics below, settable by tests) to the registered listeners on the main looper.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	/** 定位结果（默认厦门） */
	public static double LAT = 24.48, LON = 118.09;
	public static String CITY = "厦门市", ADDRESS = "福建省厦门市思明区湖滨南路";
	public static float RADIUS = 30f;

	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private boolean started;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
		started = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (!started)
					return;
				for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners))
					l.onReceiveLocation(new BDLocation(LAT, LON, RADIUS, CITY, ADDRESS));
			}
		});
	}

	public void stop() {
		started = false;
	}
}
