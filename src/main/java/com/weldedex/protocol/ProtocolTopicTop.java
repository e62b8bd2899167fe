/*
 * Asks the server to pin one topic to the top for the global user id and reports the outcome to a
 * delegate. packageProtocol signs the user id, the topic id and the method name. parseProtocol
 * reports success on code 0, one failure per sub-error on code 9, and the msg text for any other
 * code.
 */
package com.weldedex.protocol;

import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.RopUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//话题置顶
public class ProtocolTopicTop extends ProtocolBase {

	ProtocolTopicTopDelegate delegate;

	public ProtocolTopicTop setDelegate(
			ProtocolTopicTopDelegate delegate) {
		this.delegate = delegate;
		return this;
	}

	@Override
	public String getUrl() {
		return "http://203.0.113.10:80/router";
	}

	public int getTopicid() {
		return topicid;
	}

	public void setTopicid(int topicid) {
		this.topicid = topicid;
	}

	/**
	 * Defaults to zero, so "0" is sent if setTopicid was never called.
	 */
	int topicid;// 话题ID

	@Override
	public String packageProtocol() {
		Map<String, String> map = new HashMap<String, String>();
		// This request names the user parameter userinfoid.
		map.put("userinfoid", OverallSituation.USER_ID + "");
		map.put("topicid", getTopicid() + "");
		map.put("method", "topic.top");
		map.put("v", "1.0");
		String sign2 = RopUtils.sign(map, OverallSituation.secret);
		map.put("sign", sign2);
		return RopUtils.getParams(map);
	}

	@Override
	public boolean parseProtocol(String strResponse) {
		if (strResponse != null) {
			try {
				JSONObject _joResult = new JSONObject(strResponse);
				int code = _joResult.getInt("code");
				// Success is reported from the code alone; any data in the reply is not read.
				if (code == 0) {
					delegate.getProtocolTopicTopSuccess();
				} else {
					if (code == 9) {
						JSONArray array = _joResult
								.getJSONArray("subErrors");
						for (int i = 0; i < array.length(); i++) {
							JSONObject jsonObject = array.getJSONObject(i);
							String message = jsonObject.getString("message");
							delegate.getProtocolTopicTopFailed(message);
						}
					} else {
						String error = _joResult.getString("msg");
						delegate.getProtocolTopicTopFailed(error);
					}
				}

			} catch (JSONException e) {
				// Malformed JSON or a missing key lands here and reports the generic failure text.
				e.printStackTrace();
				delegate.getProtocolTopicTopFailed("网络请求失败！");
			}
		} else {
			delegate.getProtocolTopicTopFailed("网络请求失败！");
		}
		// Always false; the delegate calls carry the outcome.
		return false;
	}

	public interface ProtocolTopicTopDelegate {

		void getProtocolTopicTopSuccess();

		void getProtocolTopicTopFailed(String error);

	}

	int mark;

	public void setMark(int mark) {
		this.mark = mark;
	}
}
