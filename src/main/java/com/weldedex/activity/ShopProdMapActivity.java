/*
 * Shows one location on a Baidu map, with a single marker at the point given by the LAT and LNG
 * extras. The name, address and rating views come from the storename, address and level extras and
 * are hidden when their extra is missing. Tapping the address opens SelectMapPopupWindow. Its
 * success callback hands a geo URI to whichever map app can open it.
 */
package com.weldedex.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.weldedex.app.MyApplication;
import com.weldedex.popupwindow.SelectMapPopupWindow;
import com.weldedex.tools.ActivityAnim;

/**
 * 店铺/项目位置地图：以 LAT、LNG 为中心显示一个标注，点地址可选择导航
 */
public class ShopProdMapActivity extends Activity implements View.OnClickListener, SelectMapPopupWindow.UMSharePopupDelegates {
	private MapView mMapView;
	private MyApplication application;
	private BitmapDescriptor bd = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
	/**
	 * Both default to 0 when the extras are missing, which centers the map at latitude 0,
	 * longitude 0.
	 */
	private double lat, lng;
	private String address;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_prod_map);
		application = (MyApplication) getApplication();
		application.activities.add(this);
		Intent intent = getIntent();
		lat = intent.getDoubleExtra("LAT", 0);
		lng = intent.getDoubleExtra("LNG", 0);
		address = intent.getStringExtra("address");
		String storename = intent.getStringExtra("storename");
		// Defaults to -1 when absent, which hides the rating bar below.
		int level = intent.getIntExtra("level", -1);

		TextView tv_map_name = (TextView) findViewById(R.id.tv_map_name);
		TextView tv_map_address = (TextView) findViewById(R.id.tv_map_address);
		RatingBar rating_map = (RatingBar) findViewById(R.id.rating_map);
		tv_map_name.setVisibility(storename == null ? View.GONE : View.VISIBLE);
		tv_map_name.setText(storename);
		tv_map_address.setVisibility(address == null ? View.GONE : View.VISIBLE);
		tv_map_address.setText(address);
		// Only the address view gets this listener, so onClick needs no id check.
		tv_map_address.setOnClickListener(this);
		rating_map.setVisibility(level < 0 ? View.GONE : View.VISIBLE);
		// The shown rating never drops below 2.5: a level of 0, 1 or 2 shows 2.5, while 4 shows 4.
		rating_map.setRating(level <= 2.5 ? 2.5f : level);

		// 地图居中到该位置并加标注
		mMapView = (MapView) findViewById(R.id.bmapView);
		BaiduMap mBaiduMap = mMapView.getMap();
		LatLng ll = new LatLng(lat, lng);
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(16));
		mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(ll));
		mBaiduMap.addOverlay(new MarkerOptions().position(ll).icon(bd).zIndex(9));
	}

	@Override
	public void onClick(View v) {
		// The popup is anchored to the bottom of the shop_map view.
		new SelectMapPopupWindow(this, address).setDelegate(this)
				.showAtLocation((View) findViewById(R.id.shop_map), Gravity.BOTTOM, 0, 0);
	}

	/** 用地图应用导航到该位置 */
	@Override
	public void getUMSharePopupSuccess() {
		// Builds geo:lat,lng?q= followed by the address, URI-encoded so spaces and punctuation
		// survive.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + lat + "," + lng + "?q=" + Uri.encode(address)));
		// resolveActivity returns null when no installed app handles the URI. Checking first
		// avoids startActivity throwing.
		if (intent.resolveActivity(getPackageManager()) != null) {
			startActivity(intent);
		} else {
			Toast.makeText(this, "未安装地图应用", Toast.LENGTH_SHORT).show();
		}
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
		application.activities.remove(this);
		mMapView.onDestroy();
		// Recycled only after the map view that drew the marker is destroyed.
		bd.recycle();
		super.onDestroy();
	}
}
