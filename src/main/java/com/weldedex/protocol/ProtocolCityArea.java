/*
 * Builds a signed request for the areas of the current location city, then turns the JSON reply
 * into CityAreaModel objects passed to a delegate. packageProtocol fills a parameter map with
 * city, method and version, signs it with the shared secret, appends the sign and encodes the map.
 * parseProtocol branches on the reply's code field, and every branch reports through the delegate,
 * so setDelegate must be called before parsing. The return value is always false; results arrive
 * only through the callbacks.
 */
package com.weldedex.protocol;

import com.weldedex.model.CityAreaModel;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.RopUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 根据城市获取对应区域列表
 */
public class ProtocolCityArea extends ProtocolBase {

    public interface ProtocolCityAreaDelegate {
        void getProtocolCityAreaSuccess(ArrayList<CityAreaModel> cityAreaList);

        void getProtocolCityAreaFailed(String msg);
    }

    ProtocolCityAreaDelegate delegate;

    /**
     * Returns this so that creating the protocol and setting its delegate can be chained.
     */
    public ProtocolCityArea setDelegate(ProtocolCityAreaDelegate delegate) {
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
        paramValues.put("city", OverallSituation.LOCATION_CITY);
        paramValues.put("method", "user.getArea");
        paramValues.put("v", "1.0");
        // The sign covers city, method and v only, because it is computed before the sign entry
        // itself is added.
        String sign = RopUtils.sign(paramValues, OverallSituation.secret);
        paramValues.put("sign", sign);
        return RopUtils.getParams(paramValues);
    }

    /**
     * Replaced by a new list on each successful parse, so it holds only the latest result.
     */
    ArrayList<CityAreaModel> cityAreaList;

    @Override
    public boolean parseProtocol(String strResponse) {
        if (strResponse != null) {
            try {
                JSONObject _joResult = new JSONObject(strResponse);
                int code = _joResult.getInt("code");
                // Code 0 leads to the success callback, code 9 reads messages from a subErrors
                // array, and any other code reads a single msg field.
                if (code == 0) {
                    cityAreaList = new ArrayList<CityAreaModel>();
                    JSONObject jsonObj = _joResult.getJSONObject("data");
                    JSONArray jsonArray = jsonObj.getJSONArray("areaList");
                    // An empty areaList still reaches the success callback, with an empty list.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        CityAreaModel _CityAreaModel = new CityAreaModel();
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        _CityAreaModel.setAreaId(jsonObject.getString("areaId"));
                        _CityAreaModel.setAreaName(jsonObject.getString("areaName"));
                        cityAreaList.add(_CityAreaModel);
                    }
                    delegate.getProtocolCityAreaSuccess(cityAreaList);
                } else if (code == 9) {
                    JSONArray jsonArray = _joResult.getJSONArray("subErrors");
                    // The failure callback fires once per sub-error, so two entries give two calls
                    // and an empty array gives none.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String msg = jsonObject.getString("message");
                        delegate.getProtocolCityAreaFailed(msg);
                    }
                } else {
                    String msg = _joResult.getString("msg");
                    delegate.getProtocolCityAreaFailed(msg);
                }

            } catch (JSONException e) {
                // A missing key or malformed body ends here with the generic failure message, the
                // same one a null response gets.
                e.printStackTrace();
                delegate.getProtocolCityAreaFailed("网络请求失败！");
            }
        } else {
            delegate.getProtocolCityAreaFailed("网络请求失败！");
        }
        return false;
    }
}
