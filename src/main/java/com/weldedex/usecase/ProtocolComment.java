/*
 * Requests one page of replies for a store, together with the total reply count, and turns the
 * JSON reply into CommentModel objects for ProtocolCommentDelegate. Callers set the id, the page
 * count and the Context before packageProtocol, which reads them along with the stored userId and
 * signs the parameters. On code 0 the delegate receives two callbacks in order, getCountNum first
 * and then getProtocolCommentSuccess; other codes, bad JSON or a null reply produce failure
 * callbacks instead.
 */
package com.weldedex.usecase;

import android.content.Context;

import com.ab.util.AbSharedUtil;
import com.weldedex.model.CommentModel;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.RopUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolComment extends UrlBaseUsecase {

    public interface ProtocolCommentDelegate {
        public void getProtocolCommentSuccess(ArrayList<CommentModel> commentList);

        public void getProtocolCommentFailed(String message);

        public void getCountNum(String num);
    }

    ProtocolCommentDelegate delegate;

    @Override
    public String getUrl() {
        return "http://www.api-host.example/router";
    }

    public ProtocolComment setDelegate(ProtocolCommentDelegate delegate) {
        this.delegate = delegate;
        return this;
    }

    /**
     * Sent as the pageCount parameter, turned into text by string concatenation; if it is never
     * set, 0 is sent.
     */
    int pageCount;

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    /**
     * Sent as the tbsstoreid parameter.
     */
    String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Used only to read the stored userId when the request is packaged.
     */
    private Context context;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    ArrayList<CommentModel> commentList;

    @Override
    public String packageProtocol() {
        // 应用级参数
        Map<String, String> map = new HashMap<String, String>();
        // getId returns null if setId was never called; the value goes into the map as it is.
        map.put("tbsstoreid", getId());
        map.put("pageCount", getPageCount() + "");
        // userId is read from shared storage through AbSharedUtil under the key userId.
        map.put("userId", AbSharedUtil.getString(context, "userId"));
        map.put("method", "user.getStoreReplyList");
        map.put("v", "1.0");
        // The signature covers every entry above, and sign itself is added afterwards. Unlike
        // several sibling requests, no device id entry is included.
        String sign = RopUtils.sign(map, OverallSituation.secret);
        map.put("sign", sign);
        return RopUtils.getParams(map);
    }

    /**
     * 解析协议
     */

    @Override
    public boolean parseProtocol(String strResponse) {
        if (strResponse != null) {
            try {
                JSONObject _joResult = new JSONObject(strResponse);
                int statusCode = _joResult.getInt("code");
                if (statusCode == 0) {
                    final JSONObject jsonObject = _joResult.getJSONObject("data");
                    commentList = new ArrayList<CommentModel>();
                    // The count is reported before the list is parsed. A malformed replyList entry
                    // therefore yields getCountNum followed by a failure callback, never the
                    // success callback.
                    int countNum = jsonObject.getInt("totalCount");
                    delegate.getCountNum(String.valueOf(countNum));
                    final JSONArray jsonArray = jsonObject.getJSONArray("replyList");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        CommentModel _CommentModel = new CommentModel();
                        JSONObject object = jsonArray.getJSONObject(i);
                        // Every field is read with getInt or getString, which throw JSONException
                        // when a key is missing or has the wrong type. One bad field in any entry
                        // aborts the loop and discards the entries already built.
                        _CommentModel.setAvgscore(object.getInt("avgscore"));
                        _CommentModel.setProdname(object.getString("prodname"));
                        _CommentModel.setTechorcontent(object.getString("techorcontent"));
                        _CommentModel.setTechor(object.getString("techor"));
                        _CommentModel.setContent(object.getString("content"));
                        _CommentModel.setCreateDate(object.getString("createdate"));
                        _CommentModel.setHeadImage(object.getString("headImage"));
                        _CommentModel.setHeadImageUrl(object.getString("headImageUrl"));
                        _CommentModel.setStarLevel(object.getInt("starLevel"));
                        _CommentModel.setNickname(object.getString("nickname"));
                        _CommentModel.setRecontent(object.getString("recontent"));
                        _CommentModel.setImg1(object.getString("img1"));
                        _CommentModel.setImg2(object.getString("img2"));
                        _CommentModel.setImg3(object.getString("img3"));
                        _CommentModel.setUserType(object.getInt("userType"));
                        _CommentModel.setFansNum(object.getInt("fansNum"));
                        _CommentModel.setTopicNum(object.getInt("topicNum"));
                        _CommentModel.setImg4(object.getString("img4"));
                        _CommentModel.setImg5(object.getString("img5"));
                        _CommentModel.setImg6(object.getString("img6"));
                        _CommentModel.setImgurl1(object.getString("imgurl1"));
                        _CommentModel.setImgurl2(object.getString("imgurl2"));
                        _CommentModel.setImgurl3(object.getString("imgurl3"));
                        _CommentModel.setImgurl4(object.getString("imgurl4"));
                        _CommentModel.setImgurl5(object.getString("imgurl5"));
                        _CommentModel.setImgurl6(object.getString("imgurl6"));
                        _CommentModel.setUserid(object.getString("userid"));
                        _CommentModel.setUserLevel(object.getInt("userlevel"));
                        // Joins the six image urls in order 1 to 6 with commas, so the result
                        // always has five separators. For example, imgurl1 a, imgurl2 b and the
                        // other four empty give a,b,,,,.
                        _CommentModel.setImgurl(object.getString("imgurl1") + "," + object.getString("imgurl2") + "," + object.getString("imgurl3") + "," + object.getString("imgurl4") + "," + object.getString("imgurl5") + "," + object.getString("imgurl6"));
                        commentList.add(_CommentModel);
                    }

                    delegate.getProtocolCommentSuccess(commentList);
                    return false;
                } else if (statusCode == 9) {
                    // Each message in subErrors produces a separate failure call; an empty array
                    // produces none.
                    JSONArray jsonArray = _joResult.getJSONArray("subErrors");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String mess = jsonObject.getString("message");
                        delegate.getProtocolCommentFailed(mess);
                    }

                } else {
                    String msg = _joResult.getString("msg");
                    delegate.getProtocolCommentFailed(msg);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                delegate.getProtocolCommentFailed("网络请求失败！");

            }
        } else {
            delegate.getProtocolCommentFailed("网络请求失败！");

        }
        // Returns false on every path; callers learn the outcome only from the delegate.
        return false;
    }

}
