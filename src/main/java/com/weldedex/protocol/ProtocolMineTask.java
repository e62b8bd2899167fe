/*
 * Requests a page of the current user's tasks, sends the user's position with it, and parses the
 * reply into MineTaskModel objects. The user id comes from the UserInfo singleton, and the
 * latitude and longitude come from OverallSituation. All three are read at the moment
 * packageProtocol runs. parseProtocol logs the raw reply, then either hands the built list to the
 * delegate's success method or passes error messages to its failure method. It needs the delegate
 * set first and always returns false.
 */
package com.weldedex.protocol;

import com.weldedex.model.MineTaskModel;
import com.weldedex.model.UserInfo;
import com.weldedex.tools.MyLog;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.RopUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolMineTask extends ProtocolBase {
    /**
     * Null until the first parse that reaches the list, then replaced by a new list each time.
     */
    ArrayList<MineTaskModel> mineTaskList = null;

    public ProtocolMineTask setDelegate(ProtocolMineTaskDelegate delegate) {
        this.delegate = delegate;
        return this;
    }

    ProtocolMineTaskDelegate delegate;

    int pageCount;

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    /**
     * Appended to the base address in getUrl. It is empty, so the address is unchanged. Because it
     * is static and not final, a change would affect every instance.
     */
    static String CMD = "";

    public ProtocolMineTask() {

    }

    @Override
    public String getUrl() {
        // Because CMD is empty, this returns the plain router address.
        return "http://203.0.113.10:80/router" + CMD;
    }


    @Override
    public String packageProtocol() {
        Map<String, String> paramValues = new HashMap<String, String>();
        // Read at packaging time, so the value sent is whatever UserInfo holds at that moment.
        paramValues.put("userId", "" + UserInfo.getInstance().userId);
        // Both coordinates are turned into text by concatenation with the empty string, whatever
        // type they are stored as.
        paramValues.put("latitude", "" + OverallSituation.LAT);
        paramValues.put("longitude", "" + OverallSituation.LON);
        paramValues.put("pageCount", "" + getPageCount());
        paramValues.put("method", "myTask.list");
        paramValues.put("v", "1.0");
        String sign = RopUtils.sign(paramValues, OverallSituation.secret);
        paramValues.put("sign", sign);
        return RopUtils.getParams(paramValues);
    }

    @Override
    public boolean parseProtocol(String strResponse) {
        // Runs before the null check, so a null response is logged as the text null.
        MyLog.e("Login解析：", "=订单解析=" + strResponse);
        if (strResponse != null) {
            try {
                JSONObject _joResult = new JSONObject(strResponse);
                int status = _joResult.getInt("code");
                if (status == 0) {
                    JSONObject data = _joResult.getJSONObject("data");
                    mineTaskList = new ArrayList<MineTaskModel>();
                    JSONArray array = data.getJSONArray("list");
                    // All fifteen keys must be present in every entry. One missing key sends the
                    // whole reply to the catch block, and no success call is made.
                    for (int i = 0; i < array.length(); i++) {
                        MineTaskModel _MineTaskModel = new MineTaskModel();
                        JSONObject object = array.getJSONObject(i);
                        // reportId is read as a long, and the other numeric fields are read as
                        // ints.
                        _MineTaskModel.setReportId(object.getLong("reportId"));
                        _MineTaskModel.setState(object.getInt("state"));
                        _MineTaskModel.setEnddate(object.getString("enddate"));
                        _MineTaskModel.setTaskDistance(object.getString("taskDistance"));
                        _MineTaskModel.setPhone(object.getString("phone"));
                        _MineTaskModel.setTaskId(object.getString("taskId"));
                        _MineTaskModel.setTaskImageName(object.getString("taskImageName"));
                        _MineTaskModel.setTaskImageUrl(object.getString("taskImageUrl"));
                        _MineTaskModel.setTaskLevel(object.getInt("taskLevel"));
                        _MineTaskModel.setTaskPrice(object.getString("taskPrice"));
                        _MineTaskModel.setTaskProjectName(object.getString("taskProjectName"));
                        _MineTaskModel.setTaskShopName(object.getString("taskShopName"));
                        _MineTaskModel.setTaskStatus(object.getInt("taskStatus"));
                        _MineTaskModel.setUserTaskId(object.getInt("userTaskId"));
                        _MineTaskModel.setArea3(object.getString("area3"));
                        mineTaskList.add(_MineTaskModel);
                    }
                    delegate.ProtocolMineTaskSuccess(mineTaskList);

                } else if (status == 9) {
                    // code 9: report every entry of subErrors
                    JSONArray subErrorArray = _joResult
                            .getJSONArray("subErrors");

                    // Makes one failure call per sub-error message, so the listener may be called
                    // repeatedly.
                    for (int j = 0; j < subErrorArray.length(); j++) {
                        JSONObject subError = subErrorArray.getJSONObject(j);
                        String errorStr = subError.getString("message");
                        delegate.ProtocolMineTaskFailed(errorStr);
                    }
                } else {
                    String errorStr = _joResult.getString("msg");
                    delegate.ProtocolMineTaskFailed(errorStr);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                delegate.ProtocolMineTaskFailed("网络请求失败！");
            }
        } else {
            delegate.ProtocolMineTaskFailed("网络请求失败！");
        }

        // Returns false on every path, whether parsing worked or not.
        return false;
    }

    public interface ProtocolMineTaskDelegate {
        public void ProtocolMineTaskSuccess(ArrayList<MineTaskModel> taskList);

        public void ProtocolMineTaskFailed(String status);
    }

}
