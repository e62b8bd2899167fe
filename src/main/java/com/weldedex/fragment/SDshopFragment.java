/*
 * Shows shop search results as a paged pull-to-refresh list that follows the same flow as the
 * product list. Filters come from static fields of SearchDetailActivity, getNetWorkData sends a
 * ProtocolShop request for pageCount, and the delegate callbacks post messages to the handler,
 * which appends each page to arrays and refreshes the MJiaAdapter. A pull-down clears the list and
 * reloads page 1, a pull-up asks for the next page, and both a failed request and a missing
 * connection roll the page number back.
 */
package com.weldedex.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.weldedex.activity.R;
import com.weldedex.activity.SearchDetailActivity;
import com.weldedex.activity.ShopDetailActivity;
import com.weldedex.adapter.MJiaAdapter;
import com.weldedex.model.ShopModel;
import com.weldedex.model.ShortageListModel;
import com.weldedex.protocol.ProtocolShop;
import com.weldedex.pulltorefresh.PullToRefreshBase;
import com.weldedex.pulltorefresh.PullToRefreshListView;
import com.weldedex.tools.ImageLoderTools;
import com.weldedex.tools.MyLog;
import com.weldedex.tools.Network;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.ProgressDialogTools;
import com.weldedex.tools.Tools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class SDshopFragment extends Fragment implements ProtocolShop.ProtocolShopDelegate {
	private PullToRefreshListView list_meijia;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private String city;
	private MJiaAdapter adapter;
	private Dialog dialog;
	private View footview;
	private String keyvalue;
	private boolean isOver = true;
	int scroll_tobootem;
	/**
	 * One-based page number. A pull-up raises it before the request, and a failure or an offline
	 * check lowers it again, never below 1.
	 */
	private int pageCount = 1; // 情求页码
	private View layout;

	static final int SHOP_SUCCESS = 0;
	static final int SHOP_FAILED = 1;
	ArrayList<ShortageListModel> ShortageList;
	int refresh_mark;

	private ArrayList<ShopModel> arra;
	/**
	 * Every shop loaded so far across pages; click positions index into it.
	 */
	ArrayList<ShopModel> arrays = new ArrayList<ShopModel>();
	
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case SHOP_SUCCESS:
				arra = (ArrayList<ShopModel>) msg.obj;
				arrays.addAll(arra);
				adapter.setData(arrays);
				adapter.setImageLoder(imageLoader);
				adapter.setOptions(options);
				// Page 1 attaches the adapter, while later pages only notify it. After a pull-down
				// this attaches the adapter again with the rebuilt list.
				if (pageCount == 1) {
					list_meijia.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
				
				if (refresh_mark == 1)
					list_meijia.onRefreshComplete();
				dialog.dismiss();
				break;
			case SHOP_FAILED:
				Toast.makeText(getActivity(), failed, Toast.LENGTH_LONG).show();
				if (refresh_mark == 1)
					list_meijia.onRefreshComplete();
				// Undoes the pull-up increment so the same page is retried.
				if (pageCount > 1)
					pageCount--;
				dialog.dismiss();
				break;
			default:
				break;
			}
		}
	};
	String failed; // 提示语

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		layout = inflater.inflate(R.layout.fragment_mjshop, null);
		// Marks shops as the current fuzzy-search type in the global flag. The product fragment
		// writes 0 there.
		OverallSituation.FUZZY_SEARCH_TYPE = 1;
		imageLoader = ImageLoader.getInstance();
		options = ImageLoderTools.getNormalImageOptions();
		keyvalue = SearchDetailActivity.keyvalue;
		initUI();
		getNetWorkData();
		return layout;
	}


	/**
	 * Inflates the loading footer and appends it below the list rows.
	 */
	private void addFootView() {
		footview = getActivity().getLayoutInflater().inflate(R.layout.all_foot_loading_view, null);
		list_meijia.getRefreshableView().addFooterView (footview);
	}
	/**
	 * 获取网络数据
	 */
	private void getNetWorkData() {
		// The all-areas label text means no area filter.
		String area = SearchDetailActivity.tv_all_area.getText().toString();
		if (area .equals ("全部地区")) {
			area = "";
		}
		int capacity = SearchDetailActivity.capacity;
		int screening = SearchDetailActivity.screening;
		ConnectivityManager connectivityManager = (ConnectivityManager) getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean flag = Tools.getConnectNetState(connectivityManager);
		if (flag) {
			// Only the first page shows the blocking loading dialog.
			if (pageCount == 1){
				dialog = ProgressDialogTools.createLoadingDialog(getActivity(),"努力加载中");
				dialog.show();
			}
			ProtocolShop _ProtocolShop = new ProtocolShop().setDelegate(this);
			// A label containing the metre character is sent as a distance with its last character
			// removed, for example "500米" gives "500". Otherwise the label is sent as the area
			// with distance "0".
			if (area.contains("米")) {
				_ProtocolShop.setDistance(area.substring(0, area.length() - 1));
				_ProtocolShop.setArea("");
			} else {
				_ProtocolShop.setArea(area);
				_ProtocolShop.setDistance("0");
			}
			_ProtocolShop.setCity(city);
			_ProtocolShop.setKeyvalue(keyvalue);
			_ProtocolShop.setHighestPrice(SearchDetailActivity.highestPrice);
			_ProtocolShop.setIntelligentSort(capacity);
			_ProtocolShop.setLowestPrice(SearchDetailActivity.lowestPrice);
			_ProtocolShop.setScreening(screening);
			MyLog.e("","screening="+screening);
			_ProtocolShop.setStoreType(0);
			_ProtocolShop.setLatitude(OverallSituation.LAT);
			_ProtocolShop.setLongitude(OverallSituation.LON);
			_ProtocolShop.setCircle("");
			_ProtocolShop.setPageCount(pageCount);
			_ProtocolShop.setParent(getActivity());
			Network _network = new Network();
			_network.send(_ProtocolShop, 1);
		} else {
			Toast.makeText(getActivity(), OverallSituation.net_connect_tip,
					Toast.LENGTH_LONG).show();
			// With no connection no request is sent, so the refresh indicator is ended here and
			// the page increment is undone, just as a failed request would do.
			if (refresh_mark == 1)
				list_meijia.onRefreshComplete();
			if (pageCount > 1)
				pageCount--;
		}
	}

	private void initUI() {
		list_meijia = (PullToRefreshListView) layout.findViewById(R.id.list_meijia);
		list_meijia.setMode(PullToRefreshBase.Mode.BOTH);
		list_meijia.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				scroll_tobootem = 0;
				isOver = true;
				pageCount = 1;
				arrays.clear();
				// Notifying right after clearing empties the visible list before the first page
				// comes back.
				adapter.notifyDataSetChanged();
				refresh_mark = 1;
				getNetWorkData();
			}
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				pageCount++;
				refresh_mark = 1;
				getNetWorkData();
			}
		});
		// The adapter is created after the listeners are set. That order is harmless, because the
		// listeners only run on later user gestures, once initUI has finished.
		adapter = new MJiaAdapter();
		adapter.setParent(getActivity());
		list_meijia.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Intent intent = new Intent();
				// Position is one ahead of arrays, which allows for a header row above the data.
				intent.putExtra("storeId", arrays.get(position-1).storeId);
				intent.setClass(getActivity(), ShopDetailActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * ProtocolShopDelegate协议成功
	 */
	@Override
	public void getProtocolShopSuccess(ArrayList<ShopModel> _ShopModelList) {
		Message msg = new Message();
		msg.what = SHOP_SUCCESS;
		// The whole page is handed to the handler.
		msg.obj = _ShopModelList;
		handler.sendMessage(msg);
	}

	/**
	 * ProtocolShopDelegate协议失败
	 */
	@Override
	public void getProtocolShopFailed(String failed) {
		// Stored before posting so the handler's toast shows this message.
		this.failed = failed;
		handler.sendEmptyMessage(SHOP_FAILED);
	}

}
