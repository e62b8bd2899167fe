/*
 * Shows one order's details from the server and offers the follow-up actions its status allows:
 * paying, viewing the product, refunding, calling, complaining, rating and sharing. onCreate reads
 * the product and order ids from the intent, binds the views and sends the detail request.
 * Protocol callbacks store the result or error in fields and post a code to the handler, which
 * binds the data or shows a toast on the main thread. The loaded model drives the labels in
 * setViewData and the branch each click takes. Event-bus results after a comment or refund reload
 * the order, and onDestroy clears the global order fields.
 */
package com.weldedex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.event.EventBus;
import com.weldedex.app.MyApplication;
import com.weldedex.model.CodeModel;
import com.weldedex.model.OrderDetailModel;
import com.weldedex.model.RefunApplicationModel;
import com.weldedex.protocol.ProtocolOrderDetail;
import com.weldedex.protocol.ProtocolOrderDetail.ProtocolOrderDetailDelegate;
import com.weldedex.protocol.ProtocolRefunApplication;
import com.weldedex.protocol.ProtocolRefunApplication.ProrocolRefunApplicationDelegate;
import com.weldedex.tools.ActivityAnim;
import com.weldedex.tools.BufferTools;
import com.weldedex.tools.ImageLoderTools;
import com.weldedex.tools.Network;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.ProgressDialogTools;
import com.weldedex.tools.Tools;
import com.weldedex.tools.UMShareTools;
import com.weldedex.views.UMSharePopup;
import com.weldedex.views.UMSharePopup.UMSharePopupDelegate;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.util.ArrayList;
import java.util.Map;

/**
 * One instance receives view clicks, order-detail results, share-popup choices and
 * refund-application results, because it implements the click listener and all three delegate
 * interfaces.
 */
