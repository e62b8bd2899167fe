/*
 * Shows a paged, pull-to-refresh list of shops fetched from the network and filtered by three
 * drop-down tabs: store type, area and sort order. Every shop load goes through getNetWorkData,
 * which builds a ShopUseCase from the shared filter fields and pageCount and sends it as request
 * 0. onSuccess parses that reply and posts it to the handler, which appends to arrays and updates
 * the adapter. Area data comes from two chained requests: request 1 fetches districts and then
 * starts request 2 for circles, which fills the groups and children lists that ViewArea was built
 * with. Filter picks, pull-down and location events reset arrays and pageCount to 1 before
 * reloading, pull-up advances pageCount, and failures step it back.
 */
package com.weldedex.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.ab.util.AbSharedUtil;
import com.android.pc.ioc.event.EventBus;
import com.weldedex.activity.ProjectandShopActivity;
import com.weldedex.activity.R;
import com.weldedex.activity.ShopDetailsActivity;
import com.weldedex.adapter.MJiaAdapter;
import com.weldedex.api.Network;
import com.weldedex.api.UseCaseListener;
import com.weldedex.expandtabview.ExpandTabView;
import com.weldedex.expandtabview.ViewArea;
import com.weldedex.expandtabview.ViewMiddle;
import com.weldedex.expandtabview.ViewShop;
import com.weldedex.model.GetAreaModel;
import com.weldedex.model.ShopModel;
import com.weldedex.pulltorefresh.PullToRefreshBase;
import com.weldedex.pulltorefresh.PullToRefreshListView;
import com.weldedex.tools.ConnectivityManagerUtil;
import com.weldedex.tools.ImageLoderTools;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.ProgressDialogTools;
import com.weldedex.usecase.GetAreaUseCase;
import com.weldedex.usecase.ShopUseCase;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives network replies through UseCaseListener and location-change events through the default
 * EventBus, registered in onCreateView and unregistered in onDestroy.
 */
