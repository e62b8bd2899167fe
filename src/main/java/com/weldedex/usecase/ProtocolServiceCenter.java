/*
 * Fetches the service center phone number for the current user. packageProtocol signs a map of
 * user id, method, version and device id. parseProtocol extracts data.servieceNumber on code 0 and
 * hands it to the success callback, and otherwise reports errors through the failed callback.
 */
package com.weldedex.usecase;

import android.content.Context;

import com.ab.util.AbSharedUtil;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.RopUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 详情服务中心电话
 */
public class ProtocolServiceCenter extends UrlBaseUsecase {
	static final String CMD = "";
	ProtocolServiceCenterDelegate delegate;
	/**
	 * Must be set before packageProtocol, which reads the stored user id through it.
	 */
	private Context context;

	@Override
	public String getUrl() {
		return "http://api.example/router";
	}

	public ProtocolServiceCenter setDelegate(ProtocolServiceCenterDelegate delegate) {
		this.delegate = delegate;
		return this;
	}

	public interface ProtocolServiceCenterDelegate {
		public void getProtocolServiceCenterSuccess(
				String serviceNumber);

		public void getProtocolServiceCenterFailed(String error);
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	@Override
	public String packageProtocol() {
		Map<String, String> paramValues = new HashMap<String, String>();
		paramValues.put("userId", AbSharedUtil.getString(context, "userId"));
		paramValues.put("method", "user.getServiceTel");
		paramValues.put("v", "1.0");
		paramValues.put(OverallSituation.deviceid, OverallSituation.ANDROID_ID);
		// The signature is computed once all four parameters are in, so any entry added after this
		// line cannot affect it.
		String sign = RopUtils.sign(paramValues, OverallSituation.secret);
		paramValues.put("sign", sign);

		// 组成请求参数
		return RopUtils.getParams(paramValues);
	}

	@Override
	public boolean parseProtocol(String strResponse) {
		if (strResponse != null) {
			try {
				JSONObject _joResult = new JSONObject(strResponse);
				int code = _joResult.getInt("code");
				if (code == 0) {
					JSONObject data = _joResult.getJSONObject("data");
					// A missing data object or number key throws here and ends in the failed
					// callback with the fixed message.
					String servieceNumber = data.getString("servieceNumber");
					delegate.getProtocolServiceCenterSuccess(servieceNumber);
				} else if (code == 9) {
					JSONArray array = _joResult.getJSONArray("subErrors");
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.getJSONObject(i);
						String msg = object.getString("message");
						// Each sub-error message triggers its own failed callback.
						delegate.getProtocolServiceCenterFailed(msg);
					}
				} else {
					String error = _joResult.getString("msg");
					delegate.getProtocolServiceCenterFailed(error);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				delegate.getProtocolServiceCenterFailed("网络请求失败！");
			}
		} else {
			delegate.getProtocolServiceCenterFailed("网络请求失败！");
		}
		// Always false; the outcome reaches the caller only through the delegate.
		return false;
	}
}
