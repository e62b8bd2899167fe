/*
 * Sends the user's push-notification setting to the server as a plain integer flag, using the
 * user.setPushflag method. The caller sets the context, pushflag and delegate. packageProtocol
 * then signs the stored user id together with the flag. parseProtocol checks only the result code,
 * because a successful reply passes no data to the delegate.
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

public class ProtocolPushMsgSwitch extends UrlBaseUsecase {

    /**
     * Appended to the router address in getUrl. It is static and not final, so it is shared by
     * every instance.
     */
    static String CMD = "";
    private Context context;
    /**
     * Passed through as an integer without any range check; if never set, it is sent as "0".
     */
    int pushflag;
    ProtocolPushMsgSwitchDelegate delegate;

    @Override
    public String getUrl() {
        return "https://api.service.example/router" + CMD;
    }

    public ProtocolPushMsgSwitch setDelegate(ProtocolPushMsgSwitchDelegate delegate) {
        this.delegate = delegate;
        return this;
    }

    public int getPushflag() {
        return pushflag;
    }

    public void setPushflag(int pushflag) {
        this.pushflag = pushflag;
    }


    public Context getContext() {
        return context;
    }

    /**
     * Must be set before packageProtocol, which reads the user id through this context.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public String packageProtocol() {
        Map<String, String> paramValues = new HashMap<String, String>();
        paramValues.put("userId", AbSharedUtil.getString(context, "userId"));
        paramValues.put("pushflag", "" + getPushflag());
        paramValues.put("method", "user.setPushflag");
        paramValues.put("v", "1.0");
        paramValues.put(OverallSituation.deviceid, OverallSituation.ANDROID_ID);
        // Signed before the sign entry is added, so the sign covers only the user id, flag,
        // method, version and device entries.
        String sign = RopUtils.sign(paramValues, OverallSituation.secret);
        paramValues.put("sign", sign);
        return RopUtils.getParams(paramValues);
    }

    @Override
    public boolean parseProtocol(String strResponse) {

        MyLog.e("Login解析：", "=订单解析=" + strResponse);
        if (strResponse != null) {
            try {
                JSONObject _joResult = new JSONObject(strResponse);
                int code = _joResult.getInt("code");
                // Success ignores any data field in the reply and reports with no arguments.
                if (code == 0) {
                    delegate.getProtocolPushMsgSwitchSuccess();
                } else if (code == 9) {
                    // Each sub-error produces its own failure callback, so one reply can trigger
                    // several.
                    JSONArray array = _joResult.getJSONArray("subErrors");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        String message = jsonObject.getString("message");
                        delegate.getProtocolPushMsgSwitchFailed(message);
                    }
                } else {
                    String msg = _joResult.getString("msg");
                    delegate.getProtocolPushMsgSwitchFailed(msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                delegate.getProtocolPushMsgSwitchFailed("网络请求失败！");
            }
        } else {
            delegate.getProtocolPushMsgSwitchFailed("网络请求失败！");
        }
        // Always false; the outcome is known only through the delegate.
        return false;
    }

    public interface ProtocolPushMsgSwitchDelegate {
        void getProtocolPushMsgSwitchSuccess();

        void getProtocolPushMsgSwitchFailed(String msg);
    }
}
