/*
 * Hosts a filtered listing screen for one product category, chosen by the "MEISOSO_PLATE" intent
 * extra, and swaps list fragments in R.id.frame_contents as the user changes category, area, sort
 * order or screening. Filter choices live in public static fields and in the text of the header
 * TextViews. Popups and dialogs call back through the implemented interfaces; each callback
 * updates a label and the static state, then replaces the fragment with a new instance. Area names
 * are loaded once in onCreate by ProtocolCityArea and copied into the area list on the main thread
 * by the Handler. onDestroy resets the static state.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.event.EventBus;
import com.weldedex.app.MyApplication;
import com.weldedex.fragment.MJprojectFragment;
import com.weldedex.fragment.MJshopFragment;
import com.weldedex.fragment.RecommendationFragment;
import com.weldedex.model.CityAreaModel;
import com.weldedex.protocol.ProtocolCityArea;
import com.weldedex.tools.ActivityAnim;
import com.weldedex.tools.Contents;
import com.weldedex.tools.MyLog;
import com.weldedex.tools.Network;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.Tools;
import com.weldedex.views.IntelligenceScort;
import com.weldedex.views.MJAddressPopup;
import com.weldedex.views.MJAllAreaPopup;
import com.weldedex.views.MJCapacityPopup;
import com.weldedex.views.MJScreeningPopup;
import com.weldedex.views.NewCapacityPopup;
import com.weldedex.views.SearchDetaiShop;
import com.weldedex.views.SearchDetailProject;

import java.util.ArrayList;
import java.util.Map;

@SuppressLint("Recycle")
public class MeiJiaActivity extends FragmentActivity implements View.OnClickListener, MJAddressPopup.PopupSendMessage, SearchDetaiShop.SwithShopProject, MJAllAreaPopup.PopupSendAreaMessage, MJScreeningPopup.PopupSendScreeningMessage,
		MJCapacityPopup.PopupSendCapacityMessage,ProtocolCityArea.ProtocolCityAreaDelegate,SearchDetailProject.SwithShopProjects,NewCapacityPopup.NewCapacityPopupMessage,IntelligenceScort.IntelligenceScortDelegate{
	private TextView tv_mj_address;
	private  String plate_title;
	/**
	 * Shared filter state, public and static so code outside this instance can read it without a
	 * reference. productType is 1 to 5 for the known plates, and the value 3 switches the screen
	 * into its recommendation mode.
	 */
	public static int productType = 0,newtype = 0,capacity = 0,screening = 0,choose_city = 0;
	private MyApplication application;
	protected void onDestroy() {
		// Every static filter value goes back to 0 here; without this, a later instance would
		// start with the previous visit's choices.
		OverallSituation.chooseCiyt = 0;
		capacity = 0;
		screening = 0;
		choose_city = 0;
		productType = 0;
		highestPrice=0;
		lowestPrice=0;
		newtype = 0;
		application.activities.remove(this);
		// Pairs with the register call in onCreate, so EventBus stops delivering to this destroyed
		// instance.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mei_jia);
		application = (MyApplication) getApplication();
		application.activities.add(this);
		// The extra must be present, because initUI calls equals on it and would throw
		// NullPointerException on null.
		plate_title = getIntent().getStringExtra("MEISOSO_PLATE");
		EventBus.getDefault().register(this); // 选了其他地址后更新地址栏
		initUI();
		getNetWorkData();
	}
	private void getNetWorkData() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean Connect = Tools.getConnectNetState(cm);
		if(Connect){
			ProtocolCityArea protocolCityArea = new ProtocolCityArea().setDelegate(this);
			Network network = new Network();
			network.send(protocolCityArea, 1);
		}else{
			Toast.makeText(this, OverallSituation.net_connect_tip, Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * Static references to this instance's header labels. Their text also serves as state that
	 * setApplicationFragment and getCapacityMessage read back.
	 */
	public static TextView tv_mj_shopproject,tv_all_area,tv_Intelligent,tv_Screening;
	private void initUI() {
		tv_mj_shopproject = (TextView) findViewById(R.id.tv_mj_shopproject);
		TextView tv_plate_title = (TextView) findViewById(R.id.tv_plate_title);
		// A title that matches none of the branches leaves productType at its current value, which
		// is 0 after an earlier onDestroy, so the project fragment is shown.
		if(plate_title.equals("美甲")){
			productType = 1;
			tv_plate_title.setText("美甲");
		}else if(plate_title.equals("美发")){
			productType = 2;
			tv_plate_title.setText("美发");
		}else if(plate_title.equals("每日新品")){
			productType = 3;
			tv_plate_title.setText("每日新品");
		}else if(plate_title.equals("美容")){
			productType = 4;
			tv_plate_title.setText("美容美体");
		}else if(plate_title.equals("SPA")){
			productType = 5;
			tv_plate_title.setText("养身SPA");
		}
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction ft = manager.beginTransaction();
		// add is used because the container is still empty on first creation; all later changes
		// use replace.
		if(productType == 3){
			tv_mj_shopproject.setText("全　部");
			ft.add(R.id.frame_contents, new RecommendationFragment());
		}else{
			tv_mj_shopproject.setText("项　目");
			ft.add(R.id.frame_contents, new MJprojectFragment());
		}
		ft.commit();
		tv_all_area = (TextView) findViewById(R.id.tv_all_area);
		tv_Intelligent = (TextView) findViewById(R.id.tv_Intelligent);
		tv_Screening = (TextView) findViewById(R.id.tv_Screening);
		RelativeLayout relative_mj_allarea = (RelativeLayout) findViewById(R.id.relative_mj_allarea);
		ImageView img_mj_screening = (ImageView) findViewById(R.id.img_mj_screening);
		RelativeLayout relative_shop = (RelativeLayout) findViewById(R.id.relative_shop);
		RelativeLayout relative_mj_capacity = (RelativeLayout) findViewById(R.id.relative_mj_capacity);
		tv_mj_address = (TextView) findViewById(R.id.tv_mj_address);
		tv_mj_address.setText(OverallSituation.ADDRESS_LOCATION);
		RelativeLayout relative_address_et = (RelativeLayout) findViewById(R.id.relative_address_et);
		relative_mj_allarea.setOnClickListener(this);
		img_mj_screening.setOnClickListener(this);
		relative_mj_capacity.setOnClickListener(this);
		relative_shop.setOnClickListener(this);
		relative_address_et.setOnClickListener(this);
	}
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_mj_screening://筛选
			IntelligenceScort intelligenceScort = new IntelligenceScort().setDelegate(this);
			Dialog dialog = intelligenceScort.scort(this);
 			dialog.show();
			break;
		case R.id.relative_mj_allarea:// 所有区域
			// Converts the loaded area names to an array. Before the area request succeeds the
			// list is empty, so the popup gets no areas; strScope supplies the distance choices.
			String[] strs = new String[area.size()];
			String [] areaName = area.toArray(strs);
			MJAllAreaPopup allAreaPopup = new MJAllAreaPopup(this,areaName,strScope).setAreaMessage(this);
			allAreaPopup.showAtLocation((View) findViewById(R.id.project_mj), Gravity.BOTTOM, 0, 0);
			break;
		case R.id.relative_shop:  //智能 推荐，。项目，商铺,
			if(productType == 3){
				SearchDetailProject searchDetailProject = new SearchDetailProject(this).setTypes(this);
				searchDetailProject.showAtLocation((View) findViewById(R.id.project_mj), Gravity.BOTTOM, 0, 0);
			}else{
				SearchDetaiShop searchDetaiShop = new SearchDetaiShop(this).setType(this);
				searchDetaiShop.showAtLocation((View) findViewById(R.id.project_mj), Gravity.BOTTOM, 0, 0);
			}
			break;
		case R.id.relative_mj_capacity:// 排序
			// Category 3 gets its own sort popup. Other categories pass the current label so the
			// popup can adjust its choices.
			if(productType == 3 ){
				NewCapacityPopup newCapacityPopup = new NewCapacityPopup(this).setDelegate(this);
				newCapacityPopup.showAtLocation((View) findViewById(R.id.project_mj), Gravity.BOTTOM, 0, 0);
			}else{
				String strCapacity = tv_mj_shopproject.getText().toString().trim();
				MJCapacityPopup capacityPopup = new MJCapacityPopup(this,strCapacity).setCapacityMessage(this);
				capacityPopup.showAtLocation((View) findViewById(R.id.project_mj), Gravity.BOTTOM, 0, 0);
			}
			break;
		case R.id.relative_address_et://地址
			// The address picker is offered only outside category 3.
			if(productType != 3){
				MJAddressPopup mMJAddressPopup = new MJAddressPopup(this).setAddress(this);
				mMJAddressPopup.showAtLocation((View) findViewById(R.id.project_mj), Gravity.BOTTOM, 0, 0);
			}
			break;
		default:
			break;
		}
	}
	public void getAddress(String address) {
		tv_mj_address.setText(address);
	}
	public void getType(int id) {
		MyLog.e("", "替换id=="+id);
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction ft = manager.beginTransaction();
		// An id that matches neither constant still commits, but the empty transaction leaves the
		// current fragment in place.
		if(Contents.MJ_PROJECT == id){
			tv_mj_shopproject.setText("项　目");
			ft.replace(R.id.frame_contents, new MJprojectFragment());
		}else if(Contents.MJ_SHOP == id){
			tv_mj_shopproject.setText("商　铺");
			ft.replace(R.id.frame_contents, new MJshopFragment());
		}
		ft.commit();
	}
	/**
	 * Rebuilds the list with a new fragment instance so it reloads under the current static
	 * filters. Outside category 3 the label text picks the fragment; a label that matches no
	 * branch commits an empty transaction.
	 */
	public void setApplicationFragment(){
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction ft = manager.beginTransaction();
		if(productType == 3){
			ft.replace(R.id.frame_contents, new RecommendationFragment());
		}else{
			if(tv_mj_shopproject.getText().toString().equals("全部分类")){
				ft.replace(R.id.frame_contents, new MJprojectFragment());
			}else{
				if(tv_mj_shopproject.getText().toString().equals("项　目")){
					ft.replace(R.id.frame_contents, new MJprojectFragment());
				}else if(tv_mj_shopproject.getText().toString().equals("商　铺")){
					ft.replace(R.id.frame_contents, new MJshopFragment());
				}
			}
		}
		ft.commit();
	}
	/** 区域 **/
	public void getAreaMessage(String area) {
		tv_all_area.setText(area);
		setApplicationFragment();
	}
	/** 筛选 **/
	public void getScreeningMessage(String screening) {
		tv_Screening.setText(screening);
		// A label that matches none of these strings keeps the previous screening value.
		if("全部分类".equals(screening)){
			MeiJiaActivity.screening = 0;
		}else if("优惠商家".equals(screening)){
			MeiJiaActivity.screening = 1;
		}else if("预约商家".equals(screening)){
			MeiJiaActivity.screening = 2;
		}else if("上门商家".equals(screening)){
			MeiJiaActivity.screening = 3;
		}
		setApplicationFragment();
	}
	public void getScreeningMessage(int screening) {
	}
	public void getCapacityMessage(int capacity) {
		MeiJiaActivity.capacity = capacity;
		// Codes 3 and 4 depend on the header label: with the project label, 3 shows the
		// highest-price text, otherwise it shows the highest-per-capita text.
		if(capacity == 0){
			tv_Intelligent.setText("智能排序");
		}else if(capacity == 1){
			tv_Intelligent.setText("离我最近");
		}else if(capacity == 2){
			tv_Intelligent.setText("评价最高");
		}else if(capacity == 3){
			if(tv_mj_shopproject.getText().toString().equals("项　目")){
				tv_Intelligent.setText("价格最高");
			}else{
				tv_Intelligent.setText("人均最高");
			}
		}else if(capacity == 4){
			if(tv_mj_shopproject.getText().toString().equals("项　目")){
				tv_Intelligent.setText("价格最低");
			}else{
				tv_Intelligent.setText("人均最低");
			}
		}else if(capacity == 5){
			tv_Intelligent.setText("评论最多");
		}else if(capacity == 6){
			tv_Intelligent.setText("顾问最多");
		}else if(capacity == 7){
			tv_Intelligent.setText("环境最佳");
		}else if(capacity == 8){
			tv_Intelligent.setText("服务最佳");
		}
		setApplicationFragment();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 回退
			finish();
			ActivityAnim.animOUT(this);
			return true;
		}
		return false;
	}
	public void allBack(View v){
		finish();
		ActivityAnim.animOUT(this);
	}
	ArrayList<CityAreaModel> cityAreaList;
	/**
	 * Fixed distance choices, passed together with the area names to MJAllAreaPopup.
	 */
	String[] strScope = {"500米","1000米","2000米","5000米" };
	ArrayList<String> area = new ArrayList<String>();
	String failed;
	static final int AREA_SUCCESS = 2,AREA_FAILED = 3;
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case AREA_SUCCESS:
				// Names are appended without clearing, so each success adds to whatever the list
				// already holds.
				for (int i = 0; i < cityAreaList.size(); i++) {
					area.add(cityAreaList.get(i).getAreaName());
				}
				break;

			case AREA_FAILED:
				break;
			default:
				break;
			}
		}

	};
	public void getProtocolCityAreaSuccess(ArrayList<CityAreaModel> cityAreaList) {
		// The list is stored before the message is sent because handleMessage reads this field,
		// not the message.
		this.cityAreaList = cityAreaList;
		handler.sendEmptyMessage(AREA_SUCCESS);
	}
	public void getProtocolCityAreaFailed(String failed) {
		this.failed = failed;
		handler.sendEmptyMessage(AREA_FAILED);
	}
	public void getTypes(int id) {
		// Id 3 and unknown ids keep the previous newtype and label, yet the recommendation
		// fragment is still replaced.
		if(id == 0){
			tv_mj_shopproject.setText("全　部");
			newtype = 0;
		}else if(1 == id){
			tv_mj_shopproject.setText("美　甲");
			newtype = 1;
		}else if(2 == id){
			tv_mj_shopproject.setText("美　发");
			newtype = 2;
		}else if(4 == id){
			tv_mj_shopproject.setText("美容美体");
			newtype = 4;
		}else if(5 == id){
			tv_mj_shopproject.setText("养生 SPA");
			newtype = 5;
		}
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction ft = manager.beginTransaction();
		ft.replace(R.id.frame_contents, new RecommendationFragment());
		ft.commit();
	}
	public void getNewCapacityPopup(int newCapacity) {
		// capacity is stored for every value, but only 0, 1, 3 and 4 change the label.
		capacity = newCapacity;
		if(capacity == 0){
			tv_Intelligent.setText("智能排序");
		}else if(capacity == 1){
			tv_Intelligent.setText("离我最近");
		}else if(capacity == 3){
			tv_Intelligent.setText("价格最高");
		}else if(capacity == 4){
			tv_Intelligent.setText("价格最低");
		}
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction ft = manager.beginTransaction();
		ft.replace(R.id.frame_contents, new RecommendationFragment());
		ft.commit();
	}

	/**
	 * EventBus calls this on the main thread for posted maps. Only a map with isChooseAddress set
	 * to true switches the address bar to OverallSituation.USER_ADDRESS, and that value must be a
	 * Boolean or the cast throws.
	 */
	public void onEventMainThread(Map<String, Object> map) {
		if(map != null){
			if(map.containsKey("isChooseAddress")){
				boolean isComment = (Boolean) map.get("isChooseAddress");
				if(isComment){
					tv_mj_address.setText(OverallSituation.USER_ADDRESS);
				}
			}
		}
	}
	public static int highestPrice,lowestPrice;
	
	public void getIntelligenceScortSuccess(String IntelligenceScort) {
		// A "+" marks a price range. For example, "300+100" becomes "300#100" and splits into
		// ["300","100"], giving highestPrice 300 and lowestPrice 100. A non-numeric part makes
		// Integer.valueOf throw NumberFormatException.
		if(IntelligenceScort.contains("+")){
			String[] sumPrice = IntelligenceScort.replace("+", "#").split("#");
			highestPrice = Integer.valueOf(sumPrice[0]);
			lowestPrice  = Integer.valueOf(sumPrice[1]);
		}else{
			// Any other string is a screening label mapped to 0 to 3; unmatched text only updates
			// the label.
			tv_Screening.setText(IntelligenceScort);
			if("全部类型".equals(IntelligenceScort)){
				MeiJiaActivity.screening = 0;
			}else if("优惠商家".equals(IntelligenceScort)){
				MeiJiaActivity.screening = 1;
			}else if("预约商家".equals(IntelligenceScort)){
				MeiJiaActivity.screening = 2;
			}else if("上门商家".equals(IntelligenceScort)){
				MeiJiaActivity.screening = 3;
			}
		}
		setApplicationFragment();
	}
}
