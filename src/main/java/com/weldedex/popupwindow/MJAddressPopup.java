/*
 * Shows a popup with three actions: close, locate again, or open the screen for choosing another
 * address. Every tap closes the popup, so a new location arrives after it is gone and is reported
 * only through the PopupSendMessage delegate. Locating again builds a LocationClient and a
 * GeoCoder. The inner listener saves each fix's coordinates to shared storage. When the network is
 * up and the fix has a city and an address, it also saves those and passes the address to the
 * delegate. It then starts a reverse geocode and stops the client. setAddress must be called
 * before a fix with a city arrives, because the listener calls the delegate without a null check.
 */
package com.weldedex.popupwindow;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.ab.util.AbSharedUtil;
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
import com.weldedex.activity.OtherAddressTActivity;
import com.weldedex.activity.ProjectandShopActivity;
import com.weldedex.activity.R;
import com.weldedex.tools.ConnectivityManagerUtil;
import com.weldedex.tools.MyLog;

public class MJAddressPopup extends PopupWindow implements View.OnClickListener,
		OnGetGeoCoderResultListener {

	private ViewFlipper viewfipper;
	private Activity mContext;

	/**
	 * Stays null until initLocation runs, and onReceiveLocation calls reverseGeoCode on it.
	 */
	GeoCoder mSearch = null; // 搜索模块

	/**
	 * Null until setAddress is called.
	 */
	PopupSendMessage delegate;

	LocationClient mLocClient;
	/**
	 * One listener instance is registered on every LocationClient that initLocation creates;
	 * mLocClient always points at the newest client, and that is the one the listener stops.
	 */
	public MyLocationListenner myListener = new MyLocationListenner();

	public interface PopupSendMessage {
		void getAddress(String address);
	}

	public MJAddressPopup(ProjectandShopActivity mContext) {
		super(mContext);
		this.mContext = mContext;

		View contentView = mContext.getLayoutInflater().inflate(
				R.layout.popup_mj_address, null);

		RelativeLayout relative_adress_dismiss = (RelativeLayout) contentView
				.findViewById(R.id.relative_adress_dismiss);
		relative_adress_dismiss.setOnClickListener(this);

		RelativeLayout relative_again = (RelativeLayout) contentView
				.findViewById(R.id.relative_again);

		RelativeLayout relative_other_ad = (RelativeLayout) contentView
				.findViewById(R.id.relative_other_ad);

		relative_again.setOnClickListener(this);
		relative_other_ad.setOnClickListener(this);

		// Wraps the inflated layout in a ViewFlipper that holds only this one child, so flipping
		// never shows a second view.
		viewfipper = new ViewFlipper(mContext);
		viewfipper.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		viewfipper.addView(contentView);
		// 100000 * 60 = 6,000,000 ms, which is 100 minutes between flips.
		viewfipper.setFlipInterval(100000 * 60);
		setContentView(viewfipper);

		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		// A colour of 0x0000 has alpha 0, so the popup background is fully transparent.
		ColorDrawable dw = new ColorDrawable(0x0000);
		setBackgroundDrawable(dw);
		update();

	}

	/**
	 * 
	 * @param parent
	 * @param gravity
	 *            设置条目居中居下
	 * @param x
	 *            坐标轴
	 * @param y
	 *            坐标轴
	 */
	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
		// Flipping starts only once the popup is on screen, not when it is constructed.
		viewfipper.startFlipping();
	}

	/** 设置城市一级通知接口 **/
	public MJAddressPopup setAddress(PopupSendMessage delegate) {
		// Returns this so the delegate can be chained onto the constructor call.
		this.delegate = delegate;
		return this;
	}

	@Override
	public void onClick(View v) {
		// Each case falls through to dismiss below, so all three buttons close the popup; after
		// relative_again, locating continues in the background.
		switch (v.getId()) {
		case R.id.relative_adress_dismiss:
			break;
		case R.id.relative_again:
			initLocation();
			break;
		case R.id.relative_other_ad:
			mContext.startActivity(new Intent(mContext,
					OtherAddressTActivity.class));
			break;

		default:
			break;
		}
		dismiss();
	}

	/**
	 * Each call creates a fresh LocationClient and GeoCoder. The options request GPS, bd09ll
	 * coordinates, a fix every 1000 ms, and full address data so that getCity and getAddrStr can
	 * be filled in.
	 */
	private void initLocation() {
		mLocClient = new LocationClient(mContext);
		mLocClient.registerLocationListener(myListener); // 注册监听函数
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(1000);
		option.setAddrType("all");
		mLocClient.setLocOption(option);
		mLocClient.start();
		// 初始化搜索模块，注册事件监听
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult arg0) {

	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult arg0) {

	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null fix is skipped without stopping the client, so the next scan one second later
			// gets another chance.
			if (location == null)
				return;
			// Latitude and longitude are saved whether or not the network is available.
			AbSharedUtil.putString(mContext, "LAT",
					String.valueOf(location.getLatitude()));
			AbSharedUtil.putString(mContext, "LON",
					String.valueOf(location.getLongitude()));

			MyLog.e("-----重新------", "LAT=" + location.getLatitude() + "LON="
					+ location.getLongitude());

			boolean is = ConnectivityManagerUtil
					.connectivityManagerUtil(mContext);

			// CITY and ADDRESS_LOCATION are updated and the delegate is called only when the
			// network check passes and both city and address are non-null; otherwise earlier saved
			// values stay in place.
			if (is) {
				// 取城市并赋值
				if (location.getCity() != null && location.getAddrStr() != null) {
					// replace removes every 市 character, so a city of 北京市 is stored as 北京.
					AbSharedUtil.putString(mContext, "CITY", location.getCity()
							.replace("市", ""));
					AbSharedUtil.putString(mContext, "ADDRESS_LOCATION",
							location.getAddrStr());

					// The delegate receives the address read back from shared storage, which is
					// the value written just above.
					delegate.getAddress(AbSharedUtil.getString(mContext,
							"ADDRESS_LOCATION"));
					MyLog.e("===[[[[重新[[[========", "CITY="
							+ location.getCity().replace("市", "")
							+ "ADDRESS_LOCATION==" + location.getAddrStr());
				}
			}

			// Runs for every non-null fix, even offline.
			LatLng ptCenter = new LatLng(location.getLatitude(),
					location.getLongitude());
			// 反Geo搜索
			ReverseGeoCodeOption location1 = new ReverseGeoCodeOption()
					.location(ptCenter);
			mSearch.reverseGeoCode(location1);
			// Stopping here means only the first non-null fix after each initLocation is handled.
			mLocClient.stop();
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {

		}
	}

}
