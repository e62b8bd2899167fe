/*
 * Sends a signed user.showCenter request for one user and reports the JSON reply to a single
 * listener. The constructor sets only userId, and the request also carries the otherId and
 * topicsort fields as they stand when packing runs. The caller sets the listener and request id,
 * packs the parameters, then hands the server's reply to parseProtocol. That method reports code 0
 * as success, code 9 as one failure per sub-error, and anything else as a single failure.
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

public class MineMZoneUseCase extends UrlBaseUsecase{
	private UseCaseListener useCaseListener;
	private int requestId;

	public MineMZoneUseCase(String userId) {
		this.userId=userId;
	}
    private String userId;
    private String otherId;
    private int topicsort;
	
	public void addListener(UseCaseListener useCaseListener) {
		this.useCaseListener = useCaseListener;
	}
	
	public void setRequestId(int requestId) {
		this.requestId = requestId;
	}
	
	@Override
	public String getUrl() {
		return "http://api.example/router";
	}
	
	// region 打包
	@Override
	public String packageProtocol() {
		Map<String, String> mainMap = new HashMap<String, String>();
		mainMap.put("userId", userId);
		mainMap.put("v","1.0");
		mainMap.put("method", "user.showCenter");
		mainMap.put("otherId", otherId);
		// The int is sent as its decimal text, the same way the other use cases convert their
		// numeric fields.
		mainMap.put("topicsort", topicsort+"");
		mainMap.put(OverallSituation.deviceid,OverallSituation.ANDROID_ID);
        // Signs all six entries put above; the signature itself is added afterwards.
        String mysign=RopUtils.sign(mainMap,OverallSituation.secret);
		mainMap.put("sign",mysign);

		return RopUtils.getParams(mainMap);
	}
	// endregion
	
	// region 解析
	@Override
	public boolean parseProtocol(String jsonResult) {
		
		if (jsonResult != null) {
			try {
				JSONObject _joResult = new JSONObject(jsonResult);
				// A reply without a numeric "code" throws here and ends in the generic failure
				// callback.
				int code=_joResult.getInt("code");
				if(code==0){
					if(useCaseListener!=null){
						useCaseListener.onSuccess(jsonResult, requestId);
					}
				}
				else if(code==9){
					JSONArray array=_joResult.getJSONArray("subErrors");
					for (int i = 0; i < array.length(); i++) {
						JSONObject object=array.getJSONObject(i);
						String message=object.getString("message");
						if(useCaseListener!=null){
							useCaseListener.onFailed(message, requestId);
						}
					}
				}
				else {
					String message=_joResult.getString("msg");
					if(useCaseListener!=null){
						useCaseListener.onFailed(message, requestId);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				if (useCaseListener != null) {
					useCaseListener.onFailed("网络请求失败！", requestId);
				}
			}
		} else {
			if (useCaseListener != null) {
				useCaseListener.onFailed("网络请求失败！", requestId);
			}
		}
		// Always false, so callers must rely on the listener.
		return false;
	}
	// endregion

}
