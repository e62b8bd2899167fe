/*
 * Deletes a discovery record identified by keyvalue for the current user. packageProtocol combines
 * the user id from the UserInfo singleton with keyvalue, signs the map and encodes it;
 * parseProtocol logs the raw reply and then reports through the delegate. Code 0 means success and
 * carries no data, code 9 reports each sub-error message, and every other outcome reports one
 * fixed failure text.
 */
package com.weldedex.protocol;

import com.weldedex.model.UserInfo;
import com.weldedex.tools.MyLog;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.RopUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 删除发现记录
 */
public class ProtocolDelRecords extends ProtocolBase {

    static String CMD = "";

    ProtocolDelRecordsDelegate delegate;

    public interface ProtocolDelRecordsDelegate {
        void ProtocolDelRecordsSuccess();

        void ProtocolCancleTaskFailed(String msg);
    }

    public ProtocolDelRecords setDelegate(ProtocolDelRecordsDelegate delegate) {
        this.delegate = delegate;
        return this;
    }

    @Override
    public String getUrl() {
        return "http://203.0.113.10:80/router";
    }

    /**
     * Must be set before packageProtocol, since its value is sent as the "keyvalue" parameter.
     */
    String keyvalue;

    public String getKeyvalue() {
        return keyvalue;
    }

    public void setKeyvalue(String keyvalue) {
        this.keyvalue = keyvalue;
    }

    @Override
    public String packageProtocol() {
        Map<String, String> paramValues = new HashMap<String, String>();
        paramValues.put("userId", UserInfo.getInstance().userId + "");
        paramValues.put("keyvalue", getKeyvalue());
        paramValues.put("method", "user.deleteFind");
        paramValues.put("v", "1.0");
        String sign = RopUtils.sign(paramValues, OverallSituation.secret);
        paramValues.put("sign", sign);
        return RopUtils.getParams(paramValues);
    }

    @Override
    public boolean parseProtocol(String strResponse) {
        // Logged before the null check, so a null response is logged as well.
        MyLog.e("Login解析：", "=订单解析=" + strResponse);
        if (strResponse != null) {
            try {
                JSONObject _joResult = new JSONObject(strResponse);
                int code = _joResult.getInt("code");
                if (code == 0) {
                    delegate.ProtocolDelRecordsSuccess();

                } else if (code == 9) {
                    JSONArray jsonArray = _joResult.getJSONArray("subErrors");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String msg = jsonObject.getString("message");
                        delegate.ProtocolCancleTaskFailed(msg);
                    }
                } else {
                    // Unlike code 9, other codes report a fixed text and ignore any message the
                    // server sent.
                    delegate.ProtocolCancleTaskFailed("网络请求失败！");
                }

            } catch (JSONException e) {
                e.printStackTrace();
                delegate.ProtocolCancleTaskFailed("网络请求失败！");
            }
        } else {
            delegate.ProtocolCancleTaskFailed("网络请求失败！");
        }
        // Success or failure is known only from the delegate callbacks; the return value is always
        // false.
        return false;
    }
}
