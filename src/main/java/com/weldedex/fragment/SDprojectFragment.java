/*
 * Shows a searched product list that loads page by page from the network. onCreateView builds the
 * pull-to-refresh list and fires the first request, and getNetWorkData reads the filter state held
 * in static fields of SearchDetailActivity, fills a ProtocolMJProject and sends it. The protocol
 * answers through the delegate methods, which post messages to the handler so the list is changed
 * on the thread that created it. Pulling down clears the loaded items and restarts at page 1,
 * pulling up asks for the next page, and a failed request steps pageCount back. Tapping a row
 * opens ProjectdetailActivity with that item's productId.
 */
package com.weldedex.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weldedex.activity.ProjectdetailActivity;
import com.weldedex.activity.R;
import com.weldedex.activity.SearchDetailActivity;
import com.weldedex.adapter.MJprojectAdapter;
import com.weldedex.model.MJProductModel;
import com.weldedex.model.MJProjectModel;
import com.weldedex.model.ShopModel;
import com.weldedex.model.ShortageListModel;
import com.weldedex.protocol.ProtocolMJProject;
import com.weldedex.protocol.ProtocolShop;
import com.weldedex.pulltorefresh.PullToRefreshBase;
import com.weldedex.pulltorefresh.PullToRefreshListView;
import com.weldedex.pulltorefresh.PullToRefreshScrollView;
import com.weldedex.staggeredgridview.SGSDAdapter;
import com.weldedex.staggeredgridview.StaggeredGridView;
import com.weldedex.tools.ImageLoderTools;
import com.weldedex.tools.Network;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.ProgressDialogTools;
import com.weldedex.tools.Tools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * @info 美家
 */
