/*
 * Sends a signed user.cancelSupport request for the item named by id and type on behalf of the
 * stored userId. The outcome goes to a ProtocolUserCancelPraiseDelegate. Callers set context, id,
 * type and the delegate before packageProtocol builds the query and parseProtocol reads the reply.
 * A reply only signals success or failure and carries no data, so the success callback takes no
 * arguments.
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

/**
 * 用户取消点赞
 */
public class ProtocolUserCancelPraise extends UrlBaseUsecase {

    /**
     * Both are put into the signed map exactly as set, with no checks here, so they must be
     * assigned before packageProtocol.
     */
    String id;
    String type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
    private Context context;
    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
    @Override
    public String getUrl() {
        return "http://api.shop.example/router";
    }
    
    /**
     * Called on every parse path without a null check, so setDelegate must come before
     * parseProtocol.
     */
    ProtocolUserCancelPraiseDelegate delegate;

    public ProtocolUserCancelPraise setDelegate(
            ProtocolUserCancelPraiseDelegate delegate) {
        this.delegate = delegate;
        return this;
    }

    static final String CMD = "";



    public ProtocolUserCancelPraise() {
        super();
    }

    @Override
    public String packageProtocol() {

        Map<String, String> paramValues = new HashMap<String, String>();

        paramValues.put("userId", AbSharedUtil.getString(context,"userId"));
        paramValues.put("id",  getId());
        paramValues.put("type", getType());
        paramValues.put("method", "user.cancelSupport");
        paramValues.put("v", "1.0");
        paramValues.put(OverallSituation.deviceid, OverallSituation.ANDROID_ID);
        // 对传入的参数进行签名
        String index = RopUtils.sign(paramValues,	OverallSituation.secret);

        // Signing happens before this put, so the signature covers every other parameter but never
        // the sign itself.
        paramValues.put("sign", index);
        // p is built only for the log line. The returned string is built again from the same map,
        // after sign was added.
        String p=RopUtils.getParams(paramValues);
        MyLog.e("", "参数="+p);
        return RopUtils.getParams(paramValues);

    }

    @Override
    public boolean parseProtocol(String strResponse) {
        MyLog.e("Login解析：", "===参数===" + strResponse);
        JSONObject _joResult;
        // Code 0 means success, code 9 reports each sub-error, and other codes report msg. A null
        // reply, bad JSON or a missing code or msg key falls back to the fixed failure message.
        // Always returns false.
        if (strResponse != null) {
            try {
                _joResult = new JSONObject(strResponse);
                int errorCode = _joResult.getInt("code");
                if (errorCode == 0) {
                    delegate.getProtocolUserCancelPraiseSuccess();
                } else if(errorCode==9){
                    // Each sub-error fires its own failed callback, so one reply may yield several
                    // failures, or none if the array is empty. A sub-error without message jumps
                    // to the catch, which adds the fixed failure message after any already sent.
                    JSONArray js = _joResult.getJSONArray("subErrors");
                    for(int i=0;i<js.length();i++){
                        Render(js.getJSONObject(i));
                    }
                }else{
                    String error = _joResult.getString("msg");
                    delegate.getProtocolUserCancelPraiseFailed(error);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                delegate.getProtocolUserCancelPraiseFailed("网络请求失败！");
            }
        } else {
            delegate.getProtocolUserCancelPraiseFailed("网络请求失败！");
        }

        return false;
    }
    private void Render(JSONObject js) throws JSONException{
        String error = js.getString("message");
        delegate.getProtocolUserCancelPraiseFailed(error);
    }

    public interface ProtocolUserCancelPraiseDelegate {
        void getProtocolUserCancelPraiseSuccess();
        void getProtocolUserCancelPraiseFailed(String msg);
    }

}
