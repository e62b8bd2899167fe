/*
 * Sends a rush.get request for one rush detail id on behalf of the current user and reports the
 * resulting order id, or an error, to a delegate. The caller sets the delegate and rushdtlid
 * before packageProtocol, which signs them together with the user id from UserInfo.
 */
package com.weldedex.protocol;

import com.weldedex.model.UserInfo;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.RopUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolPanic extends ProtocolBase {
	public interface ProtocolPanicDelegate {
		public void getProtocolPanicSuccess(long orderid);
		public void getProtocolPanicFailed(String errorMessage);
	}
	ProtocolPanicDelegate delegate;
	public  ProtocolPanic setDelegate(ProtocolPanicDelegate delegate) {
		this.delegate = delegate;
		return this;
	}
	@Override
	public String getUrl() {
		return "http://203.0.113.10:80/router";
	}
	String rushdtlid;
	@Override
	public String packageProtocol() {
        Map<String, String> from = new HashMap<String, String>();
        // An unset rushdtlid is sent as the text null; the user id key here is the lower-case
        // userid.
        from.put("rushdtlid",getRushdtlid()+"");
        from.put("userid",UserInfo.getInstance().userId+"");
        from.put("method", "rush.get");
		from.put("v", "1.0");
        String sign = RopUtils.sign(from, OverallSituation.secret);
		from.put("sign", sign);	//签名
		return RopUtils.getParams(from);
	}
     public  String getRushdtlid() {
		return rushdtlid;
	}
	public  void setRushdtlid(String rushdtlid) {
		this.rushdtlid = rushdtlid;
	}
	@Override
	public boolean parseProtocol(String strResponse) {		
			JSONObject _joResult;
			if(strResponse!=null){
			try {
				_joResult = new JSONObject(strResponse);
				int code = _joResult.getInt("code");		
				if(code==0){
				    // The new order id is read from data.orderid as a long; a missing key goes to
				    // the network-failure callback.
				    long orderid = _joResult.getJSONObject("data").getLong("orderid");
					 delegate.getProtocolPanicSuccess(orderid);
					 return false;
				}else if (code == 9){
					JSONArray array = _joResult.getJSONArray("subErrors");
					for (int i = 0; i < array.length(); i++) {
						JSONObject json = array.getJSONObject(i);
						String msg = json.getString("message");
						delegate.getProtocolPanicFailed(msg);
					}
				}else{
					// Unlike the order requests, the single error text is read from message rather
					// than msg; if that key is missing, the JSONException path reports the
					// network-failure message.
					String error = _joResult.getString("message");
					delegate.getProtocolPanicFailed(error);
				}		
			} catch (JSONException e) {
				e.printStackTrace();
				//检查网络
				delegate.getProtocolPanicFailed("网络请求失败！");
			}
			}else{
				delegate.getProtocolPanicFailed("网络请求失败！");
			}
			// false on every path, success included.
			return false;
		
	}

}
