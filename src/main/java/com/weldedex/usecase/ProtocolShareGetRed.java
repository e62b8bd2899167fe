/*
 * Builds a signed "user.share" request from the code, share type and share value, and turns the
 * router's JSON reply into delegate callbacks. The caller sets the delegate and the three fields,
 * then packageProtocol produces the query string and parseProtocol reads the reply.
 */
package com.weldedex.usecase;

import com.weldedex.tools.MyLog;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.RopUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolShareGetRed extends UrlBaseUsecase {
	
	String code;
	/**
	 * Sent as its decimal text, so a type that was never set goes out as "0".
	 */
	int sharetype;
	String sharevalue;
	ProtocolShareGetRedDelegate delegate;
	
	
	public interface ProtocolShareGetRedDelegate {
		void getProtocolShareGetRedSuccess();
		void getProtocolShareGetRedFailed(String Msg);
	}
	
	/**
	 * Returns this so the delegate can be set in the same expression that creates the request; it
	 * must be set before parseProtocol runs, because that method calls it with no null check.
	 */
	public ProtocolShareGetRed setDelegate(ProtocolShareGetRedDelegate delegate)
	{
		this.delegate = delegate;
		return this;
	}

	@Override
	public String getUrl() {
		return "http://www.beautyapp.example/router";
	}
	
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
	
	public int getSharetype() {
		return sharetype;
	}

	public void setSharetype(int sharetype) {
		this.sharetype = sharetype;
	}
	
	public String getSharevalue() {
		return sharevalue;
	}
	
	public void setSharevalue(String sharevalue) {
		this.sharevalue = sharevalue;
	}

	@Override
	public String packageProtocol() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("v", "1.0");
		params.put("method", "user.share");
		params.put("sharetype", "" + getSharetype());
		params.put("sharevalue", getSharevalue());
		params.put("code", getCode());
		params.put(OverallSituation.deviceid, OverallSituation.ANDROID_ID);	
		// The signature covers every parameter added so far and is only then stored under "sign",
		// so it never covers itself; a parameter added after this line would travel unsigned.
		String sign = RopUtils.sign(params, OverallSituation.secret);
		params.put("sign", sign);
		return RopUtils.getParams(params);
	}

	@Override
	public boolean parseProtocol(String strResponse) {
		if(strResponse != null){
			try {
				JSONObject _joResult = new JSONObject(strResponse);
				MyLog.e("", "_joResult=" + _joResult.toString());
				int code = _joResult.getInt("code");
				// Code 0 is success and carries no data, so the delegate gets an empty success
				// call.
				if (0 == code) {
					delegate.getProtocolShareGetRedSuccess();
				} else if (9 == code) {
					JSONArray arrayError = _joResult.getJSONArray("subErrors");
					for (int i_error = 0; i_error < arrayError.length(); i_error++) {
						JSONObject jo_error = arrayError.getJSONObject(i_error);
						String error = jo_error.getString("message");
						delegate.getProtocolShareGetRedFailed(error);
					}
				} else {
					String msg = _joResult.getString("msg");
					delegate.getProtocolShareGetRedFailed(msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				delegate.getProtocolShareGetRedFailed("网络请求失败！");
			}
		} else {
			delegate.getProtocolShareGetRedFailed("网络请求失败！");
		}
		// Every path returns false; the result reaches the caller only through the delegate.
		return false;
	}

}
