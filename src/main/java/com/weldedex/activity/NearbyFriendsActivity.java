/*
 * Shows a paged list of nearby people, fetched with ProtocolNearbyFriends and filtered by an
 * optional search keyword. Network callbacks store their result in a field and post a message to
 * the Handler. The Handler appends the page to the static allList, then either attaches the
 * adapter or refreshes it, or shows a hint when there are no results. Scrolling to the list's end
 * while isOver is true asks for the next page. Pull-down refresh, search events from EventBus and
 * the two delegate callbacks all clear allList and restart at page 1.
 */
package com.weldedex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.event.EventBus;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.weldedex.adapter.HintAdapter;
import com.weldedex.adapter.MyAttentionAdapter;
import com.weldedex.app.MyApplication;
import com.weldedex.model.NearbyFriendsModel;
import com.weldedex.protocol.ProtocolNearbyFriends;
import com.weldedex.pulltorefresh.PullToRefreshBase;
import com.weldedex.pulltorefresh.PullToRefreshListView;
import com.weldedex.tools.ActivityAnim;
import com.weldedex.tools.ImageLoderTools;
import com.weldedex.tools.Network;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.ProgressDialogTools;
import com.weldedex.tools.Tools;
import com.weldedex.views.PlusSearchDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Map;

/**
 * 附近好友
 */
