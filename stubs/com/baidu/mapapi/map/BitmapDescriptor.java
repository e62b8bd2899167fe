// Stand-in for the Baidu map SDK's BitmapDescriptor: remembers the resource id or the view it was made from.
package com.baidu.mapapi.map;

import android.view.View;

public class BitmapDescriptor {
	public final int resId;
	public final View view;

	BitmapDescriptor(int resId, View view) {
		this.resId = resId;
		this.view = view;
	}

	public void recycle() {
	}
}
