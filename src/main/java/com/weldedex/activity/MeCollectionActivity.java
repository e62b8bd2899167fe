/*
 * Shows the user's collected topics in a swipeable list, loading further pages as the user scrolls
 * to the bottom. getNewWorkData sends a ProtocolMeCollection request for pageCount, and the
 * callbacks post messages to handler, which appends pages to allList and swaps adapters. Swiping a
 * row offers one delete action, which cancels the collection through AddCollection; on success
 * handler removes the row saved in remove_position. isOver lets onScroll request only one further
 * page at a time, and an empty page stops the paging.
 */
package com.weldedex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.weldedex.adapter.HintAdapter;
import com.weldedex.adapter.MyCollectionAdapter;
import com.weldedex.app.MyApplication;
import com.weldedex.model.MyCollectionModel;
import com.weldedex.protocol.ProtocolMeCollection;
import com.weldedex.tools.ActivityAnim;
import com.weldedex.tools.AddCollection;
import com.weldedex.tools.GetHight;
import com.weldedex.tools.ImageLoderTools;
import com.weldedex.tools.Network;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.ProgressDialogTools;
import com.weldedex.tools.Tools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MeCollectionActivity extends Activity implements AdapterView.OnItemClickListener, SwipeMenuListView.OnMenuItemClickListener, ProtocolMeCollection.ProtocolMeCollectionDelegate, AbsListView.OnScrollListener, AddCollection.AddCollectionDelegate {

	private SwipeMenuListView pullview_my_collection;
	private MyCollectionAdapter adapter;
	private Dialog dialog;

	int refresh_Mark;

	int pageCount = 1; // 页码
	/**
	 * Index of the row whose cancel request is in flight, saved because the success callback does
	 * not carry a position.
	 */
	int remove_position;

	ArrayList<MyCollectionModel> myCollectionList;

	/**
	 * Every page loaded so far; swipe and click positions index it directly, since the list adds
	 * no header.
	 */
	ArrayList<MyCollectionModel> allList = new ArrayList<MyCollectionModel>();

	static final int MECOLLECTION_SUCCESS = 0;
	static final int MECOLLCETION_FAILED = 1;
	/**
	 * Both a failed page load and a failed cancel are posted under the failed-load code, so either
	 * one shows its message in a toast.
	 */
	static final int CANCEL_COLLECTION = 2;

	String failed;
	private String userId;

	View footview;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private MyApplication application;

	@Override
	protected void onDestroy() {
		application.activities.remove(this);
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me_collection);
	
		application = (MyApplication) getApplication();
		application.activities.add(this);
		
		imageLoader = ImageLoader.getInstance();
		options = ImageLoderTools.getNormalImageOptions();
		userId = getIntent().getStringExtra("userId");
		initUI();
		getNewWorkData();
	}

	private void getNewWorkData() {
		ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean flag = Tools.getConnectNetState(connectivityManager);
		if (flag) {
			// Dismissed by handler after the matching success or failure message.
			dialog = ProgressDialogTools.createLoadingDialog(this, "努力加载中");
			dialog.show();
			ProtocolMeCollection protocol = new ProtocolMeCollection();
			protocol = protocol.setDelegate(this);
			protocol.setUserId(userId);
			protocol.setPageCount(pageCount);
			Network network = new Network();
			network.send(protocol, 1);
		} else {
			Toast.makeText(this, OverallSituation.net_connect_tip, Toast.LENGTH_LONG).show();
		}
	}

	private void initUI() {
		pullview_my_collection = (SwipeMenuListView) findViewById(R.id.pullview_my_collection);

		// 创建菜单
		SwipeMenuCreator create = new SwipeMenuCreator() {
			
			@Override
			public void create(SwipeMenu menu) {

				// 第一个
				SwipeMenuItem item = new SwipeMenuItem(MeCollectionActivity.this);
				item.setBackground(new ColorDrawable(Color.rgb(187,161,240)));
				item.setWidth(GetHight.dip2px(MeCollectionActivity.this, 100));
				item.setIcon(R.drawable.order_item_del);
				menu.addMenuItem(item);
			}
		};
		
		pullview_my_collection.setMenuCreator(create);
		
		pullview_my_collection.setOnItemClickListener(this);
		pullview_my_collection.setOnMenuItemClickListener(this);
		pullview_my_collection.setOnScrollListener(this);

		adapter = new MyCollectionAdapter();
		adapter.setParent(this);
	}

	@Override
	public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
		// While the hint adapter is showing, allList is empty, so swipe actions do nothing.
		if (allList.size() == 0) {
			return false;
		}
		MyCollectionModel model = allList.get(position);
		String colId = model.getTopicId();
		switch (index) {
		case 0:
			// The position is kept before the asynchronous call, and CANCEL_COLLECTION uses it
			// later to remove the row.
			remove_position = position;
			//取消收藏
			AddCollection addCollection = new AddCollection();
			addCollection.setDelegate(this);
			addCollection.cancelConllection(this, colId, "3");
			break;
		}
		// Returns false after starting the cancel; the row leaves allList only when the cancel
		// succeeds.
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (allList.size() != 0) {
			MyCollectionModel model = allList.get(position);
			String topicid = model.getTopicId();
			Intent intent = new Intent(this, CircleDetailsActivity.class);
			// The topic id must parse as an integer, or Integer.valueOf throws
			// NumberFormatException.
			intent.putExtra("topicid", Integer.valueOf(topicid).intValue());
			startActivity(intent);
			ActivityAnim.animTO(this);
		}
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MECOLLECTION_SUCCESS:
				allList.addAll(myCollectionList);
				if (allList.size() == 0) {
					HintAdapter hadapter = new HintAdapter();
					hadapter.setParent(MeCollectionActivity.this);
					hadapter.setHintData("暂无收藏~");
					pullview_my_collection.setAdapter(hadapter);
				} else {
					// A non-empty page re-arms paging, and an empty page leaves isOver false so
					// that scrolling stops requesting. For example, if page 3 returns 0 items, no
					// page 4 is ever requested.
					isOver = true;
					if (myCollectionList.size() == 0) {
						isOver = false;
					}
					adapter.setData(allList);
					adapter.setImageLoader(imageLoader);
					adapter.setOptions(options);
					// The first page installs the adapter; later pages only notify it so the
					// scroll position is kept.
					if (pageCount == 1) {
						pullview_my_collection.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
				}
				break;

			case MECOLLCETION_FAILED:
				// Shows the message text from whichever callback failed, either the load or the
				// cancel.
				Toast.makeText(MeCollectionActivity.this, failed, Toast.LENGTH_LONG).show();
				break;
			case CANCEL_COLLECTION:
				// Removes the row saved at swipe time, which assumes allList has not changed since
				// that swipe.
				allList.remove(remove_position);
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
			dialog.dismiss();
		};
	};

	@Override
	public void getProtocolMeCollectionSuccess(ArrayList<MyCollectionModel> myCollectionList) {
		this.myCollectionList = myCollectionList;
		handler.sendEmptyMessage(MECOLLECTION_SUCCESS);
	}

	@Override
	public void getProtocolMeCollectionFailed(String failed) {
		this.failed = failed;
		handler.sendEmptyMessage(MECOLLCETION_FAILED);
	}

	public void allBack(View v) {
		finish();
		ActivityAnim.animOUT(this);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			ActivityAnim.animOUT(this);
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * False until a non-empty page arrives; it guards against onScroll firing many times while one
	 * request is still pending.
	 */
	private boolean isOver = false;

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// True once the last row is visible; for example, first 4 plus 6 visible reaches a total
		// of 10. isOver is cleared before the request so that repeated scroll events send only one
		// request per page.
		if ((firstVisibleItem + visibleItemCount) >= totalItemCount) {
			if (isOver) {
				isOver = false;
				pageCount++;
				getNewWorkData();
			}
		}
	}

	private void addFootView() {
		footview = getLayoutInflater().inflate(R.layout.all_foot_loading_view, null);

		pullview_my_collection.addFooterView(footview);
	}

	/**
	 * 成功取消收藏回调
	 */
	@Override
	public void getAddCollectionSuccess() {
		// Removal is left to handler so that allList and the adapter are changed on the handler's
		// thread.
		handler.sendEmptyMessage(CANCEL_COLLECTION);
	}

	/**
	 * 失败取消收藏回调
	 */
	@Override
	public void getAddCollectionFailed(String failed) {
		// Stores the message so handler can show it through the shared failure code.
		this.failed = failed;
		handler.sendEmptyMessage(MECOLLCETION_FAILED);
	}
}
