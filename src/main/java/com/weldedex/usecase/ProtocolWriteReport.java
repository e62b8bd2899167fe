/*
 * Fetches the write-report entries for one user task with the signed report.writeList method. Each
 * list entry becomes a WriteReportModel holding minword, picflag and taskname. The caller sets
 * usertaskid and the delegate; then packageProtocol builds the query and parseProtocol passes the
 * parsed list to a ProtocolWriteReportDelegate. Unlike the other requests, no context or userId is
 * used.
 */
package com.weldedex.usecase;

import com.weldedex.model.WriteReportModel;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.RopUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolWriteReport extends UrlBaseUsecase {

    /**
     * Sent as decimal text; if it was never set, the request asks for task "0".
     */
    int usertaskid;

    public int getUsertaskid() {
        return usertaskid;
    }

    public void setUsertaskid(int usertaskid) {
        this.usertaskid = usertaskid;
    }
    
    @Override
    public String getUrl() {
        return "http://api.shop.example/router";
    }
    
    /**
     * Receives every outcome of parseProtocol without a null check, so it must be set before
     * parsing.
     */
    ProtocolWriteReportDelegate delegate;

    public ProtocolWriteReport setDelegate(
            ProtocolWriteReportDelegate delegate) {
        this.delegate = delegate;
        return this;
    }

    /**
     * Replaced with a new list on each code 0 reply and handed to the delegate.
     */
    ArrayList<WriteReportModel> writeList;

    @Override
    public String packageProtocol() {
        Map<String, String> paramValues = new HashMap<String, String>();

        paramValues.put("usertaskid", getUsertaskid() + "");
        paramValues.put("method", "report.writeList");
        paramValues.put("v", "1.0");
        paramValues.put(OverallSituation.deviceid, OverallSituation.ANDROID_ID);
        // 对传入的参数进行签名
        String index = RopUtils.sign(paramValues,	OverallSituation.secret);
        // The sign is added after signing, so the signature covers usertaskid, method, v and the
        // device id.
        paramValues.put("sign", index);
        return RopUtils.getParams(paramValues);
    }

    @Override
    public boolean parseProtocol(String strResponse) {

        JSONObject _joResult;
        // Code 0 builds the list, and code 9 sends each sub-error's message. Other codes read
        // message, not msg. A null reply, bad JSON or any missing key ends in the fixed failure
        // message. Always returns false.
        if (strResponse != null) {
            try {
                _joResult = new JSONObject(strResponse);
                int errorCode = _joResult.getInt("code");
                if (errorCode == 0) {
                    writeList=new ArrayList<WriteReportModel>();
                    JSONObject _joResult_= _joResult.getJSONObject("data");
                    JSONArray js=_joResult_.getJSONArray("list");
                    // All three keys are required in every entry; one missing key stops the loop
                    // and skips the success callback. An empty list still succeeds with no
                    // entries.
                    for(int i=0;i<js.length();i++){
                        JSONObject _jo= js.getJSONObject(i);
                        WriteReportModel _WriteReportModel=new WriteReportModel();
                        _WriteReportModel.setMinword(_jo.getInt("minword"));
                        _WriteReportModel.setPicflag(_jo.getInt("picflag"));
                        _WriteReportModel.setTaskname(_jo.getString("taskname"));
                        writeList.add(_WriteReportModel);
                    }
                 delegate.getProtocolWriteReportSuccess(writeList);
                } else if(errorCode==9){
                    // One failure callback per sub-error, none for an empty array; a sub-error
                    // without message jumps to the catch.
                    JSONArray js = _joResult.getJSONArray("subErrors");
                    for(int i=0;i<js.length();i++){
                        Render(js.getJSONObject(i));
                    }
                }else{
                    String error = _joResult.getString("message");
                    delegate.getProtocolWriteReprotFailed(error);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                delegate.getProtocolWriteReprotFailed("网络请求失败！");
            }
        } else {
            delegate.getProtocolWriteReprotFailed( "网络请求失败！");
        }
        return false;
    }
    private void Render(JSONObject js) throws JSONException{
        String error = js.getString("message");
        delegate.getProtocolWriteReprotFailed(error);
    }

    public interface ProtocolWriteReportDelegate {
        void getProtocolWriteReportSuccess(ArrayList<WriteReportModel> writeList);
        void getProtocolWriteReprotFailed(String msg);
    }

}
