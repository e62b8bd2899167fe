/*
 * Submits payment for an order and returns the data needed to continue paying. Which reply fields
 * are read depends on the pay type set on the request. The caller sets the pay type, amounts,
 * coupon, order id and delegate, and packageProtocol signs those values. parseProtocol reads the
 * same paytype field again, so it must still hold the value that was sent.
 */
package com.weldedex.usecase;

import com.weldedex.model.PayModel;
import com.weldedex.tools.MyLog;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.RopUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolPay extends UrlBaseUsecase {
    /**
     * Read twice: sent as the paytype parameter, then checked again in parseProtocol to pick which
     * reply fields to read. Changing it between packaging and parsing makes the two disagree.
     */
    int paytype;
    String actamt;
    String couponamt;
    String couponcode;
    long orderid;

    static final String CMD = "";
    /**
     * Rebuilt on each successful parse and always holds exactly one PayModel.
     */
    ArrayList<PayModel> payList;

    ProtocolPayDelegate delegate;


    @Override
    public String getUrl() {
        return "https://api.service.example/router";
    }

    public ProtocolPay setDelegate(ProtocolPayDelegate delegate) {
        this.delegate = delegate;
        return this;
    }

    public int getPaytype() {
        return paytype;
    }

    public void setPaytype(int paytype) {
        this.paytype = paytype;
    }

    public String getActamt() {
        return actamt;
    }

    public void setActamt(String actamt) {
        this.actamt = actamt;
    }

    public String getCouponamt() {
        return couponamt;
    }

    public void setCouponamt(String couponamt) {
        this.couponamt = couponamt;
    }

    public String getCouponcode() {
        return couponcode;
    }

    public void setCouponcode(String couponcode) {
        this.couponcode = couponcode;
    }

    public long getOrderid() {
        return orderid;
    }

    public void setOrderid(long orderid) {
        this.orderid = orderid;
    }

    public ProtocolPay() {
    }

    @Override
    public String packageProtocol() {
        Map<String, String> paramValues = new HashMap<String, String>();
        paramValues.put("paytype", "" + getPaytype());
        // actamt is joined with "", so a null becomes the text "null". couponamt and couponcode
        // are put as they are and may sit in the map as null.
        paramValues.put("actamt", "" + getActamt());
        paramValues.put("couponamt", getCouponamt());
        paramValues.put("couponcode", getCouponcode());
        paramValues.put("orderid", "" + getOrderid());
        paramValues.put("method", "order.pay");
        paramValues.put("v", "1.0");
        paramValues.put(OverallSituation.deviceid, OverallSituation.ANDROID_ID);
        // The sign covers every entry above; the sign entry is added only after it is computed.
        String sign = RopUtils.sign(paramValues, OverallSituation.secret);
        paramValues.put("sign", sign);
        return RopUtils.getParams(paramValues);
    }

    @Override
    public boolean parseProtocol(String strResponse) {
        // Logs the raw reply before parsing, including any payment fields it contains.
        MyLog.e("Login解析：", "=====" + strResponse);
        if (strResponse != null) {
            try {
                JSONObject _joResult = new JSONObject(strResponse);
                int code = _joResult.getInt("code");
                if (code == 0) {
                    JSONObject jsonObject = _joResult.getJSONObject("data");
                    payList = new ArrayList<PayModel>();
                    PayModel payModel = new PayModel();
                    // Pay type 0 reads only notifyurl, and type 1 reads prepayid and sign. Any
                    // other type leaves the model empty but still reports success. For type 1, a
                    // missing sign key throws and turns the result into the generic failure.
                    if (getPaytype() == 0) {
                        payModel.setNotifyurl(jsonObject.getString("notifyurl"));
                    } else if (getPaytype() == 1) {
                        payModel.setPrepayid(jsonObject.getString("prepayid"));
                        payModel.setSign(jsonObject.getString("sign"));
                    }
                    payList.add(payModel);
                    delegate.getProtocolPaySuccess(payList);
                } else if (code == 9) {
                    // Code 9 calls the failure callback once per sub-error, and not at all when
                    // the array is empty.
                    JSONArray array = _joResult.getJSONArray("subErrors");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        String message = jsonObject.getString("message");
                        delegate.getProtocolPayFailed(message);
                    }
                } else {
                    // Other codes take their message from the top-level msg field; if that is
                    // absent, the catch reports the generic text.
                    String msg = _joResult.getString("msg");
                    delegate.getProtocolPayFailed(msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                delegate.getProtocolPayFailed("网络请求失败！");
            }
        } else {
            delegate.getProtocolPayFailed("网络请求失败！");
        }
        // Always false; the delegate is the only way the result comes back.
        return false;
    }

    public interface ProtocolPayDelegate {
        void getProtocolPaySuccess(ArrayList<PayModel> payList);
        void getProtocolPayFailed(String msg);
    }
}
