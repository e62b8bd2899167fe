/*
 * Binds a phone number to the current user. packageProtocol signs a bind.phonenum request carrying
 * the number from setPhoneNum and the user ID, and parseProtocol turns the reply code into
 * delegate callbacks. Unlike the sibling protocols that read OverallSituation.USER_ID, this one
 * takes the user ID from the UserInfo singleton, which ProtocolCheckPW also writes on success.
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

public class ProtocolChangePhone extends ProtocolBase {

    public interface ProtocolChangePhoneDelegate {
        public void getProtocolChangePhoneSuccess();

        public void getProtocolChangePhoneFailed(String errMsg);
    }

    ProtocolChangePhoneDelegate delegate;


    public ProtocolChangePhone setDelegate(ProtocolChangePhoneDelegate delegate) {
        this.delegate = delegate;
        return this;
    }

    @Override
    public String getUrl() {
        // There is no CMD suffix here; the URL is the fixed router address and the method travels
        // as the method parameter.
        return "http://203.0.113.10:80/router";
    }

    String phoneNum;

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    @Override
    public String packageProtocol() {

        Map<String, String> mapParams = new HashMap<String, String>();
        mapParams.put("userId", "" + UserInfo.getInstance().userId);
        // The phone number is null until setPhoneNum runs. HashMap accepts a null value, so it
        // reaches sign and getParams as it is.
        mapParams.put("phoneNum", getPhoneNum());
        mapParams.put("v", "1.0");
        mapParams.put("method", "bind.phonenum");

        String signString = RopUtils.sign(mapParams, OverallSituation.secret);
        mapParams.put("sign", signString);
        return RopUtils.getParams(mapParams);

    }

    @Override
    public boolean parseProtocol(String strResponse) {
        MyLog.e("Login解析：", "=绑定手机=" + strResponse);
        if (strResponse != null) {
            try {
                JSONObject _joResult = new JSONObject(strResponse);
                // Logs the parsed object rather than the raw string, so the text shows
                // JSONObject's own serialization.
                MyLog.e("", "_joResult====" + _joResult.toString());
                int code = _joResult.getInt("code");
                if (code == 0) {
                    delegate.getProtocolChangePhoneSuccess();
                } else if (code == 9) {
                    // Sends one failure callback per subErrors entry; an empty array produces no
                    // callback.
                    JSONArray jsonArray = _joResult.getJSONArray("subErrors");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String errSubMsg = jsonObject.getString("message");
                        delegate.getProtocolChangePhoneFailed(errSubMsg);
                    }
                } else {
                    // Other codes need a msg key. Without it, getString throws and the catch sends
                    // the generic text instead.
                    String errMsg = _joResult.getString("msg");
                    delegate.getProtocolChangePhoneFailed(errMsg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                delegate.getProtocolChangePhoneFailed("网络请求失败！");
            }
        } else {
            delegate.getProtocolChangePhoneFailed("网络请求失败！");
        }
        // The result always goes through the delegate; the return value is false on every path.
        return false;
    }


}
