/*
 * Shows the paged comment list for one product, whose product id and type arrive as intent extras.
 * getCommentNetWorkData sends a ProtocolComment request for the current page. The delegate
 * callbacks store the result in a field and post a message to handler, which updates the
 * pull-to-refresh list on the thread that created the activity. Pulling down clears the
 * accumulated comments and reloads page 1. Pulling up asks for the next page. The activity adds
 * itself to the application's activities list in onCreate and removes itself in onDestroy.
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
import android.widget.ListView;
import android.widget.Toast;

import com.weldedex.adapter.HintAdapter;
import com.weldedex.adapter.ShopDetailUvAdapter;
import com.weldedex.app.MyApplication;
import com.weldedex.model.CommentModel;
import com.weldedex.protocol.ProtocolComment;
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

public class UserCommentActivity extends Activity implements
		ProtocolComment.ProtocolCommentDelegate {
	private PullToRefreshListView list_user_comment;
	 /**
	  * 1-based page number sent with each request. Pull-up raises it, pull-down resets it to 1,
	  * and a failed load of a later page lowers it again.
	  */
	 private int pageCount=1;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private ShopDetailUvAdapter adapter;
	private String productId;
	/**
	 * Stays 0 during the first automatic load and becomes 1 after any pull gesture, so
	 * onRefreshComplete is only called once a pull has started.
	 */
	private int refresh_mark;
	private MyApplication application;
	/**
	 * Latest page from the success callback, handed to handler through this field rather than
	 * inside the message.
	 */
	ArrayList<CommentModel> commentList;
	String failed;
	/**
	 * Comments from every page loaded so far, in load order.
	 */
	ArrayList<CommentModel> allList = new ArrayList<CommentModel>();
	static final int USER_COMMENT_SUCCESS = 0;
	static final int USER_COMMENT_FAILED = 1;
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case USER_COMMENT_SUCCESS:
				// The page is appended before the size check, so the hint appears only when no
				// loaded page has contained any comments.
				allList.addAll(commentList);
				if (allList.size() == 0) {

					// 展示一个暂无评论的控件
					HintAdapter hadapter = new HintAdapter();
					hadapter.setParent(UserCommentActivity.this);
					hadapter.setHintData("暂无评论~");
					list_user_comment.setAdapter(hadapter);

				} else {
					adapter.setOptions(options);
					adapter.setImageLoder(imageLoader);
					// On page 1 the adapter is given allList. Later pages only append to allList,
					// so the adapter is notified instead of being given the list again.
					if (pageCount == 1) {
						adapter.setData(allList);
					} else {
						adapter.notifyDataSetChanged();
					}
					list_user_comment.setAdapter(adapter);
				}

				if (refresh_mark == 1) {
					list_user_comment.onRefreshComplete();
				}
				break;
			case USER_COMMENT_FAILED:
				// Undoes the increment made by the pull-up, e.g. a failed pull-up from page 2 to 3
				// sets pageCount back to 2, so the next pull-up requests page 3 again. Page 1 is
				// never lowered.
				if (pageCount > 1) {
					pageCount--;
				}
				if (refresh_mark == 1) {
					list_user_comment.onRefreshComplete();
				}
				Toast.makeText(UserCommentActivity.this, failed,
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}

	};

	
	/**
	 * Replaced in onCreate by the "type" intent extra, which is null when the caller omits it.
	 */
	private String type = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_comment);
		application = (MyApplication) getApplication();
		application.activities.add(this);
		//初始化成员信息
		Intent data = getIntent();
		productId = data.getStringExtra("productId");
		type = data.getStringExtra("type");
		
		imageLoader = ImageLoader.getInstance();
		options = ImageLoderTools.getNormalImageOptions();
		//初始化界面
		initUI();
		// 获取评论网络数据
	  getCommentNetWorkData();

	}

	private void initUI() {
		list_user_comment = (PullToRefreshListView) findViewById(R.id.list_user_comment);
		// BOTH enables pull-down and pull-up, which map to onPullDownToRefresh and
		// onPullUpToRefresh below.
		list_user_comment.setMode(PullToRefreshBase.Mode.BOTH);
		list_user_comment
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Cleared before the request so that the fresh page 1 is not appended to
						// the old pages.
						allList.clear();
						refresh_mark = 1;
						pageCount = 1;
						getCommentNetWorkData();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						refresh_mark = 1;
						pageCount++;
						getCommentNetWorkData();
					}
				});
		// Created once and reused for every page. Its image loader and options are set in handler
		// on each success.
		adapter = new ShopDetailUvAdapter();
		adapter.setParent(this);
	}

	/**
	 * Sends a request only when Tools reports a connection; otherwise it shows the connection tip.
	 * The result arrives asynchronously through getProtocolCommentSuccess or
	 * getProtocolCommentFailed.
	 */
	private void getCommentNetWorkData() {
		ConnectivityManager _activity_ConnectivityManager = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean isNet = Tools
				.getConnectNetState(_activity_ConnectivityManager);
		if (isNet) {
			ProtocolComment _ProtocolComment = new ProtocolComment()
					.setDelegate(this);
			_ProtocolComment.setId(productId);
			_ProtocolComment.setType(type);
			_ProtocolComment.setPageCount(pageCount);
			Network _network = new Network();
			_network.send(_ProtocolComment, 1);
		} else {
			Toast.makeText(UserCommentActivity.this,
					OverallSituation.net_connect_tip, Toast.LENGTH_LONG).show();
		}

	}

	public void allBack(View v) {
		finish();
		ActivityAnim.animOUT(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes with the same exit animation as allBack and is consumed. Other
		// keys return false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			ActivityAnim.animOUT(this);
			return true;
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		application.activities.remove(this);
		super.onDestroy();
	}



	@Override
	public void getProtocolCommentSuccess(
			ArrayList<CommentModel> commentList) {
		// The list is stored before the message is posted, so handler reads this page when it
		// processes USER_COMMENT_SUCCESS.
		this.commentList = commentList;
		handler.sendEmptyMessage(USER_COMMENT_SUCCESS);
	}

	@Override
	public void getProtocolCommentFailed(
			String failed) {
		// Kept for the toast that handler shows in the USER_COMMENT_FAILED case.
		this.failed = failed;
		handler.sendEmptyMessage(USER_COMMENT_FAILED);
	}

}
