/*
 * Looks up a user id by phone number. packageProtocol sends the phone with the method name and
 * version, signed and encoded. On code 0, parseProtocol stores the returned id in
 * OverallSituation.USER_ID and passes it to the delegate. Code 9 reports each sub-error, other
 * codes report the server's "msg", and parse errors or a null response report a fixed text.
 */
package com.weldedex.protocol;

import com.weldedex.tools.MyLog;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.RopUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolFindPW extends ProtocolBase {

    static final String CMD = "";

    public interface ProtocolFindPWDelegate {
        void getProtocolFindPWSuccess(String userId);

        void getProtocolFindPWFailed(String msg);
    }

    ProtocolFindPWDelegate delegate;

    public ProtocolFindPW setDelegate(ProtocolFindPWDelegate delegate) {
        this.delegate = delegate;
        return this;
    }

    @Override
    public String getUrl() {
        return "http://203.0.113.10:80/router";
    }

    /**
     * Must be set before packageProtocol; it is sent as "phoneNum".
     */
    String phone;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public String packageProtocol() {
        Map<String, String> paramValues = new HashMap<String, String>();
        paramValues.put("phoneNum", getPhone());
        paramValues.put("method", "user.getIdByMobile");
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
                // The parsed object is logged before its code is checked, so error replies are
                // logged too.
                MyLog.e("", "_joResult=" + _joResult.toString());
                int code = _joResult.getInt("code");
                if (code == 0) {
                    JSONObject object = _joResult.getJSONObject("data");
                    // The global id is written before the success callback, so the callback can
                    // already read it. If "userId" cannot be read as a long, JSONException skips
                    // the callback and the catch block reports failure.
                    OverallSituation.USER_ID = object.getLong("userId");
                    delegate.getProtocolFindPWSuccess(object.getString("userId"));

                } else if (code == 9) {
                    JSONArray jsonArray = _joResult.getJSONArray("subErrors");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String msg = jsonObject.getString("message");
                        delegate.getProtocolFindPWFailed(msg);
                    }
                } else {
                    // Only reached for codes other than 0 and 9; a missing "msg" key falls into
                    // the catch block instead.
                    String msg = _joResult.getString("msg");
                    delegate.getProtocolFindPWFailed(msg);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                delegate.getProtocolFindPWFailed("网络请求失败！");
            }
        } else {
            delegate.getProtocolFindPWFailed("网络请求失败！");
        }
        return false;
    }
}
