// Stand-in for the Baidu map SDK's Marker.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
	LatLng position;
	public BitmapDescriptor icon;
	public boolean draggable;

	public LatLng getPosition() {
		return position;
	}
}
