/*
 * Retrieves the coupon list for the order id held in OverallSituation and passes it to a delegate
 * as AvailableMoneyModel objects. packageProtocol signs only the order id, the method and the
 * version. parseProtocol reads the redlist array into the public mineMoney list, which callers can
 * still read after the delegate has been called.
 */
package com.weldedex.protocol;

import com.weldedex.model.AvailableMoneyModel;
import com.weldedex.tools.MyLog;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.RopUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 可用优惠
 */
public class ProtocolAvailableMoney extends ProtocolBase {

    static final String CMD = "";
    /**
     * Must be set before parseProtocol, which calls it without a null check.
     */
    ProtocolAvailableMoneyDelegate delegate;
    ArrayList<Integer> test = null;

    @Override
    public String getUrl() {
        return URL;
    }

    public ProtocolAvailableMoney setDelegate(ProtocolAvailableMoneyDelegate delegate) {
        this.delegate = delegate;
        return this;
    }

    @Override
    public String packageProtocol() {
        Map<String, String> paramValues = new HashMap<String, String>();
        // The order id is taken from global state when packing, so it must be set beforehand; no
        // user id is sent.
        paramValues.put("orderid", "" + OverallSituation.orderid);
        paramValues.put("method", "user.getRedlist");
        paramValues.put("v", "1.0");
        // Signed over orderid, method and v before the sign entry is added.
        String sign = RopUtils.sign(paramValues, OverallSituation.secret);
        paramValues.put("sign", sign);
        return RopUtils.getParams(paramValues);
    }

    /**
     * Public so callers can read the latest parsed list directly; it is null until a parse reaches
     * code 0.
     */
    public ArrayList<AvailableMoneyModel> mineMoney;

    @Override
    public boolean parseProtocol(String strResponse) {
        if (strResponse != null) {
            try {
                JSONObject _joResult = new JSONObject(strResponse);
                int code = _joResult.getInt("code");
                if (code == 0) {
                    // Allocated before data is read. A code 0 reply whose data or redlist is
                    // missing still replaces the previous list with an empty one before the catch
                    // reports failure.
                    mineMoney = new ArrayList<AvailableMoneyModel>();
                    JSONObject jsonObject = _joResult.getJSONObject("data");
                    JSONArray array = jsonObject.getJSONArray("redlist");
                    for (int i = 0; i < array.length(); i++) {
                        AvailableMoneyModel _AvailableMoneyModel = new AvailableMoneyModel();
                        // All sixteen keys are read with getString, so each one must be present. A
                        // missing key stops the loop and leaves mineMoney holding the entries read
                        // so far, while the delegate gets only the failure message.
                        JSONObject object = array.getJSONObject(i);
                        _AvailableMoneyModel.setCouponcode(object.getString("couponcode"));
                        _AvailableMoneyModel.setCateflag1(object.getString("cateflag1"));
                        _AvailableMoneyModel.setCateflag2(object.getString("cateflag2"));
                        _AvailableMoneyModel.setCateflag3(object.getString("cateflag3"));
                        _AvailableMoneyModel.setCateflag4(object.getString("cateflag4"));
                        _AvailableMoneyModel.setCateflag5(object.getString("cateflag5"));
                        _AvailableMoneyModel.setCateflag6(object.getString("cateflag6"));
                        _AvailableMoneyModel.setCateflag7(object.getString("cateflag7"));
                        _AvailableMoneyModel.setCouponid(object.getString("couponid"));
                        _AvailableMoneyModel.setCouponname(object.getString("couponname"));
                        _AvailableMoneyModel.setDescrs(object.getString("descrs"));
                        _AvailableMoneyModel.setDiscountvalue(object.getString("discountvalue"));
                        _AvailableMoneyModel.setEnddate(object.getString("enddate"));
                        _AvailableMoneyModel.setExpireflag(object.getString("expireflag"));
                        _AvailableMoneyModel.setTemplate(object.getString("template"));
                        _AvailableMoneyModel.setType(object.getString("type"));
                        mineMoney.add(_AvailableMoneyModel);
                    }
                    // Uses ArrayList.toString, which in turn calls toString on each model.
                    MyLog.e("", "mineMoney==" + mineMoney.toString());
                    // An empty redlist still leads here, giving a success call with an empty list.
                    delegate.getProtocolAvailableMoneySuccess(mineMoney);
                    return false;

                } else if (code == 9) {
                    // One failure call per subErrors entry; an empty array produces no callback.
                    JSONArray array = _joResult.getJSONArray("subErrors");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        String msg = object.getString("message");
                        delegate.getProtocolAvailableMoneyFailed(msg);
                    }
                } else {
                    String error = _joResult.getString("msg");
                    delegate.getProtocolAvailableMoneyFailed(error);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                delegate.getProtocolAvailableMoneyFailed("网络请求失败！");
            }

        } else {
            delegate.getProtocolAvailableMoneyFailed("网络请求失败！");
        }
        // Always false; the outcome reaches callers only through the delegate or mineMoney.
        return false;
    }

    public interface ProtocolAvailableMoneyDelegate {
        void getProtocolAvailableMoneySuccess(ArrayList<AvailableMoneyModel> model);

        void getProtocolAvailableMoneyFailed(String content);
    }
}
