/*
 * Builds the signed request for one page of browsed or collected products and turns the JSON reply
 * into MineCollectionModel objects passed to a delegate. Besides page and type, the request reads
 * the user id, latitude, longitude and device id from OverallSituation at the moment
 * packageProtocol runs, so those must be set beforehand. parseProtocol then reports through the
 * delegate and returns false on every path.
 */
package com.weldedex.protocol;

import com.weldedex.model.MineCollectionModel;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.RopUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 项目浏览记录 / 收藏 (type 0 / 1)
 */
public class ProtoclMineCollection extends ProtocolBase {
    ProtoclMineCollectionDelegate delegate;
    int pageCount;
    /**
     * The type is sent as given; nothing here limits it to the two listed values.
     */
    String type;
    ArrayList<MineCollectionModel> collectionList;

    @Override
    public String getUrl() {
        return URL;
    }

    public ProtoclMineCollection setDelegate(ProtoclMineCollectionDelegate delegate) {
        this.delegate = delegate;
        return this;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String packageProtocol() {
        Map<String, String> paramValues = new HashMap<String, String>();
        // Concatenation converts each global value to text at call time, so changing one later
        // affects only later requests.
        paramValues.put("userId", "" + OverallSituation.USER_ID);
        paramValues.put("type", type);
        paramValues.put("latitude", "" + OverallSituation.LAT);
        paramValues.put("longitude", "" + OverallSituation.LON);
        paramValues.put("pageCount", "" + pageCount);
        // Both key and value come from OverallSituation here: the parameter name is the deviceid
        // field, not a literal.
        paramValues.put(OverallSituation.deviceid, OverallSituation.ANDROID_ID);
        paramValues.put("method", "user.browseProd");
        paramValues.put("v", "1.0");
        // The signature covers all parameters put so far, including location and device id. Any
        // parameter put after this line is not covered.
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
                    // Each row key is read with getString or getInt, which throw on a missing key
                    // and send the whole page to the catch block.
                    JSONArray array = _joResult.getJSONObject("data").getJSONArray("list");
                    collectionList = new ArrayList<MineCollectionModel>();
                    for (int i = 0; i < array.length(); i++) {
                        MineCollectionModel _MineCollectionModel = new MineCollectionModel();
                        JSONObject object = array.getJSONObject(i);
                        _MineCollectionModel.setAddress(object.getString("address"));
                        _MineCollectionModel.setArea3(object.getString("area3"));
                        _MineCollectionModel.setDisflag(object.getInt("disflag"));
                        // distance is read as a string, while disflag, orderflag, outflag and
                        // starLevel are read as ints. getInt accepts numeric text such as "3" but
                        // throws on non-numeric text.
                        _MineCollectionModel.setDistance(object.getString("distance"));
                        _MineCollectionModel.setId(object.getString("id"));
                        _MineCollectionModel.setImageName(object.getString("imageName"));
                        _MineCollectionModel.setImageUrl(object.getString("imageUrl"));
                        _MineCollectionModel.setOrderflag(object.getInt("orderflag"));
                        _MineCollectionModel.setOutflag(object.getInt("outflag"));
                        _MineCollectionModel.setStarLevel(object.getInt("starLevel"));
                        _MineCollectionModel.setStoreName(object.getString("storeName"));
                        _MineCollectionModel.setProdname(object.getString("prodname"));
                        _MineCollectionModel.setUnitprice(object.getString("unitprice"));
                        collectionList.add(_MineCollectionModel);
                    }
                    delegate.getProtoclMineCollectionSuccess(collectionList);
                } else if (code == 9) {
                    // Each subErrors entry yields its own failed call, so the delegate may hear
                    // several failures, or none if the array is empty.
                    JSONArray array = _joResult.getJSONArray("subErrors");
                    for (int i = 0; i < array.length(); i++) {
                        delegate.getProtoclMineCollectionFailed(array.getJSONObject(i).getString("message"));
                    }
                } else {
                    delegate.getProtoclMineCollectionFailed(_joResult.getString("msg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Malformed JSON, a missing key and a wrong type all produce the same generic
                // failure message.
                delegate.getProtoclMineCollectionFailed("网络请求失败！");
            }
        } else {
            // A null response gets the same generic message.
            delegate.getProtoclMineCollectionFailed("网络请求失败！");
        }
        return false;
    }

    public interface ProtoclMineCollectionDelegate {
        void getProtoclMineCollectionSuccess(ArrayList<MineCollectionModel> list);

        void getProtoclMineCollectionFailed(String str);
    }
}
