/*
 * Builds the signed client.view request for one client and turns its JSON reply into a customer
 * detail model that holds that client's consumption records. A caller sets the client id, page
 * count and delegate, then sends the string from packageProtocol to the address from getUrl and
 * passes the reply text to parseProtocol. Results only reach the caller through the delegate: one
 * success call with the filled model on code 0, or one or more failure calls with server or fixed
 * messages. parseProtocol returns false on every path, so the return value says nothing about the
 * outcome.
 */
package com.weldedex.protocol;

import com.weldedex.model.ConsumptionRecordListModel;
import com.weldedex.model.MyCustomerDetailModel;
import com.weldedex.tools.MyLog;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.RopUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolMyCustomerDetail extends ProtocolBase {

    /**
     * Empty, so getUrl gives the bare router address and the API is chosen by the method
     * parameter, not by the path.
     */
    static final String CMD = "";

    @Override
    public String getUrl() {
        return "http://203.0.113.10:80/router" + CMD;
    }

    /**
     * parseProtocol reports through this pair and calls the delegate on every branch with no null
     * check, so setDelegate must run before a reply is parsed.
     */
    public interface ProtocolCustomerDetailDelegate {
        public void getProtocolCustomerDetailSuccess(MyCustomerDetailModel ListModel);

        public void getProtocolCustomerDetailFailed(String strMessage);
    }

    ProtocolCustomerDetailDelegate delegate;
    /**
     * Replaced by a new list on each successful parse and then attached to the model, so it holds
     * the records of the most recent reply only.
     */
    ArrayList<ConsumptionRecordListModel> _ConsumptionRecordListModel;
    int consumptionRecordCount;// 消费记录处理
    String clientId;
    int pageCount;

    /**
     * Returns this, so the delegate can be set in the same expression that creates the protocol.
     */
    public ProtocolMyCustomerDetail setDelegate(ProtocolCustomerDetailDelegate delegate) {
        this.delegate = delegate;
        return this;
    }

    public int getConsumptionRecordCount() {
        return consumptionRecordCount;
    }

    public void setConsumptionRecordCount(int consumptionRecordCount) {
        this.consumptionRecordCount = consumptionRecordCount;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    @Override
    public String packageProtocol() {
        // The signature covers clientId, pageCount, method and v, and is computed before the sign
        // entry itself is added; pageCount goes in as decimal text, e.g. 2 becomes "2".
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("clientId", getClientId());
        paramsMap.put("pageCount", getPageCount() + "");
        paramsMap.put("method", "client.view");
        paramsMap.put("v", "1.0");
        String sign = RopUtils.sign(paramsMap, OverallSituation.secret);
        paramsMap.put("sign", sign);

        return RopUtils.getParams(paramsMap);
    }

    @Override
    public boolean parseProtocol(String strResponse) {
        MyLog.e("Login解析：", "===我的客户详情==" + strResponse);
        if (strResponse != null) {
            try {
                final JSONObject _joResult = new JSONObject(strResponse);
                // The code decides the branch: 0 carries data, 9 carries a subErrors array, and
                // any other value carries a single msg. A missing code or text that is not JSON
                // throws JSONException and is handled below.
                int code = _joResult.getInt("code");
                switch (code) {
                    case 0: {
                        JSONObject jsonObject = _joResult.getJSONObject("data");
                        MyCustomerDetailModel _MyCustomerDetailModel = new MyCustomerDetailModel();

                        // Every field is read with a strict getter, so one missing key throws
                        // JSONException and no partially filled model reaches the delegate.
                        _MyCustomerDetailModel.clientIconUrl = jsonObject.getString("clientIconUrl");
                        _MyCustomerDetailModel.clientType = jsonObject.getInt("clientType");
                        _MyCustomerDetailModel.consumptionRemark = jsonObject.getString("consumptionRemark");
                        _MyCustomerDetailModel.consumptionTotalPrice = jsonObject.getString("consumptionTotalPrice");
                        _MyCustomerDetailModel.remarkName = jsonObject.getString("remarkName");

                        _ConsumptionRecordListModel = new ArrayList<ConsumptionRecordListModel>();
                        JSONArray consumptionRecordList = jsonObject.getJSONArray("consumptionRecordList");
                        // Records keep the order of the reply; an empty array gives an empty list
                        // and is still reported as success.
                        for (int i = 0; i < consumptionRecordList.length(); i++) {
                            ConsumptionRecordListModel _consumptionRecordList = new ConsumptionRecordListModel();
                            JSONObject object = consumptionRecordList.getJSONObject(i);

                            _consumptionRecordList.setConsumptionId(object.getString("consumptionId"));
                            _consumptionRecordList.setConsumptionPrice(object.getString("consumptionPrice"));
                            _consumptionRecordList.setCosumptionTime(object.getString("cosumptionTime"));

                            _ConsumptionRecordListModel.add(_consumptionRecordList);
                        }

                        _MyCustomerDetailModel.consumptionRecordList = _ConsumptionRecordListModel;
                        delegate.getProtocolCustomerDetailSuccess(_MyCustomerDetailModel);
                        return false;
                    }
                    case 9: {

                        // One failure call per sub-error entry, so one reply can trigger several
                        // calls, and an empty array triggers none.
                        JSONArray array = _joResult.getJSONArray("subErrors");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            String message = object.getString("message");
                            delegate.getProtocolCustomerDetailFailed(message);
                        }
                        break;
                    }
                    default: {
                        // The default case is last, so without a break control leaves the switch
                        // and reaches the final return.
                        String error = _joResult.getString("msg");
                        delegate.getProtocolCustomerDetailFailed(error);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A parse error and a null reply both report the same fixed message.
                delegate.getProtocolCustomerDetailFailed("网络请求失败！");
            }
        } else {
            delegate.getProtocolCustomerDetailFailed("网络请求失败！");
        }
        return false;
    }

}
