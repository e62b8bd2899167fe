/*
 * Sends a signed user.support request for the item named by id and type on behalf of the stored
 * userId. The result goes to a ProtocolUserPraiseDelegate. Callers set context, id, type and the
 * delegate, then packageProtocol builds the query and parseProtocol maps the reply code to a
 * success or failure callback. No data is read from a successful reply.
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
 * 用户点赞
 */
public class ProtocolUserPraise extends UrlBaseUsecase {

    String id;
    /**
     * Kept as an int but sent as its decimal text; for example, type 2 is sent as "2", and an
     * unset type is sent as "0".
     */
    int type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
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
     * Every branch of parseProtocol calls this without a null check, so it must be set first.
     */
    ProtocolUserPraiseDelegate delegate;

    public ProtocolUserPraise setDelegate(
            ProtocolUserPraiseDelegate delegate) {
        this.delegate = delegate;
        return this;
    }

    static final String CMD = "";



    public ProtocolUserPraise() {
        super();
    }

    @Override
    public String packageProtocol() {

        Map<String, String> paramValues = new HashMap<String, String>();

        paramValues.put("userId", AbSharedUtil.getString(context,"userId"));
        paramValues.put("id", getId());
        paramValues.put("type", getType()+"");
        paramValues.put("method", "user.support");
        paramValues.put("v", "1.0");
        paramValues.put(OverallSituation.deviceid, OverallSituation.ANDROID_ID);
        // 对传入的参数进行签名
        String index = RopUtils.sign(paramValues,	OverallSituation.secret);

        // The sign goes in after signing, so the signature covers the other six parameters.
        paramValues.put("sign", index);
        // Built only for logging; the return value comes from a second getParams call on the same
        // map.
        String p=RopUtils.getParams(paramValues);
        MyLog.e("", "参数="+p);
        return RopUtils.getParams(paramValues);

    }

    @Override
    public boolean parseProtocol(String strResponse) {
        MyLog.e("Login解析：", "===参数===" + strResponse);
        JSONObject _joResult;
        // A null reply, bad JSON or a missing key all end in the fixed failure message. Code 0
        // succeeds. Code 9 sends one failure per sub-error, and the other codes send msg. Always
        // returns false.
        if (strResponse != null) {
            try {
                _joResult = new JSONObject(strResponse);
                int errorCode = _joResult.getInt("code");
                if (errorCode == 0) {
                    delegate.getProtocolUserPraiseSuccess();
                } else if(errorCode==9){
                    JSONArray js = _joResult.getJSONArray("subErrors");
                    for(int i=0;i<js.length();i++){
                        Render(js.getJSONObject(i));
                    }
                }else{
                    String error = _joResult.getString("msg");
                    delegate.getProtocolUserPraiseFailed(error);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                delegate.getProtocolUserPraiseFailed("网络请求失败！");
            }
        } else {
            delegate.getProtocolUserPraiseFailed("网络请求失败！");
        }

        return false;
    }
    private void Render(JSONObject js) throws JSONException{
        String error = js.getString("message");
        delegate.getProtocolUserPraiseFailed(error);
    }

    public interface ProtocolUserPraiseDelegate {
        void getProtocolUserPraiseSuccess();
        void getProtocolUserPraiseFailed(String msg);
    }

}
