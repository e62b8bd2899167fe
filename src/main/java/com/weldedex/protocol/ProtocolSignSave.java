/*
 * Submits a sign-in with the sign.save method and reports success or failure through
 * ProtocolSignSaveDelegate. The caller sets point, x and a delegate before the request is
 * packaged. parseProtocol reads only the reply code and any error messages, so the success
 * callback takes no arguments.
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

public class ProtocolSignSave extends ProtocolBase {
	public interface ProtocolSignSaveDelegate {
		void getProtocolSignSaveSuccess();

		void getProtocolSignSaveFailed(String msg);
	}

	@Override
	public String getUrl() {
		return "http://www.shop-service.example/router";
	}

	String point;

	public String getPoint() {
		return point;
	}

	public void setPoint(String point) {
		this.point = point;
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	/**
	 * x is sent as decimal text and stays 0 if setX is never called; point is sent as the string
	 * given.
	 */
	int x;
	ProtocolSignSaveDelegate delegate;

	public ProtocolSignSave setDelegate(ProtocolSignSaveDelegate delegate) {
		this.delegate = delegate;
		return this;
	}

	@Override
	public String packageProtocol() {
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("point", getPoint());
		maps.put("x", getX() + "");
		maps.put("userId", UserInfo.getInstance().userId + "");
		maps.put("v", "1.0");
		maps.put("method", "sign.save");
		maps.put(OverallSituation.deviceid, OverallSituation.ANDROID_ID);

		// Every parameter, including v and method, is in the map before signing, so the signature
		// covers all of them.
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
					delegate.getProtocolSignSaveSuccess();
				} else if (code == 9) {
					JSONArray subErrors = _joResult.getJSONArray("subErrors");
					for (int i = 0; i < subErrors.length(); i++) {
						JSONObject _jo = subErrors.getJSONObject(i);
						String message = _jo.getString("message");
						delegate.getProtocolSignSaveFailed(message);
					}
				} else {
					String msg = _joResult.getString("msg");
					delegate.getProtocolSignSaveFailed(msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				delegate.getProtocolSignSaveFailed("网络请求失败！");
			}
		} else {
			delegate.getProtocolSignSaveFailed("网络请求失败！");
		}
		return false;
	}
}
