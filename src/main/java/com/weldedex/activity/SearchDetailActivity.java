/*
 * Shows the results of a keyword search as either a project list or a shop list fragment in
 * frame_contents, with popups for area, type, sort order and filters. onCreate reads the keyword
 * from the intent, adds a shop fragment and, when a connection is reported, requests the city's
 * areas. Protocol callbacks only store their result and post a code to the handler, which copies
 * area names into the list the area popup shows. Each popup reports back through a delegate method
 * that updates a label or the static filter fields and then swaps in a fresh fragment. onDestroy
 * resets those statics so the next instance starts unfiltered.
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
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weldedex.app.MyApplication;
import com.weldedex.fragment.SDprojectFragment;
import com.weldedex.fragment.SDshopFragment;
import com.weldedex.model.CityAreaModel;
import com.weldedex.model.ShortageListModel;
import com.weldedex.protocol.ProtocolCityArea;
import com.weldedex.protocol.ProtocolShortageList;
import com.weldedex.tools.ActivityAnim;
import com.weldedex.tools.Contents;
import com.weldedex.tools.MyLog;
import com.weldedex.tools.Network;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.Tools;
import com.weldedex.views.FuzzySearchPopup;
import com.weldedex.views.IntelligenceScort;
import com.weldedex.views.SDAllClassify;
import com.weldedex.views.SDCapacityPopup;
import com.weldedex.views.SDScreeningPopup;
import com.weldedex.views.SearchDetailAreaPopup;

import java.util.ArrayList;

/**
 * 类描述：模糊查询后的详情界面（包括项目和商铺）
 */
