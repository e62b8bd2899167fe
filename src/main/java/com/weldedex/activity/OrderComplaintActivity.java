/*
 * Collects a complaint about an order and submits it. The order id comes from the intent and is
 * shown in tv_orderNum. The user gives a phone number in et_memo, a description in et_beizhu and
 * one of four reasons from the radio buttons. onClick validates the phone and description before
 * referoc() builds and sends a ProtocolOrderComplaint. Its delegate callbacks post to handler,
 * which shows a toast, finishes on success and dismisses the loading dialog.
 */
package com.weldedex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.weldedex.app.MyApplication;
import com.weldedex.model.OrderDetailModel;
import com.weldedex.protocol.ProtocolOrderComplaint;
import com.weldedex.tools.ActivityAnim;
import com.weldedex.tools.Network;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.PhoneTools;
import com.weldedex.tools.ProgressDialogTools;
import com.weldedex.tools.Tools;

@SuppressLint("ShowToast")
public class OrderComplaintActivity extends Activity implements ProtocolOrderComplaint.ProtocolOrderComplaintDelegate,RadioGroup.OnCheckedChangeListener,View.OnClickListener{
	/**
	 * Reason code 1 to 4 from the checked radio button. It keeps its previous value, initially 0,
	 * if none is checked.
	 */
	int reasontype;
	Button bt_reteroc;
	String failed;
	RadioGroup radioGroups;
	RadioButton radio1,radio2,radio3,radio4;
	TextView tv_orderNum;
	OrderDetailModel orederdetail;
	EditText et_memo,et_beizhu;
	String memo;
	private String orderId;
	private String mobile;
	private MyApplication application;
    private Dialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_complaint);
		application = (MyApplication) getApplication();
		this.application.activities.add(this);
		// getStringExtra returns null when the extra is missing; iniUI then shows the text "null".
		orderId = getIntent().getStringExtra("orderId");
		iniUI();
	}
	
	@Override  
	protected void onDestroy() {  
		this.application.activities.remove(this);  
	    super.onDestroy();  
	}  
	
	/**
	 * Re-reads the same fields onClick already read. orderId is taken back from the label text
	 * rather than the intent value.
	 */
	public void referoc(){
		mobile=et_memo.getText().toString().trim();
		memo=et_beizhu.getText().toString().trim();
		orderId=tv_orderNum.getText().toString().trim();
		// Checked in order, so the first checked button decides the code.
		if(radio1.isChecked()){
			reasontype=1;
		}else if(radio2.isChecked()){
			reasontype=2;
		}else if(radio3.isChecked()){
			reasontype=3;
		}else if(radio4.isChecked()){
			reasontype=4;
		}
		ConnectivityManager connectivityManager = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean flag = Tools.getConnectNetState(connectivityManager);
		if(flag){
			// Stored in a field so handler can dismiss it after either callback.
			dialog = ProgressDialogTools.createLoadingDialog(this, "努力加载中");
			dialog.show();
			ProtocolOrderComplaint _ProtocolOrderComplaint = new ProtocolOrderComplaint().setDelegate(this);
			_ProtocolOrderComplaint.setMome(memo);
			_ProtocolOrderComplaint.setOrderId(orderId);
			_ProtocolOrderComplaint.setMobile(mobile);
			_ProtocolOrderComplaint.setReasontype(reasontype);
			Network _network = new Network();
			_network.send(_ProtocolOrderComplaint, 1);
		} else {
			Toast.makeText(this, OverallSituation.net_connect_tip,
					Toast.LENGTH_LONG).show();
		}
	}
	
	private void iniUI(){
		radioGroups=(RadioGroup) findViewById(R.id.radioGroups);
		radio1=(RadioButton) findViewById(R.id.radio1);
		radio2=(RadioButton) findViewById(R.id.radio2);
		radio3=(RadioButton) findViewById(R.id.radio3);
		radio4=(RadioButton) findViewById(R.id.radio4);
		bt_reteroc=(Button) findViewById(R.id.bt_reteroc);
		tv_orderNum=(TextView) findViewById(R.id.tv_orderNum);
		// String concatenation turns a null orderId into "null".
		tv_orderNum.setText(""+orderId);
		et_memo=(EditText) findViewById(R.id.et_memo);
		et_beizhu=(EditText) findViewById(R.id.et_beizhu);

		radioGroups.setOnCheckedChangeListener(this);
        bt_reteroc.setOnClickListener(this);
		
	}
	
	public void allBack(View v) {
		this.finish();
		ActivityAnim.animOUT(this);
	}
    
	// 接口回调
	@Override
	public void ProtocolOrderComplaintSuccess() {
		// Delegate callbacks only post a message; the UI work happens in handler.
		handler.sendEmptyMessage(ORDERAOMPLAINT_SUCCESS);
	}
	@Override
	public void ProtocolOrderComplaintFailed(String failed) {
		// Stored, but the failure branch in handler shows fixed text instead.
		this.failed=failed;
		handler.sendEmptyMessage(ORDERAOMPLAINT_FAILED);
	}
	
	/**
	 * 关键接口回调
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			case ORDERAOMPLAINT_SUCCESS:
				Toast.makeText(OrderComplaintActivity.this, "投诉提交成功", Toast.LENGTH_LONG).show();

				finish();
				break;
			case ORDERAOMPLAINT_FAILED:
				// Every failure is reported with the same fixed text, whatever the server
				// returned.
				Toast.makeText(OrderComplaintActivity.this, "您已投诉过", Toast.LENGTH_SHORT).show();
				
				break;
			default:
				break;
			}
			// Runs after every message, so the loading dialog closes on success, failure or an
			// unknown code.
			dialog.dismiss();
		}
		
		private void referOrderOCData() {
			
		}
	};
	/**
	 * Message codes used by handler: 0 means success, 1 means failure.
	 */
	static final int ORDERAOMPLAINT_SUCCESS = 0,ORDERAOMPLAINT_FAILED = 1;

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Only reads the button ids. The chosen reason is read from the radio buttons when the
		// complaint is submitted.
		int radioLayoutId1 = radio1.getId();
		int radioLayoutId2 = radio2.getId();
		int radioLayoutId3 = radio3.getId();
		int radioLayoutId4 = radio4.getId();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_reteroc:
			mobile=et_memo.getText().toString().trim();
			memo=et_beizhu.getText().toString().trim();
			orderId=tv_orderNum.getText().toString().trim();
			// Submission goes ahead only when PhoneTools accepts the number and the description is
			// not empty.
			if (!(PhoneTools.isPhoneNumberValid(mobile))||(memo==null||"".equals(memo))) {
				  Toast.makeText(getBaseContext(), "请输入问题描述和正确的手机号码",
				  1000).show();
			} else{
				referoc();
			}
			break;
		default:
			break;
		}
	}
}