public class ShopFragment extends Fragment implements UseCaseListener {
	private EventBus eventBus = EventBus.getDefault();// 事件中心
	private View layout;
	private double latitude;
	private double longitude;
	private PullToRefreshListView list_meijia;
	private GetAreaUseCase getAreaUseCase;
	private ArrayList<GetAreaModel> getAreaModels;
	private GetAreaModel getAreaModel;
	private ArrayList<GetAreaModel> getAreaModels1;
	private GetAreaModel getAreaModel1;
	/**
	 * Static, so it holds the tab view of the most recently created instance; setMJshopFragment
	 * closes it from there.
	 */
	public static ExpandTabView expandTabView;
	private ViewMiddle viewMiddle;
	private ViewArea viewArea;
	private ViewShop viewShop;
	private ArrayList<ShopModel> _ShopModelList;
	/**
	 * Every shop loaded since the last reset, in page order; the adapter shows it and item clicks
	 * index into it.
	 */
	ArrayList<ShopModel> arrays = new ArrayList<ShopModel>();
	private ShopUseCase shopUseCase;
	int scroll_tobootem;
	/**
	 * Set to 1 by pull gestures and filter picks; while it is 1, the success, failure and offline
	 * paths call onRefreshComplete.
	 */
	int refresh_mark;
	private boolean isOver = true;
	private View footview;// 底部
	private MJiaAdapter adapter;
	private Dialog dialog;
	/**
	 * The most recent page received; it is cleared together with arrays on resets.
	 */
	ArrayList<ShopModel> already_add;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private Network network;
	private boolean flag;// 网络判斷
	/**
	 * Tab drop-down views in tab order (0 type, 1 area, 2 sort); getPositon turns a view back into
	 * its tab index through this order.
	 */
	private ArrayList<View> mViewArray = new ArrayList<View>();
	private String circle = "";
	private String distance = "";
	private String area = "";
	private int highestPrice = 0;
	private int intelligentSort = 0;
	private String keyvalues = "";
	private int lowestPrice = 0;
	/**
	 * One-based page number sent with each shop request; page 1 shows the loading dialog and
	 * rebinds the adapter.
	 */
	private int pageCount = 1;
	private int screening = 0;
	private int storeType;
	private String fromType;
	private String city;
	/**
	 * Error text saved by onFailed so the handler can show it on the main thread.
	 */
	private String failed;
	private ArrayList<String> groups = new ArrayList<String>();
	/**
	 * Child names keyed by group index, so children.get(i) belongs to groups.get(i).
	 */
	private SparseArray<LinkedList<String>> children = new SparseArray<LinkedList<String>>();
	static final int SHOP_SUCCESS = 0;
	static final int SHOP_FAILED = 1;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		private ArrayList<ShopModel> array;

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOP_SUCCESS:
				already_add = (ArrayList<ShopModel>) msg.obj;
				arrays.addAll(already_add);
				// Page 1 binds the adapter with arrays and the image settings; later pages only
				// notify it that rows were appended.
				if (pageCount == 1) {
					adapter.setData(arrays);
					adapter.setImageLoder(imageLoader);
					adapter.setOptions(options);
					list_meijia.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
				if (refresh_mark == 1) {
					list_meijia.onRefreshComplete();
				}
				dialog.dismiss();
				break;
			case SHOP_FAILED:
				Toast.makeText(getActivity(), failed, Toast.LENGTH_LONG).show();
				if (refresh_mark == 1) {
					list_meijia.onRefreshComplete();
				}
				// Undoes the pull-up increment so the next pull-up asks for the same page again:
				// if page 3 fails, pageCount drops back to 2, and the next pull asks for 3.
				if (pageCount > 1) {
					pageCount--;
				}
				dialog.dismiss();
				break;
			default:

				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The dialog and network must exist before initUI and getNetWorkData run, because the
		// first shop request uses both. storeType is copied from the activity just before that
		// request.
		layout = inflater.inflate(R.layout.fragment_shop, null);
		imageLoader = ImageLoader.getInstance();
		options = ImageLoderTools.getFillet();
		network = new Network();
		dialog = ProgressDialogTools.createLoadingDialog(getActivity(), "努力加载中");
		flag = ConnectivityManagerUtil.connectivityManagerUtil(getActivity());
		eventBus.register(this);
		initUI();
		storeType = ProjectandShopActivity.productType;
		getNetWorkData();
		getAreaUseCase();
		return layout;
	}

	/**
	 * 获取区域
	 */
	private void getAreaUseCase() {
		// The reply comes back to onSuccess with request id 1; handling it then starts the circle
		// request.
		getAreaUseCase = new GetAreaUseCase("0", AbSharedUtil.getString(getActivity(), "CITY"));
		getAreaUseCase.setRequestId(1);
		network.send(getAreaUseCase, 1);
		getAreaUseCase.addListener(this);
	}

	/**
	 * 获取商圈
	 */
	private void getCircleUseCase() {
		// Sent only after the district reply is parsed. Its handler (request id 2) indexes
		// getAreaModels, which that reply filled.
		getAreaUseCase = new GetAreaUseCase("1", AbSharedUtil.getString(getActivity(), "CITY"));
		getAreaUseCase.setRequestId(2);
		network.send(getAreaUseCase, 1);
		getAreaUseCase.addListener(this);
	}

	/**
	 * Called through EventBus for posted maps; only a map whose isChooseAddress is true triggers a
	 * reload. It clears all loaded rows, restarts at page 1, and reloads the city and coordinates
	 * from shared preferences. With no stored city it uses a fixed default city at coordinates 0,
	 * 0.
	 */
	public void onEventMainThread(Map<String, Object> map) {
		if (map != null) {
			if (map.containsKey("isChooseAddress")) {
				boolean isComment = (Boolean) map.get("isChooseAddress");
				if (isComment) {
					arrays.clear();
					if (already_add != null) {
						already_add.clear();
					}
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
					getNetWorkData();
				}
			}
		}
	}

