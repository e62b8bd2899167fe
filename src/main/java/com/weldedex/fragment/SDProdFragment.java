/*
 * Shows one store's products in a grid, under a header of three tabs that filter the products by
 * type "0", "1" or "2". onCreateView builds the view once, sets up the header and adapter in
 * initUI, then asks ProtocolShopMorePD for the store's products through Network. The delegate
 * callbacks save the result or error message in fields and post a message to the handler, which
 * filters and binds the list to the grid. Tab clicks post messages 3, 4 or 5, which filter again
 * from the list saved by the last successful callback. Tapping a product opens
 * Order_Refer_Activity, but only for a logged-in user.
 */
package com.weldedex.fragment;

import android.annotation.SuppressLint;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.util.AbSharedUtil;
import com.weldedex.activity.Order_Refer_Activity;
import com.weldedex.activity.R;
import com.weldedex.activity.ShopDetailsActivity;
import com.weldedex.adapter.SDProdAdapter;
import com.weldedex.api.Network;
import com.weldedex.model.ClassicProductListModel;
import com.weldedex.pulltorefresh.PullToRefreshBase;
import com.weldedex.pulltorefresh.PullToRefreshGridView;
import com.weldedex.tools.ImageLoderTools;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.Tools;
import com.weldedex.usecase.ProtocolShopMorePD;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class SDProdFragment extends Fragment implements ProtocolShopMorePD.ProtocolShopMorePDDelegate ,AdapterView.OnItemClickListener,View.OnClickListener{

	/**
	 * Kept across onCreateView calls, so the view is inflated and the products are fetched only
	 * the first time.
	 */
	private View layout;
	/**
	 * Header view holding the three tabs; it is added to the grid as a header, so it scrolls with
	 * the products.
	 */
	private View actionLayout;
	private PullToRefreshGridView pull_sd_grid;

	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	
	private RelativeLayout relative_meijia;
	private RelativeLayout relative_meifa;
	private RelativeLayout relative_meiron;
	
	private TextView tv_tab_meijia;
	private TextView tv_tab_meifa;
	private TextView tv_tab_meiron;
	
	private TextView tv_meijia;
	private TextView tv_meifa;
	private TextView tv_meiron;
	
	String storeId;

	/**
	 * The currently shown subset of products; onItemClick indexes into it, so it must stay the
	 * same list the adapter was given.
	 */
	private  ArrayList<ClassicProductListModel> allList = new ArrayList<ClassicProductListModel>();
	private SDProdAdapter adapter;
	
	/**
	 * Full, unfiltered response from the last success callback; every filter case in the handler
	 * reads from it.
	 */
	private  ArrayList<ClassicProductListModel> _ClassicProductListModel;
	/**
	 * Error text saved by the failure callback and shown by the FAILED case.
	 */
	private String failed;
	
	/**
	 * Message codes for the network callbacks; the tab clicks use the literal codes 3, 4 and 5
	 * instead.
	 */
	static final int SUCCESS = 0;
	static final int FAILED = 1;
	
	/**
	 * The no-argument Handler is bound to the looper of the thread that constructs the fragment,
	 * so list and view updates run there rather than in the callbacks.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler()  
	{  
		@Override  
		public void handleMessage(Message msg)  
		{  
			switch (msg.what) {
			case SUCCESS:
				// Keeps only type "0", the same filter as case 3. With saved types [0,1,0,2], two
				// items are shown.
				for (int i = 0; i < _ClassicProductListModel.size(); i++) {
					if (_ClassicProductListModel.get(i).getProdtype().equals("0")) {
						allList.add(_ClassicProductListModel.get(i));
					}
				}
				adapter.setData(allList);
				adapter.setImageLoader(imageLoader);
				adapter.setOptions(options);
				// The adapter is set again on each update so the grid rebinds to the new data.
				pull_sd_grid.setAdapter(adapter);
				pull_sd_grid.onRefreshComplete();
				break;
			case FAILED:
				if (getActivity() != null) {
					Toast.makeText(getActivity(), failed, Toast.LENGTH_LONG).show();
				}
				break;
				
			case 3:
				// Cleared first so the tab shows only its own type. With types [0,1,0,2], case 3
				// shows 2 items, case 4 shows 1 and case 5 shows 1.
				allList.clear();
				for (int i = 0; i < _ClassicProductListModel.size(); i++) {
					if (_ClassicProductListModel.get(i).getProdtype().equals("0")) {
						allList.add(_ClassicProductListModel.get(i));
					}
				}
				adapter.setData(allList);
				adapter.setImageLoader(imageLoader);
				adapter.setOptions(options);
				pull_sd_grid.setAdapter(adapter);
				break;
			case 4:
				allList.clear();
				for (int i = 0; i < _ClassicProductListModel.size(); i++) {
					if (_ClassicProductListModel.get(i).getProdtype().equals("1")) {
						allList.add(_ClassicProductListModel.get(i));
					}
				}
				adapter.setData(allList);
				adapter.setImageLoader(imageLoader);
				adapter.setOptions(options);
				pull_sd_grid.setAdapter(adapter);
				break;
			case 5:
				allList.clear();
				for (int i = 0; i < _ClassicProductListModel.size(); i++) {
					if (_ClassicProductListModel.get(i).getProdtype().equals("2")) {
						allList.add(_ClassicProductListModel.get(i));
					}
				}
				adapter.setData(allList);
				adapter.setImageLoader(imageLoader);
				adapter.setOptions(options);
				pull_sd_grid.setAdapter(adapter);
				break;
			default:
				break;
			}
		}

	};
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// On later calls the cached layout is detached from its old parent, because a view with a
		// parent cannot be added to another one.
		if (layout == null) {
			layout = inflater.inflate(R.layout.fragment_sd_prod, null);
			imageLoader = ImageLoader.getInstance();
			options = ImageLoderTools.getFillet();
			// A store id given through setStoreId takes priority; otherwise the static id in
			// ShopDetailsActivity is used.
			if (storeId==null) {
				storeId = ShopDetailsActivity.storeIds;
			}
			
			// initUI must run before the request, because the handler uses the adapter and the
			// grid that it creates.
			initUI();
			getNetWorkData();
		}else {
			ViewGroup parent = (ViewGroup) layout.getParent();
			parent.removeView(layout);
		}
		return layout;
	}
	
	/**
	* 初始化控件
	*/
	private void initUI() {
		
		// Inflated apart from the layout and added as a header of the grid's inner view.
		actionLayout = getActivity().getLayoutInflater().inflate(R.layout.tab_sd_prod, null);
		relative_meijia = (RelativeLayout) actionLayout.findViewById(R.id.relative_meijia);
		relative_meifa = (RelativeLayout) actionLayout.findViewById(R.id.relative_meifa);
		relative_meiron = (RelativeLayout) actionLayout.findViewById(R.id.relative_meiron);
		
		tv_tab_meijia = (TextView) actionLayout.findViewById(R.id.tv_tab_meijia);
		tv_tab_meifa = (TextView) actionLayout.findViewById(R.id.tv_tab_meifa);
		tv_tab_meiron = (TextView) actionLayout.findViewById(R.id.tv_tab_meiron);
		
		tv_meijia = (TextView) actionLayout.findViewById(R.id.tv_meijia);
		tv_meifa = (TextView) actionLayout.findViewById(R.id.tv_meifa);
		tv_meiron = (TextView) actionLayout.findViewById(R.id.tv_meiron);
		
		pull_sd_grid = (PullToRefreshGridView) layout.findViewById(R.id.pull_sd_grid);
		pull_sd_grid.getRefreshableView().addHeaderView(actionLayout);
		/** 设置网格状态 */
		pull_sd_grid.setMode(PullToRefreshBase.Mode.DISABLED);
		pull_sd_grid.setOnItemClickListener(this);

		// Created here but bound to the grid only when data arrives.
		adapter = new SDProdAdapter();
		adapter.setParent(getActivity());
		
		relative_meijia.setOnClickListener(this);
		relative_meifa.setOnClickListener(this);
		relative_meiron.setOnClickListener(this);
	}
	
	/**
	 * 获取服务器数据
	 */
	private void getNetWorkData() {
		// When there is no connection, no request is sent and only a toast is shown.
		ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean flag = Tools.getConnectNetState(connectivityManager);
		if (flag) {
			// Setting this fragment as the delegate routes the result back through the two
			// callbacks below.
			ProtocolShopMorePD _ProtocolShopMorePD = new ProtocolShopMorePD().setDelegate(this);
			_ProtocolShopMorePD.setContext(getActivity());
			_ProtocolShopMorePD.setTbsstoreid(storeId);
			Network _network = new Network();
			_network.send(_ProtocolShopMorePD, 1);
		}else {
			Toast.makeText(getActivity(), OverallSituation.net_connect_tip, Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	public void getProtocolShopMorePDSuccess(ArrayList<ClassicProductListModel> _ClassicProductListModel) {
		// The field is set before the message is posted, because the handler reads it.
		this._ClassicProductListModel = _ClassicProductListModel;
		handler.sendEmptyMessage(SUCCESS);
	}

	@Override
	public void getProtocolShopMorePDFailed(String failed) {
		this.failed  = failed;
		handler.sendEmptyMessage(FAILED);  
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The click position is used directly as an index into the shown list.
		ClassicProductListModel model = allList.get(position);
		
		// A null "userId" in shared preferences means nobody is logged in, so the user gets a "not
		// logged in" toast instead of the order screen.
		if (null ==AbSharedUtil.getString(getActivity(),"userId")) {
			Toast.makeText(getActivity(), "您还未登录", Toast.LENGTH_LONG).show();
		}else {
			Intent intent = new Intent(getActivity(),Order_Refer_Activity.class);
			// The product id is parsed to int for "order_id" and also passed unchanged as the
			// string "productId"; a non-numeric id makes parseInt throw NumberFormatException.
			intent.putExtra("order_id", Integer.parseInt(model.getProductId()));
			intent.putExtra("prodname", model.getProductName());
			intent.putExtra("unitprice", model.getPreferentialPrice());
			intent.putExtra("productId", model.getProductId());
			
			intent.putExtra("anyflag", model.getAnyflag());
			intent.putExtra("loseflag", model.getLoseflag());
			intent.putExtra("manyflag", model.getManyflag());
			startActivity(intent);
		}
	}
	
	/**
	 * Only takes effect if called before the first onCreateView, since storeId is read only there.
	 */
	public void setStoreId(String storeId){
		this.storeId = storeId;
	}
	
	@Override
	public void onClick(View v) {
		// Each tab shows its own indicator, gives its label the highlight colour, resets the other
		// two tabs, and then posts the code that filters for its type.
		switch (v.getId()) {
		case R.id.relative_meijia:
			tv_tab_meijia.setVisibility(View.VISIBLE);
			tv_tab_meifa.setVisibility(View.INVISIBLE);
			tv_tab_meiron.setVisibility(View.INVISIBLE);
			
			tv_meijia.setTextColor(getResources().getColor(R.color.tab_tv_color_true));
			tv_meifa.setTextColor(getResources().getColor(R.color.tab_tv_color));
			tv_meiron.setTextColor(getResources().getColor(R.color.tab_tv_color));
			
			handler.sendEmptyMessage(3);
			break;
		case R.id.relative_meifa:
			tv_tab_meijia.setVisibility(View.INVISIBLE);
			tv_tab_meifa.setVisibility(View.VISIBLE);
			tv_tab_meiron.setVisibility(View.INVISIBLE);
			
			tv_meifa.setTextColor(getResources().getColor(R.color.tab_tv_color_true));
			tv_meijia.setTextColor(getResources().getColor(R.color.tab_tv_color));
			tv_meiron.setTextColor(getResources().getColor(R.color.tab_tv_color));
			
			handler.sendEmptyMessage(4);
			break;
		case R.id.relative_meiron:
			tv_tab_meijia.setVisibility(View.INVISIBLE);
			tv_tab_meifa.setVisibility(View.INVISIBLE);
			tv_tab_meiron.setVisibility(View.VISIBLE);
			
			tv_meiron.setTextColor(getResources().getColor(R.color.tab_tv_color_true));
			tv_meifa.setTextColor(getResources().getColor(R.color.tab_tv_color));
			tv_meijia.setTextColor(getResources().getColor(R.color.tab_tv_color));
			
			handler.sendEmptyMessage(5);
			break;
		default:
			break;
		}
	}
	
}
