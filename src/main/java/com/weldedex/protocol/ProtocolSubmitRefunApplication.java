/*
 * Builds the signed "refund.commit" request for one order, carrying amount, quantity, memo and
 * reason type, and maps the JSON reply onto delegate callbacks. Set the fields and the delegate
 * first. Code 0 reports success. Code 9 reports each sub-error message. Other codes, unparsable
 * JSON and a null reply each report one failure text.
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

/**
 * 订单退款申请
 */
public class ProtocolSubmitRefunApplication extends ProtocolBase {
    /**
     * Static and not final, so any change here affects the URL of every instance.
     */
    static String CMD = "";
    //退款金额
    String amt;
    //备注
    String memo;
    //退款订单ID
    String orderId;
    //商品数量
    String qty;
    //退款原因
    int reasontype;

    /**
     * Must be set before parseProtocol, which calls it on every branch without checking for null.
     */
    ProtocolSubmitRefunApplicationDelegate delegate = null;

    public interface ProtocolSubmitRefunApplicationDelegate {
        void ProtocolSubmitRefunApplicationSuccess();

        void ProtocolSubmitRefunApplicationFailed(String errMsg);
    }

    public ProtocolSubmitRefunApplication setDelegate(ProtocolSubmitRefunApplicationDelegate mDelegate) {
        this.delegate = mDelegate;
        return this;
    }

    @Override
    public String getUrl() {
        return "http://203.0.113.10:80/router" + CMD;
    }

    public int getReasontype() {
        return reasontype;
    }

    public void setReasontype(int reasontype) {
        this.reasontype = reasontype;
    }

    public String getAmt() {
        return amt;
    }

    public void setAmt(String amt) {
        this.amt = amt;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    @Override
    public String packageProtocol() {
        Map<String, String> paramValues = new HashMap<String, String>();
        // The user is taken from the shared OverallSituation.USER_ID, not from a field of this
        // object.
        paramValues.put("userId", "" + OverallSituation.USER_ID);
        paramValues.put("amt", getAmt());
        paramValues.put("memo", getMemo());
        // The "" prefix turns a null order ID into the text "null". amt and qty are put unchanged
        // and may stay null.
        paramValues.put("orderId", "" + getOrderId());
        paramValues.put("qty", getQty());
        // The int reason type is sent as its decimal text, e.g. 3 becomes "3".
        paramValues.put("reasontype", "" + getReasontype());
        paramValues.put("method", "refund.commit");
        paramValues.put("v", "1.0");
        // The signature covers the raw memo. The URL-encoded memo replaces it only after signing,
        // so a memo with spaces is signed with spaces but sent with "+".
        String sign = RopUtils.sign(paramValues, OverallSituation.secret);
        paramValues.put("sign", sign);
        try {
            // The memo must be non-null, because URLEncoder.encode throws NullPointerException on
            // null and that is not caught here.
            String encodeMemo = URLEncoder.encode(getMemo(), "UTF-8");
            paramValues.put("memo", encodeMemo);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return RopUtils.getParams(paramValues);
    }

    @Override
    public boolean parseProtocol(String strResponse) {
        MyLog.e("Login解析：", "=订单解析=" + strResponse);
        if (strResponse != null) {
            try {
                JSONObject _joResult = new JSONObject(strResponse);
                int code = _joResult.getInt("code");
                if (code == 0) {
                    delegate.ProtocolSubmitRefunApplicationSuccess();
                } else if (code == 9) {
                    JSONArray subErrors = _joResult.getJSONArray("subErrors");
                    for (int j = 0; j < subErrors.length(); j++) {
                        JSONObject jsonObject = subErrors.getJSONObject(j);
                        String message = jsonObject.getString("message");
                        delegate.ProtocolSubmitRefunApplicationFailed(message);
                    }
                } else {
                    String msg = _joResult.getString("msg");
                    delegate.ProtocolSubmitRefunApplicationFailed(msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                delegate.ProtocolSubmitRefunApplicationFailed("网络请求失败！");
            }
        } else {
            delegate.ProtocolSubmitRefunApplicationFailed("网络请求失败！");
        }
        // Returns false on every path.
        return false;
    }
}
