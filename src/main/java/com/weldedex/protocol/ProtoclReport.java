/*
 * Requests one page of reports for a category and sort order and turns the reply into a list of
 * ReprotHeadImageModel objects. The caller sets the delegate, page, sort and category, and
 * packageProtocol builds the signed parameter string from them. The response text is later handed
 * to parseProtocol, which reports every outcome through the delegate rather than its return value,
 * so setDelegate has to come first.
 */
package com.weldedex.protocol;

import com.weldedex.model.ReprotHeadImageModel;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.RopUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 报告列表 (按分类、排序分页)
 */
public class ProtoclReport extends ProtocolBase {
    ProtoclReportDelegate delegate;
    int pageCount;
    int sortingCondition;
    int cateId;
    /**
     * Replaced by a new list on each successful parse, so one page's items are never appended to
     * an earlier page's list.
     */
    ArrayList<ReprotHeadImageModel> headImageList;

    @Override
    public String getUrl() {
        return URL;
    }

    /**
     * Returns this so the call can be chained right after construction.
     */
    public ProtoclReport setDelegate(ProtoclReportDelegate delegate) {
        this.delegate = delegate;
        return this;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setSortingCondition(int sortingCondition) {
        this.sortingCondition = sortingCondition;
    }

    public void setCateId(int cateId) {
        this.cateId = cateId;
    }

    @Override
    public String packageProtocol() {
        // Every request value is a string, so the ints are turned into text with "" +; for
        // example, pageCount 3 becomes "3".
        Map<String, String> paramValues = new HashMap<String, String>();
        paramValues.put("v", "1.0");
        paramValues.put("method", "report.list");
        paramValues.put("pageCount", "" + pageCount);
        paramValues.put("sortingCondition", "" + sortingCondition);
        paramValues.put("cateId", "" + cateId);
        paramValues.put("userId", "" + OverallSituation.USER_ID);
        // The signature is computed from all parameters put so far together with the secret, so a
        // parameter added after this line is not covered by it; the signature itself is then added
        // under "sign".
        String sign = RopUtils.sign(paramValues, OverallSituation.secret);
        paramValues.put("sign", sign);
        return RopUtils.getParams(paramValues);
    }

    @Override
    public boolean parseProtocol(String strResponse) {
        // A null response means no reply arrived, and it gets the same generic failure message as
        // unparseable JSON.
        if (strResponse != null) {
            try {
                JSONObject jsonResult = new JSONObject(strResponse);
                int code = jsonResult.getInt("code");
                // Code 0 is success with data.list, code 9 carries a subErrors array, and any
                // other code carries a single msg.
                if (code == 0) {
                    JSONArray array = jsonResult.getJSONObject("data").getJSONArray("list");
                    headImageList = new ArrayList<ReprotHeadImageModel>();
                    // Every field is read with a strict getter, so one item that lacks a key or
                    // holds the wrong type throws. That abandons the whole page and ends in the
                    // generic failure callback instead of the success callback.
                    for (int i = 0; i < array.length(); i++) {
                        ReprotHeadImageModel headImage = new ReprotHeadImageModel();
                        JSONObject obj = array.getJSONObject(i);
                        headImage.setCommentNum(obj.getInt("commentNum"));
                        headImage.setImagename(obj.getString("imagename"));
                        headImage.setImageurl(obj.getString("imageurl"));
                        headImage.setLevelindex(obj.getInt("levelindex"));
                        headImage.setProdname(obj.getString("prodname"));
                        headImage.setProjectdate(obj.getString("projectdate"));
                        headImage.setReportid(obj.getString("reportid"));
                        headImage.setReportlevel(obj.getInt("reportlevel"));
                        headImage.setStorename(obj.getString("storename"));
                        headImage.setSupportflag(obj.getInt("supportflag"));
                        headImage.setSupportnum(obj.getInt("supportnum"));
                        headImage.setTbsprodid(obj.getString("tbsprodid"));
                        headImage.setTbsstoreid(obj.getString("tbsstoreid"));
                        headImageList.add(headImage);
                    }
                    delegate.getProtoclReprotHeadImageSuccess(headImageList);
                } else if (code == 9) {
                    JSONArray subErrors = jsonResult.getJSONArray("subErrors");
                    // Each sub-error is delivered as its own failure callback, so the delegate may
                    // be called several times, or not at all when the array is empty.
                    for (int i = 0; i < subErrors.length(); i++) {
                        delegate.getProtoclReportFailed(subErrors.getJSONObject(i).getString("message"));
                    }
                } else {
                    delegate.getProtoclReportFailed(jsonResult.getString("msg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                delegate.getProtoclReportFailed("网络请求失败！");
            }
        } else {
            delegate.getProtoclReportFailed("网络请求失败！");
        }
        // The result is false on every path; outcomes are known only through the delegate.
        return false;
    }

    public interface ProtoclReportDelegate {
        void getProtoclReprotHeadImageSuccess(ArrayList<ReprotHeadImageModel> list);

        void getProtoclReportFailed(String failed);
    }
}
