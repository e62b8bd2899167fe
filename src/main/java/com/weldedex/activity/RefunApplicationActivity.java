/*
 * Lets the user request a refund for one order. The order id, product name and unit price come
 * from the launching intent, and the paid amount, quantity and remaining balance are fetched from
 * the server. The user then picks a reason, adjusts the quantity and submits. Protocol callbacks
 * only store their result and post a message to the handler, which updates views, shows errors or
 * opens the success screen, and then dismisses the loading dialog. The refund shown is unit price
 * times quantity minus the remaining balance, recomputed by the plus and minus buttons and by the
 * quantity text watcher, with qty2 as the upper bound.
 */
package com.weldedex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.event.EventBus;
import com.weldedex.app.MyApplication;
import com.weldedex.model.RefunApplicationModel;
import com.weldedex.protocol.ProtocolRefunApplication;
import com.weldedex.protocol.ProtocolSubmitRefunApplication;
import com.weldedex.tools.ActivityAnim;
import com.weldedex.tools.Network;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.ProgressDialogTools;
import com.weldedex.tools.Tools;

import java.util.HashMap;
import java.util.Map;

// 申请退款


public class RefunApplicationActivity extends Activity implements View.OnClickListener,
				ProtocolSubmitRefunApplication.ProtocolSubmitRefunApplicationDelegate,
				ProtocolRefunApplication.ProrocolRefunApplicationDelegate,
				TextView.OnEditorActionListener,RadioGroup.OnCheckedChangeListener{

	private Dialog dialog;
	
	private EditText et_buy_num;
	private RelativeLayout img_reduce_num;// 数量减
	private RelativeLayout img_add_num;// 数量加
	private TextView tv_projectname;// 服务项目
	private TextView tv_allmoney;// 已付款
	private TextView tv_refunmoney;// 剩余
	RelativeLayout rel_refer_to;
	
	private TextView tv_amt;// 应退款
	RadioGroup radioGroups;
	
	private EditText et_memo;
	CheckBox radioButton1;
	CheckBox radioButton2;
	CheckBox radioButton3;
	CheckBox radioButton4;
	CheckBox radioButton5;
	CheckBox radioButton6;
	CheckBox radioButton7;
	RadioButton radio1,radio2,radio3,radio4,radio5,radio6,radio7;
	
	private String prodname;
	
	private int qtyNum;// 用于加减的当前数量，
	private int qty2;//从服务器获取的数量，总数
	private float total;// 计算应退额的变量，最终的应退额=qty*单价-剩余
	private String orderId;
	private int reasontype;

	float single;// 单价
	String amt;// 应退金额
	String redamt;// 获取的剩余金额
	float inprice;// 计算应退金额的中间量
	MyApplication application;
	
	int width,height;
	int maxCount,count,qty;
	
	/**
	 * Message codes passed from the protocol callbacks to the handler; each selects one branch in
	 * handleMessage.
	 */
	static final int REFUNAPPLICATION_SUCCESS = 0;
	static final int REFUNAPPLICATION_FAILED = 1;
	static final int SUBMITREFUNAPPLICATION_SUCCESS = 2;
	static final int SUBMITREFUNAPPLICATION_FAILED = 3;
		
	
	/**
	 * Error text from the last failed request, set just before the matching failure message is
	 * posted so the handler can toast it.
	 */
	String failed;
	/**
	 * Server reply from the initial load; null until that request succeeds, and read by both
	 * quantity buttons and the text watcher.
	 */
	RefunApplicationModel _RefunApplicationModel;
	
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){
		
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFUNAPPLICATION_SUCCESS:// 申请退款
				setnetdata();
				break;
			case REFUNAPPLICATION_FAILED:
				Toast.makeText(RefunApplicationActivity.this, failed, Toast.LENGTH_LONG).show();
				break;
			case SUBMITREFUNAPPLICATION_SUCCESS:// 申请退款提交
				
				// Broadcasts isOrderTuiSuccess=true on the event bus before this screen is
				// finished and replaced by the success screen.
				Map<String, Object> hashmap_update = new HashMap<String, Object>();
			    hashmap_update.put("isOrderTuiSuccess", true);
			    EventBus.getDefault().post(hashmap_update);
			
			    Intent intent = new Intent(RefunApplicationActivity.this,RefunApplicitionSuccessActivity.class);
				intent.putExtra("refun_orderId", 0);
				startActivity(intent);
				finish();
				break;
			case SUBMITREFUNAPPLICATION_FAILED:
				Toast.makeText(RefunApplicationActivity.this, failed, Toast.LENGTH_LONG).show();
				break;
			}
			// Runs after every branch, so the loading dialog made by getNetWorkData or submitRefun
			// is closed on success and failure alike.
			dialog.dismiss();
		};
	};
	
	
	
	@Override
	protected void onDestroy() {
		// Unregisters from the application's activities list, balancing the add in onCreate.
		application.activities.remove(this);
		super.onDestroy();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_refun_application);
		application = (MyApplication) getApplication();
		application.activities.add(this);
		
		Intent data = getIntent();
		orderId = data.getStringExtra("refun_orderId");
		prodname = data.getStringExtra("PRODNAME");
		// The unit price defaults to 0 when the extra is missing, so the computed refund is then
		// zero minus the remaining balance.
		single = data.getFloatExtra("orderProjectPrice", 0);
		
	
		// initUI must run first because the reply from the request is rendered into the views it
		// looks up.
		initUI();
		getNetWorkData();
	}
	
    /**
     * qty2 is set before the quantity text is written because that write fires the text watcher,
     * which caps entries above qty2. tv_amt is written last, so the server amount replaces the
     * value the watcher just computed.
     */
    private void setnetdata(){
    	tv_allmoney.setText(_RefunApplicationModel.getAmt()+"");
		qty2 = _RefunApplicationModel.getQty();
		et_buy_num.setText(_RefunApplicationModel.getQty() + "");
		tv_refunmoney.setText(_RefunApplicationModel.getRedamt()+"");
		tv_amt.setText(_RefunApplicationModel.getAmt()+"");
		qtyNum = qty2;
    }
	
	// 提取信息
	private void getNetWorkData(){
		// With no connection only a toast is shown and no request is sent, so the handler never
		// runs on this path.
		ConnectivityManager connectivityManager = (ConnectivityManager) this
				.getSystemService(CONNECTIVITY_SERVICE);
		boolean flag = Tools.getConnectNetState(connectivityManager);
		if (flag) {

			dialog = ProgressDialogTools.createLoadingDialog(this, "努力加载中");
			ProtocolRefunApplication _ProtocolRefunApplication = new ProtocolRefunApplication();
			_ProtocolRefunApplication.setDelegate(this);

			_ProtocolRefunApplication.setOrderId(orderId);

			Network _network = new Network();
			// The reply arrives through ProrocolRefunApplicationSuccess or
			// ProrocolRefunApplicationFailed.
			_network.send(_ProtocolRefunApplication, 1);

		} else {
			Toast.makeText(this, OverallSituation.net_connect_tip, Toast.LENGTH_LONG).show();
		}
	}

	
	private void initUI(){
		radioGroups=(RadioGroup) findViewById(R.id.radioGroups);
		radio1=(RadioButton) findViewById(R.id.radio1);
		radio2=(RadioButton) findViewById(R.id.radio2);
		radio3=(RadioButton) findViewById(R.id.radio3);
		radio4=(RadioButton) findViewById(R.id.radio4);
		radio5=(RadioButton) findViewById(R.id.radio5);
		radio6=(RadioButton) findViewById(R.id.radio6);
		radio7=(RadioButton) findViewById(R.id.radio7);
	
		tv_projectname = (TextView) findViewById(R.id.tv_projectname);
		tv_allmoney = (TextView) findViewById(R.id.tv_allmoney);
		tv_refunmoney = (TextView) findViewById(R.id.tv_refunmoney);
		
		this.rel_refer_to=(RelativeLayout) findViewById(R.id.rel_refer_to);
		tv_amt = (TextView) findViewById(R.id.tv_amt);
		
		et_memo = (EditText) findViewById(R.id.et_memo);
		img_reduce_num = (RelativeLayout) findViewById(R.id.img_reduce_num);
		img_add_num = (RelativeLayout) findViewById(R.id.img_add_num);
		
		et_buy_num = (EditText) findViewById(R.id.et_buy_num);
		
		RelativeLayout rel_nums=(RelativeLayout) findViewById(R.id.rel_nums);
		
		RelativeLayout rel_refer_to=(RelativeLayout) findViewById(R.id.rel_refer_to);
		
		tv_projectname.setText(prodname);
		
		// 判断光标显示位置
		CharSequence text = et_buy_num.getText();
		// Places the cursor in the middle of the quantity text when the field holds spannable
		// text.
		if (text instanceof Spannable) {
			Spannable spanText = (Spannable) text;
			Selection.setSelection(spanText, text.length()/ 2);
		}
		
		 rel_refer_to.setOnClickListener(this);
		 img_add_num.setOnClickListener(this);
		 img_reduce_num.setOnClickListener(this);
		 rel_refer_to.setOnClickListener(this);
		 radioGroups.setOnCheckedChangeListener(this);
		 et_buy_num.addTextChangedListener(textWatcher);
		 
		
		// The quantity control is sized from the img_qty_num bitmap. The minus and plus buttons
		// each get 8/25 of its width and the number field gets the rest, all at the bitmap's
		// height; a width of 250 gives 80, 90 and 80.
		Bitmap mBitmap = BitmapFactory.decodeResource(getResources(),	R.drawable.img_qty_num);
		height = mBitmap.getHeight();
		width = mBitmap.getWidth();
		
		
		android.widget.RelativeLayout.LayoutParams parp1 = (android.widget.RelativeLayout.LayoutParams) img_reduce_num
				.getLayoutParams();
		parp1.width = width * 8 / 25;
		parp1.height = height;
		img_reduce_num.setLayoutParams(parp1);
	
		android.widget.RelativeLayout.LayoutParams parp2 = (android.widget.RelativeLayout.LayoutParams) rel_nums
				.getLayoutParams();
		parp2.width = (width - width * 8 / 25 * 2);
		parp2.height = height;
		rel_nums.setLayoutParams(parp2);
	
		android.widget.RelativeLayout.LayoutParams parp3 = (android.widget.RelativeLayout.LayoutParams) img_add_num
				.getLayoutParams();
		parp3.width = width * 8 / 25;
		parp3.height = height;
		img_add_num.setLayoutParams(parp3);
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if(checkedId == radio1.getId()){ 
		}else if (checkedId == radio2.getId()) {
		}else if (checkedId == radio3.getId()) {
		}else if (checkedId == radio4.getId()) {
	    	
		}else if (checkedId == radio5.getId()) {
	    	
		}else if (checkedId == radio6.getId()) {
	    	
		}else if (checkedId == radio7.getId()) {
	    	
		}
	}
	
	private void submitRefun(){
		
		// The amount sent is the displayed text, so a negative difference goes out as the 0 shown,
		// not as the amt field.
		String amt = tv_amt.getText().toString().trim();
		
		String qty = et_buy_num.getText().toString().trim();
		String memo = et_memo.getText().toString().trim();
		
		// The checks run from radio1 to radio7 and each match overwrites reasontype, so the
		// highest-numbered checked button decides. onClick only calls this method after confirming
		// that one is checked.
		if(radio1.isChecked()){
			reasontype=1;
		}
		if(radio2.isChecked()){
			reasontype=2;
		}
		if(radio3.isChecked()){
			reasontype=3;
		}
		if(radio4.isChecked()){
			reasontype=4;
		}
		if(radio5.isChecked()){
			reasontype=5;
		}
		if(radio6.isChecked()){
			reasontype=6;
		}
		if(radio7.isChecked()){
			reasontype=7;
		}
		ConnectivityManager connectivityManager = (ConnectivityManager) this
				.getSystemService(CONNECTIVITY_SERVICE);
		boolean flag = Tools.getConnectNetState(connectivityManager);
		if (flag) {

			dialog = ProgressDialogTools.createLoadingDialog(this, "努力加载中");
			dialog.show();
			ProtocolSubmitRefunApplication _ProtocolSubmitRefunApplication = new ProtocolSubmitRefunApplication();
			_ProtocolSubmitRefunApplication.setDelegate(this);

			_ProtocolSubmitRefunApplication.setAmt(amt);
			_ProtocolSubmitRefunApplication.setMemo(memo);
			_ProtocolSubmitRefunApplication.setOrderId(orderId);
			_ProtocolSubmitRefunApplication.setQty(qty);
			_ProtocolSubmitRefunApplication.setReasontype(reasontype);
			Network _network = new Network();
			// The reply arrives through ProtocolSubmitRefunApplicationSuccess or
			// ProtocolSubmitRefunApplicationFailed.
			_network.send(_ProtocolSubmitRefunApplication, 1);

		} else {
			Toast.makeText(this, OverallSituation.net_connect_tip, Toast.LENGTH_LONG).show();
		}
	}
	
	
	// 设置返回键功能
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		// Back finishes the screen with the exit animation and consumes the key; other keys return
		// false without reaching the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			ActivityAnim.animOUT(this);
			return true;
		}
		return false;
	};
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_reduce_num:// -
			
			// Decrements but never below 1: from 1 the count drops to 0 and is reset to 1. The
			// setText also fires the text watcher, which repeats the amount calculation.
			if (qtyNum >= 1) {
				qtyNum--;
				if (qtyNum == 0) {
					qtyNum = 1;
				}
				et_buy_num.setText(qtyNum+"");
				total = single * qtyNum;
				// Refund equals unit price times quantity minus remaining balance. A price of 50,
				// quantity 2 and remaining 30 give 70, while remaining 120 gives -20, which is
				// shown as 0.
				inprice = Float.valueOf(total) - Float.valueOf(_RefunApplicationModel.getRedamt());
				if (inprice >= 0) {
					tv_amt.setText("" + inprice);
					amt=String.valueOf(inprice);
				} else {
					tv_amt.setText("0");
					amt=String.valueOf(inprice);
				}
				
			}
			break;
		case R.id.img_add_num:// +
			
			// Needs the loaded model and never goes past qty2: with qty2 = 3, a count of 3 becomes
			// 4 and is pulled back to 3. A negative difference leaves the displayed amount
			// unchanged.
			if (_RefunApplicationModel != null && qtyNum <= qty2) {
				qtyNum= qtyNum + 1;
			
				if (qtyNum == qty2+1) {
					qtyNum = qty2;
				}
				et_buy_num.setText(qtyNum+"");
				total = single * qtyNum;
				inprice = Float.valueOf(total) - Float.valueOf(_RefunApplicationModel.getRedamt());
				if (inprice >= 0) {
					tv_amt.setText("" + inprice);
					amt=String.valueOf(inprice);
				} 
				
			}
			
			break;
			
		case R.id.rel_refer_to://提交
			
			// Submission needs a chosen reason, a quantity of at least 1 and a non-empty quantity
			// field; otherwise a toast asks for them.
			if(!(radio1.isChecked() || radio2.isChecked() || radio3.isChecked() || radio4.isChecked()
					|| radio5.isChecked() || radio6.isChecked() || radio7.isChecked())
					|| qtyNum < 1 || et_buy_num.getText().toString().trim().length() == 0){
				Toast.makeText(this, "请选择原因及输入相应数量和备注",1000).show();
			}else{
				String t2 = et_buy_num.getText().toString().trim();
				// Stores the parsed quantity in the qty field, while submitRefun reads the text
				// field again itself.
				qty = Integer.valueOf(t2);
				
			    submitRefun();
			}
			
			break;
			default:
			
			break;
		}
	}
	
	TextWatcher textWatcher = new TextWatcher() {
		String str;

		@Override
		public void onTextChanged(CharSequence s, int start, int before,			int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,	int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			
			// Empty text is ignored and keeps the previous qtyNum.
			String string = s.toString();

			if (string.length() >= 1) {
				qtyNum = Integer.valueOf(string);
				// Above qty2 the whole text is replaced with qty2, which fires this watcher again
				// with the capped value, and the amount is computed there. With qty2 = 3, typing 5
				// leaves 3.
				if (qtyNum > qty2) {
					s.replace(0, s.length(), qty2 + "");
					return;
				}
				// A value of 0 updates qtyNum but leaves the displayed amount as it was.
				if (qtyNum <= qty2 && qtyNum >= 1) {
					total = single * qtyNum;
					
					inprice = Float.valueOf(total) - Float.valueOf(_RefunApplicationModel.getRedamt());
					if (inprice >= 0) {
						tv_amt.setText(inprice+"");
						amt=String.valueOf(inprice);
					} else {
						tv_amt.setText("0");
						amt=String.valueOf(inprice);
					}
				}
			}

		}
	};
	
	
	public void allBack(View v){
		finish();
		ActivityAnim.animOUT(RefunApplicationActivity.this);
	}
	public void submit(View v){
		radio1.isChecked();
		radio2.isChecked();
		radio3.isChecked();
		radio4.isChecked();
		radio5.isChecked();
		radio6.isChecked();
		radio7.isChecked();
	}
	
	
	////////////////////////////////////接口回调
	@Override
	public void ProrocolRefunApplicationSuccess(RefunApplicationModel _RefunApplicationModel) {
		
		// Stored here and rendered through setnetdata on the handler's thread.
		this._RefunApplicationModel = _RefunApplicationModel;
		handler.sendEmptyMessage(REFUNAPPLICATION_SUCCESS);
	}


	@Override
	public void ProrocolRefunApplicationFailed(String failed) {
		
		this.failed = failed;
		handler.sendEmptyMessage(REFUNAPPLICATION_FAILED);
	}
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		return false;
	}
	
	@Override
	public void ProtocolSubmitRefunApplicationSuccess() {
		
		// Carries no data; the handler broadcasts the result and opens the success screen.
		handler.sendEmptyMessage(SUBMITREFUNAPPLICATION_SUCCESS);
	}


	@Override
	public void ProtocolSubmitRefunApplicationFailed(String failed) {
	
		this.failed = failed;
		handler.sendEmptyMessage(SUBMITREFUNAPPLICATION_FAILED);
	}
	
}
