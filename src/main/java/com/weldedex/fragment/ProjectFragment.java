/*
 * Shows a paged grid of products with filter tabs, a subcategory header grid, a limited-offer
 * toggle and area and business-circle lists for the area filter. onCreateView sets default filters
 * and location and calls initUI to wire views and listeners. It then sends three requests (ids 0,
 * 1 and 2), and a successful id 2 chains id 3. onSuccess parses each JSON reply by request id and
 * posts product and subcategory results to handler, which updates the grid and adapters. Filter,
 * paging and result fields are shared by all listeners, and every filter change clears the lists
 * and resets pageCount to 1 before requesting again.
 */
package com.weldedex.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.util.AbSharedUtil;
import com.android.pc.ioc.event.EventBus;
import com.weldedex.activity.ProjectandShopActivity;
import com.weldedex.activity.R;
import com.weldedex.adapter.ProjectAdapter;
import com.weldedex.adapter.SubCateAdapter;
import com.weldedex.api.Network;
import com.weldedex.api.UseCaseListener;
import com.weldedex.expandtabview.ExpandTabView;
import com.weldedex.expandtabview.ViewArea;
import com.weldedex.expandtabview.ViewLeft;
import com.weldedex.expandtabview.ViewMiddle;
import com.weldedex.expandtabview.ViewRight;
import com.weldedex.model.GetAreaModel;
import com.weldedex.model.GetProdSubCateModel;
import com.weldedex.model.MJProductModel;
import com.weldedex.model.MJProjectModel;
import com.weldedex.pulltorefresh.PullToRefreshBase;
import com.weldedex.pulltorefresh.PullToRefreshGridView;
import com.weldedex.pulltorefresh.PullToRefreshListView;
import com.weldedex.pulltorefresh.StaggeredGridView;
import com.weldedex.tools.ConnectivityManagerUtil;
import com.weldedex.tools.ImageLoderTools;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.ProgressDialogTools;
import com.weldedex.tools.ScreenUtils;
import com.weldedex.usecase.GetAreaUseCase;
import com.weldedex.usecase.GetProdSubCateUseCase;
import com.weldedex.usecase.ProdutListUseCase;
import com.weldedex.views.GridViewWithHeaderAndFooter;
import com.weldedex.views.PullToRefreshView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 美家的fragment
 */
public class ProjectFragment extends Fragment implements UseCaseListener {
	private LinearLayout linear_circle_meijia_left, linear_circle_meijia_right;
	private TextView tv_xianshiyouhui; // 限时优惠
	private Network network; // 网络访问请求类
	private Dialog dialog; // dialog 对话框
	/**
	 * Result of the connectivity check; getNetWorkData re-reads it before every product request.
	 */
	private boolean flag; // 判断网络连接flag
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private GetAreaUseCase getAreaUseCase; // 地址 or 商圈

	private PullToRefreshGridView sg_project;
	private EventBus eventBus = EventBus.getDefault();

	private GetAreaModel getAreaModel;
	private GetAreaModel getAreaModel1;
	private ArrayList<GetAreaModel> getAreaModels; // areamodel
	private ArrayList<GetAreaModel> getAreaModels1; // areamodel

	/**
	 * Message from the last onFailed call, shown in a toast by handler.
	 */
	String failed;
	private View layout;

	/**
	 * What-codes for handler messages; the subcategory result is posted with the literal 4 instead
	 * of a named constant.
	 */
	static final int MJPROJECT_SUCCESS = 0;
	static final int MJPROJECT_FAILED = 1;
	static final int CIRCLEMEIJIA_SUCCESS = 2;
	static final int CIRCLEMEIJIA_FAILED = 3;
	private GridView gv_subcate;

	// 分类访问
	private ProdutListUseCase _ProtocolMJProject; // 美家项目访问对象
	private GetProdSubCateUseCase getProdSubCateUseCase; // 获取分类访问对象
	private GetProdSubCateModel getProdSubCateModel; // 分类model
	private ArrayList<GetProdSubCateModel> getProdSubCateModels; // 分类modellist
	private SubCateAdapter subCateAdapter;

