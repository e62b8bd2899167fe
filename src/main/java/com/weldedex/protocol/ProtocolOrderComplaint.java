/*
 * Files a complaint against an order and reports success or an error message to a delegate. The
 * caller sets the delegate, order id, memo text, mobile number and reason type. packageProtocol
 * signs those values and then swaps the memo for its URL-encoded form. parseProtocol turns the
 * JSON reply into one success callback or one or more failure callbacks.
 */
package com.weldedex.protocol;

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

public class ProtocolOrderComplaint extends ProtocolBase {
	public interface ProtocolOrderComplaintDelegate {
		public void ProtocolOrderComplaintSuccess();
		public void ProtocolOrderComplaintFailed(String errorMessage);
	}
	ProtocolOrderComplaintDelegate delegate;
	public ProtocolOrderComplaint setDelegate(ProtocolOrderComplaintDelegate delegate) {
		this.delegate = delegate;
		return this;
	}
	
	@Override
	public String getUrl() {
		return "http://203.0.113.10:80/router";
	}
	
	String mome;
	public String getMome() {
		return mome;
	}
	public void setMome(String mome) {
		this.mome = mome;
	}
	
	String orderId;
	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	
	int reasontype;
	public int getReasontype() {
		return reasontype;
	}
	public void setReasontype(int reasontype) {
		this.reasontype = reasontype;
	}
	
	String mobile;

	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	@Override
	public String packageProtocol() {
		Map<String, String> from = new HashMap<String, String>();
		from.put("orderId", getOrderId());
		// A null memo becomes the text null here and again before encoding, while a null orderId
		// or mobile is put into the map as null.
		from.put("memo", getMome() + "");
		from.put("mobile", getMobile());
		from.put("reasontype", getReasontype() + "");
		from.put("method", "order.against");
        from.put("v", "1.0");
        
        // Signed before the memo is encoded; sign itself is not part of the signed map.
        String sign = RopUtils.sign(from, OverallSituation.secret);
		from.put("sign", sign);
		
		// the signature is computed over the plain memo; the URL-encoded memo is what gets sent
		try {
			String memo = URLEncoder.encode(getMome() + "","UTF-8");
			// Overwrites the plain memo under the same key; if encoding throws, the plain memo
			// stays and is sent instead.
			from.put("memo", memo);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return RopUtils.getParams(from);
	}
	@Override
	public boolean parseProtocol(String strResponse) {
		MyLog.e("Login解析：", "=订单投诉=" + strResponse);
		if (strResponse != null) {
			try {
				JSONObject _joResult = new JSONObject(strResponse);
				int code = _joResult.getInt("code");
				// Any reply with code 0 counts as success, and its data part is not read.
				if (code == 0) {
					delegate.ProtocolOrderComplaintSuccess();
				}else if (code == 9){
					JSONArray array = _joResult.getJSONArray("subErrors");
					// One failure callback per sub-error, and none if the array is empty.
					for (int i = 0; i < array.length(); i++) {
						JSONObject json = array.getJSONObject(i);
						String msg = json.getString("message");
						delegate.ProtocolOrderComplaintFailed(msg);
					}
				}else{
					String error = _joResult.getString("msg");
					delegate.ProtocolOrderComplaintFailed(error);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				//检查网络
				delegate.ProtocolOrderComplaintFailed("网络请求失败！");
			}
		}else{
			delegate.ProtocolOrderComplaintFailed("网络请求失败！");
		}
		// Always false, whatever the outcome.
		return false;
	}

}
