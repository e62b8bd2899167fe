/*
 * Builds a signed request for the friendsDynamic.show method and turns its JSON reply into
 * FriendsDynamicModel entries, which it reports through a delegate. The caller sets a delegate
 * and, if needed, a page count. packageProtocol reads that count, plus the shared user id and
 * secret from OverallSituation, and parseProtocol later receives the raw reply. Results never come
 * back as a return value: parseProtocol returns false on every path and reports success or failure
 * only by callback. Every parse path calls mDelegate, so setDelegate must run before
 * parseProtocol.
 */
package com.weldedex.protocol;

import com.weldedex.model.FriendsDynamicModel;
import com.weldedex.tools.MyLog;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.RopUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolFriendsDynamic extends ProtocolBase {
    ProtocolFriendsDynamicDelegate mDelegate;
    /**
     * Sent as the pageCount parameter; it stays 0 until setPageCount is called, so an unset
     * instance requests "0".
     */
    int mPageCount;
    /**
     * Rebuilt on each code-0 parse. If a later entry fails to parse, this holds the entries read
     * so far and no success is reported.
     */
    ArrayList<FriendsDynamicModel> mFriendsDynamic = null;

    static String CMD = "";

    public interface ProtocolFriendsDynamicDelegate {
        void ProtocolFriendsDynamicSuccess(ArrayList<FriendsDynamicModel> list);

        void ProtocolFriendsDynamicDailed(String message);
    }

    public ProtocolFriendsDynamic setDelegate(ProtocolFriendsDynamicDelegate delegate) {
        this.mDelegate = delegate;
        return this;
    }

    @Override
    public String getUrl() {
        return "http://203.0.113.10:80/router" + CMD;
    }

    public int getPageCount() {
        return mPageCount;
    }

    public void setPageCount(int pageCount) {
        this.mPageCount = pageCount;
    }


    @Override
    public String packageProtocol() {
        Map<String, String> shiyongParams = new HashMap<String, String>();
        shiyongParams.put("v", "1.0");
        shiyongParams.put("method", "friendsDynamic.show");
        shiyongParams.put("userId", OverallSituation.USER_ID + "");
        shiyongParams.put("pageCount", getPageCount() + "");
        // The signature is computed before the sign entry is put, so it covers v, method, userId
        // and pageCount but not itself.
        String sign = RopUtils.sign(shiyongParams, OverallSituation.secret);
        shiyongParams.put("sign", sign);
        return RopUtils.getParams(shiyongParams);
    }

    @Override
    public boolean parseProtocol(String data) {
        MyLog.e("Login解析：", "=周边商店解析=" + data);
        if (data != null) {
            try {
                JSONObject _joResult = new JSONObject(data);
                int _iCode = _joResult.getInt("code");
                if (_iCode == 0) {

                    JSONObject object = _joResult.getJSONObject("data");
                    mFriendsDynamic = new ArrayList<FriendsDynamicModel>();
                    JSONArray jsonArray = object.getJSONArray("list");
                    // Every key below is read with a strict getter, so one missing or mistyped
                    // field in any entry throws JSONException and the whole reply is reported as a
                    // failure.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        FriendsDynamicModel model = new FriendsDynamicModel();
                        JSONObject obj = jsonArray.getJSONObject(i);
                        model.setCircleName(obj.getString("circleName"));
                        model.setHeadImageName(obj.getString("headImageName"));
                        model.setHeadImageUrl(obj.getString("headImageUrl"));
                        model.setName(obj.getString("name"));
                        model.setPersonId(obj.getString("personId"));
                        model.setPosition(obj.getInt("position"));
                        model.setPublishTime(obj.getString("publishTime"));
                        model.setRepliedPersonName(obj.getString("repliedPersonName"));
                        model.setLat(obj.getString("lat"));
                        model.setLng(obj.getString("lng"));
                        model.setUserlevel(obj.getInt("userlevel"));
                        model.setLasttype(obj.getInt("lasttype"));
                        model.setLastid(obj.getInt("lastid"));
                        model.setTitle(obj.getString("title"));
                        model.setCircleId(obj.getInt("circleid"));
                        mFriendsDynamic.add(model);

                    }

                    mDelegate.ProtocolFriendsDynamicSuccess(mFriendsDynamic);
                } else {
                    // Code 9 carries a subErrors array. The failure callback fires once per
                    // element, so two sub-errors give two calls and an empty array gives none.
                    if (_iCode == 9) {
                        JSONArray array = _joResult.getJSONArray("subErrors");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj = array.getJSONObject(i);
                            String message = obj.getString("message");
                            mDelegate.ProtocolFriendsDynamicDailed(message);
                        }
                    } else {
                        // Other non-zero codes report the top-level msg text; if msg is absent,
                        // the JSONException handler sends the fixed fallback message instead.
                        String message = _joResult.getString("msg");
                        mDelegate.ProtocolFriendsDynamicDailed(message);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                mDelegate.ProtocolFriendsDynamicDailed("网络请求失败！");
            }
        } else {
            mDelegate.ProtocolFriendsDynamicDailed("网络请求失败！");
        }

        return false;
    }
}
