/*
 * Builds a signed request for the area list of the current city and turns the JSON reply into
 * CityAreaModel objects. packageProtocol puts the city, method name, version and device id into a
 * map, signs it with the shared secret, and encodes the parameters. parseProtocol reads the status
 * code and reports through the delegate, either with the parsed list or with one or more failure
 * messages. A delegate must be set before a response is parsed, since each branch calls it.
 */
package com.weldedex.usecase;

import com.weldedex.model.CityAreaModel;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.RopUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolCityArea extends UrlBaseUsecase {
	public interface ProtocolCityAreaDelegate {
		public void getProtocolCityAreaSuccess(ArrayList<CityAreaModel> cityAreaList);

		public void getProtocolCityAreaFailed(String message);

	}

	ProtocolCityAreaDelegate delegate;

	public ProtocolCityArea setDelegate(ProtocolCityAreaDelegate delegate) {
		this.delegate = delegate;
		return this;
	}

	@Override
	public String getUrl() {
		return "http://www.api-host.example/router";
	}

	ArrayList<CityAreaModel> cityAreaList;

	@Override
	public String packageProtocol() {
		Map<String, String> dict = new HashMap<String, String>();
		dict.put("city", OverallSituation.LOCATION_CITY);
		dict.put("method", "user.getArea");
		dict.put("v", "1.0");
		dict.put(OverallSituation.deviceid, OverallSituation.ANDROID_ID);
		// The signature is computed before "sign" is added, so it covers only the four entries
		// above.
		String sign = RopUtils.sign(dict, OverallSituation.secret);
		dict.put("sign", sign);
		return RopUtils.getParams(dict);
	}

	/**
	 * 解析协议
	 */

	@Override
	public boolean parseProtocol(String strResponse) {
		if (strResponse != null) {
			try {
				JSONObject _joResult = new JSONObject(strResponse);
				// Code 0 means success, code 9 carries a subErrors array, and any other code is
				// reported through its "msg" field.
				int statusCode = _joResult.getInt("code");
				if (statusCode == 0) {
					// Each successful parse replaces the previous list in the field, and that same
					// list is passed to the delegate.
					cityAreaList = new ArrayList<CityAreaModel>();
					final JSONArray jsonArray = _joResult
							.getJSONObject("data").getJSONArray("areaList");
					for (int i = 0; i < jsonArray.length(); i++) {
						CityAreaModel _CityAreaModel = new CityAreaModel();
						JSONObject object = jsonArray.getJSONObject(i);
						_CityAreaModel.setAreaId(object.getString("areaId"));
						_CityAreaModel.setAreaName(object.getString("areaName"));
						cityAreaList.add(_CityAreaModel);

					}

					delegate.getProtocolCityAreaSuccess(cityAreaList);
					return false;
				} else if (statusCode == 9) {
					JSONArray jsonArray = _joResult.getJSONArray("subErrors");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						String mess = jsonObject.getString("message");
						// The failure callback fires once per sub-error, so two sub-errors give
						// two calls and an empty array gives none.
						delegate.getProtocolCityAreaFailed(mess);
					}

				} else {
					String msg = _joResult.getString("msg");
					delegate.getProtocolCityAreaFailed(msg);
				}

			} catch (JSONException e) {
				// Malformed JSON or any missing key ends parsing here, including a key missing
				// from a single area entry, and the delegate gets the generic failure message.
				e.printStackTrace();
				delegate.getProtocolCityAreaFailed("网络请求失败！");

			}
		} else {
			// A null response is reported with the same message as a parse error.
			delegate.getProtocolCityAreaFailed("网络请求失败！");

		}
		return false;
	}

}
