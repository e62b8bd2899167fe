/*
 * Requests one page of a user's follow list from the router endpoint and turns the JSON reply into
 * MineAttentionModel objects. The caller sets the delegate, userId and pageCount before the
 * request is built. packageProtocol builds a signed parameter string from those fields, and
 * parseProtocol reads the reply and reports each outcome through the delegate. Results reach the
 * caller only through the ProtocolMeAttentionDelegate callbacks, because the boolean return is
 * false on every path.
 */
package com.weldedex.protocol;

import com.weldedex.model.MineAttentionModel;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.RopUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolMeAttention extends ProtocolBase {
    // 协议类型
    static final String CMD = "";
    /**
     * Receives every outcome of parseProtocol. It must be set before a reply is parsed, because
     * each branch calls it without a null check, and a NullPointerException would not be caught by
     * the JSONException handler.
     */
    ProtocolMeAttentionDelegate delegate;
    int pageCount;
    String userId;
    /**
     * Rebuilt from scratch on each successful parse, so a second page replaces the earlier list
     * rather than adding to it.
     */
    ArrayList<MineAttentionModel> followerList;

    @Override
    public String getUrl() {
        return "http://203.0.113.10:80/router";
    }

    public ProtocolMeAttention setDelegate(ProtocolMeAttentionDelegate delegate) {
        this.delegate = delegate;
        return this;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String packageProtocol() {
        Map<String, String> paramValues = new HashMap<String, String>();
        // Concatenating with an empty string turns the int into its decimal text, so page 3
        // becomes "3"; this is needed because the map holds only strings.
        paramValues.put("pageCount", "" + getPageCount());
        paramValues.put("userId", getUserId());
        paramValues.put("method", "user.getFollowList");
        paramValues.put("v", "1.0");
        // The signature is computed before the sign entry exists, so it covers pageCount, userId,
        // method and v but not itself; any parameter put into the map after this line would be
        // left out of it.
        String sign = RopUtils.sign(paramValues, OverallSituation.secret);
        paramValues.put("sign", sign);
        return RopUtils.getParams(paramValues);
    }

    @Override
    public boolean parseProtocol(String strResponse) {
        if (strResponse != null) {
            JSONObject _joResult;
            try {
                _joResult = new JSONObject(strResponse);
                // A reply without a numeric code throws JSONException, and the delegate then gets
                // the generic failure message.
                int code = _joResult.getInt("code");
                if (code == 0) {
                    JSONObject jsonObject = _joResult.getJSONObject("data");
                    JSONArray array = jsonObject.getJSONArray("followerList");
                    // Each element must carry all ten keys read below. One missing or mistyped key
                    // throws JSONException, so no success callback fires and the delegate gets the
                    // generic failure instead.
                    followerList = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        MineAttentionModel _MineAttentionModel = new MineAttentionModel();
                        JSONObject object = array.getJSONObject(i);
                        _MineAttentionModel.setFollowerCount(object.getInt("followerCount"));
                        _MineAttentionModel.setFollowStatus(object.getInt("followStatus"));
                        _MineAttentionModel.setPersonDescription(object.getString("personDescription"));
                        _MineAttentionModel.setPersonHeadImageName(object.getString("personHeadImageName"));
                        _MineAttentionModel.setPersonHeadImageUrl(object.getString("personHeadImageUrl"));
                        _MineAttentionModel.setPersonId(object.getString("personId"));
                        _MineAttentionModel.setPersonName(object.getString("personName"));
                        _MineAttentionModel.setUserflag(object.getInt("userflag"));
                        _MineAttentionModel.setUserLevel(object.getInt("userLevel"));
                        _MineAttentionModel.setTopicCount(object.getInt("topicCount"));
                        followerList.add(_MineAttentionModel);
                    }
                    // An empty followerList array still reaches this call and hands the delegate
                    // an empty list rather than a failure.
                    delegate.getProtocolMeAttentionSuccess(followerList);
                    return false;

                } else if (code == 9) {// 返回多个错误
                    JSONArray subErrors = _joResult.getJSONArray("subErrors");
                    for (int j = 0; j < subErrors.length(); j++) {
                        JSONObject joSub = subErrors.getJSONObject(j);
                        String errorMessage = joSub.getString("message");
                        delegate.getProtocolMeAttentionFailed(errorMessage);
                    }
                } else {
                    // Any other code reports the top-level msg text; if msg is absent, the catch
                    // sends the generic message instead.
                    String errorMessage = _joResult.getString("msg");
                    delegate.getProtocolMeAttentionFailed(errorMessage);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                delegate.getProtocolMeAttentionFailed("网络请求失败！");
            }
        } else {
            delegate.getProtocolMeAttentionFailed("网络请求失败！");
        }
        return false;
    }

    /**
     * Failure receives a display string, and success receives the list just stored in
     * followerList.
     */
    public interface ProtocolMeAttentionDelegate {
        void getProtocolMeAttentionFailed(String errorMessage);

        void getProtocolMeAttentionSuccess(
                ArrayList<MineAttentionModel> followerList);
    }

}
