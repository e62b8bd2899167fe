/*
 * Fetches the city list with user.getCity and gives it to the delegate as CityModel entries. The
 * request needs no user or context: it signs only the method, version and device id. parseProtocol
 * stores the list in cityList and passes that same list on, or reports failure messages through
 * getProtocolCityZoneFailed.
 */
package com.weldedex.usecase;

import com.weldedex.model.CityModel;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.RopUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolCity extends UrlBaseUsecase {

	ProtocolCityDelegate delegate;

	public interface ProtocolCityDelegate {

		void getProtocolCitySuccess(ArrayList<CityModel> citys);

		void getProtocolCityZoneFailed(String error);

	}

	public ProtocolCity setDelegate(ProtocolCityDelegate delegate) {
		this.delegate = delegate;
		return this;
	}

	@Override
	public String getUrl() {
		return "http://api.router.example/router";
	}

	static final String CMD = "";

	/**
	 * Replaced on each code 0 reply; callers receive this same list object through the success
	 * callback.
	 */
	ArrayList<CityModel> cityList;

	@Override
	public String packageProtocol() {
		Map<String, String> paramValues = new HashMap<String, String>();
		paramValues.put("method", "user.getCity");
		paramValues.put("v", "1.0");
		paramValues.put(OverallSituation.deviceid, OverallSituation.ANDROID_ID);
		String _sign = RopUtils.sign(paramValues, OverallSituation.secret);
		paramValues.put("sign", _sign);
		return RopUtils.getParams(paramValues);
	}

	@Override
	public boolean parseProtocol(String _response) {
		if (_response != null) {
			try {
				JSONObject _joResult = new JSONObject(_response);
				int code = _joResult.getInt("code");
				if (code == 0) {
					cityList = new ArrayList<CityModel>();
					JSONObject object = _joResult.getJSONObject("data");
					JSONArray arr = object.getJSONArray("cityList");
					// cityId and cityName are both read as strings. If either is missing in any
					// entry, the whole list is dropped and the fixed failure message is reported
					// instead.
					for (int i = 0; i < arr.length(); i++) {
						CityModel _CityModel = new CityModel();
						JSONObject city = arr.getJSONObject(i);
						_CityModel.setCityId(city.getString("cityId"));
						_CityModel.setCityName(city.getString("cityName"));
						cityList.add(_CityModel);
					}
					delegate.getProtocolCitySuccess(cityList);
				} else if (code == 9) {
					// There is one failure call per subErrors entry, and none when the array is
					// empty.
					JSONArray array = _joResult.getJSONArray("subErrors");
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.getJSONObject(i);
						String msg = object.getString("message");
						delegate.getProtocolCityZoneFailed(msg);
					}
				} else {
					String error = _joResult.getString("msg");
					delegate.getProtocolCityZoneFailed(error);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				delegate.getProtocolCityZoneFailed("网络请求失败！");
			}
		} else {
			delegate.getProtocolCityZoneFailed("网络请求失败！");
		}
		// Returns false on every path; results reach the caller only through the delegate.
		return false;
	}

}
