/*
 * Builds a signed user.regist request from phone number, nickname, password and optional icon, and
 * turns the JSON reply into listener callbacks. The request also carries the device id under the
 * key held in OverallSituation.deviceid. parseProtocol saves the returned userId through context,
 * which the constructor does not take, so setContext must be called before a success reply is
 * parsed. Results reach the caller only through the listener set with addListener, tagged with
 * requestId.
 */
package com.weldedex.usecase;

import android.content.Context;

import com.ab.util.AbSharedUtil;
import com.weldedex.api.UseCaseListener;
import com.weldedex.tools.MyLog;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.RopUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegistUseCase extends UrlBaseUsecase {
	private UseCaseListener useCaseListener;
	private int requestId;
	private String phoneNum;
	private String nickname;
	private String password;
	private String userIcon;// 可为空
	private Context context;

	public RegistUseCase(String phoneNum, String nickname, String password,
			String userIcon) {
		super();
		this.phoneNum = phoneNum;
		this.nickname = nickname;
		this.password = password;
		this.userIcon = userIcon;
	}

	public void addListener(UseCaseListener useCaseListener) {
		this.useCaseListener = useCaseListener;
	}

	public void setRequestId(int requestId) {
		this.requestId = requestId;
	}

	@Override
	public String getUrl() {
		return "http://www.shop-api.example/router";
	}

	@Override
	public String packageProtocol() {
		Map<String, String> paramValues = new HashMap<String, String>();
		paramValues.put("method", "user.regist");
		paramValues.put("nickname", nickname);
		paramValues.put("password", password);
		paramValues.put("phoneNum", phoneNum);
		paramValues.put(OverallSituation.deviceid, OverallSituation.ANDROID_ID);
		try {
			if (userIcon != null) {
				// The icon is encoded before signing, so the signature covers the encoded form
				// that is actually sent.
				paramValues.put("userIcon", URLEncoder.encode(userIcon, "UTF-8"));
			} else {
				paramValues.put("userIcon", "getUserIcon()");
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		paramValues.put("v", "1.0");
		// Signed over all entries put so far; "sign" is added afterwards and is not part of the
		// input.
		String sign = RopUtils.sign(paramValues, OverallSituation.secret);
		paramValues.put("sign", sign);
		return RopUtils.getParams(paramValues);
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	@Override
	public boolean parseProtocol(String strResponse) {
		if (strResponse != null) {
			JSONObject _joResult;
			try {
				_joResult = new JSONObject(strResponse);
				MyLog.e("", "_joResult====" + _joResult.toString());
				// A missing or non-integer "code" throws and goes to the generic failure callback.
				int code = _joResult.getInt("code");
				if (code == 0) {
					JSONObject obj = _joResult.getJSONObject("data");
					MyLog.e("", "code=" + code);
					long userId = obj.getLong("userId");
					// The id is stored as decimal text, e.g. 1024 becomes "1024", the form that
					// other requests read back from the "userId" key.
					AbSharedUtil.putString(context, "userId",
							String.valueOf(userId));
					if (null != useCaseListener) {
						useCaseListener.onSuccess(strResponse, requestId);
					}
				} else {
					// Code 9 gives one onFailed call per sub-error entry; an empty array produces
					// no callback at all.
					if (code == 9) {
						JSONArray _jaResult = _joResult
								.getJSONArray("subErrors");
						for (int i = 0; i < _jaResult.length(); i++) {
							String error = _jaResult.getJSONObject(i)
									.getString("message");
							if (null != useCaseListener) {
								useCaseListener.onFailed(error, requestId);
							}
						}
					} else {
						String error = _joResult.getString("msg");
						if (null != useCaseListener) {
							useCaseListener.onFailed(error, requestId);
						}
					}
				}
			} catch (JSONException e) {
				// Malformed JSON, or a missing field on any branch, including data.userId on
				// success, lands here with the fixed network-failure message.
				e.printStackTrace();
				if (null != useCaseListener) {
					useCaseListener.onFailed("网络请求失败！", requestId);
				}
			}
		} else {
			if (null != useCaseListener) {
				useCaseListener.onFailed("网络请求失败！", requestId);
			}
		}
		// Always false; the listener is the only channel for the outcome.
		return false;
	}
}
