/*
 * Builds a JSON request body and reports the reply's outcome to a delegate. Unlike the signed
 * parameter requests elsewhere in this package, packageProtocol returns a JSON object serialized
 * to text. parseProtocol calls the success callback with an empty string on code 0, passes each
 * sub-error message to the failure callback on code 9, and reports an empty failure message for
 * other codes, parse errors and a null response.
 */
package com.weldedex.protocol;

import com.weldedex.tools.MyLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 案例列表
 */
public class ProtocolExamples extends ProtocolBase {

    ProtocolExamplesDelegate delegate;

    static final String CMD = "park/parklist.do";

    public interface ProtocolExamplesDelegate {
        void getExamplesSuccess(String example);

        void getExamplesFailed(String msg);
    }

    public ProtocolExamples setDelegate(ProtocolExamplesDelegate delegate) {
        this.delegate = delegate;
        return this;
    }

    @Override
    public String getUrl() {
        return null;
    }

    @Override
    public String packageProtocol() {
        JSONObject _joRequest = new JSONObject();
        try {
            _joRequest.put("user_id", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return _joRequest.toString();
    }

    @Override
    public boolean parseProtocol(String strResponse) {
        // The raw response is logged before any parsing, including when it is null.
        MyLog.e("Login解析：","====="+strResponse);
        if (strResponse != null) {
            try {
                JSONObject _joResult = new JSONObject(strResponse);
                int code = _joResult.getInt("code");
                if (code == 0) {
                    delegate.getExamplesSuccess("");
                } else if (code == 9) {
                    JSONArray jsonArray = _joResult.getJSONArray("subErrors");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String msg = jsonObject.getString("message");
                        delegate.getExamplesFailed(msg);
                    }
                } else {
                    _joResult.getString("msg");
                    delegate.getExamplesFailed("");
                }

            } catch (JSONException e) {
                e.printStackTrace();
                delegate.getExamplesFailed("");
            }
        } else {
            delegate.getExamplesFailed("");
        }
        return false;
    }
}
