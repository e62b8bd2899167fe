package com.weldedex.tools;

import android.content.Context;
import android.net.ConnectivityManager;

public class ConnectivityManagerUtil {

	/** 网络是否可用 */
	public static boolean connectivityManagerUtil(Context context) {
		return Tools.getConnectNetState((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE));
	}
}
