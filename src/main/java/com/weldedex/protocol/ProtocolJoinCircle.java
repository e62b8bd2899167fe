/*
 * Builds a signed group.join request from the caller's type and the global user id, then turns the
 * JSON reply into success or failure callbacks on the delegate. setDelegate must be called before
 * parseProtocol, because every path through it calls the delegate.
 */
package com.weldedex.protocol;

import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.RopUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolJoinCircle extends ProtocolBase {
	static final String CMD = "";

	public interface ProtocolJoinCircleDelegate {
		void getProtocolJoinCircleSuccess();

		void getProtocolJoinCircleFailed(String msg);
	}

	ProtocolJoinCircleDelegate delegate;

	public ProtocolJoinCircle setDelegate(ProtocolJoinCircleDelegate delegate) {
		this.delegate = delegate;
		return this;
	}

	@Override
	public String getUrl() {
		return "http://203.0.113.10:80/router";
	}

	String type;

	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}

	@Override
	public String packageProtocol() {
		Map<String, String> paramValues = new HashMap<String, String>();
		paramValues.put("type", this.getType());
		paramValues.put("userId", "" + OverallSituation.USER_ID);
		paramValues.put("method", "group.join");
		paramValues.put("v", "1.0");
		// The signature covers every other parameter. The sign entry is added only afterwards, so
		// it is never part of its own input.
		String sign = RopUtils.sign(paramValues,
				OverallSituation.secret);
		paramValues.put("sign", sign);
		return RopUtils.getParams(paramValues);
	}

	@Override
	public boolean parseProtocol(String strResponse) {
		String content = strResponse;
		if (content != null) {
			JSONObject _joResult;
			try {
				_joResult = new JSONObject(content);
				int code = _joResult.getInt("code");
				if (0 == code) {
					// The data object is fetched only so that a reply lacking it throws and ends
					// in the failure callback instead of success.
					_joResult.getJSONObject("data");
					delegate.getProtocolJoinCircleSuccess();
				} else if (9 == code) {
					// Code 9 sends one failure callback per sub-error. The delegate may hear
					// several failures, or none when the array is empty.
					JSONArray subErrors = _joResult.getJSONArray("subErrors");
					for (int i = 0; i < subErrors.length(); i++) {
						JSONObject obj = subErrors.getJSONObject(i);
						String msg = obj.getString("message");
						delegate.getProtocolJoinCircleFailed(msg);
					}
				} else {
					String msg = _joResult.getString("msg");
					delegate.getProtocolJoinCircleFailed(msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				delegate.getProtocolJoinCircleFailed("网络请求失败！");
			}
		} else {
			delegate.getProtocolJoinCircleFailed("网络请求失败！");
		}
		// Returns false on every path. The outcome reaches the caller only through the delegate.
		return false;
	}

}
