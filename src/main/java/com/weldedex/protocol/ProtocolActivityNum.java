/*
 * Asks the server for the current user's remaining count (leftnum), identifying the user by
 * USER_ID and the device by its Android ID. packageProtocol builds the signed request.
 * parseProtocol delivers either the count or one or more failure messages to the delegate, which
 * therefore has to be set first.
 */
package com.weldedex.protocol;

import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.RopUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 摇一摇剩余次数
 */
public class ProtocolActivityNum extends ProtocolBase {
    ProtocolActivityNumDelegate delegate;

    @Override
    public String getUrl() {
        return URL;
    }

    public ProtocolActivityNum setDelegate(ProtocolActivityNumDelegate delegate) {
        this.delegate = delegate;
        return this;
    }

    @Override
    public String packageProtocol() {
        Map<String, String> paramValues = new HashMap<String, String>();
        // USER_ID is sent in its string form, and both identifiers are in the map before signing
        // so the signature covers them.
        paramValues.put("userId", "" + OverallSituation.USER_ID);
        paramValues.put("method", "activity.enter");
        paramValues.put("v", "1.0");
        paramValues.put(OverallSituation.deviceid, OverallSituation.ANDROID_ID);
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
                    // leftnum must be an integer inside data; otherwise getInt throws and the
                    // generic failure message is reported instead.
                    JSONObject jsonObject = _joResult.getJSONObject("data");
                    delegate.getProtocolActivityNumSuccess(jsonObject.getInt("leftnum"));
                } else if (code == 9) {
                    JSONArray array = _joResult.getJSONArray("subErrors");
                    // Each sub-error message becomes a separate failure callback.
                    for (int i = 0; i < array.length(); i++) {
                        delegate.getProtocolActivityNumFailed(array.getJSONObject(i).getString("message"));
                    }
                } else {
                    delegate.getProtocolActivityNumFailed(_joResult.getString("msg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                delegate.getProtocolActivityNumFailed("网络请求失败！");
            }
        } else {
            delegate.getProtocolActivityNumFailed("网络请求失败！");
        }
        return false;
    }

    public interface ProtocolActivityNumDelegate {
        void getProtocolActivityNumSuccess(int leftnum);

        void getProtocolActivityNumFailed(String str);
    }
}
