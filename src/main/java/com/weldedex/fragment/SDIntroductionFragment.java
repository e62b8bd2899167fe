/*
 * Shows a store's introduction: address, phone, opening hours, description, a row of store photos
 * and a grid of service consultants. On first creation it inflates and caches the layout, resolves
 * the store id and requests the store detail through ProtocolShopDetail. The delegate callbacks
 * store the result or the error text and post to the handler. The handler fills the consultant
 * grid, builds one photo view per picture and sets the text fields. Taps on the address row open a
 * map screen and taps on the phone row open the dialer, both only after the detail has arrived.
 */
package com.weldedex.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weldedex.activity.R;
import com.weldedex.activity.ShopDetailsActivity;
import com.weldedex.activity.ShopProdMapActivity;
import com.weldedex.adapter.ShopConsultantAdapter;
import com.weldedex.api.Network;
import com.weldedex.model.ConsultantListModel;
import com.weldedex.model.SPictureListModel;
import com.weldedex.model.ShopDetailModel;
import com.weldedex.tools.ImageLoderTools;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.PhotoImage;
import com.weldedex.tools.ScreenUtils;
import com.weldedex.tools.Tools;
import com.weldedex.usecase.ProtocolShopDetail;
import com.weldedex.views.NoScrollGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class SDIntroductionFragment extends Fragment implements
		ProtocolShopDetail.ProtocolShopDetailDelegate, View.OnClickListener,
		android.widget.AdapterView.OnItemClickListener {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is built and the request sent only once; later calls reuse the cached view
		// and detach it from its old parent, because a view that already has a parent cannot be
		// added to another.
		if (layout == null) {
			layout = inflater.inflate(R.layout.fragment_sd_introduction, null);
			imageLoader = ImageLoader.getInstance();
			options = ImageLoderTools.getFillet();
			// imageOptions goes to the consultant adapter, while options is used for the store
			// photos.
			imageOptions = ImageLoderTools.getNormalImageOptions();
			initUI();
			if (storeId == null) {
				// Falls back to ShopDetailsActivity's static id when setStoreId was not called
				// first.
				storeId = ShopDetailsActivity.storeIds;
			}
			getNetWorkData();
		} else {
			ViewGroup parent = (ViewGroup) layout.getParent();
			if (parent != null) {
				parent.removeView(layout);
			}
		}
		return layout;
	}

	private View layout;
	private TextView tv_shop_detail_ad, tv_shop_detail_phone,
			tv_shop_detail_time, tv_shop_introduction;
	/**
	 * 服务顾问
	 */
	private NoScrollGridView sd_grid_;
	private ShopConsultantAdapter adapter;
	private DisplayImageOptions options;
	private DisplayImageOptions imageOptions;
	private String storeId;
	private ImageLoader imageLoader;
	/**
	 * 横向滑动ScrollView图片
	 */
	private LinearLayout hzScroll_add;
	ShopDetailModel shopDetailModel;

	protected void setShopPic() {
		// Writes the screen size into shared static fields of OverallSituation, which the size
		// computation below reads.
		OverallSituation.SCREENHIGHT = ScreenUtils
				.getScreenHeight(getActivity());
		OverallSituation.SCREENWIDTH = ScreenUtils.getScreenWidth(getActivity());
		for (int i = 0; i < sPictureList.size(); i++) {

			View view = getActivity().getLayoutInflater().inflate(
					R.layout.shop_pic, null);
			ImageView img_shop_pic = (ImageView) view
					.findViewById(R.id.img_shop_pic);
			ViewGroup.LayoutParams params = img_shop_pic.getLayoutParams();
			// Three photos fit across the screen with four gaps of TEN_PX, and the height is four
			// fifths of the width. With a 1080 px screen and a TEN_PX of 20, 1000 px remain,
			// giving a width of 333 and a height of 266 after integer division.
			params.width = (OverallSituation.SCREENWIDTH - 4 * OverallSituation.TEN_PX) / 3;
			params.height = 4 * (OverallSituation.SCREENWIDTH - 4 * OverallSituation.TEN_PX) / 15;
			img_shop_pic.setLayoutParams(params);
			// The view id is the photo's index. On tap it is read back and passed to
			// PhotoImage.seekImage together with the whole url list.
			view.setId(i);
			SPictureListModel model = sPictureList.get(i);
			// url gets each address in the same order as the views are added, so the id of a view
			// points at its own address.
			url.add(model.getStorePictureUrl());
			imageLoader.displayImage(model.getStorePictureUrl(), img_shop_pic,
					options);
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int id = view.getId();
					PhotoImage.seekImage(getActivity(), url, id);

				}
			});
			hzScroll_add.addView(view);
		}

	}

	/**
	 * Photo addresses in display order, handed whole to the photo viewer on each tap.
	 */
	ArrayList<String> url = new ArrayList<String>();

	// 返回信息
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOPDETAIL_SUCCESS:
				// Each success appends to the consultant and picture lists rather than replacing
				// them, then binds the adapter to the grid.
				consultantList.addAll(shopDetailModel.consultantList);
				adapter.setData(consultantList);
				adapter.setImageLoader(imageLoader);
				adapter.setOptions(imageOptions);
				sd_grid_.setAdapter(adapter);
				sPictureList.addAll(shopDetailModel.sPictureList);
				// Photos are built from sPictureList right after it is filled, then the text
				// fields are set.
				setShopPic();
				setUIdata();
				break;
			case SHOPDETAIL_FAILED:
				Toast.makeText(getActivity(), failed, Toast.LENGTH_SHORT)
						.show();
				break;

			default:
				break;
			}
		}
	};
	/**
	 * Error text from the failure callback, shown as a toast by the handler.
	 */
	private String failed;
	ArrayList<ConsultantListModel> consultantList = new ArrayList<ConsultantListModel>();
	ArrayList<SPictureListModel> sPictureList = new ArrayList<SPictureListModel>();
	/**
	 * Message codes posted by the two delegate callbacks.
	 */
	static final int SHOPDETAIL_SUCCESS = 0;
	static final int SHOPDETAIL_FAILED = 1;

	/**
	 * 数据填充
	 */
	protected void setUIdata() {

		tv_shop_detail_ad.setText(shopDetailModel.detailAddress);
		tv_shop_detail_phone.setText(shopDetailModel.storePhone);
		tv_shop_detail_time.setText(shopDetailModel.jobtime);
		// The description gets a Chinese "Introduction:" label in front of it.
		tv_shop_introduction.setText("介绍：" + shopDetailModel.descrs);
	}

	/**
	 * UI的初始化
	 */
	private void initUI() {
		sd_grid_ = (NoScrollGridView) layout.findViewById(R.id.sd_grid_);
		sd_grid_.setFocusable(false);
		adapter = new ShopConsultantAdapter();
		adapter.setParent(getActivity());
		sd_grid_.setOnItemClickListener(this);
		RelativeLayout linear_shop_to_map = (RelativeLayout) layout
				.findViewById(R.id.linear_shop_to_map);
		RelativeLayout lin_shop_details_phone = (RelativeLayout) layout
				.findViewById(R.id.lin_shop_details_phone);
		hzScroll_add = (LinearLayout) layout.findViewById(R.id.hzScroll_add);
		tv_shop_detail_ad = (TextView) layout
				.findViewById(R.id.tv_shop_detail_ad);
		tv_shop_detail_phone = (TextView) layout
				.findViewById(R.id.tv_shop_detail_phone);
		tv_shop_detail_time = (TextView) layout
				.findViewById(R.id.tv_shop_detail_time);
		tv_shop_introduction = (TextView) layout
				.findViewById(R.id.tv_shop_introduction);
		// Both rows route to onClick, which tells them apart by view id.
		linear_shop_to_map.setOnClickListener(this);
		lin_shop_details_phone.setOnClickListener(this);
	}

	/**
	 * 网络请求数据
	 */
	private void getNetWorkData() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean flag = Tools.getConnectNetState(connectivityManager);
		// Offline, no request is sent and only a toast is shown, so the fields stay empty.
		if (flag) {
			ProtocolShopDetail protocolShopDetail = new ProtocolShopDetail()
					.setDelegate(this);
			protocolShopDetail.setContext(getActivity());
			protocolShopDetail.setStoreId(storeId);
			Network network = new Network();
			network.send(protocolShopDetail, 1);
		} else {
			Toast.makeText(getActivity(), OverallSituation.net_connect_tip,
					Toast.LENGTH_LONG).show();
		}

	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	@Override
	public void getProtocolShopDetailSuccess(ShopDetailModel shopDetailModel) {
		// Stores the model before posting, because the handler reads shopDetailModel when the
		// message arrives.
		this.shopDetailModel = shopDetailModel;
		handler.sendEmptyMessage(SHOPDETAIL_SUCCESS);
	}

	@Override
	public void getProtocolShopDetailFailed(String failed) {
		this.failed = failed;
		handler.sendEmptyMessage(SHOPDETAIL_FAILED);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_shop_to_map:
			// Until the detail arrives, shopDetailModel is null and the tap does nothing.
			if (shopDetailModel != null) {
				Intent intent = new Intent(getActivity(),
						ShopProdMapActivity.class);
				// The map screen gets the coordinates under LAT and LNG, plus the address, star
				// level and store name.
				intent.putExtra("LAT", shopDetailModel.lat);
				intent.putExtra("LNG", shopDetailModel.lng);
				intent.putExtra("address", shopDetailModel.detailAddress);
				intent.putExtra("level", shopDetailModel.storeStarLevel);
				intent.putExtra("storename", shopDetailModel.storeName);
				startActivity(intent);
			}
			break;
		case R.id.lin_shop_details_phone:
			if (shopDetailModel != null) {
				Uri uri = Uri.parse("tel:" + shopDetailModel.storePhone);
				// ACTION_DIAL opens the dialer with the number filled in; it does not place the
				// call itself.
				Intent it = new Intent(Intent.ACTION_DIAL, uri);
				startActivity(it);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ConsultantListModel model = consultantList.get(position);
	}
}
