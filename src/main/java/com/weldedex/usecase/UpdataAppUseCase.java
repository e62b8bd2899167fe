/*
 * Asks the server for version information, sending the client's version number and a fixed type of
 * 0. The request is signed like the other request builders, and the raw JSON response goes to the
 * listener on success. packageProtocol builds the body before sending and parseProtocol handles
 * the reply; neither reads Android state.
 */
package com.weldedex.usecase;

import com.weldedex.api.UseCaseListener;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.RopUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdataAppUseCase extends UrlBaseUsecase {
	private UseCaseListener useCaseListener;
	private int requestId;
	private int versionno;
	
	public UpdataAppUseCase(int versionno){
		this.versionno = versionno;
	}

	public void addListener(UseCaseListener useCaseListener) {
		this.useCaseListener = useCaseListener;
	}

	public void setRequestId(int requestId) {
		this.requestId = requestId;
	}

	@Override
	public String getUrl() {
		return URL;
	}
	
	@Override
	public String packageProtocol() {
		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("v","1.0");
		requestParams.put("method","user.getVersionCode");
		// The int is sent as its decimal string, e.g. 12 becomes "12".
		requestParams.put("versionno",versionno + "");
		requestParams.put("type","0");
		requestParams.put(OverallSituation.deviceid,OverallSituation.ANDROID_ID);
		
		//签名  
        String sign = RopUtils.sign(requestParams, OverallSituation.secret);
        
        // Added after signing, so every other parameter is sent exactly as it was signed.
        requestParams.put("sign", sign);
        
        return RopUtils.getParams(requestParams);
	}

	@Override
	public boolean parseProtocol(String strResponse) {
		if (strResponse!=null) {
			try {
				JSONObject _joResult = new JSONObject(strResponse);
				int code = _joResult.getInt("code");
				// Code 0 hands the whole response string to onSuccess, leaving the version fields
				// to the listener.
				if (code == 0) {
					if (this.useCaseListener!=null) {
						this.useCaseListener.onSuccess(strResponse, requestId);
					}
				} else if (code == 9) {
					// Each subErrors entry triggers its own onFailed, so one response can call the
					// listener several times.
					JSONArray subErrorsJsonArray = _joResult.getJSONArray("subErrors");
					for (int i=0;i < subErrorsJsonArray.length();i++) {
						String msg = subErrorsJsonArray.getJSONObject(i).getString("message");
						if (this.useCaseListener!=null) {
							this.useCaseListener.onFailed(msg, requestId);
						}
					}
				} else  {
					String msg = _joResult.getString("msg");
					if (this.useCaseListener!=null) {
						this.useCaseListener.onFailed(msg, requestId);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				if (this.useCaseListener!=null) {
					this.useCaseListener.onFailed("网络请求失败！", requestId);
				}
			}
		} else {
			if (this.useCaseListener!=null) {
				this.useCaseListener.onFailed("网络请求失败！", requestId);
			}
		}
		// Always false; results come only through the listener.
		return false;
	}
}
