/*
 * Shows the user's orders in a paged, pull-to-refresh swipe list, filtered by one of four status
 * tabs. Every load goes through getNetWorkData, which sends a ProtocolOrder request with the
 * current orderStatus and pageCount. The protocol callbacks store their result in a field and post
 * a code to the handler, which appends the page to allList, refreshes the adapter, ends the
 * refresh animation and closes the loading dialog. Tab switches, header pulls, payment or refund
 * events and successful swipe-menu requests reset pageCount to 1 and clear allList before
 * reloading; footer pulls only advance pageCount.
 */
package com.weldedex.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.event.EventBus;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.weldedex.activity.MainActivity;
import com.weldedex.activity.OrderDetailsActivity;
import com.weldedex.activity.R;
import com.weldedex.adapter.OrderAdapter;
import com.weldedex.model.OrderModel;
import com.weldedex.protocol.ProtocolOrder;
import com.weldedex.protocol.ProtocolOrderDelete;
import com.weldedex.tools.GetHight;
import com.weldedex.tools.HashMapTools;
import com.weldedex.tools.ImageLoderTools;
import com.weldedex.tools.MyLog;
import com.weldedex.tools.Network;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.ProgressDialogTools;
import com.weldedex.tools.Tools;
import com.weldedex.views.PullToRefreshView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * @ClassName: OrderFragment
 * @Description: 我的各种订单
 */

