/*
 * Packs a signed user.scan request from the current user, read from UserInfo, to a caller-set
 * toId, and reports the JSON reply through a delegate. Set toId and the delegate before the
 * request is packed and parsed.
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

public class ProtocolUserScan extends ProtocolBase{

	public interface ProtocolUserScanDelegate
	{

		void getProtocolUserScanSuccess();

		void getProtocolUserScanFailed(String error);
	}
	
	ProtocolUserScanDelegate delegate;

	public ProtocolUserScan setDelegate(ProtocolUserScanDelegate delegate) {
		this.delegate = delegate;
		return this;
	}

	@Override
	public String getUrl() {
		return "http://203.0.113.10:80/router";
	}
	
    String type;
    String toId;
	
	
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getToId() {
		return toId;
	}

	public void setToId(String toId) {
		this.toId = toId;
	}

	@Override
	public String packageProtocol() {
		Map<String,String> map = new HashMap<String, String>();
		// fromId comes from the UserInfo singleton here, while other requests in this package read
		// OverallSituation.USER_ID.
		map.put("fromId", UserInfo.getInstance().userId + "");
		map.put("toId", getToId());
		map.put("method", "user.scan");
		map.put("v", "1.0");
		String sign = RopUtils.sign(map,
				OverallSituation.secret);
		// sign is added after signing, so the signature input holds only fromId, toId, method and
		// v.
		map.put("sign", sign);
		return RopUtils.getParams(map);
	}

	@Override
	public boolean parseProtocol(String strResponse) {
		if (strResponse!=null) {
			try {
				JSONObject _joResult = new JSONObject(strResponse);
				int code = _joResult.getInt("code");
				if (code == 0) {
					JSONObject data = _joResult.getJSONObject("data");
					
					delegate.getProtocolUserScanSuccess();
				} else if (code == 9) {
					// For code 9, each subErrors message triggers its own failure callback, so a
					// caller may see several in one reply.
					JSONArray subErrors = _joResult.getJSONArray("subErrors");
					for (int i=0;i<subErrors.length();i++){
						JSONObject _subError = subErrors.getJSONObject(i);
						String message = _subError.getString("message");
						delegate.getProtocolUserScanFailed(message);
					}
				} else {
					// Other non-zero codes read the top-level message key; if it is absent,
					// getString throws and the catch sends the generic failure text instead.
					String msg = _joResult.getString("message");
					delegate.getProtocolUserScanFailed(msg);
				}
			}catch (JSONException e) {
				e.printStackTrace();
				delegate.getProtocolUserScanFailed("网络请求失败！");
			}
			
		}else{
			delegate.getProtocolUserScanFailed("网络请求失败！");
		}
		return false;
	}

}
