/*
 * Builds a signed user.quickRegist request from a phone number, promotion code and city, and turns
 * the JSON reply into listener callbacks. packageProtocol fills a parameter map, signs it with the
 * shared secret and serialises it through RopUtils. parseProtocol saves the returned userId in
 * shared preferences under "userId" on success and maps error codes to onFailed. Each callback
 * carries requestId, and with no listener set the outcome is dropped.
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

public class QuickRegistUseCase extends UrlBaseUsecase {
	private UseCaseListener useCaseListener;
	private int requestId;
	private String phoneNum;
	private String helpcode;// 推广码
	private String city;// 城市
	private Context context;

	public QuickRegistUseCase(String city,String helpcode,
			String phoneNum,Context context) {
		super();
		this.city=city;
		this.phoneNum = phoneNum;
		this.helpcode=helpcode;
		this.context=context;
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
		paramValues.put("method", "user.quickRegist");
		paramValues.put("phoneNum", phoneNum);
		paramValues.put("helpcode",helpcode);
		paramValues.put("city", city);
		paramValues.put("v", "1.0");
		// The signature covers every entry added above; "sign" is put only afterwards, so it is
		// never part of its own input.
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
				MyLog.e("", "_joResult====" + _joResult.toString());
				// A missing or non-integer "code" throws JSONException and ends in the generic
				// failure callback.
				int code = _joResult.getInt("code");
				if (code == 0) {
					JSONObject obj = _joResult.getJSONObject("data");
					// If "data" or "userId" is absent, the exception fires before anything is
					// stored, so the caller gets onFailed instead of onSuccess.
					Long userId= obj.getLong("userId");
					AbSharedUtil.putString(context, "userId", String.valueOf(userId));
					if (null != useCaseListener) {
						useCaseListener.onSuccess(strResponse, requestId);
					}
				} else {
					if (code == 9) {
						// Code 9 carries a list of sub-errors: three entries give three onFailed
						// calls, and an empty array gives none.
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
		// Always false; results reach the caller only through the listener.
		return false;
	}
}
