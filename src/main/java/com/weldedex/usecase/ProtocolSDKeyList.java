/*
 * Requests the list of hot search keywords and passes them to the delegate as plain strings.
 * packageProtocol builds a signed parameter map holding only the method, version and device id.
 * parseProtocol unpacks data.hotlist on code 0 and otherwise reports errors through the failed
 * callback.
 */
package com.weldedex.usecase;

import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.RopUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取热门搜索词
 */
public class ProtocolSDKeyList extends UrlBaseUsecase {
	static final String CMD = "";
	/**
	 * Null until the first successful parse, then replaced by a new list on each one.
	 */
	ArrayList<String> hotlist = null;
	ProtocolSDKeyListDelegate delegate;

	@Override
	public String getUrl() {
		return "http://api.example/router";
	}

	public ProtocolSDKeyList setDelegate(ProtocolSDKeyListDelegate delegate) {
		this.delegate = delegate;
		return this;
	}

	public interface ProtocolSDKeyListDelegate {
		public void ProtocolSDKeyListSuccess(ArrayList<String> hotlist);
		public void ProtocolSDKeyListFailed(String msg);
	}

	@Override
	public String packageProtocol() {
		Map<String, String> paramValues = new HashMap<String, String>();
		paramValues.put("method", "user.getHotkeys");
		paramValues.put("v", "1.0");
		paramValues.put(OverallSituation.deviceid, OverallSituation.ANDROID_ID);
		// The signature is computed over the three entries already in the map, so every other
		// parameter must be in place before this call and sign is added last.
		String sign = RopUtils.sign(paramValues,OverallSituation.secret);
		paramValues.put("sign", sign);

		// 组成请求参数
		return RopUtils.getParams(paramValues);
	}

	@Override
	public boolean parseProtocol(String strResponse) {
		if (strResponse != null) {
			try {
				JSONObject _joResult = new JSONObject(strResponse);
				int code = _joResult.getInt("code");
				if (code == 0) {
					hotlist = new ArrayList<String>();
					JSONObject data = _joResult.getJSONObject("data");
					// The keywords sit under data, not at the top level. An empty array gives an
					// empty list, which still reaches the success callback.
					JSONArray array = data.getJSONArray("hotlist");
					for (int q = 0; q < array.length(); q++) {
						hotlist.add(array.getString(q));
					}
					delegate.ProtocolSDKeyListSuccess(hotlist);
				} else if (code == 9) {
					JSONArray array = _joResult.getJSONArray("subErrors");
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.getJSONObject(i);
						String msg = object.getString("message");
						// One callback per sub-error, so the delegate may be told of several
						// failures for one response.
						delegate.ProtocolSDKeyListFailed(msg);
					}
				} else {
					String error = _joResult.getString("msg");
					delegate.ProtocolSDKeyListFailed(error);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				delegate.ProtocolSDKeyListFailed("网络请求失败！");
			}
		} else {
			delegate.ProtocolSDKeyListFailed("网络请求失败！");
		}
		return false;
	}
}
