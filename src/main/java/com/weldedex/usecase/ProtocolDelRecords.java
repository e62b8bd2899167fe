/*
 * Sends a delete request for one record, identified by keyvalue, on behalf of the stored user, and
 * reports the result through ProtocolDelRecordsDelegate. Call setKeyvalue and setContext before
 * packageProtocol, which reads both and signs them with method, version and device id.
 * parseProtocol logs the raw reply, then calls either the success callback or the failure callback
 * ProtocolCancleTaskFailed.
 */
package com.weldedex.usecase;

import android.content.Context;

import com.ab.util.AbSharedUtil;
import com.weldedex.tools.MyLog;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.RopUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolDelRecords extends UrlBaseUsecase {

    public interface ProtocolDelRecordsDelegate {
        public void ProtocolDelRecordsSuccess();

        public void ProtocolCancleTaskFailed(String message);
    }

    ProtocolDelRecordsDelegate delegate;

    public ProtocolDelRecords setDelegate(ProtocolDelRecordsDelegate delegate) {
        this.delegate = delegate;
        return this;
    }

    @Override
    public String getUrl() {
        return "http://www.api-host.example/router";
    }

    static String CMD = "";
    String keyvalue;

    public String getKeyvalue() {
        return keyvalue;
    }

    public void setKeyvalue(String keyvalue) {
        this.keyvalue = keyvalue;
    }

    /**
     * Used only to look up the stored userId while packaging.
     */
    private Context context;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public String packageProtocol() {
        // 应用级参数
        Map<String, String> map = new HashMap<String, String>();

        map.put("userId", AbSharedUtil.getString(context, "userId"));
        map.put("keyvalue", getKeyvalue());
        map.put("method", "user.deleteFind");
        map.put("v", "1.0");
        map.put(OverallSituation.deviceid, OverallSituation.ANDROID_ID);
        // The signature is computed over the five entries above, before sign is added to the map.
        String sign = RopUtils.sign(map, OverallSituation.secret);
        map.put("sign", sign);
        return RopUtils.getParams(map);
    }

    /**
     * 解析协议
     */

    @Override
    public boolean parseProtocol(String strResponse) {
        // The raw reply is logged before any check, including when it is null.
        MyLog.e("Login解析：", "=订单解析=" + strResponse);
        if (strResponse != null) {
            try {
                JSONObject _joResult = new JSONObject(strResponse);
                int statusCode = _joResult.getInt("code");

                if (statusCode == 0) {
                    // Success carries no data, and nothing in the reply beyond code is read.
                    delegate.ProtocolDelRecordsSuccess();
                } else if (statusCode == 9) {
                    JSONArray jsonArray = _joResult.getJSONArray("subErrors");
                    // Each sub-error message is passed on separately, so the delegate may be
                    // called several times or not at all.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String mess = jsonObject.getString("message");
                        delegate.ProtocolCancleTaskFailed(mess);
                    }

                } else {
                    // Codes other than 0 and 9 report the fixed failure text rather than any
                    // message from the reply.
                    delegate.ProtocolCancleTaskFailed("网络请求失败！");
                }

            } catch (JSONException e) {
                e.printStackTrace();
                delegate.ProtocolCancleTaskFailed("网络请求失败！");
            }
        } else {
            delegate.ProtocolCancleTaskFailed("网络请求失败！");
        }
        return false;
    }

}
