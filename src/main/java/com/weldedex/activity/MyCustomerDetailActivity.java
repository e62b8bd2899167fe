/*
 * Shows one customer's detail screen and lets the user edit the customer's remark name,
 * consumption remark and type, then submit them. onCreate binds the views and requests the first
 * page of details for the clientId passed in the Intent. Protocol callbacks store their result in
 * a field and post a message code to the Handler, which updates views and dismisses the loading
 * dialog on the main thread. Each success appends that page's consumption records to one growing
 * list, adds it to a running price total and manages a "more records" footer. On a successful
 * submit the activity finishes and posts an EventBus map.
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
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.event.EventBus;
import com.weldedex.adapter.CustomerDetailListAdapter;
import com.weldedex.app.MyApplication;
import com.weldedex.model.ConsumptionRecordListModel;
import com.weldedex.model.MyCustomerDetailModel;
import com.weldedex.protocol.ProtocolMyCustomerDetail;
import com.weldedex.protocol.ProtocolSubmitCustomerInfo;
import com.weldedex.tools.ImageLoderTools;
import com.weldedex.tools.MyLog;
import com.weldedex.tools.Network;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.ProgressDialogTools;
import com.weldedex.tools.Tools;
import com.weldedex.views.CircleImageView;
import com.weldedex.views.NoScrollUvListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as the delegate for both the detail request and the submit request, and as the click
 * listener for the views wired in intUI.
 */
