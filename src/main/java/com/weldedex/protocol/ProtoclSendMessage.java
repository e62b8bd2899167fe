/*
 * Asks the server to send an SMS security code to a phone number and reports either the code or
 * the errors. setPhoneNum must come before packageProtocol, which builds the signed parameter
 * string. parseProtocol then decodes the reply and calls the delegate, whose failure method is
 * used alike for server errors, bad JSON and a null response.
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
 * 发送短信验证码
 */
public class ProtoclSendMessage extends ProtocolBase {
    ProtoclSendMessageDelegate delegate;
    String phoneNum;

    @Override
    public String getUrl() {
        return URL;
    }

    public ProtoclSendMessage setDelegate(ProtoclSendMessageDelegate delegate) {
        this.delegate = delegate;
        return this;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    @Override
    public String packageProtocol() {
        Map<String, String> paramValues = new HashMap<String, String>();
        paramValues.put("phoneNum", phoneNum);
        paramValues.put("method", "user.sendSecurityCode");
        paramValues.put("v", "1.0");
        // The key is whatever string OverallSituation.deviceid holds, with the Android ID as its
        // value; it is put before signing so the signature covers it.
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
                // On success, the securityCode string from data is handed to the delegate
                // unchanged.
                if (code == 0) {
                    JSONObject obj = _joResult.getJSONObject("data");
                    delegate.getProtoclSendMessageSuccess(obj.getString("securityCode"));
                } else if (code == 9) {
                    JSONArray array = _joResult.getJSONArray("subErrors");
                    // Each sub-error message becomes its own failure callback.
                    for (int i = 0; i < array.length(); i++) {
                        delegate.getProtoclSendMessageFailed(array.getJSONObject(i).getString("message"));
                    }
                } else {
                    delegate.getProtoclSendMessageFailed(_joResult.getString("msg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                delegate.getProtoclSendMessageFailed("网络请求失败！");
            }
        } else {
            delegate.getProtoclSendMessageFailed("网络请求失败！");
        }
        // Always false; results travel only through the delegate.
        return false;
    }

    public interface ProtoclSendMessageDelegate {
        void getProtoclSendMessageSuccess(String code);

        void getProtoclSendMessageFailed(String failed);
    }
}
