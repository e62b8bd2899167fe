/*
 * Sends the user's feedback text with the user.advise method and reports the outcome through
 * ProtocolFeedbackDelegate. Callers set the content and a delegate before the request is made.
 * packageProtocol builds the signed parameter string from the content, the UserInfo user id and
 * the device id. parseProtocol turns the JSON reply into a success or failure callback.
 */
package com.weldedex.protocol;

import com.weldedex.model.UserInfo;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.RopUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈
 */
public class ProtocolFeedback extends ProtocolBase {

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	private String content;

	public interface ProtocolFeedbackDelegate {
		void getProtocolFeedbackSuccess();

		void getProtocolFeedbackFailed(String msg);
	}

	ProtocolFeedbackDelegate delegate;

	public ProtocolFeedback setDelegate(ProtocolFeedbackDelegate delegate) {
		this.delegate = delegate;
		return this;
	}

	@Override
	public String getUrl() {
		return "http://www.shop-service.example/router";
	}

	@Override
	public String packageProtocol() {
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("method", "user.advise");
		maps.put("v", "1.0");
		maps.put("userid", UserInfo.getInstance().userId + "");
		maps.put("content", getContent());
		// The parameter name is read from OverallSituation.deviceid. Every entry added before
		// signing, v included, is covered by the signature.
		maps.put(OverallSituation.deviceid, OverallSituation.ANDROID_ID);

		String sign = RopUtils.sign(maps, OverallSituation.secret);
		maps.put("sign", sign);

		return RopUtils.getParams(maps);
	}

	@Override
	public boolean parseProtocol(String strResponse) {
		if (strResponse != null) {
			try {
				JSONObject _joResult = new JSONObject(strResponse);
				int code = _joResult.getInt("code");
				if (code == 0) {
					delegate.getProtocolFeedbackSuccess();
				} else if (code == 9) {
					JSONArray subErrors = _joResult.getJSONArray("subErrors");
					for (int i = 0; i < subErrors.length(); i++) {
						JSONObject _jo = subErrors.getJSONObject(i);
						String message = _jo.getString("message");
						delegate.getProtocolFeedbackFailed(message);
					}
				} else {
					String msg = _joResult.getString("msg");
					delegate.getProtocolFeedbackFailed(msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				delegate.getProtocolFeedbackFailed("网络请求失败！");
			}
		} else {
			delegate.getProtocolFeedbackFailed("网络请求失败！");
		}
		// The result goes only through the delegate, and false is returned on every path.
		return false;
	}
}