public class MyCustomerDetailActivity extends Activity implements
		ProtocolMyCustomerDetail.ProtocolCustomerDetailDelegate,
		ProtocolSubmitCustomerInfo.ProtocolProtocolSubmitCustomerInfoDelegate,
		View.OnClickListener {

	private MyApplication application;
	public String clientId;
	public ArrayList<ConsumptionRecordListModel> consumptionRecordList;
	private RadioButton rd_customer_1, rd_customer_2, rd_customer_3,
			rd_customer_4, rd_customer_5;
	String remarkName, consumptionRemark;
	private int clientType;
	FrameLayout fram_ll2s;
	MyCustomerDetailModel mycustomerdetail;
	CircleImageView cir_clientIconUrl;
	protected ImageLoader imageLoader;
	protected DisplayImageOptions options;
	RadioGroup rg_clientType;
	/**
	 * Holds every record loaded so far across all pages; it is handed to the adapter after each
	 * successful page.
	 */
	ArrayList<ConsumptionRecordListModel> allList = new ArrayList<ConsumptionRecordListModel>();
	protected CustomerDetailListAdapter adapter;

	/**
	 * Running total of consumption prices; it is never reset, so it covers every page loaded so
	 * far.
	 */
	private double allPrice;

	/**
	 * 更多历史消费按钮实例化
	 */
	private int foot_mark;

	/**
	 * Footer view inflated the first time a page returns records, and reused later when it has to
	 * be removed.
	 */
	private View view;
	private RelativeLayout show_comment_;
	public int consumptionRecordCount = 1;
	private EditText et_customer_info, et_customer_remark;
	private RelativeLayout rl_customer_info, rl_customer_remark;
	TextView tv_consumptionTotalPrice, tv_consumptionRemark,
			tv_customer_name;
	TextView tv_edittext_info,tv_tochangge;
	/**
	 * Page requested by getNetWorkData; the footer click increments it before fetching again.
	 */
	private int pageCount = 1;
    /**
     * 消费记录
     */
	NoScrollUvListView list_consume_score;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_customer_detail);
		application = (MyApplication) getApplication();
		// Registers in the application's activity list; onDestroy removes it again so the list
		// does not keep finished screens.
		application.activities.add(this);
		clientId = getIntent().getStringExtra("clientId");
		imageLoader = ImageLoader.getInstance();
		options = ImageLoderTools.getNormalImageOptions();
		intUI();
		intUIsc();
		// Runs after intUIsc because the success branch of the handler uses the adapter and list
		// view created there.
		getNetWorkData();
	}

	@Override
	protected void onDestroy() {
		application.activities.remove(this);
		super.onDestroy();
	}

	/**
	 * 联网加载数据
	 */
	private void getNetWorkData() {
		ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean flag = Tools.getConnectNetState(connManager);
		if (flag) {
			// The dialog field is replaced on each request; the handler dismisses whichever dialog
			// was shown last.
			dialog = ProgressDialogTools
					.createLoadingDialog(MyCustomerDetailActivity.this, "努力加载中");
			dialog.show();
			// Results come back through getProtocolCustomerDetailSuccess or
			// getProtocolCustomerDetailFailed, which hand off to the handler.
			ProtocolMyCustomerDetail protocolCustomerDetail = new ProtocolMyCustomerDetail()
					.setDelegate(this);
			protocolCustomerDetail.setClientId(clientId);
			protocolCustomerDetail.setPageCount(pageCount);
			Network network = new Network();
			network.send(protocolCustomerDetail, 1);
		} else {
			Toast.makeText(MyCustomerDetailActivity.this,
					OverallSituation.net_connect_tip, Toast.LENGTH_LONG).show();
		}
	}

	private void intUI() {
		cir_clientIconUrl = (CircleImageView) findViewById(R.id.cir_clientIconUrl);
		tv_consumptionTotalPrice = (TextView) findViewById(R.id.tv_consumptionTotalPrice);
		rd_customer_1 = (RadioButton) findViewById(R.id.rd_customer_1);
		rd_customer_2 = (RadioButton) findViewById(R.id.rd_customer_2);
		rd_customer_3 = (RadioButton) findViewById(R.id.rd_customer_3);
		rd_customer_4 = (RadioButton) findViewById(R.id.rd_customer_4);
		rd_customer_5 = (RadioButton) findViewById(R.id.rd_customer_5);
		tv_customer_name = (TextView) findViewById(R.id.tv_customer_name);
		tv_consumptionRemark = (TextView) findViewById(R.id.tv_consumptionRemark);
		et_customer_info = (EditText) findViewById(R.id.et_customer_info);
		et_customer_remark = (EditText) findViewById(R.id.et_customer_remark);
		tv_edittext_info = (TextView) findViewById(R.id.tv_edittext_info);
		rl_customer_info = (RelativeLayout) findViewById(R.id.rl_customer_info);
		rl_customer_remark = (RelativeLayout) findViewById(R.id.rl_customer_remark);
		rg_clientType = (RadioGroup) findViewById(R.id.rg_clientType);
		tv_tochangge = (TextView) findViewById(R.id.tv_tochangge);
		fram_ll2s = (FrameLayout) findViewById(R.id.fram_ll2s);
		show_comment_ = (RelativeLayout) findViewById(R.id.show_comment_);
		
		fram_ll2s.setOnClickListener(this);
		tv_edittext_info.setOnClickListener(this);
		rl_customer_remark.setOnClickListener(this);
		tv_tochangge.setOnClickListener(this);
		
		cir_clientIconUrl.setOnClickListener(this);
		rg_clientType
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						if (checkedId == rd_customer_1.getId()) {
						}
						if (checkedId == rd_customer_2.getId()) {
						}
						if (checkedId == rd_customer_3.getId()) {
						}
						if (checkedId == rd_customer_4.getId()) {
						}
						if (checkedId == rd_customer_5.getId()) {
						}
					}
				});
	}
	

	/**
	 * Collects the edited fields and submits them; the local remarkName and consumptionRemark
	 * shadow the fields of the same name.
	 */
	public void back(View v) {
		String remarkName = et_customer_info.getText().toString().trim();
		String consumptionRemark = et_customer_remark.getText().toString().trim();
		// Maps the checked radio button to type 0 to 4. If none is checked, clientType keeps its
		// previous value, which starts at 0.
		if (rd_customer_1.isChecked()) {
			clientType = 0;
		}
		if (rd_customer_2.isChecked()) {
			clientType = 1;
		}
		if (rd_customer_3.isChecked()) {
			clientType = 2;
		}
		if (rd_customer_4.isChecked()) {
			clientType = 3;
		}
		if (rd_customer_5.isChecked()) {
			clientType = 4;
		}
		ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean flag = Tools.getConnectNetState(connManager);
		if (flag) {
			dialog = ProgressDialogTools
					.createLoadingDialog(MyCustomerDetailActivity.this, "努力加载中");
			dialog.show();
			// On success the handler shows a toast, finishes and notifies listeners; on failure it
			// shows the returned message.
			ProtocolSubmitCustomerInfo protocolSubmitCustomerInfo = new ProtocolSubmitCustomerInfo()
					.setDelegate(this);
			protocolSubmitCustomerInfo.setClientType(clientType);
			protocolSubmitCustomerInfo.setClientId(clientId);
			protocolSubmitCustomerInfo.setConsumptionRemark(consumptionRemark);
			protocolSubmitCustomerInfo.setRemarkName(remarkName);
			Network network = new Network();
			network.send(protocolSubmitCustomerInfo, 1);
		} else {
			Toast.makeText(MyCustomerDetailActivity.this,
					OverallSituation.net_connect_tip, Toast.LENGTH_LONG).show();
		}
	}

	private void intUIsc() {
		list_consume_score = (NoScrollUvListView) findViewById(R.id.list_consume_score);
		list_consume_score.setFocusable(false);
		// The adapter is attached to the list only when the first page succeeds.
		adapter = new CustomerDetailListAdapter();
		adapter.setParent(this);
	}

	String failed;
	protected Dialog dialog;

	/**
	 * Message codes passed from the protocol callbacks to the handler.
	 */
	static final int MYCUSTOMERDETAIL_SUCCESS = 0;
	static final int MYCUSTOMERDETAIL_FAILED = 1;
	static final int SUBMIT_SUCCESS = 2;
	static final int SUBMIT_FAILED = 3;
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MYCUSTOMERDETAIL_SUCCESS:
				// The list is read from the model stored by getProtocolCustomerDetailSuccess just
				// before this message was sent.
				consumptionRecordList = mycustomerdetail.consumptionRecordList;
				setCustomerDetailData();
				MyLog.e("","consumptionRecordList="+consumptionRecordList.toString());
				// Appends this page's records, so page 2 adds to page 1 instead of replacing it.
				allList.addAll(consumptionRecordList);
				adapter.setOptions(options);
				adapter.setImageLoder(imageLoader);
				adapter.setData(allList);
				list_consume_score.setAdapter(adapter);
				// The empty-state view appears only when no page has returned any record.
				if(allList.size()==0){
					show_comment_.setVisibility(View.VISIBLE);
				}
				
			// A non-empty page implies there may be more, so the footer is added, but only on the
			// first such page because foot_mark counts non-empty pages. An empty page removes the
			// footer, ending paging.
			if (consumptionRecordList != null
							&& consumptionRecordList.size() != 0) {
						foot_mark++;
						if (foot_mark == 1) {
							view = getLayoutInflater().inflate(
									R.layout.loding_more, null);
							TextView tv = (TextView) view.findViewById(R.id.loading_more_reviews);
							tv.setText("更多消费记录...");
							tv.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									// Requests the next page; its records are appended by the
									// success branch.
									pageCount++;
									getNetWorkData();
								}
							});

							list_consume_score.addFooterView(view);
						}
					} else {
						list_consume_score.removeFooterView(view);
					}
				break;
			case MYCUSTOMERDETAIL_FAILED:
				Toast.makeText(MyCustomerDetailActivity.this, failed,
						Toast.LENGTH_LONG).show();
				break;
			case SUBMIT_SUCCESS:
				Toast.makeText(MyCustomerDetailActivity.this, "备注成功",
						Toast.LENGTH_LONG).show();
				// The activity finishes first; posting the map with key "fromMyCustomerActivity"
				// lets subscribers refresh their own data.
				finish();
				Map<String, Object> hashmap_update = new HashMap<String, Object>();
				hashmap_update.put("fromMyCustomerActivity", true);
				EventBus.getDefault().post(hashmap_update);
				break;
			case SUBMIT_FAILED:
				Toast.makeText(MyCustomerDetailActivity.this, failed,
						Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
			// Every message code ends here, so the loading dialog closes on both success and
			// failure.
			dialog.dismiss();

		}

		private void setCustomerDetailData() {
			if (mycustomerdetail.clientIconUrl.contains("http")) {
				imageLoader.displayImage(mycustomerdetail.clientIconUrl,
						cir_clientIconUrl, options);
			} else {
				imageLoader.displayImage(mycustomerdetail.clientIconUrl,
						cir_clientIconUrl, options);
			}
			// Each price string is parsed with Double.valueOf, so a non-numeric price throws
			// NumberFormatException. The sum is added to allPrice, which already holds earlier
			// pages.
			for (int i = 0; i < consumptionRecordList.size(); i++) {
				String price = consumptionRecordList.get(i).getConsumptionPrice();

				double intValue= Double.valueOf(price);
				allPrice = allPrice + intValue;
			}
			// One decimal place with at least one integer digit: a total of 3.14 + 2.5 = 5.64
			// shows as "5.6", and 0 shows as "0.0".
			DecimalFormat fnum = new DecimalFormat("##0.0");
			String dd = fnum.format(allPrice);
			tv_consumptionTotalPrice.setText(dd);

			// These texts and the type are rewritten from the model on every page, replacing any
			// edits made in between.
			tv_consumptionRemark.setText(mycustomerdetail.consumptionRemark);
			et_customer_remark.setText(mycustomerdetail.consumptionRemark);
			tv_customer_name.setText(mycustomerdetail.remarkName);
			et_customer_info.setText(mycustomerdetail.remarkName);
			// Types 0 to 4 check radio buttons 1 to 5; any other value leaves the group's current
			// selection unchanged.
			if (mycustomerdetail.clientType == 0) {
				rd_customer_1.setChecked(true);
			}
			if (mycustomerdetail.clientType == 1) {
				rd_customer_2.setChecked(true);
			}
			if (mycustomerdetail.clientType == 2) {
				rd_customer_3.setChecked(true);
			}
			if (mycustomerdetail.clientType == 3) {
				rd_customer_4.setChecked(true);
			}
			if (mycustomerdetail.clientType == 4) {
				rd_customer_5.setChecked(true);
			}
		}
	};

	@Override
	public void getProtocolCustomerDetailFailed(String failed) {
		// The message is stored before the message is sent, because the handler reads the failed
		// field when it shows the toast.
		this.failed = failed;
		handler.sendEmptyMessage(MYCUSTOMERDETAIL_FAILED);
	}

	@Override
	public void getProtocolCustomerDetailSuccess(
			MyCustomerDetailModel myCustomerDetailModel) {
		// The model is stored before the message is sent so the handler finds it when it runs.
		this.mycustomerdetail = myCustomerDetailModel;
		handler.sendEmptyMessage(MYCUSTOMERDETAIL_SUCCESS);
	}

	@Override
	public void ProtocolProtocolSubmitCustomerInfoSuccess() {
		handler.sendEmptyMessage(SUBMIT_SUCCESS);
	}

	@Override
	public void ProtocolProtocolSubmitCustomerInfoFailed(String failed) {
		this.failed = failed;
		handler.sendEmptyMessage(SUBMIT_FAILED);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens MeMzoneActivity for this customer, passing clientId as "personId".
		case R.id.cir_clientIconUrl:
			Intent intent = new Intent();
			intent.setClass(MyCustomerDetailActivity.this,
					MeMzoneActivity.class);
			intent.putExtra("personId", clientId);
			startActivity(intent);
			break;
		// Swaps the name display for its edit box so the remark name can be typed in.
		case R.id.tv_edittext_info:
			et_customer_info.setVisibility(View.VISIBLE);
			rl_customer_info.setVisibility(View.GONE);
			break;
			
		case R.id.tv_tochangge:
			et_customer_remark.setVisibility(View.VISIBLE);
			rl_customer_remark.setVisibility(View.GONE);
			// The remark is copied only once details have loaded; before that, mycustomerdetail is
			// null and the box keeps its current text.
			if (mycustomerdetail != null) {
				et_customer_remark.setText(mycustomerdetail.consumptionRemark);
			}
			break;

		default:
			break;
		}
	}
}
