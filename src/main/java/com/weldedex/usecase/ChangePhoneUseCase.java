/*
 * Binds a phone number to the stored user by sending a signed "bind.phonenum" request, then
 * reports the JSON reply to the listener. The number is captured at construction, and the user id
 * is read from shared preferences when packageProtocol runs. The reply is logged twice, once as
 * raw text and once after parsing.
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

public class ChangePhoneUseCase extends UrlBaseUsecase{
	
	/**
	 * Sent as given under "phoneNum", with no format check here.
	 */
	private String phoneNum;
	private UseCaseListener useCaseListener;
	private int requestId;
	private Context context;

	public ChangePhoneUseCase(String phone,Context context) {
		this.phoneNum = phone;
		this.context = context;
	}

	// 接口回调
	public void addListener(UseCaseListener useCaseListener) {
		this.useCaseListener = useCaseListener;
	}

	// 传递用例值用
	public void setRequestId(int requestId) {
		this.requestId = requestId;
	}

	
	@Override
	public String getUrl() {
		// 设置服务器URL

		return "http://api.example/router";
	}

	
	@Override
	public String packageProtocol() {
		// Every entry must be in the map before signing. "sign" is added last, so it is not
		// covered by itself.
		Map<String, String> paramValues = new HashMap<String, String>();

		paramValues.put("userId", AbSharedUtil.getString(context, "userId"));
		paramValues.put("phoneNum", phoneNum);

		paramValues.put("v", "1.0");
		paramValues.put("method", "bind.phonenum");

		paramValues.put(OverallSituation.deviceid, OverallSituation.ANDROID_ID);
		String sign = RopUtils.sign(paramValues, OverallSituation.secret);
		paramValues.put("sign", sign);

		return RopUtils.getParams(paramValues);
	}

	@Override
	public boolean parseProtocol(String strResponse) {
		MyLog.e("Login解析：", "=绑定手机=" + strResponse);
		if (strResponse != null) {
			try {

				JSONObject _joResult = new JSONObject(strResponse);
				MyLog.e("", "_joResult===="+_joResult.toString());
				int code = _joResult.getInt("code");
				if (0 == code) {
					if (useCaseListener != null) {
						useCaseListener.onSuccess(strResponse, requestId);

					}
					
					return false;

				} else if (9 == code) {
					JSONArray jasErrors = _joResult.getJSONArray("subErrors");
					for (int i = 0; i < jasErrors.length(); i++) {
						JSONObject _joSubErrors = jasErrors.getJSONObject(i);
						String error = _joSubErrors.getString("message");
						if (useCaseListener != null) {
							useCaseListener.onFailed(error, requestId);
						}
					}

					return false;
				} else {
					String error = _joResult.getString("msg");
					if (useCaseListener != null) {
						useCaseListener.onFailed(error, requestId);
					}
					return false;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				if (useCaseListener != null) {
					useCaseListener.onFailed("网络请求失败！", requestId);
				}
				return false;
			}
		} else {
			if (useCaseListener != null) {
				useCaseListener.onFailed("网络请求失败！", requestId);
			}
			return false;
		}
	}

}
