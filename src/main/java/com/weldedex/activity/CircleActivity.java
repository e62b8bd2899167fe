/*
 * Shows one circle category as a paged, pull-to-refresh staggered grid, with a header that shows
 * member and topic counts and a join or leave toggle. Each network call builds a protocol object
 * whose delegate is this activity, and sends it through Network. Each callback stores its payload
 * in a field (list, _CircleGroupModel, failed) and posts a message code to handler, where the
 * views are updated. Paging shares pageCount, allList and refresh_Mark across pull-down, pull-up,
 * scroll, sort popup and event-bus reloads. onCreate must run initUI before any request, because
 * initUI sets type and creates the adapter that handler uses.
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
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.event.EventBus;
import com.lurencun.android.adapter.AbstractAdapter;
import com.weldedex.app.MyApplication;
import com.weldedex.model.CircleGroupModel;
import com.weldedex.model.CircleListModel;
import com.weldedex.multicolumnlistview.MultiColumnPullToRefreshListView;
import com.weldedex.protocol.ProtocolCancelCircle;
import com.weldedex.protocol.ProtocolCancelCircle.ProtocolCancelCircleeDelegate;
import com.weldedex.protocol.ProtocolCircleGroup;
import com.weldedex.protocol.ProtocolCircleGroup.ProtocolCircleGroupDelegate;
import com.weldedex.protocol.ProtocolCircleList;
import com.weldedex.protocol.ProtocolCircleList.ProtocolCircleListDelegate;
import com.weldedex.protocol.ProtocolJoinCircle;
import com.weldedex.protocol.ProtocolJoinCircle.ProtocolJoinCircleDelegate;
import com.weldedex.pulltorefresh.PullToRefreshBase;
import com.weldedex.pulltorefresh.PullToRefreshBase.Mode;
import com.weldedex.pulltorefresh.PullToRefreshBase.OnRefreshListener2;
import com.weldedex.pulltorefresh.PullToRefreshScrollView;
import com.weldedex.staggeredgridview.CircleAdapter;
import com.weldedex.staggeredgridview.PullToRefreshStaggeredGridView;
import com.weldedex.staggeredgridview.StaggeredGridView;
import com.weldedex.tools.ActivityAnim;
import com.weldedex.tools.ImageLoderTools;
import com.weldedex.tools.Network;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.ProgressDialogTools;
import com.weldedex.tools.ScreenUtils;
import com.weldedex.tools.Tools;
import com.weldedex.views.CircleImageView;
import com.weldedex.views.CirclePopup;
import com.weldedex.views.CirclePopup.CirclePopupDelegate;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Map;

/**
 * 圈子Activity
 */
