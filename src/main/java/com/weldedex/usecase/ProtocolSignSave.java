/*
 * Submits a signed "sign.save" check-in carrying the point and x values set by the caller plus the
 * stored userId, and reports the bare outcome to the delegate. packageProtocol builds and signs
 * the parameter map. parseProtocol logs the parsed reply, then calls the success callback on code
 * 0, one failure per subErrors message on code 9, and the msg text otherwise. Unlike the other use
 * cases, getUrl appends nothing to the router address.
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

//任务签到
public class ProtocolSignSave extends UrlBaseUsecase {

	@Override
	public String getUrl() {
		return "http://www.router-api.example/router";
	}

	String point;

	public String getPoint() {
		return point;
	}

	public void setPoint(String point) {
		this.point = point;
	}

	int x;

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public ProtocolSignSave setDelegate(ProtocolSignSaveDelegate delegate) {
		this.delegate = delegate;
		return this;
	}

	ProtocolSignSaveDelegate delegate;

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
		paramValues.put("point", getPoint());
		// x goes out as decimal text, so 3 becomes "3".
		paramValues.put("x", getX() + "");
		paramValues.put("userId", AbSharedUtil.getString(context, "userId"));
		paramValues.put("v", "1.0");
		paramValues.put("method", "sign.save");
		paramValues.put(OverallSituation.deviceid, OverallSituation.ANDROID_ID);
		// Signing comes before sign is put, so only the six entries above are signed.
		String sign = RopUtils.sign(paramValues, OverallSituation.secret);
		paramValues.put("sign", sign);
		return RopUtils.getParams(paramValues);
	}

	@Override
	public boolean parseProtocol(String strResponse) {
		if (strResponse != null) {
			JSONObject _joResult;
			try {
				_joResult = new JSONObject(strResponse);
				MyLog.e("", "_joResult=" + _joResult.toString());
				int code = _joResult.getInt("code");
				if (code == 0) {
					delegate.getProtocolSignSaveSuccess();
				} else if (code == 9) {
					JSONArray j = _joResult.getJSONArray("subErrors");
					String error;
					for (int i = 0; i < j.length(); i++) {
						error = j.getJSONObject(i).getString("message");
						delegate.getProtocolSignSaveFailed(error);
					}
				} else {
					String error = _joResult.getString("msg");
					delegate.getProtocolSignSaveFailed(error);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// Unparseable JSON, or a missing code, subErrors or msg key, ends here with the
				// fixed failure text.
				delegate.getProtocolSignSaveFailed("网络请求失败！");
			}
		} else {
			delegate.getProtocolSignSaveFailed("网络请求失败！");
		}
		// Returns false on every completed path; the outcome travels only through the delegate.
		return false;
	}

	public interface ProtocolSignSaveDelegate {
		public void getProtocolSignSaveSuccess();

		public void getProtocolSignSaveFailed(String errormsg);
	}

}
