/*
 * Looks up user profiles by a caller-supplied ids string through a signed user.getInfo request,
 * and maps each list entry to an HXUserInfoModel. The caller sets a delegate and ids, packages the
 * request, then passes the raw reply to parseProtocol. parseProtocol logs the parsed JSON and
 * reports the list or a failure through the delegate. It returns false on every path.
 */
package com.weldedex.protocol;

import com.weldedex.model.HXUserInfoModel;
import com.weldedex.tools.MyLog;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.RopUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolHXUserInfo extends ProtocolBase {
    ProtocolHXUserInfoDelegate mDelegate;
    String mIds;
    ArrayList<HXUserInfoModel> mList;

    public interface ProtocolHXUserInfoDelegate {
        void getProtocolHXUserInfoSuccess(ArrayList<HXUserInfoModel> list);

        void getProtocolHXUserInfoFailed(String message);
    }

    @Override
    public String getUrl() {
        return "http://203.0.113.10:80/router";
    }

    public ProtocolHXUserInfo setDelegate(ProtocolHXUserInfoDelegate delegate) {
        this.mDelegate = delegate;
        return this;
    }

    public String getIds() {
        return mIds;
    }

    public void setIds(String ids) {
        this.mIds = ids;
    }

    @Override
    public String packageProtocol() {
        Map<String, String> shiyongParams = new HashMap<String, String>();
        // No user id is sent; the ids value alone selects the profiles and is put in without
        // conversion.
        shiyongParams.put("ids", getIds());
        shiyongParams.put("method", "user.getInfo");
        shiyongParams.put("v", "1.0");
        // The signature covers ids, method and v, and is taken before the sign entry exists.
        String sign = RopUtils.sign(shiyongParams, OverallSituation.secret);
        shiyongParams.put("sign", sign);
        return RopUtils.getParams(shiyongParams);
    }

    @Override
    public boolean parseProtocol(String data) {
        if (data != null) {
            try {
                JSONObject _joResult = new JSONObject(data);
                // Logs the reply as re-serialized by JSONObject, so it appears only when the text
                // is valid JSON.
                MyLog.e("", "_joResult=" + _joResult.toString());
                int _iCode = _joResult.getInt("code");
                if (_iCode == 0) {

                    JSONObject object = _joResult.getJSONObject("data");
                    JSONArray jsonArray = object.getJSONArray("list");
                    // Created only after data and list are found, so a reply missing either keeps
                    // any earlier mList, and a bad entry later leaves a partial list.
                    mList = new ArrayList<HXUserInfoModel>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        HXUserInfoModel model = new HXUserInfoModel();
                        JSONObject obj = jsonArray.getJSONObject(i);
                        model.setFanscount(obj.getString("fanscount"));
                        model.setFollowcount(obj.getString("followcount"));
                        // The server's userinfoid becomes the model id. Below, the entry's own
                        // code field, not the top-level result code, becomes the phone.
                        model.setId(obj.getString("userinfoid"));
                        model.setName(obj.getString("name"));
                        model.setPhone(obj.getString("code"));
                        model.setUserHead(obj.getString("headimageurl"));
                        mList.add(model);

                    }

                    mDelegate.getProtocolHXUserInfoSuccess(mList);
                } else {
                    // Code 9 sends one failure per subErrors element; an empty array sends none.
                    if (_iCode == 9) {
                        JSONArray array = _joResult.getJSONArray("subErrors");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj = array.getJSONObject(i);
                            String message = obj.getString("message");
                            mDelegate.getProtocolHXUserInfoFailed(message);
                        }
                    } else {
                        String message = _joResult.getString("msg");
                        mDelegate.getProtocolHXUserInfoFailed(message);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                mDelegate.getProtocolHXUserInfoFailed("网络请求失败！");
            }
        } else {
            mDelegate.getProtocolHXUserInfoFailed("网络请求失败！");
        }

        return false;
    }
}
