/*
 * Lists the current user's tasks in a pull-to-refresh list that loads page by page through
 * ProtocolMineTask. getNetWorkData requests pageCount, the delegate callbacks store the result in
 * a field and post a message, and the Handler appends the page to allList. The Handler then shows
 * either the task adapter or an empty-list hint adapter and dismisses the loading dialog.
 * Pull-down clears allList and restarts at page 1, pull-up advances pageCount, and a failure or
 * missing connection steps it back. An EventBus map with "isSubmitReport" set to true also reloads
 * from page 1, and onStart clears shared report fields in OverallSituation.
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
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.android.pc.ioc.event.EventBus;
import com.weldedex.adapter.HintAdapter;
import com.weldedex.adapter.MineTaskAdapter;
import com.weldedex.app.MyApplication;
import com.weldedex.model.MineTaskModel;
import com.weldedex.protocol.ProtocolMineTask;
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
import java.util.Map;

/**
 * 我的任务
 */
public class MineTaskActivity extends Activity implements ProtocolMineTask.ProtocolMineTaskDelegate, AdapterView.OnItemClickListener {

	/**
	 * Message codes posted from the delegate callbacks to the handler.
	 */
	static final int MINETASK_SUCCESS = 0;
	static final int MINETASK_FAILED = 1;
	String failed;
	ArrayList<MineTaskModel> mineTaskList;
	private MineTaskAdapter adapter;
	private MyApplication application;
	private EventBus eventBus = EventBus.getDefault();

	@Override
	protected void onDestroy() {
		eventBus.unregister(this);
		application.activities.remove(this);
		super.onDestroy();
	}

	private Dialog dialog;
	/**
	 * One-based page requested next; pull-up increments it and failures decrement it, never below
	 * 1.
	 */
	int pageCount = 1;
	/**
	 * Set to 1 by either pull gesture and never reset, so a load started only from onCreate skips
	 * onRefreshComplete in the non-empty success branch.
	 */
	int refresh_mark;
	private PullToRefreshListView list_mine_task;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_task);

		application = (MyApplication) getApplication();
		application.activities.add(this);
		eventBus.register(this);
		imageLoader = ImageLoader.getInstance();
		options = ImageLoderTools.getNormalImageOptions();
		initUI();
		getNetWorkData();
	}

	/**
	 * Accumulates every page received since the last reset; the adapter shows it and item clicks
	 * index into it.
	 */
	ArrayList<MineTaskModel> allList = new ArrayList<MineTaskModel>();

	/**
	 * 获取网络数据
	 */
	private void getNetWorkData() {
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean connecState = Tools.getConnectNetState(manager);
		// With a connection, a loading dialog is shown and later dismissed by the handler; without
		// one, a toast is shown, the page step is undone and the refresh indicator is stopped.
		if (connecState == true) {
			dialog = ProgressDialogTools.createLoadingDialog(this, "努力加载中");
			dialog.show();
			ProtocolMineTask pMineTask = new ProtocolMineTask().setDelegate(this);
			pMineTask.setPageCount(pageCount);
			Network network = new Network();
			network.send(pMineTask, 1);
		} else {
			Toast.makeText(this, OverallSituation.net_connect_tip, Toast.LENGTH_LONG).show();
			if (pageCount > 1) {
				// Undoes a pull-up increment so the next pull-up asks for the same page again,
				// e.g. 3 falls back to 2 and the next pull requests 3 again.
				pageCount--;
			}
			list_mine_task.onRefreshComplete();
		}

	}

	/**
	 * 初始化控件
	 */
	private void initUI() {
		list_mine_task = (PullToRefreshListView) findViewById(R.id.list_mine_task);
		list_mine_task.setMode(PullToRefreshBase.Mode.BOTH);
		list_mine_task.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// Clearing before the request makes the first page that arrives replace the old
				// rows instead of being appended to them.
				allList.clear();
				refresh_mark = 1;
				pageCount = 1;
				getNetWorkData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				refresh_mark = 1;
				pageCount++;
				getNetWorkData();

			}
		});
		adapter = new MineTaskAdapter();
		adapter.setParent(this);
		list_mine_task.setOnItemClickListener(this);

	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MINETASK_SUCCESS:
				// mineTaskList is the page stored by ProtocolMineTaskSuccess just before this
				// message was sent.
				allList.addAll(mineTaskList);
				// An empty total after appending shows a hint row instead of the task adapter.
				if (allList.size() == 0) {
					HintAdapter hadapter = new HintAdapter();
					hadapter.setParent(MineTaskActivity.this);
					hadapter.setHintData("暂无任务~");
					list_mine_task.setAdapter(hadapter);
					list_mine_task.onRefreshComplete();
				} else {
					// The adapter is reconfigured and attached again on every successful page,
					// which redraws the whole accumulated list.
					adapter.setData(allList);
					adapter.setOptions(options);
					adapter.setImageLoader(imageLoader);
					list_mine_task.setAdapter(adapter);
					if (refresh_mark == 1) {
						list_mine_task.onRefreshComplete();
					}
				}
				break;

			case MINETASK_FAILED:
				Toast.makeText(MineTaskActivity.this, OverallSituation.net_connect_tip, Toast.LENGTH_LONG).show();
				if (pageCount > 1) {
					pageCount--;
				}
				list_mine_task.onRefreshComplete();
				break;

			}
			// Runs after either outcome and closes the dialog shown by getNetWorkData.
			dialog.dismiss();
		};
	};

	@Override
	public void ProtocolMineTaskSuccess(ArrayList<MineTaskModel> mineTaskList) {
		this.mineTaskList = mineTaskList;
		MyLog.e("", "mineTaskList==" + mineTaskList.toString());
		handler.sendEmptyMessage(MINETASK_SUCCESS);

	}

	@Override
	public void ProtocolMineTaskFailed(String failed) {
		this.failed = failed;
		handler.sendEmptyMessage(MINETASK_FAILED);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (allList.size() != 0) {
			// The position is shifted down by one, so a tap at position 1 opens allList.get(0).
			MineTaskModel mode = allList.get(position - 1);
			Intent intent = new Intent(this, TaskCenterDetailActivity.class);
			intent.putExtra("taskId", mode.getTaskId());
			intent.putExtra("usertaskid", mode.getUserTaskId());
			startActivity(intent);
			ActivityAnim.animTO(this);
		}

	}

	public void allBack(View v) {
		finish();
		ActivityAnim.animOUT(this);
	}

	@Override
	protected void onStart() {
		// 清除文字
		OverallSituation.content_report = "";
		// 清除图片
		OverallSituation.image_report = "";
		OverallSituation.star_report = "";
		OverallSituation.title_report_ = "";
		OverallSituation.report = "";
		// Shared report counters and flags are zeroed along with the text fields each time this
		// screen starts.
		OverallSituation.write_size = 0;
		OverallSituation.isFirst = 0;
		OverallSituation.report_submit_num = 0;

		super.onStart();
	}

	/**
	 * 事件接收 提交任务成功的通知
	 * @param eventMap
	 */
	public void onEventMainThread(Map<String, Object> eventMap) {
		if (eventMap != null && eventMap.containsKey("isSubmitReport")) {
			// The value is cast to Boolean, so the entry must hold one; only true clears the list
			// and reloads from page 1.
			boolean isSubmitReport = (Boolean) eventMap.get("isSubmitReport");
			if (isSubmitReport) {
				allList.clear();
				pageCount = 1;
				getNetWorkData();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Only the back key is consumed, finishing with the exit animation; other keys return
		// false without calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			ActivityAnim.animOUT(this);
			result = true;

		}
		return result;
	}

}
