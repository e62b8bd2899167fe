/*
 * Builds the home screen: a looping banner pager, a grid of category entry images sized from the
 * screen width, a flash-sale countdown, an activity image and a city label. On first view creation
 * it starts a repeating location client whose fixes are reverse-geocoded, reads the saved city,
 * lays out the views, and sends the banner, activity-image and sale-time requests through Network.
 * Each protocol delegate callback at most stores its payload or failure text in a field, then
 * posts a message code to the inner handler. The handler then updates the pager, the countdown or
 * the activity image, or opens another screen. The banner adapter reports a huge count and wraps
 * positions modulo the list size, and a self-reposting runnable advances the pager every five
 * seconds unless the user is dragging.
 */
package com.weldedex.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.event.EventBus;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.weldedex.activity.CityActivity;
import com.weldedex.activity.MeiJiaActivity;
import com.weldedex.activity.MipcaActivityCapture;
import com.weldedex.activity.PanicBuyingActivity;
import com.weldedex.activity.R;
import com.weldedex.activity.ReportActivity;
import com.weldedex.activity.SearchActivity;
import com.weldedex.activity.ShakeNewActivity;
import com.weldedex.activity.WuyiActivity;
import com.weldedex.model.HomePageModel;
import com.weldedex.model.PageModel;
import com.weldedex.model.ShortageTimeModel;
import com.weldedex.model.UserInfo;
import com.weldedex.protocol.ProtocolHomePage;
import com.weldedex.protocol.ProtocolMedicalScience;
import com.weldedex.protocol.ProtocolNewShake;
import com.weldedex.protocol.ProtocolPageList;
import com.weldedex.protocol.ProtocolShortageTime;
import com.weldedex.protocol.ProtocolWuyi;
import com.weldedex.tools.ActivityAnim;
import com.weldedex.tools.CustomDigitalClock;
import com.weldedex.tools.ImageLoderTools;
import com.weldedex.tools.MyLog;
import com.weldedex.tools.Network;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.ProgressDialogTools;
import com.weldedex.tools.ScreenUtils;
import com.weldedex.tools.Tools;
import com.weldedex.views.ViewpagerIndicator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HomePagerFragment extends Fragment implements ViewPager.OnPageChangeListener, View.OnClickListener,OnGetGeoCoderResultListener,
		ProtocolHomePage.ProtocolHomePageDelegate, ProtocolPageList.ProtocolPageListDelegate,ProtocolShortageTime.ProtocolShortageTimeDelagate,ProtocolMedicalScience.ProtocolMedicalScienceDelegate,ProtocolNewShake.ProtocolNewShakeDelegate,ProtocolWuyi.ProtocolWuyiDelegate {

	public static HomePageModel _HomePageModel;
	/**
	 * Receives fixes from the location client; with the one-second scan span set in initLocation
	 * this keeps firing until the client is stopped in onStop or onDestroy.
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null)
				return;
			// The raw coordinates go to the shared globals before geocoding, so they are current
			// even when the reverse geocode returns nothing usable.
			OverallSituation.LAT = location.getLatitude();
			OverallSituation.LON = location.getLongitude();
			LatLng ptCenter = new LatLng((location.getLatitude()),
					(location.getLongitude()));
			ReverseGeoCodeOption location1 = new ReverseGeoCodeOption()
					.location(ptCenter);
			// The answer arrives asynchronously in onGetReverseGeoCodeResult, because initLocation
			// registered this fragment as the geocoder's listener.
			mSearch.reverseGeoCode(location1);
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {

		}
	}
	/***
	 * 网络请求返回
	 */
	static final int HOMEPAGE_SUCCESS = 0;
	static final int HOMEPAGE_FAILED = 1;
	static final int PAGELIST_SUCCESS = 2;
	static final int PAGELIST_FAILED = 3;
	static final int PAGELIST_TIME=4;
	static final int SHORTAGETIME_SUCCESS=5;
	static final int SHORTAGETIME_FAILED=6;
	static final int MEDICAL_SCIENCE_SUCCESS=7;
	static final int NEW_SHAKE_SUCCESS=8;
	/**
	 * Posted by the ProtocolWuyi callbacks, whose result drives the activity image and where its
	 * tap leads.
	 */
	static final int QIANGHUO_SUCCESS = 9;
	static final int QIANGHUO_FAILED = 10;
	
	/**
	 * Failure text from whichever protocol failed last; all failure callbacks write this one
	 * field, so a later failure overwrites an earlier one before the handler shows it.
	 */
	String failed;

	// 百度地图
	GeoCoder mSearch = null;
	LocationClient mLocClient;
	/**
	 * Filled by ProtocolShortageTimeSuccess just before it posts SHORTAGETIME_SUCCESS, which reads
	 * the sale window from it.
	 */
	ShortageTimeModel _ShortageTimeModel;
	public MyLocationListenner myListener = new MyLocationListenner();
	/**
	 * Starts false; set true after the first geocode result that has a city, so later results are
	 * ignored and the switch-city dialog appears at most once per fragment instance.
	 */
	private boolean isFirstLocation;
	/**
	 * City from the geocoder with the suffix character removed, kept so the dialog's positive
	 * button can apply it later.
	 */
	private String l_city;
	private ViewpagerIndicator indicator;
	private Handler mHandler;
	private LinearLayout linear_home_indicator;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	private List<ImageView> imagesList;
	private ViewPager mPager;
	/**
	 * Banner count from the latest non-empty banner load, published statically for other code.
	 */
	public static int PAGER_NUMBER;

	boolean isPagerStop;
	/**
	 * Milliseconds from now to the countdown target, computed in the SHORTAGETIME_SUCCESS branch
	 * and in its five-minute listener.
	 */
	private long time;
	// 定时器
	private Handler mhandler;
	/**
	 * While true the auto-scroll runnable skips its advance but keeps rescheduling; set by
	 * onPageScrollStateChanged and forced true when the banner list comes back empty.
	 */
	private boolean isDragging;
	private CustomDigitalClock tv_flash_sale;
	ArrayList<HomePageModel> homeList;
	/**
	 * Banners from ProtocolPageList; stays null until the first success, and the adapter,
	 * onPageScrolled and onCreateView all read its size.
	 */
	ArrayList<PageModel> pageList;
	/**
	 * Entries from ProtocolWuyi; it starts as an empty list so a tap before the reply sees size 0,
	 * and only its first element is used, both for the image and for the tap target.
	 */
	ArrayList<PageModel> pageLists=new ArrayList<PageModel>();
	TextView textView1;
	int index;

	private View layout;
	private Dialog dialog;
	private FragmentManager fm;

	private ImageView iv;
	private TextView tv_home_city;
	private ImageView img_home_activitys;
	boolean isHasPage;
	/**
	 * Name of the SharedPreferences file that holds the chosen city under the key chooseCity.
	 */
	private static final String CHOOSECITY = "CHOOSECITY";
	
	/**
	 * Same value as Activity.RESULT_OK, declared locally for the scan result check.
	 */
	private static final int RESULT_OK = -1;
	private static final int SCANNIN_GREQUEST_CODE = 1;
	long limitTime;
	private String linkId;
	PageModel _PageModel;
	private EventBus eventBus = EventBus.getDefault();


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The inflated layout is cached in a field, so location setup, UI sizing and the three
		// network requests run only the first time the view is created.
		if (layout == null) {
			layout = inflater
					.inflate(R.layout.fragment_home_new, null);
			imageLoader = ImageLoader.getInstance();
			options = ImageLoderTools.getNormalImageOptions();
			initLocation();
			initUI();
			// Must come before getPageDataes, which calls show on the loading dialog that
			// getPageData creates.
			getPageData();
			getPageDataes();
			getLimtime();
		} else {
			// A view can have only one parent, so the cached layout is detached from its old
			// container before being returned to the new one.
			ViewGroup parent = (ViewGroup) layout.getParent();
			if (parent != null) {
				parent.removeView(layout);
			}
			// Restarts the five-second advance for a pager that already has banners; autoScroll
			// clears any pending run first, so the rate does not double.
			if (pageList != null && pageList.size() != 0) {
				autoScroll();
			}
		}
		// Registered on every view creation and unregistered only in onDestroy.
		eventBus.register(this);
		return layout;
	}
	/**
	 * Reacts to a posted map: when its isCityChoose entry is true, the banners are requested
	 * again; maps without that key do nothing.
	 */
	public void onEventMainThread(Map<String, Object> map){
		if (map != null) {
			if(map.containsKey("isCityChoose")) {
				boolean isCityChoose = (Boolean) map.get("isCityChoose");
				if(isCityChoose) {
					getPageData();
				}
			}
		}
	}

	/**
	 * Asks for the flash-sale time window; the reply goes to ProtocolShortageTimeSuccess or
	 * ProtocolShortageTimeFailed. With no connection it only shows the shared connection tip.
	 */
	private void getLimtime() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean flag = Tools.getConnectNetState(connectivityManager);
		if (flag) {
			ProtocolShortageTime _ProtocolShortageTime = new ProtocolShortageTime()
					.setDelegate(this);
			Network _network = new Network();
			_network.send(_ProtocolShortageTime, 1);
		} else {
			Toast.makeText(getActivity(),
					OverallSituation.net_connect_tip, Toast.LENGTH_LONG)
					.show();
		}
	}

	/**
	 * Creates and shows the shared loading dialog, then requests the banner list. The dialog is
	 * dismissed by the PAGELIST_SUCCESS or PAGELIST_FAILED branch.
	 */
	private void getPageData() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean flag = Tools.getConnectNetState(connectivityManager);
		if (flag) {
			dialog = ProgressDialogTools.createLoadingDialog(getActivity(), "努力加载数据中");
			dialog.show();
			ProtocolPageList _ProtocolPageList = new ProtocolPageList()
					.setDelegate(this);
			_ProtocolPageList.setDeviceSize(OverallSituation.deviceSize);
			_ProtocolPageList.setType(0);
			Network _network = new Network();
			_network.send(_ProtocolPageList, 1);
		} else {
			Toast.makeText(getActivity(),
					OverallSituation.net_connect_tip, Toast.LENGTH_LONG)
					.show();
		}
	}
	/**
	 * Requests the activity-image entries using the same dialog object; the reply lands in
	 * ProtocolWuyiSuccess, whose handler branch does not dismiss the dialog.
	 */
	private void getPageDataes() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean flag = Tools.getConnectNetState(connectivityManager);
		if (flag) {
			dialog.show();
			ProtocolWuyi _ProtocolWuyi = new ProtocolWuyi()
			.setDelegate(this);
			_ProtocolWuyi.setDeviceSize(OverallSituation.deviceSize);
			_ProtocolWuyi.setType(4);
			Network _network = new Network();
			_network.send(_ProtocolWuyi, 1);
		} else {
			Toast.makeText(getActivity(),
					OverallSituation.net_connect_tip, Toast.LENGTH_LONG)
					.show();
		}
	}

	// 获取第一页数据
	private void getNetWorkData() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean flag = Tools.getConnectNetState(connectivityManager);
		if (flag) {
			ProtocolHomePage _ProtocolLogin = new ProtocolHomePage()
					.setDelegate(this);
			Network _network = new Network();
			_network.send(_ProtocolLogin, 1);
		} else {
			Toast.makeText(getActivity(),
					OverallSituation.net_connect_tip, Toast.LENGTH_LONG)
					.show();
		}
	}

	/**
	 * The client reports a fix every 1000 ms with GPS enabled, and each fix leads to one
	 * reverse-geocode request on mSearch.
	 */
	private void initLocation() {
		mLocClient = new LocationClient(getActivity()); // 声明LocationClient类
		mLocClient.registerLocationListener(myListener); // 注册监听函数
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();
		// 初始化搜索模块，注册事件监听
		mSearch = GeoCoder.newInstance();
		// Geocode results are routed to this fragment's onGetReverseGeoCodeResult.
		mSearch.setOnGetGeoCodeResultListener(this);
	}

	private void initUI() {
		SharedPreferences sp = getActivity().getSharedPreferences(CHOOSECITY, Context.MODE_PRIVATE);
		// When nothing has been saved yet, the fixed default city name is used. The value becomes
		// the global LOCATION_CITY that the geocode result is later compared with.
		String city = sp.getString("chooseCity", "厦门");
		OverallSituation.LOCATION_CITY=city;
		OverallSituation.SCREENWIDTH = ScreenUtils
				.getScreenWidth(getActivity());
		OverallSituation.SCREENHIGHT = ScreenUtils
				.getScreenHeight(getActivity());
		ImageView img_QR_code = (ImageView) layout
				.findViewById(R.id.img_QR_code);
		RelativeLayout relative_home_city = (RelativeLayout) layout
				.findViewById(R.id.relative_home_city);
		relative_home_city.setOnClickListener(this);
		
		RelativeLayout relative_title_height = (RelativeLayout) layout
				.findViewById(R.id.relative_title_height);
		ViewGroup.LayoutParams title_params = relative_title_height.getLayoutParams();

		// The title bar's layout height is published globally for other screens to use.
		OverallSituation.ALL_TITLE_HEIGHT = title_params.height;
		OverallSituation.SCREENHIGHT = ScreenUtils
				.getScreenHeight(getActivity());
		OverallSituation.SCREENWIDTH= ScreenUtils
				.getScreenWidth(getActivity());
		tv_home_city = (TextView) layout.findViewById(R.id.tv_home_city);
		indicator = (ViewpagerIndicator) layout
				.findViewById(R.id.viewpagerIndicator1);

		RelativeLayout rt_clearance_hight = (RelativeLayout) layout
				.findViewById(R.id.rt_clearance_hight);
		ViewGroup.LayoutParams clearance = rt_clearance_hight.getLayoutParams();
		// The layout height of the gap view serves as the spacing between tiles; with width 1080
		// and gap 30 the tile side is (1080 - 30) / 3 = 350.
		int height = clearance.height;
		OverallSituation.TEN_PX = clearance.height;
		// 每个入口图片的边长：去掉间距后三等分屏幕宽度
		int imgWidth = (OverallSituation.SCREENWIDTH - height) / 3;
		ImageView img_home_meijia = (ImageView) layout
				.findViewById(R.id.img_home_meijia);
		img_home_meijia.setOnClickListener(this);
		ImageView img_home_meifa = (ImageView) layout
				.findViewById(R.id.img_home_meifa);
		ImageView img_home_meiti = (ImageView) layout
				.findViewById(R.id.img_home_meiti);
		ImageView img_home_logo = (ImageView) layout
				.findViewById(R.id.img_home_logo);
		ImageView img_home_other = (ImageView) layout
				.findViewById(R.id.img_home_other);
		ImageView img_home_search = (ImageView) layout
				.findViewById(R.id.img_home_search);
		img_home_search.setOnClickListener(this);
		ImageView img_home_pei = (ImageView) layout
				.findViewById(R.id.img_home_pei);
		ImageView img_home_yao = (ImageView) layout
				.findViewById(R.id.img_home_yao);
		ImageView img_home_yixue = (ImageView) layout
				.findViewById(R.id.img_home_yixue);
		img_home_activitys = (ImageView) layout
				.findViewById(R.id.img_home_activitys);
		android.view.ViewGroup.LayoutParams qianggou = img_home_activitys
				.getLayoutParams();
		// The activity image spans the full width minus one gap and is one tile high: 1050 by 350
		// in the example above.
		qianggou.height = imgWidth;
		qianggou.width = OverallSituation.SCREENWIDTH - height;
		img_home_activitys.setLayoutParams(qianggou);

		ViewGroup.LayoutParams meijia = img_home_meijia.getLayoutParams();
		meijia.height = imgWidth;
		meijia.width = imgWidth;
		img_home_meijia.setLayoutParams(meijia);

		ViewGroup.LayoutParams meifa = img_home_meifa.getLayoutParams();
		meifa.height = imgWidth;
		meifa.width = imgWidth;
		img_home_meifa.setLayoutParams(meifa);

		ViewGroup.LayoutParams logo = img_home_logo.getLayoutParams();
		logo.height = imgWidth;
		logo.width = imgWidth;
		img_home_logo.setLayoutParams(logo);

		ViewGroup.LayoutParams other = img_home_other.getLayoutParams();
		other.height = imgWidth;
		other.width = imgWidth;
		img_home_other.setLayoutParams(other);

		ViewGroup.LayoutParams meiti = img_home_meiti.getLayoutParams();
		meiti.height = imgWidth;
		meiti.width = imgWidth;
		img_home_meiti.setLayoutParams(meiti);

		ViewGroup.LayoutParams yao = img_home_yao.getLayoutParams();
		yao.height = imgWidth;
		yao.width = imgWidth;
		img_home_yao.setLayoutParams(yao);

		ViewGroup.LayoutParams pei = img_home_pei.getLayoutParams();
		// This tile is two tiles tall, so 350 by 700 in the example, and fills the height of two
		// square neighbours.
		pei.height = imgWidth * 2;
		pei.width = imgWidth;
		img_home_pei.setLayoutParams(pei);

		ViewGroup.LayoutParams yixue = img_home_yixue.getLayoutParams();
		yixue.height = imgWidth;
		yixue.width = imgWidth;
		img_home_yixue.setLayoutParams(yixue);

		textView1 = (TextView) layout.findViewById(R.id.textView1);
		mPager = (ViewPager) layout.findViewById(R.id.pager);
		ViewGroup.LayoutParams pagerParams = mPager.getLayoutParams();
		// Banner height is half the stored status height plus one tile side: with STATUS_HEIGHT 60
		// and side 350 it is 30 + 350 = 380, and the same value is published as page_hight.
		pagerParams.height = OverallSituation.STATUS_HEIGHT / 2 + imgWidth;
		OverallSituation.page_hight = OverallSituation.STATUS_HEIGHT / 2
				+ imgWidth;
		MyLog.e("", "头图的高度=="+pagerParams.height);
		mPager.setLayoutParams(pagerParams);
		tv_flash_sale = (CustomDigitalClock) layout
				.findViewById(R.id.tv_flash_sale);
		mPager.setLayoutParams(pagerParams);

		img_home_meifa.setOnClickListener(this);
		img_home_meiti.setOnClickListener(this);
		img_home_logo.setOnClickListener(this);
		img_home_yao.setOnClickListener(this);
		img_QR_code.setOnClickListener(this);
		img_home_pei.setOnClickListener(this);
		img_home_other.setOnClickListener(this);
		img_home_activitys.setOnClickListener(this);
		img_home_yixue.setOnClickListener(this);

		// The label shows the saved city; LOCATION_CITY is assigned the same value again.
		tv_home_city.setText(city);
		OverallSituation.LOCATION_CITY=city;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		fm = getFragmentManager();
		isStop = true;
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Installs a fresh adapter only when the fragment is attached and banners exist. It starts at
	 * item 70000 so the user can swipe backwards; with 3 banners, 70000 % 3 = 1, so the second
	 * banner shows first.
	 */
	private void initViewPager() {
		if (getActivity() != null && mPager != null && pageList.size() != 0) {
			fm = getFragmentManager();
			mPager.setAdapter(new BannerAdapter(fm));
			mPager.setOnPageChangeListener(this);
			mPager.setCurrentItem(70000);
		} else {
			// With no banners or no host activity, the adapter and page listener are cleared so no
			// stale pages remain.
			mPager.removeAllViews();
			mPager.setOnPageChangeListener(null);
			mPager.setAdapter(null);
		}

	}

	private void autoScroll() {
		if (null == mhandler) {
			mhandler = new Handler();
		}
		// Dropping every pending callback first keeps exactly one repeating chain alive, however
		// many times autoScroll is called.
		mhandler.removeCallbacksAndMessages(null);
		mhandler.postDelayed(new Runnable() {
			public void run() {
				if (isDragging == false) {
					if (mPager != null) {
						int count = mPager.getCurrentItem() + 1;
						mPager.setCurrentItem(count);
					} else {
						mhandler.removeCallbacks(this);
					}
				}
				// Reposting happens even while dragging, so advancing resumes on its own after the
				// user lets go; each tick moves one item forward every 5000 ms.
				mhandler.postDelayed(this, 5000);
			}
		}, 5000);

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		// Only IDLE and DRAGGING change the flag; SETTLING leaves it true after a drag until the
		// pager comes to rest.
		switch (arg0) {
		case ViewPager.SCROLL_STATE_IDLE:
			isDragging = false;
			break;
		case ViewPager.SCROLL_STATE_DRAGGING:
			isDragging = true;
			break;
		}

	}

	private int prePointPosition = 0;

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		// The raw pager position and scroll fraction go to the indicator, but only once banners
		// exist.
		if (pageList.size() != 0) {
			indicator.setPointVISE(position, positionOffset);
		}
	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.img_QR_code:
			//点击了二维码
			intent.setClass(getActivity(), MipcaActivityCapture.class);
			startActivity(intent);
			
			break;
		case R.id.img_home_search:
			intent.setClass(getActivity(), SearchActivity.class);
			startActivity(intent);
			break;
		case R.id.relative_home_city:
			intent.setClass(getActivity(), CityActivity.class);
			startActivityForResult(intent, 111);
			break;
		case R.id.img_home_activitys:
			// A userId of 0 counts as not logged in, so the tap only shows a toast.
			if (UserInfo.getInstance().userId == 0L) {
				Toast.makeText(getActivity(), "您还未登录", Toast.LENGTH_SHORT).show();
			} else {
				// The first Wuyi entry's linkId picks the target; with an empty list it falls back
				// to "0", which opens the panic-buying screen.
				if (pageLists != null) {
					if (pageLists.size() != 0) {
						linkId = pageLists.get(0).getLinkId();
					} else {
						linkId = "0";
					}
				}
				// A linkId of 1 opens the Wuyi screen and any other numeric id opens the
				// panic-buying screen, matching the image choice in setActivityImage.
				if (Integer.valueOf(linkId) == 1) {
					startActivity(new Intent(getActivity(), WuyiActivity.class));
				} else {
					startActivity(new Intent(getActivity(),
							PanicBuyingActivity.class));
				}
			}
			break;
		// The five category tiles all open MeiJiaActivity and differ only in the MEISOSO_PLATE
		// extra that names the category.
		case R.id.img_home_meijia:
			intent.setClass(getActivity(), MeiJiaActivity.class);
			intent.putExtra("MEISOSO_PLATE", "美甲");
			startActivity(intent);
			break;
		case R.id.img_home_meifa:
			intent.setClass(getActivity(), MeiJiaActivity.class);
			intent.putExtra("MEISOSO_PLATE", "美发");
			startActivity(intent);
			break;
		case R.id.img_home_logo:
			intent.setClass(getActivity(), MeiJiaActivity.class);
			intent.putExtra("MEISOSO_PLATE", "每日新品");
			startActivity(intent);
			break;
		case R.id.img_home_meiti:
			intent.setClass(getActivity(), MeiJiaActivity.class);
			intent.putExtra("MEISOSO_PLATE", "美容");
			startActivity(intent);
			break;
		case R.id.img_home_other:
			intent.setClass(getActivity(), MeiJiaActivity.class);
			intent.putExtra("MEISOSO_PLATE", "SPA");
			startActivity(intent);
			break;
		// These two tiles only send a request; any screen change happens later from the handler
		// when the reply arrives.
		case R.id.img_home_yao:
			getNetWorkNewShake();		
			break;
		case R.id.img_home_yixue:
			getNetWorKByYIXUE();
			break;
		case R.id.img_home_pei:
			startActivity(new Intent(getActivity(),
					ReportActivity.class));
			break;
		}
		// Runs after every branch, including taps that only toast or start a request.
		ActivityAnim.animTO(getActivity());
	}

	/**
	 * 获取最新的摇一摇的信息
	 */
	private void getNetWorkNewShake() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean flag = Tools.getConnectNetState(connectivityManager);
		if (flag) {
			// On success NEW_SHAKE_SUCCESS opens ShakeNewActivity; on failure the text is toasted
			// through the SHORTAGETIME_FAILED branch.
			ProtocolNewShake _ProtocolNewShake = new ProtocolNewShake().setDelegate(this);
			Network _network = new Network();
			_network.send(_ProtocolNewShake, 1);
		} else {
			Toast.makeText(getActivity(),
					OverallSituation.net_connect_tip, Toast.LENGTH_LONG)
					.show();
		}
	}

	/**
	 * 获取医药的信息
	 */
	private void getNetWorKByYIXUE() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean flag = Tools.getConnectNetState(connectivityManager);
		if (flag) {
			ProtocolMedicalScience _ProtocolMedicalScience = new ProtocolMedicalScience().setDelegate(this);
			Network _network = new Network();
			_network.send(_ProtocolMedicalScience, 1);
		} else {
			Toast.makeText(getActivity(),
					OverallSituation.net_connect_tip, Toast.LENGTH_LONG)
					.show();
		}
	}
	@Override
	public void onStart() {
		isPagerStop = false;
		super.onStart();
	}

	/**
	 * Stops location updates, cancels the pending auto-scroll, leaves the event bus and releases
	 * the geocoder; the pager is not advanced after this.
	 */
	@Override
	public void onDestroy() {
		isStop = true;
		isPagerStop = true;
		mLocClient.stop();
		if (mhandler != null) {
			mhandler.removeCallbacksAndMessages(null);
		}
		eventBus.unregister(this);
		mSearch.destroy();
		super.onDestroy();
	}

	/**
	 * Location updates stop whenever the fragment stops; nothing shown here starts the client
	 * again except a new initLocation.
	 */
	@Override
	public void onStop() {
		isPagerStop = true;
		mLocClient.stop();
		super.onStop();
	}

	/**
	 * Makes the banner pager appear endless by reporting a fixed huge count and mapping each
	 * position back to a real banner by modulo.
	 */
	private final class BannerAdapter extends FragmentStatePagerAdapter {
		private BannerItemFragment fragment;
		private static final int MAX_LEN = 100000;

		private BannerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public android.support.v4.app.Fragment getItem(int position) {
			fragment = new BannerItemFragment();
			// With an empty list there is no banner to show, so null is returned instead of the
			// fragment built just above.
			if (pageList.size() == 0) {
				return null;
			}
			// Wraps the virtual position into the list; for example position 70001 with 3 banners
			// maps to 70001 % 3 = 2, the third banner.
			position = position % pageList.size();
			PageModel pageModel = pageList.get(position);
			fragment.setImageURL(pageModel.getImageUrl());
			fragment.setData(pageList);
			fragment.setPosition(position);
			fragment.setParent(getActivity());
			fragment.setMark("HomePageFragment");
			fragment.setDialog(dialog);
			return fragment;
		}

		@Override
		public int getCount() {
			// Starting at 70000 of 100000 leaves 30000 automatic advances, about 150000 seconds at
			// five seconds each.
			return MAX_LEN;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
		}

	}
	private boolean isStop = false;
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		// These fields keep the server's sale window so the five-minute listener created below can
		// recompute the target later.
		private int dayHour;
		private int dayMinute;
		private int endHour;
		private int endMinute;
		private int endhour;
		private int endminute;
		private ImageView img_home_activity;
		private int position;

		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case PAGELIST_SUCCESS:
				
				// An empty list stops auto-advance by forcing isDragging true and clears the
				// pager; otherwise the count is published, the adapter is installed and scrolling
				// starts.
				if (pageList.size() == 0 || pageList == null) {
					dialog.dismiss();
					isDragging = true;
					isHasPage = true;
					initViewPager();
				} else {
					PAGER_NUMBER = pageList.size();
					initViewPager();
					autoScroll();
				}
				dialog.dismiss();
				break;
			case PAGELIST_FAILED:
				dialog.dismiss();
				break;
			case SHORTAGETIME_SUCCESS:
				//获取网络开始抢购时间
				dayHour=_ShortageTimeModel.getDayhour();
				dayMinute=_ShortageTimeModel.getDayminute();
				endHour=_ShortageTimeModel.getEndhour();
				endMinute=_ShortageTimeModel.getEndminute();
				Time t = new Time();
				t.setToNow();
				int hour = t.hour;
				int minute = t.minute;
				int second = t.second;
				// Times are seconds since midnight with the seconds dropped, so for 14:30:20
				// nowtime is 14*3600 + 30*60 = 52200.
				int nowtime=hour*60*60+minute*60;
				int daytime=dayHour*60*60+dayMinute*60;
				int endtime=endHour*60*60+endMinute*60;
				// Inside the window the countdown targets the end time: with window 10:00 to 22:00
				// at 14:30:20, time is ((22-14)*3600 + 0 - 1800 - 20) * 1000 = 26,980,000 ms.
				if (daytime<=nowtime && nowtime<=endtime) {
					time=((endHour-hour)*60*60+endMinute*60-minute*60-second)*1000;
				}else if (nowtime>endtime) {
					time=0;
				}else if(daytime>nowtime){
					time=((dayHour-hour)*60*60+dayMinute*60-minute*60-second)*1000;
				}
				tv_flash_sale.setEndTime(System.currentTimeMillis() + time);
				tv_flash_sale.setClockListener(new CustomDigitalClock.ClockListener() {

					@Override
					public void timeEnd() {

					}

					@Override
					public void remainFiveMinutes() {
						// 按当前时间重新计算倒计时的结束时间
						Time t = new Time();
						t.setToNow();
						int hour = t.hour;
						int minute = t.minute;
						int nowtime=hour*60*60+minute*60;
						int daytime=dayHour*60*60+dayMinute*60;
						int endtime=endHour*60*60+endMinute*60;
						if (daytime<=nowtime && nowtime<=endtime) {
							time=((endHour-hour)*60*60+endMinute*60-minute*60)*1000;
						}else if (nowtime>endtime) {
							time=0;
						}else if(daytime>nowtime){
							time=((dayHour-hour)*60*60+dayMinute*60-minute*60)*1000;
						}
						tv_flash_sale.setEndTime(System.currentTimeMillis() + time);
					}
				});
				break;
			// Shared failure display: the shortage-time, medical and new-shake failure callbacks
			// all post this code, so their text appears as the same long toast.
			case SHORTAGETIME_FAILED:
				Toast.makeText(getActivity(), failed, Toast.LENGTH_LONG).show();
				break;
			case NEW_SHAKE_SUCCESS:
				/**
				 * 进去最新的一个摇一摇
				 */
				startActivity(new Intent(getActivity(), ShakeNewActivity.class));
				
				break;
				
		// Wuyi entries arrived; the activity image and the countdown's visibility are set from the
		// first entry.
		case QIANGHUO_SUCCESS:
			//成功的结果
			setActivityImage();
			break;

		default:
			break;
		}
	}
	};

	private void setActivityImage() {
		if (pageLists.size() != 0 && pageLists != null) {
			linkId = pageLists.get(0).getLinkId();
			// A linkId of 0 keeps the local flash-sale drawable and the countdown stays visible.
			if (Integer.valueOf(linkId) == 0) {
				//跳转到抢购,依然抢购,设置成使用改图把
				img_home_activitys.setBackgroundResource(R.drawable.img_home_flashsale);
			}else if(Integer.valueOf(linkId) == 1) {
				//跳转到吾艺,网络请求图片
				if (pageLists.get(0).getImageUrl().contains("http")) {
					imageLoader.displayImage(pageLists.get(0).getImageUrl(),img_home_activitys,options);
					tv_flash_sale.setVisibility(View.GONE);
				}else{
					imageLoader.displayImage(OverallSituation.user_head_url+pageLists.get(0).getImageUrl(),img_home_activitys,options);
					tv_flash_sale.setVisibility(View.GONE);
				}
			}
		}
	}
	private void setqiang() {
	}
	
	/** 开始抢购布局时间 */
	private void setTime(long limitTime2) {
		tv_flash_sale.setEndTime(System.currentTimeMillis() + limitTime2);
		tv_flash_sale.setClockListener(new CustomDigitalClock.ClockListener() {

			@Override
			public void timeEnd() {

			}

			@Override
			public void remainFiveMinutes() {
			}
		});
	}
	@Override
	public void onGetGeoCodeResult(GeoCodeResult arg0) {

	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult arg0) {
		// Only the first result with a non-null city is used; earlier results without one return
		// before the flag is set, so the next fix tries again.
		if (!isFirstLocation) {
			if (arg0 == null || arg0.getAddressDetail() == null
					|| arg0.getAddressDetail().city == null) {
				return;
			}
			OverallSituation.ADDRESS_LOCATION = arg0.getAddress();
			ReverseGeoCodeResult.AddressComponent detail = arg0
					.getAddressDetail();
			// Strips the suffix character so the geocoded name matches the stored city names, such
			// as the default used in initUI.
			l_city = detail.city.replace("市", "");
			// The dialog appears only when the located city differs from the current global city.
			if (!OverallSituation.LOCATION_CITY.equals(l_city)) {
				showCityC();
			}
			isFirstLocation = true;
		}
	}

	/**
	 * Asks the user whether to switch to the located city; the dialog cannot be cancelled with the
	 * back key. Confirming updates only the in-memory global and the label, and the negative
	 * button just closes the dialog.
	 */
	private void showCityC() {
		new AlertDialog.Builder(getActivity())
				.setTitle("切换到当前城市")
				.setCancelable(false)
				.setPositiveButton("切换",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								OverallSituation.LOCATION_CITY = l_city;
								tv_home_city.setText(l_city);
							}
						}).setNegativeButton("取消", null).create().show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case SCANNIN_GREQUEST_CODE:
			if (resultCode == RESULT_OK) {
				Bundle bundle = data.getExtras();
			}
			break;
		case 111:
			// Result of the city picker started with request code 111; the label is refreshed from
			// the global city whatever the result code was.
			tv_home_city.setText(OverallSituation.LOCATION_CITY);
			MyLog.e("", "===choose_city===");
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	/******************************* 回调视图实现 *****************************************/
	/**
	 * 首页请求成功
	 */
	@Override
	public void ProtocolHomePageSuccess(ArrayList<HomePageModel> homeList) {
		// Each callback stores its data in a field before posting, so the handler branch reads the
		// new value.
		this.homeList = homeList;
		handler.sendEmptyMessage(HOMEPAGE_SUCCESS);
	}

	/**
	 * 首页请求失败
	 */
	@Override
	public void ProtocolHomePageFailed(String failed) {
		this.failed = failed;
		handler.sendEmptyMessage(HOMEPAGE_FAILED);
	}

	/**
	 * 获取页面轮播中的数据
	 */
	@Override
	public void ProtocolPageListSuccess(ArrayList<PageModel> pageList) {
		// This replaces the whole banner list that the adapter and the scroll callbacks read.
		this.pageList = pageList;
		handler.sendEmptyMessage(PAGELIST_SUCCESS);
	}

	/**
	 * 获取页面轮播中的数据失败
	 */
	@Override
	public void ProtocolPageListFailed(String failed) {
		this.failed = failed;
		handler.sendEmptyMessage(PAGELIST_FAILED);
	}

	/**
	 * 请求时间
	 */
	@Override
	public void protocolTime(String time) {
		// The time string is ignored; only the PAGELIST_TIME code is posted.
		handler.sendEmptyMessage(PAGELIST_TIME);
	}
	/**
	 * 开始抢购的服务器时间——成功返回信息
	 */
	@Override
	public void ProtocolShortageTimeSuccess(ShortageTimeModel _ShortageTimeModel) {
		this._ShortageTimeModel=_ShortageTimeModel;
		handler.sendEmptyMessage(SHORTAGETIME_SUCCESS);
	}
	
	/**
	 * 开始抢购的服务器时间——失败返回信息
	 */
	@Override
	public void ProtocolShortageTimeFailed(String failed) {
		this.failed = failed;
		handler.sendEmptyMessage(SHORTAGETIME_FAILED);
		
	}

	/**
	 * 医学资讯
	 */
	@Override
	public void getProtocolMedicalScienceSuccess() {
		handler.sendEmptyMessage(MEDICAL_SCIENCE_SUCCESS);
	}
