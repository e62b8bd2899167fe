/*
 * Searches the city held in OverallSituation.LOCATION_CITY for the keyword passed as the MYSEARCH
 * extra and lists the matching points of interest. onCreate opens the database and then starts the
 * search, whose result arrives in onGetPoiResult and fills the list. Tapping a row records its
 * name in the mysearch table, writes its coordinates to static fields on OverallSituation and
 * closes the screen.
 */
package com.weldedex.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.weldedex.adapter.BaiDuPoiAdapter;
import com.weldedex.app.MyApplication;
import com.weldedex.db.MySqlite;
import com.weldedex.tools.ActivityAnim;
import com.weldedex.tools.OverallSituation;

import java.util.List;

public class BaiDuPOIActivity extends Activity implements OnGetPoiSearchResultListener, OnGetSuggestionResultListener {
	private MyApplication application;
	
	private PoiSearch mPoiSearch = null;
	private SuggestionSearch mSuggestionSearch = null;
	private SQLiteDatabase mDB;
	private String mySearch;
	private ListView list_baidupoi;
	private List<PoiInfo> allPoi;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bai_du_poi);
		application=(MyApplication) getApplication();
		application.activities.add(this);
		
		MySqlite helper = new MySqlite(this, 2);
		// Kept open for the activity's life; addResult writes through it.
		mDB = helper.getReadableDatabase();
		
		Intent intent=getIntent();
		mySearch=intent.getStringExtra("MYSEARCH");
		initUI();
		// initUI runs before initSearch, so the list view is already found when a search result
		// sets its adapter.
		initSearch();
	}

	/**
	 * 初始化搜方法
	 */
	private void initSearch() {
		mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(this);
        mSuggestionSearch = SuggestionSearch.newInstance();
        mSuggestionSearch.setOnGetSuggestionResultListener(this);
        searchResult(mySearch);
	}
	
	/**
	 * 搜
	 * @param keywork
	 */
	private void searchResult(String keywork) {
		// pageNum(0) asks only for the first page of results; no later page is requested in this
		// class.
		mPoiSearch.searchInCity((new PoiCitySearchOption()).city(OverallSituation.LOCATION_CITY).keyword(keywork).pageNum(0));
	}
	
	private void initUI(){
		list_baidupoi=(ListView) findViewById(R.id.list_baidupoi);
		list_baidupoi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// allPoi is set in the same success branch that attaches the adapter, so the rows
				// shown always come from this list.
				addResult(allPoi.get(position).name);
				LatLng location=allPoi.get(position).location;
				// The chosen point is handed on through shared static fields, not through a result
				// Intent.
				OverallSituation.LAT_BY_USER=location.latitude;
				OverallSituation.LON_BY_USER=location.longitude;

				// Unlike allBack, this path does not call ActivityAnim.animOUT.
				finish();
			}
		});
	}

	/**
	 * 保存搜索记录
	 * @param myResult
	 */
	private void addResult(String myResult){
		String sql = "INSERT INTO mysearch(result) VALUES (?)";
		// The name is bound as a parameter, so quotes inside it are stored as plain text.
		mDB.execSQL(sql, new String[] {myResult});
	}
	
	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
		// Any error other than NO_ERROR shows the same not-found toast; otherwise the name,
		// address and telephone are joined as name: address//telephone.
		if (result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT)
                    .show();
        } else {
            Toast.makeText(this, result.getName() + ": " + result.getAddress()
                            +"//"+result.getTelephone(), Toast.LENGTH_SHORT)
                    .show();
        }

	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		// Error codes other than the three handled here fall through with nothing shown.
		if (result == null
                || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            Toast.makeText(this, "未找到结果", Toast.LENGTH_LONG)
                    .show();
        } else if (result.error == SearchResult.ERRORNO.NO_ERROR) {
        	allPoi =result.getAllPoi();
        	BaiDuPoiAdapter bdAdapter =new BaiDuPoiAdapter();
        	bdAdapter.setParent(this);
        	bdAdapter.setAllPoiInfo(allPoi);
        	list_baidupoi.setAdapter(bdAdapter);
        } else if (result.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {

            // result.getSuggestCityList()得到所有存在该检索词的城市
            String strInfo = "在";
            // Each city is followed by a comma, so for two cities A and B the message reads
            // 在A,B,找到结果.
            for (CityInfo cityInfo : result.getSuggestCityList()) {
                strInfo += cityInfo.city;
                strInfo += ",";
            }
            strInfo += "找到结果";
            Toast.makeText(this, strInfo
                            , Toast.LENGTH_LONG)
                    .show();
        }
		
	}

	@Override
	public void onGetSuggestionResult(SuggestionResult res) {
		
	}
	
	@Override
	protected void onDestroy() {
		// Both search objects are released before the activity leaves the application's
		// collection.
		mPoiSearch.destroy();
		mSuggestionSearch.destroy();
		application.activities.remove(this);
		super.onDestroy();
	}
	
	/**
	 * 返回
	 */
	public void allBack(View v){
		finish();
		ActivityAnim.animOUT(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isReturn=false;
		if (keyCode==KeyEvent.KEYCODE_BACK) {
			finish();
			ActivityAnim.animOUT(this);
			isReturn=true;
		}else {
			isReturn=false;
		}
		return isReturn;
	}
}