@SuppressLint("ResourceAsColor")
public class OrderFragment extends Fragment implements View.OnClickListener,PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener,
AdapterView.OnItemClickListener,SwipeMenuListView.OnMenuItemClickListener ,ProtocolOrder.ProtocolOrderDelegate,ProtocolOrderDelete.ProtocolOrderDeleteDelegate{

	private View layout;
	private ImageView img_od_tab_all;//全部
	private ImageView img_od_tab_havecon;//已经消费
	private ImageView img_od_tab_noncon;//未消费
	private ImageView img_od_tab_notpay;//未支付
	private RelativeLayout rl_tab_bg_one;
	private TextView img_order_edit; //编辑
	private PullToRefreshView pullview_order;
	/**
	 * Message codes for the handler; the delete-failure callback reuses ORDER_FAILDE, so both
	 * kinds of failure show the same toast.
	 */
	static final int ORDER_SUCCESS = 0;
	static final int ORDER_FAILDE= 1;
	static final int ORDER_DEL_SUCCESS = 2;
	static final int BUyNUM=0;
	SwipeMenuListView  list_order;
	/**
	 * isEdit drives the edit button text; isShowDel decides whether a list tap toggles a selection
	 * or opens details, and is passed to the adapter.
	 */
	private boolean isEdit = false;
	private boolean isShowDel = false;
	private OrderAdapter adapter;
	/**
	 * Static so setFragmentView can return it without an instance; each call to initUI overwrites
	 * it.
	 */
	private static RelativeLayout relative_order_tab;
	/**
	 * Holds every page loaded so far for the current tab; positions in it are the keys of
	 * chWhatMap and the positions given to the click callbacks.
	 */
	ArrayList<OrderModel> allList = new ArrayList<OrderModel>();
	ArrayList<OrderModel> toTOP = new ArrayList<OrderModel>();
	/**
	 * 1 after a header pull, 2 after a footer pull, 0 before either; the handler reads it to end
	 * the matching refresh animation, and it keeps its value between loads.
	 */
	int refresh_mark = 0;
	RelativeLayout rl_tab_bg_two;
	RelativeLayout rl_tab_bg_three;
	RelativeLayout rl_tab_bg_four;
	RelativeLayout relatvie_tab_hight;//标签
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private Dialog dialog;
	/**
	 * Set by ProtocolOrderSuccess just before ORDER_SUCCESS is posted, then read by the handler.
	 */
	ArrayList<OrderModel> orderList;
	String failed;
	int unitprice;
	int ALLPRICE;
	/**
	 * Set by onMenuItemClick before a request is sent: 1 for the delete item, 2 for the first
	 * item; it travels with the request and is checked again on success.
	 */
	int mark;
	
	
	
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ORDER_SUCCESS:
				// Appends the new page, then sets a false flag for every position, so any
				// selection made before a page arrives is cleared.
				allList.addAll(orderList);
				for (int i = 0; i < allList.size(); i++) {
					chWhatMap.put(i, false);
				}
				adapter.setList(allList);
				adapter.setOptions(options);
				adapter.setImageLoader(imageLoader);
				// Page 1 attaches the adapter to the list; later pages only notify it so the rows
				// already shown stay in place.
				if (pageCount == 1) {
					list_order.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}

				// Example: a footer pull sets refresh_mark to 2, so this branch ends the footer
				// animation instead of the header one.
				if (refresh_mark == 1) {
					pullview_order.onHeaderRefreshComplete();
				} else if (refresh_mark > 1) {
					pullview_order.onFooterRefreshComplete();
				}

				dialog.dismiss();

				break;
			case ORDER_FAILDE:
				Toast.makeText(getActivity(), OverallSituation.net_connect_tip,
						Toast.LENGTH_LONG).show();
				dialog.dismiss();
				break;

			case ORDER_DEL_SUCCESS:
				// Marks 1 and 2 take the same path: drop all loaded orders and reload the current
				// tab from page 1 so the list matches the server.
				allList.clear();// 清除所有的list
				pageCount = 1;
				if (mark==1) {
					getNetWorkData();// 删除成功重新联网刷新数据
				}else if (mark==2) {
					getNetWorkData();	
				}
				
				Toast.makeText(getActivity(),"操作成功",
						Toast.LENGTH_LONG).show();
				break;
				
			default:
				break;
			}
		};
	};
	

	/**
	 * Selection flag per list position, shared with the adapter; rebuilt as all false after each
	 * page load, on leaving edit mode and after a local delete.
	 */
	@SuppressLint("UseSparseArrays")
	HashMap<Integer, Boolean> chWhatMap = new HashMap<Integer, Boolean>();
	ArrayList<String> list = new ArrayList<String>();

	EventBus eventBus = EventBus.getDefault();
	/**
	 * Status filter sent with each request: 0 all, 1 not consumed, 2 consumed, 3 not paid, set by
	 * the tab clicks.
	 */
	int orderStatus = 0;

	/**
	 * Page number sent with each request, starting at 1; footer pulls increment it, every other
	 * reload resets it to 1.
	 */
	int pageCount = 1;

	/**
	 * EventBus calls this on the main thread for a posted Map; a true isPaySucess or
	 * isOrderTuiSuccess flag reloads the current tab from page 1.
	 */
	public void onEventMainThread(Map<String, Object> map) {
		if(map != null && map.containsKey("isPaySucess")){
			boolean isSuccess = (Boolean)map.get("isPaySucess");
			if(isSuccess){
				allList.clear();
				pageCount =  1;
				getNetWorkData();
			}
		}
		
		if(map != null && map.containsKey("isOrderTuiSuccess")){
			boolean isOrderTuiSuccess = (Boolean)map.get("isOrderTuiSuccess");
			if(isOrderTuiSuccess){
				allList.clear();
				pageCount =  1;
				getNetWorkData();
			}
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		layout = inflater.inflate(R.layout.fragment_order_, null);
		// Paired with the unregister call in onDestroy.
		eventBus.register(this);
		imageLoader = ImageLoader.getInstance();
		options = ImageLoderTools.getNormalImageOptions();
		// ///初始化
		initUI();
		// Clears orders from an earlier view of this fragment before the first page is requested.
		allList.clear();
		getNetWorkData();
		return layout;
	}

	@Override
	public void onDestroy() {
		eventBus.unregister(this);
		super.onDestroy();
	}

	/**
	 * Checks connectivity, then shows a loading dialog and sends a request for the current
	 * orderStatus and pageCount; the handler closes the dialog once a result arrives. Without a
	 * connection it only shows a toast, leaving pageCount and allList as the caller set them.
	 */
	private void getNetWorkData() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean flag = Tools.getConnectNetState(connectivityManager);
		if (flag) {
			dialog = ProgressDialogTools.createLoadingDialog(getActivity(),
					"努力加载中");
			dialog.show();
			ProtocolOrder _ProtocolOrder = new ProtocolOrder()
					.setDelegate(this);
			_ProtocolOrder.setOrderStatus(orderStatus);
			_ProtocolOrder.setPageCount(pageCount);
			Network _network = new Network();
			_network.send(_ProtocolOrder, 1);
		} else {
			Toast.makeText(getActivity(), OverallSituation.net_connect_tip,
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * @Description: 初始化界面
	 */
	private void initUI() {
		// Four tabs share the screen width, each image kept at a 160:63 ratio. Example: a
		// 1080-pixel screen gives 270-wide tabs that are 270*63/160 = 106 pixels high after
		// integer division.
		int imgWith = OverallSituation.SCREENWIDTH/4;
		// ///上面标签切换
		img_od_tab_all = (ImageView) layout.findViewById(R.id.img_od_tab_all);
		img_od_tab_havecon = (ImageView) layout
				.findViewById(R.id.img_od_tab_havecon);
		img_od_tab_noncon = (ImageView) layout
				.findViewById(R.id.img_od_tab_noncon);
		img_od_tab_notpay = (ImageView) layout
				.findViewById(R.id.img_od_tab_notpay);
		img_od_tab_all.setOnClickListener(this);
		img_od_tab_havecon.setOnClickListener(this);
		img_od_tab_noncon.setOnClickListener(this);
		img_od_tab_notpay.setOnClickListener(this);
		ViewGroup.LayoutParams tab_all = img_od_tab_all.getLayoutParams();
		tab_all.width =imgWith;
		tab_all.height = (imgWith*63)/160 ;
		img_od_tab_all.setLayoutParams(tab_all);
		
		
		ViewGroup.LayoutParams tab_havecon = img_od_tab_havecon.getLayoutParams();
		tab_havecon.width =imgWith;
		tab_havecon.height = (imgWith*63)/160 ;
		img_od_tab_havecon.setLayoutParams(tab_havecon);
		
		
		ViewGroup.LayoutParams tab_noncon = img_od_tab_noncon.getLayoutParams();
		tab_noncon.width =imgWith;
		tab_noncon.height = (imgWith*63)/160 ;
		img_od_tab_noncon.setLayoutParams(tab_noncon);
		
		ViewGroup.LayoutParams tab_notpay = img_od_tab_notpay.getLayoutParams();
		tab_notpay.width =imgWith;
		tab_notpay.height = (imgWith*63)/160 ;
		img_od_tab_notpay.setLayoutParams(tab_notpay);
		
		
		
		
		
		relatvie_tab_hight = (RelativeLayout) layout
				.findViewById(R.id.relatvie_tab_hight);
		rl_tab_bg_one = (RelativeLayout) layout.findViewById(R.id.rl_tab_bg_one);
		rl_tab_bg_two = (RelativeLayout) layout.findViewById(R.id.rl_tab_bg_two);
		rl_tab_bg_three = (RelativeLayout) layout
				.findViewById(R.id.rl_tab_bg_three);
		rl_tab_bg_four = (RelativeLayout) layout
				.findViewById(R.id.rl_tab_bg_four);
		rl_tab_bg_one.setVisibility(View.VISIBLE);
		// Action bar shown only in edit mode; its delete and share buttons are routed to onClick.
		relative_order_tab = (RelativeLayout) layout
				.findViewById(R.id.relative_order_tab);
		RelativeLayout relative_order_del = (RelativeLayout) layout
				.findViewById(R.id.relative_order_del);
		relative_order_del.setOnClickListener(this);
		RelativeLayout relative_order_share = (RelativeLayout) layout
				.findViewById(R.id.relative_order_share);
		relative_order_share.setOnClickListener(this);
		img_order_edit = (TextView) layout.findViewById(R.id.img_order_edit);

		// ListView
		pullview_order = (PullToRefreshView) layout
				.findViewById(R.id.pullview_order);
		list_order = (SwipeMenuListView)layout.findViewById(R.id.list_order);
				// ////////////////划动的menu
		SwipeMenuCreator create = new SwipeMenuCreator() {
					@Override
					public void create(SwipeMenu menu) {
						SwipeMenuItem item1 = new SwipeMenuItem(
								getActivity());
						item1.setBackground(new ColorDrawable(Color.rgb(
								0xbb, 0xa1, 0xf0)));
						item1.setWidth(GetHight.dip2px(getActivity(), 75));
						item1.setIcon(R.drawable.order_item_totop);
						menu.addMenuItem(item1);

						SwipeMenuItem item2 = new SwipeMenuItem(
								getActivity());
						item2.setBackground(new ColorDrawable(Color.rgb(
								0xbb, 0xa1, 0xf0)));
						item2.setWidth(GetHight.dip2px(getActivity(), 75));
						item2.setIcon(R.drawable.order_item_del);
						menu.addMenuItem(item2);
					}
				};

		list_order.setMenuCreator(create);
		pullview_order.setOnHeaderRefreshListener(this);
		pullview_order.setOnFooterRefreshListener(this);
		pullview_order.compatSwipeMenuListView(list_order);

		list_order.setOnItemClickListener(this);
		list_order.setOnMenuItemClickListener(this);
		// Created here but attached to the list only when the first page arrives.
		adapter = new OrderAdapter();
		adapter.setParent(getActivity());
		img_order_edit.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// ///点击编辑，切换编辑状态
		case R.id.img_order_edit:
			// Entering edit mode hides MainActivity's tab bar and plus button and shows the action
			// bar; leaving restores them and clears every selection flag.
			isEdit = !isEdit;
			if (isEdit) {
				img_order_edit.setText("取消");
				showSelectIcon();
			} else {
				img_order_edit.setText("编辑");
				MainActivity.setTabView().setVisibility(View.VISIBLE);
				MainActivity.setPlus().setVisibility(View.VISIBLE);
				relative_order_tab.setVisibility(View.GONE);
				for (int i = 0; i < allList.size(); i++) {
					chWhatMap.put(i, false);
				}
				isShowDel = false;
				adapter.setShowDel(false);
				adapter.notifyDataSetChanged();
			}
			break;
		// Each tab sets orderStatus, swaps the four icons so only its own shows the selected
		// image, then reloads from page 1.
		case R.id.img_od_tab_all:// 全部
			orderStatus = 0;
			img_od_tab_noncon
					.setImageResource(R.drawable.order_tab_nonconsumption_);
			img_od_tab_all.setImageResource(R.drawable.order_tab_all_true);
			img_od_tab_notpay
					.setImageResource(R.drawable.order_tab_not_payment_);
			img_od_tab_havecon
					.setImageResource(R.drawable.order_tab_haveconsumption_);
			orderAll();

			break;
		case R.id.img_od_tab_noncon:// 未消费
			orderStatus=1;
			img_od_tab_noncon
					.setImageResource(R.drawable.order_tab_nonconsumption_true);
			img_od_tab_all.setImageResource(R.drawable.order_tab_all_);
			img_od_tab_notpay
					.setImageResource(R.drawable.order_tab_not_payment_);
			img_od_tab_havecon
					.setImageResource(R.drawable.order_tab_haveconsumption_);
			orderNotSpen();
			break;
		case R.id.img_od_tab_havecon:// 已消费
			orderStatus=2;
			img_od_tab_havecon
					.setImageResource(R.drawable.order_tab_haveconsumption_true);
			img_od_tab_all.setImageResource(R.drawable.order_tab_all_);
			img_od_tab_noncon
					.setImageResource(R.drawable.order_tab_nonconsumption_);
			img_od_tab_notpay
					.setImageResource(R.drawable.order_tab_not_payment_);
			orderAlreadySpen();
			break;
		case R.id.img_od_tab_notpay:// 未支付
			orderStatus = 3;
			img_od_tab_all.setImageResource(R.drawable.order_tab_all_);
			img_od_tab_notpay
					.setImageResource(R.drawable.order_tab_not_payment_true);
			img_od_tab_noncon
					.setImageResource(R.drawable.order_tab_nonconsumption_);
			img_od_tab_havecon
					.setImageResource(R.drawable.order_tab_haveconsumption_);
			orderAlreadyCancel();
			break;
		case R.id.relative_order_del:
			// 删除选中的订单
			ArrayList<Integer> booleanTrueIndex = HashMapTools
					.getBooleanTrueIndex(chWhatMap);
			Collections.sort(booleanTrueIndex);
			for (int i = booleanTrueIndex.size() - 1; i >= 0; i--) {
				int position = booleanTrueIndex.get(i);
				allList.remove(position);
			}
			adapter.notifyDataSetChanged();
			// Positions have moved after the removals, so the flags are rebuilt for the shortened
			// list.
			chWhatMap.clear();
			for (int i = 0; i < allList.size(); i++) {
				chWhatMap.put(i, false);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * @Description: 未支付订单的界面
	 */
	private void orderAlreadyCancel() {
		// Same reset-and-reload as the other tab methods; onClick has already set orderStatus.
		pageCount = 1;
		allList.clear();
		getNetWorkData();
	}

	/**
	 * @Description: 已经消费订单的界面
	 */
	private void orderAlreadySpen() {
		pageCount = 1;
		allList.clear();
		getNetWorkData();
	}

	/**
	 * @Description: 未消费订单的界面
	 */
	private void orderNotSpen() {
		pageCount = 1;
		allList.clear();
		getNetWorkData();
	}

	/**
	 * @Description:所有订单的界面
	 */
	private void orderAll() {
		pageCount = 1;
		allList.clear();
		getNetWorkData();
	}

	/**
	 * @Description: 显示选择图标
	 */
	private void showSelectIcon() {
		// Also hands the shared selection map to the adapter, so rows draw the same flags that
		// onItemClick toggles.
		isShowDel = true;
		MainActivity.setTabView().setVisibility(View.GONE);
		MainActivity.setPlus().setVisibility(View.GONE);
		relative_order_tab.setVisibility(View.VISIBLE);
		adapter.setShowDel(isShowDel);
		adapter.setchWhatMap(chWhatMap);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Loads the next page and appends it; refresh_mark 2 makes the handler end the footer
		// animation.
		refresh_mark = 2;

		pageCount++;
		getNetWorkData();

	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Starts over from page 1; refresh_mark 1 makes the handler end the header animation.
		refresh_mark = 1;
		pageCount = 1;
		allList.clear();
		getNetWorkData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// In selection mode a tap flips that position's flag instead of opening the order.
		if (isShowDel) {
			Boolean choose = chWhatMap.get(position);
			choose = !choose;
			chWhatMap.put(position, choose);
			for (int i = 0; i < chWhatMap.size(); i++) {
				MyLog.e("", "chWhatMap////" + chWhatMap.get(i));
			}
			adapter.setchWhatMap(chWhatMap);
			adapter.notifyDataSetChanged();
		} else {
			// //////跳转各自详情
			OrderModel model = allList.get(position);
			Intent inetnt = new Intent(getActivity(),
					OrderDetailsActivity.class);
			inetnt.putExtra("orderid", model.getOrderId());
			inetnt.putExtra("prodname", model.getProdname());
			inetnt.putExtra("storeprodid", model.getStoreprodid());
			inetnt.putExtra("orderStatus", model.getOrderStatus());
			startActivity(inetnt);
		}
	}

	// //////加载各自menu的点击功能
	@Override
	public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
		// index is the menu item tapped: 0 sends a request with mark 2; 1 sends one with mark 1
		// unless the order's status is 2, 3, 4 or 6, in which case only a toast is shown.
		OrderModel model = allList.get(position);
		long orderId = model.getOrderId();
		switch (index) {
		case 0:
			mark=2;
			getNetWorkDel(orderId);
			break;
		case 1:
			mark=1;
			// 删除订单
			if (model.getOrderStatus() == 2 || model.getOrderStatus() == 3
					|| model.getOrderStatus() == 4 || model.getOrderStatus() == 6) {
				Toast.makeText(getActivity(), "无法删除该订单", Toast.LENGTH_SHORT)
						.show();
				break;
			}
			getNetWorkDel(orderId);

			break;
		}

		// Returning false lets the list close the swiped menu.
		return false;
	}
	//////链接网络删除订单
	private void getNetWorkDel(long orderId){

		// Same connectivity check as getNetWorkData; mark and the order id as a string go into the
		// request, and the outcome returns through the two delete callbacks below.
		ConnectivityManager connectivityManager = (ConnectivityManager) getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean flag = Tools.getConnectNetState(connectivityManager);
		if (flag) {
			dialog = ProgressDialogTools.createLoadingDialog(getActivity(),
					"努力加载中");
			ProtocolOrderDelete _ProtocolOrderDelete= new ProtocolOrderDelete().setDelegate(this);
			_ProtocolOrderDelete.setMark(mark);
			_ProtocolOrderDelete.setOrderId(String.valueOf(orderId));
			Network _network = new Network();
			_network.send(_ProtocolOrderDelete, 1);
		} else {
			Toast.makeText(getActivity(),
					OverallSituation.net_connect_tip, Toast.LENGTH_LONG)
					.show();
		}
	
		
	}
	
	/**
	 * Returns the edit action bar from the most recently built view, or null before any view
	 * exists.
	 */
	public static View setFragmentView() {
		return relative_order_tab;
	}
	@Override
	public void ProtocolOrderSuccess(ArrayList<OrderModel> orderList) {
		this.orderList=orderList;
		handler.sendEmptyMessage(ORDER_SUCCESS);
	}

	@Override
	public void ProtocolOrderFailed(String failed) {
		this.failed=failed;
		handler.sendEmptyMessage(ORDER_FAILDE);
		
	}

	@Override
	public void getProtocolOrderDeleteSuccess() {
		handler.sendEmptyMessage(ORDER_DEL_SUCCESS);
	}

	@Override
	public void getProtocolOrderDeleteFailed(String failed) {
		this.failed=failed;
		handler.sendEmptyMessage(ORDER_FAILDE);
	}

	
}
