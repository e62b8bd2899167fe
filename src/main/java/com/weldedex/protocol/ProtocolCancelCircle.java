/*
 * Sends a cancel request of a given type for the user id in OverallSituation. It reports the reply
 * to a delegate with a no-argument success call or with failure messages. Both type and the
 * delegate must be set before use: packageProtocol reads type through its getter, and
 * parseProtocol calls the delegate without a null check.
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
 * 解除接口
 */
public class ProtocolCancelCircle extends ProtocolBase {

    ProtocolCancelCircleeDelegate delegate;

    public ProtocolCancelCircle setDelegate(ProtocolCancelCircleeDelegate delegate) {
        this.delegate = delegate;
        return this;
    }

    @Override
    public String getUrl() {
        return URL;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    String type;


    @Override
    public String packageProtocol() {
        Map<String, String> paramValues = new HashMap<String, String>();
        // An unset type is put into the map as a null value.
        paramValues.put("type", getType());
        paramValues.put("userId", "" + OverallSituation.USER_ID);
        paramValues.put("method", "group.cancel");
        paramValues.put("v", "1.0");
        // Signed over type, userId, method and v before the sign entry is added.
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
                    // A code 0 reply must still contain a data object, otherwise this throws and a
                    // failure is reported.
                    _joResult.getJSONObject("data");
                    delegate.getProtocolCancelCircleSuccess();
                } else if (code == 9) {
                    // Each subErrors entry gives its own failure call; an empty array gives none.
                    JSONArray array = _joResult.getJSONArray("subErrors");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        String msg = object.getString("message");
                        delegate.getProtocolCancelCircleFailed(msg);
                    }
                } else {
                    String error = _joResult.getString("msg");
                    delegate.getProtocolCancelCircleFailed(error);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                delegate.getProtocolCancelCircleFailed("网络请求失败！");
            }

        } else {
            delegate.getProtocolCancelCircleFailed("网络请求失败！");
        }
        // Always false; results are delivered only through the delegate.
        return false;
    }

    public interface ProtocolCancelCircleeDelegate {
        void getProtocolCancelCircleSuccess();

        void getProtocolCancelCircleFailed(String content);
    }
}
