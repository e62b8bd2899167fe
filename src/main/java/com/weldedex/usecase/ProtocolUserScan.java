/*
 * Sends a signed user.scan request linking the stored userId, sent as fromId, to toId. The outcome
 * goes to a ProtocolUserScanDelegate. Callers set context, toId and the delegate before
 * packageProtocol runs and the reply reaches parseProtocol. A successful reply carries no data;
 * only the code decides which callback fires.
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

public class ProtocolUserScan extends UrlBaseUsecase {

    String toId;
    String type;

    /**
     * Needed only to read the stored userId, which is sent under the key fromId rather than
     * userId.
     */
    private Context context;
    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
    public String getToId() {
        return toId;
    }

    public void setToId(String toId) {
        this.toId = toId;
    }

    @Override
    public String getUrl() {
        return "http://api.shop.example/router";
    }
    
    /**
     * Has no null check anywhere in parseProtocol, so it must be set before a reply arrives.
     */
    ProtocolUserScanDelegate delegate;

    public ProtocolUserScan setDelegate(
          ProtocolUserScanDelegate delegate) {
        this.delegate = delegate;
        return this;
    }



    public ProtocolUserScan() {
        super();
    }

    @Override
    public String packageProtocol() {

        Map<String, String> paramValues = new HashMap<String, String>();

        paramValues.put("fromId", AbSharedUtil.getString(context,"userId"));
        paramValues.put("toId",  getToId());
        paramValues.put("method", "user.scan");
        paramValues.put("v", "1.0");
        paramValues.put(OverallSituation.deviceid, OverallSituation.ANDROID_ID);
        // 对传入的参数进行签名
        String index = RopUtils.sign(paramValues,	OverallSituation.secret);

        // Added after signing so the signature covers fromId, toId, method, v and the device id.
        paramValues.put("sign", index);

        return RopUtils.getParams(paramValues);

    }

    @Override
    public boolean parseProtocol(String strResponse) {
        JSONObject _joResult;
        // Code 0 succeeds, and code 9 sends each sub-error's message. Other codes read the message
        // key, not msg, so a reply holding only msg raises JSONException and the fixed failure
        // message is sent. Always returns false.
        if (strResponse != null) {
            try {
                _joResult = new JSONObject(strResponse);
                int errorCode = _joResult.getInt("code");
                if (errorCode == 0) {
                   delegate.getProtocolUserScanSuccess();
                } else if(errorCode==9){
                    JSONArray js = _joResult.getJSONArray("subErrors");
                    // One failed callback per entry; an empty subErrors array sends no callback at
                    // all.
                    for(int i=0;i<js.length();i++){
                        Render(js.getJSONObject(i));
                    }
                }else{
                    String error = _joResult.getString("message");
                    delegate.getProtocolUserScanFailed(error);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                delegate.getProtocolUserScanFailed("网络请求失败！");
            }
        } else {
            delegate.getProtocolUserScanFailed("网络请求失败！");
        }

        return false;
    }
    private void Render(JSONObject js) throws JSONException{
        String error = js.getString("message");
        delegate.getProtocolUserScanFailed(error);
    }

    public interface ProtocolUserScanDelegate {
        void getProtocolUserScanSuccess();
        void getProtocolUserScanFailed(String msg);
    }

}
