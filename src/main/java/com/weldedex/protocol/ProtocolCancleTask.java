/*
 * Sends a task.cancel request for one user task and reports the server's answer through
 * ProtocolCancleTaskDelegate. setTaskprodid supplies the ID that packageProtocol sends as
 * usertaskid, alongside the shared user ID. parseProtocol maps the reply code to success or
 * failure callbacks.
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

public class ProtocolCancleTask extends ProtocolBase {

    /**
     * Not final, unlike the CMD in ProtocolCancelCollection, but still empty, so getUrl is just
     * the router address. The local CMD in packageProtocol shadows it.
     */
    static String CMD = "";

    public interface ProtocolCancleTaskDelegate {
        public void ProtocolCancleTaskSuccess();

        public void ProtocolCancleTaskFailed(String errMsg);
    }

    ProtocolCancleTaskDelegate delegate;

    public ProtocolCancleTask setDelegate(ProtocolCancleTaskDelegate delegate) {
        this.delegate = delegate;
        return this;
    }

    @Override
    public String getUrl() {
        return "http://203.0.113.10:80/router" + CMD;
    }

    /**
     * Defaults to 0 when setTaskprodid is never called, and that 0 is then sent as usertaskid.
     */
    int taskprodid;


    public int getTaskprodid() {
        return taskprodid;
    }

    public void setTaskprodid(int taskprodid) {
        this.taskprodid = taskprodid;
    }

    @Override
    public String packageProtocol() {

        Map<String, String> mapParams = new HashMap<String, String>();

        mapParams.put("v", "1.0");
        String CMD = "task.cancel";
        mapParams.put("method", CMD);
        // Keys here are lower-case usertaskid and userid, while ProtocolCancelCollection sends
        // userId. Each key goes into the map exactly as written.
        mapParams.put("usertaskid", "" + getTaskprodid());
        mapParams.put("userid", "" + OverallSituation.USER_ID);
        String signString = RopUtils.sign(mapParams, OverallSituation.secret);
        mapParams.put("sign", signString);
        return RopUtils.getParams(mapParams);

    }

    @Override
    public boolean parseProtocol(String strResponse) {
        MyLog.e("Login解析：", "=订单解析=" + strResponse);
        if (strResponse != null) {
            try {
                JSONObject _joResult = new JSONObject(strResponse);
                int code = _joResult.getInt("code");
                if (code == 0) {
                    // Code 0 needs no data object here, unlike ProtocolCancelCollection, so
                    // success fires as soon as the code is read.
                    delegate.ProtocolCancleTaskSuccess();
                } else if (code == 9) {
                    JSONArray jsonArray = _joResult.getJSONArray("subErrors");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String errSubMsg = jsonObject.getString("message");
                        delegate.ProtocolCancleTaskFailed(errSubMsg);
                    }
                } else {
                    // Any other code gets the fixed failure text instead of the reply's msg field,
                    // so no msg key is required.
                    delegate.ProtocolCancleTaskFailed("网络请求失败！");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                delegate.ProtocolCancleTaskFailed("网络请求失败！");
            }
        } else {
            delegate.ProtocolCancleTaskFailed("网络请求失败！");
        }
        // Always false. The delegate must be set before parsing, or the first callback throws
        // NullPointerException.
        return false;
    }


}
