/*
 * Sends a signed "rush.getTime" request for a city and passes the returned rush session, with its
 * name, master id and hour/minute pairs, to a delegate as a ShortageTimeModel. Replies are handled
 * in the same way as the other protocols: one callback per sub-error on code 9, the msg field on
 * other codes, and a fixed message on null or malformed replies.
 */
package com.weldedex.protocol;

import com.weldedex.model.ShortageTimeModel;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.RopUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolShortageTime extends ProtocolBase {
    public interface ProtocolShortageTimeDelagate {
        void ProtocolShortageTimeSuccess(ShortageTimeModel _ShortageTimeModel);

        void ProtocolShortageTimeFailed(String msg);
    }

    ProtocolShortageTimeDelagate delegate;
    /**
     * Mutable static shared by all instances and appended to the base URL in getUrl.
     */
    static String CMD = "";

    public ProtocolShortageTime setDelegate(ProtocolShortageTimeDelagate delegate) {
        this.delegate = delegate;
        return this;
    }

    @Override
    public String getUrl() {

        return "http://203.0.113.10:80/router" + CMD;
    }

    String city;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * The city parameter is read from OverallSituation.LOCATION_CITY when this runs; the sign
     * covers city, method and v, because "sign" is added after it is computed.
     */
    @Override
    public String packageProtocol() {
        Map<String, String> paramValues = new HashMap<String, String>();
        paramValues.put("city", OverallSituation.LOCATION_CITY);
        paramValues.put("method", "rush.getTime");
        paramValues.put("v", "1.0");

        String sign = RopUtils.sign(paramValues, OverallSituation.secret);
        paramValues.put("sign", sign);

        return RopUtils.getParams(paramValues);
    }

    @Override
    public boolean parseProtocol(String strResponse) {
        if (strResponse != null) {
            try {
                JSONObject _joResult = new JSONObject(strResponse);
                int code = _joResult.getInt("code");
                if (code == 0) {
                    JSONObject jsonObject = _joResult.getJSONObject("data");
                    ShortageTimeModel _ShortageTimeModel = new ShortageTimeModel();

                    // JSON keys are case-sensitive, and here they are all lower case, such as
                    // "dayhour" and "endminute"; any missing key or non-numeric value throws and
                    // reports failure.
                    _ShortageTimeModel.setDayhour(jsonObject.getInt("dayhour"));
                    _ShortageTimeModel.setDayminute(jsonObject.getInt("dayminute"));
                    _ShortageTimeModel.setEndhour(jsonObject.getInt("endhour"));
                    _ShortageTimeModel.setEndminute(jsonObject.getInt("endminute"));
                    _ShortageTimeModel.setName(jsonObject.getString("name"));
                    _ShortageTimeModel.setRushmasterid(jsonObject.getInt("rushmasterid"));
                    delegate.ProtocolShortageTimeSuccess(_ShortageTimeModel);

                } else if (code == 9) {
                    JSONArray array = _joResult.getJSONArray("subErrors");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        String message = object.getString("message");
                        // One failure callback per sub-error entry, and none when the array is
                        // empty.
                        delegate.ProtocolShortageTimeFailed(message);
                    }
                } else {
                    String msg = _joResult.getString("msg");
                    delegate.ProtocolShortageTimeFailed(msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                delegate.ProtocolShortageTimeFailed("网络请求失败！:");
            }
        } else {
            delegate.ProtocolShortageTimeFailed("网络请求失败！:");
        }
        // Always false; outcomes reach the caller only through the delegate.
        return false;
    }
}
