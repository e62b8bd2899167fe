/*
 * Checks a user name and password against the server with a signed "user.checkPassword" request.
 * On success it saves the returned user id into shared preferences under "userId". Unlike most
 * requests here, this one reads no stored user id; it writes the one that the other requests read.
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

public class CheckPasswordUseCase extends UrlBaseUsecase{
private String password;
	
	private String userName;
	
	
	private UseCaseListener useCaseListener;
	
	private int requestId;
	
	private Context context;
	public CheckPasswordUseCase(String password,String userName,Context context){
		this.password = password;
		
		this.userName = userName;
		
		this.context = context;
	}

	@Override
	public String getUrl() {
		// 设置服务器URL
		
		return "http://api.example/router";
	}

	@Override
	public String packageProtocol() {
		
		Map<String, String> paramValues = new HashMap<String, String>();

		// The device type is sent as the fixed text "2" alongside the credentials.
		paramValues.put("deviceType", "2");
		paramValues.put("password", password);
		paramValues.put("userName", userName);
		
		paramValues.put("method", "user.checkPassword");
		paramValues.put("v", "1.0");

		
		paramValues.put(OverallSituation.deviceid, OverallSituation.ANDROID_ID);
		String sign = RopUtils.sign(paramValues, OverallSituation.secret);
		paramValues.put("sign", sign);
		return RopUtils.getParams(paramValues);
	}

	
	
	
	
	@Override
	public boolean parseProtocol(String strResponse) {
		if (strResponse != null) {
			try {

				JSONObject _joResult = new JSONObject(strResponse);
				MyLog.e("", "_joResult="+_joResult.toString());
				int code = _joResult.getInt("code");
				if (0 == code) {
					// The user id is read as a long and saved as decimal text, so 42 becomes "42",
					// and this happens before the listener hears of success. If "data" or its
					// "userId" is missing, a JSONException skips both the save and onSuccess, and
					// the listener gets the fixed failure message instead.
					JSONObject joData = _joResult.getJSONObject("data");
					MyLog.e("", "code="+code);
					AbSharedUtil.putString(context, "userId", String.valueOf(joData.getLong("userId")));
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



	/**
	 * The listener and request id are read only inside parseProtocol, so they must be set before
	 * the reply is parsed.
	 */
	public void addListener(UseCaseListener useCaseListener) {
		this.useCaseListener = useCaseListener;
		
	}
	
	public void setRequestId(int requestId){
		this.requestId=requestId;
	}
}
