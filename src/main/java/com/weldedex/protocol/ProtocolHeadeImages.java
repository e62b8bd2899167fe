/*
 * Requests header images through a signed public.getHeaderImage call and turns the reply's list
 * into PageModel entries. Each entry carries an image name and URL, a link id and type, a title
 * and an other id. The caller sets a delegate plus type, otherId and deviceSize before packaging,
 * and the city comes from OverallSituation.LOCATION_CITY. parseProtocol passes the list or a
 * failure message to the delegate and returns false on every path.
 */
package com.weldedex.protocol;

import com.weldedex.model.PageModel;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.RopUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolHeadeImages extends ProtocolBase {
    ProtocolHeadeImagesDelegate mDelegate;
    /**
     * Sent as the type parameter; if left unset it is 0 and goes out as "0".
     */
    int mType;
    String mOtherId;
    ArrayList<PageModel> mPageLists;
    String mDeviceSize;

    static String CMD = "";

    public interface ProtocolHeadeImagesDelegate {
        void ProtocolHeadeImagesSuccess(ArrayList<PageModel> pageLists);

        void ProtocolHeadeImagesFailed(String message);
    }

    public ProtocolHeadeImages setDelegate(ProtocolHeadeImagesDelegate delegate) {
        this.mDelegate = delegate;
        return this;
    }

    @Override
    public String getUrl() {
        return "http://203.0.113.10:80/router" + CMD;
    }

    public String getOtherId() {
        return mOtherId;
    }

    public void setOtherId(String mOtherId) {
        this.mOtherId = mOtherId;
    }

    public int getType() {
        return mType;
    }

    public void setType(int mType) {
        this.mType = mType;
    }

    public String getDeviceSize() {
        return mDeviceSize;
    }

    public void setDeviceSize(String mDeviceSize) {
        this.mDeviceSize = mDeviceSize;
    }

    @Override
    public String packageProtocol() {

        Map<String, String> shiyongParams = new HashMap<String, String>();
        shiyongParams.put("city", OverallSituation.LOCATION_CITY);
        // deviceSize and city go in as they are, while type and otherId are converted by string
        // concatenation, so an unset otherId is sent as the text "null".
        shiyongParams.put("deviceSize", getDeviceSize());
        shiyongParams.put("type", getType() + "");
        shiyongParams.put("otherId", getOtherId() + "");
        shiyongParams.put("method", "public.getHeaderImage");
        shiyongParams.put("v", "1.0");
        // The signature covers city, deviceSize, type, otherId, method and v, and is computed
        // before the sign entry is added.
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
                    // The list is reset before data is looked up, so even a reply without data or
                    // list leaves mPageLists empty instead of holding a previous result.
                    mPageLists = new ArrayList<PageModel>();

                    JSONObject object = _joResult.getJSONObject("data");
                    JSONArray array = object.getJSONArray("list");
                    for (int i = 0; i < array.length(); i++) {
                        PageModel model = new PageModel();
                        JSONObject obj = array.getJSONObject(i);
                        // All six keys are required strings in each entry; a missing one aborts
                        // the whole parse into the failure handler.
                        model.setImageName(obj.getString("imageName"));
                        model.setImageUrl(obj.getString("imageUrl"));
                        model.setLinkId(obj.getString("linkId"));
                        model.setLinkType(obj.getString("linkType"));
                        model.setTitle(obj.getString("title"));
                        model.setOtherid(obj.getString("otherid"));
                        mPageLists.add(model);
                    }

                    mDelegate.ProtocolHeadeImagesSuccess(mPageLists);

                } else {
                    // Code 9 triggers one failure callback per subErrors element, and none for an
                    // empty array.
                    if (_iCode == 9) {
                        JSONArray array = _joResult.getJSONArray("subErrors");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj = array.getJSONObject(i);
                            String message = obj.getString("message");
                            mDelegate.ProtocolHeadeImagesFailed(message);
                        }
                    } else {
                        String message = _joResult.getString("msg");
                        mDelegate.ProtocolHeadeImagesFailed(message);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                mDelegate.ProtocolHeadeImagesFailed("网络请求失败！");
            }
        } else {
            mDelegate.ProtocolHeadeImagesFailed("网络请求失败！");
        }

        return false;
    }
}
