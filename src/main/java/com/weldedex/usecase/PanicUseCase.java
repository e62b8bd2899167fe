/*
 * Sends the signed rush.get request for one rush item, identified by rushdtlid, and reports the
 * reply through a UseCaseListener. The user id is read from shared preferences under the key
 * userId but sent as the lowercase parameter userid. parseProtocol dispatches on the reply's code:
 * 0 passes the raw text to onSuccess, 9 reports each subErrors message, and any other code reports
 * msg. A null listener means every result is dropped.
 */
package com.weldedex.usecase;

import android.content.Context;

import com.ab.util.AbSharedUtil;
import com.weldedex.api.UseCaseListener;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.RopUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 疯抢
 */
public class PanicUseCase extends UrlBaseUsecase {
	private UseCaseListener useCaseListener; //请求状态的监听
	private int requestId;

	private Context context;
	private String rushdtlid;
	
	public PanicUseCase(String _rushdtlid,Context _context) {
		this.rushdtlid = _rushdtlid;
		this.context = _context;
	}

	public void addListener(
			UseCaseListener listener) {
		this.useCaseListener = listener;
	}

	public void setRequestId(
			int _id) {
		this.requestId = _id;
	}

	@Override
	public String getUrl() {
		return "http://www.shopdata.example/router";
	}

	@Override
	public String packageProtocol() {
		Map<String, String> paramValues = new HashMap<String, String>();
		paramValues.put("rushdtlid",rushdtlid);
		// The key here is lowercase userid. Renaming it changes both the parameter that is sent
		// and the content that is signed.
		paramValues.put("userid", AbSharedUtil.getString(context, "userId"));
		paramValues.put("method", "rush.get");
		paramValues.put("v", "1.0");
		paramValues.put(OverallSituation.deviceid, OverallSituation.ANDROID_ID);
		// Every parameter must already be in the map, because the signature is computed from it at
		// this point.
		String sign = RopUtils.sign(paramValues,
				OverallSituation.secret);
		paramValues.put("sign", sign);

		return RopUtils.getParams(paramValues);
	}

	@Override
	public boolean parseProtocol(String strResponse) {
		if (strResponse != null) {
			try {
				JSONObject _joResult = new JSONObject(strResponse);
				int code = _joResult.getInt("code");
				if (code == 0) {
					if (useCaseListener != null) {
						useCaseListener.onSuccess(strResponse, requestId);
					}

				} else if (code == 9) {
					// An empty subErrors array means no callback at all for this reply.
					JSONArray array =_joResult.getJSONArray("subErrors");
					for (int i = 0; i < array.length(); i++) {
						JSONObject obj = array.getJSONObject(i);
						String error = obj.getString("message");
						if (useCaseListener != null) {
							useCaseListener.onFailed(error, requestId);
						}
					}
				} else {
					String error =_joResult.getString("msg");
					if (useCaseListener != null) {
						useCaseListener.onFailed(error, requestId);
					}
				}

			} catch (JSONException e) {
				// Parsing failures, including a missing msg or message field, are reported with
				// the same fixed text as a null response.
				e.printStackTrace();
				if (useCaseListener != null) {
					useCaseListener.onFailed("网络请求失败！", requestId);
				}
			}
		} else {
			if (useCaseListener != null) {
				useCaseListener.onFailed("网络请求失败！", requestId);
			}
		}
		// The return value is constant; callers learn the outcome only from the listener.
		return false;
	}
}
