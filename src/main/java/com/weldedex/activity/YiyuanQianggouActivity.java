/*
 * Shows a pull-to-refresh grid of rush-sale products that the user narrows with four drop-down
 * tabs: category, area, sort and filter. Every tab choice or pull stores its value in a field,
 * adjusts paging, and calls getNetWorkData with the full set of fields. The response comes back
 * through onSuccess under requestId 0, is parsed into _MJProjectModel, and is handed to the
 * handler, which appends it to the grid's list. Area data comes from two chained requests:
 * requestId 2 fills groups, then triggers requestId 3, which fills children keyed by group index
 * for the area tab. Only list failures reach the user, through onFailed and handler message 1.
 */
package com.weldedex.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.SparseArray;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.util.AbSharedUtil;
import com.weldedex.adapter.ProjectAdapter;
import com.weldedex.api.Network;
import com.weldedex.api.UseCaseListener;
import com.weldedex.expandtabview.ExpandTabView;
import com.weldedex.expandtabview.ViewArea;
import com.weldedex.expandtabview.ViewLeft;
import com.weldedex.expandtabview.ViewMiddle;
import com.weldedex.expandtabview.ViewRight;
import com.weldedex.model.GetAreaModel;
import com.weldedex.model.MJProductModel;
import com.weldedex.model.MJProjectModel;
import com.weldedex.pulltorefresh.PullToRefreshBase;
import com.weldedex.pulltorefresh.PullToRefreshGridView;
import com.weldedex.tools.ActivityAnim;
import com.weldedex.tools.ConnectivityManagerUtil;
import com.weldedex.tools.ImageLoderTools;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.ProgressDialogTools;
import com.weldedex.usecase.GetAreaUseCase;
import com.weldedex.usecase.ProdutListUseCase;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @category 限时抢购活动配置类
 */
public class YiyuanQianggouActivity extends FragmentActivity implements View.OnClickListener,UseCaseListener { 

	/**
	 * Hidden in initView so that the grid layout rl_yiyuanqianggou is what the screen shows.
	 */
	private ScrollView sl_yiyuan;
	/** 限时抢购活动父布局*/
	private RelativeLayout rl_yiyuanqianggou;
	/** 分享图标*/
	private ImageView img_extension_share;
	
	private TextView tv_xianshiyouhui;

	/** 列表信息viewarea对象 */
	private GetAreaModel getAreaModel ;
	/**
	 * Reused for each circle parsed in the requestId 3 response; after parsing it holds the last
	 * one.
	 */
	private GetAreaModel getAreaModel1 ;

	/** 列表信息viewarea集合 */
	private ArrayList<GetAreaModel> getAreaModels ; //组一级分类集合
	/**
	 * Every circle from the requestId 3 response; each is attached to an area group by matching
	 * its parentid against the group's areaId.
	 */
	private ArrayList<GetAreaModel> getAreaModels1 ;

	/** 顶部菜单布局 */
	private ExpandTabView expandTabView;
	/**
	 * The four tab views are added to mViewArray in the order middle, area, left, right, and that
	 * order fixes tab indexes 0 to 3 for getPositon and setTitle.
	 */
	private ViewMiddle viewMiddle;
	private ViewArea viewArea;
	private ViewLeft viewLeft;
	private ViewRight viewRight;

	/** 网络判断 */
	private boolean flag;

	//加载等待框
	private Dialog dialog;

