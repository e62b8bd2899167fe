/*
 * Asks the server to delete a saved search keyword for the current user. The caller sets the
 * context, keyvalue and delegate. packageProtocol signs a map of user id, keyword, method, version
 * and device id, and parseProtocol turns the reply code into a success or failed callback.
 */
package com.weldedex.usecase;

import android.content.Context;

import com.ab.util.AbSharedUtil;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.RopUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolSDRecordDelete extends UrlBaseUsecase {
	static final String CMD = "";
	String keyvalue;
	private Context context;
	ProtocolSDRecordDeleteDelegate delegate;
	private ArrayList<String> lists;

	@Override
	public String getUrl() {
		return "http://api.example/router";
	}
	public String getKeyvalue() {
		return keyvalue;
	}
	public void setKeyvalue(String keyvalue) {
		this.keyvalue = keyvalue;
	}
	public Context getContext() {
		return context;
	}
	public void setContext(Context context) {
		this.context = context;
	}
	public ProtocolSDRecordDelete setDelegate(
			ProtocolSDRecordDeleteDelegate delegate) {
		this.delegate = delegate;
		return this;
	}

	public interface ProtocolSDRecordDeleteDelegate {
		public void ProtocolSDRecordDeleteSuccess(ArrayList<String> lists);

		public void ProtocolSDRecordDeleteFailed(String msg);
	}

	@Override
	public String packageProtocol() {
		Map<String, String> paramValues = new HashMap<String, String>();
		// The context must be set first, because the user id is read from shared preferences
		// through it.
		paramValues.put("userId", AbSharedUtil.getString(context, "userId"));
		paramValues.put("keyvalue", getKeyvalue());
		paramValues.put("method", "user.deleteFind");
		paramValues.put("v", "1.0");
		paramValues.put(OverallSituation.deviceid, OverallSituation.ANDROID_ID);
		// The signature covers the raw keyword placed above. The URL-encoded form replaces it only
		// after signing, so moving the encoding block ahead of this line would change what is
		// signed.
		String sign = RopUtils.sign(paramValues, OverallSituation.secret);
		paramValues.put("sign", sign);
		try {
			// For example, "a b" becomes "a+b". A null keyword makes encode throw, so keyvalue
			// must be set before this runs.
			String keyvalue = URLEncoder.encode(getKeyvalue(), "UTF-8");
			paramValues.put("keyvalue", keyvalue);
		} catch (UnsupportedEncodingException e1) {
			// UTF-8 is a required charset on Java platforms, so this branch only satisfies the
			// checked exception; if reached, the raw keyword would stay in the map.
			e1.printStackTrace();
		}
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
					// Success takes no data from the response; only the code is checked.
					delegate.ProtocolSDRecordDeleteSuccess(lists);
				} else if (code == 9) {
					JSONArray array = _joResult.getJSONArray("subErrors");
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.getJSONObject(i);
						String msg = object.getString("message");
						// Several sub-errors produce several failed callbacks for one response.
						delegate.ProtocolSDRecordDeleteFailed(msg);
					}
				} else {
					String error = _joResult.getString("msg");
					delegate.ProtocolSDRecordDeleteFailed(error);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				delegate.ProtocolSDRecordDeleteFailed("网络请求失败！");
			}
		} else {
			delegate.ProtocolSDRecordDeleteFailed("网络请求失败！");
		}
		return false;
	}
}
