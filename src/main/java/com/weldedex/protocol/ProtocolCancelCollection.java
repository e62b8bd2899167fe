/*
 * Builds a signed request that cancels a user's collection of one object, then turns the JSON
 * reply into delegate callbacks. Callers set id, type and the delegate. packageProtocol puts these
 * fields into a map with the shared user ID, the method name user.cancelCollect and the version,
 * signs the map and returns the encoded parameters. parseProtocol later reads the reply's code
 * field to choose which callback to fire.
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

public class ProtocolCancelCollection extends ProtocolBase {

    /**
     * Empty, so getUrl returns the router address unchanged. The method name sent to the server
     * comes from the local CMD in packageProtocol, which shadows this field.
     */
    static final String CMD = "";

    public interface ProtocolCancelCollectionDelegate {
        public void getProtocolCancelCollectionSuccess();

        public void getProtocolCancelCollectionFailed(String errMsg);
    }

    ProtocolCancelCollectionDelegate delegate;

    String id;
    String type;

    public ProtocolCancelCollection setDelegate(ProtocolCancelCollectionDelegate delegate) {
        this.delegate = delegate;
        return this;
    }

    @Override
    public String getUrl() {
        return "http://203.0.113.10:80/router" + CMD;
    }

    @Override
    public String packageProtocol() {
        Map<String, String> mapParams = new HashMap<String, String>();
        // Reads the shared user ID when the request is built, so it must already be set.
        // ProtocolCheckPW is one place that writes it. String concatenation turns the number into
        // its decimal text.
        mapParams.put("userId", "" + OverallSituation.USER_ID);
        mapParams.put("objectid", getId());
        mapParams.put("type", getType());
        String CMD = "user.cancelCollect";
        mapParams.put("method", CMD);
        mapParams.put("v", "1.0");

        // Runs after every business parameter is in the map and before sign itself is added, so
        // sign sees all other entries but not its own. A put moved below this line would not be
        // passed to sign.
        String signString = RopUtils.sign(mapParams, OverallSituation.secret);
        mapParams.put("sign", signString);
        MyLog.e("", "参数=" + RopUtils.getParams(mapParams));
        return RopUtils.getParams(mapParams);

    }

    @Override
    public boolean parseProtocol(String strResponse) {
        MyLog.e("Login解析：", "===参数===" + strResponse);
        // A null response, like any JSONException below, ends in the single generic failure
        // message.
        if (strResponse != null) {
            try {
                JSONObject _joResult = new JSONObject(strResponse);
                int code = _joResult.getInt("code");
                if (code == 0) {
                    // fails with JSONException when the response has no data object
                    _joResult.getJSONObject("data");
                    // Success is reported only after the data lookup above passes. A code 0 reply
                    // without data reaches the catch block and produces a failure instead.
                    delegate.getProtocolCancelCollectionSuccess();
                } else if (code == 9) {
                    // Code 9 carries a subErrors array and the delegate gets one failure call per
                    // entry. An empty array yields no callback at all. A malformed entry partway
                    // through keeps the calls already made and adds the generic failure from the
                    // catch.
                    JSONArray jsonArray = _joResult.getJSONArray("subErrors");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String errSubMsg = jsonObject.getString("message");
                        delegate.getProtocolCancelCollectionFailed(errSubMsg);
                    }
                } else {
                    String errMsg = _joResult.getString("msg");
                    delegate.getProtocolCancelCollectionFailed(errMsg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                delegate.getProtocolCancelCollectionFailed("网络请求失败！");
            }
        } else {
            delegate.getProtocolCancelCollectionFailed("网络请求失败！");
        }
        // False on every path; results reach the caller only through the delegate.
        return false;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
