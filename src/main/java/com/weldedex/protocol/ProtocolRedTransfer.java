/*
 * Submits a red-packet code together with a mobile number. Callers set redcode and mobile, then
 * packageProtocol signs them with the redcode.convert method name and returns the query string.
 * parseProtocol reports success, or the server's messages, to the delegate. Success carries no
 * data, so that callback takes no arguments.
 */
package com.weldedex.protocol;

import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.RopUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 红包转入协议
 */
public class ProtocolRedTransfer extends ProtocolBase {
  String mobile;
  String redcode;

  ProtocolRedTransferDelegate delegate;

  public ProtocolRedTransfer setDelegate(ProtocolRedTransferDelegate delegate) {
    this.delegate = delegate;
    return this;
  }

  @Override
  public String getUrl() {
    return "http://203.0.113.10:80/router";
  }

  public String getRedcode() {
    return redcode;
  }

  public void setRedcode(String redcode) {
    this.redcode = redcode;
  }

  public String getMobile() {
    return mobile;
  }

  public void setMobile(String mobile) {
    this.mobile = mobile;
  }

  @Override
  public String packageProtocol() {

    Map<String, String> from = new HashMap<String, String>();

    from.put("redcode", getRedcode());
    from.put("mobile", getMobile());
    from.put("method", "redcode.convert");
    from.put("v", "1.0");
    // Signed before the sign entry is added, so the signature covers only redcode, mobile, method
    // and v; any new parameter must be put into the map above this line to be signed.
    String sign = RopUtils.sign(from, OverallSituation.secret); //生产签名并且添加到请求Map中
    from.put("sign", sign);

    return RopUtils.getParams(from); //生成组合URL的查询字符串
  }

  @Override
  public boolean parseProtocol(String strResponse) {
    if (strResponse != null) {
      try {
        JSONObject _joResult = new JSONObject(strResponse);
        int code = _joResult.getInt("code");
        if (code == 0) {
          // On success only the code is checked; nothing else in the body is read.
          delegate.getProtocolRedTransferSuccess();
        } else if (code == 9) {
          JSONArray array = _joResult.getJSONArray("subErrors");
          for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            String msg = object.getString("message");
            // Called once per sub-error, so an empty subErrors array yields no callback at all.
            delegate.getProtocolRedTransferFailed(msg);
          }
        } else {
          String msg = _joResult.getString("msg");
          delegate.getProtocolRedTransferFailed(msg);
        }
      } catch (JSONException e) {
        e.printStackTrace();
        // Malformed JSON and a missing key both end here with the same generic message as a null
        // response.
        delegate.getProtocolRedTransferFailed("网络请求失败！");
      }
    } else {
      delegate.getProtocolRedTransferFailed("网络请求失败！");
    }

    // Always false; the result travels only through the delegate.
    return false;
  }

  public interface ProtocolRedTransferDelegate {
    void getProtocolRedTransferSuccess();

    void getProtocolRedTransferFailed(String msg);
  }
}
