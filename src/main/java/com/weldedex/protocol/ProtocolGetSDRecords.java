/*
 * Sends a signed user.getFindKeys request for the current user and checks only that a successful
 * reply carries a data.list array; the list contents are not passed on. Success is reported by a
 * callback with no arguments, and parseProtocol returns false on every path.
 */
package com.weldedex.protocol;

import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.RopUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolGetSDRecords extends ProtocolBase {
    ProtocolGetSDRecordsDelegate mDelegate;

    static final String CMD = "";

    public interface ProtocolGetSDRecordsDelegate {
        void ProtocolGetSDRecordsSuccess();

        void ProtocolGetSDRecordsFailed(String message);
    }

    @Override
    public String getUrl() {
        return "http://203.0.113.10:80/router";
    }

    public ProtocolGetSDRecords setDelegate(ProtocolGetSDRecordsDelegate delegate) {
        this.mDelegate = delegate;
        return this;
    }

    @Override
    public String packageProtocol() {
        Map<String, String> shiyongParams = new HashMap<String, String>();
        // Only userId and method go into the signed map; no v entry is sent with this request.
        shiyongParams.put("userId", "" + OverallSituation.USER_ID);
        shiyongParams.put("method", "user.getFindKeys");
        // The signature is taken before sign is added, so it covers userId and method only.
        String sign = RopUtils.sign(shiyongParams, OverallSituation.secret);
        shiyongParams.put("sign", sign);
        return RopUtils.getParams(shiyongParams);
    }

    @Override
    public boolean parseProtocol(String data) {
        if (data != null) {
            try {
                JSONObject _joResult = new JSONObject(data);
                int _iCode = _joResult.getInt("code");
                if (_iCode == 0) {
                    JSONObject object = _joResult.getJSONObject("data");
                    // fails with a JSONException when the list is missing
                    object.getJSONArray("list");
                    // Reached only when both data and data.list exist; a missing data object also
                    // lands in the JSONException handler.
                    mDelegate.ProtocolGetSDRecordsSuccess();
                } else {
                    // Code 9 fires one failure per subErrors element, so an empty array leaves the
                    // delegate without any callback.
                    if (_iCode == 9) {
                        JSONArray array = _joResult.getJSONArray("subErrors");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            String message = object.getString("message");
                            mDelegate.ProtocolGetSDRecordsFailed(message);
                        }
                    } else {
                        String message = _joResult.getString("msg");
                        mDelegate.ProtocolGetSDRecordsFailed(message);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                mDelegate.ProtocolGetSDRecordsFailed("网络请求失败！");
            }
        } else {
            // A null reply is treated the same as an unparsable one and gets the fixed fallback
            // message.
            mDelegate.ProtocolGetSDRecordsFailed("网络请求失败！");
        }

        return false;
    }
}
