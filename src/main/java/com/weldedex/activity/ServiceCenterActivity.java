/*
 * Shows a static customer-service help page and fetches the service phone number from the server.
 * onCreate registers the activity in the application's shared activities list, builds the help
 * text rows from the string arrays, and then requests the number if a connection is available. The
 * delegate callbacks store the number or the failure text in fields and post a message code to the
 * handler, which either updates the phone label or shows a toast. Tapping the phone row opens the
 * dialer with whatever number has been stored, and the back key and allBack both finish with the
 * exit animation.
 */
package com.weldedex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weldedex.app.MyApplication;
import com.weldedex.protocol.ProtocolServiceCenter;
import com.weldedex.tools.ActivityAnim;
import com.weldedex.tools.Network;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.Tools;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.util.ByteArrayBuffer;

public class ServiceCenterActivity extends Activity implements ProtocolServiceCenter.ProtocolServiceCenterDelegate {
	/**
	 * Message codes posted to handler by the delegate callbacks; each one must match a case in
	 * handleMessage or it is ignored.
	 */
	static final int SUCCESS = 0;
	static final int FAILED = 1;
	private TextView tv_service_phone;
	private MyApplication application;
	Dialog dialog;
	RelativeLayout relative_buy_problem, relative_refund_problem,
			relative_other_problem;
	TextView tv_buy_problem, tv_refund_problem, tv_other_problem;
	String servieceNumber;
	boolean isbuy, isrefund, isother;
	String failed;

