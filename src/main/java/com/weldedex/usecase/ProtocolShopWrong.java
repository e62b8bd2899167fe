/*
 * Sends an error report ("user.reportError") about an object, given by type and id, with a
 * free-text description and an error type, and relays the router's reply to a delegate. Callers
 * set the fields and the delegate, call packageProtocol for the signed query, then pass the reply
 * to parseProtocol.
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

public class ProtocolShopWrong extends UrlBaseUsecase {
	
	String descrs;
	int errortype;
	/**
	 * A long, sent as its decimal text like the int fields below; any field that is never set goes
	 * out as "0".
	 */
	long userinfoid;
	int objecttype;
	int objectid;
	
	
	ProtocolShopWrongDelegate delegate;
	
	
	public interface ProtocolShopWrongDelegate {
		void getProtocolShopWrongSuccess();
		void getProtocolShopWrongFailed(String Msg);
	}
	
	public ProtocolShopWrong setDelegate(ProtocolShopWrongDelegate delegate)
	{
		this.delegate = delegate;
		return this;
	}

	@Override
	public String getUrl() {
		return "http://www.beautyapp.example/router";
	}
	
	public String getDescrs() {
		return descrs;
	}

	public void setDescrs(String descrs) {
		this.descrs = descrs;
	}
	
	public int getErrortype() {
		return errortype;
	}

	public void setErrortype(int errortype) {
		this.errortype = errortype;
	}
	
	public long getUserinfoid() {
		return userinfoid;
	}

	public void setUserinfoid(long userinfoid) {
		this.userinfoid = userinfoid;
	}
	
	public int getObjecttype() {
		return objecttype;
	}

	public void setObjecttype(int objecttype) {
		this.objecttype = objecttype;
	}
	
	public int getObjectid() {
		return objectid;
	}

	public void setObjectid(int objectid) {
		this.objectid = objectid;
	}

	
	
	@Override
	public String packageProtocol() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userinfoid","" + getUserinfoid());
		params.put("objecttype", "" + getObjecttype());
		params.put("objectid", "" + getObjectid());
		params.put("descrs", getDescrs());
		params.put("errortype","" + getErrortype());
		params.put("method", "user.reportError");
		params.put("v", "1.0");
		params.put(OverallSituation.deviceid, OverallSituation.ANDROID_ID);	
		// The signature is computed while "descrs" still holds the raw text, so the server has to
		// decode it before checking the signature.
		String sign = RopUtils.sign(params, OverallSituation.secret);
		params.put("sign", sign);
		try {
			// The raw description is replaced with its URL-encoded form only after signing, so
			// spaces and non-ASCII text travel safely without changing the signed value; UTF-8 is
			// a charset every Java platform must support, so the catch is not reached in practice.
			params.put("descrs", URLEncoder.encode(getDescrs(), "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return RopUtils.getParams(params);
	}

	@Override
	public boolean parseProtocol(String strResponse) {
		// Logs before the null check, so a null reply is logged as the text "null".
		MyLog.e("Login解析：","=====" + strResponse);
		if(strResponse != null){
			try {
				JSONObject _joResult = new JSONObject(strResponse);
				int code = _joResult.getInt("code");
				if (0 == code) {
					delegate.getProtocolShopWrongSuccess();
				} else if (9 == code) {
					JSONArray arrayError = _joResult.getJSONArray("subErrors");
					for (int i_error = 0; i_error < arrayError.length(); i_error++) {
						JSONObject jo_error = arrayError.getJSONObject(i_error);
						String error = jo_error.getString("message");
						delegate.getProtocolShopWrongFailed(error);
					}
				} else {
					String msg = _joResult.getString("msg");
					delegate.getProtocolShopWrongFailed(msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				delegate.getProtocolShopWrongFailed("网络请求失败！");
			}
		}else {
			delegate.getProtocolShopWrongFailed("网络请求失败！");
		}
		
		// Every path returns false; the caller learns the result only from the delegate.
		return false;
	}

}
