/*
 * Fetches one page of news items and turns them into FindModel objects for a delegate. The caller
 * sets pageCount, then packageProtocol signs the page number, method name and version and encodes
 * them. parseProtocol reads "code": 0 builds the list from data.hotnewsList, 9 reports each
 * sub-error message, and other codes report the server's "msg". A null response or a JSONException
 * reports a fixed failure text.
 */
package com.weldedex.protocol;

import com.weldedex.model.FindModel;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.RopUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取资讯信息
 */
public class ProtocolFind extends ProtocolBase {

    static final String CMD = "";

    public interface ProtocolFindDelegate {
        void getProtocolFindSuccess(ArrayList<FindModel> hotnewsList);

        void getProtocolFindFailed(String msg);
    }

    ProtocolFindDelegate delegate;

    public ProtocolFind setDelegate(ProtocolFindDelegate delegate) {
        this.delegate = delegate;
        return this;
    }

    @Override
    public String getUrl() {
        return "http://203.0.113.10:80/router";
    }

    /**
     * Page index sent with each request; unset it is 0 and goes out as "0".
     */
    int pageCount;

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    @Override
    public String packageProtocol() {
        Map<String, String> paramValues = new HashMap<String, String>();
        // The int is concatenated into text, e.g. pageCount 2 is sent as "2".
        paramValues.put("pageCount", "" + getPageCount());
        paramValues.put("method", "news.list");
        paramValues.put("v", "1.0");
        // Computed before "sign" is added, so the signature covers exactly pageCount, method and
        // v.
        String sign = RopUtils.sign(paramValues, OverallSituation.secret);
        paramValues.put("sign", sign);
        return RopUtils.getParams(paramValues);
    }

    /**
     * Replaced with a fresh list on each code-0 parse, so it holds only the latest page, not an
     * accumulation.
     */
    ArrayList<FindModel> hotnewsList;

    @Override
    public boolean parseProtocol(String strResponse) {
        if (strResponse != null) {
            try {
                JSONObject _joResult = new JSONObject(strResponse);
                int code = _joResult.getInt("code");
                if (code == 0) {
                    hotnewsList = new ArrayList<FindModel>();
                    JSONObject object = _joResult.getJSONObject("data");
                    JSONArray array = object.getJSONArray("hotnewsList");
                    // Each item needs all seven string keys; a single missing one aborts the page
                    // through the catch block, while an empty array reports success with an empty
                    // list.
                    for (int i = 0; i < array.length(); i++) {
                        FindModel _FindModel = new FindModel();
                        JSONObject jsonObject = array.getJSONObject(i);
                        _FindModel.setHotnewsDescrs(jsonObject.getString("hotnewsDescrs"));
                        _FindModel.setHotnewsId(jsonObject.getString("hotnewsId"));
                        _FindModel.setHotnewsPublishTime(jsonObject.getString("hotnewsPublishTime"));
                        _FindModel.setHotnewsTitle(jsonObject.getString("hotnewsTitle"));
                        _FindModel.setImagename(jsonObject.getString("imagename"));
                        _FindModel.setImageurl(jsonObject.getString("imageurl"));
                        _FindModel.setImportwhere(jsonObject.getString("importwhere"));
                        hotnewsList.add(_FindModel);
                    }

                    delegate.getProtocolFindSuccess(hotnewsList);
                } else if (code == 9) {
                    // Each subErrors entry triggers a separate failure call.
                    JSONArray jsonArray = _joResult.getJSONArray("subErrors");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String msg = jsonObject.getString("message");
                        delegate.getProtocolFindFailed(msg);
                    }
                } else {
                    String msg = _joResult.getString("msg");
                    delegate.getProtocolFindFailed(msg);
                }

            } catch (JSONException e) {
                // Malformed JSON and missing keys both end here with the same message as a null
                // response.
                e.printStackTrace();
                delegate.getProtocolFindFailed("网络请求失败！");
            }
        } else {
            delegate.getProtocolFindFailed("网络请求失败！");
        }
        return false;
    }

}
