/*
 * Lists the shops for the product and store IDs passed in the launching Intent, loading them page
 * by page into a pull-to-refresh list. Each request is a ProtocolApplictionShop sent through
 * Network with this activity as its delegate. Its success and failure callbacks store the result
 * in a field and post a message to the handler, which updates the list and pageCount. pageCount,
 * refresh_mark and allList are the shared state, and tapping a row opens ShopDetailActivity for
 * that shop.
 */
package com.weldedex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.weldedex.adapter.MJiaAdapter;
import com.weldedex.app.MyApplication;
import com.weldedex.model.ShopModel;
import com.weldedex.protocol.ProtocolApplictionShop;
import com.weldedex.pulltorefresh.PullToRefreshBase;
import com.weldedex.pulltorefresh.PullToRefreshListView;
import com.weldedex.tools.ActivityAnim;
import com.weldedex.tools.ImageLoderTools;
import com.weldedex.tools.Network;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.Tools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ApplicationShopActivity extends Activity implements ProtocolApplictionShop.ProtocolApplictionShopDelegate,
																				AdapterView.OnItemClickListener{
	private MyApplication application;
	private String tbsprodid;
	private String tbsstoreid;
	private PullToRefreshListView list_application_shop;
	private MJiaAdapter adapter;
	/**
	 * Page number sent with the next request. It starts at 1, is reset to 1 on pull-down, goes up
	 * on pull-up and comes back down if that request fails.
	 */
	private int pageCount =1;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	static final int ASHOP_SUCCESS = 1;
	static final int ASHOP_FAILED = ASHOP_SUCCESS + 7;
	ArrayList<ShopModel> _ShopModelList;
	String failed;
	/**
	 * 刷新数据标记
	 */
	int refresh_mark;
	/**
	 * Holds every page loaded so far; it is both the adapter's data and the source for onItemClick
	 * lookups.
	 */
	ArrayList<ShopModel> allList =new ArrayList<ShopModel>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_application_shop);
		application=(MyApplication) getApplication();
		application.activities.add(this);
		imageLoader = ImageLoader.getInstance();
		options = ImageLoderTools.getNormalImageOptions();
		Intent intent=getIntent();
		tbsprodid=intent.getStringExtra("tbsprodid");
		tbsstoreid=intent.getStringExtra("tbsstoreid");
		initUI();
		getNewWorkData();
		
	}
	
	private void getNewWorkData() {
		ConnectivityManager cwjManager =(ConnectivityManager)getSystemService( Activity.CONNECTIVITY_SERVICE); 
		boolean isConnect=	Tools.getConnectNetState(cwjManager);
		 if (isConnect) {
			 ProtocolApplictionShop ps =new ProtocolApplictionShop();
			 ps.setDelegate(this);
			 ps.setPageCount(pageCount);
			 ps.setTbsprodid(tbsprodid);//--商店经营商品编码
			 ps.setTbsstoreid(tbsstoreid);//--商家ID
			 Network nt=new Network();
			 nt.send(ps, 1);
		 }else {
			 Toast.makeText(this, OverallSituation.net_connect_tip, Toast.LENGTH_LONG).show();
		 }	
	}

	private void initUI(){
		list_application_shop=(PullToRefreshListView) findViewById(R.id.list_application_shop);
		list_application_shop.setMode(PullToRefreshBase.Mode.BOTH);
		list_application_shop.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down drops the loaded rows and restarts from page 1, so the next success
				// rebuilds allList from scratch.
				allList.clear();
				refresh_mark=1;
				pageCount=1;
				getNewWorkData();
			}
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				refresh_mark=1;
				// Pull-up asks for the next page: after pages 1 and 2 are loaded, pageCount
				// becomes 3, and that page is appended to allList on success.
				pageCount+=1;
				getNewWorkData();
			}
		});
		adapter=new MJiaAdapter();
		adapter.setParent(this);
		list_application_shop.setOnItemClickListener(this);
	}
	
	@Override
	protected void onDestroy() {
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

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ASHOP_SUCCESS:
				 allList.addAll(_ShopModelList);
				 adapter.setData(allList);
				 adapter.setOptions(options);
				 adapter.setImageLoder(imageLoader);
				 list_application_shop.setAdapter(adapter);
				// refresh_mark is 0 until the first pull and stays 1 afterwards, so the first load
				// from onCreate never calls onRefreshComplete.
				if (refresh_mark==1) {
					list_application_shop.onRefreshComplete();
				}
				break;
			case ASHOP_FAILED:
				Toast.makeText(ApplicationShopActivity.this, failed, Toast.LENGTH_LONG).show();
				// Rolls back a failed pull-up so the same page is asked for again. A failed page 3
				// leaves pageCount at 2, and the next pull-up requests 3 again; page 1 is never
				// decremented.
				if (pageCount > 1) {
					pageCount -= 1;
				}
				if (refresh_mark==1) {
					list_application_shop.onRefreshComplete();
				}
				break;
			default:
				break;
			}
		};
	};
	@Override
	public void ProtocolApplictionShopSuccess(
			ArrayList<ShopModel> _ShopModelList) {
		this._ShopModelList=_ShopModelList;
		handler.sendEmptyMessage(ASHOP_SUCCESS);
	}
	@Override
	public void ProtocolApplictionShopFailed(String failed) {
		this.failed=failed;
		handler.sendEmptyMessage(ASHOP_FAILED);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position is one higher than the allList index, so position 1 maps to allList.get(0).
		ShopModel shopModel =allList.get(position-1);
		Intent intent =new Intent(this, ShopDetailActivity.class);
		intent.putExtra("storeId", shopModel.storeId);
		intent.putExtra("storeName", shopModel.storeName);
		startActivity(intent);
		ActivityAnim.animTO(this);
	}
}
