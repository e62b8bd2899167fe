/*
 * Asks the server to delete one topic for the stored user. packageProtocol puts the user id from
 * shared preferences under "userid", along with the topic id, method and version, then signs them
 * and returns RopUtils.getParams of the map. parseProtocol turns the JSON reply into success or
 * failure callbacks on the delegate, so setContext and setDelegate must both be called beforehand.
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

public class ProtocolTopicDelete extends UrlBaseUsecase {

	int topicid;
	private Context context;
	int mark;
	// 接口回调
	ProtocolTopicDeleteDelegate delegate;

	public ProtocolTopicDelete setDelegate(ProtocolTopicDeleteDelegate delegate) {
		this.delegate = delegate;
		return this;
	}

	@Override
	public String getUrl() {
		return "http://api.sample-service.example/router";
	}

	public int getTopicid() {
		return topicid;
	}

	public void setTopicid(int topicid) {
		this.topicid = topicid;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	@Override
	public String packageProtocol() {

		String result = null;
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("userid", AbSharedUtil.getString(context, "userId"));
		// The topic id is sent as decimal text, e.g. 17 becomes "17"; a topic id never set goes
		// out as "0".
		paramsMap.put("topicid", getTopicid() + "");
		paramsMap.put("method", "topic.delete");
		paramsMap.put("v", "1.0");
		paramsMap.put(OverallSituation.deviceid, OverallSituation.ANDROID_ID);
		// 生成签名
		String sign = RopUtils.sign(paramsMap, OverallSituation.secret);
		// The signature was computed over all entries above, so sign must remain the last entry
		// put.
		paramsMap.put("sign", sign);
		result = RopUtils.getParams(paramsMap);

		return result;
	}

	@Override
	public boolean parseProtocol(String strResponse) {
		JSONObject _joResult;
		if (strResponse != null) {
			try {
				_joResult = new JSONObject(strResponse);

				int code = _joResult.getInt("code");

				if (code == 0) {

					delegate.getProtocolTopicDeleteSuccess();

				} else if (code == 9) {
					// Code 9 reports each subErrors entry separately, so the delegate may get
					// several failures, or none for an empty array. Other non-zero codes report
					// "msg" once.
					JSONArray jsonArray = _joResult.getJSONArray("subErrors");
					for (int i = 0; i < jsonArray.length(); i++) {

						JSONObject jsonObject = jsonArray.getJSONObject(i);
						String message = jsonObject.getString("message");

						delegate.getProtocolTopicDeleteFailed(message);
					}
				} else {
					String _resultMessage = _joResult.getString("msg");

					delegate.getProtocolTopicDeleteFailed(_resultMessage);

				}
			} catch (JSONException e) {
				// 异常处理
				e.printStackTrace();
				// Malformed JSON or a missing code, subErrors or msg key ends here with a fixed
				// failure text.
				delegate.getProtocolTopicDeleteFailed("网络请求失败！");
			}

		} else {
			delegate.getProtocolTopicDeleteFailed("网络请求失败！");
		}

		// Returns false on every path; only the delegate carries the outcome.
		return false;
	}

	/* ================委托事件================ */
	public interface ProtocolTopicDeleteDelegate {

		void getProtocolTopicDeleteSuccess();

		void getProtocolTopicDeleteFailed(String failtureMessage);
	}

	public void setMark(int mark) {
		this.mark = mark;
	}

}
