/*
 * Deletes or pins one order, chosen by mark, and reports the result to a delegate. Set the
 * delegate, order id and mark before packageProtocol builds the signed request. parseProtocol
 * follows the code 0 / 9 / other pattern and makes one success callback or one or more failure
 * callbacks.
 */
package com.weldedex.protocol;

import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.RopUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolOrderDelete extends ProtocolBase {
	public interface ProtocolOrderDeleteDelegate {
		public void getProtocolOrderDeleteSuccess();
		public void getProtocolOrderDeleteFailed(String errorMessage);
	}
	ProtocolOrderDeleteDelegate delegate;
	public ProtocolOrderDelete setDelegate(ProtocolOrderDeleteDelegate delegate) {
		this.delegate = delegate;
		return this;
	}
	
	@Override
	public String getUrl() {
		return "http://203.0.113.10:80/router";
	}
	
	String orderId;
	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	@Override
	public String packageProtocol() {
		Map<String, String> from = new HashMap<String, String>();
		from.put("orderId", getOrderId());
		// mark 1 deletes the order, mark 2 pins it to the top
		if (mark == 1) {
			from.put("method", "order.delete");
		}else if (mark == 2) {
			from.put("method", "order.top");
		}
        // With mark left at its default of 0, or set to anything other than 1 or 2, no method
        // parameter is put, so only orderId, v and sign are sent.
        from.put("v", "1.0");
        
        String sign = RopUtils.sign(from, OverallSituation.secret);
		from.put("sign", sign);	//签名
		
		return RopUtils.getParams(from);
	}

	@Override
	public boolean parseProtocol(String strResponse) {
		if (strResponse != null) {
			try {
				JSONObject _joResult = new JSONObject(strResponse);
				int code = _joResult.getInt("code");
				// Success carries no data; only the code is checked.
				if (code == 0) {
					delegate.getProtocolOrderDeleteSuccess();
				}else if (code == 9){
					JSONArray array = _joResult.getJSONArray("subErrors");
					// An empty subErrors array yields no callback.
					for (int i = 0; i < array.length(); i++) {
						JSONObject json = array.getJSONObject(i);
						String msg = json.getString("message");
						delegate.getProtocolOrderDeleteFailed(msg);
					}
				}else{
					String error = _joResult.getString("msg");
					delegate.getProtocolOrderDeleteFailed(error);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				//检查网络
				delegate.getProtocolOrderDeleteFailed("网络请求失败！");
			}
		}else{
			delegate.getProtocolOrderDeleteFailed("网络请求失败！");
		}
		return false;
	}
	/**
	 * Read by packageProtocol, so setMark must be called before the request is built.
	 */
	int mark;
	public void setMark(int mark) {
		this.mark = mark;
	}

}
