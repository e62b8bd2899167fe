/*
 * Adds an item to the current user's collection. The caller sets id and type, and packageProtocol
 * signs them together with the global user id and the method name. parseProtocol maps the reply
 * code to a no-argument success call or to failure calls on the delegate. Only the code, the
 * messages and the presence of a data object are read from the reply.
 */
package com.weldedex.protocol;

import com.weldedex.tools.MyLog;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.RopUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收藏
 */
public class ProtocolAddCollection extends ProtocolBase {
    static final String CMD = "";
    /**
     * Must be set through setDelegate before parseProtocol runs, since every reply path except an
     * empty subErrors list calls it.
     */
    ProtocolAddCollectionDelegate delegate;

    @Override
    public String getUrl() {
        return URL;
    }

    public ProtocolAddCollection setDelegate(ProtocolAddCollectionDelegate delegate) {
        this.delegate = delegate;
        return this;
    }

    /**
     * Sent exactly as set; if never set, they go into the map as null values.
     */
    String id;
    String type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String packageProtocol() {
        Map<String, String> paramValues = new HashMap<String, String>();
        paramValues.put("userId", "" + OverallSituation.USER_ID);
        // Read through the getters at packing time, so id and type must be set before this call.
        paramValues.put("id", getId());
        paramValues.put("type", getType());
        paramValues.put("method", "user.addCollection");
        paramValues.put("v", "1.0");
        // Signed over userId, id, type, method and v as they stand; the sign entry itself is added
        // afterwards.
        String sign = RopUtils.sign(paramValues, OverallSituation.secret);
        paramValues.put("sign", sign);
        // Builds the same parameter string that is returned; it is produced twice from the
        // unchanged map.
        MyLog.e(CMD, "参数=" + RopUtils.getParams(paramValues));
        return RopUtils.getParams(paramValues);
    }

    @Override
    public boolean parseProtocol(String strResponse) {

        MyLog.e("Login解析：", "===参数===" + strResponse);
        if (strResponse != null) {
            try {
                JSONObject _joResult = new JSONObject(strResponse);
                int code = _joResult.getInt("code");
                if (code == 0) {
                    // The data object is fetched and dropped. getJSONObject still throws when data
                    // is absent or not an object, so a code 0 reply without it reports the fixed
                    // failure message instead of success.
                    _joResult.getJSONObject("data");
                    delegate.getProtocolAddCollectionSuccess();
                } else if (code == 9) {
                    // Makes one failure call per subErrors entry, so an empty array produces no
                    // callback at all.
                    JSONArray array = _joResult.getJSONArray("subErrors");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        String msg = object.getString("message");
                        delegate.getProtocolAddCollectionFailed(msg);
                    }

                } else {
                    String error = _joResult.getString("msg");
                    delegate.getProtocolAddCollectionFailed(error);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                delegate.getProtocolAddCollectionFailed("网络请求失败！");
            }

        } else {
            delegate.getProtocolAddCollectionFailed("网络请求失败！");
        }

        // Always false; the outcome is delivered only through the delegate.
        return false;
    }

    public interface ProtocolAddCollectionDelegate {

        void getProtocolAddCollectionSuccess();

        void getProtocolAddCollectionFailed(String content);
    }
}
