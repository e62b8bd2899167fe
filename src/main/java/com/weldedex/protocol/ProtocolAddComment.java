/*
 * Posts a review for the user held by UserInfo and reports the reply's outcome to a delegate. The
 * review carries content, three scores, up to six images, a target object id and a type. The
 * caller fills the fields through setters, calls packageProtocol to get the signed parameter
 * string, then passes the server's reply to parseProtocol. Images are URL-encoded before the
 * signature is taken, but content is encoded only afterwards. As a result the signature covers the
 * encoded images and the raw content.
 */
package com.weldedex.protocol;

import com.weldedex.model.UserInfo;
import com.weldedex.tools.MyLog;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.RopUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点评
 */
public class ProtocolAddComment extends ProtocolBase {
    /**
     * Called without a null check in parseProtocol, so it must be set before parsing.
     */
    ProtocolAddCommentDelegate delegate;

    static final String CMD = "";

    @Override
    public String getUrl() {
        return URL;
    }

    public ProtocolAddComment setDelegate(ProtocolAddCommentDelegate delegate) {
        this.delegate = delegate;
        return this;
    }

    //评论内容
    String content;
    //效果评分
    String effscore;
    //环境评分
    String envscore;
    //服务评分
    String serscore;
    /**
     * Image values. Each non-null value is URL-encoded as UTF-8 before signing, and a null value
     * is put into the map as null.
     */
    String img1;
    String img2;
    String img3;
    String img4;
    String img5;
    String img6;
    /**
     * Sent as its decimal text and defaults to 0 when never set; type likewise defaults to 0.
     */
    long objectid;
    //点评类别
    int type;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getEffscore() {
        return effscore;
    }

    public void setEffscore(String effscore) {
        this.effscore = effscore;
    }

    public String getEnvscore() {
        return envscore;
    }

    public void setEnvscore(String envscore) {
        this.envscore = envscore;
    }

    public String getSerscore() {
        return serscore;
    }

    public void setSerscore(String serscore) {
        this.serscore = serscore;
    }

    public String getImg1() {
        return img1;
    }

    public void setImg1(String img1) {
        this.img1 = img1;
    }

    public String getImg2() {
        return img2;
    }

    public void setImg2(String img2) {
        this.img2 = img2;
    }

    public String getImg3() {
        return img3;
    }

    public void setImg3(String img3) {
        this.img3 = img3;
    }

    public String getImg4() {
        return img4;
    }

    public void setImg4(String img4) {
        this.img4 = img4;
    }

    public String getImg5() {
        return img5;
    }

    public void setImg5(String img5) {
        this.img5 = img5;
    }

    public String getImg6() {
        return img6;
    }

    public void setImg6(String img6) {
        this.img6 = img6;
    }

    public long getObjectid() {
        return objectid;
    }

    public void setObjectid(long objectid) {
        this.objectid = objectid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String packageProtocol() {
        Map<String, String> paramValues = new HashMap<String, String>();
        // Unlike the other requests here, the user id comes from the UserInfo singleton rather
        // than OverallSituation.
        paramValues.put("userId", "" + UserInfo.getInstance().userId);
        paramValues.put("content", getContent());
        paramValues.put("type", "" + getType());
        // Concatenating with an empty string turns an unset score into the literal text null
        // instead of a null map value.
        paramValues.put("effscore", "" + getEffscore());
        paramValues.put("envscore", "" + getEnvscore());
        paramValues.put("serscore", "" + getSerscore());
        paramValues.put("objectid", "" + getObjectid());
        // Encoding turns an image value such as a b into a+b. The else branch still puts the key,
        // with a null value.
        try {
            if (getImg1() != null) {
                paramValues.put("img1", URLEncoder.encode(getImg1(), "UTF-8"));
            } else {
                paramValues.put("img1", getImg1());
            }
            if (getImg2() != null) {
                paramValues.put("img2", URLEncoder.encode(getImg2(), "UTF-8"));
            } else {
                paramValues.put("img2", getImg2());
            }
            if (getImg3() != null) {
                paramValues.put("img3", URLEncoder.encode(getImg3(), "UTF-8"));
            } else {
                paramValues.put("img3", getImg3());
            }
            if (getImg4() != null) {
                paramValues.put("img4", URLEncoder.encode(getImg4(), "UTF-8"));
            } else {
                paramValues.put("img4", getImg4());
            }
            if (getImg5() != null) {
                paramValues.put("img5", URLEncoder.encode(getImg5(), "UTF-8"));
            } else {
                paramValues.put("img5", getImg5());
            }
            if (getImg6() != null) {
                paramValues.put("img6", URLEncoder.encode(getImg6(), "UTF-8"));
            } else {
                paramValues.put("img6", getImg6());
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The method and version are added before signing, so they are covered by the signature
        // along with the fields above.
        paramValues.put("method", "user.addReply");
        paramValues.put("v", "1.0");
        // 签名使用未编码的内容，签名后再对内容进行编码
        String sign = RopUtils.sign(paramValues, OverallSituation.secret);
        paramValues.put("sign", sign);
        try {
            // Overwrites the raw content under the same key after signing. The returned string
            // therefore carries encoded content, such as a&b becoming a%26b, while the signature
            // was computed over the raw text.
            String content = URLEncoder.encode(getContent(), "utf-8");
            paramValues.put("content", content);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Built from the map after the replacement, so it holds the encoded content and the sign
        // entry.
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
                    // A code 0 reply without a data object throws here and is reported through the
                    // catch as a failure.
                    _joResult.getJSONObject("data");
                    delegate.getProtocolAddCommentSuccess();
                } else if (code == 9) {
                    // Each subErrors entry gives its own failure call; an empty array gives none.
                    JSONArray array = _joResult.getJSONArray("subErrors");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        String msg = object.getString("message");
                        delegate.getProtocolAddCommentFailed(msg);
                    }

                } else {
                    String error = _joResult.getString("msg");
                    delegate.getProtocolAddCommentFailed(error);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                delegate.getProtocolAddCommentFailed("网络请求失败！");
            }

        } else {
            delegate.getProtocolAddCommentFailed("网络请求失败！");
        }

        // Always false; callers learn the outcome only through the delegate.
        return false;
    }

    public interface ProtocolAddCommentDelegate {

        void getProtocolAddCommentSuccess();

        void getProtocolAddCommentFailed(String content);
    }
}
