/*
 * Lists the user's orders that are waiting for a review, loaded page by page through
 * ProtocolWaitComment. Each request creates a loading dialog. The delegate callbacks store the
 * result and post a message to handler, which fills the list or shows a tip and then dismisses
 * that dialog. The activity registers on the default EventBus, and a map event saying a comment
 * succeeded reloads the list from page 1. Tapping a row opens OrderDetailsActivity for that order.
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

import com.android.pc.ioc.event.EventBus;
import com.weldedex.adapter.HintAdapter;
import com.weldedex.adapter.WaitComListAdapter;
import com.weldedex.app.MyApplication;
import com.weldedex.model.WaitCommentModel;
import com.weldedex.protocol.ProtocolWaitComment;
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
import java.util.Map;

public class WaitCommentActivity extends Activity implements
		AdapterView.OnItemClickListener, ProtocolWaitComment.ProtocolWaitCommentDelegate {

	private PullToRefreshListView list_mine_task;
	private WaitComListAdapter adapter;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private MyApplication application;
	/**
	 * Set to 1 by either pull gesture. The success branch then ends the pull-to-refresh animation
	 * only when it is set.
	 */
	int refresh_mark;
	/**
	 * Latest page delivered by ProtocolWaitCommentSuccess and read by handler.
	 */
	ArrayList<WaitCommentModel> waitCommentList;
	String failed;
	Dialog dialog;
	static final int WAITCOMMENT_SUCCESS = 0;
	static final int WAITCOMMENT_FAILED = 1;

	/**
	 * Orders from every page loaded so far. Cleared on pull-down and on a successful-comment event
	 * before page 1 is reloaded.
	 */
	public ArrayList<WaitCommentModel> alllist = new ArrayList<WaitCommentModel>();
	/**
	 * Registered in onCreate and unregistered in onDestroy, so onEventMainThread only receives
	 * events while the activity exists.
	 */
	private EventBus eventBus=EventBus.getDefault();

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WAITCOMMENT_SUCCESS:
				// The page is appended before the size check, so the hint shows only when every
				// loaded page was empty.
				alllist.addAll(waitCommentList);
				if (alllist.size() == 0) {
					HintAdapter hadapter = new HintAdapter();
					hadapter.setParent(WaitCommentActivity.this);
					hadapter.setHintData("暂无待评价订单~");
					list_mine_task.setAdapter(hadapter);
					// In the empty case the refresh is completed whatever refresh_mark holds.
					list_mine_task.onRefreshComplete();
				} else {
					// The whole accumulated list is set again on each success, and the adapter is
					// reattached.
					adapter.setData(alllist);
					adapter.setOptions(options);
					adapter.setImageLoader(imageLoader);
					list_mine_task.setAdapter(adapter);
					if (refresh_mark == 1) {
						list_mine_task.onRefreshComplete();
					}
				}

				break;
			case WAITCOMMENT_FAILED:
				// The network tip is shown rather than the stored failure text.
				Toast.makeText(WaitCommentActivity.this,
						OverallSituation.net_connect_tip, Toast.LENGTH_LONG)
						.show();
				list_mine_task.onRefreshComplete();
				break;
			}
			
			// Runs after every message, closing the dialog created by the most recent
			// getNetWorkData call.
			dialog.dismiss();
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wait_comment);
		eventBus.register(this);
		application = (MyApplication) getApplication();
		application.activities.add(this);
		imageLoader = ImageLoader.getInstance();
		options = ImageLoderTools.getNormalImageOptions();
		initUI();
		getNetWorkData();
	}

	@Override
	protected void onDestroy() {
		eventBus.unregister(this);
		application.activities.remove(this);
		super.onDestroy();
	}

	/**
	 * Receives Map events from the bus. Only a map whose "iscommented" entry is true restarts the
	 * list: it clears the orders and requests page 1. Null maps and maps without that key are
	 * ignored.
	 */
	public void onEventMainThread(Map<String, Object> map) {
		if(map==null){
			return ;
		}
		if(map.containsKey("iscommented")){
			boolean isSuccess=(Boolean)map.get("iscommented");
			if(isSuccess){
				alllist.clear();
				pageCount = 1;
				getNetWorkData();
			}
		}
	}

	/**
	 * 1-based page number sent with each request. Pull-up increments it; pull-down and the comment
	 * event reset it to 1.
	 */
	int pageCount = 1;

	private void getNetWorkData() {
		ConnectivityManager _activity_ConnectivityManager = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean isNet = Tools
				.getConnectNetState(_activity_ConnectivityManager);
		if (isNet) {
			// A new loading dialog is made for every request and replaces the previous reference
			// that handler will dismiss.
			dialog = ProgressDialogTools.createLoadingDialog(this, "努力加载中");
			ProtocolWaitComment _ProtocolWaitComment = new ProtocolWaitComment()
					.setDelegate(this);
			_ProtocolWaitComment.setPageCount(pageCount);
			Network _network = new Network();
			_network.send(_ProtocolWaitComment, 1);

		} else {
			Toast.makeText(WaitCommentActivity.this,
					OverallSituation.net_connect_tip, Toast.LENGTH_LONG).show();
			// When offline, the pull animation is ended here, because no callback will arrive to
			// end it.
			list_mine_task.onRefreshComplete();
		}

	}

	private void initUI() {
		list_mine_task = (PullToRefreshListView) findViewById(R.id.wait_com_list);
		list_mine_task.setMode(PullToRefreshBase.Mode.BOTH);
		list_mine_task
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						refresh_mark = 1;
						pageCount = 1;
						alllist.clear();
						getNetWorkData();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						refresh_mark = 1;
						pageCount++;
						getNetWorkData();
					}
				});
		// Created once. Data, options and the image loader are supplied in handler when a page
		// arrives.
		adapter = new WaitComListAdapter();
		adapter.setParent(this);
		list_mine_task.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// When the list holds no orders, including when the hint adapter is shown, taps are
		// ignored.
		if (alllist.size() != 0) {
			// List positions are one ahead of alllist indexes: position 1 opens alllist.get(0).
			WaitCommentModel model = alllist.get(position - 1);
			Intent intent = new Intent(this, OrderDetailsActivity.class);
			// The order id is passed as a Long extra under "orderid", together with the product
			// name, product id and order status.
			intent.putExtra("orderid", Long.valueOf(model.getOrderId()));
			intent.putExtra("prodname", model.getProductName());
			intent.putExtra("storeprodid", model.getProductId());
			intent.putExtra("orderStatus", model.getOrderStatus());
			startActivity(intent);
		}

	}

	public void allBack(View v) {
		finish();
		ActivityAnim.animOUT(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and handled like allBack: finish, then the exit animation.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			ActivityAnim.animOUT(this);
			return true;
		}
		return false;
	}
	
	@Override
	public void ProtocolWaitCommentSuccess(
			ArrayList<WaitCommentModel> waitCommentList) {
		// The page is stored first so that handler can read it when WAITCOMMENT_SUCCESS is
		// processed.
		this.waitCommentList=waitCommentList;
		handler.sendEmptyMessage(WAITCOMMENT_SUCCESS);
	}

	@Override
	public void ProtocolWaitCommentFailed(String failed) {
		this.failed=failed;
		handler.sendEmptyMessage(WAITCOMMENT_FAILED);
	}
}
