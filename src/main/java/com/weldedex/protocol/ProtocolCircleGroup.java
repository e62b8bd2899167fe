/*
 * Loads summary counts for a circle group of a given type with group.view and delivers them as a
 * CircleGroupModel. setType supplies the group type. packageProtocol adds the shared user ID, the
 * method and the version, then signs the map. parseProtocol fills the model from the data object's
 * follow flag, topic count, user count and title.
 */
package com.weldedex.protocol;

import com.weldedex.model.CircleGroupModel;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.RopUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolCircleGroup extends ProtocolBase {

    /**
     * Empty, so the URL is the router address alone. The local CMD in packageProtocol shadows this
     * field and carries group.view.
     */
    static final String CMD = "";

    public interface ProtocolCircleGroupDelegate {
        public void getProtocolCircleGroupSuccess(CircleGroupModel circleGroupModel);

        public void getProtocolCircleGroupFailed(String errMsg);
    }

    ProtocolCircleGroupDelegate delegate;

    public ProtocolCircleGroup setDelegate(ProtocolCircleGroupDelegate delegate) {
        this.delegate = delegate;
        return this;
    }

    @Override
    public String getUrl() {
        return "http://203.0.113.10:80/router" + CMD;
    }

    /**
     * Sent unchanged as the type parameter; null until setType is called.
     */
    String type;

    public String getType() {
        return type;
    }


    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String packageProtocol() {

        Map<String, String> mapParams = new HashMap<String,String>();
        mapParams.put("type", getType());
        // The key is lower-case userid, as in ProtocolCircleDetails.
        mapParams.put("userid", "" + OverallSituation.USER_ID);
        String CMD = "group.view";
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
                int code = _joResult.getInt("code");
                if (code == 0) {
                    // All four fields are required. If any one is missing, getInt or getString
                    // throws and the delegate gets the generic failure instead of a partly filled
                    // model.
                    JSONObject _joData = _joResult.getJSONObject("data");

                    CircleGroupModel _CircleGroupModel = new CircleGroupModel();
                    _CircleGroupModel.setFollowflag(_joData.getInt("followflag"));
                    _CircleGroupModel.setTopicnum(_joData.getInt("topicnum"));
                    _CircleGroupModel.setUsernum(_joData.getInt("usernum"));
                    _CircleGroupModel.setTitle(_joData.getString("title"));
                    // Fires only after all four setters have run.
                    delegate.getProtocolCircleGroupSuccess(_CircleGroupModel);
                } else if (code == 9) {
                    // Sends one failure call per subErrors entry; an empty array produces no
                    // callback.
                    JSONArray jsonArray = _joResult.getJSONArray("subErrors");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String errSubMsg = jsonObject.getString("message");
                        delegate.getProtocolCircleGroupFailed(errSubMsg);
                    }
                } else {
                    // Other codes must carry msg, or the catch replaces it with the generic text.
                    String errMsg = _joResult.getString("msg");
                    delegate.getProtocolCircleGroupFailed(errMsg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                delegate.getProtocolCircleGroupFailed("网络请求失败！");
            }
        } else {
            delegate.getProtocolCircleGroupFailed("网络请求失败！");
        }
        // False on every path; callers learn the outcome only from the delegate.
        return false;
    }


}