	/**
	 * expandTabView is the floating filter bar in the fragment layout, expandTabView1 the copy
	 * inside the grid header; both are static, and setMJpFragment reaches
	 * ShopFragment.expandTabView the same way.
	 */
	public static ExpandTabView expandTabView, expandTabView1;
	private ViewMiddle viewMiddle;
	private ViewRight viewRight;
	private ViewLeft viewLeft;
	private ViewArea viewArea;
	ArrayList<String> str = new ArrayList<String>();
	/**
	 * Products from every page loaded so far; handler appends each page and hands the whole list
	 * to adapter2.
	 */
	ArrayList<MJProductModel> arrays = new ArrayList<MJProductModel>();
	private ProjectAdapter adapter2;
	private boolean mHasRequestedMore;
	/**
	 * Products of the most recently received page only.
	 */
	private ArrayList<MJProductModel> arra = new ArrayList<MJProductModel>();
	MJProjectModel _MJProjectModel;
	/**
	 * Dropdown views of the floating bar; a view's index here is its tab position, which
	 * getPositon looks up.
	 */
	private ArrayList<View> mViewArray = new ArrayList<View>();
	private ArrayList<MJProductModel> _arra;
	View headview;
	View footview;

	private int actflag = 0; // 0正常访问 1限时优惠
	private String area = "";
	private String circle = "";
	private String city;
	private String discounttype = "";
	/**
	 * Distance filter in metres as a string; the area listener sets "0" for the whole-city choice
	 * and for any named circle.
	 */
	private String distance = "0";
	private double latitude;
	private double longitude;
	private int highestPrice = 0;
	private int lowestPrice = 0;
	private String maincode = "";
	/**
	 * Sort mode 0 to 5, set from the sort label chosen in viewLeft.
	 */
	private int intelligentSort = 0;
	private int newtype;
	private String keyvalue = "";
	/**
	 * 1-based page index; page 1 shows the loading dialog and attaches the adapter, while higher
	 * pages only refresh it.
	 */
	private int pageCount = 1;
	private String pageLimit = "20";
	private String prodtype = "";
	private int productType;
	private int screening = 0;
	private String subcode = "";
	PullToRefreshListView list_mjproject; // pulltorefresh
	StaggeredGridView refreshableView;
	PullToRefreshView PullToRefreshView_circle;
	private boolean isTextColor = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Root view, kept in layout so initUI can look up its children.
		layout = inflater.inflate(R.layout.fragment_project, null);
		network = new Network();
		dialog = ProgressDialogTools.createLoadingDialog(getActivity(), "努力加载中");
		flag = ConnectivityManagerUtil.connectivityManagerUtil(getActivity());
		imageLoader = ImageLoader.getInstance();
		options = ImageLoderTools.getFillet(); // 图片填充样式
		eventBus.register(this);

