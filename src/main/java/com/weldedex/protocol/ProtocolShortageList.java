/*
 * Builds a signed "rush.list" request for a page of rush items and turns the reply's list array
 * into ShortageListModel objects for a delegate. The request mixes global state from
 * OverallSituation (user id, latitude, longitude) with values set on the instance (page count,
 * rush master id, city, keyword), so the instance setters must run before packageProtocol. Code 0
 * parses the list, code 9 reports each sub-error, other codes report msg, and null or malformed
 * replies give a fixed failure message.
 */
package com.weldedex.protocol;

import com.weldedex.model.ShortageListModel;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.RopUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolShortageList extends ProtocolBase {

    public interface ProtocolShortageListDelegate {
        void ProtocolShortageListSuccess(ArrayList<ShortageListModel> ShortageList);

        void ProtocolShortageListFailed(String msg);
    }

    /**
     * Null until the first code-0 reply; each such reply replaces it with a new list, and a parse
     * failure partway through leaves it holding the items read so far.
     */
    ArrayList<ShortageListModel> ShortageList = null;
    ProtocolShortageListDelegate delegate;
    static final String CMD = "";

    public ProtocolShortageList setDelegate(ProtocolShortageListDelegate delegate) {
        this.delegate = delegate;
        return this;
    }

    @Override
    public String getUrl() {

        return "http://203.0.113.10:80/router";
    }

    String city;
    String keyvalue;
    int rushmasterid;
    int taskType;
    int pageCount;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getKeyvalue() {
        return keyvalue;
    }

    public void setKeyvalue(String keyvalue) {
        this.keyvalue = keyvalue;
    }

    public int getRushmasterid() {
        return rushmasterid;
    }

    public void setRushmasterid(int rushmasterid) {
        this.rushmasterid = rushmasterid;
    }

    public int getTaskType() {
        return taskType;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    /**
     * Values are turned into strings with "" + value, so a pageCount of 3 is sent as "3"; the sign
     * is computed over the nine entries present before "sign" is added.
     */
    @Override
    public String packageProtocol() {
        Map<String, String> paramValues = new HashMap<String, String>();

        paramValues.put("userId", "" + OverallSituation.USER_ID);
        paramValues.put("latitude", "" + OverallSituation.LAT);
        paramValues.put("longitude", "" + OverallSituation.LON);
        paramValues.put("pageCount", "" + getPageCount());
        paramValues.put("rushmasterid", "" + getRushmasterid());
        paramValues.put("city", getCity());
        paramValues.put("keyvalue", getKeyvalue());
        paramValues.put("method", "rush.list");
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
                    ShortageList = new ArrayList<ShortageListModel>();
                    JSONArray array = jsonObject.getJSONArray("list");

                    for (int i = 0; i < array.length(); i++) {
                        ShortageListModel _ShortageListModel = new ShortageListModel();
                        JSONObject object = array.getJSONObject(i);
                        _ShortageListModel.setActprice(object.getString("actprice"));
                        // In this reply dayHour and dayMinute are read as integers, so a value
                        // that is neither a number nor a numeric string throws JSONException and
                        // fails the whole reply.
                        _ShortageListModel.setDayHour(object.getInt("dayHour"));
                        _ShortageListModel.setDayMinute(object.getInt("dayMinute"));
                        _ShortageListModel.setDistance(object.getString("distance"));
                        _ShortageListModel.setHasflag(object.getInt("hasflag"));
                        _ShortageListModel.setProdImageName(object.getString("prodImageName"));
                        _ShortageListModel.setProdImageUrl(object.getString("prodImageUrl"));
                        _ShortageListModel.setProdname(object.getString("prodname"));
                        _ShortageListModel.setRushdtlid(object.getString("rushdtlid"));
                        _ShortageListModel.setStdprice(object.getString("stdprice"));
                        _ShortageListModel.setStorename(object.getString("storename"));
                        _ShortageListModel.setUnitprice(object.getString("unitprice"));

                        ShortageList.add(_ShortageListModel);
                    }

                    // The delegate receives the same list instance that is stored in ShortageList.
                    delegate.ProtocolShortageListSuccess(ShortageList);

                } else if (code == 9) {
                    // Code 9 reports each sub-error message in its own failure callback.
                    JSONArray array = _joResult.getJSONArray("subErrors");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        String message = object.getString("message");
                        delegate.ProtocolShortageListFailed(message);
                    }
                } else {
                    String msg = _joResult.getString("msg");
                    delegate.ProtocolShortageListFailed(msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                delegate.ProtocolShortageListFailed("网络请求失败！:");
            }
        } else {
            delegate.ProtocolShortageListFailed("网络请求失败！:");
        }
        // Always false; the delegate is the only result channel.
        return false;
    }
}
