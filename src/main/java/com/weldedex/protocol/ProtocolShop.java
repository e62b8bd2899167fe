/*
 * Builds and parses the store.list request, which fetches one page of shops filtered by keyword,
 * area, price range, type, sorting and distance. Callers fill the filter fields through the
 * setters and attach a delegate. Callers that can set fromType to the cached literal also call
 * setParent. packageProtocol then turns the fields into a signed parameter string, and
 * parseProtocol turns the reply into ShopModel objects for the delegate. For a later page
 * requested with that fromType, the raw reply is cached in SharedPreferences instead of being
 * parsed or reported.
 */
package com.weldedex.protocol;

import android.app.Activity;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;

import com.weldedex.model.ShopModel;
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
 * 获取商铺列表
 */
public class ProtocolShop extends ProtocolBase {

    /**
     * Appended to the router endpoint by getUrl; nothing else in this class reads it.
     */
    static final String CMD = "";
    /**
     * Holds a new list after each successful parse and hands it to the delegate; it stays null
     * before the first success and keeps the previous list after a failed parse.
     */
    private ArrayList<ShopModel> _ShopModelList;

    String keyvalue;

    /**
     * Never sent: packageProtocol takes the city from OverallSituation.LOCATION_CITY, not from
     * this field.
     */
    String city;
    /**
     * 商圈信息
     */
    String circle;

    /**
     * Sent as decimal text; any value above 1 also switches parseProtocol to the caching branch
     * when fromType matches.
     */
    int pageCount;

    /**
     * Sent with longitude as the request coordinates; the log line in packageProtocol prints
     * OverallSituation.LAT and LON instead of these fields.
     */
    double latitude;

    double longitude;

    /**
     * 区域
     */
    String area;

    int storeType;

    int screening;

    //价格范围
    int lowestPrice;

    /**
     * Upper bound paired with lowestPrice; both go out as decimal text, so 0 and 500 become "0"
     * and "500".
     */
    int highestPrice;

    int intelligentSort;

    /**
     * Passed through as a string, without the numeric conversion the other filters get.
     */
    String distance;

    /**
     * Set only by setParent and read only on the caching branch of parseProtocol, so it must be
     * set before a later page is parsed for the cached fromType.
     */
    Activity activity;

    /**
     * Compared with a fixed literal in parseProtocol to choose between caching the raw reply and
     * parsing it.
     */
    String fromType;

    public void setFromType(String fromType) {
        this.fromType = fromType;
    }

    @Override
    public String getUrl() {
        // The URL is fixed; the operation itself is named by the method entry that packageProtocol
        // puts in the parameters.
        return "http://203.0.113.10:80/router" + CMD;
    }


    /**
     * Results come back only through these callbacks; the failure callback can fire several times
     * for one reply when the server lists several sub-errors.
     */
    public interface ProtocolShopDelegate {
        void getProtocolShopSuccess(ArrayList<ShopModel> _ShopModelList);

        void getProtocolShopFailed(String failedMessage);
    }

    ProtocolShopDelegate delegate;

    /**
     * Returns this so construction and delegate setup can be chained in one expression.
     */
    public ProtocolShop setDelegate(ProtocolShopDelegate delegate) {
        this.delegate = delegate;
        return this;
    }

    public String getKeyvalue() {
        return keyvalue;
    }

