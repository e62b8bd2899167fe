/*
 * Sends a signed tj.point request that combines a caller-supplied mobile number with the userId
 * stored under "userId" in shared preferences. Before signing, the parameter set holds only the
 * version, method, mobile and userId. parseProtocol logs the reply and hands the full response
 * text to onSuccess when code is 0. Code 9 sub-errors, or the "msg" field, go to onFailed. A null
 * or unparsable reply gets a fixed network-failure message.
 */
package com.weldedex.usecase;

import android.content.Context;

import com.ab.util.AbSharedUtil;
import com.weldedex.api.UseCaseListener;
import com.weldedex.tools.MyLog;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.RopUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TjPointUseCase extends UrlBaseUsecase {
	private UseCaseListener useCaseListener;
	private int requestId;
	private String mobile;
	private Context context;

	public TjPointUseCase(String mobile, Context context) {
		super();
		this.mobile = mobile;
		this.context = context;
	}

	public void addListener(UseCaseListener useCaseListener) {
		this.useCaseListener = useCaseListener;
	}

	public void setRequestId(int requestId) {
		this.requestId = requestId;
	}

	@Override
	public String getUrl() {
		return "http://www.shop-api.example/router";
	}

	@Override
	public String packageProtocol() {
		Map<String, String> paramValues = new HashMap<String, String>();
		paramValues.put("v", "1.0");
		paramValues.put("method", "tj.point");
		paramValues.put("mobile", mobile);
		paramValues.put("userId",
				AbSharedUtil.getString(context, "userId"));
		// The four entries above are signed; "sign" is put only after, so it is outside the signed
		// set.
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
				MyLog.e("", "_joResult=" + _joResult.toString());
				// A missing or non-integer "code" throws and is reported through the generic
				// failure message.
				int code = _joResult.getInt("code");
				if (code == 0) {
					if (null != useCaseListener) {
						useCaseListener.onSuccess(strResponse, requestId);
					}
				} else {
					// With code 9, each sub-error entry triggers its own onFailed call; an empty
					// array triggers none.
					if (code == 9) {
						JSONArray _jaResult = _joResult
								.getJSONArray("subErrors");
						for (int i = 0; i < _jaResult.length(); i++) {
							String error = _jaResult.getJSONObject(i)
									.getString("message");
							if (null != useCaseListener) {
								useCaseListener.onFailed(error, requestId);
							}
						}
					} else {
						String error = _joResult.getString("msg");
						if (null != useCaseListener) {
							useCaseListener.onFailed(error, requestId);
						}
					}
				}
			} catch (JSONException e) {
				// Also reached if a sub-error lacks "message" or a non-9 error lacks "msg".
				e.printStackTrace();
				if (null != useCaseListener) {
					useCaseListener.onFailed("网络请求失败！", requestId);
				}
			}
		} else {
			if (null != useCaseListener) {
				useCaseListener.onFailed("网络请求失败！", requestId);
			}
		}
		// Always false; the caller learns the outcome only through the listener.
		return false;
	}
}
