/*
 * Sends a signed task.get request for a task product id and the userId read through AbSharedUtil,
 * then reports success or failure to a delegate. The raw reply is passed to MyLog before any
 * check. Error codes other than 0 and 9 are reported with the fixed fallback message instead of a
 * text from the reply.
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

public class ProtocolGetTask extends UrlBaseUsecase {

	public ProtocolGetTask setDelegate(ProtocolGetTaskDelegate delegate) {
		this.delegate = delegate;
		return this;
	}

	@Override
	public String getUrl() {
		return "http://api.example/router" + CMD;
	}

	static String CMD = "";

	String taskprodid;

	public String getTaskprodid() {
		return taskprodid;
	}

	public void setTaskprodid(String taskprodid) {
		this.taskprodid = taskprodid;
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
		Map<String, String> paramsValues = new HashMap<String, String>();
		paramsValues.put("v", "1.0");
		paramsValues.put("method", "task.get");
		// taskprodid is put as is, so an unset id goes into the map as a null value.
		paramsValues.put("taskprodid", getTaskprodid());
		paramsValues.put("userid",
				AbSharedUtil.getString(context, "userId"));
		paramsValues.put(OverallSituation.deviceid, OverallSituation.ANDROID_ID);
		String sign = RopUtils.sign(paramsValues, OverallSituation.secret);
		paramsValues.put("sign", sign);

		return RopUtils.getParams(paramsValues);
	}

	@Override
	public boolean parseProtocol(String strResponse) {
		// Logging comes before the null check, so a null reply is logged as the label followed by
		// the text null.
		MyLog.e("Login解析：", "=订单解析=" + strResponse);
		// The null check sits outside the try, so a null reply goes straight to the failure
		// callback without any parsing.
		if (strResponse != null) {
			try {
				JSONObject joResult = new JSONObject(strResponse);

				int status = joResult.getInt("code");

				if (status == 0) {
					delegate.ProtocolGetTaskSuccess();
				} else {
					if (status == 9) {
						JSONArray subErrors = joResult
								.getJSONArray("subErrors");
						for (int i = 0; i < subErrors.length(); i++) {
							JSONObject jsubError = subErrors.getJSONObject(i);
							String message = jsubError.getString("message");
							delegate.ProtocolGetTaskFailed(message);
						}

					} else {
						// Any code besides 0 and 9 ignores the reply body and sends the fixed
						// fallback message.
						delegate.ProtocolGetTaskFailed("网络请求失败！");
					}

				}

			} catch (JSONException e) {
				e.printStackTrace();
				delegate.ProtocolGetTaskFailed("网络请求失败！");
			}
		} else {
			delegate.ProtocolGetTaskFailed("网络请求失败！");
		}
		return false;
	}

	ProtocolGetTaskDelegate delegate;

	public interface ProtocolGetTaskDelegate {
		void ProtocolGetTaskFailed(String error);

		void ProtocolGetTaskSuccess();
	}

}
