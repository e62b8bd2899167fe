/*
 * Address choosing screen. It lists saved search entries from the SQLite table mysearch,
 * refreshing them on every resume and clearing them from the list footer. Location updates start
 * at creation; each fix is stored in OverallSituation and reverse geocoded, and only the first
 * successful result sets the shown city. The search icon opens BaiDuPOIActivity with the typed
 * text. Tapping an entry saves the choice to shared preferences, posts it as a map on EventBus and
 * closes the screen.
 */
package com.weldedex.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.util.AbSharedUtil;
import com.android.pc.ioc.event.EventBus;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.weldedex.adapter.RecordAdapter;
import com.weldedex.app.MyApplication;
import com.weldedex.db.MySqlite;
import com.weldedex.model.BaiDuPOI;
import com.weldedex.tools.ActivityAnim;
import com.weldedex.tools.OverallSituation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class OtherAddressTActivity extends Activity implements
		OnGetGeoCoderResultListener,View.OnClickListener,AdapterView.OnItemClickListener {
	LocationClient mLocClient;
	/**
	 * Stays false until the first successful reverse geocode. Later results are then ignored,
	 * although location fixes keep arriving.
	 */
	private boolean isFirstLocation;
	GeoCoder mSearch = null; // 搜索模块
	public MyLocationListenner myListener = new MyLocationListenner();
	private EditText et_my_search;
	private TextView tv_item_foot_ct, tv_user_location;
	private String[] mySearchID;
	private MyApplication application;
	/**
	 * The adapter holds this same list, so queryDB refills it in place instead of replacing it.
	 */
	private ArrayList<BaiDuPOI> resultList = new ArrayList<BaiDuPOI>();
	private SQLiteDatabase mDB;
	private RecordAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_other_address_t);
		application = (MyApplication) getApplication();
		application.activities.add(this);
		
		MySqlite mySqlite = new MySqlite(this, 2);
		mDB = mySqlite.getReadableDatabase();
		
		initLocation();
		initUI();
	}

	private void initLocation() {
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener); // 注册监听函数
		LocationClientOption option = new LocationClientOption();

		option.setOpenGps(true);
		// Coordinates come back in the bd09ll system, and updates are requested about every 1000
		// ms until mLocClient is stopped.
		option.setCoorType("bd09ll");
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();

		// 初始化搜索模块，注册事件监听
		mSearch = GeoCoder.newInstance();
		// Geocoder results come back to this activity's onGetGeoCodeResult and
		// onGetReverseGeoCodeResult.
		mSearch.setOnGetGeoCodeResultListener(this);
	}

	private void initUI() {
		// 添加尾部
		View footview = getLayoutInflater().inflate(R.layout.otheraddresst_footview, null);
		RelativeLayout relative_item_foot = (RelativeLayout) footview.findViewById(R.id.relative_item_foot);
		tv_item_foot_ct = (TextView) footview.findViewById(R.id.tv_item_foot_ct);

		tv_user_location = (TextView) findViewById(R.id.tv_user_location);
		relative_item_foot.setOnClickListener(this);
		et_my_search = (EditText) findViewById(R.id.et_my_search);

		ImageView img_search_ok = (ImageView) findViewById(R.id.img_search_ok);
		img_search_ok.setOnClickListener(this);

		RelativeLayout relative_mylocation = (RelativeLayout) findViewById(R.id.relative_mylocation);
		relative_mylocation.setOnClickListener(this);
		ListView list_otheraddress = (ListView) findViewById(R.id.list_otheraddress);
		// The footer is added before setAdapter, which older Android versions require.
		list_otheraddress.addFooterView(footview);
		
		adapter  = new RecordAdapter();
		adapter.setParent(this);
		adapter.setSearchList(resultList);
		list_otheraddress.setAdapter(adapter);
		list_otheraddress.setOnItemClickListener(this);
		
		queryDB();
	}
	
	/**
	 * 查询
	 */
	private void queryDB() {
		// Reloads every row of mysearch into resultList; an empty table leaves the list empty, and
		// the adapter is notified either way.
		resultList.clear();
		String sql = "SELECT * FROM mysearch"; 
		Cursor cursor = mDB.rawQuery(sql, null);
		
		boolean toFirst = cursor.moveToFirst();
		while(toFirst){
			int id_index = cursor.getColumnIndex("id");
			int result_index = cursor.getColumnIndex("result");
			String id = cursor.getString(id_index);
			String result = cursor.getString(result_index);
			BaiDuPOI mBaiDuPOI = new BaiDuPOI();
			mBaiDuPOI.setId(id);
			mBaiDuPOI.setResult(result);
			resultList.add(mBaiDuPOI);
			toFirst = cursor.moveToNext();
		}
		cursor.close();
		adapter.notifyDataSetChanged();
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relative_item_foot:
			// Deletes each listed id one by one, then reloads, so the list is empty afterwards as
			// long as it matched the table.
			if(resultList != null){
				for (int i = 0; i < resultList.size(); i++) {
					String sql = "DELETE FROM mysearch WHERE id =?";
					mDB.execSQL(sql,new String[]{resultList.get(i).id});
				}
				queryDB();
			}
			break;
		case R.id.img_search_ok:
			Intent intent = new Intent();
			// The trimmed search text goes to BaiDuPOIActivity as the MYSEARCH extra.
			intent.putExtra("MYSEARCH", et_my_search.getText().toString()
					.trim());
			intent.setClass(this, BaiDuPOIActivity.class);
			startActivity(intent);
			break;
		}
	}
	
	@Override
	protected void onResume() {
		// Reloading on each resume picks up entries added while another screen was in front.
		queryDB();
		super.onResume();
	}
	
	public void allBack(View v) {
		finish();
		ActivityAnim.animOUT(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			ActivityAnim.animOUT(this);
			return true;
		}
		return false;
	}

	@Override
	public void onDestroy() {

		// The client is stopped in both onStop and onDestroy.
		mLocClient.stop();
		super.onDestroy();
	}

	@Override
	public void onStop() {
		// The activity leaves the application's activities list when it stops, not when it is
		// destroyed.
		application.activities.remove(this);
		mLocClient.stop();
		super.onStop();
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult arg0) {
		
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// Null results and results with any error code are skipped, leaving the shown city
		// unchanged.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			return;
		}
		if (!isFirstLocation) {
			OverallSituation.ADDRESS_LOCATION = result.getAddress();
			ReverseGeoCodeResult.AddressComponent detail = result
					.getAddressDetail();
			// The full address and the city, with the 市 character removed, are stored globally;
			// the city is also shown in the header.
			String city = detail.city.replace("市", "");
			OverallSituation.LOCATION_CITY = city;
			tv_user_location.setText(city);
			isFirstLocation = true;
		}

	}

	/**
	 * Each fix stores latitude and longitude in OverallSituation and starts a reverse geocode,
	 * whose result arrives in onGetReverseGeoCodeResult.
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {

			if (location != null) {
				OverallSituation.LAT = location.getLatitude();
				OverallSituation.LON = location.getLongitude();
				LatLng ptCenter = new LatLng((location.getLatitude()),
						(location.getLongitude()));
				// 反Geo搜索
				ReverseGeoCodeOption location1 = new ReverseGeoCodeOption()
						.location(ptCenter);
				mSearch.reverseGeoCode(location1);
			}
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}

	}



	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		BaiDuPOI baiDuPOI = resultList.get(position);
		String result = baiDuPOI.getResult();
		OverallSituation.USER_ADDRESS = result;
		// 选中的地点交给地址栏和列表
		AbSharedUtil.putString(this, "LAT", String.valueOf(OverallSituation.LAT_BY_USER));
		AbSharedUtil.putString(this, "LON", String.valueOf(OverallSituation.LON_BY_USER));
		AbSharedUtil.putString(this, "CITY", OverallSituation.LOCATION_CITY);
		AbSharedUtil.putString(this, "ADDRESS_LOCATION", result);
		// Subscribers get a map with isChooseAddress true plus the chosen city and address; the
		// screen then closes.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("isChooseAddress", true);
		map.put("chooseCity", OverallSituation.LOCATION_CITY);
		map.put("chooseAddress", result);
		EventBus.getDefault().post(map);
		finish();
		ActivityAnim.animOUT(OtherAddressTActivity.this);
	}
}
