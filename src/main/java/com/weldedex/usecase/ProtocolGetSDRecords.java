/*
 * Sends a signed user.getFindKeys request with the userId value read through AbSharedUtil and
 * reports only whether the server accepted it. The context is used in packageProtocol, so
 * setContext must come first. parseProtocol ignores any data in a successful reply and calls the
 * delegate with no arguments.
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

public class ProtocolGetSDRecords extends UrlBaseUsecase {

	public ProtocolGetSDRecords setDelegate(
			ProtocolGetSDRecordsDelegate delegate) {
		this.delegate = delegate;
		return this;
	}

	@Override
	public String getUrl() {
		return "http://api.example/router" + CMD;
	}

	/**
	 * CMD is empty, so getUrl returns the router address unchanged.
	 */
	static final String CMD = "";

	private Context context;

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	@Override
	public String packageProtocol() {
		Map<String, String> paramsValues = new HashMap<String, String>();
		paramsValues.put("userId", AbSharedUtil.getString(context, "userId"));
		paramsValues.put("method", "user.getFindKeys");
		paramsValues.put("v", "1.0");
		paramsValues.put(OverallSituation.deviceid, OverallSituation.ANDROID_ID);
		// Signing comes after every request field is put, so all of them are in the signed map.
		// The sign entry is added last.
		String sign = RopUtils.sign(paramsValues, OverallSituation.secret);
		paramsValues.put("sign", sign);
		return RopUtils.getParams(paramsValues);
	}

	@Override
	public boolean parseProtocol(String strResponse) {
		try {
			if (strResponse != null) {
				JSONObject joResult = new JSONObject(strResponse);
				int status = joResult.getInt("code");
				// Code 0 triggers the success callback without reading data. Code 9 reports each
				// subErrors message separately, and other codes report the top-level msg.
				if (status == 0) {
					delegate.ProtocolGetSDRecordsSuccess();
				} else {
					if (status == 9) {
						JSONArray subErrors = joResult
								.getJSONArray("subErrors");
						for (int i = 0; i < subErrors.length(); i++) {
							JSONObject jsubError = subErrors.getJSONObject(i);
							String message = jsubError.getString("message");
							delegate.ProtocolGetSDRecordsFailed(message);
						}

					} else {
						String message = joResult.getString("msg");
						delegate.ProtocolGetSDRecordsFailed(message);
					}

				}
			} else {
				delegate.ProtocolGetSDRecordsFailed("网络请求失败！");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Malformed JSON or a missing code key gets the same fixed message as a null response.
			// Every path returns false.
			delegate.ProtocolGetSDRecordsFailed("网络请求失败！");
		}
		return false;
	}

	ProtocolGetSDRecordsDelegate delegate;

	public interface ProtocolGetSDRecordsDelegate {
		void ProtocolGetSDRecordsFailed(String error);

		void ProtocolGetSDRecordsSuccess();
	}
}
