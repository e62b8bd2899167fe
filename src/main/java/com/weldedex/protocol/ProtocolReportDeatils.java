/*
 * Sends a signed "report.view" request for one report on behalf of the current user, then turns
 * the JSON reply into a GrandJuryModel that carries a list of GrandJuryListModel rows. A caller
 * sets the delegate and the report id, sends the string from packageProtocol to getUrl, then
 * passes the reply to parseProtocol. Outcomes reach the caller only through the delegate. Code 0
 * gives one success call and code 9 gives one failure call per sub-error. Any other code, a null
 * reply or a JSON error gives a failure call.
 */
package com.weldedex.protocol;

import com.weldedex.model.GrandJuryListModel;
import com.weldedex.model.GrandJuryModel;
import com.weldedex.model.UserInfo;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.RopUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolReportDeatils extends ProtocolBase
{
    // 成员变量------
    ProtocolReportDeatilsDelegate          delegate;
    /**
     * Sent as the "reportid" parameter and included in the signature, so it must be set before
     * packageProtocol is called.
     */
    String reportid;
    /**
     * Replaced by a new list on each successful parse, and that same list object is handed to the
     * model, so the delegate receives this instance.
     */
    ArrayList<GrandJuryListModel>  list;
    /**
     * Returns this so the call can be chained. The delegate must be set before parseProtocol runs,
     * since parseProtocol reports its outcomes through it.
     */
    public ProtocolReportDeatils setDelegate(ProtocolReportDeatilsDelegate delegate)
    {
        this.delegate = delegate;
        return this;
    }

    // 方法
    @Override
    public String getUrl()
    {
        return "http://203.0.113.10:80/router";
    }

    public String getReportid() {
        return reportid;
    }

    public void setReportid(String reportid) {
        this.reportid = reportid;
    }

    @Override
    public String packageProtocol() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userinfoid", UserInfo.getInstance().userId + "");
        params.put("v", "1.0");
        params.put("method", "report.view");
        params.put("reportid", getReportid());
        // The signature covers every parameter put so far. "sign" itself is added afterwards and
        // is not part of the signed content, so any parameter added after this line would go out
        // unsigned.
        String sign = RopUtils.sign(params, OverallSituation.secret);
        params.put("sign", sign);
        return RopUtils.getParams(params);
    }

    @Override
    public boolean parseProtocol(String strResponse)
    {
        if (strResponse != null)
        {
            try
            {
                JSONObject _joResult = new JSONObject(strResponse);
                // A missing or non-integer "code" throws JSONException, which the catch below
                // reports as a failure.
                int _iCode = _joResult.getInt("code");
                if (_iCode == 0)
                {

                    // Every key read from "data" is required. One missing field throws, which
                    // skips the success call and reports the fixed failure message instead.
                    JSONObject         jsonObject = _joResult.getJSONObject("data");

                    GrandJuryModel _GrandJuryModel = new GrandJuryModel();

                    _GrandJuryModel.setCity(jsonObject.getString("city"));
                    _GrandJuryModel.setDescr(jsonObject.getString("descr"));
                    _GrandJuryModel.setLikecount(jsonObject.getInt("likecount"));
                    _GrandJuryModel.setNickname(jsonObject.getString("nickname"));
                    _GrandJuryModel.setProdid(jsonObject.getInt("prodid"));
                    _GrandJuryModel.setProdname(jsonObject.getString("prodname"));
                    _GrandJuryModel.setReplynum(jsonObject.getInt("replynum"));
                    _GrandJuryModel.setReviewlevel(jsonObject.getInt("reviewlevel"));
                    _GrandJuryModel.setStdprice(jsonObject.getString("stdprice"));
                    _GrandJuryModel.setStoreId(jsonObject.getString("storeId"));
                    _GrandJuryModel.setStorename(jsonObject .getString("storename"));
                    _GrandJuryModel.setUnitprice(jsonObject.getString("unitprice"));
                    _GrandJuryModel.setUserIcon(jsonObject .getString("userIcon"));
                    _GrandJuryModel.setUserIconName(jsonObject .getString("userIconName"));
                    _GrandJuryModel.setUserId(jsonObject.getString("userId"));
                    _GrandJuryModel.setSupportflag(jsonObject.getInt("supportflag"));
                    JSONArray array=jsonObject.getJSONArray("list");

                    list=new ArrayList<GrandJuryListModel>();

                    // An empty "list" array yields an empty list, not a failure.
                    for (int i=0;i<array.length();i++) {
                        JSONObject object=array.getJSONObject(i);
                        GrandJuryListModel _GrandJuryListModel=new GrandJuryListModel();
                        _GrandJuryListModel.setComment(object.getString("comment"));
                        _GrandJuryListModel.setImageName(object.getString("imageName"));
                        _GrandJuryListModel.setImageName1(object.getString("imageName1"));
                        _GrandJuryListModel.setImageName2(object.getString("imageName2"));
                        _GrandJuryListModel.setImageUrl(object.getString("imageUrl"));
                        _GrandJuryListModel.setImageUrl1(object.getString("imageUrl1"));
                        _GrandJuryListModel.setImageUrl2(object.getString("imageUrl2"));
                        _GrandJuryListModel.setTaskname(object.getString("taskname"));
                        _GrandJuryListModel.setScore(object.getInt("score"));
                        list.add(_GrandJuryListModel);
                    }
                    _GrandJuryModel.setList(list);

                    delegate.getProtocolReportDeatilsSuccess(_GrandJuryModel);

                }
                else if (_iCode == 9) {
                    // With two sub-errors the delegate gets two failure calls, and with an empty
                    // array it gets none. If a later entry lacks "message", the earlier failure
                    // calls have already fired and the catch adds one more.
                    JSONArray _jaSubErrors = _joResult.getJSONArray("subErrors");
                    for (int i = 0; i < _jaSubErrors.length(); i++)
                    {


                        JSONObject _joSubErrors = _jaSubErrors.getJSONObject(i);
                        String strMessage =_joSubErrors.getString("message");

                        delegate.getProtocolReportDeatilsFailed(strMessage);
                    }
                }
                else
                {
                    String strMsg = _joResult.getString("msg");
                    delegate.getProtocolReportDeatilsFailed(strMsg);
                }

            }
            catch (JSONException e)
            {
                e.printStackTrace();
                delegate.getProtocolReportDeatilsFailed("网络请求失败！");
            }
        }
        else
        {
            delegate.getProtocolReportDeatilsFailed("网络请求失败！");
        }

        // The result is always false, so callers must rely on the delegate and not on this value.
        return false;
    }

    /**
     * 协议结果返回代理接口
     * 
     */
    public interface ProtocolReportDeatilsDelegate
    {
        /**
         * Called once, only after every field and every list row parsed without error.
         */
        void getProtocolReportDeatilsSuccess(GrandJuryModel _GrandJuryModel);   //成功

        void getProtocolReportDeatilsFailed(String errorMsg);                   // 失败
    }

}
