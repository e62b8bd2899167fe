/*
 * Shows a header image above a list, fed by two independent requests sent from onCreate.
 * getNetWork shows a loading dialog and sends a ProtocolWuyi request for the list items.
 * getPageData sends a ProtocolPageList request for the header. Each delegate callback stores its
 * result in a field and posts its own message code to one shared handler. For the header, handler
 * draws the first entry's image into mPager; for the list, it hands the items to the adapter. Both
 * pull gestures clear the items and rerun only the list request, and handler dismisses the dialog
 * after every message it handles.
 */
package com.weldedex.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.weldedex.adapter.WuYiAdapter;
import com.weldedex.app.MyApplication;
import com.weldedex.model.PageModel;
import com.weldedex.protocol.ProtocolPageList;
import com.weldedex.protocol.ProtocolWuyi;
import com.weldedex.pulltorefresh.PullToRefreshBase;
import com.weldedex.pulltorefresh.PullToRefreshListView;
import com.weldedex.pulltorefresh.PullToRefreshScrollView;
import com.weldedex.tools.ActivityAnim;
import com.weldedex.tools.ImageLoderTools;
import com.weldedex.tools.MyLog;
import com.weldedex.tools.Network;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.ProgressDialogTools;
import com.weldedex.tools.Tools;
import com.weldedex.views.NoScrollFsListView;
import com.weldedex.views.WuYiViewPagerIdx;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

