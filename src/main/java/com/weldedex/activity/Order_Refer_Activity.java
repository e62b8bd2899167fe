/*
 * Order confirmation screen for one product. It reads the product name, id, unit price and three
 * display flags from the launching Intent, and keeps a quantity and running total in step with the
 * plus and minus buttons. It can fill the friend's number from a picked contact and takes a visit
 * time from a date picker. On submit it checks the phone numbers and quantity, recomputes the
 * total and sends a ProtocolSubmitOrder through Network. The delegate callbacks store the order id
 * or the failure text in fields and post a message to hander, whose handleMessage opens
 * Payment_Order_Activity or shows a toast.
 */
package com.weldedex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Contacts;
import android.provider.ContactsContract;
import android.text.Selection;
import android.text.Spannable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weldedex.app.MyApplication;
import com.weldedex.model.MJProjectDeatilModel;
import com.weldedex.model.UserInfo;
import com.weldedex.protocol.ProtocolSubmitOrder;
import com.weldedex.tools.ActivityAnim;
import com.weldedex.tools.MyLog;
import com.weldedex.tools.Network;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.PhoneTools;
import com.weldedex.tools.ProgressDialogTools;
import com.weldedex.tools.TimeTools;
import com.weldedex.tools.Tools;
import com.weldedex.views.DateTimePickerDialog;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

