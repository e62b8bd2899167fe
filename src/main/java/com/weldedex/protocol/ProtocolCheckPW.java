/*
 * Checks a user name and password with user.checkPassword. On success it stores the returned user
 * ID in both OverallSituation.USER_ID and UserInfo, where the other request builders read it. Set
 * the user name, password and delegate first. packageProtocol signs them with deviceType 2 and the
 * version. parseProtocol writes the shared IDs before calling the success callback with a fixed
 * message.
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

public class ProtocolCheckPW extends ProtocolBase {
    /**
     * Empty, so getUrl yields the bare router address. packageProtocol uses its own local CMD for
     * the method name.
     */
    static final String CMD = "";
    public interface ProtocolCheckPWDelegate {
        public void getProtocolCheckPWSuccess(String mittel);

        public void getProtocolCheckPWFailed(String errMsg);
    }

    ProtocolCheckPWDelegate delegate;


    String password;
    String userName;

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public ProtocolCheckPW setDelegate(ProtocolCheckPWDelegate delegate) {
        this.delegate = delegate;
        return this;
    }

    @Override
    public String getUrl() {
        return "http://203.0.113.10:80/router" + CMD;
    }

    @Override
    public String packageProtocol() {

        Map<String, String> mapParams = new HashMap<String,String>();
        // deviceType is the constant 2 on every request from this class.
        mapParams.put("deviceType", "2");

        // The password is placed in the map as given; nothing here changes it before signing.
        mapParams.put("password", getPassword());
        mapParams.put("userName", getUserName());
        String CMD = "user.checkPassword";
        mapParams.put("method", CMD);
        mapParams.put("v", "1.0");

        String signString = RopUtils.sign(mapParams, OverallSituation.secret);
        mapParams.put("sign", signString);
        return RopUtils.getParams(mapParams);


    }

    @Override
    public boolean parseProtocol(String strResponse) {
        if (strResponse != null) {
            try {
                JSONObject _joResult = new JSONObject(strResponse);
                MyLog.e("", "_joResult=" + _joResult.toString());
                int code = _joResult.getInt("code");
                if (code == 0) {
                    // data must be present and hold a numeric userId. If either is missing,
                    // getJSONObject or getLong throws, the catch reports failure, and neither
                    // shared ID is changed.
                    JSONObject _joData = _joResult.getJSONObject("data");
                    MyLog.e("", "code=" + code);
                    // Both shared IDs are written before the success callback, so code running in
                    // that callback already sees the new ID.
                    OverallSituation.USER_ID = _joData.getLong("userId");
                    UserInfo.getInstance().userId = _joData.getLong("userId");
                    // The success argument is a constant string, not a value taken from the reply.
                    delegate.getProtocolCheckPWSuccess("密码正确");
                } else if (code == 9) {
                    // Sends one failure call per subErrors entry; an empty array produces no
                    // callback.
                    JSONArray jsonArray = _joResult.getJSONArray("subErrors");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String errSubMsg = jsonObject.getString("message");
                        delegate.getProtocolCheckPWFailed(errSubMsg);
                    }
                } else {
                    String errMsg = _joResult.getString("msg");
                    delegate.getProtocolCheckPWFailed(errMsg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                delegate.getProtocolCheckPWFailed("网络请求失败！");
            }
        } else {
            delegate.getProtocolCheckPWFailed("网络请求失败！");
        }
        // False on every path; outcomes go only through the delegate.
        return false;
    }


}
