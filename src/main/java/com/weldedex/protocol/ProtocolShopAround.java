/*
 * Builds and parses the nearbyStore.show request, which lists stores around the current location.
 * Callers set pageCount, keyvalue and cateflag and attach a delegate. packageProtocol then
 * produces the signed parameter string, and parseProtocol maps the reply's storeList into
 * ShopAroundModel objects for the delegate. Latitude and longitude are not fields here. They are
 * read from OverallSituation each time packageProtocol runs, so the location must be current
 * before packaging.
 */
package com.weldedex.protocol;

import com.weldedex.model.ShopAroundModel;
import com.weldedex.model.UserInfo;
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
 * 周边商店
 */
public class ProtocolShopAround extends ProtocolBase {

    /**
     * Static and not final, so assigning it changes the URL of every instance at once.
     */
    static String CMD = "";

    int pageCount;
    String keyvalue;
    int cateflag;

    /**
     * Null until the first successful parse; each later success replaces it with a new list rather
     * than appending to it.
     */
    ArrayList<ShopAroundModel> shopAroundlsit = null;


    /**
     * Only channel for results; the failure callback may run several times for one reply, once per
     * listed sub-error.
     */
    public interface ProtocolShopAroundDelegate {
        void ProtocolShopAroundSuccess(ArrayList<ShopAroundModel> shopAroundList);

        void ProtocolShopAroundFailed(String failedMessage);
    }

    ProtocolShopAroundDelegate delegate;

    /**
     * Returns this so the delegate can be set in the same expression that creates the request.
     */
    public ProtocolShopAround setDelegate(ProtocolShopAroundDelegate delegate) {
        this.delegate = delegate;
        return this;
    }

    @Override
    public String getUrl() {
        return "http://203.0.113.10:80/router" + CMD;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public String getKeyvalue() {
        return keyvalue;
    }

    public void setKeyvalue(String keyvalue) {
        this.keyvalue = keyvalue;
    }

    public int getCateflag() {
        return cateflag;
    }

    public void setCateflag(int cateflag) {
        this.cateflag = cateflag;
    }

    @Override
    public String packageProtocol() {

        Map<String, String> from = new HashMap<String, String>();
        // The user id comes from the UserInfo singleton at packaging time.
        from.put("userId", UserInfo.getInstance().userId+"");
        // Coordinates are taken from the global location when this runs, not when the object is
        // created.
        from.put("latitude", "" + OverallSituation.LAT);
        from.put("longitude", "" + OverallSituation.LON);
        from.put("pageCount", "" + this.getPageCount());
        // Concatenation turns a null keyword into the text "null", both here and in the encoding
        // step below.
        from.put("keyvalue", "" + this.getKeyvalue());
        from.put("cateflag", "" + this.getCateflag());
        from.put("method", "nearbyStore.show");
        from.put("v", "1.0");
        // The signature covers the raw keyword, method and v, since encoding happens only after
        // this call.
        String sign = RopUtils.sign(from, OverallSituation.secret);
        from.put("sign", sign);
        String _searchname;
        try {
            // Replaces the keyword with its UTF-8 URL-encoded form after signing; if encoding
            // throws, the raw value stays in the map.
            _searchname = URLEncoder.encode(this.getKeyvalue() + "", "UTF-8");
            from.put("keyvalue", _searchname);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return RopUtils.getParams(from);
    }

    @Override
    public boolean parseProtocol(String strResponse) {

        // Logs the whole raw reply before any check, so a null reply is logged as the text "null".
        MyLog.e("Login解析：", "=周边商店解析=" + strResponse);
        if (strResponse != null) {
            try {

                JSONObject _joResult = new JSONObject(strResponse);
                // A missing or non-numeric code throws and ends in the catch with the generic
                // failure text.
                int code = _joResult.getInt("code");
                if (code == 0) {
                    JSONObject jsonObject = _joResult.getJSONObject("data");
                    shopAroundlsit = new ArrayList<ShopAroundModel>();

                    JSONArray array = jsonObject.getJSONArray("storeList");
                    // Every entry must carry all seventeen keys read below; one missing key throws
                    // and abandons the whole list, and an empty storeList gives the delegate an
                    // empty list.
                    for (int i = 0; i < array.length(); i++) {
                        ShopAroundModel _ShopAroundModel = new ShopAroundModel();
                        JSONObject object = array.getJSONObject(i);
                        _ShopAroundModel.setAveragePrice(object.getInt("averagePrice"));
                        _ShopAroundModel.setDistance(object.getInt("distance"));
                        _ShopAroundModel.setEffectScore(object.getInt("effectScore"));
                        _ShopAroundModel.setEnvironmentScore(object.getInt("environmentScore"));
                        _ShopAroundModel.setIsNeedAppointment(object.getInt("isNeedAppointment"));
                        _ShopAroundModel.setIsOut(object.getInt("isOut"));
                        _ShopAroundModel.setIsPromotion(object.getInt("isPromotion"));
                        _ShopAroundModel.setServiceScore(object.getInt("serviceScore"));
                        _ShopAroundModel.setStarLevel(object.getInt("starLevel"));
                        _ShopAroundModel.setStoreAddress(object.getString("storeAddress"));
                        _ShopAroundModel.setStoreId(object.getString("storeId"));
                        _ShopAroundModel.setStoreImageName(object.getString("storeImageName"));
                        _ShopAroundModel.setStoreImageUrl(object.getString("storeImageUrl"));
                        _ShopAroundModel.setStoreName(object.getString("storeName"));
                        // lat and lng are read as strings here, while distance and the scores are
                        // read as ints.
                        _ShopAroundModel.setLat(object.getString("lat"));
                        _ShopAroundModel.setLng(object.getString("lng"));
                        _ShopAroundModel.setArea3(object.getString("area3"));
                        shopAroundlsit.add(_ShopAroundModel);
                    }
                    // Reached only after every entry has parsed, so the delegate never sees a
                    // partial list.
                    delegate.ProtocolShopAroundSuccess(shopAroundlsit);

                } else if (code == 9 ){
                    // One failure callback runs per sub-error message; an empty subErrors array
                    // produces no callback at all.
                    JSONArray array = _joResult.getJSONArray("subErrors");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        String msg = object.getString("message");
                        delegate.ProtocolShopAroundFailed(msg);
                    }
                } else {
                    // Other codes carry a single message under msg; if it is absent, getString
                    // throws and the generic text is reported instead.
                    String error =  _joResult.getString("msg");
                    delegate.ProtocolShopAroundFailed(error);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                delegate.ProtocolShopAroundFailed("网络请求失败！");
            }
        } else {
            // A null reply gets the same failure text as a reply that fails to parse.
            delegate.ProtocolShopAroundFailed("网络请求失败！");
        }

        // Returns false on every path; results reach the caller only through the delegate.
        return false;
    }
}
