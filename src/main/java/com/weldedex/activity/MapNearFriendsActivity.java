/*
 * Shows nearby friends on a Baidu map. Each entry of NearbyFriendsActivity.allList becomes a
 * draggable marker, and tapping a marker opens an info window with that friend's name and
 * distance. Tapping the window opens MeMzoneActivity for that friend's personId. A LocationClient
 * reports the device position every second, feeds it to the map's my-location layer, and centres
 * the map only on the first fix. Lifecycle callbacks are forwarded to the MapView, and onDestroy
 * stops location updates and recycles the marker bitmaps.
 */
package com.weldedex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.weldedex.app.MyApplication;
import com.weldedex.model.NearbyFriendsModel;
import com.weldedex.tools.ActivityAnim;
import com.weldedex.tools.MyLog;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 该类完成功能：百度地图 显示附近好友
 */
public class MapNearFriendsActivity extends Activity {
	/** MapView 是地图主控件 */
	private MapView mMapView;
	/** 地图控制对象 */
	private BaiduMap mBaiduMap;
	/**
	 * Started in onCreate and stopped in onDestroy.
	 */
	LocationClient mLocClient;
	public MyLocationListenner myListener = new MyLocationListenner();
	/**
	 * Cleared by the first location callback, so only that fix moves the map; later fixes just
	 * update the position dot.
	 */
	boolean isFirstLoc = true; // 是否首次定位
	/**
	 * initOverlay draws every marker with bdA. All six descriptors are recycled in onDestroy.
	 */
	BitmapDescriptor bdA = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
	BitmapDescriptor bdB = BitmapDescriptorFactory.fromResource(R.drawable.icon_markb);
	BitmapDescriptor bdC = BitmapDescriptorFactory.fromResource(R.drawable.icon_markc);
	BitmapDescriptor bdD = BitmapDescriptorFactory.fromResource(R.drawable.icon_markd);
	BitmapDescriptor bd = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
	BitmapDescriptor bdGround = BitmapDescriptorFactory.fromResource(R.drawable.ground_overlay);
	/**
	 * Replaced in onCreate by a reference to NearbyFriendsActivity's static list, so the markers
	 * and tap lookup read that shared list.
	 */
	ArrayList<NearbyFriendsModel> shopAroundlsit = new ArrayList<NearbyFriendsModel>();
	private InfoWindow mInfoWindow;
	private MyApplication application;
	private Marker mMarkerB;
	private Marker mMarkerC;
	private Marker mMarkerD;

	/**
	 * Re-runs initOverlay, adding markers on top of any already on the map.
	 */
	protected void setShopLocation() {
		initOverlay();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map_near_friends); // 设置该activity的内容区域

		application = (MyApplication) getApplication();
		application.activities.add(this);
		// Must be assigned before initOverlay and the marker listener read it.
		shopAroundlsit = NearbyFriendsActivity.allList;

		// 地图初始化
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMyLocationEnabled(true);

