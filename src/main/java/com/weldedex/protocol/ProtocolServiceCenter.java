/*
 * Fetches the service number with a signed "user.getServiceTel" call carrying the current user id.
 * It passes the "servieceNumber" string from the reply's "data" object to the delegate. Code 9
 * gives one failure call per sub-error. Other codes, null replies and JSON errors give a single
 * failure call.
 */
package com.weldedex.protocol;

import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.RopUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolServiceCenter extends ProtocolBase {
	// 成员变量
	ProtocolServiceCenterDelegate delegate;
	static final String CMD = "";

	public ProtocolServiceCenter setDelegate(
			ProtocolServiceCenterDelegate delegate) {
		this.delegate = delegate;
		return this;
	}

	// 方法
	@Override
	public String getUrl() {
		return "http://203.0.113.10:80/router";
	}

	@Override
	public String packageProtocol() {
		Map<String, String> params = new HashMap<String, String>();
		// The + "" turns the static user id into its string form before signing.
		params.put("userId", OverallSituation.USER_ID+"");
		params.put("method", "user.getServiceTel");
		params.put("v", "1.0");
		String sign = RopUtils.sign(params, OverallSituation.secret);
		params.put("sign", sign);
		return RopUtils.getParams(params);
	}

	@Override
	public boolean parseProtocol(String strResponse) {
		if (strResponse != null) {
			try {
				JSONObject _joResult = new JSONObject(strResponse);

				int _iCode = _joResult.getInt("code");
				if (_iCode == 0) {
					JSONObject obj = _joResult.getJSONObject("data");
					// A missing "data" object or "servieceNumber" key throws and is reported as
					// the fixed failure message.
					String s = obj.getString("servieceNumber");
					delegate.getProtocolServiceCenterSuccess(s);
				} else if (_iCode == 9) {
					JSONArray _jaSubErrors = _joResult
							.getJSONArray("subErrors");
					// An empty subErrors array produces no callback at all.
					for (int i = 0; i < _jaSubErrors.length(); i++) {
						JSONObject _joSubErrors = _jaSubErrors
								.getJSONObject(i);
						String strMessage = _joSubErrors.getString("message");
						delegate.getProtocolServiceCenterFailed(strMessage);
					}
				} else {
					String strMsg = _joResult.getString("msg");
					delegate.getProtocolServiceCenterFailed(strMsg);
				}

			} catch (JSONException e) {
				e.printStackTrace();
				delegate.getProtocolServiceCenterFailed("网络请求失败！");
			}
		} else {
			delegate.getProtocolServiceCenterFailed("网络请求失败！");
		}

		// Always returns false, and the result travels only through the delegate.
		return false;
	}

	/**
	 * 协议结果返回代理接口
	 * 
	 */
	public interface ProtocolServiceCenterDelegate {
		void getProtocolServiceCenterSuccess(String str);

		void getProtocolServiceCenterFailed(String errorMsg);
	}

}
