/*
 * Shows a paged, filterable list of tasks in a pull-to-refresh list. getNetWorkData sends a
 * ProtocolTaskCenter request with the current pageCount and cateflag. The protocol callbacks store
 * the result in fields and post a message code to handler. handleMessage appends the page to
 * allList, rebuilds the per-row state (chWhatMap flags and deadline times) and installs either a
 * hint adapter or the task adapter. Pull-down, pull-up and the filter popup change pageCount and
 * allList before calling getNetWorkData again, so allList holds every page loaded since the last
 * reset.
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
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.weldedex.adapter.HintAdapter;
import com.weldedex.adapter.TaskCenterAdapter;
import com.weldedex.app.MyApplication;
import com.weldedex.model.TaskCenterModel;
import com.weldedex.protocol.ProtocolGetTask;
import com.weldedex.protocol.ProtocolTaskCenter;
import com.weldedex.pulltorefresh.PullToRefreshBase;
import com.weldedex.pulltorefresh.PullToRefreshListView;
import com.weldedex.tools.ActivityAnim;
import com.weldedex.tools.ImageLoderTools;
import com.weldedex.tools.MyLog;
import com.weldedex.tools.Network;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.ProgressDialogTools;
import com.weldedex.tools.Tools;
import com.weldedex.views.TaskScreenPopup;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

/**
 * 任务中心
 */