public class SDprojectFragment extends Fragment implements
		ProtocolMJProject.ProtocolMJProjectDelegate, ProtocolShop.ProtocolShopDelegate,
		AdapterView.OnItemClickListener {
	
	private View layout; // 总视图
	private DisplayImageOptions options;
	/**
	 * Message codes shared by the delegate callbacks, which send them, and the handler, which
	 * switches on them.
	 */
	static final int MJPROJECT_SUCCESS = 0;
	static final int MJPROJECT_FAILED = 1;
	static final int CIRCLEMEIJIA_SUCCESS = 2;
	static final int CIRCLEMEIJIA_FAILED = 3;
	static final int SHOP_SUCCESS = 4;
	static final int SHOP_FAILED = 5;
	boolean isOver = true;
	int scroll_tobootem;
	/**
	 * Pull-up raises this before sending, and both the failure message and the offline branch
	 * lower it again while it is above 1, so the next pull-up retries the same page.
	 */
	private int pageCount = 1; // 情求页码
	MJProjectModel _MJProjectModel;
	private String keyvalue;
	private PullToRefreshListView sg_project;
	MJprojectAdapter adapter;
	private LinearLayout linear_circle_meijia_left;
	private LinearLayout linear_circle_meijia_right;
	private Dialog dialog;
	private SGSDAdapter adapter2;
	private ImageLoader imageLoader;

	ArrayList<Drawable> myData = new ArrayList<Drawable>();
	ArrayList<View> myView = new ArrayList<View>();
	ArrayList<String> str = new ArrayList<String>();
	StaggeredGridView refreshableView;
	/**
	 * Either pull gesture sets this to 1 and nothing shown resets it, so from then on every
	 * finished or failed request also ends the list's refresh indicator.
	 */
	int refresh_mark = 0;
	/**
	 * Holds the items of every loaded page in order; list row positions and the view ids set in
	 * setViewData both index into it.
	 */
	ArrayList<MJProductModel> arrays = new ArrayList<MJProductModel>();
	PullToRefreshScrollView pullview_circle;
	ArrayList<ShopModel> _ShopModelList;
	ArrayList<ShortageListModel> ShortageList;
	String city;

	private ArrayList<MJProductModel> arra;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MJPROJECT_SUCCESS:
				arra = (ArrayList<MJProductModel>) msg.obj;
				// New pages are appended to the items already held, and the adapter receives the
				// whole accumulated list each time.
				arrays.addAll(arra);
				adapter2.setData(arrays);
				// The adapter is attached on the first page only; later pages just tell it the
				// data grew.
				if (pageCount == 1) {
					sg_project.setAdapter(adapter2);
				} else {
					adapter2.notifyDataSetChanged();
				}
				if (refresh_mark == 1){// 刷新数据
					sg_project.onRefreshComplete();
				}
				dialog.dismiss();
				break;
			case MJPROJECT_FAILED:
				Toast.makeText(getActivity(), failed, Toast.LENGTH_LONG).show();
				// Undoes the increment made by pull-up, so a failed page 3 leaves pageCount at 2.
				if (pageCount > 1) {
					pageCount--;
				}
				if (refresh_mark == 1) {
					sg_project.onRefreshComplete();
				}
				dialog.dismiss();
				break;
			case CIRCLEMEIJIA_SUCCESS:
				break;
			case CIRCLEMEIJIA_FAILED:
				Toast.makeText(getActivity(), failed, Toast.LENGTH_LONG).show();
				dialog.dismiss();
				break;
			default:
				break;
			}
		}
	};
	String failed; // 提示语
	private int productType;// 美家赋值

	/**
	 * Inflates one card per loaded item and splits the cards over two column layouts, using each
	 * view's id to carry its index in arrays for the click handler.
	 */
	private void setViewData() {
		for (int i = 0; i < arrays.size(); i++) {
			View view = getActivity().getLayoutInflater().inflate(R.layout.item_circle_meijia_two, null);
			final ImageView img_circle_item = (ImageView) view.findViewById(R.id.img_circle_item);
			MJProductModel model = arrays.get(i);
			TextView tv_prod_address = (TextView) view.findViewById(R.id.tv_prod_address);
			TextView tv_prod_distance = (TextView) view.findViewById(R.id.tv_prod_distance);
			TextView tv_prod_price = (TextView) view.findViewById(R.id.tv_prod_price);
			TextView tv_prod_storename = (TextView) view.findViewById(R.id.tv_prod_storename);
			ImageView img_prod_beforehand = (ImageView) view.findViewById(R.id.img_prod_beforehand);
			ImageView img_prod_outer = (ImageView) view.findViewById(R.id.img_prod_outer);
			ImageView img_prod_promote = (ImageView) view.findViewById(R.id.img_prod_promote);
			TextView tv_money_falg = (TextView) view.findViewById(R.id.tv_money_falg);
			tv_prod_address.setText(model.getAddress());
			int distance = model.getDistance();
			// 判断是米还是公里
			if (distance >= 1000) {
				float f = distance / 1000.0F;
				DecimalFormat fnum = new DecimalFormat("##0.00");
				String dd = fnum.format(f);
				tv_prod_distance.setText(dd + "km");
			} else {
				tv_prod_distance.setText(distance + "m");
			}
			tv_prod_price.setText(model.getProductPrice() + "");
			Typeface asset = Typeface.createFromAsset(getActivity().getAssets(),
					"fonts/FZLTCXHJW.TTF");
			tv_prod_price.setTypeface(asset);
			tv_money_falg.setTypeface(asset);
			tv_prod_storename.setText(model.getStoreName());
			// 是否外卖
			if (model.getIsOut() == 0) {
				img_prod_outer.setVisibility(View.GONE);
			}
			// 是否促销
			if (model.getIsPromotion() == 0) {
				img_prod_promote.setVisibility(View.GONE);
			}
			// 是否预定
			if (model.getIsNeedAppointment() == 0) {
				img_prod_beforehand.setVisibility(View.GONE);
			}
			imageLoader.displayImage(arrays.get(i).getProductPictureUrl(),img_circle_item, options);
			int width = model.getImageWidth();
			int height = model.getImageHeight();
			ViewGroup.LayoutParams params = img_circle_item.getLayoutParams();
			params.width = OverallSituation.SCREENWIDTH / 2;
			// The image is half the screen wide and keeps the source aspect ratio, for example a
			// 1080 screen with a 400x600 picture gives 540 wide and 1080*600/800 = 810 high.
			params.height = OverallSituation.SCREENWIDTH * height	/ (width * 2);
			img_circle_item.setLayoutParams(params);
			// Even indexes go to the left column and odd ones to the right, so items 0, 2, 4 stack
			// on the left.
			if (i % 2 == 0) {
				view.setId(i);
				linear_circle_meijia_left.addView(view);
			} else if (i % 2 == 1) {
				view.setId(i);
				linear_circle_meijia_right.addView(view);
			}
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int id = v.getId();
					// The id set when the card was added is the item's index, so it selects the
					// matching product.
					String productId = arrays.get(id).getProductId();
					Intent intent = new Intent(getActivity(),
							ProjectdetailActivity.class);
					intent.putExtra("productId", productId);
					startActivity(intent);
				}
			});
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		layout = inflater.inflate(R.layout.fragment_sd_project, null);
		OverallSituation.FUZZY_SEARCH_TYPE = 0;
		imageLoader = ImageLoader.getInstance();
		options = ImageLoderTools.getNormalImageOptions();
		// Reads the search keyword before initUI and the first request; getNetWorkData reads it
		// again so later pages use the current value.
		keyvalue = SearchDetailActivity.keyvalue;
		initUI();
		getNetWorkData();
		return layout;
	}

	/**
	 * @功能: 获取网络请求
	 */
	private void getNetWorkData() {
		String area = SearchDetailActivity.tv_all_area.getText().toString();
		// The all-areas label means no area filter, so it is sent as an empty string.
		if (area .equals ("全部地区")) {
			area = "";
		}
		keyvalue = SearchDetailActivity.keyvalue;
		productType = SearchDetailActivity.productType;
		int capacity = SearchDetailActivity.capacity;
		int screening = SearchDetailActivity.screening;
		ConnectivityManager connectivityManager = (ConnectivityManager) getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean flag = Tools.getConnectNetState(connectivityManager);
		if (flag) {
			// The loading dialog appears only for the first page; later pages rely on the list's
			// own refresh indicator.
			if (pageCount == 1){
				dialog = ProgressDialogTools.createLoadingDialog(getActivity(),"努力加载中");
				dialog.show();
			}
			ProtocolMJProject _ProtocolMJProject = new ProtocolMJProject().setDelegate(this);
			// An area ending in the metre character is a distance filter: the last character is
			// cut, so "500米" sends distance "500" and an empty area; otherwise the area is sent
			// with distance "0".
			if (area.contains("米")) {
				_ProtocolMJProject.setDistance(area.substring(0, area.length() - 1));
				_ProtocolMJProject.setArea("");
			} else {
				_ProtocolMJProject.setArea(area);
				_ProtocolMJProject.setDistance("0");
			}
			// Location, price range, sort, screening and type all come from shared static state,
			// so the request always reflects the filters current at send time.
			_ProtocolMJProject.setCity(OverallSituation.LOCATION_CITY);
			_ProtocolMJProject.setKeyvalue(keyvalue);
			_ProtocolMJProject.setHighestPrice(SearchDetailActivity.highestPrice);
			_ProtocolMJProject.setIntelligentSort(capacity);
			_ProtocolMJProject.setLowestPrice(SearchDetailActivity.lowestPrice);
			_ProtocolMJProject.setScreening(screening);
			_ProtocolMJProject.setProductType(productType);
			_ProtocolMJProject.setPageCount(pageCount);
			_ProtocolMJProject.setLatitude(OverallSituation.LAT);
			_ProtocolMJProject.setLongitude(OverallSituation.LON);
			_ProtocolMJProject.setParent(getActivity());
			Network _network = new Network();
			_network.send(_ProtocolMJProject, 1);
		} else {
			Toast.makeText(getActivity(), OverallSituation.net_connect_tip,
					Toast.LENGTH_LONG).show();
			// With no connection the page that pull-up just added is taken back, and the refresh
			// indicator is closed so the list does not stay stuck.
			if (pageCount > 1) {
				pageCount--;
			}
			if (refresh_mark == 1) {
				sg_project.onRefreshComplete();
			}
		}
	}

	private void initUI() {
		sg_project = (PullToRefreshListView) layout.findViewById(R.id.pull_grid_project);
		adapter2 = new SGSDAdapter();
		adapter2.setParent(getActivity());
		adapter2.setImageLoader(imageLoader);
		adapter2.setOptions(options);
		// BOTH turns on pull-down and pull-up, which drive the two listener methods below.
		sg_project.setMode(PullToRefreshBase.Mode.BOTH);
		sg_project.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				scroll_tobootem = 0;
				isOver = true;
				// Items are cleared and the page reset before sending, so the handler treats the
				// reply as a fresh first page and reattaches the adapter.
				arrays.clear();
				refresh_mark = 1;
				pageCount = 1;
				getNetWorkData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				refresh_mark = 1;
				// The page number is raised before the request and lowered again by the failure
				// paths if loading does not succeed.
				pageCount++;
				getNetWorkData();
			}
			
		});
		sg_project.setOnItemClickListener(this);
	}

	/**
	 * ProtocolMJProjectDelegate美家协议成功
	 */
	@Override
	public void getProtocolMJProjectSuccess(MJProjectModel _MJProjectModel) {
		// Only the product list goes to the handler; the whole model is kept in a field.
		this._MJProjectModel = _MJProjectModel;
		Message msg = new Message();
		msg.what = MJPROJECT_SUCCESS;
		msg.obj = _MJProjectModel.productList;
		handler.sendMessage(msg);

	}

	/**
	 * ProtocolMJProjectDelegate美家协议失败
	 */
	@Override
	public void getProtocolMJProjectFailed(String failed) {
		// The message text is stored in a field before posting, because the handler reads it from
		// there rather than from the message.
		this.failed = failed;
		handler.sendEmptyMessage(MJPROJECT_FAILED);
	}



	@Override
	public void getProtocolShopSuccess(ArrayList<ShopModel> _ShopModelList) {
		this._ShopModelList = _ShopModelList;
		handler.sendEmptyMessage(SHOP_SUCCESS);
	}

	@Override
	public void getProtocolShopFailed(String failed) {
		this.failed = failed;
		handler.sendEmptyMessage(SHOP_FAILED);
	}
	
	/**
	 * @功能:  美家列表点击监听事件
	 */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
    	// Row positions are shifted down by one, so row 1 maps to arrays index 0.
    	String productId = arrays.get(position - 1).getProductId();
		Intent intent = new Intent();
		intent.putExtra("productId", productId);
		intent.setClass(getActivity(), ProjectdetailActivity.class);
		startActivity(intent);
    }

}
