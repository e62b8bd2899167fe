/*
 * Sends an order.against request carrying an order id, a free-text memo, a mobile number and a
 * numeric reason type as a signed form request, and reports the result to a delegate. The setters
 * fill the fields before packageProtocol runs. The reply carries no data, so success is a bare
 * callback.
 */
package com.weldedex.usecase;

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

/**
 * 订单投诉
 */
public class ProtocolOrderComplaint extends UrlBaseUsecase {

	ProtocolOrderComplaintDelegate delegate;

	/**
	 * Text sent under the memo key.
	 */
	String mome;
	String orderId;
	String mobile;
	/**
	 * Sent as its decimal text; it stays 0 unless set.
	 */
	int reasontype;

	public ProtocolOrderComplaint setDelegate(ProtocolOrderComplaintDelegate delegate) {
		this.delegate = delegate;
		return this;
	}

	public static interface ProtocolOrderComplaintDelegate {
		public void ProtocolOrderComplaintSuccess();

		public void ProtocolOrderComplaintFailed(String reasonPhraseStr);
	}

	@Override
	public String getUrl() {
		return "http://api.example/router";
	}

	public String getMome() {
		return mome;
	}

	public void setMome(String mome) {
		this.mome = mome;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderid) {
		this.orderId = orderid;
	}

	public int getReasontype() {
		return reasontype;
	}

	public void setReasontype(int reasontype) {
		this.reasontype = reasontype;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	@Override
	public String packageProtocol() {

		Map<String, String> paramValues = new HashMap<String, String>();
		paramValues.put("orderId", getOrderId());
		// Appending an empty string turns a null memo into the text "null" rather than leaving the
		// entry null.
		paramValues.put("memo", getMome() + "");
		paramValues.put("mobile", getMobile());
		paramValues.put("reasontype", getReasontype() + "");
		paramValues.put("method", "order.against");
		paramValues.put("v", "1.0");
		paramValues.put(OverallSituation.deviceid, OverallSituation.ANDROID_ID);
		String sign2 = RopUtils.sign(paramValues, OverallSituation.secret);
		paramValues.put("sign", sign2);
		// the signature covers the raw memo; only the sent value is URL-encoded
		try {
			// UTF-8 support is required of every Java platform, so the catch is not reached in
			// practice; if it were, the raw memo already in the map would be sent. For example, a
			// memo "a b" is signed as "a b" but sent as "a+b".
			String memo = URLEncoder.encode(getMome() + "", "UTF-8");
			paramValues.put("memo", memo);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return RopUtils.getParams(paramValues);
	}

	@Override
	public boolean parseProtocol(String strResponse) {
		MyLog.e("Login解析：", "=订单投诉=" + strResponse);
		if (strResponse != null) {
			try {
				JSONObject _joResult = new JSONObject(strResponse);
				int code = _joResult.getInt("code");
				// Only code 0 counts as success, and no payload is read from the reply.
				if (code == 0) {
					delegate.ProtocolOrderComplaintSuccess();
				} else if (code == 9) {
					// Each subErrors entry triggers a separate failure callback.
					JSONArray jsonArray = _joResult.getJSONArray("subErrors");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						String error = jsonObject.getString("message");
						delegate.ProtocolOrderComplaintFailed(error);
					}
				} else {
					String msg = _joResult.getString("msg");
					delegate.ProtocolOrderComplaintFailed(msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				delegate.ProtocolOrderComplaintFailed("网络请求失败！");
			}
		} else {
			delegate.ProtocolOrderComplaintFailed("网络请求失败！");
		}
		// The outcome reaches the caller only through the delegate; false is returned on every
		// path.
		return false;
	}
}
