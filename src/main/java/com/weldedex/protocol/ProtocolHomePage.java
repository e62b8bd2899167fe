/*
 * Fetches the current user's home-page data with a signed user.index request. A successful reply's
 * data object yields one HomePageModel, holding the main activity icon id, name and URL, wrapped
 * in a one-element list. The reply's limitTime string is delivered by a second callback.
 * parseProtocol returns false on every path and reports only through the delegate.
 */
package com.weldedex.protocol;

import com.weldedex.model.HomePageModel;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.RopUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolHomePage extends ProtocolBase {
    ProtocolHomePageDelegate mDelegate;

    ArrayList<HomePageModel> mHomeList;

    static String CMD = "";

    public interface ProtocolHomePageDelegate {
        void ProtocolHomePageSuccess(ArrayList<HomePageModel> homeList);

        void ProtocolHomePageFailed(String message);

        /**
         * Called after ProtocolHomePageSuccess for the same reply, with the data object's
         * limitTime text.
         */
        void protocolTime(String times);
    }

    public ProtocolHomePage setDelegate(ProtocolHomePageDelegate delegate) {
        this.mDelegate = delegate;
        return this;
    }

    @Override
    public String getUrl() {
        return "http://203.0.113.10:80/router" + CMD;
    }

    @Override
    public String packageProtocol() {
        Map<String, String> shiyongParams = new HashMap<String, String>();
        shiyongParams.put("userId", OverallSituation.USER_ID + "");
        shiyongParams.put("method", "user.index");
        shiyongParams.put("v", "1.0");
        // The signature covers userId, method and v, and is taken before the sign entry is added.
        String sign = RopUtils.sign(shiyongParams, OverallSituation.secret);
        shiyongParams.put("sign", sign);

        return RopUtils.getParams(shiyongParams);
    }

    @Override
    public boolean parseProtocol(String data) {
        if (data != null) {
            try {
                JSONObject _joResult = new JSONObject(data);
                int _iCode = _joResult.getInt("code");
                if (_iCode == 0) {
                    // After a successful parse this list holds exactly one model, built from the
                    // data object itself rather than from an array.
                    mHomeList = new ArrayList<HomePageModel>();
                    JSONObject object = _joResult.getJSONObject("data");
                    HomePageModel model = new HomePageModel();
                    model.setMainActivityIconId(object.getString("mainActivityIconId"));
                    model.setMainActivityIconName(object.getString("mainActivityIconName"));
                    model.setMainActivityIconURL(object.getString("mainActivityIconURL"));
                    mHomeList.add(model);
                    mDelegate.ProtocolHomePageSuccess(mHomeList);
                    // This runs after the success callback, so a reply lacking limitTime throws
                    // here and the failure callback follows a success already delivered.
                    mDelegate.protocolTime(object.getString("limitTime"));
                } else {
                    // Code 9 fires one failure per subErrors element; an empty array fires none.
                    if (_iCode == 9) {
                        JSONArray array = _joResult.getJSONArray("subErrors");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj = array.getJSONObject(i);
                            String message = obj.getString("message");
                            mDelegate.ProtocolHomePageFailed(message);
                        }
                    } else {
                        String message = _joResult.getString("msg");
                        mDelegate.ProtocolHomePageFailed(message);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                mDelegate.ProtocolHomePageFailed("网络请求失败！");
            }
        } else {
            mDelegate.ProtocolHomePageFailed("网络请求失败！");
        }

        return false;
    }
}