	/**
	 * Public reset for other screens: it closes the open drop-downs of both this and
	 * ProjectFragment's tab view, then performs the same location reload as the event handler. Any
	 * exception, for example from parsing LAT or LON, is caught by the empty block, and then no
	 * reload happens.
	 */
	public void setMJshopFragment() {
		try {
			ProjectFragment.expandTabView.onPressBack();
			ShopFragment.expandTabView.onPressBack();
			arrays.clear();
			already_add.clear();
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
			getNetWorkData();
		} catch (Exception e) {

		}
	}

	@Override
	public void onDestroy() {
		eventBus.unregister(this);
		super.onDestroy();
	}

	/**
	 * Connectivity is checked again on every call. When offline, it shows a toast, ends any
	 * refresh animation and rolls back a page advance, just as a failed request does.
	 */
	private void getNetWorkData() {
		flag = ConnectivityManagerUtil.connectivityManagerUtil(getActivity());
		if (flag) {
			if (pageCount == 1) {
				// The blocking dialog is shown only for page 1, so loading more pages does not
				// cover the list.
				dialog.show();
			}
			// screening is read fresh from the activity's static field on each request.
			screening = ProjectandShopActivity.screening;
			shopUseCase = new ShopUseCase(area, circle, distance, highestPrice, intelligentSort, keyvalues, latitude,
					longitude, lowestPrice, pageCount, screening, storeType, fromType, city, getActivity());
			shopUseCase.setRequestId(0);
			network.send(shopUseCase, 1);
			shopUseCase.addListener(this);
		} else {
			Toast.makeText(getActivity(), OverallSituation.net_connect_tip, Toast.LENGTH_LONG).show();
			if (refresh_mark == 1) {
				list_meijia.onRefreshComplete();
			}
			if (pageCount > 1) {
				pageCount--;
			}
		}
	}

