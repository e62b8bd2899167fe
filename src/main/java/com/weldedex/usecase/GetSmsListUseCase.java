/*
 * Requests a page of the user's messages through user.getSmsList, sends the stored user id, page
 * number and device id, and relays the JSON reply to a listener. The listener and requestId are
 * read when parseProtocol runs, and it returns false on every path.
 */
package com.weldedex.usecase;

import android.content.Context;

import com.ab.util.AbSharedUtil;
import com.weldedex.api.UseCaseListener;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.RopUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的消息
 */
public class GetSmsListUseCase extends UrlBaseUsecase{
	private UseCaseListener useCaseListener;
	private int requestId;
	private int pageCount;
	private Context context;
	public GetSmsListUseCase(int pageCount,Context context) {
		this.pageCount = pageCount;
		this.context = context;
	}
	public void addListener(UseCaseListener useCaseListener){
	    this.useCaseListener = useCaseListener;
	}

	public void setRequestId(int requestId) {
	    this.requestId = requestId;
	}
	@Override
	public String getUrl() {
		return "http://www.router-service.example/router";
	}

	@Override
	public String packageProtocol() {
		Map<String, String> paramValues = new HashMap<String, String>();
		// The preference key is userId, but the request parameter is userid.
		paramValues.put("userid", AbSharedUtil.getString(context, "userId"));
		paramValues.put("pageCount", pageCount+"");
		paramValues.put("method", "user.getSmsList");
		paramValues.put("v", "1.0");
		paramValues.put(OverallSituation.deviceid, OverallSituation.ANDROID_ID);
		// The input is userid, pageCount, method, v and the device-id entry; sign goes in after.
		String sign = RopUtils.sign(paramValues, OverallSituation.secret);
		paramValues.put("sign", sign);
		return RopUtils.getParams(paramValues);
	}

	@Override
	public boolean parseProtocol(String strResponse) {
		 if(strResponse != null){
			 try {
				 JSONObject _joResult = new JSONObject(strResponse);
				 // An absent or non-integer code throws and yields the fixed failure message.
				 int code = _joResult.getInt("code");
				 switch(code){
				 case 0:
					 if(useCaseListener != null)
						 useCaseListener.onSuccess(strResponse, requestId);
					break;
				 case 9:
					 // Each entry's message is reported separately, so one reply can trigger
					 // several onFailed calls.
					 JSONArray array = _joResult.getJSONArray("subErrors");
					 for(int i = 0; i < array.length(); i++){
						 JSONObject _jo = array.getJSONObject(i);
						 String msg = _jo.getString("message");
						 if(useCaseListener != null)
							 useCaseListener.onFailed(msg, requestId);
					 }
					 break;
				 default:
					 String error = _joResult.getString("msg");
					 if(useCaseListener != null)
						 useCaseListener.onFailed(error, requestId);
					break;
				 }
			} catch (JSONException e) {
				e.printStackTrace();
				if(useCaseListener != null)
					useCaseListener.onFailed("网络请求失败！", requestId);
			}
		 }else{
			 // A null reply is reported the same way as unparsable JSON.
			 if(useCaseListener != null)
				 useCaseListener.onFailed("网络请求失败！", requestId);
		}
		return false;
	}

}
