/*
 * Asks the router to stop the signed-in user following the person set with setPersonId, and
 * reports the result through ProtocolMeAttentionCancelDelegate. The request matches the follow
 * request field for field except for its method name. A successful reply carries no data that the
 * code reads, and parseProtocol returns false whatever happens.
 */
package com.weldedex.protocol;

import com.weldedex.model.UserInfo;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.RopUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolMeAttentionCancel extends ProtocolBase {
    // 协议类型
    static final String CMD = "";
    /**
     * Must be set before parseProtocol runs, because every branch calls it without a null check.
     */
    ProtocolMeAttentionCancelDelegate delegate;
    String personId;

    @Override
    public String getUrl() {
        return "http://203.0.113.10:80/router";
    }

    public ProtocolMeAttentionCancel setDelegate(
            ProtocolMeAttentionCancelDelegate delegate) {
        this.delegate = delegate;
        return this;
    }

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    @Override
    public String packageProtocol() {
        Map<String, String> paramValues = new HashMap<String, String>();
        // fromId is read from the UserInfo singleton when the request is built, so it reflects
        // whoever is signed in at that moment.
        paramValues.put("fromId", "" + UserInfo.getInstance().userId);
        paramValues.put("toId", getPersonId());
        paramValues.put("method", "user.cancelFollow");
        paramValues.put("v", "1.0");
        // The signature covers fromId, toId, method and v, because the sign key is added only
        // afterwards.
        String sign = RopUtils.sign(paramValues, OverallSituation.secret);
        paramValues.put("sign", sign);
        return RopUtils.getParams(paramValues);
    }

    @Override
    public boolean parseProtocol(String strResponse) {
        if (strResponse != null) {
            JSONObject _joResult;
            try {
                _joResult = new JSONObject(strResponse);
                int code = _joResult.getInt("code");
                if (code == 0) {
                    // Only code 0 matters here; the data object, if any, is not read.
                    delegate.getProtocolMeAttentionCancelSuccess();
                } else if (code == 9) {// 返回多个错误
                    JSONArray subErrors = _joResult.getJSONArray("subErrors");
                    for (int j = 0; j < subErrors.length(); j++) {
                        JSONObject joSub = subErrors.getJSONObject(j);
                        String errorMessage = joSub.getString("message");
                        delegate.getProtocolMeAttentionCancelFailed(errorMessage);
                    }
                } else {
                    // Other codes report msg; a missing msg becomes the generic failure through
                    // the catch below.
                    String errorMessage = _joResult.getString("msg");
                    delegate.getProtocolMeAttentionCancelFailed(errorMessage);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                delegate.getProtocolMeAttentionCancelFailed("网络请求失败！");
            }
        } else {
            delegate.getProtocolMeAttentionCancelFailed("网络请求失败！");
        }
        return false;
    }

    public interface ProtocolMeAttentionCancelDelegate {
        void getProtocolMeAttentionCancelFailed(String errorMessage);

        void getProtocolMeAttentionCancelSuccess();
    }

}
