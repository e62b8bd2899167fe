/*
 * Signs and sends an activity.enter request for the current user and reports only success or
 * failure through the delegate. The user id is read from the UserInfo singleton when
 * packageProtocol runs, so the request is for whoever is signed in at that moment.
 */
package com.weldedex.protocol;

import com.weldedex.model.UserInfo;
import com.weldedex.tools.MyLog;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.RopUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取新摇一摇 activity.enter(进入活动)
 * 
 */
public class ProtocolNewShake extends ProtocolBase {

	@Override
	public String getUrl() {

		// No CMD suffix, so this is the same router address as the other protocols.
		return "http://203.0.113.10:80/router";
	}

	public interface ProtocolNewShakeDelegate {
		public void getProtocolNewShakeSuccess();
		public void getProtocolNewShakeFailed(String strMessage);
	}

	ProtocolNewShakeDelegate delegate;

	public ProtocolNewShake setDelegate(ProtocolNewShakeDelegate delegate) {
		this.delegate = delegate;
		return this;
		
	}

	@Override
	public String packageProtocol() {

		Map<String, String> paramsMap = new HashMap<String, String>();
		// Concatenation turns the id into text whatever its type; it is signed together with
		// method and v.
		paramsMap.put("userId", UserInfo.getInstance().userId + "");
		paramsMap.put("method", "activity.enter");
		paramsMap.put("v", "1.0");
		String sign = RopUtils.sign(paramsMap, OverallSituation.secret);
		paramsMap.put("sign", sign);

		String responseValue = null;
		responseValue = RopUtils.getParams(paramsMap);
		return responseValue;
	}

	@Override
	public boolean parseProtocol(String strResponse) {
		if (strResponse != null) {
			try {
				final JSONObject _joResult = new JSONObject(strResponse);
				// Logged only after the reply parses as JSON.
				MyLog.e("", "_joResult=" + _joResult.toString());
				int code = _joResult.getInt("code");
				switch (code) {
				case 0: {
					delegate.getProtocolNewShakeSuccess();
					break;
				}
				case 9: {

					JSONArray array = _joResult.getJSONArray("subErrors");
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.getJSONObject(i);
						String message = object.getString("message");
						// Called once per sub-error entry, so several failures can arrive for one
						// reply, or none for an empty array.
						delegate.getProtocolNewShakeFailed(message);
					}
					break;
				}
				default: {
					String error = _joResult.getString("msg");
					delegate.getProtocolNewShakeFailed(error);
				}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// This message differs from the one for a null reply, so the delegate can tell a
				// parse failure from a missing response.
				delegate.getProtocolNewShakeFailed("解析失败！");
			}
		} else {
			delegate.getProtocolNewShakeFailed("网络请求失败！");
		}

		return false;
	}
}
