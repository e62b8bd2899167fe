/*
 * Builds the signed request for one page of a user's fan list and turns the JSON reply into
 * MineFansModel objects handed to a delegate. The caller sets the delegate, page and user id;
 * packageProtocol then produces the parameter string. parseProtocol later reads the response and
 * reports a success or failure messages through the delegate.
 */
package com.weldedex.protocol;

import com.weldedex.model.MineFansModel;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.RopUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的粉丝列表
 */
public class ProtoclMeFans extends ProtocolBase {
    /**
     * This must be set before parseProtocol runs, because every outcome is reported through it.
     */
    ProtoclMeFansDelegate delegate;
    int pageCount;
    String userId;
    ArrayList<MineFansModel> fansList;

    @Override
    public String getUrl() {
        return URL;
    }

    public ProtoclMeFans setDelegate(ProtoclMeFansDelegate delegate) {
        this.delegate = delegate;
        return this;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String packageProtocol() {
        Map<String, String> paramValues = new HashMap<String, String>();
        // Concatenating with an empty string turns the int into decimal text, so 2 becomes "2".
        paramValues.put("pageCount", "" + pageCount);
        paramValues.put("userId", userId);
        paramValues.put("method", "user.getFansList");
        paramValues.put("v", "1.0");
        // The signature covers every parameter put above. The sign entry is added afterwards, so
        // it is not part of what is signed.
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
                // A missing or mistyped key in any row throws JSONException and falls to the
                // catch, so no success is reported for a partly read page.
                if (code == 0) {
                    JSONArray array = _joResult.getJSONObject("data").getJSONArray("fansList");
                    // A new list is built on each parse, so the delegate receives only this page's
                    // rows, not rows appended to earlier pages.
                    fansList = new ArrayList<MineFansModel>();
                    for (int i = 0; i < array.length(); i++) {
                        MineFansModel _MineFansModel = new MineFansModel();
                        JSONObject object = array.getJSONObject(i);
                        _MineFansModel.setFansDescription(object.getString("fansDescription"));
                        _MineFansModel.setFansFollowerCount(object.getInt("fansFollowerCount"));
                        _MineFansModel.setFansId(object.getString("fansId"));
                        _MineFansModel.setFansImageName(object.getString("fansImageName"));
                        _MineFansModel.setFansImageUrl(object.getString("fansImageUrl"));
                        _MineFansModel.setFansName(object.getString("fansName"));
                        _MineFansModel.setFansStatus(object.getInt("fansStatus"));
                        _MineFansModel.setFansTopicCount(object.getInt("fansTopicCount"));
                        _MineFansModel.setUseflag(object.getInt("useflag"));
                        _MineFansModel.setUserLevel(object.getInt("userLevel"));
                        fansList.add(_MineFansModel);
                    }
                    delegate.getProtoclMeFansSuccess(fansList);
                } else if (code == 9) {
                    // Each subErrors entry triggers its own failed callback, so the delegate may
                    // be called several times, or not at all if the array is empty.
                    JSONArray subErrors = _joResult.getJSONArray("subErrors");
                    for (int j = 0; j < subErrors.length(); j++) {
                        delegate.getProtoclMeFansFailed(subErrors.getJSONObject(j).getString("message"));
                    }
                } else {
                    // If msg is absent, getString throws and the generic network message is sent
                    // instead.
                    delegate.getProtoclMeFansFailed(_joResult.getString("msg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                delegate.getProtoclMeFansFailed("网络请求失败！");
            }
        } else {
            delegate.getProtoclMeFansFailed("网络请求失败！");
        }
        // This returns false on every path; results reach callers only through the delegate.
        return false;
    }

    public interface ProtoclMeFansDelegate {
        void getProtoclMeFansSuccess(ArrayList<MineFansModel> fansList);

        void getProtoclMeFansFailed(String failed);
    }
}
