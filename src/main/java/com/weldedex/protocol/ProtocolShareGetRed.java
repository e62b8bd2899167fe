/*
 * Reports a share action with a signed "user.share" call carrying the share type, share value and
 * a code, and tells the delegate whether the server accepted it. No user id is sent. parseProtocol
 * logs the parsed reply, then on code 0 only checks that a "data" object exists before calling the
 * success callback, which takes no arguments. Code 9 yields one failure per sub-error. Other
 * codes, null replies or JSON errors yield one failure.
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

public class ProtocolShareGetRed extends ProtocolBase
{
    // 成员变量------
    ProtocolShareGetRedDelegate          delegate;
    /**
     * A request parameter sent as "code", unrelated to the "code" result field read from the
     * reply.
     */
    String code;
    /**
     * Stored as an int and turned into a string before signing, so 2 is signed and sent as "2".
     */
    int sharetype;
    String sharevalue;
    public ProtocolShareGetRed setDelegate(ProtocolShareGetRedDelegate delegate)
    {
        this.delegate = delegate;
        return this;
    }

    // 方法
    @Override
    public String getUrl()
    {
        return "http://203.0.113.10:80/router";
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getSharetype() {
        return sharetype;
    }

    public void setSharetype(int sharetype) {
        this.sharetype = sharetype;
    }

    public String getSharevalue() {
        return sharevalue;
    }

    public void setSharevalue(String sharevalue) {
        this.sharevalue = sharevalue;
    }

    @Override
    public String packageProtocol() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("v", "1.0");
        params.put("method", "user.share");
        params.put("sharetype", getSharetype()+"");
        params.put("sharevalue", getSharevalue());
        params.put("code", getCode());
        // Signs all five parameters, so code, sharetype and sharevalue must be set before this is
        // called.
        String sign = RopUtils.sign(params, OverallSituation.secret);
        params.put("sign", sign);
        return RopUtils.getParams(params);
    }

    @Override
    public boolean parseProtocol(String strResponse)
    {
        if (strResponse != null)
        {
            try
            {
                JSONObject _joResult = new JSONObject(strResponse);
                // Logs the whole parsed reply on every non-null response, before the code is
                // checked.
                MyLog.e("", "_joResult="+_joResult.toString());
                int _iCode = _joResult.getInt("code");
                if (_iCode == 0)
                {
                    // a missing "data" object is treated as a parse failure
                    _joResult.getJSONObject("data");

                    delegate.getProtocolShareGetRedSuccess();

                }
                else if (_iCode == 9) {
                    JSONArray _jaSubErrors = _joResult.getJSONArray("subErrors");
                    // With an empty array no failure call is made at all.
                    for (int i = 0; i < _jaSubErrors.length(); i++)
                    {
                        JSONObject _joSubErrors = _jaSubErrors.getJSONObject(i);
                        String strMessage =_joSubErrors.getString("message");

                        delegate.getProtocolShareGetRedFailed(strMessage);
                    }
                }
                else
                {
                    String strMsg = _joResult.getString("msg");
                    delegate.getProtocolShareGetRedFailed(strMsg);
                }

            }
            catch (JSONException e)
            {
                e.printStackTrace();
                delegate.getProtocolShareGetRedFailed("网络请求失败！");
            }
        }
        else
        {
            delegate.getProtocolShareGetRedFailed("网络请求失败！");
        }

        // Always returns false, and the delegate carries the outcome.
        return false;
    }

    /**
     * 协议结果返回代理接口
     *
     */
    public interface ProtocolShareGetRedDelegate
    {
        /**
         * Takes no arguments, so the content of "data" is not passed on.
         */
        void getProtocolShareGetRedSuccess();   //成功

        void getProtocolShareGetRedFailed(String errorMsg);                   // 失败
    }

}
