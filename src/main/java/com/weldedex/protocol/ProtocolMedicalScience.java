/*
 * Sends a doctor.enter request for the signed-in user with the city stored in OverallSituation,
 * and relays the outcome through ProtocolMedicalScienceDelegate. Only the reply's code decides
 * success; no data is read from it. parseProtocol logs the full reply before inspecting it and
 * returns false on every path.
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

public class ProtocolMedicalScience extends ProtocolBase {
	/**
	 * Must be set before parseProtocol, because each outcome branch calls it directly.
	 */
	ProtocolMedicalScienceDelegate delegate;

	@Override
	public String getUrl() {
		return "http://203.0.113.10:80/router";
	}

	public ProtocolMedicalScience setDelegate(
			ProtocolMedicalScienceDelegate delegate) {
		this.delegate = delegate;
		return this;
	}

	@Override
	public String packageProtocol() {
		Map<String, String> paramValues = new HashMap<>();
		// City and user id are read from shared state when the request is built, not stored on
		// this object.
		paramValues.put("city", OverallSituation.LOCATION_CITY);
		paramValues.put("userId", UserInfo.getInstance().userId + "");
		paramValues.put("v", "1.0");
		paramValues.put("method", "doctor.enter");
		// Signed before the sign entry is added, so the signature covers city, userId, v and
		// method.
		String sign = RopUtils.sign(paramValues, OverallSituation.secret);
		paramValues.put("sign", sign);
		return RopUtils.getParams(paramValues);
	}

	@Override
	public boolean parseProtocol(String strResponse) {
		if (strResponse != null) {
			JSONObject _joResult;
			try {
				_joResult = new JSONObject(strResponse);
				// The whole parsed reply is logged before the code is checked, so every reply that
				// parses as JSON reaches the log.
				MyLog.e("", "_joResult="+_joResult.toString());
				int code = _joResult.getInt("code");
				if (code == 0) {
					delegate.getProtocolMedicalScienceSuccess();
				} else if (code == 9) {// 返回多个错误
					JSONArray subErrors = _joResult.getJSONArray("subErrors");
					for (int j = 0; j < subErrors.length(); j++) {
						JSONObject joSub = subErrors.getJSONObject(j);
						String errorMessage = joSub.getString("message");
						delegate.getProtocolMedicalScienceFailed(errorMessage);
					}
				} else {
					// Other codes report msg; a missing msg leads to the generic failure in the
					// catch.
					String errorMessage = _joResult.getString("msg");
					delegate.getProtocolMedicalScienceFailed(errorMessage);
				}

			} catch (JSONException e) {
				e.printStackTrace();
				delegate.getProtocolMedicalScienceFailed("网络请求失败！");
			}
		} else {
			delegate.getProtocolMedicalScienceFailed("网络请求失败！");
		}
		return false;
	}

	public interface ProtocolMedicalScienceDelegate {
		void getProtocolMedicalScienceFailed(String errorMessage);

		void getProtocolMedicalScienceSuccess();
	}

}
