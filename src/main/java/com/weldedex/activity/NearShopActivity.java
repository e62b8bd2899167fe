/*
 * Shows nearby shops as markers on a Baidu map centered on the saved LAT and LON. onCreate
 * requests the first page of nearby shops, and each shop with coordinates becomes a marker stored
 * in shops. A marker click looks up its shop there and shows an info window with the shop's name
 * and distance. Tapping that window opens ShopDetailsActivity. The MapView follows the activity's
 * pause, resume and destroy calls, and the shared marker icon is recycled on destroy.
 */
package com.weldedex.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.weldedex.app.MyApplication;
import com.weldedex.model.ShopAroundModel;
import com.weldedex.protocol.ProtocolShopAround;
import com.weldedex.tools.ActivityAnim;
import com.weldedex.tools.Network;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.ProgressDialogTools;
import com.weldedex.tools.Tools;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 百度地图 显示附近店铺，点标注显示店名和距离，再点进入店铺详情
 */
public class NearShopActivity extends Activity implements ProtocolShopAround.ProtocolShopAroundDelegate {
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	/**
	 * One icon shared by every marker, recycled in onDestroy only after the map view is destroyed.
	 */
	private BitmapDescriptor bd = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
	/** 标注对应的店铺 */
	private HashMap<Marker, ShopAroundModel> shops = new HashMap<Marker, ShopAroundModel>();
	private Dialog dialog;
	private MyApplication application;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_near_shop);
		application = (MyApplication) getApplication();
		application.activities.add(this);

		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		// Zoom is applied at once, then the view animates to the saved position.
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(14));
		mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(OverallSituation.LAT, OverallSituation.LON)));
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			public boolean onMarkerClick(Marker marker) {
				showShop(marker);
				// Returning true marks the click as handled here.
				return true;
			}
		});

		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		if (Tools.getConnectNetState(connectivityManager)) {
			dialog = ProgressDialogTools.createLoadingDialog(this, "努力加载中");
			dialog.show();
			ProtocolShopAround protocolShopAround = new ProtocolShopAround().setDelegate(this);
			protocolShopAround.setPageCount(1);
			protocolShopAround.setKeyvalue("");
			new Network().send(protocolShopAround, 1);
		} else {
			Toast.makeText(this, OverallSituation.net_connect_tip, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void ProtocolShopAroundSuccess(ArrayList<ShopAroundModel> shopAroundlsit) {
		dialog.dismiss();
		for (ShopAroundModel model : shopAroundlsit) {
			// A shop with an empty latitude or longitude gets no marker, since no position can be
			// parsed for it.
			if ("".equals(model.getLat()) || "".equals(model.getLng())) {
				continue;
			}
			LatLng ll = new LatLng(Double.valueOf(model.getLat()), Double.valueOf(model.getLng()));
			// The cast holds because MarkerOptions builds a marker. The returned marker is the key
			// showShop uses to find this shop on click.
			shops.put((Marker) mBaiduMap.addOverlay(new MarkerOptions().position(ll).icon(bd).zIndex(9)), model);
		}
	}

	@Override
	public void ProtocolShopAroundFailed(String failed) {
		dialog.dismiss();
		Toast.makeText(this, failed, Toast.LENGTH_LONG).show();
	}

	/** 标注上方显示店名和距离，点击进入店铺详情 */
	private void showShop(Marker marker) {
		final ShopAroundModel model = shops.get(marker);
		if (model == null) {
			return;
		}
		// Distance is shown in metres below 1000, so 850 gives "850m". From 1000 up it is divided
		// by 1000 with two decimals, so 1530 gives "1.53km" and 1000 gives "1.00km".
		int distance = model.getDistance();
		// The button is only a view to render into the info window's bitmap and is never added to
		// the layout.
		Button button = new Button(getApplicationContext());
		button.setBackgroundResource(R.drawable.map_popview_bg);
		button.setText(model.getStoreName() + "\t距离"
				+ (distance >= 1000 ? new DecimalFormat("##0.00").format(distance / 1000f) + "km" : distance + "m"));
		// The window is drawn from a bitmap of the button, placed at the marker's position with a
		// vertical offset, and its click handler opens the shop.
		mBaiduMap.showInfoWindow(new InfoWindow(BitmapDescriptorFactory.fromView(button), marker.getPosition(), -47,
				new InfoWindow.OnInfoWindowClickListener() {
					public void onInfoWindowClick() {
						Intent intent = new Intent(NearShopActivity.this, ShopDetailsActivity.class);
						intent.putExtra("storeId", model.getStoreId());
						startActivity(intent);
						ActivityAnim.animTO(NearShopActivity.this);
						// Hides the window so it is gone when the user returns from the details
						// screen.
						mBaiduMap.hideInfoWindow();
					}
				}));
	}

	public void allBack(View v) {
		finish();
		ActivityAnim.animOUT(this);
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
		// Removed from the application's list before the map is torn down.
		application.activities.remove(this);
		mMapView.onDestroy();
		bd.recycle();
		super.onDestroy();
	}
}
