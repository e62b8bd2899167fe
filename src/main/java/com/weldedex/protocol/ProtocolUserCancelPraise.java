/*
 * Withdraws the current user's like on one item. packageProtocol signs the global user id, the
 * item id and its type with the user.cancelSupport method. parseProtocol reports success or
 * failure to the delegate. Both the outgoing parameter string and the raw reply are written to the
 * log.
 */
package com.weldedex.protocol;

import com.weldedex.tools.MyLog;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.RopUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//取消点赞
public class ProtocolUserCancelPraise extends ProtocolBase {

	static final String CMD = "";
	ProtocolUserCancelPraiseDelegate delegate;

	@Override
	public String getUrl() {
		return "http://203.0.113.10:80/router";
	}

	public ProtocolUserCancelPraise setDelegate(
			ProtocolUserCancelPraiseDelegate delegate) {
		this.delegate = delegate;
		return this;
	}

	/**
	 * id and type are sent exactly as given; neither is checked here.
	 */
	String id;

	String type;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public String packageProtocol() {
		Map<String, String> map = new HashMap<String, String>();
		// Uses OverallSituation.USER_ID, sent under the key userId.
		map.put("userId", OverallSituation.USER_ID + "");
		map.put("id", getId());
		map.put("type", getType());
		map.put("method", "user.cancelSupport");
		map.put("v", "1.0");
		String sign2 = RopUtils.sign(map, OverallSituation.secret);
		map.put("sign", sign2);
		// getParams is called once for the log and again for the return value, both times on the
		// same signed map.
		MyLog.e("", "参数=" + RopUtils.getParams(map));
		return RopUtils.getParams(map);
	}

	@Override
	public boolean parseProtocol(String strResponse) {
		MyLog.e("Login解析：", "===参数===" + strResponse);
		if (strResponse != null) {
			try {
				JSONObject _joResult = new JSONObject(strResponse);
				int code = _joResult.getInt("code");
				if (code == 0) {
					// The data object is not used. If it is absent, getJSONObject throws and the
					// reply is reported as the generic failure.
					_joResult.getJSONObject("data");
					delegate.getProtocolUserCancelPraiseSuccess();

				} else {
					// Code 9 gives one failure callback per sub-error message.
					if (code == 9) {
						JSONArray array = _joResult
								.getJSONArray("subErrors");
						for (int i = 0; i < array.length(); i++) {
							JSONObject jsonObject = array.getJSONObject(i);
							String message = jsonObject.getString("message");
							delegate.getProtocolUserCancelPraiseFailed(message);
						}
					} else {
						String error = _joResult.getString("msg");
						delegate.getProtocolUserCancelPraiseFailed(error);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				delegate.getProtocolUserCancelPraiseFailed("网络请求失败！");
			}
		} else {
			delegate.getProtocolUserCancelPraiseFailed("网络请求失败！");
		}
		// Always false; outcomes go only to the delegate.
		return false;
	}

	public interface ProtocolUserCancelPraiseDelegate {

		void getProtocolUserCancelPraiseSuccess();

		void getProtocolUserCancelPraiseFailed(String error);

	}
}
