/*
 * Sends a signed task.get request that pairs a task product id with the current user id, and
 * reports only whether the server answered with code 0. No reply data is read on success.
 * parseProtocol returns false on every path, so the delegate is the only outlet.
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

public class ProtocolGetTask extends ProtocolBase {
    ProtocolGetTaskDelegate mDelegate;
    /**
     * Passed unchanged as the taskprodid parameter. Unlike the user id, it is not converted by
     * string concatenation, so an unset value goes into the map as null.
     */
    String mTaskprodid;

    static String CMD = "";

    public interface ProtocolGetTaskDelegate {
        void ProtocolGetTaskSuccess();

        void ProtocolGetTaskFailed(String message);
    }

    public ProtocolGetTask setDelegate(ProtocolGetTaskDelegate delegate) {
        this.mDelegate = delegate;
        return this;
    }

    @Override
    public String getUrl() {
        return "http://203.0.113.10:80/router" + CMD;
    }

    public String getTaskprodid() {
        return mTaskprodid;
    }

    public void setTaskprodid(String taskprodid) {
        this.mTaskprodid = taskprodid;
    }

    @Override
    public String packageProtocol() {
        Map<String, String> shiyongParams = new HashMap<String, String>();
        shiyongParams.put("v", "1.0");
        shiyongParams.put("method", "task.get");
        shiyongParams.put("taskprodid", getTaskprodid());
        shiyongParams.put("userid", OverallSituation.USER_ID + "");
        // The signature covers v, method, taskprodid and the lowercase userid key, and is computed
        // before the sign entry is added.
        String sign = RopUtils.sign(shiyongParams, OverallSituation.secret);
        shiyongParams.put("sign", sign);
        return RopUtils.getParams(shiyongParams);
    }

    @Override
    public boolean parseProtocol(String data) {
        MyLog.e("Login解析：", "=订单解析=" + data);
        if (data != null) {
            try {
                JSONObject _joResult = new JSONObject(data);
                int _iCode = _joResult.getInt("code");
                if (_iCode == 0) {
                    mDelegate.ProtocolGetTaskSuccess();

                } else {
                    // Code 9 yields one failure callback per subErrors element; an empty array
                    // yields none.
                    if (_iCode == 9) {
                        JSONArray array = _joResult.getJSONArray("subErrors");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj = array.getJSONObject(i);
                            String message = obj.getString("message");
                            mDelegate.ProtocolGetTaskFailed(message);
                        }
                    } else {
                        // Any other non-zero code reports the fixed fallback message; the reply's
                        // msg field is never read here.
                        mDelegate.ProtocolGetTaskFailed("网络请求失败！");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                mDelegate.ProtocolGetTaskFailed("网络请求失败！");
            }
        } else {
            mDelegate.ProtocolGetTaskFailed("网络请求失败！");
        }

        return false;
    }
}
