/*
 * Submits a user's feedback text to the router endpoint and reports through
 * ProtocolFeedbackDelegate whether it was accepted. Call setContent and setContext before
 * packageProtocol, which reads the stored userId and the content and signs them together with
 * method, version and device id. parseProtocol maps the reply code to either one success call or
 * one or more failure calls.
 */
package com.weldedex.usecase;

import android.content.Context;

import com.ab.util.AbSharedUtil;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.RopUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolFeedback extends UrlBaseUsecase {
    public interface ProtocolFeedbackDelegate {
        public void getProtocolFeedbackSuccess();

        public void getProtocolFeedbackFailed(String message);
    }

    ProtocolFeedbackDelegate delegate;

    /**
     * Sent unchanged as the content parameter.
     */
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public ProtocolFeedback setDelegate(ProtocolFeedbackDelegate delegate) {
        this.delegate = delegate;
        return this;
    }

    @Override
    public String getUrl() {
        return "http://www.api-host.example/router";
    }

    /**
     * 封装请求协议
     */

    @Override
    public String packageProtocol() {
        // 应用级参数
        Map<String, String> dictParem = new HashMap<String, String>();
        dictParem.put("method", "user.advise");
        dictParem.put("v", "1.0");
        // The parameter is named userid in lower case, while the shared-storage key it is read
        // from is userId.
        dictParem.put("userid", AbSharedUtil.getString(context, "userId"));
        dictParem.put("content", getContent());
        dictParem.put(OverallSituation.deviceid, OverallSituation.ANDROID_ID);
        // The signature is computed over the five entries above; sign is not part of what it
        // signs.
        String sign = RopUtils.sign(dictParem, OverallSituation.secret);
        dictParem.put("sign", sign);
        return RopUtils.getParams(dictParem);
    }

    /**
     * Needed only by packageProtocol to read the stored userId.
     */
    private Context context;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public boolean parseProtocol(String strResponse) {
        if (strResponse != null) {
            try {
                JSONObject _joResult = new JSONObject(strResponse);
                int statusCode = _joResult.getInt("code");
                if (statusCode == 0) {
                    // Success carries no data from the reply.
                    delegate.getProtocolFeedbackSuccess();
                } else if (statusCode == 9) {
                    JSONArray jsonArray = _joResult.getJSONArray("subErrors");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String mess = jsonObject.getString("message");
                        delegate.getProtocolFeedbackFailed(mess);
                    }
                } else {
                    // For codes other than 0 and 9 the reply must contain msg. If it does not,
                    // getString throws and the catch reports the fixed failure text instead.
                    String msg = _joResult.getString("msg");
                    delegate.getProtocolFeedbackFailed(msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                delegate.getProtocolFeedbackFailed("网络请求失败！");
            }
        } else {
            delegate.getProtocolFeedbackFailed("网络请求失败！");
        }

        // Returns false on every path; the outcome reaches the caller through the delegate.
        return false;
    }

}
