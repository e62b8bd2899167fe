/*
 * Fetches a list of strings for the current user through the user.getFindKeys method and hands it
 * to a delegate. packageProtocol signs the UserInfo user id together with the method name and
 * version. On code 0, parseProtocol collects data.list into a new ArrayList; on any other code it
 * reports failure text.
 */
package com.weldedex.protocol;

import com.weldedex.model.UserInfo;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.RopUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolUSdRecord extends ProtocolBase {

	static final String CMD = "";
	ProtocolUSdRecordDelegate delegate;

	@Override
	public String getUrl() {
		return "http://203.0.113.10:80/router";
	}

	public ProtocolUSdRecord setDelegate(ProtocolUSdRecordDelegate delegate) {
		this.delegate = delegate;
		return this;
	}

	@Override
	public String packageProtocol() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", UserInfo.getInstance().userId + "");
		map.put("method", "user.getFindKeys");
		map.put("v", "1.0");
		String sign2 = RopUtils.sign(map, OverallSituation.secret);
		map.put("sign", sign2);
		return RopUtils.getParams(map);
	}

	/**
	 * Null until the first successful parse. Each success replaces it with a fresh list, and that
	 * same list object is handed to the delegate.
	 */
	ArrayList<String> lists = null;

	@Override
	public boolean parseProtocol(String strResponse) {
		if (strResponse != null) {
			try {
				JSONObject _joResult = new JSONObject(strResponse);
				int code = _joResult.getInt("code");
				if (code == 0) {
					// The new list is created before data is read. A reply that fails partway
					// therefore leaves lists empty or partly filled, while the delegate receives
					// only the failure.
					lists = new ArrayList<String>();
					JSONObject object2 = _joResult.getJSONObject("data");
					JSONArray jsonArray = object2.getJSONArray("list");
					// Items keep the server's order, and an empty list still reaches the success
					// callback.
					for (int i = 0; i < jsonArray.length(); i++) {
						lists.add(jsonArray.getString(i));
					}
					delegate.ProtocolUSdRecordSuccess(lists);

				} else {
					// Code 9 gives one failure call per subErrors entry.
					if (code == 9) {
						JSONArray array = _joResult
								.getJSONArray("subErrors");
						for (int i = 0; i < array.length(); i++) {
							JSONObject jsonObject = array.getJSONObject(i);
							String message = jsonObject.getString("message");
							delegate.ProtocolUSdRecordFailed(message);
						}
					} else {
						String error = _joResult.getString("msg");
						delegate.ProtocolUSdRecordFailed(error);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				delegate.ProtocolUSdRecordFailed("网络请求失败！");
			}
		} else {
			delegate.ProtocolUSdRecordFailed("网络请求失败！");
		}
		// Always false; the outcome goes only through the delegate.
		return false;
	}

	public interface ProtocolUSdRecordDelegate {

		void ProtocolUSdRecordSuccess(ArrayList<String> lists);

		void ProtocolUSdRecordFailed(String error);
	}
}
