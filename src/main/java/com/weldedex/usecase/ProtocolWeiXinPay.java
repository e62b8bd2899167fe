/*
 * Asks the WeChat token endpoint for an access token and passes it to a ProtocolWeiXinPayDelegate.
 * The query string is fixed inside url_, so packageProtocol sends only an empty JSON object.
 * parseProtocol reads access_token, with no result code to check.
 */
package com.weldedex.usecase;

import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolWeiXinPay extends UrlBaseUsecase {
    String url = "https://api.weixin.qq.com/cgibin/token?";
    /**
     * Returns url_, which already carries grant_type, appid and secret, so the appid and secret
     * fields do not change the request.
     */
    @Override
    public String getUrl() {
        return  url_;
    }
    String url_="https://api.weixin.qq.com/cgi-bin/token?grant_type=client_credential&appid=YOUR_APP_ID&secret=YOUR_APP_SECRET";
    ProtocolWeiXinPayDelegate delegate;

    public ProtocolWeiXinPay setDelegate(
            ProtocolWeiXinPayDelegate delegate) {
        this.delegate = delegate;
        return this;
    }

    String appid;
    String secret;

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public ProtocolWeiXinPay() {
        super();
    }

    /**
     * Always returns "{}"; every request parameter is already in the URL.
     */
    @Override
    public String packageProtocol() {

        JSONObject _joRequest = new JSONObject();

        return _joRequest.toString();

    }

    @Override
    public boolean parseProtocol(String strResponse) {
        JSONObject _joResult;
        // Success needs both access_token and expires_in. If either is missing, getString throws
        // and the failure callback fires instead. expires_in is read only for that check. Always
        // returns false.
        if (strResponse != null) {
            try {
                _joResult = new JSONObject(strResponse);

                String token=   _joResult.getString("access_token");
                _joResult.getString("expires_in");

                delegate.getProtocolWeiXinPaySuccess(token);

            } catch (JSONException e) {
                e.printStackTrace();
                delegate.getProtocolWeiXinPayFailed("解析错误");

            }
        } else {
            delegate.getProtocolWeiXinPayFailed("strResponse为空");
        }

        return false;
    }

    public interface ProtocolWeiXinPayDelegate {
        void getProtocolWeiXinPaySuccess(String token);
        void getProtocolWeiXinPayFailed(String msg);
    }

}
