/*
 * Fetches a page of rush-buy items near the user and converts each list entry into a
 * PanicBuyingModel. The caller sets the page count, price filter, product type, context and
 * delegate before the request is packaged. packageProtocol adds latitude, longitude, city and user
 * id, read from shared preferences through the context, then signs all the parameters.
 * parseProtocol turns code 0 into a single list callback and the other codes into one or more
 * failure callbacks.
 */
package com.weldedex.usecase;

import android.content.Context;

import com.ab.util.AbSharedUtil;
import com.weldedex.model.PanicBuyingModel;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.RopUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 抢购列表协议
 */
public class ProtocolPanicBuying extends UrlBaseUsecase {
    /**
     * Sent as actprice. Joining with "" means an unset value is sent as the text "null".
     */
    String actprice;
    int rushmasterid;
    /**
     * Sent as pageCount; if it is never set, the request carries "0".
     */
    int pageCount;
    int productType;
    /**
     * Rebuilt on each successful parse and passed to the delegate as the same object.
     */
    ArrayList<PanicBuyingModel> pbList;

    ProtocolPanicBuyingDelegate delegate;
    private Context context;


    public ProtocolPanicBuying setDelegate(ProtocolPanicBuyingDelegate delegate) {
        this.delegate = delegate;
        return this;
    }

    @Override
    public String getUrl() {
        return "https://api.service.example/router";
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public String getActprice() {
        return actprice;
    }

    public void setActprice(String actprice) {
        this.actprice = actprice;
    }

    public int getRushmasterid() {
        return rushmasterid;
    }

    public void setRushmasterid(int rushmasterid) {
        this.rushmasterid = rushmasterid;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Must be set before packageProtocol, which reads four stored values through it.
     */
    public void setContext(Context context) {
        this.context = context;
    }


    @Override
    public String packageProtocol() {
        Map<String, String> paramValues = new HashMap<String, String>();
        // The location and city come from values saved earlier under the LAT, LON and CITY keys.
        // This class only reads them and never writes them.
        paramValues.put("latitude", AbSharedUtil.getString(context, "LAT"));
        paramValues.put("longitude", AbSharedUtil.getString(context, "LON"));
        paramValues.put("city", AbSharedUtil.getString(context, "CITY"));
        paramValues.put("pageCount", "" + getPageCount());
        paramValues.put("userId", AbSharedUtil.getString(context, "userId"));
        paramValues.put("actprice", "" + getActprice());
        paramValues.put("productType", "" + getProductType());
        paramValues.put("method", "rush.list");
        paramValues.put("v", "1.0");
        paramValues.put(OverallSituation.deviceid, OverallSituation.ANDROID_ID);
        // The sign is computed over the map before the sign entry itself is added, so the sign
        // does not appear in its own input.
        String sign = RopUtils.sign(paramValues, OverallSituation.secret);
        paramValues.put("sign", sign);
        return RopUtils.getParams(paramValues);
    }

    @Override
    public boolean parseProtocol(String strResponse) {
        if (strResponse != null) {
            try {
                JSONObject _joResult = new JSONObject(strResponse);
                // A missing or non-numeric code throws JSONException and ends in the catch with
                // the generic message.
                int code = _joResult.getInt("code");
                if (0 == code) {
                    JSONObject object = _joResult.getJSONObject("data");
                    // Items are read in array order, so the list keeps the server's order. An
                    // empty array still produces an empty list and a success callback.
                    JSONArray array = object.getJSONArray("list");
                    pbList = new ArrayList<PanicBuyingModel>();
                    for (int i = 0; i < array.length(); i++) {
                        PanicBuyingModel _PanicBuyingModel = new PanicBuyingModel();
                        JSONObject mObject = array.getJSONObject(i);
                        // Every key is required on every entry. One bad entry discards the whole
                        // page through the catch, and success is not reported.
                        _PanicBuyingModel.setActprice(mObject.getString("actprice"));
                        _PanicBuyingModel.setActqty(mObject.getInt("actqty"));
                        _PanicBuyingModel.setDayHour(mObject.getInt("dayHour"));
                        _PanicBuyingModel.setDayMinute(mObject.getInt("dayMinute"));
                        _PanicBuyingModel.setDistance(mObject.getInt("distance"));
                        _PanicBuyingModel.setEndHour(mObject.getInt("endHour"));
                        _PanicBuyingModel.setEndMinute(mObject.getInt("endMinute"));
                        _PanicBuyingModel.setHasflag(mObject.getInt("hasflag"));
                        _PanicBuyingModel.setProdImageUrl(mObject.getString("prodImageUrl"));
                        _PanicBuyingModel.setProdname(mObject.getString("prodname"));
                        _PanicBuyingModel.setQty(mObject.getInt("qty"));
                        _PanicBuyingModel.setRushdtlid(mObject.getString("rushdtlid"));
                        _PanicBuyingModel.setStdprice(mObject.getInt("stdprice"));
                        _PanicBuyingModel.setStorename(mObject.getString("storename"));
                        _PanicBuyingModel.setUnitprice(mObject.getInt("unitprice"));
                        _PanicBuyingModel.setLevel(mObject.getDouble("level"));
                        pbList.add(_PanicBuyingModel);
                    }
                    delegate.getProtocolPanicBuyingSuccess(pbList);
                } else if (9 == code) {
                    // Code 9 calls the failure callback once per sub-error message. With three
                    // entries the delegate hears three failures; with none it hears nothing.
                    JSONArray array = _joResult.getJSONArray("subErrors");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        String message = jsonObject.getString("message");
                        delegate.getProtocolPanicBuyingFailed(message);
                    }
                } else {
                    // Other codes read the top-level key spelled "mssage". When the reply lacks
                    // that key, getString throws and the catch reports the generic message
                    // instead.
                    String msg = _joResult.getString("mssage");
                    delegate.getProtocolPanicBuyingFailed(msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                delegate.getProtocolPanicBuyingFailed("网络请求失败！");
            }
        } else {
            delegate.getProtocolPanicBuyingFailed("网络请求失败！");
        }
        // Always false; results travel only through the delegate.
        return false;
    }

    /**
     * Success delivers the whole page as one list. Failure can be called several times for one
     * response.
     */
    public interface ProtocolPanicBuyingDelegate {

        public void getProtocolPanicBuyingSuccess(ArrayList<PanicBuyingModel> mPanicBuyingList);

        void getProtocolPanicBuyingFailed(String msg);
    }

}