public class OrderDetailsActivity extends Activity implements OnClickListener,
		ProtocolOrderDetailDelegate, UMSharePopupDelegate,
		ProrocolRefunApplicationDelegate {

	// 事件总线
	private EventBus eventBus = EventBus.getDefault();

	/**
	 * Social service obtained for the "com.umeng.share" descriptor and handed to UMShareTools when
	 * a share target is chosen.
	 */
	UMSocialService mUMSocialService = UMServiceFactory
			.getUMSocialService("com.umeng.share");
	TextView tv_lable;

	private TextView tv_od_phone, tv_store_phone;
	private TextView tv_od_proprice;
	private TextView tv_od_projname;
	private TextView tv_od_anytimeback;
	private TextView tv_od_overdayback;
	private TextView tv_od_multiplestore;
	private TextView tv_od_number, tv_od_mobilephone;
	private TextView tv_od_paytime;
	TextView tv_xiaofeima;
	private TextView tv_od_count;
	private TextView tv_od_totalprice;
	private TextView tv_od_remark;
	private Button bt_refers;
	private Button button1;
	private Button button2;
	private Button bt_yes, bt_cancle;
	private MyApplication application;

	private ImageView img_od_picture;
	// 产品ID
	private String productId;
	// 产品名字
	private String prodname;
	// 当前订单号
	private long orderId;
	/**
	 * Last value received on the event bus under "isOrderTuiSuccess". It stays set for later
	 * rebinds, and while true the refunding branch of setViewData hides the code rows and both
	 * action buttons.
	 */
	private boolean isOrderTuiSuccess;

	RelativeLayout mrelPhone;
	private LinearLayout lin_xiaofei, lin_yuyue;
	private Dialog dialog;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;

	ImageView img_collect_order;
	RelativeLayout rel_huaxian;
	ImageView img_share_order;

	/**
	 * Order from the latest successful request. It is null until the first response, so the button
	 * paths check it before reading the status.
	 */
	OrderDetailModel _OrderDetailModel;
	CodeModel _CodeModel;
	/**
	 * Same list as the model's code list, captured while binding. The event-bus refund path clears
	 * it before requesting fresh data.
	 */
	private ArrayList<CodeModel> codeList;
	int orderStatus;

	/**
	 * Message codes for the handler. The first two answer the order-detail request and the last
	 * two answer the refund application.
	 */
	static final int ORDERDETAIL_SUCCESS = 0;
	static final int ORDERDETAIL_FAILED = 1;
	static final int ORDER_EXIT_SUCCESS = 2;
	static final int ORDER_EXIT_FAILED = 3;
	
	String orderCount;
	String storeprodid;
	String orderProjectName;
	String orderTotalPrice;
	/**
	 * Error text from the last failed callback. Only the refund-failure branch of the handler
	 * shows it.
	 */
	String failed;
	
	/**
	 * The handler is created while the activity is constructed, so it is bound to the main looper
	 * and every message runs there. This lets the protocol callbacks update views indirectly.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case ORDERDETAIL_SUCCESS:
				// Binds before dismissing. The dialog was created in getNetWorkData, and this
				// message can only follow a request sent from there.
				setViewData();
				dialog.dismiss();
				break;
			case ORDERDETAIL_FAILED:
				dialog.dismiss();
				// Shows the generic connection tip, not the stored failure text.
				Toast.makeText(OrderDetailsActivity.this,
						OverallSituation.net_connect_tip, Toast.LENGTH_LONG)
						.show();
				break;
			case ORDER_EXIT_SUCCESS:
				
				// The refund application was accepted, so the refund form opens with the same
				// extras that button1 passes directly for status 3. COUNT and ALLPRICE come from
				// the loaded model, and the unit price goes through Float.valueOf.
				Intent intent=new Intent(OrderDetailsActivity.this, RefunApplicationActivity.class);
				intent.putExtra("refun_orderId", String.valueOf(orderId));
				intent.putExtra("PRODNAME",prodname);
				intent.putExtra("COUNT", _OrderDetailModel.getOrderCount());
				intent.putExtra("ALLPRICE",_OrderDetailModel.getOrderTotalPrice());
				intent.putExtra("orderProjectPrice",Float.valueOf(_OrderDetailModel.getOrderProjectPrice()));
				startActivity(intent);
				break;
			case ORDER_EXIT_FAILED:
				Toast.makeText(OrderDetailsActivity.this,failed,Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	protected void onDestroy() {
		// 注销事件总线
		eventBus.unregister(this);
		// Resetting the entry type to 0 makes a later visit use the order id from its own intent
		// rather than the global one (see getNetWorkData).
		OverallSituation.ORDER_ID = 0;
		OverallSituation.ORDER_INTO_TYPE = 0;
		application.activities.remove(this);
		super.onDestroy();
	};

	/**
	 * Handles maps posted on the event bus. "iscommented" true reloads the order after a comment.
	 * "isOrderTuiSuccess" true stores the flag, clears the cached code list and reloads. If both
	 * keys are true, two requests are sent. Null maps and maps without either key do nothing.
	 */
	public void onEventMainThread(java.util.Map<String, Object> map) {
		if (map != null && map.containsKey("iscommented")) {
			boolean isSuccess = (Boolean) map.get("iscommented");
			if (isSuccess) {
				getNetWorkData(orderId);
			}
		}
		if (map != null && map.containsKey("isOrderTuiSuccess")) {
			isOrderTuiSuccess = (Boolean) map.get("isOrderTuiSuccess");
			if (isOrderTuiSuccess) {
				codeList.clear();
				getNetWorkData(orderId);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detailss);
		// 注册事件总线
		eventBus.register(this);
		application = (MyApplication) getApplication();
		// Added to the application's activity list here and removed in onDestroy.
		application.activities.add(this);
		imageLoader = ImageLoader.getInstance();
		options = ImageLoderTools.getNormalImageOptions();
		Intent intent = getIntent();

		productId = intent.getStringExtra("storeprodid");

		prodname = intent.getStringExtra("prodname");

		// Defaults to 0 when the extra is missing; getNetWorkData may still replace it with the
		// global id.
		orderId = intent.getLongExtra("orderid", 0);

		orderStatus=intent.getIntExtra("orderStatus", 0);

		// Views must be found before the request, because the response binds into them.
		initUI();
		getNetWorkData(orderId);
	}

	/**
	 * Checks connectivity first. Without a connection it only shows a toast and creates no dialog.
	 * Otherwise it shows a loading dialog and sends the order-detail protocol with this activity
	 * as delegate, and the answer returns through ProtocolOrderDetailSuccess or
	 * ProtocolOrderDetailFailed. The parameter shadows the field, and both callers pass the field.
	 */
	private void getNetWorkData(long orderId) {
		ConnectivityManager connectivityManager;
		boolean isContent = false;
		connectivityManager = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		isContent = Tools.getConnectNetState(connectivityManager);
		if (isContent) {
			dialog = ProgressDialogTools.createLoadingDialog(this, "努力加载中");
			dialog.show();
			ProtocolOrderDetail _ProtocolOrderDetail = new ProtocolOrderDetail()
					.setDelegate(this);
			// ORDER_INTO_TYPE 为 1 时使用全局保存的订单号
			if (OverallSituation.ORDER_INTO_TYPE == 1) {
				// Example: with ORDER_INTO_TYPE 1 and ORDER_ID 88, the request asks for order 88
				// even if the intent carried 12.
				_ProtocolOrderDetail.setOrderId(OverallSituation.ORDER_ID);
			} else {
				_ProtocolOrderDetail.setOrderId(orderId);
			}
			Network _network = new Network();
			_network.send(_ProtocolOrderDetail, 1);
		} else {
			Toast.makeText(this, OverallSituation.net_connect_tip,
					Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * 初始化控件
	 */
	private void initUI() {
		tv_od_phone = (TextView) findViewById(R.id.tv_od_phone);
		tv_od_proprice = (TextView) findViewById(R.id.tv_od_proprice);
		img_od_picture = (ImageView) findViewById(R.id.img_od_picture);

		tv_od_projname = (TextView) findViewById(R.id.tv_od_projname);
		tv_od_anytimeback = (TextView) findViewById(R.id.tv_od_anytimeback);
		tv_od_overdayback = (TextView) findViewById(R.id.tv_od_overdayback);
		tv_od_multiplestore = (TextView) findViewById(R.id.tv_od_multiplestore);
		tv_od_number = (TextView) findViewById(R.id.tv_od_number);
		tv_od_mobilephone = (TextView) findViewById(R.id.tv_od_mobilephone);
		tv_od_paytime = (TextView) findViewById(R.id.tv_od_paytime);
		tv_od_count = (TextView) findViewById(R.id.tv_od_count);
		tv_od_totalprice = (TextView) findViewById(R.id.tv_od_totalprice);
		tv_xiaofeima = (TextView) findViewById(R.id.tv_xiaofeima);
		tv_lable = (TextView) findViewById(R.id.tv_lable);
		tv_od_remark = (TextView) findViewById(R.id.tv_od_remark);
		bt_refers = (Button) findViewById(R.id.bt_refers);
		button1 = (Button) findViewById(R.id.button1);

		button2 = (Button) findViewById(R.id.button2);
		// Asks the button's parent view group to stop intercepting touch events.
		button2.getParent().requestDisallowInterceptTouchEvent(true);
		mrelPhone = (RelativeLayout) findViewById(R.id.rl_order_details_phone);
		rel_huaxian = (RelativeLayout) findViewById(R.id.rel_huaxian);
		img_share_order = (ImageView) findViewById(R.id.img_share_order);
		img_collect_order = (ImageView) findViewById(R.id.img_collect_order);

		lin_xiaofei = (LinearLayout) findViewById(R.id.lin_xiaofei);
		tv_od_remark = (TextView) findViewById(R.id.tv_od_remark);
		lin_yuyue = (LinearLayout) findViewById(R.id.lin_yuyue);

		// Sizes the product picture to the full screen width at an 8:5 ratio. With SCREENWIDTH
		// 1080, the height is 1080 * 5 / 8 = 675, and integer division drops any fraction.
		LayoutParams params = img_od_picture.getLayoutParams();
		params.width = OverallSituation.SCREENWIDTH;
		params.height = OverallSituation.SCREENWIDTH * 5 / 8;
		img_od_picture.setLayoutParams(params);

		// 设置点击监听
		lin_yuyue.setOnClickListener(this);
		img_collect_order.setOnClickListener(this);
		button1.setOnClickListener(this);
		button2.setOnClickListener(this);
		mrelPhone.setOnClickListener(this);
		bt_refers.setOnClickListener(this);

		// The picture opens the product page. These text views, lin_yuyue and img_collect_order
		// also get this listener but have no case in onClick, so their clicks do nothing.
		img_od_picture.setOnClickListener(this);
		tv_od_proprice.setOnClickListener(this);
		tv_od_anytimeback.setOnClickListener(this);
		tv_od_overdayback.setOnClickListener(this);
		tv_od_multiplestore.setOnClickListener(this);
		tv_od_number.setOnClickListener(this);
		tv_od_mobilephone.setOnClickListener(this);
		tv_od_paytime.setOnClickListener(this);
		tv_od_count.setOnClickListener(this);
		tv_od_totalprice.setOnClickListener(this);
		tv_od_remark.setOnClickListener(this);

	}

	/**
	 * 绑定数据
	 */
	private void setViewData() {

		// Runs on the handler after a successful load, so _OrderDetailModel is set here.
		tv_od_phone.setText(_OrderDetailModel.getOrderPreOrderPhoneNumber());
		tv_od_proprice.setText(_OrderDetailModel.getOrderProjectPrice());
		// A picture value containing "http" is used as is. Any other value is prefixed with
		// user_head_url, so "p/1.jpg" becomes user_head_url + "p/1.jpg".
		if (_OrderDetailModel.getOrderProjectPicture().contains("http")) {
			imageLoader.displayImage(_OrderDetailModel.getOrderProjectPicture(),
					img_od_picture, options);
		} else {
			imageLoader
					.displayImage(OverallSituation.user_head_url
							+ _OrderDetailModel.getOrderProjectPicture(),
							img_od_picture, options);
		}
		// The project name comes from the launch intent, not the model, and the share path reads
		// it back from this view.
		tv_od_projname.setText(prodname);
		tv_od_number.setText("" + _OrderDetailModel.getOrderNmuber());
		tv_od_mobilephone.setText(_OrderDetailModel.getOrderMobilePhone());
		tv_od_paytime.setText(_OrderDetailModel.getOrderPayTime());
		tv_od_count.setText("" + _OrderDetailModel.getOrderCount());
		tv_od_totalprice.setText(_OrderDetailModel.getOrderTotalPrice() + " 元");
		tv_od_remark.setText(_OrderDetailModel.getOrderRemarks());
		// Starts as the raw status number, and the branches below replace it. A combination none
		// of them matches, such as status 6 with state 4, leaves "6" showing.
		bt_refers.setText("" + _OrderDetailModel.getOrderStatus());
		// 判断此订单是可以任意退，还是有期限的退
		if (_OrderDetailModel.getAnyflag() == 1) {
			tv_od_anytimeback.setBackgroundColor(Color.rgb(234, 104, 162));
			tv_od_anytimeback.setTextColor(Color.rgb(255, 255, 255));
		}
		// 判断商家支持多店还是单店
		if (_OrderDetailModel.getManyflag() == 1) {
			tv_od_multiplestore.setBackgroundColor(Color.rgb(234, 104, 162));
			tv_od_multiplestore.setTextColor(Color.rgb(255, 255, 255));
		}
		// 判断是否支持过期退
		if (_OrderDetailModel.getExpireflag() == 1) {
			tv_od_overdayback.setBackgroundColor(Color.rgb(234, 104, 162));
			tv_od_overdayback.setTextColor(Color.rgb(255, 255, 255));
		}
		// 根据订单状态设置按钮
		if (_OrderDetailModel.getOrderStatus() == 0) {
			bt_refers.setText("立刻付款");
			bt_refers.setBackgroundResource(R.drawable.img_pay_keys);
		} else if (_OrderDetailModel.getOrderStatus() == 1) {
			bt_refers.setText("再次查看");
			
		} else if (_OrderDetailModel.getOrderStatus() == 2) {
			lin_yuyue.setVisibility(View.VISIBLE);
			bt_refers.setVisibility(View.GONE);
			button1.setBackgroundResource(R.drawable.pay_on_application);
			// Setting a color after the resource replaces the drawable background with a plain
			// gray one.
			button1.setBackgroundColor(Color.rgb(105, 105, 105));
			button1.setText("申请退款");
			button2.setText("预约消费");
		} else if (_OrderDetailModel.getOrderStatus() == 3) {
			lin_yuyue.setVisibility(View.VISIBLE);
			bt_refers.setVisibility(View.GONE);
			button1.setBackgroundResource(R.drawable.pay_on_application);
			button1.setBackgroundColor(Color.rgb(105, 105, 105));
			button1.setText("申请退款");
			button2.setText("预约消费");
		} else if (_OrderDetailModel.getOrderStatus() == 4) {
			lin_yuyue.setVisibility(View.VISIBLE);
			bt_refers.setVisibility(View.GONE);
			button1.setText("投诉");
			button2.setText("立刻评价");
		} else if (_OrderDetailModel.getOrderStatus() == 5) {
			bt_refers.setText("再次查看");
		} else if (_OrderDetailModel.getOrderStatus() == 6
				&& _OrderDetailModel.getState() == 5) {
			// True only after a refund success has arrived on the event bus.
			if (isOrderTuiSuccess) {
				lin_xiaofei.removeAllViews();// 清除掉布局中的消费码
				button1.setVisibility(View.GONE);
				button2.setVisibility(View.GONE);
				bt_refers.setVisibility(View.VISIBLE);
			}
			bt_refers.setText("退款中");
		} else if (_OrderDetailModel.getOrderStatus() == 7
				&& _OrderDetailModel.getState() == 6) {
			bt_refers.setText("退款完成");
		} else if (_OrderDetailModel.getOrderStatus() == 7) {
			lin_yuyue.setVisibility(View.VISIBLE);
			bt_refers.setVisibility(View.GONE);
			button1.setText("投诉");
			button2.setText("立刻评价");
		}

		// Rebuilds the code rows from scratch on each bind, inflating one row per entry in the
		// model's code list.
		lin_xiaofei.removeAllViews();
		for (int i = 0; i < _OrderDetailModel.getCodeList().size(); i++) {
			View layout = getLayoutInflater().inflate(
					R.layout.order_xiaofei_test, null);
			TextView tv_xiaofeima = (TextView) layout
					.findViewById(R.id.tv_xiaofeima);
			RelativeLayout rel_huaxian = (RelativeLayout) layout
					.findViewById(R.id.rel_huaxian);
			codeList = _OrderDetailModel.getCodeList();
			CodeModel model = codeList.get(i);
			// Each code is shown after passing through BufferTools.sub. The strike-through layer
			// is made visible for use flags 1 and 2 and left as inflated otherwise.
			tv_xiaofeima.setText(BufferTools.sub(codeList.get(i).getCode()));
			if (model.getUseflag() == 1) {
				rel_huaxian.setVisibility(View.VISIBLE);
			} else if (model.getUseflag() == 2) {
				rel_huaxian.setVisibility(View.VISIBLE);
			}
			lin_xiaofei.addView(layout);
		}
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id. button1, button2 and bt_refers (through orderstatus) return early
		// while no order has loaded, since their actions depend on its status.
		switch (v.getId()) {

		case R.id.img_od_picture:
			Intent intent2p = new Intent(this, ProjectdetailActivity.class);
			intent2p.putExtra("productId", productId);
			startActivity(intent2p);
			break;
		// Opens the share popup at the bottom of order_share. The chosen platform comes back
		// through getUMSharePopupSuccess.
		case R.id.img_share_order:
			// 分享功能
			UMSharePopup _UMSharePopup = new UMSharePopup(this)
					.setDelegate(this);
			_UMSharePopup.setAnimationStyle(R.style.anim_popupWindow);
			_UMSharePopup.showAtLocation((View) findViewById(R.id.order_share),
					Gravity.BOTTOM, 0, 0);

			break;
		case R.id.rl_order_details_phone:
			// ACTION_DIAL opens the dialer prefilled with the order's phone number without placing
			// the call.
			Uri uri = Uri.parse("tel:"
					+ _OrderDetailModel.getOrderPreOrderPhoneNumber());
			Intent it = new Intent(Intent.ACTION_DIAL, uri);
			startActivity(it);

			break;
		case R.id.bt_refers:

			orderstatus();
			break;
		case R.id.button1:
			if (_OrderDetailModel == null) {
				break;
			}
			// Status 2 first sends a refund application and opens the refund form only after
			// success. Status 3 opens the form directly. Statuses 4 and 7 open the complaint
			// screen with the order id as a string.
			if (_OrderDetailModel.getOrderStatus() == 2) {

				getOrderkExit();
			} else if (_OrderDetailModel.getOrderStatus() == 3) {
				Intent intent = new Intent(OrderDetailsActivity.this,
						RefunApplicationActivity.class);
				intent.putExtra("refun_orderId", String.valueOf(orderId));
				intent.putExtra("PRODNAME",prodname);
				intent.putExtra("COUNT", _OrderDetailModel.getOrderCount());
				intent.putExtra("ALLPRICE",_OrderDetailModel.getOrderTotalPrice());
				intent.putExtra("orderProjectPrice",Float.valueOf(_OrderDetailModel.getOrderProjectPrice()));
				startActivity(intent);

			}
			else if (_OrderDetailModel.getOrderStatus() == 4) {
				Intent intent = new Intent(this, OrderComplaintActivity.class);
				intent.putExtra("orderId", String.valueOf(orderId));
				
				startActivity(intent);	
			}
			else if (_OrderDetailModel.getOrderStatus() == 7) {
				Intent intent = new Intent(this, OrderComplaintActivity.class);
				intent.putExtra("orderId", String.valueOf(orderId));
				
				startActivity(intent);	
			}
			break;
		case R.id.button2:
			if (_OrderDetailModel == null) {
				break;
			}
			// Status 1 opens the product page. Statuses 2 and 3 open the dialer with the order's
			// phone number. Statuses 4 and 7 open the comment screen, passing the order id under
			// "storeId" with type "1".
			if (_OrderDetailModel.getOrderStatus() == 1) {
				Intent intent2pp = new Intent(this, ProjectdetailActivity.class);
				intent2pp.putExtra("productId", productId);
				startActivity(intent2pp);
			} else if (_OrderDetailModel.getOrderStatus() == 2) {
				Uri uri1 = Uri.parse("tel:"
						+ _OrderDetailModel.getOrderPreOrderPhoneNumber());
				Intent intent2 = new Intent("android.intent.action.DIAL", uri1);
				startActivity(intent2);
			} else if (_OrderDetailModel.getOrderStatus() == 3) {
				Uri uri1 = Uri.parse("tel:"
						+ _OrderDetailModel.getOrderPreOrderPhoneNumber());
				Intent intent2 = new Intent("android.intent.action.DIAL", uri1);
				startActivity(intent2);
			} else if (_OrderDetailModel.getOrderStatus() == 4) {
				Intent intent21 = new Intent(this, CommentActivity.class);
				intent21.putExtra("storeId", String.valueOf(orderId));
				intent21.putExtra("type", "1");
				startActivity(intent21);
			}else if (_OrderDetailModel.getOrderStatus() == 7) {
				Intent intent21 = new Intent(this, CommentActivity.class);
				intent21.putExtra("storeId", String.valueOf(orderId));
				intent21.putExtra("type", "1");
				startActivity(intent21);
			}
			break;
		}
	}

	// 申请退款
	private void getOrderkExit() {
		// Sends the refund application for the current order id, as a string, when connected.
		// Unlike the detail load it shows no loading dialog, and the result arrives through the
		// ProrocolRefunApplication callbacks.
		ConnectivityManager connectivityManager;
		boolean isContent = false;
		connectivityManager = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		isContent = Tools.getConnectNetState(connectivityManager);
		if (isContent) {
			ProtocolRefunApplication _ProtocolRefunApplication = new ProtocolRefunApplication()
					.setDelegate(this);
			_ProtocolRefunApplication.setOrderId((String.valueOf(orderId)));
			Network _network = new Network();
			_network.send(_ProtocolRefunApplication, 1);
		} else {
			Toast.makeText(this, OverallSituation.net_connect_tip,
					Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Builds a confirm dialog from the store_phone layout that shows the order's phone number.
	 * Cancel dismisses it, and yes opens the dialer while leaving the dialog open.
	 */
	private void showStorePhoneDialog() { // 我的店铺电话
		RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this)
				.inflate(R.layout.store_phone, null);
		final Dialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		// The content view is set after show because an alert dialog installs its own content when
		// first shown, which would replace a view set earlier.
		dialog.getWindow().setContentView(layout);
		bt_cancle = (Button) layout.findViewById(R.id.bt_cancle);
		bt_yes = (Button) layout.findViewById(R.id.bt_yes);
		tv_store_phone = (TextView) layout.findViewById(R.id.tv_store_phone);
		tv_store_phone
				.setText(_OrderDetailModel.getOrderPreOrderPhoneNumber());
		bt_cancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		bt_yes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Uri uri = Uri.parse("tel:"
						+ _OrderDetailModel.getOrderPreOrderPhoneNumber());
				Intent it = new Intent(Intent.ACTION_DIAL, uri);
				
				startActivity(it);
			}
		});
	}

	/**
	 * Public with a single View parameter, the shape a layout onClick attribute needs. Finishes
	 * before applying the exit animation, matching the back-key path.
	 */
	public void allBack(View v) {
		finish();
		ActivityAnim.animOUT(this);
	}

	/**
	 * Runs the single button's action by status. Status 0 opens payment with the product and order
	 * ids, the count and the total. Statuses 1, 5, and 7 with state 6 open the product page.
	 * Status 6 with state 5 does nothing while the refund is pending, and so do unmatched
	 * combinations.
	 */
	private void orderstatus() {
		if (_OrderDetailModel == null) {
			return;
		}
		if (_OrderDetailModel.getOrderStatus() == 0) {

			// 去付款
			Intent intent0 = new Intent(this, Payment_Order_Activity.class);
			intent0.putExtra("productId", productId);
			// The order id is passed as a long, the same type this screen received it in.
			intent0.putExtra("orderid", orderId);
			intent0.putExtra("PRODNAME", prodname);
			intent0.putExtra("BUyNUM",
			_OrderDetailModel.getOrderCount());
			intent0.putExtra("ALLPRICE",
			_OrderDetailModel.getOrderTotalPrice());

			intent0.putExtra("discountvalue", "详情");

			startActivity(intent0);
		} else if (_OrderDetailModel.getOrderStatus() == 1) {

			if (_OrderDetailModel.getOrderStatus() == 1) {
				Intent intent2pp = new Intent(this, ProjectdetailActivity.class);
				intent2pp.putExtra("productId", productId);
				startActivity(intent2pp);
			}

		} else if (_OrderDetailModel.getOrderStatus() == 5) {
			Intent intent5 = new Intent(this, ProjectdetailActivity.class);
			intent5.putExtra("productId", productId);
			startActivity(intent5);
		} else if (_OrderDetailModel.getOrderStatus() == 6
				&& _OrderDetailModel.getState() == 5) {

		} else if (_OrderDetailModel.getOrderStatus() == 7
				&& _OrderDetailModel.getState() == 6) {
			Intent intent51 = new Intent(this, ProjectdetailActivity.class);
			intent51.putExtra("productId", productId);
			startActivity(intent51);
		}
	}

	@Override
	public void ProtocolOrderDetailSuccess(OrderDetailModel _OrderDetailModel) {
		// Only stores the model; binding waits for the handler, so views change on the main
		// thread.
		this._OrderDetailModel = _OrderDetailModel;
		handler.sendEmptyMessage(ORDERDETAIL_SUCCESS);
	}

	@Override
	public void ProtocolOrderDetailFailed(String failed) {
		// Stored in failed, although the handler's detail-failure branch does not read it.
		this.failed = failed;
		handler.sendEmptyMessage(ORDERDETAIL_FAILED);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed to finish with the exit animation. Other keys return false without
		// calling super.
		boolean _boolean = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			_boolean = true;
			finish();
			ActivityAnim.animOUT(this);
		}
		return _boolean;
	}

	

	@Override
	public void getUMSharePopupSuccess(int shareType) {
		// 分享订单里的项目
		String shareUrl = OverallSituation.share + 1 + "&sharevalue=" + productId + "&code=" + OverallSituation.USER_ID;
		new UMShareTools(this, mUMSocialService, shareUrl, tv_od_projname.getText().toString(), 1, productId, "", "").shareBy(shareType);
	}

	@Override
	public void ProrocolRefunApplicationSuccess(
			RefunApplicationModel _RefunApplicationModel) {
		// The returned model is not read; only the success code goes to the handler, which opens
		// the refund form.
		handler.sendEmptyMessage(ORDER_EXIT_SUCCESS);
		
	}

	@Override
	public void ProrocolRefunApplicationFailed(String failed) {
        // The error text is kept so the handler can show it as a toast on the main thread.
        this.failed=failed;
        handler.sendEmptyMessage(ORDER_EXIT_FAILED);
	}
}