	private void initUI() {
		list_meijia = (PullToRefreshListView) layout.findViewById(R.id.list_meijia);
		expandTabView = (ExpandTabView) layout.findViewById(R.id.expandtab_view);
		// BOTH enables pull-down (reload from page 1) and pull-up (next page).
		list_meijia.setMode(PullToRefreshBase.Mode.BOTH);
		list_meijia.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				isOver = true;
				scroll_tobootem = 0;
				arrays.clear();
				if (already_add != null) {
					already_add.clear();
				}
				refresh_mark = 1;
				pageCount = 1;
				getNetWorkData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				refresh_mark = 1;
				pageCount++;
				getNetWorkData();
			}
		});
		adapter = new MJiaAdapter();
		adapter.setParent(getActivity());
		list_meijia.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// The clicked position is shifted down by one to index arrays, so position 1 opens
				// the shop at arrays[0].
				intent.putExtra("storeId", arrays.get(position - 1).storeId);
				intent.setClass(getActivity(), ShopDetailsActivity.class);
				startActivity(intent);
			}
		});

		viewMiddle = new ViewMiddle(getActivity());
		viewArea = new ViewArea(getActivity(), groups, children);
		viewShop = new ViewShop(getActivity());

		mViewArray.add(viewMiddle);
		mViewArray.add(viewArea);
		mViewArray.add(viewShop);
		ArrayList<String> mTextArray = new ArrayList<String>();
		mTextArray.add("美甲");
		mTextArray.add("区域");
		mTextArray.add("排序");
		// The label list and mViewArray must stay in the same order, since each tab index pairs a
		// title with its drop-down.
		expandTabView.setValue(mTextArray, mViewArray);
		expandTabView.setTitle(viewMiddle.getShowText(), 0);
		expandTabView.setTitle(viewArea.getShowText(), 1);
		expandTabView.setTitle(viewShop.getShowText(), 2);

		viewMiddle.setOnSelectListener(new ViewMiddle.OnSelectListener() {

			@Override
			public void getValue(String showText) {
				onRefresh(viewMiddle, showText);
				arrays.clear();
				pageCount = 1;
				refresh_mark = 1;
				// Labels map to store type codes that are sent as they are; a label not listed
				// leaves storeType unchanged.
				if (showText.equals("美甲")) {
					storeType = 1;
				} else if (showText.equals("美发")) {
					storeType = 2;
				} else if (showText.equals("美容·SPA")) {
					storeType = 4;
				}
				getNetWorkData();
			}
		});

		viewArea.setOnSelectListener(new ViewArea.OnSelectListener() {

			@Override
			public void getValue(String showText) {
				onRefresh(viewArea, showText);
				arrays.clear();
				pageCount = 1;
				refresh_mark = 1;
				// Distance is sent in metres as a string, so "1km" becomes "1000". Any other label
				// is taken as a business-circle name and sent with distance "0".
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
				getNetWorkData();
			}
		});
		viewShop.setOnSelectListener(new ViewShop.OnSelectListener() {

			@Override
			public void getValue(String distances, String showText) {
				onRefresh(viewShop, showText);
				arrays.clear();
				pageCount = 1;
				refresh_mark = 1;
				// Sort labels map to codes that are sent as they are; an unmatched label keeps the
				// previous code.
				if (showText.equals("综合排序")) {
					intelligentSort = 0;
				} else if (showText.equals("离我最近")) {
					intelligentSort = 1;
				} else if (showText.equals("星级最高")) {
					intelligentSort = 9;
				} else if (showText.equals("评价最多")) {
					intelligentSort = 5;
				}
				getNetWorkData();
			}
		});
	}

	/**
	 * Closes the open drop-down and sets the tab title to the chosen text, but only when the view
	 * is one of the tabs and the title actually changes.
	 */
	private void onRefresh(View view, String showText) {
		expandTabView.onPressBack();
		int position = getPositon(view);
		if (position >= 0 && !expandTabView.getTitle(position).equals(showText)) {
			expandTabView.setTitle(showText, position);
		}
	}

	/**
	 * Compares by identity and returns -1 for a view that is not one of the tabs.
	 */
	private int getPositon(View tView) {
		for (int i = 0; i < mViewArray.size(); i++) {
			if (mViewArray.get(i) == tView) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public void onSuccess(String success, int requestId) {
		try {
			JSONObject _joResult = new JSONObject(success);
			if (requestId == 0) {
				JSONObject jsonObject = _joResult.getJSONObject("data");
				_ShopModelList = new ArrayList<ShopModel>();
				JSONArray array = jsonObject.getJSONArray("storeList");
				for (int i = 0; i < array.length(); i++) {
					ShopModel _ShopModel = new ShopModel();
					JSONObject object = array.getJSONObject(i);
					// A missing key or a wrong type in any store throws JSONException, which drops
					// the whole page and reports it through onFailed.
					_ShopModel.address = object.getString("address");
					_ShopModel.storeName = object.getString("storeName");
					_ShopModel.storePictureUrl = object.getString("storePictureUrl");
					_ShopModel.storePictureName = object.getString("storePictureName");
					_ShopModel.isOut = object.getInt("isOut");
					_ShopModel.isPromotion = object.getInt("isPromotion");
					_ShopModel.isNeedAppointment = object.getInt("isNeedAppointment");
					_ShopModel.starLevel = object.getInt("starLevel");
					_ShopModel.storeId = object.getString("storeId");
					_ShopModel.distance = object.getInt("distance");
					_ShopModel.area3 = object.getString("area3");
					_ShopModelList.add(_ShopModel);
				}
				// The parsed page is handed to the handler instead of touching views in this
				// callback.
				Message msg = new Message();
				msg.what = SHOP_SUCCESS;
				msg.obj = _ShopModelList;
				handler.sendMessage(msg);
			} else if (requestId == 1) {
				JSONObject jsonObject = _joResult.getJSONObject("data");
				getAreaModels = new ArrayList<GetAreaModel>();
				JSONArray array = jsonObject.getJSONArray("areaList");
				// Two fixed groups take indexes 0 and 1, so server districts start at index 2; the
				// child loop for request 2 starts at j = 2 for this reason.
				GetAreaModel getAreaModel0 = new GetAreaModel("全城·热门", "", "", 0, "");
				GetAreaModel getAreaModel2 = new GetAreaModel("附近", "", "", 0, "");
				getAreaModels.add(0, getAreaModel0);
				getAreaModels.add(1, getAreaModel2);
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					getAreaModel = new GetAreaModel(object.getString("areaName"), object.getString("appflag"),
							object.getString("circleflag"), object.getInt("parentid"), object.getString("areaId"));
					getAreaModels.add(getAreaModel);
				}
				for (int i = 0; i < getAreaModels.size(); i++) {
					// Group names follow the same order, so each groups index equals its
					// getAreaModels index.
					groups.add(getAreaModels.get(i).getAreaName());
				}
				getCircleUseCase();
			} else if (requestId == 2) {
				JSONObject jsonObject = _joResult.getJSONObject("data");
				getAreaModels1 = new ArrayList<GetAreaModel>();
				JSONArray array = jsonObject.getJSONArray("areaList");
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					getAreaModel1 = new GetAreaModel(object.getString("areaName"), object.getString("appflag"),
							object.getString("circleflag"), object.getInt("parentid"), object.getString("areaId"));
					getAreaModels1.add(getAreaModel1);
				}
				// Child list 0 is "全城" followed by every fetched entry whose circleflag is "1".
				ArrayList<GetAreaModel> getAreaModels2 = new ArrayList<GetAreaModel>();
				GetAreaModel getAreaModel4 = new GetAreaModel("全城", "", "", 0, "");
				getAreaModels2.add(0, getAreaModel4);
				for (int z = 0; z < getAreaModels1.size(); z++) {
					if (getAreaModels1.get(z).getCircleflag().equals("1")) {
						getAreaModels2.add(getAreaModels1.get(z));
					}
				}
				LinkedList<String> tItem0 = new LinkedList<String>();
				for (int x = 0; x < getAreaModels2.size(); x++) {
					tItem0.add(getAreaModels2.get(x).getAreaName());
				}
				children.put(0, tItem0);
				// Child list 1 holds the fixed distance choices, the same strings the viewArea
				// listener turns into metres.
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
				for (int y = 0; y < getAreaModels3.size(); y++) {
					tItem1.add(getAreaModels3.get(y).getAreaName());
				}
				children.put(1, tItem1);
				// For each server district, its children are the circles whose parentid, as a
				// string, equals its areaId. For example, district areaId "12" collects circles
				// with parentid 12.
				for (int j = 2; j < getAreaModels.size(); j++) {
					LinkedList<String> tItem = new LinkedList<String>();
					{
						for (int j2 = 0; j2 < getAreaModels1.size(); j2++) {
							if (getAreaModels.get(j).getAreaId()
									.equals(String.valueOf(getAreaModels1.get(j2).getParentid()))) {
								String str = getAreaModels1.get(j2).getAreaName();
								tItem.add(str);
							}
						}
					}
					children.put(j, tItem);
				}
			}
		} catch (final JSONException e) {
			// Only shop-page parse errors are reported; a parse error in the area replies leaves
			// groups and children as they are.
			if (requestId == 0) {
				onFailed(e.getMessage(), requestId);
			}
		}
	}

	@Override
	public void onFailed(String failed, int requestId) {
		this.failed = failed;
		handler.sendEmptyMessage(SHOP_FAILED);
	}
}
