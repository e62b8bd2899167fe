/*
 * Fetches the discovery image list and turns it into DiscoverImageModel objects for a delegate.
 * packageProtocol signs only the method name and version; parseProtocol logs the parsed reply and
 * branches on "code". Code 0 builds the list from data.list, code 9 reports each sub-error
 * message, and other codes report the server's "msg". A JSONException and a null response report
 * different fixed texts, so a caller can tell a bad reply from no reply.
 */
package com.weldedex.protocol;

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

/**
 * 获取发现图片列表
 */
public class ProtocolFindPic extends ProtocolBase {

    public interface ProtocolFindPicDelegate {
        void getProtocolFindPicSuccess(ArrayList<DiscoverImageModel> list);

        void getProtocolFindPicFailed(String msg);
    }

    ProtocolFindPicDelegate delegate;

    public ProtocolFindPic setDelegate(ProtocolFindPicDelegate delegate) {
        this.delegate = delegate;
        return this;
    }

    @Override
    public String getUrl() {
        return "http://203.0.113.10:80/router";
    }

    @Override
    public String packageProtocol() {
        Map<String, String> paramValues = new HashMap<String, String>();
        paramValues.put("method", "public.getDiscoverImage");
        paramValues.put("v", "1.0");
        // The signature covers only method and v because it is computed before "sign" joins the
        // map.
        String sign = RopUtils.sign(paramValues, OverallSituation.secret);
        paramValues.put("sign", sign);
        return RopUtils.getParams(paramValues);
    }

    /**
     * Rebuilt on each successful parse; null until the first code-0 reply.
     */
    ArrayList<DiscoverImageModel> list;

    @Override
    public boolean parseProtocol(String strResponse) {
        if (strResponse != null) {
            try {
                JSONObject _joResult = new JSONObject(strResponse);
                MyLog.e("", "_joResult=" + _joResult.toString());
                int code = _joResult.getInt("code");
                if (code == 0) {
                    list = new ArrayList<DiscoverImageModel>();
                    JSONObject jsonObject = _joResult.getJSONObject("data");
                    JSONArray jsonArray = jsonObject.getJSONArray("list");
                    // Every element needs all six string keys; any missing key throws, discards
                    // the partial list and reports failure through the catch block. An empty array
                    // still yields success with an empty list.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        DiscoverImageModel _DiscoverImageModel = new DiscoverImageModel();
                        JSONObject object = jsonArray.getJSONObject(i);
                        _DiscoverImageModel.setImageName(object.getString("imageName"));
                        _DiscoverImageModel.setImageUrl(object.getString("imageUrl"));
                        _DiscoverImageModel.setLinkId(object.getString("linkId"));
                        _DiscoverImageModel.setLinkType(object.getString("linkType"));
                        _DiscoverImageModel.setOtherid(object.getString("otherid"));
                        _DiscoverImageModel.setTitle(object.getString("title"));
                        list.add(_DiscoverImageModel);
                    }
                    delegate.getProtocolFindPicSuccess(list);
                } else if (code == 9) {
                    // The failure callback runs once per subErrors entry; an empty array produces
                    // no callback.
                    JSONArray jsonArray = _joResult.getJSONArray("subErrors");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String msg = jsonObject.getString("message");
                        delegate.getProtocolFindPicFailed(msg);
                    }
                } else {
                    String msg = _joResult.getString("msg");
                    delegate.getProtocolFindPicFailed(msg);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                // This text differs from the null-response text below, marking a reply that
                // arrived but could not be read.
                delegate.getProtocolFindPicFailed("解析失败！");
            }
        } else {
            delegate.getProtocolFindPicFailed("网络请求失败！");
        }
        return false;
    }
}
