/*
 * Sends a signed user.login request built from the login type, user id, nickname and icon, plus
 * the last latitude and longitude kept in shared storage. The constructor stores the account
 * fields, and the Context is used only at packing time to read the coordinates. packageProtocol
 * URL-encodes the icon before signing, so the signature covers the encoded form. parseProtocol
 * logs the raw reply and then sends one success or one or more failures to the single listener.
 */
package com.weldedex.usecase;

import android.content.Context;

import com.ab.util.AbSharedUtil;
import com.weldedex.api.UseCaseListener;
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

public class LoginUseCase extends UrlBaseUsecase{
    private UseCaseListener useCaseListener;
    private int requestId;

    public LoginUseCase(int loginType, String userId, String nickName,String userIcon, Context context) {
        this.loginType = loginType;
        this.userId = userId;
        this.nickname = nickName;
        this.userIcon=userIcon;
        this.context = context;
    }

    private int loginType;
    private String userId;
    private String nickname;
    private String userIcon;
    private Context context;

    public void addListener(UseCaseListener useCaseListener) {
        this.useCaseListener = useCaseListener;
    }

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    @Override
    public String getUrl() {
        return "http://api.example/router";
    }

    // region 打包
    @Override
    public String packageProtocol() {
        Map<String, String> paramValues = new HashMap<String, String>();

        // The coordinates are read from shared storage under "LAT" and "LON" when packing runs, so
        // they are whatever was saved last, not values passed to the constructor.
        paramValues.put("latitude", AbSharedUtil.getString(context, "LAT"));
        // loginType is sent as decimal text, so 2 becomes "2".
        paramValues.put("loginType", loginType+"");
        paramValues.put("longitude", AbSharedUtil.getString(context, "LON"));
        paramValues.put("userId", userId);
        paramValues.put("nickName", nickname);
        paramValues.put("method", "user.login");
        paramValues.put(OverallSituation.deviceid, OverallSituation.ANDROID_ID);
        try {
            // A non-null icon is encoded as UTF-8 form data; for example "a b/c" becomes
            // "a+b%2Fc". A null icon is put as null unchanged.
            if (userIcon!=null) {
                paramValues.put("userIcon",URLEncoder.encode(userIcon,"UTF-8"));
            }
            else {
                paramValues.put("userIcon",userIcon);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        paramValues.put("v","1.0");
        // Every value, including the encoded icon, is in the map before signing, so the server
        // must check the signature against the encoded icon text.
        String mysign=RopUtils.sign(paramValues,OverallSituation.secret);
        paramValues.put("sign",mysign);

        return RopUtils.getParams(paramValues);
    }
    // endregion

    // region 解析
    @Override
    public boolean parseProtocol(String jsonResult) {
        // Runs before the null check, so a null reply is logged as the text "null".
        MyLog.e("Login解析：", "=====" + jsonResult);
        if (jsonResult != null) {
            try {
                JSONObject _joResult = new JSONObject(jsonResult);
                int code = _joResult.getInt("code");
                if (code == 0) {
                    if (useCaseListener != null) {
                        useCaseListener.onSuccess(jsonResult, requestId);
                    }
                } else if (code == 9) {
                    // A reply with code 9 and two subErrors entries calls onFailed twice, each
                    // time with that entry's "message".
                    JSONArray array = _joResult.getJSONArray("subErrors");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        String message = object.getString("message");
                        if (useCaseListener != null) {
                            useCaseListener.onFailed(message, requestId);
                        }
                    }
                } else {
                    String message = _joResult.getString("msg");
                    if (useCaseListener != null) {
                        useCaseListener.onFailed(message, requestId);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                if (useCaseListener != null) {
                    useCaseListener.onFailed("网络请求失败！", requestId);
                }
            }
        } else {
            if (useCaseListener != null) {
                useCaseListener.onFailed("网络请求失败！", requestId);
            }
        }
        // Always false; the login outcome travels only through onSuccess or onFailed.
        return false;
    }
    // endregion
}
