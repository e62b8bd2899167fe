/*
 * Builds the signed request for the user.getFindKeys method and turns the JSON reply into a list
 * of strings for a ProtocolUSdRecordDelegate. The caller sets the context and the delegate first.
 * The base class then sends the output of packageProtocol to getUrl and passes the reply text to
 * parseProtocol. Every outcome, good or bad, reaches the caller only through the delegate.
 */
package com.weldedex.usecase;

import android.content.Context;

import com.ab.util.AbSharedUtil;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.RopUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询搜索过记录
 */
public class ProtocolUSdRecord extends UrlBaseUsecase {
    /**
     * Read only to fetch the stored userId when the request is built, so it must be set before
     * packageProtocol runs.
     */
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
     * Receives every result of parseProtocol. Each branch calls it without a null check, so it
     * must be set before a reply is parsed.
     */
    ProtocolUSdRecordDelegate delegate;

    public ProtocolUSdRecord setDelegate(
            ProtocolUSdRecordDelegate delegate) {
        this.delegate = delegate;
        return this;
    }

    static final String CMD = "";
    /**
     * Replaced by a fresh list on each code 0 reply and then handed to the delegate; it stays null
     * until the first success.
     */
    ArrayList<String> lists=null;



    public ProtocolUSdRecord() {
        super();
    }

    @Override
    public String packageProtocol() {

        Map<String, String> paramValues = new HashMap<String, String>();

        paramValues.put("userId", AbSharedUtil.getString(context,"userId"));
        paramValues.put("method", "user.getFindKeys");
        paramValues.put("v", "1.0");
        paramValues.put(OverallSituation.deviceid, OverallSituation.ANDROID_ID);
        // 对传入的参数进行签名
        String index = RopUtils.sign(paramValues,	 OverallSituation.secret);
        // The sign is added only after signing, so the signature covers userId, method, v and the
        // device id but not itself.
        paramValues.put("sign", index);

        return RopUtils.getParams(paramValues);

    }

    @Override
    public boolean parseProtocol(String strResponse) {
        JSONObject _joResult;
        // Code 0 delivers data.list as strings, code 9 reports each subErrors message, and any
        // other code reports msg. A null reply, malformed JSON or a missing key ends in the fixed
        // failure message. Returns false on every path.
        if (strResponse != null) {
            try {
                _joResult = new JSONObject(strResponse);
                int errorCode = _joResult.getInt("code");
                if (errorCode == 0) {
                    int i=0;
                    lists=new ArrayList<String>();
                    JSONObject _joResult_=_joResult.getJSONObject("data");
                    JSONArray js = _joResult_.getJSONArray("list");
                    for(;i<js.length();i++){
                        lists.add(js.getString(i));
                    }
                    delegate.ProtocolUSdRecordSuccess(lists);
                } else if(errorCode==9){
                    JSONArray js = _joResult.getJSONArray("subErrors");
                    for(int i=0;i<js.length();i++){
                        Render_(js.getJSONObject(i));
                    }
                }else{
                    String error = _joResult.getString("msg");
                    delegate.ProtocolUSdRecordFailed(error);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                delegate.ProtocolUSdRecordFailed("网络请求失败！");
            }
        } else {
            delegate.ProtocolUSdRecordFailed("网络请求失败！");
        }

        return false;
    }
    private void Render_(JSONObject js) throws JSONException{
        String error = js.getString("message");
        delegate.ProtocolUSdRecordFailed(error);
    }

    public interface ProtocolUSdRecordDelegate {
        void ProtocolUSdRecordSuccess(ArrayList<String> lists);
        void ProtocolUSdRecordFailed(String msg);
    }

}
