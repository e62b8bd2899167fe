/*
 * Lists the user's messages page by page, with pull-to-refresh at both ends. getSmsListUseCase
 * requests the page in pageCount, and onSuccess parses that page into getSmsListModels and posts
 * message 0. The handler then appends it to getSmsListModelss, the accumulated list the adapter
 * shows. Pull-down clears both lists and restarts at page 1, and pull-up asks for the next page. A
 * request that cannot be sent or that fails steps pageCount back, so the same page is requested
 * again.
 */
package com.weldedex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.weldedex.adapter.HintAdapter;
import com.weldedex.adapter.MyInfoAdapter;
import com.weldedex.api.Network;
import com.weldedex.api.UseCaseListener;
import com.weldedex.model.GetSmsListModel;
import com.weldedex.pulltorefresh.PullToRefreshBase;
import com.weldedex.pulltorefresh.PullToRefreshListView;
import com.weldedex.tools.ActivityAnim;
import com.weldedex.tools.ConnectivityManagerUtil;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.ProgressDialogTools;
import com.weldedex.usecase.GetSmsListUseCase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的消息界面
 */
public class MyInfoActivity extends Activity implements UseCaseListener {
	private PullToRefreshListView lv_my_info;
	private MyInfoAdapter myInfoAdapter;
	private GetSmsListUseCase getSmsListUseCase;
	private boolean flag;
	private Network network;
	private ArrayList<GetSmsListModel> getSmsListModels;
	private int pageCount = 1;
	private Dialog dialog;
	private HintAdapter hintAdapter;

	/**
	 * Holds every page loaded since the last pull-down; getSmsListModels holds only the latest
	 * page.
	 */
	private ArrayList<GetSmsListModel> getSmsListModelss = new ArrayList<GetSmsListModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_info);
		network = new Network();
		flag = ConnectivityManagerUtil.connectivityManagerUtil(this);
		dialog = ProgressDialogTools.createLoadingDialog(this, "努力加载中");

		// Runs before initView, so lv_my_info can still be null here, which the no-network branch
		// checks.
		getSmsListUseCase();
		initView();
	}

	private void initView() {
		lv_my_info = (PullToRefreshListView) findViewById(R.id.lv_my_info);
		lv_my_info.setMode(PullToRefreshBase.Mode.BOTH);
		lv_my_info
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						if (getSmsListModels != null) {
							getSmsListModels.clear();
						}
						getSmsListModelss.clear();
						pageCount = 1;
						getSmsListUseCase();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						pageCount = pageCount + 1;
						getSmsListUseCase();
					}
				});

	}

	/**
	 * 获取我的信息列表请求
	 */
	private void getSmsListUseCase() {
		flag = ConnectivityManagerUtil.connectivityManagerUtil(this);
		if (flag) {
			// The loading dialog appears only for the first page; pull-up relies on the list's own
			// refresh indicator.
			if (pageCount == 1) {
				dialog.show();
			}
			getSmsListUseCase = new GetSmsListUseCase(pageCount, this);
			getSmsListUseCase.setRequestId(0);
			network.send(getSmsListUseCase, 1);
			getSmsListUseCase.addListener(this);

		} else {
			dialog.dismiss();
			// Roll back the page, so pageCount 3 becomes 2 and the next pull-up asks for page 3
			// again; it never drops below 1.
			if (pageCount > 1) {
				pageCount = pageCount - 1;
			}
			if (lv_my_info != null) {
				lv_my_info.onRefreshComplete();
			}
			Toast.makeText(this, OverallSituation.net_connect_tip,
					Toast.LENGTH_LONG).show();

		}
	}

	public void allBack(View v) {
		finish();
		ActivityAnim.animOUT(this);
	}

	@Override
	public void onSuccess(String response, int requestId) {
		dialog.dismiss();
		JSONObject jsonObject;
		JSONArray jsonArray;
		JSONObject noJsonObject;
		JSONObject jsonDataObject;
		try {
			jsonObject = new JSONObject(response);
			if (requestId == 0) {
				// Each item needs content, sendtime and tsmslogid. A parse error drops the whole
				// page, and no message is posted.
				getSmsListModels = new ArrayList<GetSmsListModel>();
				jsonDataObject = jsonObject.getJSONObject("data");
				jsonArray = jsonDataObject.getJSONArray("list");
				for (int i = 0; i < jsonArray.length(); i++) {
					noJsonObject = jsonArray.getJSONObject(i);
					GetSmsListModel getSmsListModel = new GetSmsListModel(
							noJsonObject.getString("content"),
							noJsonObject.getString("sendtime"),
							noJsonObject.getInt("tsmslogid"));
					getSmsListModels.add(getSmsListModel);
				}
				handler.sendEmptyMessage(0);
			}
		} catch (JSONException e) {
		}
	}

	@Override
	public void onFailed(String response, int requestId) {
		dialog.dismiss();
		if (pageCount > 1) {
			pageCount = pageCount - 1;
		}
		lv_my_info.onRefreshComplete();
		Toast.makeText(this, response, Toast.LENGTH_LONG).show();
	}

	/**
	 * 数据加载消息展示
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:

				// Append this page: 10 items from page 1 then 5 from page 2 gives 15 rows.
				getSmsListModelss.addAll(getSmsListModels);

				// An empty total after appending replaces the list with a "no messages" hint.
				if (getSmsListModelss.size() == 0) {
					hintAdapter = new HintAdapter();
					hintAdapter.setParent(MyInfoActivity.this);
					hintAdapter.setHintData("暂无消息~");
					lv_my_info.setAdapter(hintAdapter);
					lv_my_info.onRefreshComplete();
				} else {
					// Page 1 builds a fresh adapter over the accumulated list; later pages only
					// notify the adapter built on page 1.
					if (pageCount == 1) {
						myInfoAdapter = new MyInfoAdapter(MyInfoActivity.this,
								getSmsListModelss);
						lv_my_info.setAdapter(myInfoAdapter);
					} else {
						myInfoAdapter.notifyDataSetChanged();
					}
					lv_my_info.onRefreshComplete();
					dialog.dismiss();
				}
				break;
			}
		};
	};
}