    public void setKeyvalue(String keyvalue) {
        this.keyvalue = keyvalue;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCircle() {
        return circle;
    }

    public void setCircle(String circle) {
        this.circle = circle;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public int getStoreType() {
        return storeType;
    }

    public void setStoreType(int storeType) {
        this.storeType = storeType;
    }

    public int getScreening() {
        return screening;
    }

    public void setScreening(int screening) {
        this.screening = screening;
    }

    public int getLowestPrice() {
        return lowestPrice;
    }

    public void setLowestPrice(int lowestPrice) {
        this.lowestPrice = lowestPrice;
    }

    public int getIntelligentSort() {
        return intelligentSort;
    }

    public void setIntelligentSort(int intelligentSort) {
        this.intelligentSort = intelligentSort;
    }

    public int getHighestPrice() {
        return highestPrice;
    }

    public void setHighestPrice(int highestPrice) {
        this.highestPrice = highestPrice;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    /**
     * 打包
     */
    @Override
    public String packageProtocol() {
        Map<String, String> paramValues = new HashMap<String, String>();

        // The user id is read from the UserInfo singleton when packaging, not stored on this
        // object.
        paramValues.put("userId", ""+ UserInfo.getInstance().userId);

        // area is left out only when it equals the empty string; a null area is still put into the
        // map.
        if (!"".equals(this.getArea())) {
            paramValues.put("area", this.getArea());
        }
        paramValues.put("distance", this.getDistance());
        //城市取全局定位城市 LOCATION_CITY
        paramValues.put("city",OverallSituation.LOCATION_CITY);
        // The keyword goes in unencoded first, so the signature below is computed over the raw
        // text.
        paramValues.put("keyvalue", this.getKeyvalue());
        paramValues.put("highestPrice", ""+this.getHighestPrice());
        paramValues.put("intelligentSort", ""+this.getIntelligentSort());
        paramValues.put("lowestPrice", ""+this.getLowestPrice());
        paramValues.put("screening", ""+this.getScreening());
        paramValues.put("storeType", ""+this.getStoreType());
        // String concatenation gives Java's default double text, so 30.5 becomes "30.5" and 0
        // becomes "0.0".
        paramValues.put("latitude", "" + this.getLatitude());
        paramValues.put("longitude", "" + this.getLongitude());
        paramValues.put("pageCount", "" + this.getPageCount());
        paramValues.put("circle", this.getCircle());
        // method and v are added before signing, so they are part of what the signature covers.
        paramValues.put("method", "store.list");
        paramValues.put("v", "1.0");

        // Signs every entry put so far with the shared secret; entries written after this point,
        // including sign itself, are outside the signature.
        String sign = RopUtils.sign(paramValues, OverallSituation.secret);

        paramValues.put("sign", sign);
        String _searchname;
        try {
            // After signing, keyvalue is replaced by its UTF-8 URL-encoded form, so a space
            // becomes "+"; if encoding throws, the raw keyword stays in the map.
            _searchname = URLEncoder.encode(this.getKeyvalue(), "UTF-8");
            paramValues.put("keyvalue", _searchname);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        MyLog.e("定位==", "lat=" + OverallSituation.LAT + "lon=" + OverallSituation.LON);
        return RopUtils.getParams(paramValues);
    }

    @Override
    public boolean parseProtocol(String strResponse) {
        if (strResponse != null) {
            // For any page after the first with the matching fromType, the raw reply is stored
            // under SHOP_LIST, and nothing is parsed or reported to the delegate.
            if (getPageCount() > 1 && "MJshopFramment".equals(fromType)) {
                SharedPreferences shp = activity.getSharedPreferences(
                        "SHOP_LIST", Activity.MODE_PRIVATE);
                // commit writes synchronously and overwrites whatever page was cached before.
                shp.edit().putString("SHOP_LIST", strResponse).commit();
            } else {
                try {
                    JSONObject _joResult = new JSONObject(strResponse);
                    // A missing or non-numeric code throws JSONException, which lands in the catch
                    // and reports the generic failure text.
                    int code = _joResult.getInt("code");
                    if (code == 0) {
                        JSONObject jsonObject = _joResult.getJSONObject("data");
                        _ShopModelList = new ArrayList<ShopModel>();

                        JSONArray array = jsonObject.getJSONArray("storeList");
                        // A missing key in any entry throws and abandons the whole list; an empty
                        // storeList still reaches the delegate as an empty list.
                        for (int i = 0; i < array.length(); i++) {
                            ShopModel _ShopModel = new ShopModel();
                            JSONObject object = array.getJSONObject(i);

                            _ShopModel.address = object.getString("address");
                            _ShopModel.storeName = object.getString("storeName");
                            _ShopModel.storePictureUrl =  object.getString("storePictureUrl");
                            _ShopModel.storePictureName = object.getString("storePictureName");
                            _ShopModel.isOut = object.getInt("isOut");
                            _ShopModel.isPromotion = object.getInt("isPromotion");
                            _ShopModel.isNeedAppointment = object.getInt("isNeedAppointment");
                            _ShopModel.starLevel = object.getInt("starLevel");
                            _ShopModel.storeId = object.getString("storeId");
                            _ShopModel.distance = object.getInt("distance");
                            _ShopModel.area3 = object.getString("area3");
                            _ShopModelList.add(_ShopModel);
                        }
                        delegate.getProtocolShopSuccess(_ShopModelList);

                    } else if (code == 9 ){
                        JSONArray array = _joResult.getJSONArray("subErrors");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            String msg = object.getString("message");
                            delegate.getProtocolShopFailed(msg);
                        }
                    } else {
                        // Any other code carries one message under msg; if that key is absent,
                        // getString throws and the generic text is reported instead.
                        String error =  _joResult.getString("msg");
                        delegate.getProtocolShopFailed(error);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    delegate.getProtocolShopFailed("网络请求失败！");
                }
            }
        } else {
            // A null reply is reported with the same text as a parse failure.
            delegate.getProtocolShopFailed("网络请求失败！");
        }
        // Returns false on every path; callers get results only through the delegate.
        return false;
    }
    /**
     * Supplies the activity whose SharedPreferences receive the cached reply in parseProtocol.
     */
    public void setParent(FragmentActivity fragmentActivity) {
        this.activity=fragmentActivity;
    }
}
