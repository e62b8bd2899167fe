/*
 * Shows a paged, pull-to-refresh list of the people a user follows, for the user id passed in the
 * intent. getNewWorkData sends a ProtocolMeAttention request for the current pageCount. The
 * delegate callbacks store their result in a field and post a message to handler, which appends
 * the page to allList, swaps between the hint adapter and the list adapter, and closes the loading
 * dialog. Pulling down starts again from page 1, and pulling up asks for the next page.
 * refresh_Mark records which pull started a request so that a failed pull-up can step pageCount
 * back.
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
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.weldedex.adapter.HintAdapter;
import com.weldedex.adapter.MyAttentionAdapter;
import com.weldedex.app.MyApplication;
import com.weldedex.model.MineAttentionModel;
import com.weldedex.protocol.ProtocolMeAttention;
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

public class MeAttentionActivity extends Activity implements AdapterView.OnItemClickListener, SwipeMenuListView.OnMenuItemClickListener, ProtocolMeAttention.ProtocolMeAttentionDelegate, MyAttentionAdapter.MyAttentionAdapterDelegate {

	private Dialog dialog;

	private PullToRefreshListView list_my_attention;
	private MyAttentionAdapter adapter;

	/**
	 * 0 until the first pull, 1 after a pull-down and 3 after a pull-up; it decides whether a
	 * failure rolls pageCount back and whether a successful load ends the refresh indicator.
	 */
	int refresh_Mark;

	int pageCount = 1; // 页码

	/**
	 * Holds the page most recently delivered by the success callback, until handler appends it to
	 * allList.
	 */
	ArrayList<MineAttentionModel> followerList;
	MineAttentionModel mineAttentionModel;

	/**
	 * Holds every page loaded since the last reset; onItemClick and the adapter both index into
	 * it.
	 */
	ArrayList<MineAttentionModel> allList = new ArrayList<MineAttentionModel>();
	private DisplayImageOptions options;
	private ImageLoader imageLoader;

	static final int MEATTENTION_SUCCESS = 0;
	static final int MEATTENTION_FAILED = 1;
	String failed;
	private String userId;
	private MyApplication application;

	@Override
	protected void onDestroy() {
		// Undoes the registration made in onCreate so the application's activity list does not
		// keep a finished activity.
		application.activities.remove(this);
		super.onDestroy();
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me_attention);

		application = (MyApplication) getApplication();
		application.activities.add(this);
		
		imageLoader = ImageLoader.getInstance();
		options = ImageLoderTools.getNormalImageOptions();
		userId = getIntent().getStringExtra("userId");
		initUI();
		// initUI must run first, because the offline branch of getNewWorkData calls
		// onRefreshComplete on the list view it sets up.
		getNewWorkData();
	}

	private void getNewWorkData() {
		ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean flag = Tools.getConnectNetState(connectivityManager);
		if (flag) {
			// A new loading dialog is made on each online request; handler dismisses it after
			// either a success or a failure message.
			dialog = ProgressDialogTools.createLoadingDialog(this, "努力加载中");
			dialog.show();
			ProtocolMeAttention protocol = new ProtocolMeAttention();
			protocol = protocol.setDelegate(this);
			protocol.setUserId(userId);
			protocol.setPageCount(pageCount);
			Network network = new Network();
			network.send(protocol, 1);
		} else {
			Toast.makeText(this, OverallSituation.net_connect_tip, Toast.LENGTH_LONG).show();
			// A pull-up has already raised pageCount, so offline it is stepped back and the next
			// pull-up asks for the same page again; for example, 2 becomes 3 on the pull and
			// returns to 2 here, and it never drops below 1.
			if (refresh_Mark == 3 && pageCount > 1) {
				pageCount--;
			}
			list_my_attention.onRefreshComplete();
		}
	}

	private void initUI() {
		list_my_attention = (PullToRefreshListView) findViewById(R.id.pullview_my_attention);
		// BOTH enables pull-down (reload) and pull-up (next page) on the same list.
		list_my_attention.setMode(PullToRefreshBase.Mode.BOTH);
		list_my_attention.setOnItemClickListener(this);
		list_my_attention.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// Clearing allList before the request means handler's addAll rebuilds the list
				// from page 1 only.
				allList.clear();
				pageCount = 1;
				refresh_Mark = 1;
				getNewWorkData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				refresh_Mark = 3;
				pageCount++;
				getNewWorkData();
			}
		});
		// The adapter is built here but only attached to the list once a non-empty first page
		// arrives.
		adapter = new MyAttentionAdapter();
		adapter = adapter.setDelegate(this);
		adapter.setParent(this);
	}

	@Override
	public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (allList.size() != 0) {
			// Subtracts one before indexing allList, so list position 1 opens the first entry; the
			// guard above stops a tap on the hint row from indexing an empty list.
			String personId = allList.get(position - 1).getPersonId();
			Intent intent = new Intent(this, MeMzoneActivity.class);
			intent.putExtra("personId", personId);
			startActivity(intent);
		}
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MEATTENTION_SUCCESS:
				// Pages are appended in arrival order, so allList holds pages 1..pageCount in
				// sequence.
				allList.addAll(followerList);
				if (allList.size() == 0) {
					HintAdapter hadapter = new HintAdapter();
					hadapter.setParent(MeAttentionActivity.this);
					hadapter.setHintData("暂无关注好友~");
					list_my_attention.setAdapter(hadapter);
				} else {
					adapter.setOptions(options);
					adapter.setImageLoader(imageLoader);
					adapter.setData(allList);
					adapter.setUserId(userId);
					// Page 1 installs the adapter, which resets the list; later pages only notify
					// it so the scroll position is kept.
					if (pageCount == 1) {
						list_my_attention.setAdapter(adapter);
					} else if (pageCount > 1) {
						adapter.notifyDataSetChanged();
					}
				}
				// The first load in onCreate leaves refresh_Mark at 0, so only user pulls end the
				// refresh indicator here.
				if (refresh_Mark == 1 || refresh_Mark == 3) {
					list_my_attention.onRefreshComplete();
				}
				break;

			case MEATTENTION_FAILED:
				Toast.makeText(MeAttentionActivity.this, OverallSituation.net_connect_tip , Toast.LENGTH_LONG).show();
				// Same rollback as the offline branch: a failed pull-up returns pageCount to the
				// page that was last loaded.
				if (refresh_Mark == 3 && pageCount > 1) {
					pageCount--;
				}
				list_my_attention.onRefreshComplete();
				break;

			default:
				break;
			}
			// Runs for every message code, closing the dialog shown by the request that led here.
			dialog.dismiss();
		}
	};

	@Override
	public void getProtocolMeAttentionSuccess(ArrayList<MineAttentionModel> followerList) {
		this.followerList = followerList;
		handler.sendEmptyMessage(MEATTENTION_SUCCESS);

	}

	@Override
	public void getProtocolMeAttentionFailed(String failed) {
		this.failed = failed;
		handler.sendEmptyMessage(MEATTENTION_FAILED);
	}

	public void allBack(View v) {
		finish();
		ActivityAnim.animOUT(this);
	}

	/**
	 * Back finishes with the exit animation and consumes the key; other keys return false.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			ActivityAnim.animOUT(this);
			return true;
		}
		return false;
	}

	/**
	 * 通知刷新适配器的方法
	 * 
	 * @see com.weldedex.adapter.MyAttentionAdapter.MyAttentionAdapterDelegate#getMyAttentionAdapterNotif()
	 */
	@Override
	public void getMyAttentionAdapterNotif() {
		// Reloads from page 1 when the adapter signals a change, leaving refresh_Mark as it was.
		allList.clear();
		pageCount = 1;
		getNewWorkData();
	}
}
