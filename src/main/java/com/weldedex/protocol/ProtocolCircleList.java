/*
 * Requests one page of topics with topic.list and turns the reply's data.list array into
 * CircleListModel objects. Callers set type, sortflag, pageCount and the delegate. packageProtocol
 * sends these as text with the shared user ID. parseProtocol builds the list in the order the
 * server returned it and passes it to the delegate. One bad entry makes the whole page fail with
 * the generic message, so the delegate never sees a partial list.
 */
package com.weldedex.protocol;

import com.weldedex.model.CircleListModel;
import com.weldedex.tools.MyLog;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.RopUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolCircleList extends ProtocolBase {

    static final String CMD = "";

    public interface ProtocolCircleListDelegate {
        public void getProtocolCircleListSuccess(ArrayList<CircleListModel> arrayList);

        public void getProtocolCircleListFailed(String errMsg);
    }

    ProtocolCircleListDelegate delegate;
    /**
     * Replaced by a fresh list on every successful parse, and the delegate receives this same
     * object. A later parse leaves a list already handed out untouched. Changes the receiver makes
     * to the delivered list show up in this field until the next parse.
     */
    ArrayList<CircleListModel> list;


    public ProtocolCircleList setDelegate(ProtocolCircleListDelegate delegate) {
        this.delegate = delegate;
        return this;
    }

    @Override
    public String getUrl() {
        return "http://203.0.113.10:80/router" + CMD;
    }

    String type;
    /**
     * Sent as its decimal text; 0 unless setSortflag is called.
     */
    int sortflag;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getSortflag() {
        return sortflag;
    }

    public void setSortflag(int sortflag) {
        this.sortflag = sortflag;
    }

    /**
     * No range check is done here, so 0 or a negative value is sent exactly as set.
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

        Map<String, String> mapParams = new HashMap<String,String>();

        mapParams.put("type", getType());
        mapParams.put("sortflag", "" + getSortflag());
        mapParams.put("pageCount", "" + getPageCount());
        mapParams.put("userId", "" + OverallSituation.USER_ID);

        // This local shadows the empty static CMD, so topic.list goes only into the parameters and
        // never into the URL.
        String CMD = "topic.list";

        mapParams.put("method", CMD);
        mapParams.put("v", "1.0");

        String signString = RopUtils.sign(mapParams, OverallSituation.secret);
        mapParams.put("sign", signString);
        return RopUtils.getParams(mapParams);


    }

    @Override
    public boolean parseProtocol(String strResponse) {
        if (strResponse != null) {
            try {
                JSONObject _joResult = new JSONObject(strResponse);
                MyLog.e("", "_joResult=" + _joResult.toString());
                int code = _joResult.getInt("code");
                if (code == 0) {
                    JSONObject _joData = _joResult.getJSONObject("data");
                    MyLog.e("", "code=" + code);
                    // data.list is required. An empty array gives an empty list and still fires
                    // the success callback.
                    JSONArray jsonArray = _joData.getJSONArray("list");
                    list = new ArrayList<CircleListModel>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        CircleListModel _CircleListModel = new CircleListModel();
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        _CircleListModel.setHeadimagename(jsonObject.getString("headimagename"));
                        _CircleListModel.setHeadimageurl(jsonObject.getString("headimageurl"));
                        _CircleListModel.setImageHeight(jsonObject.getInt("imageHeight"));
                        _CircleListModel.setImagename(jsonObject.getString("imagename"));
                        _CircleListModel.setImageurl(jsonObject.getString("imageurl"));
                        // The JSON key imageWidth is stored through setImageWith.
                        _CircleListModel.setImageWith(jsonObject.getInt("imageWidth"));
                        _CircleListModel.setNickname(jsonObject.getString("nickname"));
                        // replydate is read twice, here for setReplydata and again below for
                        // setReplydate, so both setters get the same string.
                        _CircleListModel.setReplydata(jsonObject.getString("replydate"));
                        _CircleListModel.setReplyNum(jsonObject.getInt("replyNum"));
                        _CircleListModel.setSupportNum(jsonObject.getInt("supportNum"));
                        _CircleListModel.setTitle(jsonObject.getString("title"));
                        _CircleListModel.setUserid(jsonObject.getInt("userid"));
                        _CircleListModel.setTopicid(jsonObject.getInt("topicid"));
                        _CircleListModel.setTopicNum(jsonObject.getInt("topicNum"));
                        _CircleListModel.setFansNum(jsonObject.getInt("fansNum"));
                        _CircleListModel.setFollowType(jsonObject.getInt("followType"));
                        _CircleListModel.setReplydate(jsonObject.getString("replydate"));
                        _CircleListModel.setSupportflag(jsonObject.getInt("supportflag"));
                        list.add(_CircleListModel);
                    }
                    // Reached only when every entry parsed, so the list always holds one model per
                    // array element.
                    delegate.getProtocolCircleListSuccess(list);
                } else if (code == 9) {
                    // Sends one failure call per subErrors entry; an empty array produces no
                    // callback.
                    JSONArray jsonArray = _joResult.getJSONArray("subErrors");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String errSubMsg = jsonObject.getString("message");
                        delegate.getProtocolCircleListFailed(errSubMsg);
                    }
                } else {
                    // Other codes need a msg key, or the catch sends the generic text instead.
                    String errMsg = _joResult.getString("msg");
                    delegate.getProtocolCircleListFailed(errMsg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                delegate.getProtocolCircleListFailed("网络请求失败！");
            }
        } else {
            delegate.getProtocolCircleListFailed("网络请求失败！");
        }
        // False on every path; the list or error reaches the caller only through the delegate.
        return false;
    }

}
