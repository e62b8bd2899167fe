// Stand-in for the Baidu map SDK's BaiduMap: keeps what it is given (overlays, info window, status, location, listeners) in public fields.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMarkerDragListener {
		void onMarkerDrag(Marker marker);

		void onMarkerDragEnd(Marker marker);

		void onMarkerDragStart(Marker marker);
	}

	public final List<Overlay> overlays = new ArrayList<Overlay>();
	public InfoWindow infoWindow;
	public MapStatusUpdate status;
	public MyLocationData locationData;
	public boolean myLocationEnabled;
	public OnMarkerClickListener markerClickListener;
	public OnMarkerDragListener markerDragListener;

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public void setMapStatus(MapStatusUpdate update) {
		status = update;
	}

	/**
	 * Unlike the Baidu SDK, which animates the map to the new status, this stub only stores the
	 * update, exactly as setMapStatus does.
	 */
	public void animateMapStatus(MapStatusUpdate update) {
		status = update;
	}

	public void setMyLocationData(MyLocationData data) {
		locationData = data;
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay o = options.create();
		overlays.add(o);
		return o;
	}

	public void clear() {
		overlays.clear();
		infoWindow = null;
	}

	public void showInfoWindow(InfoWindow window) {
		infoWindow = window;
	}

	public void hideInfoWindow() {
		infoWindow = null;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener l) {
		markerClickListener = l;
	}

	public void setOnMarkerDragListener(OnMarkerDragListener l) {
		markerDragListener = l;
	}
}
