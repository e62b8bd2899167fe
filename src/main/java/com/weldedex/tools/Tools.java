/*
 * Reports whether the device has a connected active network.
 */
package com.weldedex.tools;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Tools {

	/** 网络是否可用 */
	public static boolean getConnectNetState(ConnectivityManager manager) {
		if (manager == null) {
			return false;
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		// A null manager or no active network both count as offline.
		return info != null && info.isConnected();
	}
}