public class SearchDetailActivity extends FragmentActivity implements
		View.OnClickListener, SDScreeningPopup.PopupSendScreeningMessage,
		SearchDetailAreaPopup.PopupSendAreaMessage,
		SDAllClassify.SwithShopProject, SDCapacityPopup.PopupSendCapacityMessage,
		ProtocolCityArea.ProtocolCityAreaDelegate,
		ProtocolShortageList.ProtocolShortageListDelegate,
		FuzzySearchPopup.FuzzySearchPopupDelegate,
		IntelligenceScort.IntelligenceScortDelegate {

	private EditText et_search_sd;// 输入框
	/**
	 * Static so the chosen area label can be reached without a reference to this activity.
	 */
	public static TextView tv_all_area;// 全部区域
	TextView tv_all_classify;
	/**
	 * Set from the "keyvalue" intent extra and overwritten after each new search from the popup;
	 * null if the extra is absent.
	 */
	public static String keyvalue;// 输入框里显示的内容
	private TextView tv_search_show;// 搜索内容
	private TextView tv_mj_address;

	/**
	 * Distance choices passed to the area popup together with the area names.
	 */
	String[] strScope = { "500米", "1000米", "2000米", "5000米" };
	TextView tv_Intelligent;// 智能排序
	private TextView tv_Screening;// 筛选
	/**
	 * Sort code 0 to 8 as set by getCapacityMessage; the statics here outlive the instance until
	 * onDestroy clears them.
	 */
	public static int capacity = 0;// 智能排序标记
	/**
	 * Filter code 0 to 3, mapped from the filter label text.
	 */
	public static int screening = 0;// 筛选标记
	public static int productType = 0;// 产品类型标记
	/**
	 * Filled from a "high+low" string in getIntelligenceScortSuccess.
	 */
	public static int highestPrice;//最高价格
	public static int lowestPrice;//最低价格
	
	ArrayList<ShortageListModel> ShortageList;
	
	/**
	 * Message codes posted to the handler by the protocol callbacks.
	 */
	static final int AREA_SUCCESS = 2;
	static final int AREA_FAILED = 3;
	
	static final int SHORTAGE_SUCCESS = 4;
	static final int SHORTAGE_FAILED = 5;
	
	private MyApplication application;
	/**
	 * Empty until the city area request succeeds, so the area popup gets an empty area array
	 * before then.
	 */
	ArrayList<String> area = new ArrayList<String>();// 区域
	ArrayList<CityAreaModel> cityAreaList;// 城市区域
	String failed; // 返回失败信息
	String city; // 默认城市
	int pageCount; // 共几页
	
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case AREA_SUCCESS: // 获取城市区域信息成功
				// Appends each area name in the order received.
				for (int i = 0; i < cityAreaList.size(); i++) {
					area.add(cityAreaList.get(i).getAreaName());
				}
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_search_detail);
		application = (MyApplication) this.getApplication();
		application.activities.add(this);
		// Read before initUI, which puts this value into tv_search_show.
		keyvalue = this.getIntent().getStringExtra("keyvalue");
		initUI();
		getNetWorkData();// 根据网络状况获取数据
	}

	@Override
	protected void onDestroy() {
		highestPrice = 0;
		lowestPrice = 0;
		capacity = 0;
		screening = 0;
		productType=0;
		application.activities.remove(SearchDetailActivity.this);
		super.onDestroy();
	}

	/**
	 * 方法描述：根据网络状况获取数据
	 */
	private void getNetWorkData() {
		ConnectivityManager cwjManager = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// When no connection is reported only a toast is shown, and the area list stays empty.
		boolean flag = Tools.getConnectNetState(cwjManager);
		if (flag) {
			// 查询城市区域信息
			ProtocolCityArea protocolCityArea = new ProtocolCityArea()
					.setDelegate(this);
			Network network = new Network();
			network.send(protocolCityArea, 1);
		} else {
			Toast.makeText(SearchDetailActivity.this,OverallSituation.net_connect_tip, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 方法描述：初始化UI
	 */
	private void initUI() {
		RelativeLayout relative_to_fuzzy = (RelativeLayout) this
				.findViewById(R.id.relative_to_fuzzy);
		RelativeLayout rel_all_area = (RelativeLayout) this
				.findViewById(R.id.rel_all_area);
		RelativeLayout rel_all_classify = (RelativeLayout) this
				.findViewById(R.id.rel_all_classify);
		RelativeLayout rel_Intelligent = (RelativeLayout) this
				.findViewById(R.id.rel_Intelligent);
		ImageView img_mj_screening = (ImageView) this
				.findViewById(R.id.img_mj_screening);// 筛选
		tv_all_area = (TextView) this.findViewById(R.id.tv_all_area);
		tv_all_classify = (TextView) this.findViewById(R.id.tv_all_classify);
		tv_Intelligent = (TextView) this.findViewById(R.id.tv_Intelligent);
		tv_Screening = (TextView) this.findViewById(R.id.tv_Screening);
		tv_search_show = (TextView) this.findViewById(R.id.tv_search_show);
		

		RelativeLayout _seek_second = (RelativeLayout) this
				.findViewById(R.id._seek_second);//搜索
		_seek_second.setOnClickListener(this);
		et_search_sd = (EditText) this.findViewById(R.id.et_search_sd);
		// Keeps the field from taking focus when the screen opens.
		et_search_sd.clearFocus();// 不抢焦点
		tv_search_show.setText(keyvalue);

		// 替换
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		// Label set to match the shop fragment added below; getCapacityMessage reads this label
		// later.
		tv_all_classify.setText("商铺");
		// add rather than replace because the container is still empty on first creation.
		ft.add(R.id.frame_contents, new SDshopFragment());// 默认加载
		ft.commit();

		// 设置事件
		img_mj_screening.setOnClickListener(this);
		rel_all_area.setOnClickListener(this);
		rel_all_classify.setOnClickListener(this);
		rel_Intelligent.setOnClickListener(this);
		relative_to_fuzzy.setOnClickListener(this);
		et_search_sd.setOnClickListener(this);
	}

	@Override
	public void getAddress(String msg) {
		tv_mj_address.setText(msg);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_mj_screening:// 筛选
			IntelligenceScort score = new IntelligenceScort().setDelegate(this);
			Dialog dialog=score.scort(this);
			dialog.show();
			break;
		case R.id._seek_second:// 搜索
		case R.id.relative_to_fuzzy:// 输入框
			FuzzySearchPopup fuzzySearchPopup = new FuzzySearchPopup(this)
					.setDelegate(this);
			fuzzySearchPopup.showAtLocation((View) findViewById(R.id.search_detail),
					Gravity.BOTTOM, 0, 0);
			break;
		case R.id.rel_all_area:// 全部区域
			// Copies the area names into a correctly sized array for the popup.
			String[] srrArea = new String[area.size()];
			srrArea = area.toArray(srrArea);
			SearchDetailAreaPopup searchDetailAreaPopup = new SearchDetailAreaPopup(
					SearchDetailActivity.this, srrArea, strScope)
					.setAreaMessage(this);
			searchDetailAreaPopup.showAtLocation(
					(View) findViewById(R.id.search_detail), Gravity.BOTTOM, 0, 0);
			break;
		case R.id.rel_all_classify:// 项目或者商铺切换
			SDAllClassify shopproject = new SDAllClassify(this).setType(this);
			shopproject.showAtLocation((View) findViewById(R.id.search_detail),
					Gravity.BOTTOM, 0, 0);
			break;
		case R.id.rel_Intelligent:// 智能排序
			// The label text ("商铺" or "项目") lets the sort popup adapt its choices to the current
			// list type.
			String mark = tv_all_classify.getText().toString();
			SDCapacityPopup sdCapacityPopup = new SDCapacityPopup(this, mark)
					.setCapacityMessage(this);
			sdCapacityPopup.showAtLocation((View) findViewById(R.id.search_detail),
					Gravity.BOTTOM, 0, 0);
			break;
		}
	}

	/**
	 * 再次加载已经搜索过的项目
	 */
	@SuppressWarnings("unused")
	private void seekoncemore() {
		// 替换
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		tv_all_classify.setText("全部类型");
		ft.replace(R.id.frame_contents, new SDprojectFragment());
		ft.commit();
	}

	/**
	 * 点击事件关闭
	 * 
	 * @param v
	 */
	public void allBack(View v) {
		// Finishes first, then applies the exit animation.
		finish();
		ActivityAnim.animOUT(this);
	}

	/**
	 * 捕捉返回事件按钮
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen with the exit animation; any other key returns false, leaving it
		// unhandled here.
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 捕捉返回事件按钮
			finish();
			ActivityAnim.animOUT(this);
			flag = true;
		}
		return flag;
	}

	@Override
	public void getScreeningMessage(String msg) {
		tv_Screening.setText(msg);
		// Maps the label to a code; a label not listed leaves the previous screening value
		// unchanged.
		if ("全部类型".equals(msg)) {
			screening = 0;
		} else if ("优惠商家".equals(msg)) {
			screening = 1;
		} else if ("预约商家".equals(msg)) {
			screening = 2;
		} else if ("上门商家".equals(msg)) {
			screening = 3;
		}
		setApplicationFragment();
	}

	@Override
	public void getAreaMessage(String msg) {
		tv_all_area.setText(msg);
		setApplicationFragment();
	}

	/**
	 * 项目和商铺的切换
	 */
	@Override
	public void getType(int id) {

		MyLog.e("", "替换id==" + id);
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		// An id matching neither constant still commits, with an empty transaction, and leaves the
		// label as it was.
		if (Contents.MJ_PROJECT == id) {// 项目
			tv_all_classify.setText("项目");
			ft.replace(R.id.frame_contents, new SDprojectFragment());

		} else if (Contents.MJ_SHOP == id) {// 商铺
			tv_all_classify.setText("商铺");
			ft.replace(R.id.frame_contents, new SDshopFragment());
		}
		ft.commit();
	};

	@Override
	public void getTypes(int id) {
	}

	@Override
	public void getCapacityMessage(int capacity) {
		// The parameter hides the static field, so the class name is needed to store it.
		SearchDetailActivity.capacity = capacity;
		if (capacity == 0) {
			tv_Intelligent.setText("智能排序");
		} else if (capacity == 1) {
			tv_Intelligent.setText("离我最近");
		} else if (capacity == 2) {
			tv_Intelligent.setText("评价最高");
		} else if (capacity == 3) {
			// Codes 3 and 4 depend on the list type, e.g. code 3 with "项目" shows "价格最高" and with
			// "商铺" shows "均价最高".
			if (tv_all_classify.getText().toString().equals("项目")) {
				tv_Intelligent.setText("价格最高");
			} else {
				tv_Intelligent.setText("均价最高");
			}
		} else if (capacity == 4) {
			if (tv_all_classify.getText().toString().equals("项目")) {
				tv_Intelligent.setText("价格最低");
			} else {
				tv_Intelligent.setText("均价最低");
			}
		} else if (capacity == 5) {
			tv_Intelligent.setText("评论最多");
		} else if (capacity == 6) {
			tv_Intelligent.setText("顾问最多");
		} else if (capacity == 7) {
			tv_Intelligent.setText("环境最佳");
		} else if (capacity == 8) {
			tv_Intelligent.setText("服务最佳");
		}
		setApplicationFragment();
	}

	/**
	 * Chooses the fragment from OverallSituation.FUZZY_SEARCH_TYPE, not from the classify label: 0
	 * gives a new project fragment, 1 a new shop fragment, and any other value commits an empty
	 * transaction.
	 */
	private void setApplicationFragment() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		if (OverallSituation.FUZZY_SEARCH_TYPE == 0) {
			ft.replace(R.id.frame_contents, new SDprojectFragment());
		} else if (OverallSituation.FUZZY_SEARCH_TYPE == 1) {
			ft.replace(R.id.frame_contents, new SDshopFragment());
		}
		ft.commit();
	}
	
	@Override
	public void ProtocolShortageListFailed(String msg) {
		this.failed = msg;
		handler.sendEmptyMessage(SHORTAGE_FAILED);
	}

	@Override
	public void ProtocolShortageListSuccess(
			ArrayList<ShortageListModel> shortageList) {
		this.ShortageList = shortageList;
		handler.sendEmptyMessage(SHORTAGE_SUCCESS);
	}

	@Override
	public void getProtocolCityAreaSuccess(ArrayList<CityAreaModel> cityAreaList) {
		this.cityAreaList = cityAreaList;
		handler.sendEmptyMessage(AREA_SUCCESS);
	}

	@Override
	public void getProtocolCityAreaFailed(String msg) {
		this.failed = msg;
		handler.sendEmptyMessage(AREA_FAILED);
	}

	@Override
	public void getFuzzySearchPopupSuccess() {
		// Takes the keyword from OverallSituation, which the search popup is expected to have set,
		// and mirrors it into the static keyvalue.
		tv_search_show.setText(OverallSituation.keyvalue);//搜索内容
		SearchDetailActivity.keyvalue=tv_search_show.getText().toString().trim();
		// An empty keyword keeps the current list; otherwise the same type choice as
		// setApplicationFragment is made.
		if(!OverallSituation.keyvalue.equals("")){
			// 替换
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction ft = fragmentManager.beginTransaction();
			if (OverallSituation.FUZZY_SEARCH_TYPE == 0) {
				ft.replace(R.id.frame_contents, new SDprojectFragment());
			} else if (OverallSituation.FUZZY_SEARCH_TYPE == 1) {
				ft.replace(R.id.frame_contents, new SDshopFragment());
			}
			ft.commit();
		}
		
	}

	@Override
	public void getIntelligenceScortSuccess(String scort) {
		// A price range arrives as "high+low": "500+100" becomes "500#100", splits to ["500",
		// "100"], giving highestPrice 500 and lowestPrice 100. Non-numeric parts make
		// Integer.valueOf throw NumberFormatException. This branch leaves tv_Screening and
		// screening unchanged.
		if(scort.contains("+")){
			String[] s=scort.replace("+", "#").split("#");
			highestPrice=Integer.valueOf(s[0]);//最高价格
			lowestPrice=Integer.valueOf(s[1]);//最低价格
		}else{
	    // Any string without "+" is treated as a filter label, mapped like getScreeningMessage.
	    tv_Screening.setText(scort);
		if ("全部类型".equals(scort)) {
			screening = 0;
		} else if ("优惠商家".equals(scort)) {
			screening = 1;
		} else if ("预约商家".equals(scort)) {
			screening = 2;
		} else if ("上门商家".equals(scort)) {
			screening = 3;
		}
		}
		// Both branches end by reloading the list fragment.
		setApplicationFragment();
	}
}
