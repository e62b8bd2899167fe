/*
 * Builds the signed "order.submit" request from the order fields and the logged-in user's ID, and
 * parses the JSON reply into delegate callbacks. Setters and setDelegate must be called before the
 * request is packaged and answered. On code 0 the new order ID is read from data.orderid and
 * passed to the success callback. Code 9 reports each sub-error, and other codes, bad JSON or a
 * null reply report one failure text.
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

/**
 * 提交试用订单
 */
public class ProtocolSubmitOrder extends ProtocolBase {

    static final String CMD = "";

    //订单金额
    String amt;
    //商品好友手机号
    String friendmobile;
    //订单备注
    String memo;
    //商品手机号
    String mobile;
    //提交的商品ID
    String prodstoreid;
    //种子币
    String qty;
    //订单类型
    int type;

    public ProtocolSubmitOrder setDelegate(ProtocolSubmitOrderDelegate delegate) {
        this.delegate = delegate;
        return this;
    }

    public interface ProtocolSubmitOrderDelegate {
        void getProtocolSubmitOrderSuccess(long orderId);
        void getProtocolSubmitOrderFailed(String errMsg);
    }

    /**
     * Read without a null check in every branch of parseProtocol, so it must be assigned through
     * setDelegate first.
     */
    ProtocolSubmitOrderDelegate delegate = null;

    @Override
    public String getUrl() {
        return "http://203.0.113.10:80/router" + CMD;
    }

    public String getAmt() {
        return amt;
    }

    public void setAmt(String amt) {
        this.amt = amt;
    }

    public String getFriendmobile() {
        return friendmobile;
    }

    public void setFriendmobile(String friendmobile) {
        this.friendmobile = friendmobile;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getProdstoreid() {
        return prodstoreid;
    }

    public void setProdstoreid(String prodstoreid) {
        this.prodstoreid = prodstoreid;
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
        // The order type is always sent as the literal "0".
        paramValues.put("type", "0");
        // Concatenating with "" turns a null amount into the text "null" rather than a null value.
        // friendmobile, memo, mobile and qty are put as given.
        paramValues.put("amt", "" + getAmt());
        paramValues.put("friendmobile", getFriendmobile());
        paramValues.put("memo", getMemo());
        paramValues.put("mobile", getMobile());
        paramValues.put("prodstoreid", "" + getProdstoreid());
        paramValues.put("qty", getQty());
        paramValues.put("method", "order.submit");
        // The user comes from the shared OverallSituation.USER_ID, under the lowercase key userid.
        paramValues.put("userid", "" + OverallSituation.USER_ID);
        paramValues.put("v", "1.0");
        // Signed once every request parameter is in the map. The sign entry is added only
        // afterwards, so it is not part of what is signed.
        String sign = RopUtils.sign(paramValues, OverallSituation.secret);
        paramValues.put("sign", sign);
        return RopUtils.getParams(paramValues);
    }

    @Override
    public boolean parseProtocol(String strResponse) {
        MyLog.e("Login解析：", "=====" + strResponse);
        if (strResponse != null) {
            try {
                JSONObject _joResult = new JSONObject(strResponse);
                int code = _joResult.getInt("code");
                if (code == 0) {
                    JSONObject jsonObject = _joResult.getJSONObject("data");
                    // getLong throws JSONException if data or orderid is missing, so such a reply
                    // is reported as a network failure instead of a success.
                    long orderid = jsonObject.getLong("orderid");
                    delegate.getProtocolSubmitOrderSuccess(orderid);
                } else if (code == 9) {
                    JSONArray subErrors = _joResult.getJSONArray("subErrors");
                    for (int j = 0; j < subErrors.length(); j++) {
                        JSONObject jsonObject = subErrors.getJSONObject(j);
                        String message = jsonObject.getString("message");
                        delegate.getProtocolSubmitOrderFailed(message);
                    }
                } else {
                    String msg = _joResult.getString("msg");
                    delegate.getProtocolSubmitOrderFailed(msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                delegate.getProtocolSubmitOrderFailed("网络请求失败！");
            }
        } else {
            delegate.getProtocolSubmitOrderFailed("网络请求失败！");
        }
        // Always false, so results travel only through the delegate.
        return false;
    }
}
