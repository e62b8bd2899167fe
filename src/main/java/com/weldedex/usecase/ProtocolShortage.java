/*
 * Builds the signed "rush.view" request for one rushdtlid and turns the JSON reply into delegate
 * callbacks, passing the order id on success. packageProtocol gathers the stored userId, the
 * device id, the method and the version into a map, signs it with the shared secret, adds the sign
 * and serializes the map. parseProtocol branches on the reply's code field and reports through the
 * delegate rather than through its return value. setContext and setDelegate must both be called
 * first, since packageProtocol reads the context and every parse path calls the delegate.
 */
package com.weldedex.usecase;

import android.content.Context;

import com.ab.util.AbSharedUtil;
import com.weldedex.tools.MyLog;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.RopUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolShortage extends UrlBaseUsecase {

	String rushdtlid;

	ProtocolShortageDelagate delegate;

	public interface ProtocolShortageDelagate {
		public void ProtocolShortageSuccess(int orderID);

		public void ProtocolShortageFailed(String errormsg);
	}

	public ProtocolShortage setDelegate(ProtocolShortageDelagate delegate) {
		this.delegate = delegate;
		return this;
	}

	@Override
	public String getUrl() {
		return "http://www.router-api.example/router" + CMD;
	}

	static String CMD = "";

	public String getRushdtlid() {
		return rushdtlid;
	}

	public void setRushdtlid(String rushdtlid) {
		this.rushdtlid = rushdtlid;
	}

	private Context context;

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	@Override
	public String packageProtocol() {
		Map<String, String> paramValues = new HashMap<String, String>();
		paramValues.put("userId", AbSharedUtil.getString(context, "userId"));
		paramValues.put("rushdtlid", getRushdtlid());
		paramValues.put("method", "rush.view");
		paramValues.put("v", "1.0");
		paramValues.put(OverallSituation.deviceid, OverallSituation.ANDROID_ID);
		// The signature covers only the entries put above this line, so sign is left out of its
		// own input; any new request field has to be put before signing.
		String sign = RopUtils.sign(paramValues, OverallSituation.secret);
		paramValues.put("sign", sign);
		return RopUtils.getParams(paramValues);
	}

	@Override
	public boolean parseProtocol(String strResponse) {
		MyLog.e("Login解析:", "=任务详情=" + strResponse);
		if (strResponse != null) {
			JSONObject result;
			try {
				result = new JSONObject(strResponse);
				// A missing code key, or one that is not a number, throws JSONException and ends
				// in the catch with the fixed failure text.
				int code = result.getInt("code");
				String error;
				if (code == 0) {
					int orderid = result.getJSONObject("data").getInt("orderid");
					delegate.ProtocolShortageSuccess(orderid);
				} else if (code == 9) {
					JSONArray j = result.getJSONArray("subErrors");
					for (int i = 0; i < j.length(); i++) {
						error = j.getJSONObject(i).getString("message");
						delegate.ProtocolShortageFailed(error);
					}
				} else {
					error = result.getString("msg");
					delegate.ProtocolShortageFailed(error);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				delegate.ProtocolShortageFailed("网络请求失败！");
			}

		} else {
			delegate.ProtocolShortageFailed("网络请求失败！");
		}
		return false;
	}
}
