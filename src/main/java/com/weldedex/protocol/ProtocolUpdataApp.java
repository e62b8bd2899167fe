/*
 * Checks with the server whether a newer app version exists. packageProtocol sends the current
 * version number with a fixed type of 0, signed. parseProtocol turns the reply's data into an
 * UpdataAppModel for the delegate. A failure arrives as the sub-error messages of code 9, the msg
 * text of any other code, or a generic message when the reply is null or not shaped as expected.
 */
package com.weldedex.protocol;

import com.weldedex.model.UpdataAppModel;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.RopUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//版本更新
public class ProtocolUpdataApp extends ProtocolBase {

	ProtocolUpdataAppDelegate delegate;

	public ProtocolUpdataApp setDelegate(ProtocolUpdataAppDelegate delegate2) {
		this.delegate = delegate2;
		return this;
	}

	@Override
	public String getUrl() {
		return "http://203.0.113.10:80/router";
	}

	public int getVersionno() {
		return versionno;
	}

	public void setVersionno(int versionno) {
		this.versionno = versionno;
	}

	/**
	 * Sent as its decimal string; it stays 0 if setVersionno is never called.
	 */
	int versionno;// 软件版本号
	

	@Override
	public String packageProtocol() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("v", "1.0");
		map.put("method", "user.getVersionCode");
		map.put("versionno", getVersionno() + "");
		// The type is always "0" here, and no setter changes it.
		map.put("type", "0");
		// Four entries are signed (v, method, versionno and type), and sign is added afterwards.
		String sign2 = RopUtils.sign(map, OverallSituation.secret);
		map.put("sign", sign2);
		return RopUtils.getParams(map);
	}

	@Override
	public boolean parseProtocol(String strResponse) {

		if (strResponse != null) {
			try {
				JSONObject _joResult = new JSONObject(strResponse);
				int code = _joResult.getInt("code");
				if (code == 0) {
					JSONObject object = _joResult.getJSONObject("data");
					UpdataAppModel _UpdataAppModel = new UpdataAppModel();
					// All six fields use strict getters. If any is missing, or updataType is not a
					// number, the catch reports the generic failure and no model is delivered.
					_UpdataAppModel.setMessage(object.getString("message"));
					_UpdataAppModel.setUpdateMsg(object.getString("updateMsg"));
					_UpdataAppModel.setSize(object.getString("size"));
					_UpdataAppModel.setUpdataType(object.getInt("updataType"));
					_UpdataAppModel.setUrl(object.getString("url"));
					_UpdataAppModel.setVersion(object.getString("version"));
					delegate.getProtocolUpdataAppSuccess(_UpdataAppModel);

				} else {
					if (code == 9) {
						JSONArray array = _joResult
								.getJSONArray("subErrors");
						// Each sub-error leads to its own failure call; an empty array gives none.
						for (int i = 0; i < array.length(); i++) {
							JSONObject jsonObject = array.getJSONObject(i);
							String message = jsonObject.getString("message");
							delegate.getProtocolUpdataAppFailed(message);
						}
					} else {
						String error = _joResult.getString("msg");
						delegate.getProtocolUpdataAppFailed(error);
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
				delegate.getProtocolUpdataAppFailed("网络请求失败！");
			}
		} else {
			delegate.getProtocolUpdataAppFailed("网络请求失败！");
		}
		return false;

	}

	public interface ProtocolUpdataAppDelegate {

		void getProtocolUpdataAppSuccess(UpdataAppModel model);

		void getProtocolUpdataAppFailed(String error);

	}
}
