/*
 * Runs a paged keyword search that lists either nearby friends or nearby shops, chosen once by the
 * ACTIVITY_MARK intent extra (0 picks friends, any other value picks shops). Typing, the keyboard
 * search action, pull-down and scrolling to the bottom reset or advance pageCount and then call
 * one of two fetch methods. Each fetch method builds a protocol object holding the page and
 * keyword and sends it through Network. The protocol delegates store each result in a field and
 * post a message to handler, which merges the page into shopAround or allList, sets or refreshes
 * the adapter and ends the refresh and loading dialog. isOver gates scroll-triggered loading:
 * onScroll clears it before each request, and the handler decides whether to arm it again.
 */
package com.weldedex.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.weldedex.adapter.HintAdapter;
import com.weldedex.adapter.MyAttentionAdapter;
import com.weldedex.adapter.MyAttentionAdapter.MyAttentionAdapterDelegate;
import com.weldedex.adapter.ShopAroundListAdapter;
import com.weldedex.model.NearbyFriendsModel;
import com.weldedex.model.ShopAroundModel;
import com.weldedex.protocol.ProtocolNearbyFriends;
import com.weldedex.protocol.ProtocolNearbyFriends.ProtocolNearbyFriendsDelegate;
import com.weldedex.protocol.ProtocolShopAround;
import com.weldedex.protocol.ProtocolShopAround.ProtocolShopAroundDelegate;
import com.weldedex.pulltorefresh.PullToRefreshBase;
import com.weldedex.pulltorefresh.PullToRefreshBase.Mode;
import com.weldedex.pulltorefresh.PullToRefreshBase.OnRefreshListener2;
import com.weldedex.pulltorefresh.PullToRefreshListView;
import com.weldedex.tools.ActivityAnim;
import com.weldedex.tools.ImageLoderTools;
import com.weldedex.tools.MyLog;
import com.weldedex.tools.Network;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.ProgressDialogTools;
import com.weldedex.tools.Tools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Implements both protocol delegates, so the same instance receives friend and shop results and
 * routes both through one handler.
 */
