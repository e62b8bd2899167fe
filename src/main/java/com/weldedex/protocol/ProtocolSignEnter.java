/*
 * Fetches the current user's sign-in page data with the sign.enter method and passes it to
 * ProtocolSignEnterDelegate as one SignEnterModel. packageProtocol signs only v, method, the user
 * id and the device id, so the caller just sets a delegate. parseProtocol reads the flag, profile
 * fields and points from data. It then turns each rules entry into an EulesModel holding its point
 * and x values.
 */
package com.weldedex.protocol;

import com.weldedex.model.EulesModel;
import com.weldedex.model.SignEnterModel;
import com.weldedex.model.UserInfo;
import com.weldedex.tools.MyLog;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.RopUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolSignEnter extends ProtocolBase {
	public interface ProtocolSignEnterDelegate {
		void getProtocolSignEnterSuccess(SignEnterModel signListModel);

		void getProtocolSignEnterFailed(String msg);
	}

	ProtocolSignEnterDelegate delegate;

	public ProtocolSignEnter setDelegate(ProtocolSignEnterDelegate delegate) {
		this.delegate = delegate;
		return this;
	}

	@Override
	public String getUrl() {
		return "http://www.shop-service.example/router";
	}

	@Override
	public String packageProtocol() {
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("v", "1.0");
		maps.put("method", "sign.enter");
		// The request takes no caller input; the user id comes from the UserInfo singleton when
		// this runs.
		maps.put("userId", UserInfo.getInstance().userId + "");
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
					JSONObject data = _joResult.getJSONObject("data");
					SignEnterModel _SignEnterModel = new SignEnterModel();
					// haveSign is read with getBoolean, so a missing or non-boolean value throws
					// and ends in the failure callback.
					_SignEnterModel.setHaveSign(data.getBoolean("haveSign"));
					_SignEnterModel.setHeadImageUrl(data
							.getString("headImageUrl"));
					_SignEnterModel.setNickname(data.getString("nickname"));
					// point is read as a string here, while usepoint and each rule's point are
					// read as ints.
					_SignEnterModel.setPoint(data.getString("point"));
					_SignEnterModel.setUsepoint(data.getInt("usepoint"));
					_SignEnterModel.setX(data.getInt("x"));
					JSONArray rules = data.getJSONArray("rules");
					ArrayList<EulesModel> _EulesModelList = new ArrayList<EulesModel>();
					// Rules keep the order of the rules array. An empty array gives the model an
					// empty list, not null.
					for (int i = 0; i < rules.length(); i++) {
						EulesModel _EulesModel = new EulesModel();
						JSONObject temp = rules.getJSONObject(i);
						_EulesModel.setPoint(temp.getInt("point"));
						_EulesModel.setX(temp.getInt("x"));
						_EulesModelList.add(_EulesModel);
					}
					_SignEnterModel.setEules(_EulesModelList);
					delegate.getProtocolSignEnterSuccess(_SignEnterModel);
				} else if (code == 9) {
					// Each subErrors message triggers its own failure callback.
					JSONArray subErrors = _joResult.getJSONArray("subErrors");
					for (int i = 0; i < subErrors.length(); i++) {
						JSONObject _jo = subErrors.getJSONObject(i);
						String message = _jo.getString("message");
						delegate.getProtocolSignEnterFailed(message);
					}
				} else {
					String msg = _joResult.getString("msg");
					delegate.getProtocolSignEnterFailed(msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				delegate.getProtocolSignEnterFailed("网络请求失败！");
			}
		} else {
			delegate.getProtocolSignEnterFailed("网络请求失败！");
		}
		return false;
	}
}
