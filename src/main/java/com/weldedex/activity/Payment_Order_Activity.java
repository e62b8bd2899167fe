/*
 * Pays for one order. onCreate reads the order id, product name, total and product id from the
 * intent. Every coupon change recomputes the amount due as the total minus the coupon. payClick
 * either opens the coupon picker, whose choice arrives in onActivityResult, or sends a ProtocolPay
 * for Alipay or WeChat. The reply goes to PaymentService.pay, and only a true result posts the
 * isPaySucess event and opens the order's details.
 */
package com.weldedex.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.event.EventBus;
import com.weldedex.app.MyApplication;
import com.weldedex.model.PayModel;
import com.weldedex.protocol.ProtocolPay;
import com.weldedex.tools.ActivityAnim;
import com.weldedex.tools.Network;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.ProgressDialogTools;
import com.weldedex.tools.Tools;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import pay.PaymentService;

/**
 * 订单支付：选优惠券，支付宝/微信付款
 */
public class Payment_Order_Activity extends Activity implements ProtocolPay.ProtocolPayDelegate {

	static final int COUPON_REQUEST = 1;
	private MyApplication application;
	private long orderid;
	private String prodname, allprice, productId;
	/**
	 * Start as no discount, and both are replaced together by the coupon picker's result.
	 */
	private String couponamt = "0", couponcode = "";
	/**
	 * 1 for the WeChat button and 0 for any other pay button. It is kept in a field because the
	 * response callback passes it to PaymentService.pay.
	 */
	private int paytype;
	private Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payment_order);
		application = (MyApplication) getApplication();
		application.activities.add(this);
		Intent intent = getIntent();
		orderid = intent.getLongExtra("orderid", 0);
		prodname = intent.getStringExtra("PRODNAME");
		allprice = intent.getStringExtra("ALLPRICE");
		productId = intent.getStringExtra("productId");
		((TextView) findViewById(R.id.tv_pay_prodname)).setText(prodname);
		((TextView) findViewById(R.id.tv_pay_count)).setText("数量：" + intent.getIntExtra("BUyNUM", 1));
		((TextView) findViewById(R.id.tv_pay_allprice)).setText("总价：" + allprice + " 元");
		showActamt();
	}

	@Override
	protected void onDestroy() {
		OverallSituation.ORDER_INTO_TYPE = 0; // 订单页「立刻付款」记下的订单号只用于这次支付
		application.activities.remove(this);
		super.onDestroy();
	}

	/** 实付 = 总价 - 优惠券，不小于 0 */
	private String getActamt() {
		// Both strings must be decimal numbers or BigDecimal throws. A total of 99.50 with coupon
		// 10 gives 89.50. Coupon 120 gives -20.50, which the next line turns into 0.
		BigDecimal d = new BigDecimal(allprice).subtract(new BigDecimal(couponamt));
		// toPlainString avoids exponent notation, so the amount sent and shown stays a plain
		// decimal.
		return (d.signum() < 0 ? BigDecimal.ZERO : d).toPlainString();
	}

	private void showActamt() {
		((TextView) findViewById(R.id.tv_pay_actprice)).setText("实付：" + getActamt() + " 元");
	}

	public void payClick(View v) {
		if (v.getId() == R.id.tv_pay_coupon) {
			// These shared statics are set right before the launch, so they hold this order's
			// values while the coupon screen runs.
			OverallSituation.MINE_MONEY_MARK = 1;
			OverallSituation.orderid = orderid;
			startActivityForResult(new Intent(this, MineMoneyActivity.class), COUPON_REQUEST);
			ActivityAnim.animTO(this);
			return;
		}
		paytype = v.getId() == R.id.btn_pay_weixin ? 1 : 0;
		if (!Tools.getConnectNetState((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE))) {
			Toast.makeText(this, OverallSituation.net_connect_tip, Toast.LENGTH_LONG).show();
			return;
		}
		dialog = ProgressDialogTools.createLoadingDialog(this, "正在支付");
		dialog.show();
		ProtocolPay p = new ProtocolPay().setDelegate(this);
		p.setPaytype(paytype);
		// Recomputed at send time, so the coupon chosen last is the one charged.
		p.setActamt(getActamt());
		p.setCouponamt(couponamt);
		p.setCouponcode(couponcode);
		p.setOrderid(orderid);
		new Network().send(p, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == COUPON_REQUEST && resultCode == RESULT_OK && data != null) {
			// The picker must return discountvalue as a decimal string, because showActamt and
			// later payments feed it to BigDecimal.
			couponamt = data.getStringExtra("discountvalue");
			couponcode = data.getStringExtra("couponcode");
			((TextView) findViewById(R.id.tv_pay_coupon)).setText("优惠券：-" + couponamt + " 元");
			showActamt();
		}
	}

	@Override
	public void getProtocolPaySuccess(ArrayList<PayModel> payList) {
		dialog.dismiss();
		// Only the first entry of the reply is used. If pay returns false the screen stays open so
		// the user can try again.
		if (!PaymentService.pay(this, paytype, payList.get(0))) {
			Toast.makeText(this, "支付未完成", Toast.LENGTH_LONG).show();
			return;
		}
		Toast.makeText(this, "支付成功", Toast.LENGTH_LONG).show();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("isPaySucess", true);
		EventBus.getDefault().post(map);
		// 回到（或打开）该订单详情
		Intent intent = new Intent(this, OrderDetailsActivity.class);
		intent.putExtra("orderid", orderid);
		intent.putExtra("storeprodid", productId);
		intent.putExtra("prodname", prodname);
		// If an order details screen is already in this task, the screens above it, this one
		// included, are closed rather than stacking a second copy.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	@Override
	public void getProtocolPayFailed(String err) {
		dialog.dismiss();
		Toast.makeText(this, err, Toast.LENGTH_LONG).show();
	}

	public void allBack(View v) {
		finish();
		ActivityAnim.animOUT(this);
	}
}