public class FindSearchActivity extends FragmentActivity implements
		OnItemClickListener, OnScrollListener,
		ProtocolShopAroundDelegate, ProtocolNearbyFriendsDelegate,
		MyAttentionAdapterDelegate, OnClickListener {
	static final int USDRECORD_SUCCESS = 2;
	static final int USDRECORD_FAILED = 3;
	
	/**
	 * These message codes and the shop codes below are the Message.what values handler switches
	 * on, so all four must stay distinct.
	 */
	static final int NEARBYFRIENDS_SUCCESS = 4;
	static final int NEARBYFRIENDS_FAILED = 5;

	final int SHOPAROUND_SUCCESS = 0;
    final int SHOPROUND_FAILED = 1;
	private PullToRefreshListView pull_find_search;
	private EditText et_search_content;
	View footview;
	private Dialog dialog;
	/**
	 * One-based page index sent with each request; page 1 means replace the list and show the
	 * loading dialog, higher pages append.
	 */
	private int pageCount = 1;
	/**
	 * Mode flag read from the intent: 0 for the friend search, anything else for the shop search.
	 */
	private int mark;
	/**
	 * True when reaching the list bottom may start loading the next page.
	 */
	private boolean isOver;
	/**
	 * Last page delivered by a delegate callback, held here until handler merges it into the
	 * accumulated list.
	 */
	ArrayList<ShopAroundModel> shopAroundlsit;
	ArrayList<NearbyFriendsModel> friendList;
	String failed;
	/**
	 * Set to 1 by every user-started reload so that handler ends the pull-to-refresh animation
	 * when the response arrives.
	 */
	int refresh_Mark;
	private MyAttentionAdapter adapter1;
	private ShopAroundListAdapter adapter;
	/**
	 * Keyword sent with every request, updated from the search box.
	 */
	private String keyvalue = "";
	private int cateflag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_search);
		// The image loader and options are fetched before initUI so handler can pass them to
		// whichever adapter it fills.
		imageLoader = ImageLoader.getInstance();
		options = ImageLoderTools.getOptions();
		// With no extra supplied this defaults to 0, the friend search.
		mark = getIntent().getIntExtra("ACTIVITY_MARK", 0);
		initUI();
	}

	private void initUI() {
		RelativeLayout rl_plus_search = (RelativeLayout) findViewById(R.id.rl_plus_search);
		rl_plus_search.setOnClickListener(this);

		pull_find_search = (PullToRefreshListView) findViewById(R.id.pull_find_search);
		pull_find_search.setMode(Mode.PULL_DOWN_TO_REFRESH);
		pull_find_search.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// Pull-down discards both accumulated lists and restarts from page 1.
				shopAround.clear();
				allList.clear();
				refresh_Mark = 1;
				pageCount = 1;
				if (mark == 0) {
					getNewWorkFriendsData();
				} else {
					getNetWorkShopData();
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				refresh_Mark = 1;
				// Pull-up keeps the current rows and asks for the next page, which handler then
				// appends.
				pageCount++;
				if (mark == 0) {
					getNewWorkFriendsData();
				} else {
					getNetWorkShopData();
				}
			}
		});
		pull_find_search.setOnItemClickListener(this);
		pull_find_search.setOnScrollListener(this);

		// Only the adapter for the current mode is created; the other stays null, so handler must
		// only take the branch that matches mark.
		if (mark == 0) {
			adapter1 = new MyAttentionAdapter().setDelegate(this);
			adapter1.setParent1(this);
		} else {
			adapter = new ShopAroundListAdapter();
			adapter.setParent(this);
		}

		et_search_content = (EditText) findViewById(R.id.et_search_content);
		et_search_content.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				MyLog.e("", "onTextChanged==" + s.length() + "start=" + start
						+ "before=" + before + "count=" + count);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				MyLog.e("", "beforeTextChanged==" + s.length() + "start="
						+ start + "after=" + after + "count=" + count);
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The clear button is shown only while the box holds text.
				if (s.length() > 0) {
					rl_plus_search.setVisibility(View.VISIBLE);
				} else {
					rl_plus_search.setVisibility(View.GONE);
				}

				// Every edit starts a fresh page-1 search with the raw text, unlike the search key
				// below, which trims the text first.
				keyvalue = s.toString();
				shopAround.clear();
				allList.clear();
				pageCount = 1;
				refresh_Mark = 1;
				if (mark == 0) {
					getNewWorkFriendsData();
				} else {
					getNetWorkShopData();
				}
			}
		});

		et_search_content.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
		        	 //如果当前输入法 界面 是开的
	                if(((InputMethodManager)(v.getContext()).getSystemService(Context.INPUT_METHOD_SERVICE)).isActive())    {
	                    //就关闭
	                    ((InputMethodManager)(v.getContext()).getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
	                }
	               
	                // Same reset-and-fetch sequence as a text change, but with the trimmed
	                // keyword.
	                keyvalue = et_search_content.getText().toString().trim();
        			shopAround.clear();
    				allList.clear();
    				pageCount = 1;
        			refresh_Mark = 1;
        			if (mark == 0) {
        				getNewWorkFriendsData();
        			} else {
        				getNetWorkShopData();
        			}
		         return true;
		           }
				return false;
			}
		});
	}

	private void getNewWorkFriendsData() {
		ConnectivityManager mConnectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean isConnect = Tools.getConnectNetState(mConnectivity);
		if (isConnect) {
			// Only the first page shows the blocking dialog; later pages rely on the footer view
			// added in onScroll.
			if (pageCount == 1) {
				dialog = ProgressDialogTools.createLoadingDialog(this, "努力加载中");
			}
			ProtocolNearbyFriends _ProtocolNearbyFriends = new ProtocolNearbyFriends()
					.setDelegate(this);
			// Page and keyword are copied into the protocol object at send time, so later changes
			// to these fields do not alter a request already sent.
			_ProtocolNearbyFriends.setPageCount(pageCount);
			_ProtocolNearbyFriends.setKeyvalue(keyvalue);
			Network _network = new Network();
			_network.send(_ProtocolNearbyFriends, 1);

		} else {
			Toast.makeText(this, OverallSituation.net_connect_tip,
					Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Same flow as the friend fetch, plus the category flag that only shop requests carry.
	 */
	private void getNetWorkShopData() {
		ConnectivityManager mConnectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean isConnect = Tools.getConnectNetState(mConnectivity);
		if (isConnect) {
			if (pageCount == 1) {
				dialog = ProgressDialogTools.createLoadingDialog(this, "努力加载中");
			}
			ProtocolShopAround _ProtocolShopAround = new ProtocolShopAround()
					.setDelegate(this);
			_ProtocolShopAround.setPageCount(pageCount);
			_ProtocolShopAround.setKeyvalue(keyvalue);
			_ProtocolShopAround.setCateflag(cateflag);
			Network _network = new Network();
			_network.send(_ProtocolShopAround, 1);
		} else {
			Toast.makeText(this, OverallSituation.net_connect_tip,
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		if (mark == 0) {
			if (allList.size() != 0) {
				// Item positions are one ahead of list indices, so a click on position 1 reads
				// allList index 0.
				String personId = allList.get(position - 1).getPersonId();
				Intent intent = new Intent(this, MeMzoneActivity.class);
				intent.putExtra("personId", personId);
				startActivity(intent);
				ActivityAnim.animTO(this);
			}
		} else {
			// The bound check keeps clicks on rows past the data, such as the footer, from
			// indexing past the list end.
			if (shopAround.size() != 0 && position - 1 < shopAround.size()) {
				String storeId = shopAround.get(position - 1).getStoreId();
				Intent intent = new Intent(this, ShopDetailsActivity.class);
				intent.putExtra("storeId", storeId);
				startActivity(intent);
				ActivityAnim.animTO(this);
			}
		}
	}

	public ArrayList<ShopAroundModel> shopAround = new ArrayList<ShopAroundModel>();
	public ArrayList<NearbyFriendsModel> allList = new ArrayList<NearbyFriendsModel>();
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	@Override
	public void ProtocolShopAroundSuccess(
			ArrayList<ShopAroundModel> shopAroundlsit) {
		// The callback only stores the list and posts a message, so all list and view changes
		// happen inside handler.
		this.shopAroundlsit = shopAroundlsit;
		MyLog.e("", "shopAroundlsit==" + shopAroundlsit.toString());
		handler.sendEmptyMessage(SHOPAROUND_SUCCESS);
	}

	@Override
	public void ProtocolShopAroundFailed(String failed) {
		this.failed = failed;
		handler.sendEmptyMessage(SHOPROUND_FAILED);

	}

	/**
	 * Created without a Looper argument while the activity is built, so it handles messages on the
	 * main thread, where the views may be touched.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOPAROUND_SUCCESS:
				// A page-1 response replaces the earlier rows instead of appending to them.
				if (pageCount == 1) {
					shopAround.clear();
				}
				shopAround.addAll(shopAroundlsit);
				// An empty result overall swaps in a one-row hint adapter instead of the shop
				// adapter.
				if (shopAround.size() == 0) {
					HintAdapter hadapter = new HintAdapter();
					hadapter.setHintData("暂无周边店铺~");
					hadapter.setParent(FindSearchActivity.this);
					pull_find_search.setAdapter(hadapter);
				} else {
					// Arms scroll loading again, but an empty page means there is nothing more, so
					// the flag is cleared. Example: 20 rows held and a page of 0 arrives, so
					// isOver ends false.
					isOver = true;
					pull_find_search.getRefreshableView().removeFooterView(
							footview);
					if (shopAroundlsit.size() == 0) {
						isOver = false;
					}

					adapter.setData(shopAround);
					adapter.setOptions(options);
					adapter.setImageLoader(imageLoader);
					// Setting the adapter again resets the list, which suits only the first page;
					// appended pages just notify the existing adapter.
					if (pageCount == 1) {
						pull_find_search.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
				}
				if (refresh_Mark == 1) {
					pull_find_search.onRefreshComplete();
				}
				break;
			case SHOPROUND_FAILED:
				isOver = false;
				// Rolls back the page index so the next attempt asks for the same page again.
				// Example: page 3 fails, pageCount drops to 2, and the next scroll raises it back
				// to 3.
				if (pageCount > 1) {
					pageCount--;
				}
				if (refresh_Mark == 1) {
					pull_find_search.onRefreshComplete();
				}
				pull_find_search.getRefreshableView()
						.removeFooterView(footview);
				Toast.makeText(FindSearchActivity.this,
						OverallSituation.net_connect_tip, Toast.LENGTH_LONG)
						.show();

				break;

			// Mirrors the shop case for friends, except that an empty overall result also clears
			// isOver and removes the footer.
			case NEARBYFRIENDS_SUCCESS:
				if (pageCount == 1) {
					allList.clear();
				}
				allList.addAll(friendList);
				if (allList.size() == 0) {
					HintAdapter hadapter = new HintAdapter();
					hadapter.setParent(FindSearchActivity.this);
					hadapter.setHintData("暂无周边好友~");
					pull_find_search.setAdapter(hadapter);
					isOver = false;
					pull_find_search.getRefreshableView().removeFooterView(
							footview);
				} else {
					isOver = true;
					pull_find_search.getRefreshableView().removeFooterView(
							footview);
					if (friendList.size() == 0) {
						isOver = false;
					}
					adapter1.seFriendListtData(allList);
					adapter1.setImageLoader(imageLoader);
					adapter1.setOptions(options);
					if (pageCount == 1) {
						pull_find_search.setAdapter(adapter1);
					} else if (pageCount > 1) {
						adapter1.notifyDataSetChanged();
					}
				}

				if (refresh_Mark > 1) {
					pull_find_search.onRefreshComplete();
				}
				if (refresh_Mark == 1) {
					pull_find_search.onRefreshComplete();
				}
				// 关闭加载中状态显示
				dialog.dismiss();
				break;

			case NEARBYFRIENDS_FAILED:
				// Unlike a shop failure, a friend failure leaves scroll loading armed, so reaching
				// the bottom again retries.
				isOver = true;
				if (pageCount > 1) {
					pageCount--;
				}
				if (refresh_Mark == 1) {
					pull_find_search.onRefreshComplete();
				}
				pull_find_search.getRefreshableView()
						.removeFooterView(footview);
				Toast.makeText(FindSearchActivity.this, failed,
						Toast.LENGTH_LONG).show();
				dialog.dismiss();

				break;
			}
			// 关闭加载中状态显示
			dialog.dismiss();
		}

	};

	@Override
	public void ProtocolNearbyFriendsSuccess(
			ArrayList<NearbyFriendsModel> friendList) {
		// Stored for handler and then handed over by message, like the shop callbacks.
		this.friendList = friendList;
		handler.sendEmptyMessage(NEARBYFRIENDS_SUCCESS);
	}

	@Override
	public void ProtocolNearbyFriendsFailed(String failed) {
		this.failed = failed;
		handler.sendEmptyMessage(NEARBYFRIENDS_FAILED);
	}

	/**
	 * A new footer is inflated on each scroll-triggered load, and handler removes it when the
	 * response arrives.
	 */
	private void addFootView() {
		footview = getLayoutInflater().inflate(R.layout.all_foot_loading_view,
				null);
		pull_find_search.getRefreshableView().addFooterView(footview);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Fires once the last visible row reaches the end of the list. Example: first row 3 plus 8
		// visible rows is 11, which is at least a total of 11.
		if (firstVisibleItem + visibleItemCount >= totalItemCount && isOver) {
			addFootView();
			// Cleared before the request so repeated scroll callbacks while waiting do not start
			// duplicate loads.
			isOver = false;
			pageCount++;

			if (mark == 0) {
				getNewWorkFriendsData();
			} else {
				getNetWorkShopData();
			}
		}

	}

	@Override
	public void getMyAttentionAdapterNotif() {
		// The adapter callback reloads friends from page 1, leaving refresh_Mark as it stands.
		pageCount = 1;
		allList.clear();
		getNewWorkFriendsData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_plus_search:
			// Clearing the text fires afterTextChanged, which hides this button and starts a fresh
			// page-1 search.
			et_search_content.setText("");
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with the exit animation; all other keys return false without calling the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			FindSearchActivity.this.finish();
			ActivityAnim.animOUT(this);
			return true;
		}
		return false;
	}
	/**
	 * Takes a View so it can serve as a click handler, and gives the same exit as the back key.
	 */
	public void allBack(View v){
    	finish();
    	ActivityAnim.animOUT(this);
    }

}
