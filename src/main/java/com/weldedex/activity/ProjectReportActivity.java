/*
 * Shows the reports for the product named by the "productId" extra in a pull-down list, and opens
 * GrandJuryActivity for a tapped report. onCreate registers with the application's activity list,
 * sets up the list and adapter, and sends a ProtocolProjectReport request if the device is online.
 * Delegate callbacks store their result in a field and post a message to handler. Handler appends
 * to allList, binds the adapter again, and manages the no-data hint and the refresh indicator. A
 * pull-down clears allList and repeats the same request.
 */
package com.weldedex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.widget.TextView;
import android.widget.Toast;

import com.weldedex.adapter.ProdReportAdapter;
import com.weldedex.app.MyApplication;
import com.weldedex.model.ReprotHeadImageModel;
import com.weldedex.protocol.ProtocolProjectReport;
import com.weldedex.pulltorefresh.PullToRefreshBase;
import com.weldedex.pulltorefresh.PullToRefreshListView;
import com.weldedex.tools.ActivityAnim;
import com.weldedex.tools.ImageLoderTools;
import com.weldedex.tools.Network;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.Tools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ProjectReportActivity extends Activity implements ProtocolProjectReport.ProtocolProjectReportDelegate,AdapterView.OnItemClickListener {

	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	static final int ProdReport_success = 0;
	/**
	 * Message codes; they only need to differ from each other.
	 */
	static final int ProdReport_failed = 9;

	private ProdReportAdapter adapter;
	private int pageCount = 1;
	private PullToRefreshListView list_project_report;
	ArrayList<ReprotHeadImageModel> headImageList;
	/**
	 * Holds every row on screen. It is cleared when each pull-down starts and appended to on each
	 * success.
	 */
	ArrayList<ReprotHeadImageModel> allList = new ArrayList<ReprotHeadImageModel>();
	String failed;
	private String productId;
	private MyApplication application;
	private TextView tv_nodata_hint;
	/**
	 * Set to 1 on the first pull-down and never reset, so from then on every response also ends
	 * the refresh indicator.
	 */
	private int refresh_mark;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_project_report);
		application = (MyApplication) getApplication();
		application.activities.add(this);
		imageLoader = ImageLoader.getInstance();
		options = ImageLoderTools.getNormalImageOptions();
		productId = getIntent().getStringExtra("productId");
		initUI();
		getNewWorkData();
	}
	
	private void getNewWorkData(){
		ConnectivityManager connectivityManager = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean flag = Tools.getConnectNetState(connectivityManager);
		// When offline, only the tip toast appears, and an active pull-down indicator is left
		// running.
		if (flag) {
			ProtocolProjectReport _ProtocolProjectReport = new ProtocolProjectReport()
					.setDelegate(this);
			_ProtocolProjectReport.setProductId(productId);
			Network _Network = new Network();
			_Network.send(_ProtocolProjectReport, 1);
		} else {
			Toast.makeText(this, OverallSituation.net_connect_tip,
					Toast.LENGTH_LONG).show();
		}
	}

	private void initUI() {
		tv_nodata_hint = (TextView) findViewById(R.id.tv_nodata_hint);
		list_project_report = (PullToRefreshListView) findViewById(R.id.list_project_report);
		// Only pull-down is enabled, so there is no pull-up loading of further rows.
		list_project_report.setMode(com.weldedex.pulltorefresh.PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		list_project_report.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// The hint is hidden while reloading, and a success shows it again if no
						// rows came back.
						tv_nodata_hint.setVisibility(View.INVISIBLE);
						allList.clear();
						refresh_mark = 1;
						pageCount = 1;
						getNewWorkData();
					}

				});
		// The adapter's options, data and loader are set in handler on each success, not here.
		adapter = new ProdReportAdapter();
		adapter.setParent(this);
		list_project_report.setOnItemClickListener(this);
	}

	public void allBack(View v) {
		this.finish();
		ActivityAnim.animOUT(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			ActivityAnim.animOUT(this);
			return true;
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		// Matches the add in onCreate, so the instance leaves the shared list when it is
		// destroyed.
		application.activities.remove(this);
		super.onDestroy();
	};

	@Override
	public void getProtocolProjectReportSuccess(
			ArrayList<ReprotHeadImageModel> _ReprotHeadImageModel) {
		// Stored before the message is posted, so handler appends this batch.
		this.headImageList = _ReprotHeadImageModel;
		handler.sendEmptyMessage(ProdReport_success);
	}

	@Override
	public void getProtocolProjectReportFailed(String failed) {
		this.failed = failed;
		handler.sendEmptyMessage(ProdReport_failed);
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ProdReport_success:
				allList.addAll(headImageList);
				adapter.setOptions(options);
				adapter.setData(allList);
				adapter.setImageLoader(imageLoader);
				list_project_report.setAdapter(adapter);
				// Ends the indicator only once a pull-down has happened; the first load has none
				// to end.
				if(refresh_mark == 1){
					list_project_report.onRefreshComplete();
				}
				// An empty result shows the hint, but a non-empty one does not hide it; only a
				// pull-down hides it.
				if(allList.size() == 0){
					tv_nodata_hint.setVisibility(View.VISIBLE);
				}
				break;
			case ProdReport_failed:
				Toast.makeText(ProjectReportActivity.this, failed,
						Toast.LENGTH_LONG).show();
				if(refresh_mark == 1){
					list_project_report.onRefreshComplete();
				}
				break;
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The pull-to-refresh header occupies the first list position
		ReprotHeadImageModel reprotHeadImageModel = allList.get(position-1);
		// So position 1 maps to allList index 0.
		Intent intent = new Intent(this, GrandJuryActivity.class);
		intent.putExtra("taskId", reprotHeadImageModel.getReportid());	
		startActivity(intent);
		// The enter animation is played after startActivity.
		ActivityAnim.animTO(this);
	}
}
