/*
 * Requests one page of the "task.list" results near the user's stored position and turns the reply
 * into TaskCenterModel objects handed to a delegate. User ID, latitude and longitude come from the
 * shared OverallSituation, while page and category flag come from this object's setters. On code 0
 * each entry of data.list is copied field by field into a new model, and the whole list is
 * delivered in one success call. Code 9, other codes, bad JSON and a null response go to the
 * failure callback.
 */
package com.weldedex.protocol;

import com.weldedex.model.TaskCenterModel;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.RopUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帮帮团
 */
public class ProtocolTaskCenter extends ProtocolBase {

    /**
     * Must be set before parseProtocol, since every branch there calls it without a null check.
     */
    ProtocolTaskCenterDelegate delegate = null;

    public interface ProtocolTaskCenterDelegate {
        void ProtocolTaskCenterSuccess(ArrayList<TaskCenterModel> taskCenterList);

        void ProtocolTaskCenterFailed(String errMsg);
    }

    /**
     * Returns this so construction and delegate assignment can be chained.
     */
    public ProtocolTaskCenter setDelegate(ProtocolTaskCenterDelegate delegate) {
        this.delegate = delegate;
        return this;
    }

    static final String CMD = "";
    //任务性质
    int cateflag;
    //页数
    int pageCount;
    //任务类型
    int taskType;

    @Override
    public String getUrl() {
        // Appends the static CMD constant to the router endpoint.
        return "http://203.0.113.10:80/router" + CMD;
    }

    public int getTaskType() {
        return taskType;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public int getCateflag() {
        return cateflag;
    }

    public void setCateflag(int cateflag) {
        this.cateflag = cateflag;
    }

    @Override
    public String packageProtocol() {
        Map<String, String> paramValues = new HashMap<String, String>();
        paramValues.put("userId", "" + OverallSituation.USER_ID);
        // Latitude and longitude are read from shared state at packaging time, so a later position
        // update only affects requests packaged afterwards.
        paramValues.put("latitude", "" + OverallSituation.LAT);
        paramValues.put("longitude", "" + OverallSituation.LON);
        // String concatenation turns the int page into its decimal text, e.g. page 2 is sent as
        // "2".
        paramValues.put("pageCount", "" + getPageCount());
        paramValues.put("cateflag", "" + getCateflag());
        paramValues.put("method", "task.list");
        paramValues.put("v", "1.0");
        // Signed after all request parameters are present. The sign entry is added afterwards and
        // is not part of its own input.
        String sign = RopUtils.sign(paramValues, OverallSituation.secret);
        paramValues.put("sign", sign);
        return RopUtils.getParams(paramValues);
    }

    /**
     * Stays null until the first successful reply. Each code 0 reply assigns a fresh list, so a
     * list already handed to the delegate is not altered by later parses.
     */
    ArrayList<TaskCenterModel> taskCenterList = null;

    @Override
    public boolean parseProtocol(String strResponse) {
        if (strResponse != null) {
            try {
                JSONObject _joResult = new JSONObject(strResponse);
                int key = _joResult.getInt("code");
                if (key == 0) {
                    JSONObject jsonObject = _joResult.getJSONObject("data");
                    // Created before the loop, so an empty list array still yields a success call
                    // with zero models.
                    taskCenterList = new ArrayList<TaskCenterModel>();
                    JSONArray list = jsonObject.getJSONArray("list");
                    for (int k = 0; k < list.length(); k++) {
                        TaskCenterModel _TaskCenterModel = new TaskCenterModel();
                        // Every field read below is required. If any entry lacks one, getString or
                        // getInt throws JSONException, the loop stops, and the catch reports
                        // failure instead of delivering a partial list.
                        JSONObject listJsonObject = list.getJSONObject(k);
                        _TaskCenterModel.setActprice(listJsonObject.getString("actprice"));
                        _TaskCenterModel.setBegindate(listJsonObject.getString("begindate"));
                        _TaskCenterModel.setDayHour(listJsonObject.getInt("dayHour"));
                        _TaskCenterModel.setDayMinute(listJsonObject.getInt("dayMinute"));
                        _TaskCenterModel.setHasflag(listJsonObject.getInt("hasflag"));
                        _TaskCenterModel.setProdImageName(listJsonObject.getString("prodImageName"));
                        _TaskCenterModel.setProdImageUrl(listJsonObject.getString("prodImageUrl"));
                        _TaskCenterModel.setProdname(listJsonObject.getString("prodname"));
                        _TaskCenterModel.setStdprice(listJsonObject.getString("stdprice"));
                        _TaskCenterModel.setTaskAddress(listJsonObject.getString("taskAddress"));
                        _TaskCenterModel.setStorename(listJsonObject.getString("storename"));
                        _TaskCenterModel.setTaskDistance(listJsonObject.getString("taskDistance"));
                        _TaskCenterModel.setTaskId(listJsonObject.getString("taskId"));
                        _TaskCenterModel.setTaskLevel(listJsonObject.getInt("taskLevel"));
                        _TaskCenterModel.setUnitprice(listJsonObject.getString("unitprice"));
                        _TaskCenterModel.setUserTaskId(listJsonObject.getInt("userTaskId"));
                        _TaskCenterModel.setArea3(listJsonObject.getString("area3"));
                        taskCenterList.add(_TaskCenterModel);
                    }
                    delegate.ProtocolTaskCenterSuccess(taskCenterList);
                } else if (key == 9) {
                    // One failure callback per subErrors entry: two entries give two calls, and an
                    // empty array gives none.
                    JSONArray subErrors = _joResult.getJSONArray("subErrors");
                    for (int j = 0; j < subErrors.length(); j++) {
                        JSONObject jsonObject = subErrors.getJSONObject(j);
                        String message = jsonObject.getString("message");
                        delegate.ProtocolTaskCenterFailed(message);
                    }
                } else {
                    String msg = _joResult.getString("msg");
                    delegate.ProtocolTaskCenterFailed(msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                delegate.ProtocolTaskCenterFailed("网络请求失败！:");
            }
        } else {
            delegate.ProtocolTaskCenterFailed("网络请求失败！:");
        }
        // Returns false on every path, so the list reaches callers only through the delegate.
        return false;
    }

}
