/*
 * Builds a signed "store.listProd" request for one page of a store's products and turns the JSON
 * reply into ClassicProductListModel objects that are handed to a delegate. Callers set the
 * delegate, store id and page count before packageProtocol runs, because each value is read only
 * at packaging time. parseProtocol then branches on the reply's code field: 0 parses the product
 * list, 9 reports each sub-error, and any other code reports the msg field. Every outcome reaches
 * the caller only through the delegate callbacks, and the boolean result is false on every path.
 */
package com.weldedex.protocol;

import com.weldedex.model.ClassicProductListModel;
import com.weldedex.model.UserInfo;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.RopUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolShopMorePD extends ProtocolBase {
    /**
     * Callback pair through which parseProtocol reports its result; on code 9 the failure method
     * may run several times, once per sub-error, or not at all when the sub-error array is empty.
     */
    public interface ProtocolShopMorePDDelegate {
        void getProtocolShopMorePDSuccess(ArrayList<ClassicProductListModel> _ClassicProductListModel);
        void getProtocolShopMorePDFailed(String msg);
    }

    /**
     * Replaced by a fresh list on each code-0 reply; if an item fails to parse partway through,
     * the field keeps the items added before the failure while the delegate receives only the
     * failure message.
     */
    ArrayList<ClassicProductListModel> _ClassicProductListModel;
    ProtocolShopMorePDDelegate delegate;
    int pageCount;
    String tbsstoreid;

    public ProtocolShopMorePD setDelegate(ProtocolShopMorePDDelegate delegate) {
        this.delegate = delegate;
        return this;
    }

    @Override
    public String getUrl() {
        return "http://203.0.113.10:80/router";
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public String getTbsstoreid() {
        return tbsstoreid;
    }

    public void setTbsstoreid(String tbsstoreid) {
        this.tbsstoreid = tbsstoreid;
    }

    /**
     * Collects the request parameters, signs them with the shared secret and serializes them
     * through RopUtils. The sign is computed before the "sign" key is added, so the signature
     * covers the five other entries only. userId and pageCount become strings by concatenation, so
     * a page count of 2 is sent as "2".
     */
    @Override
    public String packageProtocol() {
        Map<String, String> paramValues = new HashMap<String, String>();

        paramValues.put("tbsstoreid", getTbsstoreid());
        paramValues.put("userId", UserInfo.getInstance().userId + "");
        paramValues.put("pageCount", getPageCount() + "");
        paramValues.put("method", "store.listProd");
        paramValues.put("v", "1.0");
        String sign = RopUtils.sign(paramValues, OverallSituation.secret);
        paramValues.put("sign", sign);

        return RopUtils.getParams(paramValues);
    }

    @Override
    public boolean parseProtocol(String strResponse) {
        if (strResponse != null) {
            try {
                JSONObject _joResult = new JSONObject(strResponse);
                int code = _joResult.getInt("code");
                if (code == 0) {

                    JSONObject jsonObject = _joResult.getJSONObject("data");
                    _ClassicProductListModel = new ArrayList<ClassicProductListModel>();
                    JSONArray array = jsonObject.getJSONArray("classicProductList");

                    for (int i = 0; i < array.length(); i++) {
                        ClassicProductListModel _classicProductList = new ClassicProductListModel();
                        JSONObject object = array.getJSONObject(i);
                        // Each field is read with a strict getter, so a missing key or a value of
                        // the wrong type throws JSONException and the whole reply ends in the
                        // generic failure callback; note that the JSON key "starLevel" fills
                        // setStartLevel.
                        _classicProductList.setLoseflag(object.getInt("loseflag"));
                        _classicProductList.setAnyflag(object.getInt("anyflag"));
                        _classicProductList.setManyflag(object.getInt("manyflag"));
                        _classicProductList.setSupportflag(object.getInt("supportflag"));
                        _classicProductList.setIsOut(object.getInt("isOut"));
                        _classicProductList.setIsNeedAppointment(object.getInt("isNeedAppointment"));
                        _classicProductList.setStartLevel(object.getInt("starLevel"));
                        _classicProductList.setIsPromotion(object.getInt("isPromotion"));
                        _classicProductList.setOriginalPrice(object.getString("originalPrice"));
                        _classicProductList.setPreferentialPrice(object.getString("preferentialPrice"));
                        _classicProductList.setpReplyNum(object.getInt("pReplyNum"));
                        _classicProductList.setProductDescriptions(object.getString("productDescriptions"));
                        _classicProductList.setProductId(object.getString("productId"));
                        _classicProductList.setProductName(object.getString("productName"));
                        _classicProductList.setpSupportNum(object.getInt("pSupportNum"));
                        _classicProductList.setClassicProductIconUrl(object.getString("classicProductIconUrl"));
                        _classicProductList.setClassicProductIconName(object.getString("classicProductIconName"));

                        _ClassicProductListModel.add(_classicProductList);
                    }

                    delegate.getProtocolShopMorePDSuccess(_ClassicProductListModel);

                } else if (code == 9) {
                    // Code 9 carries a subErrors array instead of msg, and each entry's message is
                    // sent to the delegate separately.
                    JSONArray subErrors = _joResult.getJSONArray("subErrors");
                    for (int i = 0; i < subErrors.length(); i++) {
                        JSONObject object = subErrors.getJSONObject(i);
                        String message = object.getString("message");
                        delegate.getProtocolShopMorePDFailed(message);
                    }
                } else {
                    String msg = _joResult.getString("msg");
                    delegate.getProtocolShopMorePDFailed(msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Reached by any strict read above failing, including a reply that is not JSON at
                // all.
                delegate.getProtocolShopMorePDFailed("网络请求失败！");
            }
        } else {
            delegate.getProtocolShopMorePDFailed("网络请求失败！");
        }
        // The result carries no meaning for callers; success and failure are signalled only
        // through the delegate.
        return false;
    }
}
