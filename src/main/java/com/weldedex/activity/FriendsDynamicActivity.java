/*
 * Shows friends' activity as a paged list with pull-down refresh and pull-up load-more. pageCount
 * selects the page; each fetch shows a loading dialog and sends ProtocolFriendsDynamic. The
 * success callback stores the page and posts to the main-thread handler, which appends it to
 * allList and refreshes the list. An empty result shows a hint row instead. Tapping a row opens
 * CircleDetailsActivity with that entry's getLastid as "topicid".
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
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.weldedex.adapter.FriendsDynListAdapter;
import com.weldedex.adapter.HintAdapter;
import com.weldedex.app.MyApplication;
import com.weldedex.model.FriendsDynamicModel;
import com.weldedex.protocol.ProtocolFriendsDynamic;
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

/**
 * 好友动态
 * 
 */
public class FriendsDynamicActivity extends Activity implements
		AdapterView.OnItemClickListener,ProtocolFriendsDynamic.ProtocolFriendsDynamicDelegate {
	// 自定义控件
	private PullToRefreshListView list_dynamic;
	
	final int FRIENDSDYNAMIC_SUCCESS = 0;
	final int FRIENDSDYNAMIC_FAILED = 1;
	/**
	 * Holds only the most recently received page; allList accumulates all pages shown.
	 */
	ArrayList<FriendsDynamicModel> friendsDynalsit;
	private MyApplication application;
	private Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friends_dynamic);
		application = (MyApplication) getApplication();
		application.activities.add(this);
		imageLoader = ImageLoader.getInstance();
		options = ImageLoderTools.getNormalImageOptions();
		// The request is sent before initUI, which is safe because the handler only runs after
		// onCreate returns on the main thread, when list_dynamic and adapter already exist.
		getNetWorkData();
		initUI();
	}

	/**
	 * 从网络获取数据
	 */
	private void getNetWorkData() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean flag = Tools
				.getConnectNetState(connectivityManager);

		// Offline, no dialog is created and only a toast appears.
		if (flag) {
			dialog = ProgressDialogTools.createLoadingDialog(this, "努力加载中");
			dialog.show();
			ProtocolFriendsDynamic _ProtocolFriendsDynamic=new ProtocolFriendsDynamic().setDelegate(this);
			_ProtocolFriendsDynamic.setPageCount(pageCount);
			Network _network = new Network();
			_network.send(_ProtocolFriendsDynamic, 1);
		} else {
			Toast.makeText(this, OverallSituation.net_connect_tip, Toast.LENGTH_LONG).show();
		}
	}

	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	private FriendsDynListAdapter adapter;
	// 数据处理
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case FRIENDSDYNAMIC_SUCCESS:
				allList.addAll(friendsDynalsit);
				// After appending, an empty allList means no entries at all, so a hint adapter
				// with a message replaces the list.
				if (allList.size() == 0) {
					HintAdapter hadapter = new HintAdapter();
					hadapter.setHintData("暂无好友动态");
					hadapter.setParent(FriendsDynamicActivity.this);
					list_dynamic.setAdapter(hadapter);
				} else {
					// 从网络获取到的数据添加到其中
					adapter.setData(allList);
					// 网络加载图片
					adapter.setOptions(options);
					adapter.setImageLoader(imageLoader);
					// Page 1, from the first load or after a pull-down cleared the list, attaches
					// the adapter afresh; later pages only notify it. Example: page 1 sets the
					// adapter, one pull-up makes page 2 and the new rows are appended.
					if (pageCount == 1) {
						list_dynamic.setAdapter(adapter);
					} else if (pageCount > 1) {
						adapter.notifyDataSetChanged();
					}
				}
				// refresh_Mark is 0 for the initial load and 1 after any pull, so only
				// pull-triggered loads end the refresh indicator.
				if (refresh_Mark > 1) {
					list_dynamic.onRefreshComplete();
				}
				if (refresh_Mark == 1) {
					list_dynamic.onRefreshComplete();
				}
				
				break;
			// 联网失败
			case FRIENDSDYNAMIC_FAILED:
				Toast.makeText(FriendsDynamicActivity.this, OverallSituation.net_connect_tip, Toast.LENGTH_LONG).show();
				// A failed load-more steps pageCount back so the next pull-up requests the same
				// page again; for example 3 fails, becomes 2, and the next pull-up asks for 3
				// again. Page 1 is never lowered.
				if (pageCount > 1) {
					pageCount--;
				}
				if (refresh_Mark == 1) {
					list_dynamic.onRefreshComplete();
				}
				break;
		} 
		// Both outcomes close the loading dialog, which getNetWorkData created before sending the
		// request.
		dialog.dismiss();
		}	

	};
	// 刷新标志
	int refresh_Mark;
	ArrayList<FriendsDynamicModel> allList = new ArrayList<FriendsDynamicModel>();

	private void initUI() {
		list_dynamic = (PullToRefreshListView) findViewById(R.id.list_dynamic);
		// BOTH enables the pull-down and pull-up gestures handled below.
		list_dynamic.setMode(PullToRefreshBase.Mode.BOTH);
		list_dynamic.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			// 下拉刷新
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Old rows are cleared and the page reset to 1, so the handler attaches a fresh
				// adapter instead of appending.
				allList.clear();
				refresh_Mark = 1;
				pageCount = 1;
				getNetWorkData();
			}

			// 上拉刷新加载更多
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				refresh_Mark = 1;
				// Load-more requests the next page; the handler appends it to allList.
				pageCount++;
				getNetWorkData();
			}

		});
		adapter = new FriendsDynListAdapter();
		adapter.setParent(this);
	
		// 条目点击事件
		list_dynamic.setOnItemClickListener(this);
	}


	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// While allList is empty only the hint row is shown, so taps do nothing.
		if (allList.size()!=0) {
			// The clicked position is reduced by one before indexing allList.
			int personId = allList.get(position-1).getLastid();
			Intent intent = new Intent(this, CircleDetailsActivity.class);
			intent.putExtra("topicid", personId);
			startActivity(intent);
			ActivityAnim.animTO(this);
		}
		
	}
	/**
	 * Page number sent with each request: starts at 1, rises on pull-up, resets on pull-down and
	 * drops back after a failed load-more.
	 */
	int pageCount=1;
	@Override
	public void ProtocolFriendsDynamicSuccess(
			ArrayList<FriendsDynamicModel> friendsDynalsit) {
		this.friendsDynalsit=friendsDynalsit;
		MyLog.e("", "friendsDynalsit=="+friendsDynalsit.toString());
		handler.sendEmptyMessage(FRIENDSDYNAMIC_SUCCESS);
		
	}
	String failed;

	@Override
	public void ProtocolFriendsDynamicDailed(String failed) {
		// The text is stored, but the handler shows the generic network tip instead.
		this.failed=failed;
		handler.sendEmptyMessage(FRIENDSDYNAMIC_FAILED);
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

	// 手机自带返回键
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			ActivityAnim.animOUT(this);
			return true;
		}
		return false;
	}

}
