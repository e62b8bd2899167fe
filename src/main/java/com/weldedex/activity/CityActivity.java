/*
 * Lets the user pick a city from a list fetched from the server. onCreate requests the list when a
 * network is available. getProtocolCitySuccess fills both a grid and a full list from the same
 * result, and onItemClick stores the choice. The pick is written to OverallSituation.LOCATION_CITY
 * and to the CHOOSECITY preferences, posted on the EventBus and returned as RESULT_OK before the
 * screen closes.
 */
package com.weldedex.activity;

import android.app.Activity;
import android.app.Dialog;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.event.EventBus;
import com.weldedex.adapter.CityAdapter;
import com.weldedex.adapter.CityGridAdapter;
import com.weldedex.app.MyApplication;
import com.weldedex.model.CityModel;
import com.weldedex.protocol.ProtocolCity;
import com.weldedex.tools.ActivityAnim;
import com.weldedex.tools.Network;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.ProgressDialogTools;
import com.weldedex.tools.Tools;
import com.weldedex.views.NoScrollGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 选择城市：选中后写入 OverallSituation.LOCATION_CITY 并保存，首页 onActivityResult(111) 读取
 */
public class CityActivity extends Activity implements ProtocolCity.ProtocolCityDelegate, AdapterView.OnItemClickListener {
	private ListView list_city;
	private NoScrollGridView grid_city;
	/**
	 * City names in server order. Both views look up a click's position in this list, so it is
	 * filled before either adapter is set.
	 */
	private ArrayList<String> cityNames = new ArrayList<String>();
	/**
	 * Created only when a request is sent, and the protocol callbacks that dismiss it only follow
	 * that send.
	 */
	private Dialog dialog;
	private MyApplication application;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city);
		application = (MyApplication) getApplication();
		application.activities.add(this);
		((TextView) findViewById(R.id.tv_city_now)).setText("当前城市：" + OverallSituation.LOCATION_CITY);
		list_city = (ListView) findViewById(R.id.list_city);
		grid_city = (NoScrollGridView) findViewById(R.id.grid_city);
		list_city.setOnItemClickListener(this);
		grid_city.setOnItemClickListener(this);

		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		// With no connection nothing is requested and both views stay empty, so no item click can
		// happen.
		if (Tools.getConnectNetState(connectivityManager)) {
			dialog = ProgressDialogTools.createLoadingDialog(this, "努力加载中");
			dialog.show();
			new Network().send(new ProtocolCity().setDelegate(this), 1);
		} else {
			Toast.makeText(this, OverallSituation.net_connect_tip, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void getProtocolCitySuccess(ArrayList<CityModel> cityList) {
		dialog.dismiss();
		// Cleared first so a repeated response does not append duplicate names.
		cityNames.clear();
		for (CityModel model : cityList) {
			cityNames.add(model.getCityName());
		}
		// 热门城市（格子，取前 6 个）和全部城市（列表）
		CityGridAdapter gridAdapter = new CityGridAdapter().setParent(this);
		// Copies the prefix because subList is only a view of cityNames. Math.min keeps it valid
		// for short lists: 4 cities give a 4-cell grid, 20 give 6.
		gridAdapter.setCityName(new ArrayList<String>(cityNames.subList(0, Math.min(6, cityNames.size()))));
		grid_city.setAdapter(gridAdapter);
		CityAdapter adapter = new CityAdapter().setParent(this);
		adapter.setData(cityList);
		list_city.setAdapter(adapter);
	}

	@Override
	public void getProtocolCityZoneFailed(String msg) {
		dialog.dismiss();
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}

	/** 选中城市 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Both views can use this lookup because the grid holds the first entries of cityNames in
		// the same order. So position 2 in the grid and position 2 in the list name the same city.
		String city = cityNames.get(position);
		OverallSituation.LOCATION_CITY = city;
		// commit writes synchronously, so the saved city is stored before the result is returned.
		getSharedPreferences("CHOOSECITY", MODE_PRIVATE).edit().putString("chooseCity", city).commit();
		// 首页按新城市重取轮播图
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("isCityChoose", true);
		EventBus.getDefault().post(map);
		setResult(RESULT_OK);
		allBack(null);
	}

	public void allBack(View v) {
		finish();
		ActivityAnim.animOUT(this);
	}

	@Override
	protected void onDestroy() {
		application.activities.remove(this);
		super.onDestroy();
	}
}
