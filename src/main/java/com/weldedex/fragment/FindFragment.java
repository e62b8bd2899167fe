/*
 * Builds a discovery screen: a pull-to-refresh list of hot news items under a header that holds a
 * banner pager cycling without end and a grid of category images. On first view creation it sends
 * three network requests: banner pages, the first news page and two feature images. Each delegate
 * callback stores its result in a field and posts a code to handler, which is the one place those
 * results reach the views. The paging fields pageCount and refresh_Mark are shared by the pull
 * listeners, getNetWorkData and the handler. Category tiles open CircleActivity with a type label,
 * while the two feature tiles route by the link type of their model.
 */
package com.weldedex.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.weldedex.activity.BeautyIndustryHotActivity;
import com.weldedex.activity.CircleActivity;
import com.weldedex.activity.ExtensionActivity;
import com.weldedex.activity.ProjectdetailActivity;
import com.weldedex.activity.R;
import com.weldedex.activity.ShopDetailActivity;
import com.weldedex.adapter.FindAdapter;
import com.weldedex.model.DiscoverImageModel;
import com.weldedex.model.FindModel;
import com.weldedex.model.PageModel;
import com.weldedex.model.UserInfo;
import com.weldedex.protocol.ProtocolFind;
import com.weldedex.protocol.ProtocolFindPic;
import com.weldedex.protocol.ProtocolPageList;
import com.weldedex.pulltorefresh.PullToRefreshBase;
import com.weldedex.pulltorefresh.PullToRefreshListView;
import com.weldedex.tools.ActivityAnim;
import com.weldedex.tools.ImageLoderTools;
import com.weldedex.tools.MyLog;
import com.weldedex.tools.Network;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.ProgressDialogTools;
import com.weldedex.tools.Tools;
import com.weldedex.views.VPFindIndicator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class FindFragment extends Fragment implements ViewPager.OnPageChangeListener,
		View.OnClickListener, AdapterView.OnItemClickListener, ProtocolFind.ProtocolFindDelegate,
		ProtocolPageList.ProtocolPageListDelegate, ProtocolFindPic.ProtocolFindPicDelegate {
	/**
	 * Message codes the delegate callbacks post to handler; a failed feature-image request also
	 * posts PAGELIST_FAILED, so it only shows a toast.
	 */
	static final int FIND_SUCCESS = 0;
	static final int FIND_FAILED = 1;
	static final int PAGELIST_SUCCESS = 2;
	static final int PAGELIST_FAILED = 3;
	static final int FIND_PIC = 5;
	/**
	 * Set to the banner count whenever PAGELIST_SUCCESS is handled, 0 when the server returned no
	 * banners; static, so it is read without an instance.
	 */
	public static int PAGER_NUM;
	/**
	 * Last error text from any failed callback, shown as a toast by the handler.
	 */
	String failed;
	/**
	 * Loading dialog created only when getPageData finds a connection; the handler dismisses it
	 * after every message, and each banner item fragment receives it too.
	 */
	private Dialog dialog;
	/**
	 * Cached root view; because it survives across onCreateView calls, the requests and UI setup
	 * run only on the first call.
	 */
	private View layout;
	private PullToRefreshListView list_find;
	private View headView;
	private FindAdapter adapter;
	private ViewPager find_pager;
	private VPFindIndicator indicator;
	/**
	 * While true, the auto-scroll runnable skips advancing the banner; set during a pager drag, a
	 * list refresh and on destroy, and cleared on pager idle, after a news page loads, and in
	 * onStart and onStop.
	 */
	private boolean isDragging;
	/**
	 * Created lazily in autoScroll; the same Runnable keeps reposting itself on it.
	 */
	private Handler btn_find_psw_next;// 让手机定时的轮询 ，默认五秒
	TextView tv_find_pager_title;
	private ImageView img_find_friend;
	private ImageView img_find_goddess;// 女神
	private DisplayImageOptions options;
	private ImageLoader imageLoader;

	public String[] text = { "美国", "中国", "意大利", "德国", "英国", "西班牙", "小日本" };

	/**
	 * Most recent page from ProtocolFind, appended to allList by the handler.
	 */
	ArrayList<FindModel> hotnewsList;
	/**
	 * All news items loaded so far across pages; backs the adapter and is emptied on pull-down.
	 */
	ArrayList<FindModel> allList = new ArrayList<FindModel>();
	ArrayList<PageModel> pageList;
	/**
	 * Feature image models: index 0 feeds the friend tile, index 1 the goddess tile.
	 */
	ArrayList<DiscoverImageModel> list;
	/**
	 * 1-based page to request. Pull-up increments it first, and a failure rolls it back, so the
	 * next pull-up asks for the same page again: if page 3 fails, pageCount returns to 2 and the
	 * next pull-up requests 3.
	 */
	int pageCount = 1;
	/**
	 * Becomes 1 once any pull gesture starts and stays 1; tells the handler and getNetWorkData to
	 * end the refresh animation.
	 */
	int refresh_Mark;
	int imgWidth;
	boolean isStop;

	/**
	 * Created on the fragment's thread, so messages run there and may touch views. Each case reads
	 * the field that its callback stored before posting.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case FIND_SUCCESS:
				MyLog.e("hotnewsList", "hotnewsList=" + hotnewsList.size());
				allList.addAll(hotnewsList);
				adapter.setData(allList);
				adapter.setImageLoader(imageLoader);
				adapter.setOptions(options);

				// The adapter is attached only for page 1, which also re-binds the list after a
				// pull-down reset; later pages just notify it of the appended items.
				if (pageCount == 1) {
					list_find.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
				if (refresh_Mark == 1) {
					list_find.onRefreshComplete();
				}
				// A finished load lets the banner auto-advance resume after the refresh gesture.
				isDragging = false;
				break;
			case FIND_FAILED:
				Toast.makeText(getActivity(), failed, Toast.LENGTH_LONG).show();
				// Rolls back the pull-up increment so the failed page is requested again next
				// time.
				if (pageCount > 1) {
					pageCount--;
				}
				if (refresh_Mark == 1) {
					list_find.onRefreshComplete();
				}
				break;
			case PAGELIST_FAILED:
				Toast.makeText(getActivity(), failed, Toast.LENGTH_LONG).show();
				break;
			case PAGELIST_SUCCESS:
				// Assigned before the empty check, so PAGER_NUM is 0 when there are no banners.
				PAGER_NUM = pageList.size();
				if (pageList.size() == 0 || pageList == null) {
					dialog.dismiss();
					break;
				}
				// The pager is built first so the auto-advance has something to scroll.
				initViewPager();
				autoScroll();
				break;
			case FIND_PIC:
				if (list.size() != 0 && list != null) {
					DiscoverImageModel model = list.get(0);
					// A URL containing "http" is used as is; any other value is treated as
					// relative and prefixed with OverallSituation.user_head_url.
					if (model.getImageUrl().contains("http")) {
						imageLoader.displayImage(model.getImageUrl(),
								img_find_friend, options);
					} else {
						imageLoader.displayImage(OverallSituation.user_head_url
								+ model.getImageUrl(), img_find_friend,
								options);
					}

					// The goddess tile is filled only when a second model exists.
					if (list.size() > 1) {
						DiscoverImageModel model_goddess = list.get(1);
						if (model_goddess.getImageUrl().contains("http")) {
							imageLoader.displayImage(
									model_goddess.getImageUrl(),
									img_find_goddess, options);
						} else {
							imageLoader.displayImage(
									OverallSituation.user_head_url
											+ model_goddess.getImageUrl(),
									img_find_goddess, options);
						}
					}
				}
				break;
			}
			// Runs after every message code, so whichever response arrives first hides the loading
			// dialog.
			dialog.dismiss();
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (layout == null) {
			layout = inflater.inflate(R.layout.fragment_find, null);
			imageLoader = ImageLoader.getInstance();
			options = ImageLoderTools.getNormalImageOptions();
			initUI();
			// getPageData runs first because it creates and shows the loading dialog that the
			// handler later dismisses.
			getPageData();
			getNetWorkData();
			getFindPic();
		} else {
			// The cached view is still attached to its previous parent; it must be detached before
			// the caller can add it to a new container, since a view may have only one parent.
			ViewGroup parent = (ViewGroup) layout.getParent();
			parent.removeView(layout);
		}
		return layout;
	}

	/**
	 * 获取发现频道的图片
	 */
	private void getFindPic() {
		// Requests the two feature images; the result comes back through getProtocolFindPicSuccess
		// or getProtocolFindPicFailed. No loading dialog is shown for this request.
		ConnectivityManager connectivity = (ConnectivityManager) getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean flag = Tools.getConnectNetState(connectivity);
		if (flag) {
			ProtocolFindPic _ProtocolFindPic = new ProtocolFindPic()
					.setDelegate(this);
			Network _network = new Network();
			_network.send(_ProtocolFindPic, 1);
		} else {
			Toast.makeText(getActivity(), OverallSituation.net_connect_tip,
					Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * 初始化viewpage
	 */
	private void getPageData() {
		// Requests the banner list behind a loading dialog; the reply arrives through
		// ProtocolPageListSuccess or ProtocolPageListFailed.
		ConnectivityManager connectivity = (ConnectivityManager) getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean flag = Tools.getConnectNetState(connectivity);
		if (flag) {
			dialog = ProgressDialogTools.createLoadingDialog(getActivity(),
					"努力加载中");
			dialog.show();
			ProtocolPageList _ProtocolPageList = new ProtocolPageList()
					.setDelegate(this);
			_ProtocolPageList.setDeviceSize(OverallSituation.deviceSize);
			_ProtocolPageList.setType(2);
			Network _network = new Network();
			_network.send(_ProtocolPageList, 1);
		} else {
			Toast.makeText(getActivity(), OverallSituation.net_connect_tip,
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 获取分页的数据
	 */
	private void getNetWorkData() {
		// Requests page pageCount of news. When offline it applies the same rollback as
		// FIND_FAILED, so a pending pull gesture still ends.
		ConnectivityManager connectivity = (ConnectivityManager) getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean flag = Tools.getConnectNetState(connectivity);
		if (flag) {
			ProtocolFind _ProtocolFind = new ProtocolFind().setDelegate(this);
			_ProtocolFind.setPageCount(pageCount);
			Network _network = new Network();
			_network.send(_ProtocolFind, 1);
		} else {
			Toast.makeText(getActivity(), OverallSituation.net_connect_tip,
					Toast.LENGTH_LONG).show();
			if (pageCount > 1) {
				pageCount--;
			}
			if (refresh_Mark == 1) {
				list_find.onRefreshComplete();
			}
		}
	}

	/**
	 * 初始化ui
	 */
	private void initUI() {
		list_find = (PullToRefreshListView) layout
				.findViewById(R.id.list_find);
		headView = getActivity().getLayoutInflater().inflate(
				R.layout.find_head_view_new, null);
		tv_find_pager_title = (TextView) headView
				.findViewById(R.id.tv_find_pager_title);
		find_pager = (ViewPager) headView.findViewById(R.id.find_pager);
		ViewGroup.LayoutParams params = find_pager.getLayoutParams();
		// Pager height is half the usable width minus one and a half status-bar heights; with
		// width 1080, TEN_PX 10 and status height 60 that is 1070 / 2 - 60 * 3 / 2 = 535 - 90 =
		// 445.
		params.height = (OverallSituation.SCREENWIDTH - OverallSituation.TEN_PX)
				/ 2 - OverallSituation.STATUS_HEIGHT * 3 / 2;
		find_pager.setLayoutParams(params);

		indicator = (VPFindIndicator) headView
				.findViewById(R.id.vpfind_indicator);
		img_find_friend = (ImageView) headView
				.findViewById(R.id.img_find_friend);
		ImageView img_find_interaction = (ImageView) headView
				.findViewById(R.id.img_find_interaction);// 互动
		img_find_goddess = (ImageView) headView
				.findViewById(R.id.img_find_goddess);
		ImageView img_find_meijia = (ImageView) headView
				.findViewById(R.id.img_find_meijia);
		ImageView img_find_meifa = (ImageView) headView
				.findViewById(R.id.img_find_meifa);
		ImageView img_find_meiti = (ImageView) headView
				.findViewById(R.id.img_find_meiti);
		ImageView img_find_friends = (ImageView) headView
				.findViewById(R.id.img_find_friends);

		// Each tile is half the width less spacing and half as tall: width 1080 and TEN_PX 10 give
		// 535 by 267.
		int imgWith = (OverallSituation.SCREENWIDTH - OverallSituation.TEN_PX) / 2;
		int imgHight = imgWith / 2;

		ViewGroup.LayoutParams friend = img_find_friend.getLayoutParams();
		friend.height = imgHight;
		friend.width = imgWith;
		img_find_friend.setLayoutParams(friend);

		ViewGroup.LayoutParams interaction = img_find_interaction.getLayoutParams();
		interaction.height = imgHight;
		interaction.width = imgWith;
		img_find_interaction.setLayoutParams(interaction);

		ViewGroup.LayoutParams goddess = img_find_goddess.getLayoutParams();
		goddess.height = imgHight;
		goddess.width = imgWith;
		img_find_goddess.setLayoutParams(goddess);

		ViewGroup.LayoutParams meijia = img_find_meijia.getLayoutParams();
		meijia.height = imgHight;
		meijia.width = imgWith;
		img_find_meijia.setLayoutParams(meijia);

		ViewGroup.LayoutParams meifa = img_find_meifa.getLayoutParams();
		meifa.height = imgHight;
		meifa.width = imgWith;
		img_find_meifa.setLayoutParams(meifa);

		// The meiti and friends tiles are square, using imgHight for both sides.
		ViewGroup.LayoutParams meiti = img_find_meiti.getLayoutParams();
		meiti.height = imgHight;
		meiti.width = imgHight;
		img_find_meiti.setLayoutParams(meiti);

		ViewGroup.LayoutParams friends = img_find_friends.getLayoutParams();
		friends.height = imgHight;
		friends.width = imgHight;
		img_find_friends.setLayoutParams(friends);

		// Every tile routes to onClick, which first checks the login state.
		img_find_interaction.setOnClickListener(this);
		img_find_meijia.setOnClickListener(this);
		img_find_meifa.setOnClickListener(this);
		img_find_meiti.setOnClickListener(this);
		img_find_friends.setOnClickListener(this);
		img_find_friend.setOnClickListener(this);
		img_find_goddess.setOnClickListener(this);

		// The header is added now, while the adapter is attached later in the FIND_SUCCESS branch.
		list_find.getRefreshableView().addHeaderView(headView);
		adapter = new FindAdapter();
		adapter.setParent(getActivity());
		list_find.setOnItemClickListener(this);
		// Pull-down reloads from page 1; pull-up loads the next page.
		list_find.setMode(PullToRefreshBase.Mode.BOTH);
		list_find
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						isDragging = true;
						// Clearing allList and resetting pageCount to 1 makes the handler
						// re-attach the adapter with only the fresh page.
						allList.clear();
						pageCount = 1;
						refresh_Mark = 1;
						getNetWorkData();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						isDragging = true;
						pageCount++;
						refresh_Mark = 1;
						getNetWorkData();
					}
				});
	}

	private void initViewPager() {
		// A result may arrive after the fragment has left its activity; the pager setup needs one.
		if (getActivity() == null) {
			return;
		}
		find_pager = (ViewPager) headView.findViewById(R.id.find_pager);
		FragmentManager fm = getFragmentManager();
		if (pageList.size() != 0 || pageList != null) {
			find_pager.setAdapter(new BannerAdapter(fm));
			find_pager.setOnPageChangeListener(this);
			// Starting at a large index in the 100000-page range leaves many pages on both sides.
			// getItem maps an index onto a banner by position % size: 70000 with 3 banners shows
			// banner 1, since 70000 % 3 = 1.
			find_pager.setCurrentItem(70000);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		isStop = false;
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		isDragging = true;
		isStop = true;
		super.onDestroy();

	}

	@SuppressLint("HandlerLeak")
	private void autoScroll() {
		if (btn_find_psw_next == null) {
			btn_find_psw_next = new Handler();
		}
		btn_find_psw_next.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!isDragging) {
					if (find_pager != null) {
						int item = find_pager.getCurrentItem();
						find_pager.setCurrentItem(item + 1);
					}
				}
				btn_find_psw_next.postDelayed(this, 5000L);
			}
		}, 5000L);
	}

	@Override
	public void onStart() {
		isDragging = false;
		super.onStart();
	}

	@Override
	public void onStop() {
		isDragging = false;
		super.onStop();

	}

	@Override
	public void onPageScrollStateChanged(int state) {
		switch (state) {
		case ViewPager.SCROLL_STATE_IDLE:
			isDragging = false;
			break;
		case ViewPager.SCROLL_STATE_DRAGGING:
			isDragging = true;
			break;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		// The indicator dot follows the swipe fraction between pages, not just the settled page.
		indicator.setPointVISE(position, positionOffset);
	}

	@Override
	public void onPageSelected(int position) {

	}

	private final class BannerAdapter extends FragmentPagerAdapter {

		/**
		 * Virtual page count that makes the banner appear endless; real banners repeat across it.
		 */
		private static final int MAX_LEN = 100000;

		private BannerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return MAX_LEN;
		}

		@Override
		public Fragment getItem(int position) {
			BannerItemFragment fragment = new BannerItemFragment();
			// With no banners, a fragment with no data set is returned.
			if (pageList.size() == 0 || pageList == null) {
				return fragment;
			} else {
				int size = pageList.size();
				if (size != 0) {
					// Wraps the virtual position onto a real banner: position 70001 with 3 banners
					// gives index 2.
					int index = position % size;
					PageModel pageModel = pageList.get(index);
					fragment.setImageURL(pageModel.getImageUrl());
					fragment.setParent(getActivity());
					fragment.setPosition(index);
					fragment.setMark("FindFragment");
					fragment.setData(pageList);
					// Each item gets the full banner list and its own index, plus the shared
					// loading dialog.
					fragment.setDialog(dialog);
				}
			}
			return fragment;
		}
	}

	@Override
	public void onClick(View v) {
		// A userId of 0 counts as not logged in, and no tile acts then.
		if (UserInfo.getInstance().userId == 0) {
			Toast.makeText(getActivity(), "您还未登录", Toast.LENGTH_LONG).show();
		} else {
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.img_find_friend:// 打赏小伙伴
				// The friend tile acts only when at least one feature image has loaded.
				if (list.size() == 0 || list == null) {
					break;
				}
				getFindFriend();
				break;
			case R.id.img_find_interaction:// 互动
				intent.setClass(getActivity(), CircleActivity.class);
				intent.putExtra("CIRCLETYPE", "互动");
				startActivity(intent);
				ActivityAnim.animTO(getActivity());
				break;
			case R.id.img_find_goddess:
				// The goddess tile needs a second feature image.
				if (list.size() == 0 || list == null || list.size() <= 1) {
					break;
				}
				getGodddess();
				break;
			case R.id.img_find_meijia:// 美甲
				intent.setClass(getActivity(), CircleActivity.class);
				intent.putExtra("CIRCLETYPE", "美甲");
				startActivity(intent);
				ActivityAnim.animTO(getActivity());
				break;
			case R.id.img_find_meifa:// 美发
				intent.setClass(getActivity(), CircleActivity.class);
				intent.putExtra("CIRCLETYPE", "美发");
				startActivity(intent);
				ActivityAnim.animTO(getActivity());
				break;
			case R.id.img_find_meiti:// 美体
				intent.setClass(getActivity(), CircleActivity.class);
				intent.putExtra("CIRCLETYPE", "美体");
				startActivity(intent);
				ActivityAnim.animTO(getActivity());
				break;
			case R.id.img_find_friends:// SPA
				intent.setClass(getActivity(), CircleActivity.class);
				intent.putExtra("CIRCLETYPE", "SPA");
				startActivity(intent);
				ActivityAnim.animTO(getActivity());
				break;
			default:
				break;
			}
		}

	}

	/**
	 * 打赏小伙伴跳转
	 */
	private void getFindFriend() {
		// Routes by the link type of feature model 0: "1" opens product detail, "0" opens shop
		// detail, and "2" opens the extension page with otherId and title. linkId must parse to a
		// positive int; any other type or a non-positive id does nothing, and a non-numeric id
		// makes Integer.valueOf throw NumberFormatException.
		Intent intent = new Intent();
		DiscoverImageModel model = list.get(0);
		String linkId = model.getLinkId();
		String linkType = model.getLinkType();
		if ("1".equals(linkType)) {
			if (Integer.valueOf(linkId) > 0) {
				intent.setClass(getActivity(), ProjectdetailActivity.class);
				intent.putExtra("productId", linkId);
				startActivity(intent);
				ActivityAnim.animTO(getActivity());
			}
		} else if ("0".equals(linkType)) {
			if (Integer.valueOf(linkId) > 0) {
				intent.setClass(getActivity(), ShopDetailActivity.class);
				intent.putExtra("storeId", linkId);
				startActivity(intent);
				ActivityAnim.animTO(getActivity());
			}
		} else if ("2".equals(linkType)) {
			if (Integer.valueOf(linkId) > 0) {
				intent.setClass(getActivity(), ExtensionActivity.class);
				intent.putExtra("linkId", linkId);
				intent.putExtra("otherId", model.getOtherid());
				intent.putExtra("title", model.getTitle());
				startActivity(intent);
				ActivityAnim.animTO(getActivity());
			}
		}
	}

	/**
	 * 女神跳转
	 */
	private void getGodddess() {
		// Same routing as getFindFriend, applied to feature model 1.
		Intent intent = new Intent();
		DiscoverImageModel model = list.get(1);
		String linkId = model.getLinkId();
		String linkType = model.getLinkType();
		if ("1".equals(linkType)) {
			if (Integer.valueOf(linkId) > 0) {
				intent.setClass(getActivity(), ProjectdetailActivity.class);
				intent.putExtra("productId", linkId);
				startActivity(intent);
				ActivityAnim.animTO(getActivity());
			}
		} else if ("0".equals(linkType)) {
			if (Integer.valueOf(linkId) > 0) {
				intent.setClass(getActivity(), ShopDetailActivity.class);
				intent.putExtra("storeId", linkId);
				startActivity(intent);
				ActivityAnim.animTO(getActivity());
			}
		} else if ("2".equals(linkType)) {
			if (Integer.valueOf(linkId) > 0) {
				intent.setClass(getActivity(), ExtensionActivity.class);
				intent.putExtra("linkId", linkId);
				intent.putExtra("otherId", model.getOtherid());
				intent.putExtra("title", model.getTitle());
				startActivity(intent);
				ActivityAnim.animTO(getActivity());
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		MyLog.e("", "position=" + position);
		// The list counts two rows ahead of the first news item, so position 2 maps to
		// allList.get(0).
		FindModel model = allList.get(position - 2);
		Intent intent = new Intent(getActivity(), BeautyIndustryHotActivity.class);
		intent.putExtra("HOTNEWSID", model.getHotnewsId());
		startActivity(intent);
		ActivityAnim.animTO(getActivity());
	}

	@Override
	public void getProtocolFindSuccess(ArrayList<FindModel> hotnewsList) {
		// The page is stored before the message is sent because the handler reads this field and
		// may touch views.
		this.hotnewsList = hotnewsList;
		handler.sendEmptyMessage(FIND_SUCCESS);
	}

	@Override
	public void getProtocolFindFailed(String failed) {
		this.failed = failed;
		handler.sendEmptyMessage(FIND_FAILED);

	}

	@Override
	public void ProtocolPageListSuccess(ArrayList<PageModel> pageList) {
		// The handler reads pageList for both the pager setup and PAGER_NUM.
		this.pageList = pageList;
		handler.sendEmptyMessage(PAGELIST_SUCCESS);

	}

	@Override
	public void ProtocolPageListFailed(String failed) {
		this.failed = failed;
		handler.sendEmptyMessage(PAGELIST_FAILED);
	}

	@Override
	public void getProtocolFindPicSuccess(ArrayList<DiscoverImageModel> list) {
		// The handler and the tile clicks both read this list.
		this.list = list;
		handler.sendEmptyMessage(FIND_PIC);
	}

	@Override
	public void getProtocolFindPicFailed(String failed) {
		this.failed = failed;
		// Reuses PAGELIST_FAILED, so a failed picture request only shows the failed text.
		handler.sendEmptyMessage(PAGELIST_FAILED);
	}

}
