/*
 * Asks the server how many activity entries remain for the stored user, through the signed
 * activity.enter method, and reports the count to a delegate. The caller sets the Context and the
 * delegate through setters before the request runs. parseProtocol reads data.leftnum from a code-0
 * reply; for any other code it passes the error text to the failure method.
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

public class ProtocolActivityNum extends UrlBaseUsecase {
	/**
	 * Used without a null check, so it must be set before a reply is parsed.
	 */
	ProtocolActivityNumDelegate delegate;
	
	private Context context;

	@Override
	public String getUrl() {
		return "http://www.shopdata.example/router";
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public ProtocolActivityNum setDelegate(ProtocolActivityNumDelegate _delegate){
		this.delegate = _delegate;
		return this;
	}

	@Override
	public String packageProtocol() {
		Map<String, String> from = new HashMap<String, String>();
		// Only userId, the version, the method and the device id make up this request.
		from.put("userId",AbSharedUtil.getString(context,"userId"));
		from.put("v", "1.0");
		from.put("method", "activity.enter");
		from.put(OverallSituation.deviceid, OverallSituation.ANDROID_ID);
		String sign = RopUtils.sign(from,
				OverallSituation.secret);
		from.put("sign", sign);
		return RopUtils.getParams(from);
	}

	@Override
	public boolean parseProtocol(String strResponse) {
		if (strResponse != null) {
			try {
				JSONObject _joResult = new JSONObject(strResponse);
				int code = _joResult.getInt("code");
				if (code == 0) {
                    JSONObject jsonObject = _joResult.getJSONObject("data");
                    // leftnum must be an integer or a numeric string; anything else throws
                    // JSONException and leads to the fixed failure message.
                    int leftnum = jsonObject.getInt("leftnum");
                    delegate.getProtocolActivityNumSuccess(leftnum);
				} else if (code == 9) {
					JSONArray array =_joResult.getJSONArray("subErrors");
					// An empty subErrors array produces no delegate call.
					for (int i = 0; i < array.length(); i++) {
						JSONObject obj = array.getJSONObject(i);
						String error = obj.getString("message");
						delegate.getProtocolActivityNumFailed(error);
					}
				} else {
					String error =_joResult.getString("msg");
					delegate.getProtocolActivityNumFailed(error);
				}

			} catch (JSONException e) {
				e.printStackTrace();
				delegate.getProtocolActivityNumFailed("网络请求失败！");
			}
		} else {
			delegate.getProtocolActivityNumFailed("网络请求失败！");
		}
		// Always false; the delegate carries the result.
		return false;
	}

	/**
	 * Implemented by the caller. Success receives the remaining count; failure receives a message
	 * that may arrive more than once per reply.
	 */
	public interface ProtocolActivityNumDelegate {
		public void getProtocolActivityNumSuccess(int leftnum);
		
		public void getProtocolActivityNumFailed(String str);
	}
}