@SuppressLint("ShowToast") public class WuyiActivity extends FragmentActivity implements
ProtocolPageList.ProtocolPageListDelegate,ProtocolWuyi.ProtocolWuyiDelegate{
	/**
	 * Declared but never assigned or read here; the pull-to-refresh container in use is list_item.
	 */
	PullToRefreshListView list_find;
	private ImageView mPager;
	ImageLoader imageLoader;
	DisplayImageOptions options;
	private MyApplication application;
    private boolean isDragging;
   
	private Dialog dialog;
	
	NoScrollFsListView wuyi_list;
	/**
	 * Pull-to-refresh scroll container that wraps wuyi_list; its listener triggers list reloads.
	 */
	PullToRefreshScrollView list_item;
	WuYiAdapter adapter;
	WuYiViewPagerIdx indicator;
	String otherId;
	int refresh_Mark;
	String failed;
	/**
	 * Header entries from ProtocolPageListSuccess. Only the first entry's image is displayed.
	 */
	ArrayList<PageModel> pageList;
	/**
	 * List entries from ProtocolWuyiSuccess, appended to allist in handler.
	 */
	ArrayList<PageModel> pageLists;
	static final int WUYI_SUCCESS=0;
	static final int WUYI_FAILED=1;
	/**
	 * 页面数据的接口
	 */
	static final int PAGELIST_SUCCESS=2;
	static final int PAGELIST_FAILED=3;
	
	public static int REPORT_PAGENUM;
	/**
	 * Items shown by the adapter. Both pull directions clear it before reloading, so after a pull
	 * it holds only the newest response.
	 */
	ArrayList<PageModel> allist =new ArrayList<PageModel>();
	View headview ;
	
	ViewPager find_pager;
	@SuppressLint("HandlerLeak") Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PAGELIST_SUCCESS:
				// A null or empty header result leaves the header image unchanged.
				if (pageList == null || pageList.size() == 0) {
					
				}else {
					boolean contains = pageList.get(0).getImageUrl()
							.contains("http");
					// A URL containing "http" is used as given. Any other value is treated as a
					// relative path and prefixed with OverallSituation.user_head_url, e.g. "a.jpg"
					// becomes user_head_url + "a.jpg".
					if (contains) {
						//图片完全得到是，要拿到图片的真实大小来设置ImageView的宽高
						imageLoader.displayImage(pageList
								.get(0).getImageUrl(), mPager, options, ImageLoderTools.FIT_SCREEN_WIDTH);
					}else {
						
						
						imageLoader.displayImage(OverallSituation.user_head_url+
								pageList.get(0).getImageUrl(), mPager, options, ImageLoderTools.FIT_SCREEN_WIDTH);
					}
					
				}
				break;
			case PAGELIST_FAILED:
				Toast.makeText(WuyiActivity.this, failed, Toast.LENGTH_LONG).show();
				break;
			case WUYI_SUCCESS:
				// The new items are appended, then the adapter is given the whole list and
				// reattached to wuyi_list.
				allist.addAll(pageLists);
				adapter.setImageLoader(imageLoader);
				adapter.setOptions(options);
				adapter.setData(allist);
				wuyi_list.setAdapter(adapter);
				
				// refresh_Mark is only set by a pull, so the first load in onCreate does not end a
				// refresh.
				if (refresh_Mark==1) {
					list_item.onRefreshComplete();
				}
				break;
			case WUYI_FAILED:
				Toast.makeText(WuyiActivity.this, failed, Toast.LENGTH_LONG).show();
				if (refresh_Mark==1) {
					list_item.onRefreshComplete();
				}
				break;
			}
			// Runs for all four message codes, including the header ones, and closes the dialog
			// created in getNetWork.
			dialog.dismiss();
		}
    };
	
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wuyi);
		application = (MyApplication) getApplication();
		application.activities.add(this);
		imageLoader = ImageLoader.getInstance();
			
		options = ImageLoderTools.getOptions();
		initUI();
		// The list request runs first: it creates and shows the loading dialog, and the header
		// request then follows.
		getNetWork();
		getPageData();
	}
	/**
	 * Sends the header request with the device size and type 5 when a connection is reported;
	 * otherwise it shows the connection tip.
	 */
	private void getPageData() {
		ConnectivityManager _activity_ConnectivityManager = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean isNet = Tools
				.getConnectNetState(_activity_ConnectivityManager);
		if (isNet) {
			ProtocolPageList _ProtocolPageList = new  ProtocolPageList()
			.setDelegate(this);
			_ProtocolPageList.setDeviceSize(OverallSituation.deviceSize);
			_ProtocolPageList.setType(5);
			Network _network = new Network();
			_network.send(_ProtocolPageList,
					1);
		} else {
			Toast.makeText(WuyiActivity.this,
					OverallSituation.net_connect_tip, Toast.LENGTH_LONG)
					.show();
		}
		
	}
	/**
	 * Sends the list request with the device size and type 6. The dialog is created and shown here
	 * only when online.
	 */
	private void getNetWork() {
		ConnectivityManager _activity_ConnectivityManager = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean isNet = Tools
				.getConnectNetState(_activity_ConnectivityManager);
		if (isNet) {
			dialog = ProgressDialogTools.createLoadingDialog(this, "努力加载中");

			dialog.show();
			ProtocolWuyi  _ProtocolWuyi = new ProtocolWuyi()
			.setDelegate(this);
		    _ProtocolWuyi.setDeviceSize(OverallSituation.deviceSize);
		    _ProtocolWuyi.setType(6);
			Network _network = new Network();
			_network.send(_ProtocolWuyi,
					1);
		} else {
			Toast.makeText(WuyiActivity.this,
					OverallSituation.net_connect_tip, Toast.LENGTH_LONG)
					.show();
		}
	}

	private void initUI() {
		mPager = (ImageView) findViewById(R.id.pager);
		ViewGroup.LayoutParams pager = mPager.getLayoutParams();
		// The header height is fixed from OverallSituation.page_hight before any image arrives, so
		// the layout does not wait on the download.
		pager.height=OverallSituation.page_hight;
		MyLog.e("", "头图的高度=="+pager.height);
		
		mPager.setLayoutParams(pager);
		
		indicator = (WuYiViewPagerIdx) findViewById(R.id.viewpagerIndicator1);
		list_item = (PullToRefreshScrollView)findViewById(R.id.list_item);
		wuyi_list = (NoScrollFsListView) findViewById(R.id.wuyi_list);
	
		adapter=new WuYiAdapter();
		adapter.setParent(this);
		// Both directions are enabled, but both handlers below do the same full reload; there is
		// no paging.
		list_item.setMode(PullToRefreshBase.Mode.BOTH);
		list_item.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				// Cleared before the request so the response replaces the old items instead of
				// being appended.
				allist.clear();
				refresh_Mark = 1;
				getNetWork();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				// Pulling up also clears and reloads everything rather than fetching more items.
				allist.clear();
				refresh_Mark = 1;
				getNetWork();
			}
		});
	}
	@Override
	protected void onDestroy() {
		application.activities.remove(this);
		super.onDestroy();
	}
	public void allBack(View v) {
		finish();
		ActivityAnim.animOUT(this);
	}
	@Override
	public void ProtocolPageListFailed(String failed) {
		// The shared failed field also holds list failures. Whichever callback ran last supplies
		// the toast text.
		this.failed=failed;
		handler.sendEmptyMessage(PAGELIST_FAILED);
	}
	@Override
	public void ProtocolPageListSuccess(ArrayList<PageModel> pageList) {
		// Stored before posting so handler finds it when PAGELIST_SUCCESS runs.
		this.pageList=pageList;
		handler.sendEmptyMessage(PAGELIST_SUCCESS);
	}
	@Override
	public void ProtocolWuyiSuccess(ArrayList<PageModel> pageLists) {
		// Stored before posting; handler appends these items to allist under WUYI_SUCCESS.
		this.pageLists=pageLists;
		handler.sendEmptyMessage(WUYI_SUCCESS);
	}
	@Override
	public void ProtocolWuyiFailed(String failed) {
		this.failed=failed;
		handler.sendEmptyMessage(WUYI_FAILED);
	}
}
