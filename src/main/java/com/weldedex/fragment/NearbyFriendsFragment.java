/*
 * Shows nearby friends in a pull-to-refresh list, fetched page by page through
 * ProtocolNearbyFriends. getNewWorkData checks connectivity and sends a request for pageCount. The
 * protocol's delegate callbacks store the result in friendList or failed and post a message to
 * handler. The handler appends to the static allList, shows a hint adapter when nothing was found,
 * and ends the loading UI. isOver gates the next-page request in onScroll: a successful non-empty
 * page or a failure sets it true, and it is cleared while a page loads. Pull-down and the adapter
 * notification both clear allList and restart at page 1.
 */
package com.weldedex.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weldedex.activity.MapNearFriendsActivity;
import com.weldedex.activity.MeMzoneActivity;
import com.weldedex.activity.R;
import com.weldedex.adapter.HintAdapter;
import com.weldedex.adapter.MyAttentionAdapter;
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class NearbyFriendsFragment extends Fragment implements ProtocolNearbyFriends.ProtocolNearbyFriendsDelegate,
		AdapterView.OnItemClickListener, AbsListView.OnScrollListener, MyAttentionAdapter.MyAttentionAdapterDelegate,
		View.OnClickListener {
	private View layout;
	private PullToRefreshListView list_nearbyfriends;
	private int visibleLastIndex = 0;
	int visibleItemCount;
	View footview;
	int pageCount = 1;
	private Dialog dialog;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private boolean isOver;
	private MyAttentionAdapter adapter;
	private String keyvalue = "";
	ArrayList<NearbyFriendsModel> friendList;
	/**
	 * This list is static, so every instance of this fragment shares it; onCreateView and each
	 * page-1 reload clear it before fetching.
	 */
	public static ArrayList<NearbyFriendsModel> allList = new ArrayList<NearbyFriendsModel>();
	static final int NEARBYFRIENDS_SUCCESS = 0;
	static final int NEARBYFRIENDS_FAILED = 1;
	String failed;
	/**
	 * Stays 0 until either pull callback sets it to 3. From then on, every handled result calls
	 * onRefreshComplete, including loads triggered by scrolling.
	 */
	int refresh_Mark;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A request can finish after the fragment is detached; without this check,
			// getActivity() would be null for the hint adapter and the Toast.
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {

			case NEARBYFRIENDS_SUCCESS:
				// Results are appended before the empty test, so the hint appears only when every
				// page so far returned nothing.
				allList.addAll(friendList);
				if (allList.size() == 0) {
					HintAdapter hadapter = new HintAdapter();
					hadapter.setParent(getActivity());
					hadapter.setHintData("暂无周边好友~");
					list_nearbyfriends.setAdapter(hadapter);
					isOver = false;
					list_nearbyfriends.getRefreshableView().removeFooterView(footview);
				} else {
					isOver = true;
					list_nearbyfriends.getRefreshableView().removeFooterView(footview);
					// An empty page after earlier results means there are no more pages, so
					// scrolling stops requesting.
					if (friendList.size() == 0) {
						isOver = false;
					}
					adapter.seFriendListtData(allList);
					adapter.setImageLoader(imageLoader);
					adapter.setOptions(options);
					// Page 1 installs the adapter, replacing any hint adapter set earlier; later
					// pages only refresh the adapter already installed.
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
				// Undoes the increment made by onScroll or pull-up, so the next attempt asks for
				// the same page; page 1 is never lowered to 0.
				if (pageCount > 1) {
					pageCount--;
				}
				// Set true so the next scroll to the end retries the request.
				isOver = true;
				list_nearbyfriends.getRefreshableView().removeFooterView(footview);
				if (refresh_Mark > 1) {
					list_nearbyfriends.onRefreshComplete();
				}
				Toast.makeText(getActivity(), failed, Toast.LENGTH_LONG).show();
				dialog.dismiss();
				break;

			}
		}

	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		layout = inflater.inflate(R.layout.fragment_nearby_friends, null);
		imageLoader = ImageLoader.getInstance();
		options = ImageLoderTools.getOptions();
		initUI();
		allList.clear();
		pageCount = 1;
		getNewWorkData();
		return layout;
	}

	private void getNewWorkData() {
		ConnectivityManager cwjManager = (ConnectivityManager) getActivity().getSystemService(getActivity().CONNECTIVITY_SERVICE);
		boolean flag = Tools.getConnectNetState(cwjManager);
		if (flag) {
			// The loading dialog is created only for page 1; later pages rely on the footer view
			// that onScroll adds.
			if (pageCount == 1) {
				dialog = ProgressDialogTools.createLoadingDialog(getActivity(), "努力加载中");
			}
			ProtocolNearbyFriends protocol = new ProtocolNearbyFriends().setDelegate(this);
			protocol.setPageCount(pageCount);
			protocol.setKeyvalue(keyvalue);
			Network network = new Network();
			network.send(protocol, 1);
		} else {
			Toast.makeText(getActivity(), OverallSituation.net_connect_tip, Toast.LENGTH_LONG).show();
		}
	}

	private void initUI() {
		TextView tv_exist_address = (TextView) layout.findViewById(R.id.tv_exist_address);
		tv_exist_address.setText(OverallSituation.ADDRESS_LOCATION);
		RelativeLayout rl_to_near_friends = (RelativeLayout) layout.findViewById(R.id.rl_to_near_friends);
		list_nearbyfriends = (PullToRefreshListView) layout.findViewById(R.id.pullview_nearbyfriends);
		list_nearbyfriends.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		list_nearbyfriends.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// Clearing before the request makes the success handler rebuild from page 1 and
				// install the adapter again.
				allList.clear();
				pageCount = 1;
				refresh_Mark = 3;
				getNewWorkData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				refresh_Mark = 3;
				pageCount++;
				getNewWorkData();
			}

		});
		list_nearbyfriends.setOnItemClickListener(this);
		list_nearbyfriends.setOnScrollListener(this);

		rl_to_near_friends.setOnClickListener(this);
		adapter = new MyAttentionAdapter().setDelegate(this);
		adapter.setParent1(getActivity());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// List positions are one ahead of allList, so position 1 maps to index 0. The size test
		// ignores rows past the data, such as the footer.
		if (allList.size() != 0 && position - 1 < allList.size()) {
			String personId = allList.get(position - 1).getPersonId();
			Intent intent = new Intent(getActivity(), MeMzoneActivity.class);
			intent.putExtra("personId", personId);
			startActivity(intent);
			ActivityAnim.animTO(getActivity());
		}
	}

	@Override
	public void ProtocolNearbyFriendsSuccess(ArrayList<NearbyFriendsModel> friendList) {
		this.friendList = friendList;
		handler.sendEmptyMessage(NEARBYFRIENDS_SUCCESS);
	}

	@Override
	public void ProtocolNearbyFriendsFailed(String failed) {
		this.failed = failed;
		handler.sendEmptyMessage(NEARBYFRIENDS_FAILED);

	}

	private void addFootView() {
		// A new footer is inflated on each call; the handler removes whichever view footview
		// refers to when the page finishes.
		footview = getActivity().getLayoutInflater().inflate(R.layout.all_foot_loading_view, null);
		list_nearbyfriends.getRefreshableView().addFooterView(footview);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		int itemsLastIndex = adapter.getCount() - 1;
		int lastIndex = itemsLastIndex + 1;

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		this.visibleItemCount = visibleItemCount;
		visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
		// load the next page once the end of the list is reached
		if (firstVisibleItem + visibleItemCount >= totalItemCount && isOver) {
			// With firstVisibleItem 5, visibleItemCount 6 and totalItemCount 11, 5 + 6 >= 11
			// triggers a load. isOver is cleared at once, so repeated onScroll calls during the
			// fetch send no further requests.
			addFootView();
			isOver = false;
			pageCount++;
			getNewWorkData();
		}

	}

	@Override
	public void getMyAttentionAdapterNotif() {
		this.pageCount = 1;
		allList.clear();
		getNewWorkData();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_to_near_friends:

			Intent intent = new Intent(getActivity(), MapNearFriendsActivity.class);
			startActivity(intent);

			break;

		}

	}
}
