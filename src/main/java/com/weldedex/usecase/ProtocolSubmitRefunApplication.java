/*
 * Files a refund request for an order through the signed "refund.commit" call and reports the
 * plain outcome to the delegate. The caller sets the amount, reason type, memo, order id and
 * quantity, along with the context and delegate. packageProtocol signs the map, then swaps in a
 * URL-encoded memo before serializing. parseProtocol gives success on code 0, one failure per
 * subErrors message on code 9, and the msg text otherwise.
 */
package com.weldedex.usecase;

import android.content.Context;

import com.ab.util.AbSharedUtil;
import com.weldedex.tools.MyLog;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.RopUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolSubmitRefunApplication extends UrlBaseUsecase {

	static String CMD = "";
	/**
	 * 退款金额
	 */
	String amt;
	/**
	 * Sent as its decimal text, so an unset value goes out as "0".
	 */
	int reasontype;
	/**
	 * 退款说明
	 */
	String memo;
	String orderId;
	/**
	 * 退货数量
	 */
	String qty;
	ProtocolSubmitRefunApplicationDelegate delegate;

	public interface ProtocolSubmitRefunApplicationDelegate {
		public void ProtocolSubmitRefunApplicationSuccess();

		public void ProtocolSubmitRefunApplicationFailed(String errormsg);
	}

	public ProtocolSubmitRefunApplication setDelegate(ProtocolSubmitRefunApplicationDelegate delegate) {
		this.delegate = delegate;
		return this;
	}

	@Override
	public String getUrl() {
		return "http://www.router-api.example/router" + CMD;
	}

	public int getReasontype() {
		return reasontype;
	}

	public void setReasontype(int reasontype) {
		this.reasontype = reasontype;
	}

	public String getAmt() {
		return amt;
	}

	public void setAmt(String amt) {
		this.amt = amt;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getQty() {
		return qty;
	}

	public void setQty(String qty) {
		this.qty = qty;
	}

	private Context context;

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	@Override
	public String packageProtocol() {
		Map<String, String> paramValues = new HashMap<String, String>();
		paramValues.put("userId", AbSharedUtil.getString(context, "userId"));
		paramValues.put("amt", getAmt());
		paramValues.put("memo", getMemo());
		// orderId is a String, so adding "" only turns null into the text "null".
		paramValues.put("orderId", getOrderId()+"");
		paramValues.put("qty", getQty());
		paramValues.put("reasontype", getReasontype() + "");
		paramValues.put("method", "refund.commit");
		paramValues.put("v", "1.0");
		paramValues.put(OverallSituation.deviceid, OverallSituation.ANDROID_ID);
		// The signature covers the nine entries above.
		String sign = RopUtils.sign(paramValues, OverallSituation.secret);
		paramValues.put("sign", sign);
		// the memo is signed in plain form and sent URL-encoded
		try {
			// memo must be non-null, since URLEncoder.encode rejects null with an exception this
			// catch does not handle. For example "a b" becomes "a+b", and non-ASCII text becomes
			// percent-escaped UTF-8 bytes.
			String re = URLEncoder.encode(getMemo(), "UTF-8");
			paramValues.put("memo", re);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return RopUtils.getParams(paramValues);
	}

	@Override
	public boolean parseProtocol(String strResponse) {
		MyLog.e("Login解析：", "=订单解析=" + strResponse);
		if (strResponse != null) {
			JSONObject _joResult;
			try {
				_joResult = new JSONObject(strResponse);
				int code = _joResult.getInt("code");
				if (code == 0) {
					delegate.ProtocolSubmitRefunApplicationSuccess();
				} else if (code == 9) {
					JSONArray j = _joResult.getJSONArray("subErrors");
					String error;
					for (int i = 0; i < j.length(); i++) {
						error = j.getJSONObject(i).getString("message");
						delegate.ProtocolSubmitRefunApplicationFailed(error);
					}
				} else {
					String error = _joResult.getString("msg");
					delegate.ProtocolSubmitRefunApplicationFailed(error);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				delegate.ProtocolSubmitRefunApplicationFailed("网络请求失败！");
			}
		} else {
			delegate.ProtocolSubmitRefunApplicationFailed("网络请求失败！");
		}
		return false;
	}

}
