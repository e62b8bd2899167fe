/*
 * Shows an address popup that either locates the device again or opens another activity to pick an
 * address. Tapping relative_again starts a location client with GPS and a one-second scan span,
 * and creates a GeoCoder. Each fix that myListener receives is reverse-geocoded.
 * onGetReverseGeoCodeResult then stores the address and city in OverallSituation, passes a
 * non-null address to the delegate, stops the client and dismisses. Every click already dismisses
 * the popup, so the geocode result arrives after it has closed. setAddress must provide the
 * delegate before a result with an address arrives.
 */
package com.weldedex.views;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.weldedex.activity.MeiJiaActivity;
import com.weldedex.activity.OtherAddressTActivity;
import com.weldedex.activity.R;
import com.weldedex.tools.OverallSituation;

/*选择美甲地址PopupWindow*/
public class MJAddressPopup extends PopupWindow implements View.OnClickListener, OnGetGeoCoderResultListener {
	
	/**
	 * getAddress receives the reverse-geocoded address from onGetReverseGeoCodeResult.
	 */
	public interface PopupSendMessage {
		public void getScreeningMessage(int screening);
		public void getAddress(String adress);
	}

	/**
	 * Created on each tap of relative_again and stopped once a result with an address arrives.
	 */
	LocationClient mLocClient;
	GeoCoder mSearch = null; 
	String address;
	
	PopupSendMessage delegate;
	
	public MJAddressPopup setAddress(PopupSendMessage delegate) {
		this.delegate = delegate;
		return this;
	}

	private Activity mContext;
	private ViewFlipper viewfipper;

	public MJAddressPopup(MeiJiaActivity context) {
		super(context);
		mContext = context;
		
		View view = mContext.getLayoutInflater().inflate(R.layout.popup_mj_address, null);
		
		RelativeLayout relative_adress_dismiss = (RelativeLayout) view.findViewById(R.id.relative_adress_dismiss);
		relative_adress_dismiss.setOnClickListener(this);
		
		RelativeLayout relative_again = (RelativeLayout) view.findViewById(R.id.relative_again);
		RelativeLayout relative_other_ad = (RelativeLayout) view.findViewById(R.id.relative_other_ad);
		relative_again.setOnClickListener(this);
		relative_other_ad.setOnClickListener(this);
		
		viewfipper = new ViewFlipper(context);
		viewfipper.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		viewfipper.addView(view);
		viewfipper.setFlipInterval(6000000);
		
		setContentView(viewfipper);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0x0);
		setBackgroundDrawable(dw);
		update();
	}
	
	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);

		/*显示的时候启动动画*/
		viewfipper.startFlipping();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relative_again:
			initLocation();
			break;
		case R.id.relative_other_ad:
			mContext.startActivity(new Intent(mContext,OtherAddressTActivity.class));
			break;
		}
		dismiss();
	}
	
	private void initLocation() {
		// 定位初始化
		mLocClient = new LocationClient(mContext);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// A scan span of 1000 ms requests repeated fixes. Each fix starts another reverse geocode
		// until a result with an address stops the client.
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();
		// onReceiveLocation calls mSearch without a null check, so this GeoCoder must exist by the
		// time the first fix is delivered.
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);
		
	}
	
	@Override
	public void onGetGeoCodeResult(GeoCodeResult arg0) {
		
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult arg0) {
		
		// The global address is written even when it is null. In that case only the delegate call
		// and the dismiss below are skipped.
		OverallSituation.ADDRESS_LOCATION = arg0.getAddress();
		
		address = arg0.getAddress();
		ReverseGeoCodeResult.AddressComponent detail = arg0.getAddressDetail();
		if (detail != null && detail.city != null) {
			String city = detail.city;
			// Removes the character 市 from the city name before storing it as the global city.
			city = city.replace("市", "");
			OverallSituation.LOCATION_CITY = city;
		}
		
		if(address != null){
			delegate.getAddress(address);
			if(mLocClient != null){
				mLocClient.stop();
			}
			dismiss();
		}
		
	}
	
	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {

			// A null fix is ignored, and the next scan may deliver a usable one.
			if (location == null)
				return;
			// The coordinates are bd09ll, as set in initLocation, and go directly into the reverse
			// geocode request.
			LatLng ptCenter = new LatLng(location.getLatitude(), location.getLongitude());

			ReverseGeoCodeOption location1 = new ReverseGeoCodeOption().location(ptCenter);
			mSearch.reverseGeoCode(location1);
			
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
			
		}
	}
	/**
	 * 声明百度定位sdk中 定位的监听
	 */
	public MyLocationListenner myListener = new MyLocationListenner();

}
