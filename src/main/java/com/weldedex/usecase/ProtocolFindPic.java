/*
 * Loads the discover-page images from the router endpoint and hands them to
 * ProtocolFindPicDelegate as DiscoverImageModel objects. packageProtocol needs no input from the
 * caller: it signs only method, version and device id. parseProtocol logs the parsed reply and
 * reads data.list on code 0. It sends one fixed failure text for a null reply and a different one
 * for a reply that cannot be parsed.
 */
package com.weldedex.usecase;

import com.weldedex.model.DiscoverImageModel;
import com.weldedex.tools.MyLog;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.RopUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolFindPic extends UrlBaseUsecase {

    public interface ProtocolFindPicDelegate {
        public void getProtocolFindPicSuccess(ArrayList<DiscoverImageModel> imageList);

        public void getProtocolFindPicFailed(String message);
    }

    ProtocolFindPicDelegate delegate;

    public ProtocolFindPic setDelegate(ProtocolFindPicDelegate delegate) {
        this.delegate = delegate;
        return this;
    }

    @Override
    public String getUrl() {
        return "http://www.api-host.example/router";
    }

    /**
     * Rebuilt on each successful parse; the delegate receives this same instance.
     */
    ArrayList<DiscoverImageModel> list;

    /**
     * 解析协议
     */

    @Override
    public boolean parseProtocol(String strResponse) {
        if (strResponse != null) {
            try {
                JSONObject _joResult = new JSONObject(strResponse);
                // Logging happens only after parsing succeeds, so a reply that is not JSON throws
                // before it is logged.
                MyLog.e("", "_joResult=" + _joResult.toString());
                int statusCode = _joResult.getInt("code");
                if (statusCode == 0) {
                    list = new ArrayList<DiscoverImageModel>();
                    // Items are expected under data.list; if either key is missing, the parse
                    // falls through to the catch.
                    final JSONArray jsonArray = _joResult.getJSONObject("data").getJSONArray("list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        DiscoverImageModel _DiscoverImageModel = new DiscoverImageModel();
                        JSONObject object = jsonArray.getJSONObject(i);

                        // Six fields are read as strings for each entry. Any missing field makes
                        // getString throw, which discards the whole list.
                        _DiscoverImageModel.setImageName(object.getString("imageName"));
                        _DiscoverImageModel.setImageUrl(object.getString("imageUrl"));
                        _DiscoverImageModel.setLinkId(object.getString("linkId"));
                        _DiscoverImageModel.setLinkType(object.getString("linkType"));
                        _DiscoverImageModel.setOtherid(object.getString("otherid"));
                        _DiscoverImageModel.setTitle(object.getString("title"));
                        list.add(_DiscoverImageModel);
                    }

                    delegate.getProtocolFindPicSuccess(list);
                    return false;
                } else if (statusCode == 9) {
                    // One failure call per entry in subErrors; an empty array produces none.
                    JSONArray jsonArray = _joResult.getJSONArray("subErrors");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String mess = jsonObject.getString("message");
                        delegate.getProtocolFindPicFailed(mess);
                    }

                } else {
                    String msg = _joResult.getString("msg");
                    delegate.getProtocolFindPicFailed(msg);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                // Parse errors send a different fixed text from the null-reply branch below, so
                // the delegate can tell a malformed reply from no reply at all.
                delegate.getProtocolFindPicFailed("解析失败！");

            }
        } else {
            delegate.getProtocolFindPicFailed("网络请求失败！");

        }
        // Returns false on every path.
        return false;
    }

    /**
     * 封装请求协议
     */

    @Override
    public String packageProtocol() {

        Map<String, String> map = new HashMap<String, String>();
        map.put("method", "public.getDiscoverImage");
        map.put("v", "1.0");
        map.put(OverallSituation.deviceid, OverallSituation.ANDROID_ID);
        // The signature covers method, v and the device id, and sign is added only after it is
        // computed.
        String sign = RopUtils.sign(map, OverallSituation.secret);
        map.put("sign", sign);
        return RopUtils.getParams(map);
    }

}