public class NearbyFriendsActivity extends Activity implements
		AdapterView.OnItemClickListener, SwipeMenuListView.OnMenuItemClickListener,
		ProtocolNearbyFriends.ProtocolNearbyFriendsDelegate, View.OnClickListener,
		MyAttentionAdapter.MyAttentionAdapterDelegate, AbsListView.OnScrollListener,
		PlusSearchDialog.PlusSearchDialogDelegate {

	private PullToRefreshListView list_nearbyfriends;
	private MyAttentionAdapter adapter;
	/**
	 * Registered in onCreate and unregistered in onDestroy; it delivers map events to
	 * onEventMainThread.
	 */
	private EventBus eventBus = EventBus.getDefault();
	/**
	 * Search keyword sent with every request; it stays empty until a search result sets it.
	 */
	private String keyvalue = "";

	final static int NEARBYFRIENDS_SUCCESS = 0;
	final static int NEARBYFRIENDS_FAILED = 1;
	String failed;

	/**
	 * Latest page only, set by ProtocolNearbyFriendsSuccess just before it posts the success
	 * message.
	 */
	ArrayList<NearbyFriendsModel> friendList;
	/**
	 * Holds every page loaded so far. It is static, so it is shared by all instances; it is
	 * cleared whenever paging restarts at page 1 and in onDestroy.
	 */
	static ArrayList<NearbyFriendsModel> allList = new ArrayList<NearbyFriendsModel>();

	/**
	 * Page sent with the next request. Page 1 also decides whether a loading dialog is shown and
	 * whether the adapter is attached or only refreshed.
	 */
	int pageCount = 1; // 页面级数
	View footview;

	/**
	 * Starts at 0 and is set to 3 by both pull listeners. The Handler completes the refresh for
	 * any value of 1 or more, so the first load from onCreate skips that call.
	 */
	int refresh_Mark; // 上下拉的标识符
	private MyApplication application;
	private Dialog dialog;

	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case NEARBYFRIENDS_SUCCESS:
				// Appends before checking the size, so the check below tests the total across
				// pages, not just this page.
				allList.addAll(friendList);
				// 判断集合的大小
				if (allList.size() == 0) {
					HintAdapter hadapter = new HintAdapter();
					hadapter.setParent(NearbyFriendsActivity.this);
					hadapter.setHintData("暂无周边好友~");
					list_nearbyfriends.setAdapter(hadapter);
					isOver = false;
					list_nearbyfriends.getRefreshableView()
							.removeFooterView(footview);
				} else {
					// Allows onScroll to request the next page; the check below turns this off
					// when the page came back empty, for example when page 3 returns 0 items.
					isOver = true;
					list_nearbyfriends.getRefreshableView()
							.removeFooterView(footview);
					/***
					 * listView判断页面级是否还在增加，如果数据没在增加（判断的标准是集合的大小没有变化）
					 * 那么，listView就停止监听事件
					 */
					if (friendList.size() == 0) {
						isOver = false;
					}

					adapter.seFriendListtData(allList);
					adapter.setImageLoader(imageLoader);
					adapter.setOptions(options);

					// Page 1 attaches the adapter, and later pages only notify the adapter that is
					// already attached.
					if (pageCount == 1) {
						list_nearbyfriends.setAdapter(adapter);
					} else if (pageCount > 1) {
						adapter.notifyDataSetChanged();
					}
				}

				if (refresh_Mark > 1) {
					list_nearbyfriends.onRefreshComplete();
				}
				if (refresh_Mark == 1) {
					list_nearbyfriends.onRefreshComplete();
				}
				dialog.dismiss();
				break;
			case NEARBYFRIENDS_FAILED:
				// Reopens paging and steps pageCount back, so the same page is requested again.
				// Example: page 3 fails, pageCount becomes 2, and the next scroll to the end
				// raises it to 3 again.
				isOver = true;
				list_nearbyfriends.getRefreshableView()
						.removeFooterView(footview);
				if (pageCount > 1) {
					pageCount--;
				}
				list_nearbyfriends.onRefreshComplete();
				Toast.makeText(NearbyFriendsActivity.this, failed,
						Toast.LENGTH_LONG).show();
				dialog.dismiss();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_nearby_friends);
		application = (MyApplication) getApplication();
		application.activities.add(this);
		imageLoader = ImageLoader.getInstance();
		options = ImageLoderTools.getNormalImageOptions();
		eventBus.register(this);
		initUI();
		getNewWorkData();
	}

	/***
	 * 获取网络数据
	 */
	private void getNewWorkData() {
		// Requests are sent only when Tools reports a connection; otherwise only a toast is shown.
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean flag = Tools.getConnectNetState(manager);
		if (flag) {
			// 只有第一页显示加载框
			if (pageCount == 1) {
				// The loading dialog is created only for page 1; pull-down and scroll paging rely
				// on the list's own indicators.
				dialog = ProgressDialogTools.createLoadingDialog(this, "努力加载中");
				dialog.show();
			}
			ProtocolNearbyFriends protocolNearbyFriends = new ProtocolNearbyFriends()
					.setDelegate(this);
			protocolNearbyFriends.setPageCount(pageCount);
			protocolNearbyFriends.setKeyvalue(keyvalue);
			Network network = new Network();
			network.send(protocolNearbyFriends, 1);
		} else {
			Toast.makeText(NearbyFriendsActivity.this,
					OverallSituation.net_connect_tip, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * EventBus main-thread callback. It acts only when isSearch is true and ACTIVITY_MARK is
	 * "NearbyFriendsActivity", the mark onClick passes to NearFSearchActivity; it then reloads
	 * from page 1 with the new keyword.
	 */
	public void onEventMainThread(Map<String, Object> map) {
		if (map != null && map.containsKey("isSearch")) {
			boolean isComment = (Boolean) map.get("isSearch");
			String mrak = (String) map.get("ACTIVITY_MARK");
			if (isComment) {
				if ("NearbyFriendsActivity".equals(mrak)) {
					pageCount = 1;
					keyvalue = (String) map.get("keyvalue");
					allList.clear();
					getNewWorkData();
				}
			}
		}
	}

	@SuppressWarnings("rawtypes")
	private void initUI() {

		TextView tv_exist_address = (TextView) findViewById(R.id.tv_exist_address);
		tv_exist_address.setText(OverallSituation.ADDRESS_LOCATION);
		ImageView img_mj_screening = (ImageView) findViewById(R.id.img_mj_screening);
		RelativeLayout rl_to_near_friends = (RelativeLayout) findViewById(R.id.rl_to_near_friends);
		img_mj_screening.setOnClickListener(this);

		list_nearbyfriends = (com.weldedex.pulltorefresh.PullToRefreshListView) findViewById(R.id.pullview_nearbyfriends);
		// Only pull-down is enabled, so later pages come from onScroll and not from
		// onPullUpToRefresh.
		list_nearbyfriends.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		// 下拉刷新
		list_nearbyfriends
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Clears the list first, so page 1 replaces the list instead of being
						// appended to it.
						allList.clear();
						pageCount = 1;
						refresh_Mark = 3;
						getNewWorkData();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						refresh_Mark = 3;
						pageCount++;
						getNewWorkData();
					}
				});
		// 添加事件
		list_nearbyfriends.setOnItemClickListener(this);

		// 添加item单击事件
		list_nearbyfriends.setOnItemClickListener(this);

		// ListView添加滑动监听事件
		list_nearbyfriends.setOnScrollListener(this);

		rl_to_near_friends.setOnClickListener(this);
		adapter = new MyAttentionAdapter().setDelegate(this);
		adapter.setParent(this);
	}

	@Override
	public boolean onMenuItemClick(int arg0, SwipeMenu arg1, int arg2) {
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List positions are one ahead of allList indices: position 1 maps to allList index 0.
		if (allList.size() != 0 && position - 1 < allList.size()) {
			String personId = allList.get(position - 1).getPersonId();// 当前好友的id
			Intent intent = new Intent(this, MeMzoneActivity.class);
			intent.putExtra("personId", personId);
			startActivity(intent);
			ActivityAnim.animTO(NearbyFriendsActivity.this);
		}
	}

	@Override
	public void ProtocolNearbyFriendsSuccess(ArrayList<NearbyFriendsModel> list) {
		// The field is written before posting, and the Handler reads it when the message runs.
		this.friendList = list;
		handler.sendEmptyMessage(NEARBYFRIENDS_SUCCESS);
	}

	@Override
	public void ProtocolNearbyFriendsFailed(String failed) {
		this.failed = failed;
		handler.sendEmptyMessage(NEARBYFRIENDS_FAILED);
	}

	@Override
	protected void onDestroy() {
		// Drops any pending result messages, so the Handler does not touch views after the
		// activity is destroyed.
		handler.removeCallbacksAndMessages(null);
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		eventBus.unregister(this);
		application.activities.remove(this);
		// Clears the static list, so the next instance starts empty.
		allList.clear();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			ActivityAnim.animOUT(NearbyFriendsActivity.this);
			return true;
		}

		return false;
	}

	/**
	 * Has the public void (View) signature needed for a click handler named in a layout's
	 * android:onClick; it does the same as the back key.
	 */
	public void allBack(View view) {
		finish();
		ActivityAnim.animOUT(NearbyFriendsActivity.this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.img_mj_screening: // 筛选
			intent.setClass(NearbyFriendsActivity.this,
					NearFSearchActivity.class);
			intent.putExtra("ACTIVITY_MARK", "NearbyFriendsActivity");
			startActivity(intent);
			ActivityAnim.animTO(NearbyFriendsActivity.this);
			break;
		case R.id.rl_to_near_friends: // 跳转到附近好友地图
			Intent intent2 = new Intent(NearbyFriendsActivity.this,
					MapNearFriendsActivity.class);
			startActivity(intent2);
			break;
		}
	}

	// 好友列表中搜索结果添加后
	@Override
	public void getPlusSearchActivitySuccess(String str) {
		pageCount = 1;
		keyvalue = str;
		allList.clear();
		getNewWorkData();
	}

	// 接注值好友列表更新数据
	@Override
	public void getMyAttentionAdapterNotif() {
		pageCount = 1;
		allList.clear();
		getNewWorkData();
	}

	// 上拉加载更多
	int visibleItemCount; // 当前窗口可见项总数
	private int visibleLastIndex = 0; // 最后的可视项索引
	/**
	 * Paging gate: true means another page may be requested. onScroll sets it to false before
	 * sending, so repeated scroll callbacks cannot send duplicate requests, and the Handler sets
	 * it again when the reply arrives.
	 */
	private boolean isOver;

	// 添加脚布局
	private void addFootView() {
		// Inflates a new loading footer for each page request; the Handler removes it when a
		// success or failure arrives.
		footview = getLayoutInflater()
				.inflate(R.layout.all_foot_loading_view, null);
		list_nearbyfriends.getRefreshableView().addFooterView(footview);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		int itemsLastIndex = adapter.getCount() - 1; // 数据集最后一项的索引
		int lastIndex = itemsLastIndex + 1; // 加上底部的loadMoreView项
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.visibleItemCount = visibleItemCount;
		visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
		// True when the last row is visible. Example: first 8 plus 5 visible gives 13, which is at
		// least a total of 13.
		if (firstVisibleItem + visibleItemCount >= totalItemCount) {
			if (isOver == true) {
				addFootView();
				isOver = false;
				pageCount++;
				getNewWorkData();
			}
		}
	}

}
