/*
 * Builds the signed "client.update" request that sets a friend's type, consumption remark and
 * remark name, and turns the server's JSON reply into delegate callbacks. Fill the fields through
 * the setters and attach a delegate before packaging and parsing. Code 0 reports success. Code 9
 * reports each sub-error message. Any other code, malformed JSON or a null response reports one
 * failure message.
 */
package com.weldedex.protocol;

import com.weldedex.model.NearbyFriendsModel;
import com.weldedex.tools.MyLog;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.RopUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交客户信息
 */
public class ProtocolSubmitCustomerInfo extends ProtocolBase {
    /**
     * Static and not final, so changing it alters the URL of every instance.
     */
    static String CMD = "";
    //好友ID
    String clientId;
    //好友类型
    int clientType;
    //消费备注
    String consumptionRemark;
    ArrayList<NearbyFriendsModel> friendList;
    //好友备注
    String remarkName;

    /**
     * Must be set through setDelegate before parseProtocol runs, because every branch there calls
     * it without a null check.
     */
    ProtocolProtocolSubmitCustomerInfoDelegate delegate = null;

    public interface ProtocolProtocolSubmitCustomerInfoDelegate {
        void ProtocolProtocolSubmitCustomerInfoSuccess();

        void ProtocolProtocolSubmitCustomerInfoFailed(String errMsg);
    }

    public ProtocolSubmitCustomerInfo setDelegate(ProtocolProtocolSubmitCustomerInfoDelegate mDelegate) {
        this.delegate = mDelegate;
        return this;
    }

    @Override
    public String getUrl() {
        return "http://203.0.113.10:80/router" + CMD;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public int getClientType() {
        return clientType;
    }

    public void setClientType(int clientType) {
        this.clientType = clientType;
    }

    public String getConsumptionRemark() {
        return consumptionRemark;
    }

    public void setConsumptionRemark(String consumptionRemark) {
        this.consumptionRemark = consumptionRemark;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    @Override
    public String packageProtocol() {
        Map<String, String> paramValues = new HashMap<String, String>();
        // The friend's ID is sent under the key userId, not clientId.
        paramValues.put("userId", getClientId());
        paramValues.put("clientType", getClientType() + "");
        paramValues.put("consumptionRemark", getConsumptionRemark());
        paramValues.put("remarkName", getRemarkName());
        paramValues.put("method", "client.update");
        paramValues.put("v", "1.0");
        // The signature covers the raw remarks, and the lines below then swap in their URL-encoded
        // form, so a space is signed as a space but sent as "+".
        String sign = RopUtils.sign(paramValues, OverallSituation.secret);
        paramValues.put("sign", sign);
        try {
            // Both remarks must be non-null. URLEncoder.encode throws NullPointerException on
            // null, and only UnsupportedEncodingException is caught here.
            String encodeConsumptionRemark = URLEncoder.encode(getConsumptionRemark(), "UTF-8");
            String encodeRemarkName = URLEncoder.encode(getRemarkName(), "UTF-8");
            paramValues.put("consumptionRemark", encodeConsumptionRemark);
            paramValues.put("remarkName", encodeRemarkName);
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
                    delegate.ProtocolProtocolSubmitCustomerInfoSuccess();
                } else if (code == 9) {
                    JSONArray subErrors = _joResult.getJSONArray("subErrors");
                    for (int j = 0; j < subErrors.length(); j++) {
                        JSONObject jsonObject = subErrors.getJSONObject(j);
                        String message = jsonObject.getString("message");
                        delegate.ProtocolProtocolSubmitCustomerInfoFailed(message);
                    }
                } else {
                    String msg = _joResult.getString("msg");
                    delegate.ProtocolProtocolSubmitCustomerInfoFailed(msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                delegate.ProtocolProtocolSubmitCustomerInfoFailed("网络请求失败！");
            }
        } else {
            delegate.ProtocolProtocolSubmitCustomerInfoFailed("网络请求失败！");
        }
        // Returns false on every path, so outcomes reach the caller only through the delegate.
        return false;
    }
}
