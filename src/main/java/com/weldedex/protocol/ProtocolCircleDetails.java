/*
 * Fetches one topic by ID with topic.view and builds a CircleDetailsModel from the reply,
 * including its picture list. packageProtocol signs the topic ID and the shared user ID.
 * parseProtocol copies each data field into the model through its setter, turns every picList
 * entry into a PictureModel and hands the finished model to the delegate. Every field read is
 * required: a missing or mistyped key aborts the whole parse into the generic failure callback, so
 * no partial model is delivered.
 */
package com.weldedex.protocol;

import com.weldedex.model.CircleDetailsModel;
import com.weldedex.model.PictureModel;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.RopUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolCircleDetails extends ProtocolBase {

    public interface ProtocolCircleDetailsDelegate {
        public void getProtocolCircleDetailsSuccess(CircleDetailsModel circleDetailsModel);

        public void getProtocolCircleDetailsFailed(String errMsg);
    }

    ProtocolCircleDetailsDelegate delegate;

    public ProtocolCircleDetails setDelegate(ProtocolCircleDetailsDelegate delegate) {
        this.delegate = delegate;
        return this;
    }

    @Override
    public String getUrl() {
        return "http://203.0.113.10:80/router";
    }

    /**
     * Sent as text by packageProtocol; 0 if setTopicid is never called.
     */
    int topicid;
    /**
     * Rebuilt on each successful parse and then given to the model, so the model and this field
     * hold the same list object.
     */
    ArrayList<PictureModel> picList;

    public int getTopicid() {
        return topicid;
    }

    public void setTopicid(int topicid) {
        this.topicid = topicid;
    }

    @Override
    public String packageProtocol() {

        Map<String, String> mapParams = new HashMap<String,String>();
        mapParams.put("topicid", getTopicid() + "");
        // The key is lower-case userid for this method.
        mapParams.put("userid", "" + OverallSituation.USER_ID);
        mapParams.put("v", "1.0");
        mapParams.put("method", "topic.view");
        String signString = RopUtils.sign(mapParams, OverallSituation.secret);
        mapParams.put("sign", signString);
        return RopUtils.getParams(mapParams);

    }

    @Override
    public boolean parseProtocol(String strResponse) {
        if (strResponse != null) {
            try {
                JSONObject _joResult = new JSONObject(strResponse);
                int code = _joResult.getInt("code");
                if (code == 0) {
                    JSONObject _joData = _joResult.getJSONObject("data");
                    CircleDetailsModel _CircleDetailsModel = new CircleDetailsModel();
                    _CircleDetailsModel.setContent(_joData.getString("content"));
                    _CircleDetailsModel.setCreatedate(_joData.getString("createdate"));
                    _CircleDetailsModel.setFansNum(_joData.getInt("fansNum"));
                    _CircleDetailsModel.setHeadimagename(_joData.getString("headimagename"));
                    _CircleDetailsModel.setHeadimageurl(_joData.getString("headimageurl"));
                    _CircleDetailsModel.setLabelflag(_joData.getInt("labelflag"));
                    _CircleDetailsModel.setNickname(_joData.getString("nickname"));
                    _CircleDetailsModel.setReplyNum(_joData.getInt("replyNum"));
                    // The JSON key supportNum feeds the setter setSupporNum.
                    _CircleDetailsModel.setSupporNum(_joData.getInt("supportNum"));
                    _CircleDetailsModel.setTitle(_joData.getString("title"));
                    _CircleDetailsModel.setTopicid(_joData.getInt("topicid"));
                    _CircleDetailsModel.setUserid(_joData.getInt("userid"));
                    _CircleDetailsModel.setUserTopicNum(_joData.getInt("userTopicNum"));
                    _CircleDetailsModel.setUserlevel(_joData.getInt("userlevel"));
                    // getInt accepts numbers and numeric strings. Any other value throws into the
                    // catch, so the whole model is dropped.
                    _CircleDetailsModel.setIsCollection(_joData.getInt("isCollection"));
                    _CircleDetailsModel.setSupportflag(_joData.getInt("supportflag"));
                    // picList is required. An empty array gives an empty list, not an error.
                    JSONArray jsonArray = _joData.getJSONArray("picList");
                    
                    // A new list replaces any list from an earlier parse, so a model delivered
                    // earlier keeps its own list.
                    picList = new ArrayList<PictureModel>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        PictureModel _pictuModel = new PictureModel();
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        _pictuModel.setPicname(jsonObject.getString("picname"));
                        _pictuModel.setPicurl(jsonObject.getString("picurl"));
                        picList.add(_pictuModel);
                    }
                    _CircleDetailsModel.setPicList(picList);
                    // Reached only after every field and every picture entry has parsed.
                    delegate.getProtocolCircleDetailsSuccess(_CircleDetailsModel);
                } else if (code == 9) {
                    // Sends one failure callback per entry; an empty subErrors array produces
                    // none.
                    JSONArray subErrors = _joResult.getJSONArray("subErrors");
                    for (int i = 0; i < subErrors.length(); i++) {
                        JSONObject jsonObject = subErrors.getJSONObject(i);
                        String errSubMsg = jsonObject.getString("message");
                        delegate.getProtocolCircleDetailsFailed(errSubMsg);
                    }
                } else {
                    String errMsg = _joResult.getString("msg");
                    delegate.getProtocolCircleDetailsFailed(errMsg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                delegate.getProtocolCircleDetailsFailed("网络请求失败！");
            }
        } else {
            delegate.getProtocolCircleDetailsFailed("网络请求失败！");
        }
        // False on every path; the model or error reaches the caller only through the delegate.
        return false;
    }


}