	/**
	 * Each array holds the paragraphs of one help answer, and initUI turns every element into its
	 * own row, so adding an element adds a row under that answer with no layout change.
	 */
	private String[] buy_one = { "查看方式：打开客户端—我的—我的钱包—抵用券、折扣券" };
	private String[] buy_two = {
			"请先确认您所购买的产品是否支付使用各类券",
			"提交订单后，在支付页面点击“钱包支付” ，选择已有的券进行抵用",
			"抵用券，折扣券不提现，不找零，且必须在有效期内使用。使用各类券支付的订单 ，任何情况下发生退款时，只能退回实际支付的金额，抵用券，折扣券不予退回" };
	private String[] buy_three = { "如果您由于网络延迟一直未收到短信，或误将短信删除，您可以按照以下方式查看：打开客户端—订单—未消费—点击订单进入订单详情界面查看订单的消费验证码" };
	private String[] buy_four = { "如果因为系统延误原因，部分订单未能及时更新，请耐心等待15分钟，在查看一下，若此时订单状态仍未改变可联系客服" };
	private String[] refund_one = { "请先确认已购产品是否支持退款" };
	private String[] refund_two = { "如支持退款，请在“订单”—“未消费”找到您要退款的订单，点击进入订单详情界面，点击“申请退款”即可,不支持随时退与过期退的产品，则无法进行退款" };
	private String[] other_one = { "请您打开客户端—我的，在“我的”界面右上角点击编辑箭头，进入个人信息修改界面修改" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_center);
		application=(MyApplication)getApplication();
		// Added here and removed in onDestroy, so the shared list holds this activity only while
		// it is alive.
		application.activities.add(this);
		initUI();
		getNetWorkData();
	}

	@Override
	protected void onDestroy() {
		application.activities.remove(this);
		super.onDestroy();
	}
	private void initUI() {
		// The same steps repeat for each answer: one service_center_chiled row per string,
		// appended to the matching LinearLayout in array order. With a null parent, the row's root
		// layout_ attributes are not applied, and addView gives it the container's default layout
		// parameters.
		int i = 0;
		LinearLayout linear_buy_one = (LinearLayout) findViewById(R.id.linear_buy_one);
		for (i = 0; i < buy_one.length; i++) {
			View layout = getLayoutInflater().inflate(
					R.layout.service_center_chiled, null);
			TextView tv_service_context = (TextView) layout
					.findViewById(R.id.tv_service_context);
			tv_service_context.setText(buy_one[i]);
			linear_buy_one.addView(layout);
		}
		LinearLayout linear_buy_two = (LinearLayout) findViewById(R.id.linear_buy_two);
		for (i = 0; i < buy_two.length; i++) {
			View layout = getLayoutInflater().inflate(
					R.layout.service_center_chiled, null);
			TextView tv_service_context = (TextView) layout
					.findViewById(R.id.tv_service_context);
			tv_service_context.setText(buy_two[i]);
			linear_buy_two.addView(layout);
		}
		LinearLayout linear_buy_three = (LinearLayout) findViewById(R.id.linear_buy_three);
		for (i = 0; i < buy_three.length; i++) {
			View layout = getLayoutInflater().inflate(
					R.layout.service_center_chiled, null);
			TextView tv_service_context = (TextView) layout
					.findViewById(R.id.tv_service_context);
			tv_service_context.setText(buy_three[i]);
			linear_buy_three.addView(layout);
		}
		LinearLayout linear_buy_four = (LinearLayout) findViewById(R.id.linear_buy_four);
		for (i = 0; i < buy_four.length; i++) {
			View layout = getLayoutInflater().inflate(
					R.layout.service_center_chiled, null);
			TextView tv_service_context = (TextView) layout
					.findViewById(R.id.tv_service_context);
			tv_service_context.setText(buy_four[i]);
			linear_buy_four.addView(layout);
		}
		LinearLayout linear_refund_one = (LinearLayout) findViewById(R.id.linear_refund_one);
		for (i = 0; i < refund_one.length; i++) {
			View layout = getLayoutInflater().inflate(
					R.layout.service_center_chiled, null);
			TextView tv_service_context = (TextView) layout
					.findViewById(R.id.tv_service_context);
			tv_service_context.setText(refund_one[i]);
			linear_refund_one.addView(layout);
		}
		LinearLayout linear_refund_two = (LinearLayout) findViewById(R.id.linear_refund_two);
		for (i = 0; i < refund_two.length; i++) {
			View layout = getLayoutInflater().inflate(
					R.layout.service_center_chiled, null);
			TextView tv_service_context = (TextView) layout
					.findViewById(R.id.tv_service_context);
			tv_service_context.setText(refund_two[i]);
			linear_refund_two.addView(layout);
		}
		LinearLayout linear_other_one = (LinearLayout) findViewById(R.id.linear_other_one);
		for (i = 0; i < other_one.length; i++) {
			View layout = getLayoutInflater().inflate(
					R.layout.service_center_chiled, null);
			TextView tv_service_context = (TextView) layout
					.findViewById(R.id.tv_service_context);
			tv_service_context.setText(other_one[i]);
			linear_other_one.addView(layout);
		}
		tv_service_phone = (TextView) findViewById(R.id.tv_service_phone);
		RelativeLayout relativeLayout5 = (RelativeLayout) findViewById(R.id.relativeLayout5);
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.relative_sc_buy_problem);
		// open the dialer with the service number
		relativeLayout5.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// ACTION_DIAL only opens the dialer with the number filled in and needs no call
				// permission. Before the success callback, servieceNumber is still null, so the
				// URI text becomes "tel:null".
				Uri uri = Uri.parse("tel:" + servieceNumber); 
			    Intent it = new Intent(Intent.ACTION_DIAL, uri); 
			    startActivity(it); 
			}
		});
	}

	
	private void getNetWorkData() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		boolean isCn = Tools.getConnectNetState(cm);
		// Without a connection, only a toast is shown and nothing retries later, so the phone
		// label keeps the text from the layout.
		if (isCn) {
			
			// setDelegate returns the protocol object, so it can be sent directly; the result
			// comes back through the two callbacks below.
			ProtocolServiceCenter ps = new ProtocolServiceCenter().setDelegate(this);
			Network net = new Network();
			net.send(ps, 1);
		} else {
			Toast.makeText(this, OverallSituation.net_connect_tip, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void getProtocolServiceCenterSuccess(String servieceNumber) {
		// The number is kept in a field because the message carries no payload; handleMessage and
		// the dial click both read it from here.
		this.servieceNumber=servieceNumber;
		handler.sendEmptyMessage(SUCCESS);
	}

	@Override
	public void getProtocolServiceCenterFailed(String failed) {
		// The text is stored, but the FAILED case shows the general connection tip rather than
		// this text.
		this.failed=failed;
		handler.sendEmptyMessage(FAILED);
	}
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case SUCCESS:
				tv_service_phone.setText(servieceNumber);
				break;
			case FAILED:
				Toast.makeText(ServiceCenterActivity.this,
						OverallSituation.net_connect_tip, Toast.LENGTH_LONG).show();
				break;

			default:
				break;
			}

		}

	};
	/**
	 * Reads the stream to its end in 4000-byte chunks and closes it in finally, even after a read
	 * error. It decodes the collected bytes with the platform default charset, and on an
	 * IOException it returns whatever was read before the error.
	 */
	private String readAboutStr(InputStream is) {
		// 字节流转字符流
		byte[] buffer = new byte[4000];
		ByteArrayBuffer byteBuf = new ByteArrayBuffer(buffer.length);
		try {
			int len;
			while (-1 != (len = is.read(buffer))) {
				byteBuf.append(buffer, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return new String(byteBuf.buffer(), 0, byteBuf.length());
	}

	/**
	 * Same exit path as the back key in onKeyDown.
	 */
	public void allBack(View v) {
		finish();
		ActivityAnim.animOUT(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is handled: it finishes with the same exit animation as allBack and
		// returns true, while every other key returns false.
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			ActivityAnim.animOUT(this);
			flag = true;
		}
		return flag;
	}
}