public class CircleActivity extends Activity implements OnClickListener,
		ProtocolCircleListDelegate, ProtocolCircleGroupDelegate,
		ProtocolJoinCircleDelegate, CirclePopupDelegate,
		ProtocolCancelCircleeDelegate, OnScrollListener {

	/**
	 * Message codes for handler; DIRCLE_FAILED is shared by all four failure callbacks, which tell
	 * their errors apart only by the text left in failed.
	 */
	static final int CIRCLE_SUCCESS = 0X01;
	static final int DIRCLE_FAILED = 0X02;
	static final int CIRCLE_GROUP_SUCCESS = 0X03;
	static final int JOIN_CIRCLE_SUCCESS = 0X04;
	static final int CANCEL_CIRCLE_SUCCESS = 0X05;

	private PullToRefreshStaggeredGridView pull_circle_sg;

	/**
	 * 集合的定义
	 */
	ArrayList<CircleListModel> list;
	/**
	 * Holds every page loaded so far; each success appends the latest page, and every reset to
	 * page 1 (pull-down, sort change, event) clears it first.
	 */
	ArrayList<CircleListModel> allList = new ArrayList<CircleListModel>();

	/**
	 * 局部控件定义
	 */
	private ImageView img_attention_circle;
	private TextView tv_usernum_c;
	private TextView tv_topicnum_c;
	private TextView tv_guanzhu;
	/**
	 * Flipped on each tap of the join icon and read together with the server's follow flag to pick
	 * join or cancel; it starts false.
	 */
	boolean isJoinCiecle;
	/**
	 * Error text written by a failure callback just before it posts DIRCLE_FAILED; the handler
	 * shows whatever value is there when it runs.
	 */
	String failed;
	/**
	 * Stays null until the group request succeeds, and taps on the join icon are ignored until
	 * then.
	 */
	CircleGroupModel _CircleGroupModel;
	protected AbstractAdapter<CircleListModel> mAdapter = null;
	private MultiColumnPullToRefreshListView mPulltoRefreshListView = null;
	private EventBus eventBus = EventBus.getDefault();

	LinearLayout linear_circle_left;
	LinearLayout linear_circle_right;

	/**
	 * 网络参数
	 */
	private int pageCount = 1;
	/**
	 * Sort order sent with each list request; it is replaced by the popup's choice, and type is
	 * the category code chosen in initUI from the CIRCLETYPE extra.
	 */
	private int sortflag = 0;
	private String type = "1";
	private String mark;

	/**
	 * Replaced by a new loading dialog on every list request, so the handler dismisses only the
	 * most recent one.
	 */
	private Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_circle);
		OverallSituation.isgoto=1;
		// The activity adds itself to the application's activity list here and removes itself in
		// onDestroy.
		application=(MyApplication) getApplication();
        eventBus.register(this);
		application.activities.add(this);
		mark = getIntent().getStringExtra("CIRCLETYPE");

		// The loader and options are set before initUI, because initUI hands them to the adapter.
		imageLoader = ImageLoader.getInstance();
		options = ImageLoderTools.getNormalImageOptions();

		// initUI must run first: it maps mark to type and creates adapter, and both requests below
		// and the handler rely on them.
		initUI();
		getNetWord();
		getNetWorkData();
	}

	/**
	 * Requests the header data (counts and follow flag) for the current type; without a connection
	 * it shows a toast and sends nothing.
	 */
	private void getNetWord() {
		ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean isNetConnet = Tools.getConnectNetState(connManager);
		if (isNetConnet) {
			ProtocolCircleGroup _ProtocolCircleGroup = new ProtocolCircleGroup()
					.setDelegate(this);
			_ProtocolCircleGroup.setType(type);
			Network network = new Network();
			network.send(_ProtocolCircleGroup, 1);
		} else {
			Toast.makeText(CircleActivity.this,
					OverallSituation.net_connect_tip, Toast.LENGTH_LONG).show();
		}
	}

	@SuppressWarnings("deprecation")
	protected void setViewData() {

		for (int i = 0; i < allList.size(); i++) {
			View vi = getLayoutInflater().inflate(R.layout.item_circle_two,
					null);
			img_user_prices = (ImageView) vi.findViewById(R.id.img_user_prices);
			img_circle_item = (ImageView) vi.findViewById(R.id.img_circle_item);
			circleimg_circle_item = (CircleImageView) vi
					.findViewById(R.id.circleimg_circle_item);
			tv_cu_name = (TextView) vi.findViewById(R.id.tv_cu_name);
			tv_cu_tipic_num = (TextView) vi.findViewById(R.id.tv_cu_tipic_num);
			tv_cu_tipic_fansnum = (TextView) vi
					.findViewById(R.id.tv_cu_tipic_fansnum);
			tv_circle_item_reply = (TextView) vi
					.findViewById(R.id.tv_circle_item_reply);
			tv_circle_item_title = (TextView) vi
					.findViewById(R.id.tv_circle_item_title);
			tv_circle_item_praise = (TextView) vi
					.findViewById(R.id.tv_circle_item_praise);
			img_cu_attention = (ImageView) vi
					.findViewById(R.id.img_cu_attention);
		}

	}

	ImageView img_user_prices;
	ImageView img_circle_item;
	CircleImageView circleimg_circle_item;
	TextView tv_cu_name;
	TextView tv_cu_tipic_num;
	TextView tv_cu_tipic_fansnum;
	TextView tv_circle_item_reply;
	TextView tv_circle_item_title;
	TextView tv_circle_item_praise;
	ImageView img_cu_attention;
	private StaggeredGridView refreshableView;
	private CircleAdapter adapter;
	PullToRefreshScrollView pullview_circle;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	/**
	 * Requests one page of posts using pageCount, sortflag and type; the reply arrives through
	 * getProtocolCircleListSuccess or getProtocolCircleListFailed.
	 */
	private void getNetWorkData() {

		ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean isNetConnet = Tools.getConnectNetState(connManager);
		if (isNetConnet) {
			dialog = ProgressDialogTools.createLoadingDialog(this, "努力加载中");
			// The loading dialog is shown only for the first page; on later pages it is still
			// created and later dismissed, but never shown.
			if (pageCount == 1) {
				dialog.show();
			}

			ProtocolCircleList _protocolCircleList = new ProtocolCircleList()
					.setDelegate(this);
			_protocolCircleList.setPageCount(pageCount);
			_protocolCircleList.setSortflag(sortflag);
			_protocolCircleList.setType(type);
			Network network = new Network();
			network.send(_protocolCircleList, 1);
		} else {
			Toast.makeText(CircleActivity.this,
					OverallSituation.net_connect_tip, Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * 处理网络请求结果并刷新界面
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		// Runs on the thread that built the activity, so the callbacks, which only set fields and
		// post codes, hand all view work to this method.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CIRCLE_SUCCESS:
				// The page in list is appended to the accumulated allList, and the adapter is then
				// pointed at the whole set.
				allList.addAll(list);
				adapter.setData(allList);
				// On page 1 the adapter is reattached, which redraws the grid from the top; later
				// pages clear list after copying it and just notify the adapter.
				if (pageCount == 1) {
					refreshableView.setAdapter(adapter);
				}else{
					list.clear();
					if (adapter!=null) {
						adapter.notifyDataSetChanged();
					}
				}
				// The pull widget's refresh state is ended only when a pull, scroll or event
				// started this load; a sort change alone does not set refresh_Mark.
				if (refresh_Mark==1) {
					pull_circle_sg.onRefreshComplete();
				}
				dialog.dismiss();
				break;
			// Fills the header from the group model: a follow flag of 1 shows the joined icon and
			// label, and any other value shows the not-joined ones.
			case CIRCLE_GROUP_SUCCESS:
				tv_usernum_c.setText(_CircleGroupModel.getUsernum() + "");
				tv_topicnum_c.setText(_CircleGroupModel.getTopicnum() + "");
				if (_CircleGroupModel.getFollowflag() == 1) {
					img_attention_circle
							.setImageResource(R.drawable.circle_attention_true);
					tv_guanzhu.setText("已加入");
				} else {
					img_attention_circle
							.setImageResource(R.drawable.circle_attention_false);
					tv_guanzhu.setText("未加入");
				}
				break;
			case JOIN_CIRCLE_SUCCESS:
				img_attention_circle
						.setImageResource(R.drawable.circle_attention_true);
				tv_guanzhu.setText("已加入");
				Toast.makeText(CircleActivity.this, "加入圈子成功",
						Toast.LENGTH_LONG).show();
				break;
			case CANCEL_CIRCLE_SUCCESS:
				img_attention_circle
						.setImageResource(R.drawable.circle_attention_false);
				tv_guanzhu.setText("未加入");
				Toast.makeText(CircleActivity.this, "退出圈子成功",
						Toast.LENGTH_LONG).show();
				break;
			// All failures end up here; the dialog null check matters because a group, join or
			// cancel failure can arrive before any list request has created a dialog.
			case DIRCLE_FAILED:
				if (refresh_Mark==1) {
					pull_circle_sg.onRefreshComplete();
				}
				if (dialog != null) {
					dialog.dismiss();
				}
				Toast.makeText(CircleActivity.this, failed,
						Toast.LENGTH_LONG).show();
				break;
			}
		}

	};
	private MyApplication application;

	protected void initUIAction() {
		mPulltoRefreshListView.setAdapter(mAdapter);

		if (pageCount == 1) {
			mAdapter.update(list);
			mAdapter.notifyDataSetInvalidated();
		} else {
			mAdapter.add(list);
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Screen width and height are written to shared static fields, so other code can read them
	 * after this call.
	 */
	private void initUI() {
		OverallSituation.SCREENWIDTH = ScreenUtils
				.getScreenWidth(CircleActivity.this);
		OverallSituation.SCREENHIGHT = ScreenUtils
				.getScreenHeight(CircleActivity.this);
		pull_circle_sg = (PullToRefreshStaggeredGridView) findViewById(R.id.pull_circle_sg);
		adapter = new CircleAdapter();
		adapter.setParent(this);
		adapter.setImageLoader(imageLoader);
		adapter.setOptions(options);
		refreshableView = pull_circle_sg.getRefreshableView();
		pull_circle_sg.setMode(Mode.BOTH);
		ImageView img_circle_sort = (ImageView) findViewById(R.id.img_circle_sort);
		TextView tv_circle_type = (TextView) findViewById(R.id.tv_circle_type);
		ImageView img_circle_type = (ImageView) findViewById(R.id.img_circle_type);
		ImageView img_mj_screening = (ImageView) findViewById(R.id.img_mj_screening);
		img_attention_circle = (ImageView) findViewById(R.id.img_attention_circle);
		img_attention_circle.setOnClickListener(this);
		tv_usernum_c = (TextView) findViewById(R.id.tv_usernum_c);
		tv_guanzhu = (TextView) findViewById(R.id.tv_guanzhu);
		tv_topicnum_c = (TextView) findViewById(R.id.tv_topicnum_c);
		img_mj_screening.setOnClickListener(this);
		// 初始化数据
		if ("美甲".equals(mark)) {
			// Maps the CIRCLETYPE extra to a category code and header label; for a null or
			// unmatched value, type stays at its default "1" and the header keeps its layout
			// defaults.
			type = "1";
			tv_circle_type.setText("美甲圈");
			img_circle_type.setImageResource(R.drawable.circle_attention_by_mj);
		} else if ("美发".equals(mark)) {
			type = "2";
			tv_circle_type.setText("美发圈");
			img_circle_type.setImageResource(R.drawable.circle_attention_by_mf);
		} else if ("美体".equals(mark)) {
			type = "4";
			tv_circle_type.setText("美容圈");
			img_circle_type.setImageResource(R.drawable.circle_attention_by_mr);
		} else if ("互动".equals(mark)) {
			type = "8";
			tv_circle_type.setText("互动圈");
			img_circle_type.setImageResource(R.drawable.circle_attention_by_hd);
		} else if ("SPA".equals(mark)) {
			type = "5";
			tv_circle_type.setText("SPA圈");
			img_circle_type.setImageResource(R.drawable.circle_attention_by_spa);
		}
		// 设置下拉刷新数据
		pull_circle_sg.setOnRefreshListener(new OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {

				// Pull-down starts over: allList is cleared and the page reset to 1, so the
				// handler reattaches the adapter with fresh data.
				refresh_Mark = 1;
				allList.clear();
				pageCount = 1;
				getNetWorkData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// Pull-up asks for the next page; for example, after pages 1 and 2 pageCount
				// becomes 3 and the result is appended to allList.
				refresh_Mark = 1;
				pageCount++;
				getNetWorkData();
			}
		});
		img_circle_sort.setOnClickListener(this);
	}

	/**
	 * The screening icon opens NewbiePlusActivity with the current type, the sort icon opens the
	 * sort popup over circler_pop, and the join icon toggles membership.
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {

		case R.id.img_mj_screening:

			intent = new Intent(CircleActivity.this, NewbiePlusActivity.class);
			intent.putExtra("fromCircle", "fromCircle");
			intent.putExtra("type", type);
			startActivity(intent);
			break;
		case R.id.img_circle_sort:
			CirclePopup circlePopup = new CirclePopup(CircleActivity.this)
					.setDelegate(this);
			circlePopup.showAtLocation(
					(View) CircleActivity.this.findViewById(R.id.circler_pop),
					Gravity.BOTTOM, 0, 0);

			break;
		case R.id.img_attention_circle:
			if (_CircleGroupModel == null) {
				break;
			}
			// Example: with follow flag 1, the first tap sets the flag true and sends cancel, and
			// a second tap sets it false and sends join; with flag 0 the order is join, then
			// cancel.
			isJoinCiecle = !isJoinCiecle;
			if (_CircleGroupModel.getFollowflag() == 1) {
				if (isJoinCiecle) {
					getCancelCircle();
				} else {
					getJoinCircle();
				}
			} else {
				if (isJoinCiecle) {
					getJoinCircle();
				} else {
					getCancelCircle();
				}
			}

			break;
		}
	}

	/**
	 * Leaves the circle for the current type; success posts CANCEL_CIRCLE_SUCCESS, which switches
	 * the header to not-joined.
	 */
	private void getCancelCircle() {
		ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean isNetConnet = Tools.getConnectNetState(connManager);
		if (isNetConnet) {
			ProtocolCancelCircle _ProtocolCancelCircle = new ProtocolCancelCircle()
					.setDelegate(this);
			_ProtocolCancelCircle.setType(type);
			Network network = new Network();
			network.send(_ProtocolCancelCircle,1);
		} else {
			Toast.makeText(CircleActivity.this,
					OverallSituation.net_connect_tip, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Joins the circle for the current type; success posts JOIN_CIRCLE_SUCCESS, which switches the
	 * header to joined.
	 */
	private void getJoinCircle() {
		ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean isNetConnet = Tools.getConnectNetState(connManager);
		if (isNetConnet) {
			ProtocolJoinCircle _ProtocolJoinCircle = new ProtocolJoinCircle()
					.setDelegate(this);
			_ProtocolJoinCircle.setType(type);
			Network network = new Network();
			network.send(_ProtocolJoinCircle, 1);
		} else {
			Toast.makeText(CircleActivity.this,
					OverallSituation.net_connect_tip, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Click handler bound by name from the layout; it closes the screen with the same exit
	 * animation as the back key.
	 */
	public void allBack(View v) {
		finish();
		ActivityAnim.animOUT(this);
	}
	
	/**
	 * Reloads from page 1 when an event map carries "isFromCircleDetails" set to true; a value
	 * that is not a Boolean throws on the cast, and a null value throws on unboxing.
	 */
	public void onEventMainThread(Map<String, Object> data) {
		if (data!=null&&data.containsKey("isFromCircleDetails")) {
			boolean isFromGrand =(Boolean) data.get("isFromCircleDetails");
			if(isFromGrand){
				allList.clear();
				pageCount=1;
				refresh_Mark=1;
				getNetWorkData();
			}
		}
		
	}

	/**
	 * Unregisters from the event bus, so no reload event reaches this activity after it is
	 * destroyed.
	 */
	@Override
	protected void onDestroy() {
		eventBus.unregister(this);
		application.activities.remove(this);
		super.onDestroy();
	}

	/**
	 * Back is consumed so that the exit animation plays after finish; any other key returns false
	 * without calling super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			ActivityAnim.animOUT(this);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The delegate callbacks only store their payload and post a code; the handler reads the
	 * stored field once it processes that message.
	 */
	@Override
	public void getProtocolCircleListSuccess(ArrayList<CircleListModel> list) {
		this.list = list;
		handler.sendEmptyMessage(CIRCLE_SUCCESS);
	}

	@Override
	public void getProtocolCircleListFailed(String failed) {
		this.failed = failed;
		handler.sendEmptyMessage(DIRCLE_FAILED);
	}

	@Override
	public void getProtocolCircleGroupSuccess(CircleGroupModel _CircleGroupModel) {
		this._CircleGroupModel = _CircleGroupModel;
		handler.sendEmptyMessage(CIRCLE_GROUP_SUCCESS);
	}

	@Override
	public void getProtocolCircleGroupFailed(String failed) {
		this.failed = failed;
		handler.sendEmptyMessage(DIRCLE_FAILED);
	}

	@Override
	public void getProtocolJoinCircleSuccess() {
		handler.sendEmptyMessage(JOIN_CIRCLE_SUCCESS);
	}

	@Override
	public void getProtocolJoinCircleFailed(String failed) {
		this.failed = failed;
		handler.sendEmptyMessage(DIRCLE_FAILED);
	}

	/**
	 * Applying a sort from the popup resets to page 1 with the new sortflag, so the handler
	 * rebuilds the grid in the new order.
	 */
	@Override
	public void getCirclePopupSuccess(int type) {
		sortflag = type;
		allList.clear();
		pageCount = 1;
		getNetWorkData();
	}

	@Override
	public void getProtocolCancelCircleSuccess() {
		handler.sendEmptyMessage(CANCEL_CIRCLE_SUCCESS);
	}

	@Override
	public void getProtocolCancelCircleFailed(String failed) {
		this.failed = failed;
		handler.sendEmptyMessage(DIRCLE_FAILED);
	}

	
	
	/**
	 * Set to 1 by pull, scroll and event reloads; the handler then ends the pull widget's refresh
	 * state.
	 */
	int refresh_Mark;

	/**
	 * Loads the next page once the visible rows reach the second-to-last item; for example, with
	 * first 10, visible 6 and total 17, the sum 16 meets 16 and triggers a load.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (!mHasRequestedMore) {
			int lastInScreen = firstVisibleItem + visibleItemCount;
			if (lastInScreen >= (totalItemCount - 1)) {
				mHasRequestedMore = true;
				onLoadMoreItems();
			}
		}

	}

	private void onLoadMoreItems() {
		refresh_Mark = 1;
		pageCount++;
		getNetWorkData();

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	/**
	 * Keeps onScroll from starting another load while this flag is true.
	 */
	private boolean mHasRequestedMore;

}
