/*
 * Packs a signed user.support request for a caller-set id and type, then turns the JSON reply into
 * delegate callbacks. A delegate must be set before parseProtocol runs, since every branch calls
 * it; the user id and signing secret come from OverallSituation.
 */
package com.weldedex.protocol;

import com.weldedex.tools.MyLog;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.RopUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolUserPraise extends ProtocolBase{
	
	static final String CMD = "";
	
	String id;
	
	int type;

	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public String getUrl() {
		return "http://203.0.113.10:80/router";
	}
	
	public interface ProtocolUserPraiseDelegate
	{

		void getProtocolUserPraiseSuccess();

		void getProtocolUserPraiseFailed(String error);
	}
	
	ProtocolUserPraiseDelegate delegate;

	public ProtocolUserPraise setDelegate(ProtocolUserPraiseDelegate delegate) {
		this.delegate = delegate;
		return this;
	}

	@Override
	public String packageProtocol() {
		Map<String,String> map = new HashMap<String, String>();
		map.put("userId", OverallSituation.USER_ID + "");
		map.put("id", getId());
		map.put("type", getType() + "");
		map.put("method", "user.support");
		map.put("v", "1.0");
		// The signature is taken from the map before sign is added, so sign is not among its own
		// inputs.
		String sign = RopUtils.sign(map,
				OverallSituation.secret);
		map.put("sign", sign);
		MyLog.e("", "参数="+RopUtils.getParams(map));
		return RopUtils.getParams(map);
	}

	@Override
	public boolean parseProtocol(String strResponse) {
        MyLog.e("Login解析：", "===参数==="+strResponse);
		if (strResponse!=null) {
			try {
				JSONObject _joResult = new JSONObject(strResponse);
				int code = _joResult.getInt("code");
				if (code == 0) {
					// A reply with code 0 but no data object throws here, so the catch reports
					// failure instead of success.
					JSONObject data = _joResult.getJSONObject("data");
					
					delegate.getProtocolUserPraiseSuccess();
				} else if (code == 9) {
					JSONArray subErrors = _joResult.getJSONArray("subErrors");
					for (int i=0;i<subErrors.length();i++){
						JSONObject _subError = subErrors.getJSONObject(i);
						String message = _subError.getString("message");
						delegate.getProtocolUserPraiseFailed(message);
					}
				} else {
					String msg = _joResult.getString("msg");
					delegate.getProtocolUserPraiseFailed(msg);
				}
			}catch (JSONException e) {
				e.printStackTrace();
				delegate.getProtocolUserPraiseFailed("网络请求失败！");
			}
			
		}else{
			delegate.getProtocolUserPraiseFailed("网络请求失败！");
		}
		// Every path returns false; results reach the caller only through the delegate.
		return false;
	}

}