	/**
	 * Sent unchanged as 1 with every list request.
	 */
	private int actflag = 1;
	private String area = "";          //集团分类ID
	private String circle = "";        //城区ID
	private String city;               //城市ID     
	private String discounttype = "";  //优惠类别
	/**
	 * Set only by the area tab: "0" when a named circle or the whole city is chosen, otherwise the
	 * radius in metres, such as "1000" for "1km".
	 */
	private String distance="0";       //搜索范围 全城
	/** 筛选参数 */
	private int lowestPrice = 0;       //最低价 
	private int highestPrice = 0;      //最高价 
	private int intelligentSort = 0;   //综合排序 
	private String keyvalue = "";
	private double latitude;           //纬度
	private double longitude;          //经度
	/**
	 * Static, so the value outlives this activity instance; onCreate sets it from the intent and
	 * the category tab overwrites it.
	 */
	public static String maincode="";         //一级分类    
	private int newtype;
	/**
	 * Starts at 1; pull-down and every tab change reset it to 1, pull-up increments it, and a
	 * failed request steps it back. The value 1 also decides whether the dialog is shown and
	 * whether the adapter is attached or only notified.
	 */
	private int pageCount=1 ;          //当前页
	private String pageLimit="20";     //每页条数 
	private String prodtype="";        //服务项目 
	private int productType;
	private int screening = 0;
	private String subcode ="" ;       //二级分类  

	/** 网络框架对象 */
	private Network network;

	/** 网络请求对象 */
	private ProdutListUseCase _ProtocolMJProject;
	private GetAreaUseCase getAreaUseCase;

	private ProjectAdapter adapter2;

	/** 实体对象  数组配置类*/
	private MJProjectModel _MJProjectModel;
	/**
	 * arra holds the most recent page only, while arrays accumulates every page shown in the grid
	 * and is what the adapter receives.
	 */
	private ArrayList<MJProductModel> arra = new ArrayList<MJProductModel>();
	ArrayList<MJProductModel> arrays = new ArrayList<MJProductModel>();

	/** 下拉控件 */
	private PullToRefreshGridView sg_project;
	/**
	 * Zero for the first load in onCreate, so no refresh animation is ended then; every pull and
	 * tab change sets it to 1 so the handler calls onRefreshComplete.
	 */
	int refresh_Mark ;   //1-刷新结束时需通知控件
	int scroll_tobootem;     //到底标记

	/** 数组集合 */
	private ArrayList<View> mViewArray = new ArrayList<View>();

	/** 城区数组集合 */
	private ArrayList<String> groups = new ArrayList<String>();//组列表   
	/**
	 * Keyed by group index: 0 holds the whole city plus hot circles, 1 holds the fixed distance
	 * labels, and 2 upward hold the circles of each area in groups at the same index.
	 */
	private SparseArray<LinkedList<String>> children = new SparseArray<LinkedList<String>>();//子列表

	/** 图片加载方式 */
	private ImageLoader imageLoader;          //类
	/**
	 * Built by ImageLoderTools.getFillet and passed to the adapter with the shared ImageLoader.
	 */
	private DisplayImageOptions options;      //网络图文配置

