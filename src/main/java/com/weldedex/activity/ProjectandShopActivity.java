/*
 * Shows one beauty section, picked by the "MEISOSO_PLATE" intent extra, as a two-page ViewPager
 * with a project list and a shop list, and keeps the tab headers, the shown location and the
 * visible page in step. initUI maps the section title onto public static filter fields (maincode,
 * productType and others) shared with other classes, and onDestroy resets them all. Tab taps and
 * swipes both reach onPageSelected, which restyles the headers and asks that page's fragment to
 * reload. A location picked in MJAddressPopup comes back through getAddress, and EventBus map
 * events refresh the location text.
 */
package com.weldedex.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.util.AbSharedUtil;
import com.android.pc.ioc.event.EventBus;
import com.weldedex.app.MyApplication;
import com.weldedex.fragment.ProjectFragment;
import com.weldedex.fragment.ShopFragment;
import com.weldedex.popupwindow.MJAddressPopup;
import com.weldedex.tools.ActivityAnim;
import com.weldedex.tools.MyLog;
import com.weldedex.tools.OverallSituation;

import java.util.Map;

/**
 * 项目和门店详情
 */
@SuppressLint("Recycle")
public class ProjectandShopActivity extends FragmentActivity implements View.OnClickListener, MJAddressPopup.PopupSendMessage, ViewPager.OnPageChangeListener{
	
	/**
	 * Tab last tapped (0 project, 1 shop); only onTabClicked sets it, so a swipe leaves it
	 * unchanged.
	 */
	private int index;
	private int currentTabIndex;
	private ImageView img_projectshop_search;
	private RelativeLayout rl_prod_ ;
	private RelativeLayout rl_shop_;
	private TextView tv_prod_;
	private TextView tv_shop_;
	private ProjectFragment pFragment;
	private ShopFragment sFragment;
	
	private String plate_title;
	private ViewPager pager_prod;
	private Fragment[] fragments;
	
	private boolean isComment;
	private String chooseCity;
	private String chooseAddress;
	/**
	 * Static filter state outlives the activity, so every field here must be reset in onDestroy or
	 * the next instance would inherit the old filters.
	 */
	public static String maincode = "0";
	public static int productType = 0;
	public static int newtype = 0;
	public static int highestPrice;
	public static int lowestPrice;
	public static int capacity = 0;
	public static int screening = 0;
	
	String[] strScope = {"500米","1000米","2000米","5000米"};

	
	private EventBus eventBus = EventBus.getDefault();
	private TextView tv_mj_address;

	private MyApplication application;
	
	@Override
	protected void onDestroy() {
		// Restores the defaults declared above; highestPrice and lowestPrice have no initializer,
		// so 0 is their start value too.
		OverallSituation.chooseCiyt = 0;
		capacity = 0;
		screening = 0;
		maincode = "0";
		productType = 0;
		highestPrice = 0;
		lowestPrice = 0;
		newtype = 0;
		// Undoes the registrations made in onCreate; skipping the unregister would leave EventBus
		// holding this finished activity.
		application.activities.remove(this);
		eventBus.unregister(this);
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_project_and_shop);
		eventBus.register(this);
		application = (MyApplication) getApplication();
		application.activities.add(this);
		// The extra must be present: initUI calls equals on it, so a null title throws
		// NullPointerException.
		plate_title = getIntent().getStringExtra("MEISOSO_PLATE");

