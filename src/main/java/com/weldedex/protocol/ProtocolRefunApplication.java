/*
 * Requests a refund for one order. setOrderId supplies the id, and packageProtocol builds the
 * signed refund.order query string. parseProtocol maps the data object of a code-0 response into a
 * RefunApplicationModel and hands it to the delegate. Any other code, a parse error or a null
 * response becomes a failure callback with a message.
 */
package com.weldedex.protocol;

import com.weldedex.model.RefunApplicationModel;
import com.weldedex.tools.MyLog;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.RopUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交退款申请
 */
public class ProtocolRefunApplication extends ProtocolBase {
  static String CMD = "";
  String orderId;

  ProrocolRefunApplicationDelegate delegate;

  public ProtocolRefunApplication setDelegate(ProrocolRefunApplicationDelegate delegate) {
    this.delegate = delegate;
    return this;
  }

  @Override
  public String getUrl() {
    return "http://203.0.113.10:80/router";
  }

  public String getOrderId() {
    return orderId;
  }

  public void setOrderId(String orderId) {
    this.orderId = orderId;
  }

  @Override
  public String packageProtocol() {

    Map<String, String> from = new HashMap<String, String>();

    from.put("orderId", getOrderId());
    from.put("v", "1.0");
    from.put("method", "refund.order");
    // The signature is taken over orderId, v and method only; sign itself is added afterwards, so
    // it is not part of what is signed.
    String sign = RopUtils.sign(from, OverallSituation.secret); //生产签名并且添加到请求Map中
    from.put("sign", sign);

    return RopUtils.getParams(from); //生成组合URL的查询字符串
  }

  @Override
  public boolean parseProtocol(String strResponse) {
    MyLog.e("Login解析：", "=订单解析=" + strResponse);
    if (strResponse != null) {
      try {
        JSONObject _joResult = new JSONObject(strResponse);
        int code = _joResult.getInt("code");
        if (code == 0) {
          // A code-0 response without a data object, or with qty not readable as an int, throws
          // here and is reported through the failure callback instead of success.
          JSONObject jsonObject = _joResult.getJSONObject("data");
          RefunApplicationModel _RefunApplicationModel = new RefunApplicationModel();
          _RefunApplicationModel.setAmt(jsonObject.getString("amt"));
          _RefunApplicationModel.setQty(jsonObject.getInt("qty"));
          // amt and redamt are kept as the strings received; only qty is parsed as a number.
          _RefunApplicationModel.setRedamt(jsonObject.getString("redamt"));

          delegate.ProrocolRefunApplicationSuccess(_RefunApplicationModel);

        } else if (code == 9) { //子错误，还有其他错误
          JSONArray array = _joResult.getJSONArray("subErrors");
          for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            String msg = object.getString("message");
            // One callback per entry in subErrors, and none if the array is empty.
            delegate.ProrocolRefunApplicationFailed(msg);
          }
        } else {
          String error = _joResult.getString("msg");
          delegate.ProrocolRefunApplicationFailed(error);
        }
      } catch (JSONException e) {
        e.printStackTrace();
        delegate.ProrocolRefunApplicationFailed("网络请求失败！");
      }
    } else {
      delegate.ProrocolRefunApplicationFailed("网络请求失败！");
    }

    // Always false; results go only through the delegate.
    return false;
  }

  public interface ProrocolRefunApplicationDelegate {
    void ProrocolRefunApplicationSuccess(RefunApplicationModel m);

    void ProrocolRefunApplicationFailed(String msg);
  }
}
