/*
 * Requests the city list and turns the JSON reply into CityModel objects handed to a delegate.
 * packageProtocol builds a signed parameter string holding only the method name and version.
 * parseProtocol reads the integer "code" and sends code 0 to the success callback with the parsed
 * list, code 9 to the failure callback per sub-error, and any other code to the failure callback
 * with the server's "msg". The delegate is called without a null check, so setDelegate must come
 * first.
 */
package com.weldedex.protocol;

import com.weldedex.model.CityModel;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.RopUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取城市信息
 */
public class ProtocolCity extends ProtocolBase {

    static final String CMD = "";

    public interface ProtocolCityDelegate {
        void getProtocolCitySuccess(ArrayList<CityModel> cityList);

        void getProtocolCityZoneFailed(String msg);
    }

    ProtocolCityDelegate delegate;

    public ProtocolCity setDelegate(ProtocolCityDelegate delegate) {
        this.delegate = delegate;
        return this;
    }

    @Override
    public String getUrl() {
        return "http://203.0.113.10:80/router";
    }

    @Override
    public String packageProtocol() {
        Map<String, String> paramValues = new HashMap<String, String>();
        paramValues.put("method", "user.getCity");
        paramValues.put("v", "1.0");
        // The signature is computed before "sign" is put into the map, so it covers only the other
        // parameters and never its own value.
        String sign = RopUtils.sign(paramValues, OverallSituation.secret);
        paramValues.put("sign", sign);
        return RopUtils.getParams(paramValues);
    }

    ArrayList<CityModel> cityList;

    @Override
    public boolean parseProtocol(String strResponse) {
        if (strResponse != null) {
            try {
                JSONObject _joResult = new JSONObject(strResponse);
                int code = _joResult.getInt("code");
                if (code == 0) {
                    cityList = new ArrayList<CityModel>();
                    JSONObject jsonObj = _joResult.getJSONObject("data");
                    JSONArray jsonArray = jsonObj.getJSONArray("cityList");
                    // Each element needs string "cityId" and "cityName"; one missing key throws
                    // JSONException, drops the partly built list and ends in the catch-block
                    // failure. An empty array still reports success with an empty list.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        CityModel _CityModel = new CityModel();
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        _CityModel.setCityId(jsonObject.getString("cityId"));
                        _CityModel.setCityName(jsonObject.getString("cityName"));
                        cityList.add(_CityModel);
                    }
                    delegate.getProtocolCitySuccess(cityList);
                } else if (code == 9) {
                    // The failure callback fires once per subErrors entry: two entries give two
                    // calls, and an empty array gives none.
                    JSONArray jsonArray = _joResult.getJSONArray("subErrors");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String msg = jsonObject.getString("message");
                        delegate.getProtocolCityZoneFailed(msg);
                    }
                } else {
                    String msg = _joResult.getString("msg");
                    delegate.getProtocolCityZoneFailed(msg);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                delegate.getProtocolCityZoneFailed("网络请求失败！");
            }
        } else {
            delegate.getProtocolCityZoneFailed("网络请求失败！");
        }
        // Results travel only through the delegate; false is returned on every path.
        return false;
    }

}
