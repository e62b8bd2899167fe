/*
 * Fetches one page of replies for a target given by id and type and turns them into CommentModel
 * objects for a delegate. The caller sets id, type and pageCount, then packageProtocol adds the
 * current user's id from the UserInfo singleton, signs the map and encodes it. parseProtocol maps
 * code 0 to the success callback with the parsed list, code 9 to a failure call per sub-error and
 * other codes to the server's "msg". A null response or a JSONException reports a fixed failure
 * text.
 */
package com.weldedex.protocol;

import com.weldedex.model.CommentModel;
import com.weldedex.model.UserInfo;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.RopUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论
 */
public class ProtocolComment extends ProtocolBase {

    static final String CMD = "";

    ProtocolCommentDelegate delegate;

    @Override
    public String getUrl() {
        return "http://203.0.113.10:80/router";
    }

    public ProtocolComment setDelegate(ProtocolCommentDelegate delegate) {
        this.delegate = delegate;
        return this;
    }

    /**
     * Page index sent as text; id and type are sent as set, so all three should be set before
     * packageProtocol runs.
     */
    int pageCount;

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String packageProtocol() {
        Map<String, String> paramValues = new HashMap<String, String>();
        paramValues.put("id", getId());
        paramValues.put("type", getType());
        // Concatenation turns the int into text: pageCount 3 becomes "3", and an unset field sends
        // "0".
        paramValues.put("pageCount", "" + getPageCount());
        // The user id is read at packaging time, so a change of logged-in user between requests is
        // picked up on the next call.
        paramValues.put("userId", UserInfo.getInstance().userId + "");
        paramValues.put("method", "user.getReplyList");
        paramValues.put("v", "1.0");
        String sign = RopUtils.sign(paramValues, OverallSituation.secret);
        paramValues.put("sign", sign);
        return RopUtils.getParams(paramValues);
    }

    /**
     * Rebuilt on each successful parse; holds the last page parsed.
     */
    ArrayList<CommentModel> commentList;

    @Override
    public boolean parseProtocol(String strResponse) {
        if (strResponse != null) {
            try {
                JSONObject _joResult = new JSONObject(strResponse);
                int code = _joResult.getInt("code");
                if (code == 0) {
                    JSONObject jsonObj = _joResult.getJSONObject("data");
                    commentList = new ArrayList<CommentModel>();
                    JSONArray jsonArray = jsonObj.getJSONArray("list");
                    // Every element must carry all eighteen keys; one missing key, or a
                    // non-numeric value for an int field, throws and the whole page is reported as
                    // failed. Key spelling must match the server exactly, e.g. lower-case
                    // "createdate" feeds setCreateDate and "userlevel" feeds setUserLevel.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        CommentModel _CommentModel = new CommentModel();
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        _CommentModel.setContent(jsonObject.getString("content"));
                        _CommentModel.setCreateDate(jsonObject.getString("createdate"));
                        _CommentModel.setHeadImage(jsonObject.getString("headImage"));
                        _CommentModel.setHeadImageUrl(jsonObject.getString("headImageUrl"));
                        _CommentModel.setNickname(jsonObject.getString("nickname"));
                        _CommentModel.setRecontent(jsonObject.getString("recontent"));
                        _CommentModel.setImg1(jsonObject.getString("img1"));
                        _CommentModel.setImg2(jsonObject.getString("img2"));
                        _CommentModel.setImg3(jsonObject.getString("img3"));
                        _CommentModel.setUserType(jsonObject.getInt("userType"));
                        _CommentModel.setFansNum(jsonObject.getInt("fansNum"));
                        _CommentModel.setTopicNum(jsonObject.getInt("topicNum"));
                        _CommentModel.setImgurl1(jsonObject.getString("imgurl1"));
                        _CommentModel.setImgurl2(jsonObject.getString("imgurl2"));
                        _CommentModel.setImgurl3(jsonObject.getString("imgurl3"));
                        _CommentModel.setSupportflag(jsonObject.getInt("supportflag"));
                        _CommentModel.setUserid(jsonObject.getString("userid"));
                        _CommentModel.setUserLevel(jsonObject.getInt("userlevel"));
                        commentList.add(_CommentModel);
                    }

                    delegate.getProtocolCommentSuccess(commentList);
                } else if (code == 9) {
                    // The failure callback runs once per subErrors entry; an empty array produces
                    // no callback.
                    JSONArray jsonArray = _joResult.getJSONArray("subErrors");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String msg = jsonObject.getString("message");
                        delegate.getProtocolCommentFailed(msg);
                    }
                } else {
                    String msg = _joResult.getString("msg");
                    delegate.getProtocolCommentFailed(msg);
                }

            } catch (JSONException e) {
                // Covers malformed JSON and missing or mistyped keys alike, so the caller cannot
                // tell which one happened.
                e.printStackTrace();
                delegate.getProtocolCommentFailed("网络请求失败！");
            }
        } else {
            delegate.getProtocolCommentFailed("网络请求失败！");
        }
        return false;
    }

    /**
     * Both callbacks are invoked synchronously from parseProtocol on whatever thread calls it.
     */
    public interface ProtocolCommentDelegate {
        void getProtocolCommentSuccess(ArrayList<CommentModel> commentList);

        void getProtocolCommentFailed(String msg);
    }
}
