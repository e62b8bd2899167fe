/*
 * Requests one play of an activity for the current user and turns the reply into an
 * ActivityPlayModel for a delegate. packageProtocol builds a signed parameter string from global
 * user state. parseProtocol reads the response text and checks the reply's flag to choose a
 * success detail or a failure detail. It then makes one success call, or makes failure calls
 * carrying messages. setDelegate must run before parseProtocol, because parseProtocol calls the
 * delegate without a null check.
 */
package com.weldedex.protocol;

import com.weldedex.model.ActivityFailedModel;
import com.weldedex.model.ActivityPlayModel;
import com.weldedex.model.AtivitySuccessModel;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.RopUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 玩游戏活动
 */
public class ProtocolActivityPlay extends ProtocolBase {
    /**
     * Receives the parse outcome; parseProtocol calls it without a null check, so it must be set
     * first.
     */
    ProtocolActivityPlayDelegate delegate;

    /**
     * Returns this so that construction, setting the delegate and later calls can be chained in
     * one expression.
     */
    public ProtocolActivityPlay setDelegate(ProtocolActivityPlayDelegate delegate) {
        this.delegate = delegate;
        return this;
    }

    /**
     * Hold the lists built by the latest parse. Only the list for the branch taken is replaced, so
     * the other keeps whatever an earlier parse left in it.
     */
    ArrayList<AtivitySuccessModel> success;
    ArrayList<ActivityFailedModel> failure;

    @Override
    public String getUrl() {
        return URL;
    }

    @Override
    public String packageProtocol() {
        Map<String, String> paramValues = new HashMap<>();
        // The user id is read from global state when packing, so a value changed afterwards does
        // not alter a string already built.
        paramValues.put("userId", "" + OverallSituation.USER_ID);
        paramValues.put("method", "activity.play");
        paramValues.put("v", "1.0");
        // The signature is taken from the map as it stands here, so it covers userId, method and v
        // but not the sign entry added next.
        String sign = RopUtils.sign(paramValues, OverallSituation.secret);
        paramValues.put("sign", sign);
        return RopUtils.getParams(paramValues);
    }

    @Override
    public boolean parseProtocol(String strResponse) {
        if (strResponse != null) {
            try {
                JSONObject _joResult = new JSONObject(strResponse);
                // getInt throws when code is absent or not numeric, which lands in the catch and
                // reports the fixed network-failure message.
                int code = _joResult.getInt("code");
                if (code == 0) {
                    JSONObject jsonObject = _joResult.getJSONObject("data");
                    ActivityPlayModel _ActivityPlayModel = new ActivityPlayModel();
                    _ActivityPlayModel.setLeftnum(jsonObject.getInt("leftnum"));
                    _ActivityPlayModel.setFlag(jsonObject.getInt("flag"));
                    // Any flag other than 1, for example 0 or 2, takes the failure branch, so the
                    // reply must hold a failure object whenever flag is not 1.
                    int flag = jsonObject.getInt("flag");
                    if (flag == 1) {
                        JSONObject successObject = jsonObject.getJSONObject("success");
                        // Each parse makes a new list holding exactly one model rather than
                        // appending to an earlier list.
                        success = new ArrayList<AtivitySuccessModel>();
                        AtivitySuccessModel _AtivitySuccessModel = new AtivitySuccessModel();
                        _AtivitySuccessModel.setRedcode(successObject.getString("redcode"));
                        _AtivitySuccessModel.setRedname(successObject.getString("redname"));
                        _AtivitySuccessModel.setRedtype(successObject.getInt("redtype"));
                        _AtivitySuccessModel.setRedvalue(successObject.getString("redvalue"));
                        _AtivitySuccessModel.setTemplate(successObject.getString("template"));
                        success.add(_AtivitySuccessModel);
                        _ActivityPlayModel.setSuccess(success);
                    } else {
                        JSONObject failureObject = jsonObject.getJSONObject("failure");
                        failure = new ArrayList<ActivityFailedModel>();
                        ActivityFailedModel _ActivityFailedModel = new ActivityFailedModel();
                        _ActivityFailedModel.setContent(failureObject.getString("content"));
                        _ActivityFailedModel.setFailid(failureObject.getInt("failid"));
                        _ActivityFailedModel.setFailtype(failureObject.getInt("failtype"));
                        _ActivityFailedModel.setKeyvalue(failureObject.getString("keyvalue"));
                        _ActivityFailedModel.setPicname(failureObject.getString("picname"));
                        _ActivityFailedModel.setPicurl(failureObject.getString("picurl"));
                        _ActivityFailedModel.setTitle(failureObject.getString("title"));
                        failure.add(_ActivityFailedModel);
                        _ActivityPlayModel.setFailure(failure);
                    }
                    // Reached only after every field is read. A missing key in either detail
                    // object throws first, so the delegate gets the failure message instead of a
                    // partial model.
                    delegate.getProtocolActivityPlaySuccess(_ActivityPlayModel);
                    // This and the final return both yield false, so the return value carries no
                    // outcome; results travel only through the delegate.
                    return false;
                } else if (code == 9) {
                    // Code 9 makes one failure call per subErrors entry, so three entries give
                    // three calls and an empty array gives none. If a later entry is malformed,
                    // the earlier calls have already fired and the catch adds one more.
                    JSONArray array = _joResult.getJSONArray("subErrors");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        String msg = object.getString("message");
                        delegate.getProtocolActivityPlayFailed(msg);
                    }
                } else {
                    // Any other nonzero code gives a single failure call with the reply's msg
                    // text.
                    String error = _joResult.getString("msg");
                    delegate.getProtocolActivityPlayFailed(error);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                delegate.getProtocolActivityPlayFailed("网络请求失败！");
            }

        } else {
            // A null response is reported with the same fixed message as unparseable text.
            delegate.getProtocolActivityPlayFailed("网络请求失败！");
        }
        return false;
    }

    public interface ProtocolActivityPlayDelegate {
        void getProtocolActivityPlaySuccess(ActivityPlayModel activityPlayModel);

        void getProtocolActivityPlayFailed(String content);
    }
}
