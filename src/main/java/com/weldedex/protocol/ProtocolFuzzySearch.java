/*
 * Sends a signed keyword.getCount request for a keyword and parses the reply into FuzzySearchModel
 * entries, each a name with a count. The caller sets a delegate and a keyword, then packages the
 * request, and the type parameter is read from OverallSituation.FUZZY_SEARCH_TYPE at packaging
 * time. parseProtocol reports results only through the delegate and returns false on every path.
 */
package com.weldedex.protocol;

import com.weldedex.model.FuzzySearchModel;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.RopUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolFuzzySearch extends ProtocolBase {
    ProtocolFuzzySearchDelegate mDelegate;
    ArrayList<FuzzySearchModel> mList;
    int mType;
    String mKeyword;

    public interface ProtocolFuzzySearchDelegate {
        void getProtocolFuzzySearchSuccess(ArrayList<FuzzySearchModel> list);

        void getProtocolFuzzySearchFailed(String message);
    }

    public ProtocolFuzzySearch setDelegate(ProtocolFuzzySearchDelegate delegate) {
        this.mDelegate = delegate;
        return this;
    }

    @Override
    public String getUrl() {
        return "http://203.0.113.10:80/router";
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        this.mType = type;
    }

    public String getKeyword() {
        return mKeyword;
    }

    public void setKeyword(String keyword) {
        this.mKeyword = keyword;
    }

    @Override
    public String packageProtocol() {
        Map<String, String> shiyongParams = new HashMap<String, String>();
        shiyongParams.put("v", "1.0");
        shiyongParams.put("method", "keyword.getCount");
        // String concatenation turns a null keyword into the text "null" rather than leaving the
        // value null.
        shiyongParams.put("keyword", getKeyword() + "");
        shiyongParams.put("type", OverallSituation.FUZZY_SEARCH_TYPE + "");
        // Signed over v, method, keyword and type before the sign entry itself is added.
        String sign = RopUtils.sign(shiyongParams, OverallSituation.secret);
        shiyongParams.put("sign", sign);
        return RopUtils.getParams(shiyongParams);
    }

    @Override
    public boolean parseProtocol(String data) {
        if (data != null) {
            try {
                JSONObject _joResult = new JSONObject(data);
                int _iCode = _joResult.getInt("code");
                if (_iCode == 0) {

                    JSONObject object = _joResult.getJSONObject("data");
                    // The list is replaced before the entries are read, so a parse error midway
                    // leaves mList holding only the entries built so far.
                    mList = new ArrayList<FuzzySearchModel>();
                    JSONArray jsonArray = object.getJSONArray("list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        FuzzySearchModel model = new FuzzySearchModel();
                        JSONObject obj = jsonArray.getJSONObject(i);
                        // Each entry must have cnt readable as an int and name as a string.
                        // Otherwise the JSONException path reports failure with the fixed message
                        // and no partial list reaches the delegate.
                        model.setCnt(obj.getInt("cnt"));
                        model.setName(obj.getString("name"));
                        mList.add(model);

                    }

                    mDelegate.getProtocolFuzzySearchSuccess(mList);
                } else {
                    // For code 9, each subErrors element yields its own failure callback, and an
                    // empty array produces no callback at all.
                    if (_iCode == 9) {
                        JSONArray array = _joResult.getJSONArray("subErrors");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj = array.getJSONObject(i);
                            String message = obj.getString("message");
                            mDelegate.getProtocolFuzzySearchFailed(message);
                        }
                    } else {
                        String message = _joResult.getString("msg");
                        mDelegate.getProtocolFuzzySearchFailed(message);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                mDelegate.getProtocolFuzzySearchFailed("网络请求失败！");
            }
        } else {
            mDelegate.getProtocolFuzzySearchFailed("网络请求失败！");
        }

        return false;
    }
}
