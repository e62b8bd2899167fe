/*
 * Sends a user.resetPassword request carrying the new password and user id, signed with the shared
 * secret, and reports the outcome through the delegate. Success carries no payload, since only the
 * code field of the reply decides the outcome.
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

public class ProtocolNewPsw extends ProtocolBase {

	static final String CMD = "";

	@Override
	public String getUrl() {
		return "http://203.0.113.10:80/router" + CMD;
	}

	public interface ProtocolNewPswDelegate {
		public void getProtocolNewPswSuccess();
		public void getProtocolNewPswFailed(String strMessage);
	}

	ProtocolNewPswDelegate delegate;

	public ProtocolNewPsw setDelegate(ProtocolNewPswDelegate delegate) {
		this.delegate = delegate;
		return this;
		
	}

	/**
	 * Sent as a plain parameter, and it is part of the signed input.
	 */
	String newpassword; // 密码

	String userId;

	public String getNewpassword() {
		return newpassword;
	}

	public void setNewpassword(String newpassword) {
		this.newpassword = newpassword;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	@Override
	public String packageProtocol() {

		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("newpassword", getNewpassword()); // 密码
		paramsMap.put("userId", getUserId());
		paramsMap.put("method", "user.resetPassword");
		paramsMap.put("v", "1.0");
		// The signature covers newpassword, userId, method and v, computed before sign is added.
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
				// Logging happens after parsing, so a reply that is not JSON goes straight to the
				// catch and is never logged here.
				MyLog.e("", "_joResult=" + _joResult.toString());
				int code = _joResult.getInt("code");
				switch (code) {
				// Code 0 needs no other field; any data in the reply is ignored.
				case 0: {
					delegate.getProtocolNewPswSuccess();
					break;
				}
				case 9: {

					// One failure call per sub-error entry; none if the array is empty.
					JSONArray array = _joResult.getJSONArray("subErrors");
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.getJSONObject(i);
						String message = object.getString("message");
						delegate.getProtocolNewPswFailed(message);
					}
					break;
				}
				default: {
					String error = _joResult.getString("msg");
					delegate.getProtocolNewPswFailed(error);
				}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// A parse error reports the same fixed message as a null reply.
				delegate.getProtocolNewPswFailed("网络请求失败！");
			}
		} else {
			delegate.getProtocolNewPswFailed("网络请求失败！");
		}

		return false;
	}
}