		// A stored city is taken to mean LAT and LON are stored too and parse as doubles; without
		// one, the fixed default city and coordinates 0,0 are used.
		if (AbSharedUtil.getString(getActivity(), "CITY") != null) {
			city = AbSharedUtil.getString(getActivity(), "CITY");
			latitude = Double.valueOf(AbSharedUtil.getString(getActivity(), "LAT"));
			longitude = Double.valueOf(AbSharedUtil.getString(getActivity(), "LON"));
		} else {
			city = "厦门";
			latitude = 0;
			longitude = 0;
		}
		// Main category code taken from the host activity's static field; the viewMiddle listener
		// may change it later.
		maincode = ProjectandShopActivity.maincode;
		// initUI must run before any reply is handled, because handler uses sg_project and
		// adapter2, which it creates.
		initUI();
		getNetWorkData(actflag, area, circle, city, discounttype, distance, lowestPrice, highestPrice, intelligentSort, keyvalue,
				latitude, longitude, maincode, newtype, pageCount, pageLimit, prodtype, productType, screening, subcode, getActivity());
		// Subcategory request (id 1) and area request (id 2) go out together with the first
		// product page (id 0).
		getProdSubCateUseCase();
		getAreaUseCase();
		return layout;
	}

	// 定位选择
	public void onEventMainThread(Map<String, Object> map) {
		// EventBus delivers this map after a location choice; when isChooseAddress is true, the
		// grid is rebuilt from page 1 with the newly stored coordinates and city.
		if (map != null && map.containsKey("isChooseAddress")) {
			boolean isComment = (Boolean) map.get("isChooseAddress");
			if (isComment) {
				arrays.clear();
				pageCount = 1;
				latitude = Double.valueOf(AbSharedUtil.getString(getActivity(), "LAT"));
				longitude = Double.valueOf(AbSharedUtil.getString(getActivity(), "LON"));
				city = AbSharedUtil.getString(getActivity(), "CITY");
				getNetWorkData(actflag, area, circle, city, discounttype, distance, lowestPrice, highestPrice, intelligentSort, keyvalue,
						latitude, longitude, maincode, newtype, pageCount, pageLimit, prodtype, productType, screening, subcode, getActivity());
			}
		}
	}

	@Override
	public void onDestroy() {
		// Undoes the register done in onCreateView so the bus stops delivering events to this
		// fragment.
		eventBus.unregister(this);
		super.onDestroy();
	}

	/**
	 * Public reset: closes the dropdowns of this bar and of ShopFragment's bar, clears loaded
	 * products, re-reads the stored location and loads page 1 again.
	 */
	public void setMJpFragment() {
		try {
			ShopFragment.expandTabView.onPressBack();
			expandTabView.onPressBack();
			arra.clear();
			arrays.clear();
			refresh_Mark = 1;
			pageCount = 1;
			if (AbSharedUtil.getString(getActivity(), "CITY") == null) {
				city = "厦门";
				latitude = 0;
				longitude = 0;
			} else {
				city = AbSharedUtil.getString(getActivity(), "CITY");
				latitude = Double.valueOf(AbSharedUtil.getString(getActivity(), "LAT"));
				longitude = Double.valueOf(AbSharedUtil.getString(getActivity(), "LON"));
			}
			getNetWorkData(actflag, area, circle, city, discounttype, distance, lowestPrice, highestPrice, intelligentSort, keyvalue,
					latitude, longitude, maincode, newtype, pageCount, pageLimit, prodtype, productType, screening, subcode, getActivity());
		} catch (Exception e) {
		}
	}

	/**
	 * 美甲项目网络请求
	 */
	private void getNetWorkData(int actflag, String area, String circle, String city, String discounttype, String distance, int lowestPrice,
			int highestPrice, int intelligentSort, String keyvalue, double latitude, double longitude, String maincode, int newtype,
			int pageCount, String pageLimit, String prodtype, int productType, int screening, String subcode, Context context) {
		// Connectivity is checked again on every call, so a connection restored since creation is
		// used.
		flag = ConnectivityManagerUtil.connectivityManagerUtil(getActivity());
		if (flag) {
			// Only the first page shows the blocking dialog; later pages rely on the
			// pull-to-refresh indicator.
			if (pageCount == 1) {
				dialog.show();
			}
			_ProtocolMJProject = new ProdutListUseCase(actflag, area, circle, city, discounttype, distance, lowestPrice, highestPrice,
					intelligentSort, keyvalue, latitude, longitude, maincode, newtype, pageCount, pageLimit, prodtype, productType, screening,
					subcode, context);
			// Request id 0 routes the reply to the product branch of onSuccess and handler.
			_ProtocolMJProject.setRequestId(0);
			network.send(_ProtocolMJProject, 1);
			_ProtocolMJProject.addListener(this);
		} else {
			// Offline: the page increment from onPullUpToRefresh is undone (for example 3 back to
			// 2) so the next pull asks for the same page; this.pageCount is needed because the
			// parameter shadows the field.
			if (this.pageCount > 1) {
				this.pageCount--;
			}
			// The pull indicator is completed only when a pull or filter action has marked
			// refresh_Mark.
			if (refresh_Mark == 1) {
				sg_project.onRefreshComplete();
			}
			Toast.makeText(getActivity(), OverallSituation.net_connect_tip, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 美家分类请求 GetProdSubCateUseCase
	 */
	private void getProdSubCateUseCase() {
		// Subcategory list for the current maincode; the reply comes back as request id 1.
		getProdSubCateUseCase = new GetProdSubCateUseCase(maincode);
		getProdSubCateUseCase.setRequestId(1);
		network.send(getProdSubCateUseCase, 1);
		getProdSubCateUseCase.addListener(this);
	}

	/**
	 * 区域请求
	 */
	private void getAreaUseCase() {
		// Area type "0" with reply id 2; onSuccess fills groups from it and then calls
		// getCircleUseCase.
		getAreaUseCase = new GetAreaUseCase("0", city);
		getAreaUseCase.setRequestId(2);
		network.send(getAreaUseCase, 1);
		getAreaUseCase.addListener(this);
	}

	/**
	 * 商圈区域
	 */
	private void getCircleUseCase() {
		// Area type "1" with reply id 3; it is sent only after the id 2 reply is parsed, so
		// getAreaModels is filled when the circle lists are built from it.
		getAreaUseCase = new GetAreaUseCase("1", city);
		getAreaUseCase.setRequestId(3);
		network.send(getAreaUseCase, 1);
		getAreaUseCase.addListener(this);
	}

	/**
	 * Set to 1 by pulls, filter changes and resets; no shown code sets it back to 0.
	 */
	int refresh_Mark;
	int scroll_tobootem;

	private void initUI() {
		// Screen size is stored in shared globals for use by other classes.
		OverallSituation.SCREENWIDTH = ScreenUtils.getScreenWidth(getActivity());
		OverallSituation.SCREENHIGHT = ScreenUtils.getScreenHeight(getActivity());

		sg_project = (PullToRefreshGridView) layout.findViewById(R.id.pull_grid_project);

		expandTabView = (ExpandTabView) layout.findViewById(R.id.expandtab_view0);
		headview = getActivity().getLayoutInflater().inflate(R.layout.frament_projectandshop_headview, null);
		tv_xianshiyouhui = (TextView) headview.findViewById(R.id.tv_xianshiyouhui);
		gv_subcate = (GridView) headview.findViewById(R.id.gv_subcate);
		View head = getActivity().getLayoutInflater().inflate(R.layout.expand_tabview, null);
		expandTabView1 = (ExpandTabView) head.findViewById(R.id.expandtab_view1);

		// Two headers: first the limited-offer and subcategory block, then the in-list copy of the
		// filter bar.
		sg_project.getRefreshableView().addHeaderView(headview);
		sg_project.getRefreshableView().addHeaderView(head);
		// 滚过头部后显示悬浮的筛选栏
		sg_project.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1) {
			}

			@Override
			public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
				// arg1 is the first visible item; the floating bar is shown only once the grid has
				// scrolled past the first header (index 1 or more), so at index 0 it is hidden.
				if (arg1 >= 1) {
					expandTabView.setVisibility(View.VISIBLE);
				} else {
					expandTabView.setVisibility(View.GONE);
				}
			}
		});
		gv_subcate.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Highlights the tapped subcategory, turns the limited-offer toggle back to its
				// off style and actflag 0, then loads page 1 for that subcode; arg2 indexes
				// getProdSubCateModels, the same list the adapter was built from.
				subCateAdapter.setnum(0);
				subCateAdapter.setSeclection(arg2);
				subCateAdapter.notifyDataSetChanged();

				arra.clear();
				arrays.clear();
				actflag = 0;
				pageCount = 1;

				tv_xianshiyouhui.setTextColor(getResources().getColor(R.color.tv_xianshi));
				tv_xianshiyouhui.setBackground(getResources().getDrawable(R.drawable.img_project_seven));
				isTextColor = true;

				subcode = getProdSubCateModels.get(arg2).getValue();
				getNetWorkData(actflag, area, circle, city, discounttype, distance, lowestPrice, highestPrice, intelligentSort, keyvalue,
						latitude, longitude, maincode, newtype, pageCount, pageLimit, prodtype, productType, screening, subcode, getActivity());
			}
		});
		// BOTH enables pull-down to reload and pull-up to fetch the next page.
		sg_project.setMode(PullToRefreshBase.Mode.BOTH);
		sg_project.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridViewWithHeaderAndFooter>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
				// Pull-down starts over: loaded lists cleared and page reset to 1.
				arra.clear();
				scroll_tobootem = 0;
				arrays.clear();
				refresh_Mark = 1;
				pageCount = 1;
				getNetWorkData(actflag, area, circle, city, discounttype, distance, lowestPrice, highestPrice, intelligentSort, keyvalue,
						latitude, longitude, maincode, newtype, pageCount, pageLimit, prodtype, productType, screening, subcode, getActivity());
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
				// Pull-up asks for the next page; if it fails, getNetWorkData or handler steps
				// pageCount back.
				refresh_Mark = 1;
				pageCount = pageCount + 1;
				getNetWorkData(actflag, area, circle, city, discounttype, distance, lowestPrice, highestPrice, intelligentSort, keyvalue,
						latitude, longitude, maincode, newtype, pageCount, pageLimit, prodtype, productType, screening, subcode, getActivity());
			}
		});

		// Dropdowns for the floating bar; the order matches mTextArray and the positions
		// getPositon returns (0 category, 1 area, 2 sort, 3 filter).
		viewMiddle = new ViewMiddle(getActivity());
		viewArea = new ViewArea(getActivity(), groups, children);
		viewLeft = new ViewLeft(getActivity());
		viewRight = new ViewRight(getActivity());

		mViewArray.add(viewMiddle);
		mViewArray.add(viewArea);
		mViewArray.add(viewLeft);
		mViewArray.add(viewRight);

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

		// Second set of dropdown instances for the header bar; none of them get select listeners
		// here, so header taps are routed to the floating bar through onSelectedListener.
		ArrayList<View> mViewArray1 = new ArrayList<View>();
		ViewMiddle viewMiddle1 = new ViewMiddle(getActivity());
		ViewArea viewArea1 = new ViewArea(getActivity(), groups, children);
		ViewLeft viewLeft1 = new ViewLeft(getActivity());
		ViewRight viewRight1 = new ViewRight(getActivity());

		mViewArray1.add(viewMiddle1);
		mViewArray1.add(viewArea1);
		mViewArray1.add(viewLeft1);
		mViewArray1.add(viewRight1);

		ArrayList<String> mTextArray1 = new ArrayList<String>();
		// The intent extra names the first tab; "美容" is shown as "美容·SPA", the label that the
		// viewMiddle listener maps to maincode "3".
		if (getActivity().getIntent().getStringExtra("MEISOSO_PLATE").equals("美容")) {
			mTextArray1.add("美容·SPA");
		} else {
			mTextArray1.add(getActivity().getIntent().getStringExtra("MEISOSO_PLATE"));
		}
		mTextArray1.add("区域");
		mTextArray1.add("排序");
		mTextArray1.add("筛选");

		expandTabView1.setValueTow(mTextArray1, mViewArray1);

		// 监听上拉选择框车换数据
		expandTabView1.setOnSelectedListener(new ExpandTabView.OnSelectedListener() {
			@Override
			public void onSelectedListener() {
				// Jumps the grid to position 3 so the header bar scrolls away, then shows the
				// floating bar and opens its popup, so the choice is made in the floating copy
				// whose views have listeners.
				sg_project.getRefreshableView().setSelection(3);
				expandTabView.setVisibility(View.VISIBLE);
				expandTabView.initPopupWindow();
			}
		});

		// Copies the chosen label to the header bar and the floating title, resets paging, maps
		// the label to maincode "1", "2" or "3" (any other label keeps the old code), and reloads
		// both products and subcategories.
		viewMiddle.setOnSelectListener(new ViewMiddle.OnSelectListener() {

			@Override
			public void getValue(String showText) {
				expandTabView1.setTitle(showText, 0);
				onRefresh(viewMiddle, showText);
				arra.clear();
				arrays.clear();
				pageCount = 1;
				refresh_Mark = 1;
				if (showText.equals("美甲")) {
					maincode = "1";
				} else if (showText.equals("美发")) {
					maincode = "2";
				} else if (showText.equals("美容·SPA")) {
					maincode = "3";
				}
				getNetWorkData(actflag, area, circle, city, discounttype, distance, lowestPrice, highestPrice, intelligentSort, keyvalue,
						latitude, longitude, maincode, newtype, pageCount, pageLimit, prodtype, productType, screening, subcode, getActivity());
				getProdSubCateUseCase();
			}
		});

		viewArea.setOnSelectListener(new ViewArea.OnSelectListener() {

			@Override
			public void getValue(String showText) {
				expandTabView1.setTitle(showText, 1);
				onRefresh(viewArea, showText);

				arra.clear();
				arrays.clear();
				pageCount = 1;
				refresh_Mark = 1;

				// Distance labels clear circle and set metres, for example "1km" gives distance
				// "1000"; any other label is taken as a circle name with distance "0".
				if (showText.equals("全城")) {
					circle = "";
					distance = "0";
				} else if (showText.equals("500m")) {
					circle = "";
					distance = "500";
				} else if (showText.equals("1km")) {
					circle = "";
					distance = "1000";
				} else if (showText.equals("3km")) {
					circle = "";
					distance = "3000";
				} else if (showText.equals("5km")) {
					circle = "";
					distance = "5000";
				} else {
					distance = "0";
					circle = showText;
				}
				getNetWorkData(actflag, area, circle, city, discounttype, distance, lowestPrice, highestPrice, intelligentSort, keyvalue,
						latitude, longitude, maincode, newtype, pageCount, pageLimit, prodtype, productType, screening, subcode, getActivity());
			}
		});

		viewLeft.setOnSelectListener(new ViewLeft.OnSelectListener() {

			@Override
			public void getValue(String distances, String showText) {
				expandTabView1.setTitle(showText, 2);
				onRefresh(viewLeft, showText);
				arra.clear();
				arrays.clear();
				pageCount = 1;
				refresh_Mark = 1;

				// Maps each sort label to 0 to 5; an unknown label keeps the previous
				// intelligentSort.
				if (showText.equals("综合排序")) {
					intelligentSort = 0;
				} else if (showText.equals("离我最近")) {
					intelligentSort = 1;
				} else if (showText.equals("人气最高")) {
					intelligentSort = 2;
				} else if (showText.equals("价格最高")) {
					intelligentSort = 3;
				} else if (showText.equals("价格最低")) {
					intelligentSort = 4;
				} else if (showText.equals("评价最多")) {
					intelligentSort = 5;
				}
				getNetWorkData(actflag, area, circle, city, discounttype, distance, lowestPrice, highestPrice, intelligentSort, keyvalue,
						latitude, longitude, maincode, newtype, pageCount, pageLimit, prodtype, productType, screening, subcode, getActivity());
			}
		});

		viewRight.setOnSelectListener(new ViewRight.OnSelectListener() {

			@Override
			public void getValue(String distances, String showText) {
				expandTabView1.setTitle(showText, 3);
				onRefresh(viewRight, showText);
				arra.clear();
				arrays.clear();
				pageCount = 1;
				refresh_Mark = 1;

				// "全部" clears prodtype; the other three labels map to "0", "1" and "2", and an
				// unknown label keeps the old value.
				if (showText.equals("全部")) {
					prodtype = "";
				} else if (showText.equals("经典项目")) {
					prodtype = "0";
				} else if (showText.equals("次数卡")) {
					prodtype = "1";
				} else if (showText.equals("商家秀")) {
					prodtype = "2";
				}

				getNetWorkData(actflag, area, circle, city, discounttype, distance, lowestPrice, highestPrice, intelligentSort, keyvalue,
						latitude, longitude, maincode, newtype, pageCount, pageLimit, prodtype, productType, screening, subcode, getActivity());
			}
		});

		// isTextColor true means the toggle is off. Each click flips the style and actflag (1 on,
		// 0 off), clears subcode and the subcategory highlight (selection -1), and loads page 1;
		// isTextColor is flipped only after the request is sent.
		tv_xianshiyouhui.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("NewApi")
			@TargetApi(16)
			@Override
			public void onClick(View arg0) {
				if (isTextColor) {
					tv_xianshiyouhui.setTextColor(getResources().getColor(R.color.white));
					tv_xianshiyouhui.setBackground(getResources().getDrawable(R.drawable.img_sub));
					arra.clear();
					arrays.clear();
					pageCount = 1;
					actflag = 1;
					refresh_Mark = 1;
					subcode = "";

					if (subCateAdapter != null) {
						subCateAdapter.setnum(0);
						subCateAdapter.setSeclection(-1);
						subCateAdapter.notifyDataSetChanged();
					}
					getNetWorkData(actflag, area, circle, city, discounttype, distance, lowestPrice, highestPrice, intelligentSort, keyvalue,
							latitude, longitude, maincode, newtype, pageCount, pageLimit, prodtype, productType, screening, subcode, getActivity());
					isTextColor = false;
				} else {
					tv_xianshiyouhui.setTextColor(getResources().getColor(R.color.tv_xianshi));
					tv_xianshiyouhui.setBackground(getResources().getDrawable(R.drawable.img_project_seven));
					arra.clear();
					arrays.clear();
					pageCount = 1;
					actflag = 0;
					refresh_Mark = 1;
					subcode = "";

					if (subCateAdapter != null) {
						subCateAdapter.setnum(0);
						subCateAdapter.setSeclection(-1);
						subCateAdapter.notifyDataSetChanged();
					}
					getNetWorkData(actflag, area, circle, city, discounttype, distance, lowestPrice, highestPrice, intelligentSort, keyvalue,
							latitude, longitude, maincode, newtype, pageCount, pageLimit, prodtype, productType, screening, subcode, getActivity());
					isTextColor = true;
				}
			}
		});
		// The adapter is configured here but attached to the grid only when the first page arrives
		// in handler.
		adapter2 = new ProjectAdapter();
		adapter2.setParent(getActivity());
		adapter2.setImageLoader(imageLoader);
		adapter2.setOptions(options);
	}

	/**
	 * Closes the open popup and updates the floating tab's title if the chosen text differs; a
	 * view not found in mViewArray (-1) leaves all titles alone.
	 */
	private void onRefresh(View view, String showText) {
		expandTabView.onPressBack();
		int position = getPositon(view);
		if (position >= 0 && !expandTabView.getTitle(position).equals(showText)) {
			expandTabView.setTitle(showText, position);
		}
	}

	/**
	 * Compares by identity, so only the exact instances added to mViewArray match.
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
	 * Area names and per-area circle lists, filled by the id 2 and id 3 replies; initUI passes
	 * these same objects to both ViewArea instances.
	 */
	private ArrayList<String> groups = new ArrayList<String>();
	private SparseArray<LinkedList<String>> children = new SparseArray<LinkedList<String>>();

	/**
	 * 成功之后的接口回调
	 */
	@Override
	public void onSuccess(String success, int requestId) {
		// Dispatches on requestId: 0 products, 1 subcategories, 2 areas, 3 circles.
		try {
			JSONObject _joResult = new JSONObject(success);
			if (requestId == 0) {
				JSONObject jsonObject = _joResult.getJSONObject("data");
				_MJProjectModel = new MJProjectModel();
				// A missing key or wrong type in any item throws JSONException; for products this
				// becomes an onFailed call, while for other ids it is only logged.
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
				if (_MJProjectModel.productList != null) {
					handler.sendEmptyMessage(MJPROJECT_SUCCESS);
				}
			} else if (requestId == 1) {
				JSONObject jsonObject = _joResult.getJSONObject("data");
				getProdSubCateModels = new ArrayList<GetProdSubCateModel>();
				JSONArray array = jsonObject.getJSONArray("list");
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					getProdSubCateModel = new GetProdSubCateModel(object.getString("value"), object.getString("label"));
					getProdSubCateModels.add(getProdSubCateModel);
				}
				if (getProdSubCateModels != null) {
					// Literal 4 tells handler to rebuild the subcategory adapter.
					handler.sendEmptyMessage(4);
				}
			} else if (requestId == 2) {
				JSONObject jsonObject = _joResult.getJSONObject("data");
				getAreaModels = new ArrayList<GetAreaModel>();
				JSONArray array = jsonObject.getJSONArray("areaList");
				// Two fixed entries take indexes 0 and 1 ahead of the server areas, so server
				// areas start at index 2, which the circle loop for id 3 depends on.
				GetAreaModel getAreaModel0 = new GetAreaModel("全城·热门", "", "", 0, "");
				GetAreaModel getAreaModel2 = new GetAreaModel("附近", "", "", 0, "");
				getAreaModels.add(0, getAreaModel0);
				getAreaModels.add(1, getAreaModel2);
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					getAreaModel = new GetAreaModel(object.getString("areaName"), object.getString("appflag"), object.getString("circleflag"),
							object.getInt("parentid"), object.getString("areaId"));
					getAreaModels.add(getAreaModel);
				}
				// 一级区域
				for (int i = 0; i < getAreaModels.size(); i++) {
					groups.add(getAreaModels.get(i).getAreaName());
				}
				// 二级区域
				getCircleUseCase();
			} else if (requestId == 3) {
				JSONObject jsonObject = _joResult.getJSONObject("data");
				getAreaModels1 = new ArrayList<GetAreaModel>();
				JSONArray array = jsonObject.getJSONArray("areaList");
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					getAreaModel1 = new GetAreaModel(object.getString("areaName"), object.getString("appflag"), object.getString("circleflag"),
							object.getInt("parentid"), object.getString("areaId"));
					getAreaModels1.add(getAreaModel1);
				}
				ArrayList<GetAreaModel> getAreaModels2 = new ArrayList<GetAreaModel>();
				GetAreaModel getAreaModel4 = new GetAreaModel("全城", "", "", 0, "");
				getAreaModels2.add(0, getAreaModel4);

				for (int i = 0; i < getAreaModels1.size(); i++) {
					// Child list 0 is "全城" followed by every circle whose circleflag is "1".
					if (getAreaModels1.get(i).getCircleflag().equals("1")) {
						getAreaModels2.add(getAreaModels1.get(i));
					}
				}

				LinkedList<String> tItem = new LinkedList<String>();
				for (int i = 0; i < getAreaModels2.size(); i++) {
					tItem.add(getAreaModels2.get(i).getAreaName());
				}
				children.put(0, tItem); // 商圈

				// 上拉距离
				ArrayList<GetAreaModel> getAreaModels3 = new ArrayList<GetAreaModel>();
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
				// Child list 1 holds the fixed distance labels, the same strings the viewArea
				// listener maps to metres.
				children.put(1, tItem1); // 上拉距离

				// For each server area from index 2, the child list collects circles whose
				// parentid, as a string, equals the area's areaId; for example an area with areaId
				// "12" gets every circle with parentid 12.
				for (int i = 2; i < getAreaModels.size(); i++) {
					tItem = new LinkedList<String>();
					for (int j = 0; j < getAreaModels1.size(); j++) {
						if (getAreaModels.get(i).getAreaId().equals(String.valueOf(getAreaModels1.get(j).getParentid()))) {
							String str = getAreaModels1.get(j).getAreaName();
							tItem.add(str);
						}
					}
					children.put(i, tItem); // 商圈
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Only product parse errors reach the user; other ids are only logged.
			if (requestId == 0) {
				onFailed(e.getMessage(), requestId);
			}
		}
	}

	@Override
	public void onFailed(String failed, int requestId) {
		// The message is stored for handler, and the request id travels in arg1 so handler can
		// tell product failures apart.
		this.failed = failed;
		handler.obtainMessage(MJPROJECT_FAILED, requestId, 0).sendToTarget();
	}

	/**
	 * 接口回调完成之后的结果处理
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MJPROJECT_SUCCESS: // 美家项目网络访问成功
					// Appends the new page to the running list; on page 1 the list was cleared
					// before the request, so it holds only this page when the adapter is attached.
					arra = _MJProjectModel.productList;
					arrays.addAll(arra);
					adapter2.setData(arrays);
					if (pageCount == 1) {

						sg_project.setAdapter(adapter2);
						dialog.dismiss();
					} else {
						adapter2.notifyDataSetChanged();
					}
					if (refresh_Mark == 1) {
						sg_project.onRefreshComplete();
					}
					dialog.dismiss();
					break;
				case MJPROJECT_FAILED:
					// Only a failed product request (arg1 0) undoes a page bump, for example a
					// pull-up to page 3 goes back to 2; the dialog is dismissed only when it was
					// shown for page 1.
					if (msg.arg1 == 0 && pageCount > 1) {
						pageCount--;
					}
					if (refresh_Mark == 1) {
						sg_project.onRefreshComplete();
					}
					Toast.makeText(getActivity(), failed, Toast.LENGTH_LONG).show();
					if (pageCount == 1) {
						dialog.dismiss();
					}
					break;
				case 4:
					// 美家分类成功
					subCateAdapter = new SubCateAdapter(getActivity(), getProdSubCateModels);
					gv_subcate.setAdapter(subCateAdapter);
					break;
				case 3:
					// Shows the stored failure text and hides the loading dialog.
					Toast.makeText(getActivity(), failed, Toast.LENGTH_LONG).show();
					dialog.dismiss();
					break;
			}
		}
	};
}
