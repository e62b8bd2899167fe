/*
 * Sends the same signed "rush.view" request as ProtocolShortage, keyed by a rush detail id and the
 * global user id, but reads the whole data object into a TaskCenterDetailModel for the delegate.
 * Code 0 fills the model field by field, code 9 reports each sub-error message, and any other code
 * reports msg. A null reply or any JSONException ends in a single failure callback with a fixed
 * message that ends in a colon.
 */
package com.weldedex.protocol;

import com.weldedex.model.TaskCenterDetailModel;
import com.weldedex.tools.MyLog;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.RopUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolShortageDetail extends ProtocolBase {

    public interface ProtocolShortageDetaillDelagate {
        void ProtocolShortageDetailSuccess(TaskCenterDetailModel _TaskCenterDetailModel);

        void ProtocolShortageDetailFailed(String msg);
    }

    ProtocolShortageDetaillDelagate delegate;
    /**
     * Shared mutable static appended to the URL; any assignment changes the address used by every
     * instance.
     */
    static String CMD = "";

    public ProtocolShortageDetail setDelegate(ProtocolShortageDetaillDelagate delegate) {
        this.delegate = delegate;
        return this;
    }

    @Override
    public String getUrl() {

        return "http://203.0.113.10:80/router" + CMD;
    }


    String rushdtlid;

    public String getRushdtlid() {
        return rushdtlid;
    }

    public void setRushdtlid(String rushdtlid) {
        this.rushdtlid = rushdtlid;
    }


    /**
     * Parameters are read when this runs, so setRushdtlid must be called beforehand; the sign
     * covers every entry except itself because it is added last.
     */
    @Override
    public String packageProtocol() {
        Map<String, String> paramValues = new HashMap<String, String>();

        paramValues.put("userId", "" + OverallSituation.USER_ID);
        paramValues.put("rushdtlid", getRushdtlid());
        paramValues.put("method", "rush.view");
        paramValues.put("v", "1.0");
        String sign = RopUtils.sign(paramValues, OverallSituation.secret);
        paramValues.put("sign", sign);

        return RopUtils.getParams(paramValues);
    }

    @Override
    public boolean parseProtocol(String strResponse) {

        MyLog.e("Login解析:", "=任务详情=" + strResponse);
        if (strResponse != null) {
            try {
                JSONObject _joResult = new JSONObject(strResponse);
                int code = _joResult.getInt("code");
                if (code == 0) {
                    JSONObject jsonObject = _joResult.getJSONObject("data");

                    // Strict getters mean every key below must be present with a matching type;
                    // one bad value, such as a non-numeric leftNum, aborts the parse and the
                    // delegate gets only the failure. The model reaches the delegate only after
                    // all of its fields are set.
                    TaskCenterDetailModel _TaskCenterDetailModel = new TaskCenterDetailModel();
                    _TaskCenterDetailModel.setAnyflag(jsonObject.getInt("anyflag"));
                    _TaskCenterDetailModel.setDescrs(jsonObject.getString("descrs"));
                    _TaskCenterDetailModel.setDisflag(jsonObject.getInt("disflag"));
                    _TaskCenterDetailModel.setDayHour(jsonObject.getString("dayHour"));
                    _TaskCenterDetailModel.setDayMinute(jsonObject.getString("dayMinute"));
                    _TaskCenterDetailModel.setExpireflag(jsonObject.getInt("expireflag"));
                    _TaskCenterDetailModel.setLeftNum(jsonObject.getInt("leftNum"));
                    _TaskCenterDetailModel.setManyflag(jsonObject.getInt("manyflag"));
                    _TaskCenterDetailModel.setOrderflag(jsonObject.getInt("orderflag"));
                    _TaskCenterDetailModel.setOutflag(jsonObject.getInt("outflag"));
                    _TaskCenterDetailModel.setProdname(jsonObject.getString("prodname"));
                    _TaskCenterDetailModel.setStdprice(jsonObject.getString("stdprice"));
                    _TaskCenterDetailModel.setTaskId(jsonObject.getString("taskId"));
                    _TaskCenterDetailModel.setTaskHeadImageName(jsonObject.getString("taskHeadImageName"));
                    _TaskCenterDetailModel.setTaskHeadImageUrl(jsonObject.getString("taskHeadImageUrl"));
                    _TaskCenterDetailModel.setTaskStoreName(jsonObject.getString("taskStoreName"));
                    // Reads the key exactly as spelled, "unitpice"; getString throws if the reply
                    // uses any other spelling.
                    _TaskCenterDetailModel.setUnitpice(jsonObject.getString("unitpice"));
                    _TaskCenterDetailModel.setUserlevel(jsonObject.getInt("userlevel"));

                    delegate.ProtocolShortageDetailSuccess(_TaskCenterDetailModel);
                } else if (code == 9) {
                    JSONArray subErrors = _joResult.getJSONArray("subErrors");
                    // One failure callback per sub-error entry, so the delegate may be called
                    // several times or not at all.
                    for (int i = 0; i < subErrors.length(); i++) {
                        JSONObject object = subErrors.getJSONObject(i);
                        String message = object.getString("message");
                        delegate.ProtocolShortageDetailFailed(message);
                    }
                } else {
                    String msg = _joResult.getString("msg");
                    delegate.ProtocolShortageDetailFailed(msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                delegate.ProtocolShortageDetailFailed("网络请求失败！:");
            }
        } else {
            delegate.ProtocolShortageDetailFailed("网络请求失败！:");
        }
        // Always false; outcomes go only through the delegate.
        return false;
    }
}
