/*
 * Lists the user's customers in a pull-to-refresh list loaded page by page through
 * ProtocolMyCustomer, in the same flow as the task list. getNewWorkData requests pageCount, the
 * delegate callbacks store the result and post a message, and the Handler appends to allList,
 * picks the customer adapter or a hint adapter, and dismisses the loading dialog. Later pages
 * notify the existing adapter instead of attaching it again, and a failure toast shows the
 * protocol's own message. The QR icon opens the scanner activity tagged "fromMyCustomerActivity",
 * and an EventBus map with that same key set to true reloads from page 1.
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
import android.widget.ImageView;
import android.widget.Toast;

import com.android.pc.ioc.event.EventBus;
import com.weldedex.adapter.HintAdapter;
import com.weldedex.adapter.MyCustomerAdapter;
import com.weldedex.app.MyApplication;
import com.weldedex.model.MyCustomerModel;
import com.weldedex.protocol.ProtocolMyCustomer;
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

/**
 * 我的顾客
 */
public class MyCustomerActivity extends Activity implements ProtocolMyCustomer.ProtocolMyCustomerDelegate, AdapterView.OnItemClickListener, View.OnClickListener {

	static final int MECUSTOMER_SUCCESS = 0;
	static final int MECUSTOMER_FAILED = 1;
	private MyCustomerAdapter adapter;
	private PullToRefreshListView list_my_customer;
	private MyApplication application;

	@Override
	protected void onDestroy() {
		eventBus.unregister(this);
		application.activities.remove(this);
		super.onDestroy();
	}

	String failed;
	ArrayList<MyCustomerModel> clientList;
	/**
	 * Becomes 1 once any pull gesture has run; it gates every onRefreshComplete call, so before
	 * the first pull the refresh indicator is left alone.
	 */
	int refresh_mark;
	private Dialog dialog;
	/**
	 * Rows accumulated across pages, cleared on pull-down and on the refresh event.
	 */
	ArrayList<MyCustomerModel> allList = new ArrayList<MyCustomerModel>();
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private EventBus eventBus = EventBus.getDefault();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_customer);

		application = (MyApplication) getApplication();
		application.activities.add(this);
		imageLoader = ImageLoader.getInstance();
		options = ImageLoderTools.getNormalImageOptions();
		eventBus.register(this);
		initUI();
		getNewWorkData();
	}

	/**
	 * One-based page for the next request; the handler also uses it to decide whether to attach
	 * the adapter or just notify it.
	 */
	int pageCount = 1;

	/**
	 * 获取网络数据
	 */
	private void getNewWorkData() {
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean connecState = Tools.getConnectNetState(manager);
		if (connecState == true) {
			dialog = ProgressDialogTools.createLoadingDialog(this, "努力加载中");
			dialog.show();
			ProtocolMyCustomer pMyCustomer = new ProtocolMyCustomer().setDelegate(this);
			pMyCustomer.setPageCount(pageCount);
			Network network = new Network();
			network.send(pMyCustomer, 1);
		} else {
			Toast.makeText(this, OverallSituation.net_connect_tip, Toast.LENGTH_LONG).show();
			// Undoes a pull-up increment when offline, e.g. page 4 drops to 3 so the next pull-up
			// asks for 4 again.
			if (pageCount > 1) {
				pageCount--;
			}
			if (refresh_mark == 1) {
				list_my_customer.onRefreshComplete();
			}
		}
	}

	/**
	 * 初始化控件
	 */
	private void initUI() {
		ImageView img_QR_code = (ImageView) findViewById(R.id.img_QR_code);
		img_QR_code.setOnClickListener(this);
		list_my_customer = (PullToRefreshListView) findViewById(R.id.list_my_customer);
		list_my_customer.setMode(PullToRefreshBase.Mode.BOTH);
		list_my_customer.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// Cleared before the request so page 1 replaces the old rows instead of being
				// appended to them.
				allList.clear();
				pageCount = 1;
				refresh_mark = 1;
				getNewWorkData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				pageCount++;
				refresh_mark = 1;
				getNewWorkData();
			}
		});

		adapter = new MyCustomerAdapter();
		adapter.setParent(this);
		list_my_customer.setOnItemClickListener(this);
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MECUSTOMER_SUCCESS:
				// clientList is the page stored by getProtocolMyCustomerSuccess right before this
				// message.
				allList.addAll(clientList);
				if (allList.size() == 0) {
					HintAdapter hadapter = new HintAdapter();
					hadapter.setParent(MyCustomerActivity.this);
					hadapter.setHintData("您暂无顾客~");
					list_my_customer.setAdapter(hadapter);
				} else {
					adapter.setImageLoader(imageLoader);
					adapter.setOptions(options);
					adapter.setData(allList);
					// On page 1 the adapter is attached to the list; on later pages the same
					// adapter, already holding allList, is only told that its data changed.
					if (pageCount == 1) {
						list_my_customer.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
				}
				if (refresh_mark == 1) {
					list_my_customer.onRefreshComplete();
				}
				break;
			case MECUSTOMER_FAILED:
				// Shows the text passed to getProtocolMyCustomerFailed rather than the generic
				// network tip.
				Toast.makeText(MyCustomerActivity.this, failed, Toast.LENGTH_LONG).show();
				if (pageCount > 1) {
					pageCount--;
				}
				if (refresh_mark == 1) {
					list_my_customer.onRefreshComplete();
				}
				break;
			}
			// Runs after either outcome and closes the dialog opened by getNewWorkData.
			dialog.dismiss();
		};
	};

	/**
	 * 事件接收  刷新我的顾客列表
	 * @param eventMap
	 */
	public void onEventMainThread(Map<String, Object> eventMap) {
		if (eventMap != null && eventMap.containsKey("fromMyCustomerActivity")) {
			// The value is cast to Boolean; only true clears the rows and reloads from page 1.
			boolean isComment = (Boolean) eventMap.get("fromMyCustomerActivity");
			if (isComment) {
				allList.clear();
				pageCount = 1;
				getNewWorkData();
			}
		}
	}

	public void allBack(View v) {
		finish();
		ActivityAnim.animOUT(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			ActivityAnim.animOUT(this);
			result = true;

		}
		return result;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (allList.size() != 0) {
			Intent intent = new Intent(this, MyCustomerDetailActivity.class);
			// The position is shifted down by one, so a tap at position 1 reads the client id of
			// allList.get(0).
			String clientId = allList.get(position - 1).getClientId();
			intent.putExtra("clientId", clientId);
			startActivity(intent);
			ActivityAnim.animTO(this);
		}

	}

	@Override
	public void getProtocolMyCustomerSuccess(ArrayList<MyCustomerModel> clientList) {
		this.clientList = clientList;
		handler.sendEmptyMessage(MECUSTOMER_SUCCESS);
	}

	@Override
	public void getProtocolMyCustomerFailed(String failed) {
		this.failed = failed;
		handler.sendEmptyMessage(MECUSTOMER_FAILED);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_QR_code:
			// 二维码扫描
			Intent i = new Intent();
			i.setClass(this, MipcaActivityCapture.class);
			// The extra names this screen as the origin; its value is the same string as the event
			// key handled in onEventMainThread.
			i.putExtra("ACTIVITY_TYPE", "fromMyCustomerActivity");
			startActivity(i);
			ActivityAnim.animTO(this);
			break;

		default:
			break;
		}

	}

}
