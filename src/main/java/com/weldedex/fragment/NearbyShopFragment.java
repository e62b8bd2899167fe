/*
 * Shows a paged list of nearby shops fetched from the network, with pull-down refresh and
 * load-more on scroll. onCreateView builds the views, empties the shared shop list and requests
 * page 1 through getNetWorkData. The protocol calls back ProtocolShopAroundSuccess or
 * ProtocolShopAroundFailed, which store the result and post a message to the handler.
 * handleMessage then appends the page to shopAround, swaps in the shop adapter or an empty-list
 * hint, ends any refresh animation and dismisses the loading dialog. Tapping a row opens
 * ShopDetailsActivity for that shop's storeId.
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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weldedex.activity.NearShopActivity;
import com.weldedex.activity.R;
import com.weldedex.activity.ShopDetailsActivity;
import com.weldedex.adapter.HintAdapter;
import com.weldedex.adapter.ShopAroundListAdapter;
import com.weldedex.model.ShopAroundModel;
import com.weldedex.protocol.ProtocolShopAround;
import com.weldedex.pulltorefresh.PullToRefreshBase;
import com.weldedex.pulltorefresh.PullToRefreshListView;
import com.weldedex.tools.ActivityAnim;
import com.weldedex.tools.ImageLoderTools;
import com.weldedex.tools.MyLog;
import com.weldedex.tools.Network;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.ProgressDialogTools;
import com.weldedex.tools.Tools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class NearbyShopFragment extends Fragment implements
		AdapterView.OnItemClickListener, AbsListView.OnScrollListener,
		ProtocolShopAround.ProtocolShopAroundDelegate, View.OnClickListener {
	private View layout;
	private PullToRefreshListView list_shop_around;
	private ShopAroundListAdapter adapter;
	private Dialog dialog;
	/**
	 * Static, so one list is shared by every instance of this fragment and survives view
	 * recreation; it grows by one page per successful response.
	 */
	public static ArrayList<ShopAroundModel> shopAround = new ArrayList<ShopAroundModel>();
	final int SHOPAROUND_SUCCESS = 0;
	final int SHOPROUND_FAILED = 1;
	/**
	 * One-based page number sent with each request; scrolling and pull-up raise it, pull-down and
	 * onCreateView reset it to 1.
	 */
	private int pageCount = 1;
	private String keyvalue = "";// 搜索条件
	private int cateflag;// 类型
	String failed;
	int refresh_Mark;
	View footview;
	/**
	 * Gate for loading the next page: set true after a non-empty page arrives, and false once a
	 * load starts, a page comes back empty or a request fails.
	 */
	private boolean isOver;
	static final int USDRECORD_SUCCESS = 2;
	static final int USDRECORD_FAILED = 3;
	private ImageLoader imageLoader;
	/**
	 * Latest page handed over by the success callback, read later in handleMessage.
	 */
	ArrayList<ShopAroundModel> shopAroundlsit;
	private DisplayImageOptions options;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// A detached fragment has no activity, and the Toast and adapter calls below need one.
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
			case SHOPAROUND_SUCCESS:
				shopAround.addAll(shopAroundlsit);
				// The empty check is on the accumulated list, so the hint shows only when no page
				// has returned any shop.
				if (shopAround.size() == 0) {
					HintAdapter hadapter = new HintAdapter();
					hadapter.setHintData("暂无周边店铺~");
					hadapter.setParent(getActivity());
					list_shop_around.setAdapter(hadapter);
				} else {
					isOver = true;
					list_shop_around.getRefreshableView()
					.removeFooterView(footview);
					// Example: if page 3 returns 0 items, the list keeps pages 1 and 2 and isOver
					// stays false, so scrolling stops asking for more.
					if (shopAroundlsit.size() == 0) {
						isOver = false;
					}
					adapter.setData(shopAround);
					adapter.setOptions(options);
					adapter.setImageLoader(imageLoader);
					// Page 1 attaches the adapter, which resets the list position; later pages
					// only refresh the rows already shown.
					if (pageCount == 1) {
						list_shop_around.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
				}
				if (refresh_Mark == 1) {
					list_shop_around.onRefreshComplete();
				}
				break;
			case SHOPROUND_FAILED:
				// Rolls the page number back so the next load-more asks for the same page again;
				// page 1 is never taken below 1.
				if (pageCount > 1) {
					pageCount--;
				}
				isOver = false;
				list_shop_around.getRefreshableView()
				.removeFooterView(footview);
				Toast.makeText(getActivity(),
						OverallSituation.net_connect_tip, Toast.LENGTH_LONG)
						.show();
				if (refresh_Mark == 1) {
					list_shop_around.onRefreshComplete();
				}
				break;
			}
			dialog.dismiss();
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		layout = inflater
				.inflate(R.layout.fragment_nearby_shop, null);
		// 初始化
		imageLoader = ImageLoader.getInstance();
		options = ImageLoderTools.getFillet();
		initUI();
		// The static list may still hold shops from an earlier view, so it is emptied before page
		// 1 loads.
		shopAround.clear();
		pageCount = 1;
		getNetWorkData();
		return layout;
	}

	/**
	 * Checks connectivity, then sends a request for the current page, keyword and category; the
	 * loading dialog is created only for page 1. With no connection only a Toast is shown and no
	 * callback follows.
	 */
	private void getNetWorkData() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean flag = Tools.getConnectNetState(connectivityManager);
		if (flag) {
			if (pageCount == 1) {
				dialog = ProgressDialogTools.createLoadingDialog(
						getActivity(), "努力加载中");
			}
			ProtocolShopAround _ProtocolShopAround = new ProtocolShopAround()
					.setDelegate(this);
			_ProtocolShopAround.setPageCount(pageCount);
			_ProtocolShopAround.setKeyvalue(keyvalue);
			_ProtocolShopAround.setCateflag(cateflag);
			Network _network = new Network();
			
			_network.send(_ProtocolShopAround, 1);
		} else {
			Toast.makeText(getActivity(),
					OverallSituation.net_connect_tip, Toast.LENGTH_LONG)
					.show();
		}
	}

	private void initUI() {
		TextView tv_exist_address = (TextView) layout
				.findViewById(R.id.tv_exist_address);
		tv_exist_address.setText(OverallSituation.ADDRESS_LOCATION);
		RelativeLayout rl_to_near_friends = (RelativeLayout) layout.findViewById(R.id.rl_to_near_friends);

		list_shop_around = (PullToRefreshListView) layout
				.findViewById(R.id.list_shop_around);
		// Only pull-down is enabled on the list; later pages are requested from onScroll.
		list_shop_around.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		list_shop_around.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// Pull-down starts over: the list is emptied and page 1 is requested again.
				shopAround.clear();
				refresh_Mark = 1;
				pageCount = 1;
				getNetWorkData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				refresh_Mark = 1;
				pageCount++;
				getNetWorkData();
			}
		});
		list_shop_around.setOnItemClickListener(this);
		list_shop_around.setOnScrollListener(this);
		rl_to_near_friends.setOnClickListener(this);
		
		adapter = new ShopAroundListAdapter();
		adapter.setParent(getActivity());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The list position is one ahead of the shopAround index, so row position 1 maps to the
		// first shop; the bound check skips rows past the last shop.
		if (shopAround.size() != 0 && position - 1 < shopAround.size()) {
			String storeId = shopAround.get(position - 1).getStoreId();
			Intent intent = new Intent(getActivity(),
					ShopDetailsActivity.class);
			intent.putExtra("storeId", storeId);
			startActivity(intent);
			ActivityAnim.animTO(getActivity());// 跳转动画
		}

	}

	@Override
	public void ProtocolShopAroundSuccess(
			ArrayList<ShopAroundModel> shopAroundlsit) {
		// Kept in a field because handler messages carry no data; the handler reads it in
		// handleMessage.
		this.shopAroundlsit = shopAroundlsit;
		MyLog.e("", "shopAroundlsit==" + shopAroundlsit.toString());
		handler.sendEmptyMessage(SHOPAROUND_SUCCESS);
	}

	@Override
	public void ProtocolShopAroundFailed(String failed) {
		this.failed = failed;
		handler.sendEmptyMessage(SHOPROUND_FAILED);
	}

	private void addFootView() {
		// A fresh footer is inflated for each load, and the handler removes the one stored here.
		footview = getActivity().getLayoutInflater().inflate(
				R.layout.all_foot_loading_view, null);
		list_shop_around.getRefreshableView().addFooterView(footview);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Fires when the last visible row reaches the end. Example: first 4 plus 6 visible equals
		// a total of 10. isOver is cleared at once so repeated scroll events do not send duplicate
		// requests for the same page.
		if ((firstVisibleItem + visibleItemCount) >= totalItemCount && isOver) {
			addFootView();
			isOver = false;
			pageCount++;
			getNetWorkData();

		}
	}
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// The nearby-friends row opens NearShopActivity without any extras.
		case R.id.rl_to_near_friends:
			intent = new Intent(getActivity(),NearShopActivity.class);
			startActivity(intent);
			break;
		

		default:
			break;
		}
	}


}
