/*
 * Fetches a list of stores for the global latitude and longitude, a page count and product and
 * store ids, and passes them to a delegate as ShopModel objects. The caller sets pageCount,
 * tbsprodid and tbsstoreid and takes the signed parameter string from packageProtocol. It then
 * feeds the reply to parseProtocol, which builds the list and makes one success call or reports
 * failure. No user id is sent with this request.
 */
package com.weldedex.protocol;

import com.weldedex.model.ShopModel;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.RopUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商家列表
 */
public class ProtocolApplictionShop extends ProtocolBase {
    /**
     * parseProtocol calls this without a null check, so set it before parsing.
     */
    ProtocolApplictionShopDelegate delegate;

    public ProtocolApplictionShop setDelegate(ProtocolApplictionShopDelegate delegate) {
        this.delegate = delegate;
        return this;
    }

    /**
     * These accessors are declared ahead of the fields they expose.
     */
    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public String getTbsprodid() {
        return tbsprodid;
    }

    public void setTbsprodid(String tbsprodid) {
        this.tbsprodid = tbsprodid;
    }

    public String getTbsstoreid() {
        return tbsstoreid;
    }

    public void setTbsstoreid(String tbsstoreid) {
        this.tbsstoreid = tbsstoreid;
    }

    //分页参数
    int pageCount;
    /**
     * Passed into the map unchanged, so they are null values when never set.
     */
    String tbsprodid;
    String tbsstoreid;


    /**
     * Replaced at the start of each code 0 parse and handed to the delegate, so it is the same
     * list the delegate receives.
     */
    ArrayList<ShopModel> _ShopModelList;

    @Override
    public String getUrl() {
        return URL;
    }

    @Override
    public String packageProtocol() {
        Map<String, String> paramValues = new HashMap<String, String>();
        paramValues.put("method", "cmp.listStore");
        paramValues.put("v", "1.0");
        // Coordinates are read from global state when packing, so they must be current before this
        // call.
        paramValues.put("latitude", "" + OverallSituation.LAT);
        paramValues.put("longitude", "" + OverallSituation.LON);
        // An unset pageCount is sent as 0.
        paramValues.put("pageCount", "" + getPageCount());
        paramValues.put("tbsprodid", getTbsprodid());
        paramValues.put("tbsstoreid", getTbsstoreid());
        // Signed over every key put above, including any null id values, before the sign entry is
        // added.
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
                    _ShopModelList = new ArrayList<ShopModel>();
                    // Every entry must carry all ten keys read below. A single missing key throws,
                    // and the delegate then gets only the failure message, while the field keeps
                    // the entries read before the failure.
                    JSONArray array = jsonObject.getJSONArray("storeList");
                    for (int i = 0; i < array.length(); i++) {
                        ShopModel _ShopModel = new ShopModel();
                        JSONObject object = array.getJSONObject(i);
                        _ShopModel.address = object.getString("address");
                        _ShopModel.storeName = object.getString("storeName");
                        _ShopModel.storePictureUrl = object.getString("storePictureUrl");
                        _ShopModel.storePictureName = object.getString("storePictureName");
                        _ShopModel.isOut = object.getInt("isOut");
                        _ShopModel.isPromotion = object.getInt("isPromotion");
                        _ShopModel.isNeedAppointment = object.getInt("isNeedAppointment");
                        _ShopModel.starLevel = object.getInt("starLevel");
                        _ShopModel.storeId = object.getString("storeId");
                        _ShopModel.distance = object.getInt("distance");
                        _ShopModelList.add(_ShopModel);
                    }

                    // An empty storeList still reaches this call, which gives a success call with
                    // an empty list.
                    delegate.ProtocolApplictionShopSuccess(_ShopModelList);
                    return false;

                } else if (code == 9) {
                    // One failure call per subErrors entry; if a later entry is malformed, the
                    // catch adds one more after the earlier calls.
                    JSONArray array = _joResult.getJSONArray("subErrors");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        String msg = object.getString("message");
                        delegate.ProtocolApplictionShopFailed(msg);
                    }
                } else {
                    String error = _joResult.getString("msg");
                    delegate.ProtocolApplictionShopFailed(error);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                delegate.ProtocolApplictionShopFailed("网络请求失败！");
            }

        } else {
            delegate.ProtocolApplictionShopFailed("网络请求失败！");
        }
        // Always false, even after a success call.
        return false;
    }

    public interface ProtocolApplictionShopDelegate {
        void ProtocolApplictionShopSuccess(ArrayList<ShopModel> shopList);

        void ProtocolApplictionShopFailed(String content);
    }
}
