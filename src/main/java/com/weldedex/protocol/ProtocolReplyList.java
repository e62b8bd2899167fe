/*
 * Loads one page of replies to a topic. Callers set topicid and pageCount, packageProtocol signs
 * them under reply.list, and parseProtocol converts data.list into ReplyListModel items passed to
 * the delegate. Both inputs are ints turned into decimal strings, so an unset field is sent as
 * "0". The success list is stored in replyList as well as handed to the delegate.
 */
package com.weldedex.protocol;

import com.weldedex.model.ReplyListModel;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.RopUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回复列表协议
 */
public class ProtocolReplyList extends ProtocolBase {
  ProtocolReplyListDelegate delegate;
  int pageCount;
  int topicid;
  /**
   * Replaced by a new list on every code-0 response; other codes leave the previous contents in
   * place.
   */
  ArrayList<ReplyListModel> replyList;

  public ProtocolReplyList setDelegate(ProtocolReplyListDelegate delegate) {
    this.delegate = delegate;
    return this;
  }

  @Override
  public String getUrl() {
    return "http://203.0.113.10:80/router";
  }

  public int getPageCount() {
    return pageCount;
  }

  public void setPageCount(int pageCount) {
    this.pageCount = pageCount;
  }

  public int getTopicid() {
    return topicid;
  }

  public void setTopicid(int topicid) {
    this.topicid = topicid;
  }

  @Override
  public String packageProtocol() {

    Map<String, String> from = new HashMap<String, String>();

    // Appending to an empty string gives decimal text, so topic 42 on page 3 sends "42" and "3".
    from.put("topicid", getTopicid() + "");
    from.put("pageCount", getPageCount() + "");
    from.put("method", "reply.list");
    from.put("v", "1.0");
    // Signed over topicid, pageCount, method and v before sign is added, so a parameter put in
    // after this line would not be covered.
    String sign = RopUtils.sign(from, OverallSituation.secret); //生产签名并且添加到请求Map中
    from.put("sign", sign);

    return RopUtils.getParams(from); //生成组合URL的查询字符串
  }

  @Override
  public boolean parseProtocol(String strResponse) {
    if (strResponse != null) {
      try {
        JSONObject _joResult = new JSONObject(strResponse);
        int code = _joResult.getInt("code");
        if (code == 0) {
          replyList = new ArrayList<ReplyListModel>();
          JSONObject object = _joResult.getJSONObject("data");
          JSONArray array = object.getJSONArray("list");
          // Each field uses a throwing getter, so one reply missing a key, or with a non-integer
          // count or id, aborts the loop; the delegate then gets the generic failure and no
          // partial list. userlevel is stored through setLevel and supportNum through
          // setSupporNum.
          for (int j = 0; j < array.length(); j++) {
            ReplyListModel _ReplyListModel = new ReplyListModel();
            JSONObject ob = array.getJSONObject(j);
            _ReplyListModel.setContent(ob.getString("content"));
            _ReplyListModel.setFansNum(ob.getInt("fansNum"));
            _ReplyListModel.setHeadimagename(ob.getString("headimagename"));
            _ReplyListModel.setHeadimageurl(ob.getString("headimageurl"));
            _ReplyListModel.setImageurl(ob.getString("imageurl"));
            _ReplyListModel.setLabelflag(ob.getInt("labelflag"));
            _ReplyListModel.setNickname(ob.getString("nickname"));
            _ReplyListModel.setLevel(ob.getInt("userlevel"));
            _ReplyListModel.setReltopic(ob.getInt("reltopic"));
            _ReplyListModel.setReplyid(ob.getInt("replyid"));
            _ReplyListModel.setSupporNum(ob.getInt("supportNum"));
            _ReplyListModel.setUserid(ob.getInt("userid"));
            _ReplyListModel.setUserTopicNum(ob.getInt("userTopicNum"));
            _ReplyListModel.setReplydate(ob.getString("replydate"));

            replyList.add(_ReplyListModel);
          }
          delegate.getProtocolReplyListSuccess(replyList);
        } else if (code == 9) {
          JSONArray array = _joResult.getJSONArray("subErrors");
          for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            String msg = object.getString("message");
            // One callback per sub-error, so an empty subErrors array produces no callback.
            delegate.getProtocolReplyListFailed(msg);
          }
        } else {
          // For codes other than 0 and 9, the text is read from a top-level message key; if that
          // key is absent, the catch block reports the generic failure instead.
          String msg = _joResult.getString("message");
          delegate.getProtocolReplyListFailed(msg);
        }
      } catch (JSONException e) {
        e.printStackTrace();
        delegate.getProtocolReplyListFailed("网络请求失败！");
      }
    } else {
      delegate.getProtocolReplyListFailed("网络请求失败！");
    }

    // Returns false on every path; the delegate is the only channel for the outcome.
    return false;
  }

  public interface ProtocolReplyListDelegate {
    void getProtocolReplyListSuccess(ArrayList<ReplyListModel> replyList);

    void getProtocolReplyListFailed(String msg);
  }
}