	private GridView gv_subcate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yiyuan);
		// Created before any request, since getNetWorkData and getAreaUseCase both send through
		// it.
		network = new Network();

		/** 判断网络连接*/
		flag = ConnectivityManagerUtil.connectivityManagerUtil(this);  

		/** 实例化图片管理类*/
		imageLoader = ImageLoader.getInstance();
		options = ImageLoderTools.getFillet();

		// Must exist before the first getNetWorkData call, which shows it for page 1.
		dialog = ProgressDialogTools.createLoadingDialog(this, "努力加载中");//等待动画


		city = AbSharedUtil.getString(YiyuanQianggouActivity.this, "CITY");  //城市ID
		if (city == null) { // 还没在地址弹窗里选过位置：用首页的定位
			city = OverallSituation.LOCATION_CITY;
			latitude = OverallSituation.LAT;
			longitude = OverallSituation.LON;
		} else {
		// LAT and LON are saved as strings alongside CITY, so they are parsed back to doubles
		// here.
		latitude = Double.valueOf(AbSharedUtil.getString(YiyuanQianggouActivity.this, "LAT")); //纬度
		longitude = Double.valueOf(AbSharedUtil.getString(YiyuanQianggouActivity.this, "LON"));  //经度
		}

		getIntent().getStringExtra("MEISOSO_PLATE");
		// Maps the plate name from the intent to maincode "1", "2" or "3"; any other name leaves
		// the static maincode at its previous value.
		if(getIntent().getStringExtra("MEISOSO_PLATE").equals("美甲"))
		{
			maincode = "1";
		}
		else if (getIntent().getStringExtra("MEISOSO_PLATE").equals("美发"))
		{
			maincode = "2";
		}
		else if (getIntent().getStringExtra("MEISOSO_PLATE").equals("美容"))
		{
			maincode = "3";
		}
		// Runs before the first request because the handler needs adapter2 and sg_project when the
		// response arrives.
		initView();

		/** 当前列表 */
		getNetWorkData(actflag, area, circle, city, discounttype, 
				distance, lowestPrice, highestPrice, intelligentSort, keyvalue, 
				latitude, longitude, maincode, newtype, pageCount, pageLimit, 
				prodtype, productType, screening, subcode, this);

		/** 城区 */
		getAreaUseCase();
	}

	private void initView() {
		sl_yiyuan = (ScrollView)findViewById(R.id.sl_yiyuan);
		rl_yiyuanqianggou = (RelativeLayout)findViewById(R.id.rl_yiyuanqianggou);
		img_extension_share = (ImageView)findViewById(R.id.img_extension_share);
		img_extension_share.setVisibility(View.GONE);
		sl_yiyuan.setVisibility(View.GONE);
		rl_yiyuanqianggou.setVisibility(View.VISIBLE);
		expandTabView = (ExpandTabView) findViewById(R.id.expandtab_view);

		//列表信息
		sg_project = (PullToRefreshGridView)findViewById(R.id.pull_grid_project);
		// Not attached to the grid here; the handler attaches it when page 1 arrives.
		adapter2 = new ProjectAdapter();
		adapter2.setParent(this);
		adapter2.setImageLoader(imageLoader);
		adapter2.setOptions(options);
		// Pull-down reloads from page 1 and pull-up requests the next page.
		sg_project.setMode(PullToRefreshBase.Mode.BOTH);  //双向刷新

		sg_project.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				// Both lists are cleared so the page-1 response replaces the grid instead of
				// appending to it.
				arra.clear();
				scroll_tobootem = 0;
				arrays.clear();
				refresh_Mark = 1;
				pageCount = 1;
				getNetWorkData(actflag, area, circle, city, discounttype, 
						distance, lowestPrice, highestPrice, intelligentSort, keyvalue, 
						latitude, longitude, maincode, newtype, pageCount, pageLimit, 
						prodtype, productType, screening, subcode, YiyuanQianggouActivity.this);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				refresh_Mark = 1;
				// Incremented before the request; if it fails, handler case 1 steps it back, so
				// going from page 2 to a failed page 3 returns to 2 and the next pull-up asks for
				// 3 again.
				pageCount++;
				getNetWorkData(actflag, area, circle, city, discounttype, 
						distance, lowestPrice, highestPrice, intelligentSort, keyvalue, 
						latitude, longitude, maincode, newtype, pageCount, pageLimit, 
						prodtype, productType, screening, subcode, YiyuanQianggouActivity.this);
			}

		});

		//筛选菜单 分类
		viewMiddle = new ViewMiddle(this);//分类
		// groups and children are still empty here; onSuccess for requests 2 and 3 fills these
		// same collections later.
		viewArea = new ViewArea(this, groups, children);//区域
		viewLeft = new ViewLeft(this);//排序
		viewRight = new ViewRight(this);//筛选

		mViewArray.add(viewMiddle);
		mViewArray.add(viewArea);
		mViewArray.add(viewLeft);
		mViewArray.add(viewRight);

		// Placeholder titles; the setTitle calls below replace each with the view's own
		// getShowText.
		ArrayList<String> mTextArray = new ArrayList<String>();
		mTextArray.add("美甲");
		mTextArray.add("区域");
		mTextArray.add("排序");
		mTextArray.add("筛选");

		expandTabView.setValue(mTextArray, mViewArray);
		expandTabView.setTitle(viewMiddle.getShowText(), 0);
		expandTabView.setTitle(viewArea.getShowText(), 1);
		expandTabView.setTitle(viewLeft.getShowText(), 2);
		expandTabView.setTitle(viewRight.getShowText(), 3);

		/** 一级分类 */
		viewMiddle.setOnSelectListener(new ViewMiddle.OnSelectListener() {
			@Override
			public void getValue(String showText) {
				// Closes the open drop-down and puts the chosen label on tab 0 before the list is
				// reloaded from page 1.
				onRefresh(viewMiddle, showText);
				arra.clear();
				arrays.clear();
				pageCount=1;
				refresh_Mark = 1;

				// Labels other than these three leave maincode unchanged, so the reload repeats
				// the previous category.
				if(showText.equals("美甲")){
					maincode = "1" ;
				}else if(showText.equals("美发")){
					maincode = "2" ;
				}else if(showText.equals("美容·SPA")){
					maincode = "3" ;
				}

				getNetWorkData(actflag, area, circle, city, discounttype, 
						distance, lowestPrice, highestPrice, intelligentSort, keyvalue, 
						latitude, longitude, maincode, newtype, pageCount, pageLimit, 
						prodtype, productType, screening, subcode, YiyuanQianggouActivity.this);
			}
		});

		//二级城区
		viewArea.setOnSelectListener(new ViewArea.OnSelectListener() {
			@Override
			public void getValue(String showText) {
				onRefresh(viewArea, showText);
				arra.clear();
				arrays.clear();
				pageCount=1;
				refresh_Mark = 1;

				// The distance labels match those built for children group 1; for example "3km"
				// clears circle and sends distance "3000". Any other label is treated as a circle
				// name, sent as circle with distance "0".
				if (showText.equals("全城")) {
					circle= "";
					distance ="0";
				}else if (showText.equals("500m")) {
					circle= "";
					distance ="500";
				}else if (showText.equals("1km")) {
					circle= "";
					distance ="1000";
				}else if (showText.equals("3km")) {
					circle= "";
					distance ="3000";
				}else if (showText.equals("5km")) {
					circle= "";
					distance ="5000";
				}else {
					distance ="0";
					circle = showText;
				}
				getNetWorkData(actflag, area, circle, city, discounttype, 
						distance, lowestPrice, highestPrice, intelligentSort, keyvalue, 
						latitude, longitude, maincode, newtype, pageCount, pageLimit, 
						prodtype, productType, screening, subcode, YiyuanQianggouActivity.this);
			}
		});

		//排序
		viewLeft.setOnSelectListener(new ViewLeft.OnSelectListener() {
			@Override
			public void getValue(String distances, String showText) {
				onRefresh(viewLeft, showText);
				arra.clear();
				arrays.clear();
				pageCount=1;
				refresh_Mark = 1;

				// Sort codes 0 to 5 follow the label order here; an unlisted label keeps the
				// previous code.
				if (showText.equals("综合排序")) {
					intelligentSort = 0;
				}else if (showText.equals("离我最近")){
					intelligentSort = 1;
				}else if (showText.equals("人气最高")){
					intelligentSort = 2;
				}else if (showText.equals("价格最高")) {
					intelligentSort = 3;
				}else if(showText.equals("价格最低")){
					intelligentSort = 4;
				}else if(showText.equals("评价最多")) {
					intelligentSort = 5;
				}
				getNetWorkData(actflag, area, circle, city, discounttype, 
						distance, lowestPrice, highestPrice, intelligentSort, keyvalue, 
						latitude, longitude, maincode, newtype, pageCount, pageLimit, 
						prodtype, productType, screening, subcode, YiyuanQianggouActivity.this);
			}
		});

		//筛选
		viewRight.setOnSelectListener(new ViewRight.OnSelectListener() {
			@Override
			public void getValue(String distances, String showText) {
				onRefresh(viewRight, showText);
				arra.clear();
				arrays.clear();
				pageCount=1;
				refresh_Mark = 1;

				// "全部" clears prodtype so no item type is sent; an unlisted label keeps the
				// previous value.
				if(showText.equals("全部")){
					prodtype= "";
				}else if(showText.equals("经典项目")){
					prodtype= "0";
				}else if(showText.equals("次数卡")){
					prodtype= "1";
				}else if(showText.equals("商家秀")){
					prodtype= "2";
				}
				getNetWorkData(actflag, area, circle, city, discounttype, 
						distance, lowestPrice, highestPrice, intelligentSort, keyvalue, 
						latitude, longitude, maincode, newtype, pageCount, pageLimit, 
						prodtype, productType, screening, subcode, YiyuanQianggouActivity.this);
			}
		});
	}

	/**
	 * 获得数据
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){
		// The handler is created with the activity on the main thread, so grid and dialog updates
		// happen there no matter which thread calls onSuccess or onFailed.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// arra now refers to the parsed page, which is then appended to the running list
				// arrays.
				arra = _MJProjectModel.productList;
				arrays.addAll(arra);
				adapter2.setData(arrays);
				// On page 1 the adapter is attached afresh so the grid shows only the new list;
				// later pages only notify the adapter of the appended rows.
				if(pageCount == 1){
					sg_project.setAdapter(adapter2);
				}else{
					adapter2.notifyDataSetChanged();
				}

				if(refresh_Mark==1){
					sg_project.onRefreshComplete();
				}

				// Dismissed in both cases, including pages above 1 where getNetWorkData never
				// showed it.
				dialog.dismiss();
				break;
			case 1:
				Toast.makeText(YiyuanQianggouActivity.this, (String) msg.obj, Toast.LENGTH_LONG).show();
				// The lower bound keeps pageCount at least 1 when page 1 itself fails.
				if (pageCount > 1) {
					pageCount--;
				}
				if(refresh_Mark==1){
					sg_project.onRefreshComplete();
				}
				dialog.dismiss();
				break;
			}
		}
	};

	@Override
	public void onClick(View arg0) {
	}

	/**
	 * Closes the expanded tab, then retitles the tab that owns view only when it is found and its
	 * title differs from the new label.
	 */
	private void onRefresh(View view, String showText) {
		expandTabView.onPressBack();
		int position = getPositon(view);
		if (position >= 0 && !expandTabView.getTitle(position).equals(showText)) {
			expandTabView.setTitle(showText, position);
		}
	}

	/**
	 * Compares by reference against mViewArray, so only the four tab view instances match; any
	 * other view gives -1.
	 */
	private int getPositon(View tView) {
		for (int i = 0; i < mViewArray.size(); i++) {
			if (mViewArray.get(i) == tView) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 获取数据
	 */
	private void getNetWorkData(int actflag,String area,String circle,String city, String discounttype,
			String distance,int lowprice, int highprice,int intelligentSort,String keyvalue, double latitude,
			double longitude,String mainCode,int newtype,int pageCount,String pageLimit,String prodtype,int typeCate,
			int screening,String subcode,Context context){
		// Uses the connectivity result stored in onCreate; when it was false, only the toast is
		// shown and no request is sent.
		if (flag) {
			// Only the first page shows the blocking dialog; pull-up pages rely on the grid's own
			// loading indicator.
			if (pageCount == 1) {
				dialog.show();
			}
			_ProtocolMJProject = new ProdutListUseCase(actflag, area, circle, city, discounttype,
					distance,lowprice,highprice,intelligentSort,keyvalue,latitude,longitude,mainCode,newtype,
					pageCount,pageLimit,prodtype,typeCate,screening,subcode,context);
			// requestId 0 is what routes this response to the product-list branch of onSuccess and
			// to the handler in onFailed.
			_ProtocolMJProject.setRequestId(0);
			network.send(_ProtocolMJProject, 1);
			_ProtocolMJProject.addListener(this);

		} else {
			Toast.makeText(this, OverallSituation.net_connect_tip, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 获得城区集合
	 */
	private void getAreaUseCase(){
		// Type "0" with requestId 2 asks for the city's areas; its success handler then calls
		// getCircleUseCase.
		getAreaUseCase = new GetAreaUseCase("0", city);
		getAreaUseCase.setRequestId(2);
		network.send(getAreaUseCase, 1);
		getAreaUseCase.addListener(this);
	}

	/**
	 * 获得商圈集合
	 */
	private void getCircleUseCase(){
		// Called only after request 2 succeeds, so getAreaModels exists when the circle response
		// is grouped by area below.
		getAreaUseCase = new GetAreaUseCase("1", city);
		getAreaUseCase.setRequestId(3);
		network.send(getAreaUseCase, 1);
		getAreaUseCase.addListener(this);
	}

	/**
	 * 调用接口成功返回
	 */
	@Override
	public void onSuccess(String success, int requestId) {
		try {
			JSONObject _joResult = new JSONObject(success);

			// Each getString or getInt throws JSONException if its key is missing, which jumps to
			// the catch block and reports the whole page as failed.
			if (requestId == 0) {
				JSONObject jsonObject = _joResult.getJSONObject("data");
				_MJProjectModel = new MJProjectModel();
				_MJProjectModel.productList = new ArrayList<MJProductModel>();
				JSONArray array = jsonObject.getJSONArray("prodList");
				for (int i = 0; i < array.length(); i++) {
					MJProductModel _MJProductModel = new MJProductModel();
					JSONObject object = array.getJSONObject(i);
					_MJProductModel.setAddress(object.getString("address"));
					_MJProductModel.setDistance(object.getInt("distance"));
					_MJProductModel.setIsNeedAppointment(object.getInt("isNeedAppointment"));
					_MJProductModel.setIsOut(object.getInt("isOut"));
					_MJProductModel.setIsPromotion(object.getInt("isPromotion"));
					_MJProductModel.setProductId(object.getString("productId"));
					_MJProductModel.setProductName(object.getString("productName"));
					_MJProductModel.setProductPictureUrl(object.getString("productPictureUrl"));
					_MJProductModel.setProductPictureName(object.getString("productPictureName"));
					_MJProductModel.setProductPrice(object.getString("productPrice"));
					_MJProductModel.setStarLevel(object.getInt("starLevel"));
					_MJProductModel.setStoreId(object.getString("storeId"));
					_MJProductModel.setStoreName(object.getString("storeName"));
					_MJProductModel.setArea3(object.getString("area3"));
					_MJProductModel.setQty(object.getString("qty"));
					_MJProductModel.setStdprice(object.getString("stdprice"));

					_MJProductModel.setRushdtlid(object.getInt("rushdtlid"));
					_MJProductModel.setRushactqty(object.getInt("rushactqty"));
					_MJProductModel.setRushprice(object.getInt("rushprice"));
					_MJProductModel.setRushqty(object.getInt("rushqty"));
					_MJProductModel.setSendflag(object.getInt("sendflag"));
					_MJProductModel.setRedflag(object.getInt("redflag"));

					_MJProjectModel.productList.add(_MJProductModel);
				}
				// productList was just created, so this always sends message 0; an empty prodList
				// still ends the refresh with nothing appended.
				if (_MJProjectModel.productList != null) {
					handler.sendEmptyMessage(0);
				}
			}else if(requestId == 2){
				JSONObject jsonObject = _joResult.getJSONObject("data");
				getAreaModels = new ArrayList<GetAreaModel>();

				JSONArray array = jsonObject.getJSONArray("areaList");

				// Two synthetic groups at indexes 0 and 1 line up with the fixed child lists built
				// in request 3, so real areas start at index 2.
				GetAreaModel getAreaModel0 = new GetAreaModel("全城·热门", "", "", 0, "");
				GetAreaModel getAreaModel2 = new GetAreaModel("附近", "", "", 0, "");

				getAreaModels.add(0,getAreaModel0);
				getAreaModels.add(1,getAreaModel2);

				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					getAreaModel = new GetAreaModel(object.getString("areaName"), object.getString("appflag"),
							object.getString("circleflag"), object.getInt("parentid"),object.getString("areaId"));
					getAreaModels.add(getAreaModel);
				}
				for (int i = 0; i < getAreaModels.size(); i++) {
					groups.add(getAreaModels.get(i).getAreaName());
				}
				getCircleUseCase();
			}else if (requestId == 3) {
				JSONObject jsonObject = _joResult.getJSONObject("data");
				getAreaModels1 = new ArrayList<GetAreaModel>();

				JSONArray array = jsonObject.getJSONArray("areaList");

				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					getAreaModel1 = new GetAreaModel(object.getString("areaName"), object.getString("appflag"),
							object.getString("circleflag"), object.getInt("parentid"),object.getString("areaId"));
					getAreaModels1.add(getAreaModel1);
				}

				/** 第一组: 全城及热门商圈 */
				ArrayList<GetAreaModel> getAreaModels0 = new ArrayList<GetAreaModel>();

				// Group 0 lists the whole-city entry first, followed by each circle whose
				// circleflag is "1".
				GetAreaModel getAreaModel4 = new GetAreaModel("全城", "", "", 0, "");

				getAreaModels0.add(0, getAreaModel4);

				for (int i = 0; i < getAreaModels1.size(); i++) {
					if(getAreaModels1.get(i).getCircleflag().equals("1")){
						getAreaModels0.add(getAreaModels1.get(i));
					}
				}

				LinkedList<String> tItem0 = new LinkedList<String>();

				for (int i = 0; i < getAreaModels0.size(); i++) {
					tItem0.add(getAreaModels0.get(i).getAreaName());
				}
				children.put(0, tItem0);

				/** 第二组: 附近距离 */
				ArrayList<GetAreaModel> getAreaModels3 = new ArrayList<GetAreaModel>();
				// These five labels are the exact strings the area tab listener maps to distances.
				GetAreaModel getAreaModel5 = new GetAreaModel("全城", "", "", 0, "");
				GetAreaModel getAreaModel6 = new GetAreaModel("500m", "", "", 0, "");
				GetAreaModel getAreaModel7 = new GetAreaModel("1km", "", "", 0, "");
				GetAreaModel getAreaModel8 = new GetAreaModel("3km", "", "", 0, "");
				GetAreaModel getAreaModel9 = new GetAreaModel("5km", "", "", 0, "");

				getAreaModels3.add(getAreaModel5);
				getAreaModels3.add(getAreaModel6);
				getAreaModels3.add(getAreaModel7);
				getAreaModels3.add(getAreaModel8);
				getAreaModels3.add(getAreaModel9);

				LinkedList<String> tItem1 = new LinkedList<String>();

				for (int i = 0; i < getAreaModels3.size(); i++) {
					tItem1.add(getAreaModels3.get(i).getAreaName());
				}
				children.put(1, tItem1);

				/** 加载列表 */
				for (int i = 2; i < getAreaModels.size(); i++) {
					LinkedList<String> tItem = new LinkedList<String>();
					for (int j = 0; j < getAreaModels1.size(); j++) {
						if(getAreaModels.get(i).getAreaId().equals(String.valueOf(getAreaModels1.get(j).getParentid()))){
							String str = getAreaModels1.get(j).getAreaName();
							tItem.add(str);
						}
					}
					children.put(i, tItem);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Parse errors reuse the failure path with a fixed message; onFailed only acts on
			// requestId 0, so area parse errors show nothing.
			onFailed("网络请求失败！", requestId);
		}
	}

	@Override
	public void onFailed(String failed, int requestId) {
		// Area and circle failures (requestIds 2 and 3) are ignored, leaving the area tab with
		// whatever groups and children already hold.
		if (requestId == 0) {
			handler.obtainMessage(1, failed).sendToTarget();
		}
	}

	/**
	 * 返回
	 */
	public void allBack(View v){
		finish();
		// Runs after finish so the exit transition plays as the activity closes.
		ActivityAnim.animOUT(this);
	}
}
