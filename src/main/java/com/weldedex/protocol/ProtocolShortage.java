/*
 * Sends a signed "rush.view" request for one rush detail id on behalf of the global user id, and
 * passes only the orderid from the reply's data object to a delegate. Failures follow three
 * routes: one callback per sub-error on code 9, the msg field on other codes, and a fixed message
 * on null or malformed replies.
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

public class ProtocolShortage extends ProtocolBase {

    public interface ProtocolShortageDelagate {
        void ProtocolShortageSuccess(int orderid);

        void ProtocolShortageFailed(String msg);
    }

    ProtocolShortageDelagate delegate;
    /**
     * Static and non-final, so its value is shared by every instance and appended to the base
     * address in getUrl; while it stays empty the address is unchanged.
     */
    static String CMD = "";

    public ProtocolShortage setDelegate(ProtocolShortageDelagate delegate) {
        this.delegate = delegate;
        return this;
    }

    @Override
    public String getUrl() {

        return "http://203.0.113.10:80/router" + CMD;
    }


    String rushdtlid;

    public String getRushdtlid() {
        return rushdtlid;
    }

    public void setRushdtlid(String rushdtlid) {
        this.rushdtlid = rushdtlid;
    }


    /**
     * userId is taken from OverallSituation.USER_ID at call time, not from a field, and rushdtlid
     * must be set first; the sign is computed before the "sign" entry is added, so it covers only
     * the other four.
     */
    @Override
    public String packageProtocol() {
        Map<String, String> paramValues = new HashMap<String, String>();

        paramValues.put("userId", "" + OverallSituation.USER_ID);
        paramValues.put("rushdtlid", getRushdtlid());
        paramValues.put("method", "rush.view");
        paramValues.put("v", "1.0");
        String sign = RopUtils.sign(paramValues, OverallSituation.secret);
        paramValues.put("sign", sign);

        return RopUtils.getParams(paramValues);
    }

    @Override
    public boolean parseProtocol(String strResponse) {

        MyLog.e("Login解析:", "=任务详情=" + strResponse);
        if (strResponse != null) {
            try {
                JSONObject _joResult = new JSONObject(strResponse);
                int code = _joResult.getInt("code");
                if (code == 0) {
                    JSONObject jsonObject = _joResult.getJSONObject("data");

                    // getInt throws JSONException if orderid is missing or not numeric, which
                    // routes to the generic failure callback.
                    int orderid = jsonObject.getInt("orderid");

                    delegate.ProtocolShortageSuccess(orderid);
                } else if (code == 9) {
                    JSONArray subErrors = _joResult.getJSONArray("subErrors");
                    for (int i = 0; i < subErrors.length(); i++) {
                        JSONObject object = subErrors.getJSONObject(i);
                        String message = object.getString("message");
                        delegate.ProtocolShortageFailed(message);
                    }
                } else {
                    String msg = _joResult.getString("msg");
                    delegate.ProtocolShortageFailed(msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                delegate.ProtocolShortageFailed("网络请求失败！");
            }
        } else {
            delegate.ProtocolShortageFailed("网络请求失败！");
        }
        // Always false; the delegate is the only result channel.
        return false;
    }
}
