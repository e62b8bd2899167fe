/*
 * Sends a signed "user.reportError" request reporting an error found on an object, carrying the
 * reporter id, object type and id, error type and description, and passes the server's verdict to
 * a delegate. All five values come from the setters and must be set before packageProtocol runs; a
 * success callback carries no payload.
 */
package com.weldedex.protocol;

import com.weldedex.tools.MyLog;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.RopUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolShopWrong extends ProtocolBase {
    public interface ProtocolShopWrongDelegate {
        void getProtocolShopWrongSuccess();
        void getProtocolShopWrongFailed(String msg);
    }

    ProtocolShopWrongDelegate delegate;

    @Override
    public String getUrl() {
        return "http://203.0.113.10:80/router";
    }

    public ProtocolShopWrong setDelegate(ProtocolShopWrongDelegate delegate) {
        this.delegate = delegate;
        return this;
    }

    /**
     * 错误描述
     */
    String descrs;

    /**
     * 错字类型
     */
    int errortype;

    /**
     * 发现错字人的ID
     */
    long userinfoid;

    /**
     * 对象类型
     */
    int objecttype;

    /**
     * 标签/门店/商品主键ID
     */
    int objectid;

    public String getDescrs() {
        return descrs;
    }

    public void setDescrs(String descrs) {
        this.descrs = descrs;
    }

    public int getErrortype() {
        return errortype;
    }

    public void setErrortype(int errortype) {
        this.errortype = errortype;
    }

    public long getUserinfoid() {
        return userinfoid;
    }

    public void setUserinfoid(long userinfoid) {
        this.userinfoid = userinfoid;
    }

    public int getObjecttype() {
        return objecttype;
    }

    public void setObjecttype(int objecttype) {
        this.objecttype = objecttype;
    }

    public int getObjectid() {
        return objectid;
    }

    public void setObjectid(int objectid) {
        this.objectid = objectid;
    }

    /**
     * The signature is computed over the raw description, and only afterwards is "descrs" replaced
     * by its URL-encoded UTF-8 form, so the server receives encoded text while the sign matches
     * the unencoded text. For example, "bad price" is signed as is but sent as "bad+price".
     * Encoding before signing would change the signed value.
     */
    @Override
    public String packageProtocol() {
        Map<String, String> paramValues = new HashMap<String, String>();
        paramValues.put("userinfoid", getUserinfoid() + "");
        paramValues.put("objecttype", getObjecttype() + "");
        paramValues.put("objectid", getObjectid() + "");
        paramValues.put("descrs", getDescrs());
        paramValues.put("errortype", getErrortype() + "");
        paramValues.put("method", "user.reportError");
        paramValues.put("v", "1.0");

        String sign = RopUtils.sign(paramValues, OverallSituation.secret);
        paramValues.put("sign", sign);
        // UTF-8 is a charset every Java platform must support, so this catch only keeps the raw
        // description in place if encoding ever fails.
        try {
            paramValues.put("descrs", URLEncoder.encode(getDescrs(), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return RopUtils.getParams(paramValues);
    }

    @Override
    public boolean parseProtocol(String strResponse) {
        // Logs the raw response, including a null one, before any checks run.
        MyLog.e("Login解析：", "=====" + strResponse);
        if (strResponse != null) {
            try {
                JSONObject _joResult = new JSONObject(strResponse);
                int code = _joResult.getInt("code");
                if (code == 0) {
                    // The data object is read only so that a reply lacking it throws JSONException
                    // and is reported as a failure instead of a success.
                    _joResult.getJSONObject("data");
                    delegate.getProtocolShopWrongSuccess();

                } else if (code == 9) {
                    // Code 9 yields one failure callback per sub-error message, and none when the
                    // array is empty.
                    JSONArray subErrors = _joResult.getJSONArray("subErrors");
                    for (int i = 0; i < subErrors.length(); i++) {
                        JSONObject object = subErrors.getJSONObject(i);
                        String message = object.getString("message");
                        delegate.getProtocolShopWrongFailed(message);
                    }
                } else {
                    String msg = _joResult.getString("msg");
                    delegate.getProtocolShopWrongFailed(msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                delegate.getProtocolShopWrongFailed("网络请求失败！");
            }
        } else {
            delegate.getProtocolShopWrongFailed("网络请求失败！");
        }
        // Always false; outcomes reach the caller only through the delegate.
        return false;
    }
}