@SuppressLint({ "SimpleDateFormat", "ShowToast" })
public class Order_Refer_Activity extends Activity implements View.OnClickListener,
		ProtocolSubmitOrder.ProtocolSubmitOrderDelegate {
	MJProjectDeatilModel _MJProjectDeatilModel;
	// Read from the "order_id" extra with -1 when absent; in this class it is only written to the
	// log before sending.
	private int id;
	RelativeLayout rel_to_contacts;

	// Each of these three flags is read from the Intent with default 0; only the value 1
	// highlights the matching label in initUI.
	private int anyflag;
	private int loseflag;
	private int manyflag;
	
	EditText et_memo;
	Activity activity;
	Dialog dialog;
	// Current quantity, starting at 1 to match the "1" put into et_buy_num. The buttons keep it at
	// 1 or more, but submit overwrites it with whatever is typed, or 0 if that is not an integer.
	int qtyNum = 1;
	private String unitprice_;
	// Parsed from unitprice_ in initUI, so the "unitprice" extra must be a numeric string or the
	// screen fails while being built.
	private float unitprice;
	float all_Price;
	private TextView tv_all_price, tv_any,tv_over,tv_normal;
	TextView tv_times;
	// Formatted total from the last submit; it is forwarded to the payment screen as ALLPRICE.
	String all_price;
	private EditText et_submint_phone;
	int width,height;
	String memo = "";
	String productId;
	private String prodname;
	RelativeLayout rel_selecttime, rel_beizhu;
	private EditText et_su_finendphone,et_buy_num;
	private ImageView img_clean;
	private MyApplication application;
	RelativeLayout rl_Binding_p;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_refer);
		application = (MyApplication) getApplication();
		// The activity stays in the application's activities list until onDestroy removes it.
		application.activities.add(this);
		Intent data = getIntent();
		id = data.getIntExtra("order_id", -1);
		this.unitprice_ = data.getStringExtra("unitprice");
		productId = data.getStringExtra("productId");
		prodname = data.getStringExtra("prodname");
		
		anyflag = data.getIntExtra("anyflag", 0);
		loseflag = data.getIntExtra("loseflag", 0);
		manyflag = data.getIntExtra("manyflag", 0);

		initUI();
	}

	@Override
	protected void onDestroy() {
		application.activities.remove(this);
		super.onDestroy();
	}

	private void initUI() {
		rl_Binding_p = (RelativeLayout) findViewById(R.id.rl_Binding_p);
		rl_Binding_p.setOnClickListener(this);
		this.rel_beizhu = (RelativeLayout) findViewById(R.id.rel_beizhu);
		rel_selecttime = (RelativeLayout) findViewById(R.id.rel_selecttime);
		tv_times = (TextView) findViewById(R.id.tv_times);
		RelativeLayout rel_beizhu = (RelativeLayout) findViewById(R.id.rel_beizhu);
		img_clean = (ImageView) findViewById(R.id.img_clean);
		
		et_buy_num = (EditText) findViewById(R.id.et_buy_num);
		et_buy_num.setText("1");
		et_submint_phone = (EditText) findViewById(R.id.et_submint_phone);
		// Prefilled from the UserInfo singleton; onRestart fills it again after returning from
		// another screen.
		et_submint_phone.setText(UserInfo.getInstance().phoneNum);
		et_su_finendphone = (EditText) findViewById(R.id.et_su_finendphone);
		
		// 设置et_buy_num.getText()进编辑框光标居中显示
		CharSequence text = et_buy_num.getText();
		if (text instanceof Spannable) {
			Spannable spanText = (Spannable) text;
			// Places the caret at half the text length; for the initial "1" that is 1 / 2 = 0, so
			// the caret sits before the digit.
			Selection.setSelection(spanText, text.length() / 2);
		}
		
		
		tv_any = (TextView) findViewById(R.id.tv_any);
		tv_over = (TextView) findViewById(R.id.tv_over);
		tv_normal = (TextView) findViewById(R.id.tv_normal);
		
		// A flag of 1 gives the label the highlight background and white text; any other value
		// leaves a transparent background and the default text color.
		if(anyflag == 1){
			tv_any.setBackgroundColor(getResources().getColor(R.color.supportbg));
			tv_any.setTextColor(getResources().getColor(R.color.white));
		}else{
			tv_any.setBackgroundColor(getResources().getColor(R.color.transparency));
		}
		
		if(loseflag == 1){
			tv_over.setBackgroundColor(getResources().getColor(R.color.supportbg));
			tv_over.setTextColor(getResources().getColor(R.color.white));
		}else{
			tv_over.setBackgroundColor(getResources().getColor(R.color.transparency));
		}	
		
		if(manyflag == 1){
			tv_normal.setBackgroundColor(getResources().getColor(R.color.supportbg));
			tv_normal.setTextColor(getResources().getColor(R.color.white));
		}else{
			tv_normal.setBackgroundColor(getResources().getColor(R.color.transparency));
		}
		
		
		RelativeLayout img_add_num = (RelativeLayout) findViewById(R.id.img_add_num);
		RelativeLayout img_reduce_num = (RelativeLayout) findViewById(R.id.img_reduce_num);
		RelativeLayout rel_nums = (RelativeLayout) findViewById(R.id.rel_nums);
		rel_to_contacts = (RelativeLayout) findViewById(R.id.rel_to_contacts);
		et_memo = (EditText) findViewById(R.id.et_memo);
		Button btn_submint_topay = (Button) findViewById(R.id.btn_submint_topay);
		TextView tv_submint_o_proname = (TextView) findViewById(R.id.tv_submint_o_proname);
		TextView tv_Unit_Price = (TextView) findViewById(R.id.tv_Unit_Price);
		tv_all_price = (TextView) findViewById(R.id.tv_all_price);
		tv_submint_o_proname.setText(prodname);
		tv_Unit_Price.setText(unitprice_ + "");
		unitprice = Float.valueOf(unitprice_);
		// With the quantity at 1 the total starts equal to the unit price, shown unformatted until
		// the first button press.
		tv_all_price.setText(unitprice_ + "");

		rel_beizhu.setOnClickListener(this);

		btn_submint_topay.setOnClickListener(this);
		rel_to_contacts.setOnClickListener(this);
		img_add_num.setOnClickListener(this);
		img_reduce_num.setOnClickListener(this);
		rel_selecttime.setOnClickListener(this);

		img_clean.setOnClickListener(this);
		
		// The bitmap is decoded only to measure it; the minus, count and plus areas are sized from
		// its width and height.
		Bitmap mBitmap = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.img_qty_num);
		height = mBitmap.getHeight();
		width = mBitmap.getWidth();

		RelativeLayout.LayoutParams parp1 = (RelativeLayout.LayoutParams) img_reduce_num.getLayoutParams();
		// Each button takes 8/25 of the bitmap width and the count area takes the rest; for a 250
		// px bitmap that is (250 * 8) / 25 = 80 per button and 250 - 160 = 90 for the count.
		parp1.width = mBitmap.getWidth() * 8 / 25;
		parp1.height = mBitmap.getHeight();
		img_reduce_num.setLayoutParams(parp1);

		RelativeLayout.LayoutParams parp2 = (RelativeLayout.LayoutParams) rel_nums.getLayoutParams();
		parp2.width = mBitmap.getWidth() - mBitmap.getWidth() * 8 / 25 * 2;
		parp2.height = mBitmap.getHeight();
		rel_nums.setLayoutParams(parp2);

		RelativeLayout.LayoutParams parp3 = (RelativeLayout.LayoutParams) img_add_num.getLayoutParams();
		parp3.width = mBitmap.getWidth() * 8 / 25;
		parp3.height = mBitmap.getHeight();
		img_add_num.setLayoutParams(parp3);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_reduce_num:
			// Pressing minus at a quantity of 1 does nothing, so the buttons never take the
			// quantity below 1.
			if (qtyNum > 1) {
				qtyNum--;
				et_buy_num.setText(qtyNum + "");
				// The total is quantity times unit price, formatted with two decimals and at least
				// one integer digit; for example 3 × 12.5 gives "37.50", and 0.5 gives "0.50".
				all_Price = qtyNum * unitprice;
				
				DecimalFormat fnum2 = new DecimalFormat("##0.00");
				String dd2 = fnum2.format(all_Price);
				tv_all_price.setText(dd2);
			}
			break;
		case R.id.img_add_num:
			qtyNum++;
			et_buy_num.setText(qtyNum + "");
			all_Price = qtyNum * unitprice;
			
			DecimalFormat fnum = new DecimalFormat("##0.00");
			String dd = fnum.format(all_Price);		
			tv_all_price.setText(dd);
			break;
		case R.id.rl_Binding_p:
			OverallSituation.Binding_PHONE = 2;
			// When this screen comes back to the front, onRestart reloads the user's phone number,
			// so a number changed on the opened screen shows up here.
			startActivity(new Intent(this, FindPasswordActivity.class));
			ActivityAnim.animTO(this);
			break;
		case R.id.rel_to_contacts:
			Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
			// Request code 0; onActivityResult does not check the request code, only that the
			// result is RESULT_OK.
			startActivityForResult(intent, 0);
			break;
		case R.id.btn_submint_topay:
			all_price = tv_all_price.getText().toString().trim();
			String buyNum = et_buy_num.getText().toString().trim();
			try {
				// The quantity is read again from the text field because the user can type into
				// it; text that does not parse becomes 0 and fails the check below.
				qtyNum = Integer.valueOf(buyNum);
			} catch (NumberFormatException e) {
				qtyNum = 0;
			}
			memo = tv_times.getText().toString().trim();
			String myPhone = et_submint_phone.getText().toString().trim();
			String friendsPhone = et_su_finendphone.getText().toString().trim();

			// Passes when at least one of the two numbers is valid and the quantity is positive,
			// so an empty friend number is accepted if the user's own number is valid.
			if (!(PhoneTools.isPhoneNumberValid(myPhone) || PhoneTools.isPhoneNumberValid(friendsPhone))
					|| qtyNum <= 0) {
				Toast.makeText(getBaseContext(), "请输入需要购买的数量和手机号码及选择正确到店时间", 1000).show();
				return;
			}
			// The total is recomputed from the parsed quantity because a typed quantity can differ
			// from the last total the buttons produced; typing 4 at a unit price of 10.0 gives
			// "40.00".
			all_Price = qtyNum * unitprice;
			all_price = new DecimalFormat("##0.00").format(all_Price);
			tv_all_price.setText(all_price);
			getNetWorkData();
			break;
		case R.id.rel_selecttime:
			showTimeDialog();
			break;

		case R.id.img_clean:
			tv_times.setText("");
			break;
		}
	}
	
	String datas;
	/** 弹出选择时间dialog */
	private void showTimeDialog() {
		DateTimePickerDialog dialog = new DateTimePickerDialog(this, 
				System.currentTimeMillis()); 
		dialog.setOnDateTimeSetListener(new DateTimePickerDialog.OnDateTimeSetListener() {
			@Override
			public void OnDateTimeSet(AlertDialog dialog, long date) {
				datas = getStringDate(date);
				
				if(TimeTools.yuYueTime(datas)){
					tv_times.setText(datas);
				}else{
					Toast.makeText(Order_Refer_Activity.this, "不能早于当前时间", Toast.LENGTH_SHORT).show();
				}
			}
		});
		dialog.show();
	}
	
	/** 得到格式化的时间 */
	public static String getStringDate(Long date){
		// A new formatter is built on each call because SimpleDateFormat is not thread-safe; the
		// Long is formatted as epoch milliseconds.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return formatter.format(date);
	}

	/**
	 * 网络请求数据
	 */
	private void getNetWorkData() {
		String qty = et_buy_num.getText().toString().trim();
		String amt = tv_all_price.getText().toString().trim();
		memo = tv_times.getText().toString().trim();
		String mobile = et_submint_phone.getText().toString().trim();
		String friendmobile = et_su_finendphone.getText().toString().trim();
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean flag = Tools.getConnectNetState(connectivityManager);
		if (flag) {
			dialog = ProgressDialogTools.createLoadingDialog(this, "努力加载中");
			// The activity is set as the delegate, so the request's outcome arrives in
			// getProtocolSubmitOrderSuccess or getProtocolSubmitOrderFailed.
			ProtocolSubmitOrder _ProtocolSubmitOrder = new ProtocolSubmitOrder().setDelegate(this);
			_ProtocolSubmitOrder.setAmt(amt);
			_ProtocolSubmitOrder.setFriendmobile(friendmobile);
			_ProtocolSubmitOrder.setMemo(memo);
			_ProtocolSubmitOrder.setMobile(mobile);
			_ProtocolSubmitOrder.setProdstoreid(productId);
			_ProtocolSubmitOrder.setQty(qty);

			MyLog.e("项目id", "id = " + id);
			Network _network = new Network();
			_network.send(_ProtocolSubmitOrder, 1);
		} else {
			Toast.makeText(this, OverallSituation.net_connect_tip, Toast.LENGTH_LONG)
					.show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any successful result is treated as a contact pick, because only the contact picker is
		// started for a result in this class.
		if (resultCode == RESULT_OK) {
			ContentResolver resolver = getContentResolver();
			Uri contactData = data.getData();
			@SuppressWarnings("deprecation")
			Cursor cursor = managedQuery(contactData, null, null, null, null);
			
			cursor.moveToFirst();
			
			// 获得名字
			username = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
			
			// 获得联系人ID号
			String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
			// Phone rows for that contact id; each row overwrites the friend field, so the last
			// number returned is the one left.
			Cursor phone = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
					ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = "
							+ contactId, null, null);
			while (phone.moveToNext()) {

				usernumber = phone.getString(phone.getColumnIndex(
						ContactsContract.CommonDataKinds.Phone.NUMBER));
				et_su_finendphone.setText(usernumber);
			}

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	String username;
	String usernumber;
	/**
	 * 根据联系人的ID查询联系人名字
	 */
	private String getPhoneContacts(String contactId) {
		Cursor cursor = null;
		String name = "";
		try {
			Uri uri = Contacts.People.CONTENT_URI;
			cursor = getContentResolver().query(uri, null, "_id=?",
					new String[] { contactId }, null);
			if (cursor.moveToFirst()) {
				name = cursor
						.getString(cursor
								.getColumnIndex(Contacts.People.NAME));
			} else {
				Toast.makeText(this, "No contact found.", Toast.LENGTH_LONG)
						.show();
			}
		} catch (Exception e) {
			name = "";
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return name;
	}

	// 返回按钮事件
	public void allBack(View v) {
		finish();
		ActivityAnim.animOUT(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back behaves like allBack, with the exit animation; other keys return false and are not
		// consumed here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			ActivityAnim.animOUT(this);
			return true;
		}
		return false;
	}

	@Override
	protected void onRestart() {
		et_submint_phone.setText(UserInfo.getInstance().phoneNum);
		super.onRestart();
	}

	// Message codes for hander; handleMessage acts only on Order_SUCCESS and Order_FAILED.
	static final int Order_SUCCESS = 0;
	static final int Order_FAILED = 1;
	static final int CHANGEPHONE_SUCCESS = 2;
	static final int CHANGEPHONE_FAILED = 2;
	long orderid;
	String failed;
	String returnStr;

	@SuppressLint("HandlerLeak")
	Handler hander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Order_SUCCESS:
				Intent intent = new Intent(Order_Refer_Activity.this,Payment_Order_Activity.class);
				intent.putExtra("PRODNAME", prodname);
				intent.putExtra("ALLPRICE", all_price);
				// This is the quantity parsed at submit time.
				intent.putExtra("BUyNUM", qtyNum);
				intent.putExtra("orderid", orderid);
				intent.putExtra("discountvalue", "下订单");
				intent.putExtra("productId", productId);
				startActivity(intent);
				// Finishing here means Back from the payment screen does not return to this order
				// form.
				finish();
				ActivityAnim.animTO(Order_Refer_Activity.this);
				break;
			case Order_FAILED:
				Toast.makeText(Order_Refer_Activity.this, failed, Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	@Override
	public void getProtocolSubmitOrderSuccess(long orderid) {
		// The order id is stored before the message is posted, because handleMessage reads it from
		// the field.
		this.orderid = orderid;
		hander.sendEmptyMessage(Order_SUCCESS);
	}

	@Override
	public void getProtocolSubmitOrderFailed(String failed) {
		this.failed = failed;
		hander.sendEmptyMessage(Order_FAILED);
	}
}
