/*
 * Asks the server for the details of one order and turns the JSON reply into an OrderDetailModel.
 * The caller sets the context, order id and delegate. packageProtocol then builds a signed
 * parameter string from those values and the user id saved in shared preferences. parseProtocol
 * reads the reply and reports through the delegate: one success callback carrying the filled
 * model, or failure callbacks carrying server or generic messages. getUrl supplies the endpoint
 * that the UrlBaseUsecase base works with.
 */
package com.weldedex.usecase;

import android.content.Context;

import com.ab.util.AbSharedUtil;
import com.weldedex.model.CodeModel;
import com.weldedex.model.OrderDetailModel;
import com.weldedex.tools.MyLog;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.RopUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolOrderDetail extends UrlBaseUsecase {
    /**
     * Holds the codes from the latest successful parse. It is replaced by a new list each time,
     * and the same list object is handed to the model given to the delegate.
     */
    ArrayList<CodeModel> codeList;

    /**
     * Appended to the router address in getUrl. Because it is static and not final, a change to it
     * affects every instance.
     */
    static String CMD = "";
    private Context context;
    /**
     * Sent as the orderId parameter. If setOrderId was never called it stays 0, so the request
     * carries "0".
     */
    long orderId;

    /**
     * Must be set before parseProtocol runs, because every branch there calls it.
     */
    ProtocolOrderDetailDelegate delegate;


    public ProtocolOrderDetail setDelegate(ProtocolOrderDetailDelegate delegate) {
        this.delegate = delegate;
        return this;
    }

    @Override
    public String getUrl() {
        return "https://api.service.example/router" + CMD;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }
    public ProtocolOrderDetail() {
    }

    public Context getContext() {
        return context;
    }

    /**
     * Must be set before packageProtocol, which reads the stored user id through this context.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public String packageProtocol() {
        // Every value in the map is a string, so numbers are joined with "" first; an order id of
        // 1024 is sent as "1024".
        Map<String, String> paramValues = new HashMap<String, String>();
        paramValues.put("userId", AbSharedUtil.getString(context, "userId"));
        paramValues.put("orderId", "" + getOrderId());
        paramValues.put("method","order.view");
        paramValues.put("v", "1.0");
        paramValues.put(OverallSituation.deviceid, OverallSituation.ANDROID_ID);
        // The sign is computed before the sign entry is added, so it covers exactly the other
        // parameters. Adding the entry first would feed the sign into its own input.
        String sign = RopUtils.sign(paramValues, OverallSituation.secret);
        paramValues.put("sign", sign);
        return RopUtils.getParams(paramValues);
    }

    @Override
    public boolean parseProtocol(String strResponse) {
        MyLog.e("Login解析：", "=订单解析=" + strResponse);
        if(strResponse  != null){
            try {
                JSONObject _joResult = new JSONObject(strResponse);
                // getInt throws JSONException when code is missing or not numeric. That lands in
                // the catch below and produces the generic failure message.
                int code = _joResult.getInt("code");
                if(code == 0){
                    JSONObject object = _joResult.getJSONObject("data");

                    OrderDetailModel _OrderDetailModel = new OrderDetailModel();

                    // Every key read here with getInt, getString or getDouble is required. One
                    // missing or mistyped field aborts the whole parse through the catch, and the
                    // success callback is never made.
                    _OrderDetailModel.setAnyflag(object.getInt("anyflag"));
                    _OrderDetailModel.setExpireflag(object.getInt("expireflag"));
                    _OrderDetailModel.setManyflag(object.getInt("manyflag"));
                    _OrderDetailModel.setOrderCount(object.getInt("orderCount"));
                    _OrderDetailModel.setOrderMobilePhone(object.getString("orderMobilePhone"));
                    _OrderDetailModel.setOrderNmuber(object.getString("orderNmuber"));
                    _OrderDetailModel.setOrderPayTime(object.getString("orderPayTime"));
                    _OrderDetailModel.setOrderPreOrderPhoneNumber(object.getString("orderPreOrderPhoneNumber"));
                    _OrderDetailModel.setOrderProjectName(object.getString("orderProjectName"));
                    _OrderDetailModel.setOrderProjectPicture(object.getString("orderProjectPicture"));
                    _OrderDetailModel.setOrderProjectPrice(object.getString("orderProjectPrice"));
                    _OrderDetailModel.setOrderRemarks(object.getString("orderRemarks"));
                    _OrderDetailModel.setOrderTotalPrice(object.getString("orderTotalPrice"));
                    _OrderDetailModel.setOrderStatus(object.getInt("orderStatus"));
                    _OrderDetailModel.setState(object.getInt("state"));
                    _OrderDetailModel.setProdstoreid(object.getString("prodstoreid"));
                    _OrderDetailModel.setAddress(object.getString("address"));
                    _OrderDetailModel.setTbsprodid(object.getString("tbsprodid"));
                    _OrderDetailModel.setStorename(object.getString("storename"));
                    _OrderDetailModel.setLat(object.getDouble("lat"));
                    _OrderDetailModel.setLng(object.getDouble("lng"));
                    _OrderDetailModel.setStarLevel(object.getInt("starLevel"));
                    _OrderDetailModel.setTbsstoreid(object.getString("tbsstoreid"));
                    // An empty codeList array still gives the model an empty list, not null.
                    JSONArray array = object.getJSONArray("codeList");
                    codeList = new ArrayList<CodeModel>();
                    for (int i = 0; i < array.length(); i++) {
                        CodeModel _CodeModel = new CodeModel();
                        JSONObject jsonObject = array.getJSONObject(i);
                        _CodeModel.setCode(jsonObject.getString("code"));
                        _CodeModel.setUseflag(jsonObject.getInt("useflag"));
                        codeList.add(_CodeModel);
                    }
                    _OrderDetailModel.setCodeList(codeList);
                    delegate.ProtocolOrderDetailSuccess(_OrderDetailModel);
                }else if(code == 9){
                    // Code 9 carries a list of sub-errors, and the failure callback fires once per
                    // entry. Two entries mean two calls, and an empty array means no callback at
                    // all.
                    JSONArray array = _joResult.getJSONArray("subErrors");
                    for(int i= 0;i<array.length();i++){
                        JSONObject jsonObject  = array.getJSONObject(i);
                        String message = jsonObject.getString("message");
                        delegate.ProtocolOrderDetailFailed(message);
                    }
                }else {
                    // Any code other than 0 or 9 takes its message from the top-level msg field.
                    String msg = _joResult.getString("msg");
                    delegate.ProtocolOrderDetailFailed(msg);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                delegate.ProtocolOrderDetailFailed("网络请求失败！");

            }
        }else {
            // A null response gets the same generic message as a JSON parse error.
            delegate.ProtocolOrderDetailFailed("网络请求失败！");
        }
        return false;
    }
    /**
     * Both callbacks run directly on whichever thread calls parseProtocol.
     */
    public interface  ProtocolOrderDetailDelegate{
        public void ProtocolOrderDetailSuccess(OrderDetailModel OrderDetail);


        void ProtocolOrderDetailFailed(String msg);
    }
}
