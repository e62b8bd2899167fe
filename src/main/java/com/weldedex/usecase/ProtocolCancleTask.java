/*
 * Sends task.cancel for one user task and tells the delegate whether it worked. The task is named
 * by the value given to setTaskprodid, and the user by the stored user id. setContext and
 * setTaskprodid must come before packageProtocol, and setDelegate before parseProtocol.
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

public class ProtocolCancleTask extends UrlBaseUsecase {

	ProtocolCancleTaskDelegate delegate;

	public interface ProtocolCancleTaskDelegate {
		void ProtocolCancleTaskSuccess();

		void ProtocolCancleTaskFailed(String error);
	}

	public ProtocolCancleTask setDelegate(ProtocolCancleTaskDelegate delegate) {
		this.delegate = delegate;
		return this;
	}

	@Override
	public String getUrl() {
		// CMD is static, so every instance shares it. It starts empty, which makes the URL the
		// bare router address until some code assigns it.
		return "http://api.router.example/router" + CMD;
	}

	static String CMD = "";

	private Context context;

	int taskprodid;

	public int getTaskprodid() {
		return taskprodid;
	}

	public void setTaskprodid(int taskprodid) {
		this.taskprodid = taskprodid;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	@Override
	public String packageProtocol() {
		Map<String, String> paramValues = new HashMap<String, String>();
		paramValues.put("v", "1.0");
		paramValues.put("method", "task.cancel");
		// The value stored as taskprodid is sent under the key usertaskid, and the user id goes
		// under the lowercase key userid.
		paramValues.put("usertaskid", getTaskprodid() + "");
		paramValues.put("userid",
				AbSharedUtil.getString(context, "userId"));
		paramValues.put(OverallSituation.deviceid, OverallSituation.ANDROID_ID);
		String _sign = RopUtils.sign(paramValues, OverallSituation.secret);
		paramValues.put("sign", _sign);
		return RopUtils.getParams(paramValues);
	}

	@Override
	public boolean parseProtocol(String _response) {
		MyLog.e("Login解析：", "=订单解析=" + _response);
		if (_response != null) {
			try {
				JSONObject _joResult = new JSONObject(_response);
				int code = _joResult.getInt("code");
				if (code == 0) {
					delegate.ProtocolCancleTaskSuccess();
				} else if (code == 9) {
					JSONArray array = _joResult.getJSONArray("subErrors");
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.getJSONObject(i);
						String msg = object.getString("message");
						delegate.ProtocolCancleTaskFailed(msg);
					}
				} else {
					delegate.ProtocolCancleTaskFailed("网络请求失败！");
				}

			} catch (JSONException e) {
				e.printStackTrace();
				delegate.ProtocolCancleTaskFailed("网络请求失败！");
			}
		} else {
			delegate.ProtocolCancleTaskFailed("网络请求失败！");
		}
		// Returns false on every path; results go only through the delegate.
		return false;
	}

}