public class TaskCenterActivity extends Activity implements AdapterView.OnItemClickListener,
		ProtocolTaskCenter.ProtocolTaskCenterDelegate, ProtocolGetTask.ProtocolGetTaskDelegate, View.OnClickListener,
		TaskScreenPopup.TaskScreenPopupDelegate, TaskCenterAdapter.TastCenterAdapterDelegate {
	/**
	 * Holds only the latest page; handleMessage copies it into allList, which accumulates pages
	 * and backs both the adapter and the row-click lookup.
	 */
	ArrayList<TaskCenterModel> taskCenterList;// 请求返回的数据。
	ArrayList<TaskCenterModel> allList = new ArrayList<TaskCenterModel>();// 全部任务的集合。
	private PullToRefreshListView task_center_list;// 任务中心总列表。
	private TaskCenterAdapter adapter;// 任务中心适配器adapter。
	private DisplayImageOptions options;// ImageLoader的设置。
	private ImageLoader imageLoader;// ImageLoader对象。
	/**
	 * Either pull gesture sets this to 1 and nothing here resets it, so once a pull has happened
	 * every later response also calls onRefreshComplete.
	 */
	int refresh_mark; // 上拉下拉刷新的标志，1 为刷新。

	/**
	 * Message codes posted to handler by the protocol callbacks; the switch in handleMessage
	 * dispatches on them.
	 */
	static final int TASKCENTER_SUCCESS = 0;
	static final int TASKCENTER_FAILED = 1;
	static final int GETTASK_SUCCESS = 2;
	static final int GETTASK_FAILED = 3;

	String taskprodid;
	/**
	 * Loading dialog created for a task-list request; handleMessage dismisses it after any message
	 * it handles.
	 */
	Dialog dialog;

	private MyApplication application;

	@Override
	protected void onDestroy() {
		// Unregisters from the application's activity list, which onCreate added it to.
		application.activities.remove(this);
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_task_center);

		application = (MyApplication) getApplication();
		application.activities.add(this);

		imageLoader = ImageLoader.getInstance();
		options = ImageLoderTools.getNormalImageOptions();

		// initUI must run before the first request so that task_center_list and adapter exist when
		// the response message arrives.
		initUI();
		getNetWorkData();// 网络请求方法。
	}

	Random random = new Random();

	/**
	 * Maps row index to a selection flag. Each list response sets every current index to false,
	 * and getNotfitSatusChenage marks only the given position true.
	 */
	HashMap<Integer, Boolean> chWhatMap = new HashMap<Integer, Boolean>();
	/**
	 * Category filter sent with each request; only the filter popup callback changes it.
	 */
	int cateflag = 0;// 类型过滤标志。

	/** 获取网络数据 */
	private void getNetWorkData() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// When offline there is no request and no dialog, only a toast, so pageCount and allList
		// keep whatever the caller already set.
		boolean flag = Tools.getConnectNetState(connectivityManager);
		if (flag) {
			// The dialog is created before sending so the handler has a dialog to dismiss when the
			// response arrives.
			dialog = ProgressDialogTools.createLoadingDialog(this, "努力加载中");
			ProtocolTaskCenter protocol = new ProtocolTaskCenter().setDelegate(this);
			protocol.setPageCount(pageCount);
			protocol.setCateflag(cateflag);
			Network network = new Network();
			network.send(protocol, 1);
		} else {
			Toast.makeText(this, OverallSituation.net_connect_tip, Toast.LENGTH_LONG).show();
		}
	}

	TextView tv_Screening;
	private ImageView img_task_screening;// 任务中心的刷选。

	/** 初始化控件并设置监听 */
	@SuppressWarnings("unchecked")
	private void initUI() {
		img_task_screening = (ImageView) findViewById(R.id.img_task_screening);
		tv_Screening = (TextView) findViewById(R.id.tv_Screening);
		task_center_list = (PullToRefreshListView) findViewById(R.id.task_center_list);
		// BOTH enables pull-down (reload from page 1) and pull-up (load the next page).
		task_center_list.setMode(PullToRefreshBase.Mode.BOTH);
		task_center_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				refresh_mark = 1;
				pageCount = 1;
				// Cleared before the request so page 1 replaces the rows already shown instead of
				// joining them.
				allList.clear();
				getNetWorkData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				refresh_mark = 1;
				// allList is kept, so the next page's rows are appended after the existing ones; a
				// failed response steps pageCount back.
				pageCount = pageCount + 1;
				getNetWorkData();
			}
		});

		adapter = new TaskCenterAdapter().setDelegate(this);// 任务中心模块listView适配器。
		adapter.setParent(this);
		task_center_list.setOnItemClickListener(this);
		img_task_screening.setOnClickListener(this);
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		@SuppressLint("SimpleDateFormat")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case TASKCENTER_SUCCESS:
				if (null != taskCenterList) {
					allList.addAll(taskCenterList);
				}
				// 初始化数据。

				for (int i = 0; i < allList.size(); i++) {
					chWhatMap.put(i, false);
				}

				// Each row gets an absolute deadline: now plus its hours and minutes in ms. For
				// example, dayHour 2 and dayMinute 30 give (7200 + 1800) * 1000 = 9,000,000 ms.
				// All rows, including those from earlier pages, are recomputed from the same now.
				long currentTimeMillis = System.currentTimeMillis();
				time.clear();
				for (int i = 0; i < allList.size(); i++) {
					int dayHour = allList.get(i).getDayHour();
					int dayMinute = allList.get(i).getDayMinute();
					long limitTime = (dayHour * 60 * 60 + dayMinute * 60) * 1000;
					time.add(currentTimeMillis + limitTime);
				}

				// An empty result shows HintAdapter with a no-tasks message instead of the task
				// adapter.
				if (null != allList && allList.size() == 0) {
					HintAdapter hadapter = new HintAdapter();
					hadapter.setHintData("暂无任务可领取~");
					hadapter.setParent(TaskCenterActivity.this);
					task_center_list.setAdapter(hadapter);
				} else {
					// 为ListView设置Adapter.
					adapter.setData(allList);
					adapter.setOptions(options);
					adapter.setHasMap(chWhatMap);
					adapter.setImageLoader(imageLoader);
					adapter.setTime(time);
					task_center_list.setAdapter(adapter);
				}

				// 刷新完成.
				if (refresh_mark == 1) {
					task_center_list.onRefreshComplete();
				}

				break;
			case TASKCENTER_FAILED:
				Toast.makeText(TaskCenterActivity.this, OverallSituation.net_connect_tip, Toast.LENGTH_LONG).show();
				// Undoes the pull-up increment so the next pull-up asks for the same page again.
				// For example, a failed request for page 3 leaves pageCount at 2. Page 1 is never
				// decremented.
				if (pageCount > 1) {
					pageCount = pageCount - 1;
				}
				if (refresh_mark == 1) {
					task_center_list.onRefreshComplete();
				}
				break;
			case GETTASK_SUCCESS:
				Toast.makeText(TaskCenterActivity.this, "领取任务成功", Toast.LENGTH_LONG).show();
				finish();
				break;
			case GETTASK_FAILED:
				Toast.makeText(TaskCenterActivity.this, failed, Toast.LENGTH_LONG).show();
				break;
			}
			dialog.dismiss();
		};
	};

	ArrayList<Long> time = new ArrayList<Long>();

	/**
	 * ListView条目的监听
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (null != allList && allList.size() != 0) {
			// List positions are offset by one from allList: position 1 opens allList index 0.
			String taskId = allList.get(position - 1).getTaskId();
			int userTaskId = allList.get(position - 1).getUserTaskId();
			Intent intent = new Intent(TaskCenterActivity.this, TaskCenterDetailActivity.class);
			intent.putExtra("taskId", taskId);
			intent.putExtra("usertaskid", userTaskId);
			startActivity(intent);
		}
	}

	String failed;

	@Override
	public void ProtocolTaskCenterFailed(String failed) {
		this.failed = failed;
		handler.sendEmptyMessage(TASKCENTER_FAILED);
	}

	@Override
	public void ProtocolTaskCenterSuccess(ArrayList<TaskCenterModel> taskCenterList) {
		// The callbacks only store data and post a message; all list and view changes happen in
		// handleMessage on the handler's thread.
		this.taskCenterList = taskCenterList;
		MyLog.e("", "taskCenterList==" + taskCenterList);
		handler.sendEmptyMessage(TASKCENTER_SUCCESS);
	}

	/**
	 * 1-based page number sent with each request.
	 */
	int pageCount = 1;

	@Override
	public void ProtocolGetTaskSuccess() {
		handler.sendEmptyMessage(GETTASK_SUCCESS);
	}

	@Override
	public void ProtocolGetTaskFailed(String failed) {
		this.failed = failed;
		handler.sendEmptyMessage(GETTASK_FAILED);
	}

	/** 返回事件处理 */
	public void allBack(View v) {
		finish();
		ActivityAnim.animOUT(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_task_screening:
			TaskScreenPopup mTaskScreenPopup = new TaskScreenPopup(this).setDelegate(this);
			mTaskScreenPopup.showAtLocation((View) findViewById(R.id.img_task_screening), Gravity.BOTTOM, 0, 0);
			break;
		}
	}

	@Override
	public void getTaskScreenPopupSuccess(int cateflag) {
		// A new filter restarts at page 1 with an empty list, so the response replaces the current
		// rows.
		this.cateflag = cateflag;
		pageCount = 1;
		allList.clear();
		getNetWorkData();
	}

	@Override
	public void getNotfitSatusChenage(int position) {
		for (int i = 0; i < allList.size(); i++) {
			if (i == position) {
				chWhatMap.put(i, true);
			} else {
				chWhatMap.put(i, false);
			}
		}
		adapter.notifyDataSetChanged();
	}
}
