/*
 * Shows a user's fans in a pull-to-refresh list, loaded page by page from the network.
 * getNetWorkData checks connectivity, shows a loading dialog and sends a ProtoclMeFans request for
 * userId and pageCount. The delegate callbacks store the result and post a message to handler,
 * which appends the page to allList, picks the adapter and ends the refresh. Pull-down clears
 * allList and restarts at page 1, pull-up asks for the next page, and the adapter's notify
 * callback reloads from page 1. pageCount, refresh_mark and allList are the state these steps
 * share.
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

import com.weldedex.adapter.HintAdapter;
import com.weldedex.adapter.MyAttentionAdapter;
import com.weldedex.app.MyApplication;
import com.weldedex.model.MineFansModel;
import com.weldedex.protocol.ProtoclMeFans;
import com.weldedex.pulltorefresh.PullToRefreshBase;
import com.weldedex.pulltorefresh.PullToRefreshListView;
import com.weldedex.tools.ActivityAnim;
import com.weldedex.tools.ImageLoderTools;
import com.weldedex.tools.Network;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.ProgressDialogTools;
import com.weldedex.tools.Tools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/***
 * 我的粉丝
 * */
public class MineFansActivity extends Activity implements
		AdapterView.OnItemClickListener, ProtoclMeFans.ProtoclMeFansDelegate,
		MyAttentionAdapter.MyAttentionAdapterDelegate {
	/** application */
	private MyApplication application;

	/** 展示加载,粉丝成功,失败 */
	static final int MINEFANS_SUCCESS = 0, MINEFANS_FAILED = 1;

	/** Android Universal */
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	/** 下拉刷新数据 */
	private PullToRefreshListView pullview_my_fans;
	/** MyAttentionAdapter */
	private MyAttentionAdapter adapter;
	/**
	 * Accumulates every page received so far; handler appends to it and onItemClick indexes into
	 * it.
	 */
	ArrayList<MineFansModel> allList = new ArrayList<MineFansModel>();
	/** 解析粉丝数据 */
	ArrayList<MineFansModel> fansList;
	/** 分页 */
	int pageCount = 1;
	/** 个人ID */
	private String userId;
	/** 标识下拉，上拉 */
	int refresh_mark;
	/** Handler */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		// Runs on the thread that created the activity, so list and adapter changes happen there
		// rather than in the network callbacks.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MINEFANS_SUCCESS:
				allList.addAll(fansList);
				// allList is checked after appending, so the hint row replaces the list only when
				// nothing at all has arrived; an empty later page keeps the existing fans.
				if (allList.size() == 0) {
					HintAdapter hadapter = new HintAdapter();
					hadapter.setParent(MineFansActivity.this);
					hadapter.setHintData("暂无粉丝~");
					pullview_my_fans.setAdapter(hadapter);
				} else {
					adapter.setOptions(options);
					adapter.setImageLoader(imageLoader);
					adapter.setFansData(allList);
					adapter.setUserId(userId);
					// Page 1 installs the adapter; later pages only call notifyDataSetChanged
					// after setFansData has handed it the grown allList.
					if (pageCount == 1) {
						pullview_my_fans.setAdapter(adapter);
					} else if (pageCount > 1) {
						adapter.notifyDataSetChanged();
					}

				}
				
				// refresh_mark is 1 for pull-down and 3 for pull-up, so together these checks end
				// any pull; the first load leaves it at 0 and has no refresh to end.
				if (refresh_mark > 1) {
					pullview_my_fans.onRefreshComplete();
				}
				
				if (refresh_mark == 1) {
					pullview_my_fans.onRefreshComplete();
				}
				
				break;
			case MINEFANS_FAILED:
				Toast.makeText(MineFansActivity.this,
						OverallSituation.net_connect_tip, Toast.LENGTH_LONG)
						.show();
				// A failed pull-up steps pageCount back, so the next pull-up asks for the same
				// page again; page 1 is never decremented.
				if (refresh_mark == 3 && pageCount > 1) {
					pageCount--;
				}
				pullview_my_fans.onRefreshComplete();
				break;

			default:
				break;
			}
			// dialog is created each time a request is sent, and messages only come from those
			// requests' callbacks, so it is set when this runs.
			dialog.dismiss();
		}
	};
	/** Loading */
	private Dialog dialog;

	@Override
	protected void onDestroy() {
		application.activities.remove(this);
		super.onDestroy();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_fans);
		application = (MyApplication) getApplication();
		application.activities.add(this);
		imageLoader = ImageLoader.getInstance();
		options = ImageLoderTools.getNormalImageOptions();
		userId = getIntent().getStringExtra("userId");
		initUI();
		getNetWorkData();
	}

	/** 获取网络数据 */
	private void getNetWorkData() {
		ConnectivityManager connectivityManager = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean flag = Tools.getConnectNetState(connectivityManager);

		if (flag) {
			dialog = ProgressDialogTools.createLoadingDialog(this, "努力加载中");
			dialog.show();
			ProtoclMeFans _ProtoclMeFans = new ProtoclMeFans()
					.setDelegate(this);
			_ProtoclMeFans.setUserId(userId);
			_ProtoclMeFans.setPageCount(pageCount);
			Network _network = new Network();
			_network.send(_ProtoclMeFans, 1);
		} else {
			Toast.makeText(this, OverallSituation.net_connect_tip,
					Toast.LENGTH_LONG).show();
			// Offline, no request is made, so this branch itself undoes the pull-up's page step
			// and ends the refresh.
			if (refresh_mark == 3 && pageCount > 1) {
				pageCount--;
			}
			pullview_my_fans.onRefreshComplete();
		}
	}

	/** initUI */
	private void initUI() {
		pullview_my_fans = (PullToRefreshListView) findViewById(R.id.pullview_my_fans);
		// BOTH enables the pull-down and pull-up gestures, which are routed to the two callbacks
		// below.
		pullview_my_fans.setMode(PullToRefreshBase.Mode.BOTH);
		pullview_my_fans
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						allList.clear();
						pageCount = 1;
						refresh_mark = 1;
						getNetWorkData();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						refresh_mark = 3;
						pageCount++;
						getNetWorkData();
					}
				});
		pullview_my_fans.setOnItemClickListener(this);
		adapter = new MyAttentionAdapter().setDelegate(this);
		adapter.setParent(this);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (allList.size() != 0) {
			// Clicked positions are one higher than allList indices, so position 1 opens
			// allList.get(0); while the hint row shows, allList is empty and clicks do nothing.
			String fansId = allList.get(position - 1).getFansId();
			Intent intent = new Intent(this, MeMzoneActivity.class);
			intent.putExtra("personId", fansId);
			startActivity(intent);
		}
	}

	String failed;

	@Override
	public void getProtoclMeFansSuccess(ArrayList<MineFansModel> fansList) {
		this.fansList = fansList;
		handler.sendEmptyMessage(MINEFANS_SUCCESS);
	}

	@Override
	public void getProtoclMeFansFailed(String failed) {
		this.failed = failed;
		handler.sendEmptyMessage(MINEFANS_FAILED);
	}

	public void allBack(View v) {
		finish();
		ActivityAnim.animOUT(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			ActivityAnim.animOUT(this);
			flag = true;
		}
		return flag;
	}

	@Override
	public void getMyAttentionAdapterNotif() {
		// Called by the adapter to reload the list from page 1; refresh_mark keeps its last value,
		// so the handler ends a refresh only if an earlier pull set it.
		allList.clear(); //改变数据...
		pageCount = 1;
		getNetWorkData();
	}
	
}
