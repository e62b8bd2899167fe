/*
 * Builds the signed "user.getPushflag" request for the user in OverallSituation.USER_ID and hands
 * the integer flag from the reply to the delegate. It reads the same flag name that
 * ProtocolPushMsgSwitch writes with "user.setPushflag". The request needs no fields set on this
 * object, and parseProtocol returns false on every path, with the outcome carried only by the
 * delegate.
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

public class ProtocolPushSwitch extends ProtocolBase {

	public ProtocolPushSwitch setDelegate(
			ProtocolPushSwitchDelegate delegate) {
		this.delegate = delegate;
		return this;
	}

	ProtocolPushSwitchDelegate delegate;

	@Override
	public String getUrl() {
		return "http://203.0.113.10:80/router";

	}
	
	/**
	 * 组包
	 */
	@Override
	public String packageProtocol() {

		// Only the user id, method and version are signed.
		Map<String, String> paramValues = new HashMap<String, String>();
		paramValues.put("userId", "" + OverallSituation.USER_ID);
		paramValues.put("method", "user.getPushflag");
		paramValues.put("v", "1.0");

		String sign = RopUtils.sign(paramValues, OverallSituation.secret);
		paramValues.put("sign", sign);

		return RopUtils.getParams(paramValues);
	}

	@Override
	public boolean parseProtocol(String strResponse) {

		MyLog.e("Login解析：", "=订单解析=" + strResponse);

		if (strResponse != null) {
			try {
				JSONObject jsonResult = new JSONObject(strResponse);
				int code = jsonResult.getInt("code");
				if (code == 0) {
					JSONObject map = jsonResult.getJSONObject("data");
					 
					// The flag must be an integer under data.pushflag; a missing or non-numeric
					// value throws JSONException and gives the fixed failure message instead of a
					// success.
					int pushflag = map.getInt("pushflag");
					
					delegate.getProtocolPushSwitchSuccess(pushflag);

				} else if (code == 9) {
					JSONArray subErrors = jsonResult.getJSONArray("subErrors");
					// One failure callback per sub-error message; an empty array produces none.
					for (int i = 0; i < subErrors.length(); i++) {
						JSONObject obj = subErrors.getJSONObject(i);
						String msg = obj.getString("message");
						delegate.getProtocolPushSwitchFailed(msg);
					}
				} else {
					String msg = jsonResult.getString("msg");
					delegate.getProtocolPushSwitchFailed(msg);
				}

			} catch (JSONException e) {
				e.printStackTrace();
				delegate.getProtocolPushSwitchFailed("网络请求失败！");
			}
		} else {
			delegate.getProtocolPushSwitchFailed("网络请求失败！");
		}

		return false;
	}

	public interface ProtocolPushSwitchDelegate {

		void getProtocolPushSwitchSuccess(int pushflag);

		void getProtocolPushSwitchFailed(String err);
	}
}