		// 定位初始化
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener); // 定位监听事件
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Requests a new fix every 1000 ms.
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();

		mMapView.setOnClickListener(null);

		// 设置地图缩放级别
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(14);
		// Zoom 14 is set before any fix arrives. onReceiveLocation later moves only the centre.
		mBaiduMap.setMapStatus(msu);

		// 在地图上添加marker，并监听点击事件
		MyLog.e("", "shopAroundlsit==" + shopAroundlsit.toString());
		initOverlay();
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			// Finds the friend whose parsed coordinates exactly equal the tapped marker's
			// position; the marker was built from the same strings, so the doubles compare equal.
			// An empty lat or lng is treated as 0,0, as in initOverlay. If several friends share a
			// position, each match shows a window and the last one stays. Returns true to consume
			// the tap.
			public boolean onMarkerClick(final Marker marker) {
				Button button = new Button(getApplicationContext());
				button.setBackgroundResource(R.drawable.map_popview_bg);
				LatLng place = marker.getPosition();
				double mLatitudeDouble = place.latitude;// 纬度
				double mLongitudeDouble = place.longitude;
				for (int i = 0; i < shopAroundlsit.size(); i++) {
					String lat = shopAroundlsit.get(i).getLat();
					String lng = shopAroundlsit.get(i).getLng();
					if ("".equals(lng) || "".equals(lat)) {
						lat = "0";
						lng = "0";
					}
					// 找到被点击marker对应的好友
					if (Double.valueOf(lng) == mLongitudeDouble && Double.valueOf(lat) == mLatitudeDouble) {
						String storeName = shopAroundlsit.get(i).getPersonName();
						int distance = shopAroundlsit.get(i).getDistance();
						// Distances are in metres. For example, 1234 becomes 1234/1000f formatted
						// with ##0.00, shown as 1.23km, while 850 stays 850m.
						if (distance >= 1000) {
							float f = distance / 1000f;
							DecimalFormat fnum = new DecimalFormat("##0.00");
							String dd = fnum.format(f);
							button.setText(storeName + "\t距离" + dd + "km");
						} else {
							button.setText(storeName + "\t距离" + distance + "m");
						}

						final String personId = shopAroundlsit.get(i).getPersonId();
						button.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent(MapNearFriendsActivity.this, MeMzoneActivity.class);
								intent.putExtra("personId", personId);
								startActivity(intent);
								ActivityAnim.animTO(MapNearFriendsActivity.this);
								mBaiduMap.hideInfoWindow();
							}
						});
						// 跳转到该好友的个人空间
						InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
							public void onInfoWindowClick() {
								Intent intent = new Intent(MapNearFriendsActivity.this, MeMzoneActivity.class);
								intent.putExtra("personId", personId);
								startActivity(intent);
								ActivityAnim.animTO(MapNearFriendsActivity.this);
								mBaiduMap.hideInfoWindow();
							}
						};
						LatLng ll = marker.getPosition();
						// The button is rendered into a bitmap for the window and placed at the
						// marker position with a y offset of -47.
						mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(button), ll, -47, listener);
						mBaiduMap.showInfoWindow(mInfoWindow);
					}
				}
				return true;
			}
		});
	}

	/**
	 * 添加的Marker的示例。
	 */
	public void initOverlay() {

		for (int i = 0; i < shopAroundlsit.size(); i++) {
			String lat = shopAroundlsit.get(i).getLat();
			String lng = shopAroundlsit.get(i).getLng();
			if ("".equals(lng) || "".equals(lat)) {
				lat = "0";
				lng = "0";
			}
			// An empty coordinate falls back to "0", putting that friend at 0,0. A non-numeric
			// string would still throw NumberFormatException from Double.valueOf.
			LatLng llA = new LatLng(Double.valueOf(lat), Double.valueOf(lng));
			OverlayOptions ooA = new MarkerOptions().position(llA).icon(bdA).zIndex(9).draggable(true);
			Marker marker1 = (Marker) (mBaiduMap.addOverlay(ooA));
		}
		// Drag start and drag progress are ignored. Drag end only toasts the new position and
		// leaves shopAroundlsit untouched.
		mBaiduMap.setOnMarkerDragListener(new BaiduMap.OnMarkerDragListener() {
			@Override
			public void onMarkerDrag(Marker marker) {
			}

			@Override
			public void onMarkerDragEnd(Marker marker) {
				Toast.makeText(MapNearFriendsActivity.this, "拖拽结束，新位置：" + marker.getPosition().latitude + ", " + marker.getPosition().longitude, Toast.LENGTH_LONG).show();
			}

			@Override
			public void onMarkerDragStart(Marker marker) {
			}
		});

	}

	/**
	 * 清除所有Overlay
	 * 
	 * @param view
	 */
	public void clearOverlay(View view) {
		// Removes all overlays from the map. resetOverlay then rebuilds the markers from
		// shopAroundlsit.
		mBaiduMap.clear();
	}

	/**
	 * 重新添加Overlay
	 * 
	 * @param view
	 */
	public void resetOverlay(View view) {
		clearOverlay(null);
		initOverlay();
	}

	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Drops null fixes, and fixes arriving after onDestroy has set mMapView to null.
			if (location == null || mMapView == null) {
				return;
			}
			Log.e("经纬度", location.getLatitude() + "" + location.getLongitude());
			// Direction is fixed at 100, while the accuracy radius and coordinates come from the
			// fix.
			MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
					.direction(100).latitude(location.getLatitude()).longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			if (isFirstLoc) {
				isFirstLoc = false;
				LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Location updates stop before the map view is destroyed, and mMapView is then nulled,
		// which onReceiveLocation checks. The bitmap descriptors are recycled last, once the map
		// is gone.
		application.activities.remove(this);
		// 退出时停止定位
		mLocClient.stop();
		mMapView.onDestroy();
		mMapView = null;
		super.onDestroy();
		// 回收 bitmap 资源
		bdA.recycle();
		bdB.recycle();
		bdC.recycle();
		bdD.recycle();
		bd.recycle();
		bdGround.recycle();
	}
}
