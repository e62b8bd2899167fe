/*
 * Lists the products of one store, chosen by the "STOREID" extra (0 if absent), and opens an order
 * screen for a tapped product. onCreate prepares the image loader and its options and wires up the
 * adapter and the click listener. It then sends a ProtocolShopMorePD request if the device is
 * online, creating a loading dialog first. The protocol answers through the two delegate methods,
 * which store their result in a field and post SUCCESS or FAILED to handler, and handler does all
 * the view updates.
 */
package com.weldedex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.weldedex.adapter.ShopMorePDAdapter;
import com.weldedex.model.ClassicProductListModel;
import com.weldedex.model.UserInfo;
import com.weldedex.protocol.ProtocolShopMorePD;
import com.weldedex.tools.ActivityAnim;
import com.weldedex.tools.ImageLoderTools;
import com.weldedex.tools.Network;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.ProgressDialogTools;
import com.weldedex.tools.Tools;
import com.weldedex.views.NoScrollFsListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ProjectMoreActivity extends Activity implements
		ProtocolShopMorePD.ProtocolShopMorePDDelegate, AdapterView.OnItemClickListener {

	private NoScrollFsListView list_shop_more_pd;
	private Dialog dialog;
	/**
	 * Set up in initUI but attached to the list only when data arrives.
	 */
	private ShopMorePDAdapter adapter;

	private DisplayImageOptions options;
	private com.nostra13.universalimageloader.core.ImageLoader imageLoader;
	static final int SUCCESS = 0;
	static final int FAILED = 1;
	/**
	 * The latest batch from the delegate, read by handler on SUCCESS.
	 */
	private ArrayList<ClassicProductListModel> _ClassicProductListModel;
	/**
	 * Collects every batch received. onItemClick indexes into it by list position.
	 */
	private ArrayList<ClassicProductListModel> allList = new ArrayList<ClassicProductListModel>();
	private String failed;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_project_more);
		imageLoader = ImageLoader.getInstance();
		options = ImageLoderTools.getNormalImageOptions();
		Intent intent = getIntent();
		int tbsstoreid = intent.getIntExtra("STOREID", 0);

		initUI();
		getNetWorkData(tbsstoreid);
	}

	private void initUI() {
		list_shop_more_pd = (NoScrollFsListView) findViewById(R.id.list_shop_more_pd);
		adapter = new ShopMorePDAdapter();
		adapter.setParent(this);
		adapter.setOptions(options);
		adapter.setImageLoader(imageLoader);
		list_shop_more_pd.setOnItemClickListener(this);
	}

	private void getNetWorkData(int tbsstoreid) {
		ConnectivityManager connectivityManager = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// When offline, the tip toast is shown and no request is sent, so the list stays empty.
		boolean flag = Tools.getConnectNetState(connectivityManager);

		if (flag) {
			dialog = ProgressDialogTools.createLoadingDialog(this, "\u52aa\u529b\u52a0\u8f7d\u6570\u636e\u4e2d");
			ProtocolShopMorePD _ProtocolShopMorePD = new ProtocolShopMorePD()
					.setDelegate(this);
			// The store id is sent as its decimal string, so 0 becomes "0".
			_ProtocolShopMorePD.setTbsstoreid("" + tbsstoreid);
			Network _Network = new Network();
			_Network.send(_ProtocolShopMorePD, 1);
		} else {
			Toast.makeText(this, OverallSituation.net_connect_tip,
					Toast.LENGTH_LONG).show();
		}
	}

	public void allBack(View v) {
		this.finish();
		ActivityAnim.animOUT(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			ActivityAnim.animOUT(this);
			return true;
		}
		return false;
	}

	@Override
	public void getProtocolShopMorePDSuccess(
			ArrayList<ClassicProductListModel> _ClassicProductListModel) {
		// Stored before the message is posted, so the value is in place when handler reads it.
		this._ClassicProductListModel = _ClassicProductListModel;
		handler.sendEmptyMessage(SUCCESS);
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SUCCESS:
				// Appends instead of replacing, then sets the adapter again so the list redraws
				// from allList.
				allList.addAll(_ClassicProductListModel);
				adapter.setData(allList);
				list_shop_more_pd.setAdapter(adapter);
				break;
			case FAILED:
				Toast.makeText(ProjectMoreActivity.this, failed,
						Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	@Override
	public void getProtocolShopMorePDFailed(String failed) {
		this.failed = failed;
		handler.sendEmptyMessage(FAILED);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// List positions map straight to allList indexes.
		ClassicProductListModel model = allList.get(position);
		// A userId of 0 stops navigation and shows a toast instead.
		if (UserInfo.getInstance().userId == 0) {
			Toast.makeText(this, "\u60a8\u8fd8\u672a\u767b\u5f55", Toast.LENGTH_LONG).show();
		} else {
			Intent intent = new Intent(this, Order_Refer_Activity.class);
			// Integer.parseInt throws NumberFormatException if the product id is not a decimal
			// integer. The same id is also passed unparsed as "productId".
			intent.putExtra("order_id", Integer.parseInt(model.getProductId()));
			intent.putExtra("prodname", model.getProductName());
			intent.putExtra("unitprice", model.getPreferentialPrice());
			intent.putExtra("productId", model.getProductId());
			intent.putExtra("anyflag", model.getAnyflag());
			intent.putExtra("loseflag", model.getLoseflag());
			intent.putExtra("manyflag", model.getManyflag());
			startActivity(intent);
		}
	}
}