		initUI();
	}

	private void initUI() {

		pager_prod = (ViewPager) findViewById(R.id.pager_prod);
		rl_prod_ = (RelativeLayout) findViewById(R.id.rl_prod_);
		rl_shop_= (RelativeLayout) findViewById(R.id.rl_shop_);
		tv_prod_ = (TextView) findViewById(R.id.tv_prod_);
		tv_shop_ = (TextView) findViewById(R.id.tv_shop_);
		img_projectshop_search = (ImageView) findViewById(R.id.img_projectshop_search);
		//所在地
		TextView view = (TextView) findViewById(R.id.tv_address_et);
		// Example: "美容" gives maincode "3" but productType 4, so the two codes do not always
		// match. Any other title leaves both at their defaults.
		if(plate_title.equals("美甲")){
			maincode = "1";
			productType = 1;
		}else if(plate_title.equals("美发")){
			maincode = "2";
			productType = 2;
		}else if(plate_title.equals("美容")){
			maincode = "3";
			productType = 4;
		}
		tv_mj_address = (TextView) findViewById(R.id.tv_mj_address);
		// Starts with the location stored under the "ADDRESS_LOCATION" preference key; getAddress
		// and the EventBus handler overwrite it later.
		tv_mj_address.setText(AbSharedUtil.getString(ProjectandShopActivity.this, "ADDRESS_LOCATION"));
		MyLog.e("===tv_mj_address===00000000=====", "tv_mj_address="+AbSharedUtil.getString(ProjectandShopActivity.this, "ADDRESS_LOCATION"));
		RelativeLayout relative_address_et = (RelativeLayout) findViewById(R.id.relative_address_et);
		relative_address_et.setOnClickListener(this);

		// The adapter returns these same instances, so pFragment and sFragment are the objects
		// later told to reload.
		pFragment = new ProjectFragment();
		sFragment = new ShopFragment();
		//创建该集合
	    fragments = new Fragment[]{
	    		pFragment,sFragment
	    };
	  //绑定适配器
	    FragmentManager manager = getSupportFragmentManager();
	    // onPageSelected does the reloading, so it must be registered for both swipes and tab taps
	    // to refresh the list.
	    pager_prod.setOnPageChangeListener(this);
		pager_prod.setAdapter(new FragmentPagerAdapter(manager) {
	    	@Override
	    	public int getCount() {

	    	return fragments.length;
	    	}
	    	@Override
	    	public Fragment getItem(int position) {

	    	return fragments[position];
	    	}
	    });
	
		img_projectshop_search.setOnClickListener(this);
		
	}
	//选项卡
	public void onTabClicked(View v) { 
	// Restyles at once; the restyle and reload in onPageSelected follow only if the page actually
	// changes, so tapping the tab already shown does not reload it.
	switch (v.getId()) { 
	case R.id.rl_prod_: 
	index = 0; 
	 
	tv_prod_.setTextColor(this.getResources().getColor(R.color.tab_tv_color_true));
	tv_shop_.setTextColor(this.getResources().getColor(R.color.white));
	rl_prod_.setBackgroundResource(R.drawable.prod_true);
	rl_shop_.setBackgroundResource(R.drawable.shop_false);
	pager_prod.setCurrentItem(0); // 换页时 onPageSelected 重取列表
	break; 
	case R.id.rl_shop_: 
	index = 1; 
	tv_shop_.setTextColor(this.getResources().getColor(R.color.tab_tv_color_true));
	tv_prod_.setTextColor(this.getResources().getColor(R.color.white));
	rl_prod_.setBackgroundResource(R.drawable.prod_false);
	rl_shop_.setBackgroundResource(R.drawable.shop_true);
	pager_prod.setCurrentItem(1);
	break; 
	} 
	 
	currentTabIndex = index; 
	 
	} 

	@Override
	public void onClick(View v) {

		// The array holds the same objects, so these reassignments leave both fields as they were.
		if(index == 0){
			pFragment = (ProjectFragment) fragments[0];
		}else if (index == 1) {
			sFragment = (ShopFragment) fragments[1];
		}		
		switch (v.getId()) {
		case R.id.img_projectshop_search:
			Intent intent=new Intent(ProjectandShopActivity.this,SearchActivity.class);
			startActivity(intent);
			break;
		case R.id.relative_address_et:
			// Passes this activity as the popup's PopupSendMessage receiver; the chosen location
			// arrives in getAddress.
			MJAddressPopup mMJAddressPopup=new MJAddressPopup(this).setAddress(this);	
			mMJAddressPopup.showAtLocation((View) findViewById(R.id.project_mj), Gravity.BOTTOM, 0, 0);
			
			break;
		default:
			break;
		}
	}

	@SuppressWarnings("static-access")
	private void changeFragment() {
		FragmentManager eFragmentManager = getSupportFragmentManager();
		// 开启Fragment事务
	    FragmentTransaction eTransaction = eFragmentManager.beginTransaction();
	    eTransaction.add(R.id.frame_contents, new ProjectFragment());
	    eTransaction.commit();
	}
	//手机返回键的处理
	@Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes with the exit animation; other keys return false without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK){  
            finish();  
            ActivityAnim.animOUT(this);  
            return true;
        }
		return false;  
    }
	//正常返回键的处理
	public void allBack(View v) {
		finish();
		ActivityAnim.animOUT(this);
	}

	@Override
	public void getAddress(String id) {
		// The parameter is display text despite its name; only the page currently shown reloads,
		// and the other one keeps its old list.
		tv_mj_address.setText(id);
		if(pager_prod.getCurrentItem()==0){
			pFragment.setMJpFragment();
		}else if (pager_prod.getCurrentItem()==1) {
			sFragment.setMJshopFragment();
		}
		MyLog.e("===tv_mj_address===22222=====", "tv_mj_address="+id);
		
	}

	public void onEventMainThread(Map<String, Object> map) {
		// The value under "isChooseAddress" must be a non-null Boolean, or the cast or unboxing
		// throws. chooseCity and chooseAddress are stored but not used for the text, which is
		// reread from preferences.
		if(map != null && map.containsKey("isChooseAddress")){
			isComment = (Boolean) map.get("isChooseAddress");
			if(isComment){
				chooseCity = (String) map.get("chooseCity");
				chooseAddress = (String) map.get("chooseAddress");
				tv_mj_address.setText(AbSharedUtil.getString(ProjectandShopActivity.this, "ADDRESS_LOCATION"));
				MyLog.e("===tv_mj_address=11111=======", "tv_mj_address="+AbSharedUtil.getString(ProjectandShopActivity.this, "ADDRESS_LOCATION"));
			}
		}
	}
	
	
	/**
	 * 滑动
	 */
	@Override
	public void onPageSelected(int position) {
		// Same header styling as onTabClicked, but it also triggers the fragment reload, so this
		// is the single place a page change refreshes data.
		switch (position) {
		case 0:
			tv_prod_.setTextColor(this.getResources().getColor(R.color.tab_tv_color_true));
			tv_shop_.setTextColor(this.getResources().getColor(R.color.white));
			rl_prod_.setBackgroundResource(R.drawable.prod_true);
			rl_shop_.setBackgroundResource(R.drawable.shop_false);
			pFragment.setMJpFragment();
			break;
		case 1:
			tv_shop_.setTextColor(this.getResources().getColor(R.color.tab_tv_color_true));
			tv_prod_.setTextColor(this.getResources().getColor(R.color.white));
			rl_prod_.setBackgroundResource(R.drawable.prod_false);
			rl_shop_.setBackgroundResource(R.drawable.shop_true);
			sFragment.setMJshopFragment();
			break;
		default:
			break;
		}
	}

	/**
	 * Scroll progress and state are not needed, since all work happens once a page is selected.
	 */
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}
	

}
