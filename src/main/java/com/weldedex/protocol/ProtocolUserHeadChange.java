/*
 * Updates the user's head image with the user.updateImage method and reports the result through
 * ProtocolUserHeadChangeDelegate. The caller sets userIcon and a delegate. packageProtocol signs
 * the icon value together with the user id, the device id, v and method. parseProtocol maps the
 * reply code to a success or failure callback.
 */
package com.weldedex.protocol;

import com.weldedex.model.UserInfo;
import com.weldedex.tools.MyLog;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.RopUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolUserHeadChange extends ProtocolBase {
	public interface ProtocolUserHeadChangeDelegate {
		void getProtocolUserHeadChangeSuccess();

		void getProtocolUserHeadChangeFailed(String msg);
	}

	ProtocolUserHeadChangeDelegate delegate;

	public ProtocolUserHeadChange setDelegate(
			ProtocolUserHeadChangeDelegate delegate) {
		this.delegate = delegate;
		return this;
	}

	@Override
	public String getUrl() {
		return "http://www.shop-service.example/router";
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserIcon() {
		return userIcon;
	}

	public void setUserIcon(String userIcon) {
		this.userIcon = userIcon;
	}

	/**
	 * userId can be set and read, but packageProtocol sends the id from UserInfo, so this field
	 * does not change the request.
	 */
	String userId;
	String userIcon;

	@Override
	public String packageProtocol() {
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("userId", UserInfo.getInstance().userId + "");
		// userIcon is put into the map as given, so a null icon reaches RopUtils unchanged.
		maps.put("userIcon", getUserIcon());
		maps.put("v", "1.0");
		maps.put("method", "user.updateImage");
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
				MyLog.e("", "_joResult=" + _joResult.toString());
				int code = _joResult.getInt("code");
				if (code == 0) {
					delegate.getProtocolUserHeadChangeSuccess();
				} else if (code == 9) {
					// Each subErrors entry yields its own failure callback.
					JSONArray subErrors = _joResult.getJSONArray("subErrors");
					for (int i = 0; i < subErrors.length(); i++) {
						JSONObject _jo = subErrors.getJSONObject(i);
						String message = _jo.getString("message");
						delegate.getProtocolUserHeadChangeFailed(message);
					}
				} else {
					String msg = _joResult.getString("msg");
					delegate.getProtocolUserHeadChangeFailed(msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				delegate.getProtocolUserHeadChangeFailed("网络请求失败！");
			}
		} else {
			delegate.getProtocolUserHeadChangeFailed("网络请求失败！");
		}
		// Returns false on every path; results reach callers only through the delegate.
		return false;
	}
}