/**
 * 医学资讯
 */
	@Override
	public void getProtocolMedicalScienceFailed(String failed) {
		this.failed = failed;
		// Reuses SHORTAGETIME_FAILED so this failure text is shown through the same toast branch.
		handler.sendEmptyMessage(SHORTAGETIME_FAILED);
	}

	/**
	 * 网络摇一摇
	 */
	@Override
	public void getProtocolNewShakeSuccess() {
		handler.sendEmptyMessage(NEW_SHAKE_SUCCESS);
	}

	/**
	 * 网络摇一摇
	 */
	@Override
	public void getProtocolNewShakeFailed(String failed) {
		this.failed = failed;
		handler.sendEmptyMessage(SHORTAGETIME_FAILED);
	}

	/**
	 * 请求成功抢购
	 */
	@Override
	public void ProtocolWuyiSuccess(ArrayList<PageModel> pageLists) {
		// This replaces the initial empty list; onClick and setActivityImage read only its first
		// element.
		this.pageLists=pageLists;
		handler.sendEmptyMessage(QIANGHUO_SUCCESS);
	}

	/**
	 * 请求失败抢购
	 */
	@Override
	public void ProtocolWuyiFailed(String failed) {
		 this.failed = failed;
		 handler.sendEmptyMessage(QIANGHUO_FAILED);
	}

}
