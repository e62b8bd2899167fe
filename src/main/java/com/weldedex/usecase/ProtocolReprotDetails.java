/*
 * Fetches one report's details by juryProjectId and turns the reply into a ReportDetailsModel. The
 * caller sets the context, the juryProjectId and the delegate. packageProtocol then builds a JSON
 * body from the stored userId, the device id and the project id, while getUrl carries the method
 * name in its query string. parseProtocol reads the reply's code: 0 fills the model with top-level
 * fields plus four nested lists and hands it to the success callback, 9 reports each sub-error,
 * and any other code reports the msg field. Each path ends in one delegate call, except code 9,
 * which makes one call per sub-error.
 */
package com.weldedex.usecase;

import android.content.Context;

import com.ab.util.AbSharedUtil;
import com.weldedex.model.CommentReportDetailsModel;
import com.weldedex.model.EnviromentReportDetailsModel;
import com.weldedex.model.ProjecctExperienceImageModel;
import com.weldedex.model.ReportDetailsModel;
import com.weldedex.model.ServieceImageModel;
import com.weldedex.tools.MyLog;
import com.weldedex.tools.OverallSituation;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 报告详情
 */
public class ProtocolReprotDetails extends UrlBaseUsecase {
    // 接口调用地址
    static String CMD = "method=juryDetail.show&v=1.0";
    // 接口调用代理
    ProtocolReprotDetailsDelegate delegate;
    /**
     * Read in packageProtocol to look up the stored userId, so it must be set before the request
     * is built.
     */
    private Context context;
    String juryProjectId;
    /**
     * These four lists are replaced with new instances on every code-0 parse and attached to the
     * model by reference, so each field and the model share one list until the next parse.
     */
    ArrayList<CommentReportDetailsModel> commentList;
    ArrayList<EnviromentReportDetailsModel> enviromentImageList;
    ArrayList<ProjecctExperienceImageModel> projectExperienceImageList;
    ArrayList<ServieceImageModel> servieceImageList;
    /**
     * Returns this so calls can be chained. The delegate must be set before parseProtocol runs,
     * because every outcome calls it without a null check.
     */
    public ProtocolReprotDetails setDelegate(
            ProtocolReprotDetailsDelegate delegate) {
        this.delegate = delegate;
        return this;
    }

    @Override
    public String getUrl() {
        // The method name and version travel in the query string here, while the body holds only
        // the three request fields.
        return "http://api.example/router?"+CMD;
    }
    public interface ProtocolReprotDetailsDelegate {
        /**
         * Receives the fully built model. It is called only after every read field and all four
         * arrays have parsed.
         */
        public void ProtocolReprotDetailsSuccess(ReportDetailsModel reportDetails);
        /**
         * Can be called more than once for a single response when the server returns code 9 with
         * several sub-errors.
         */
        public void ProtocolReprotDetailsFailed(String msg);
    }

    public String getJuryProjectId() {
        return juryProjectId;
    }

    public void setJuryProjectId(String juryProjectId) {
        this.juryProjectId = juryProjectId;
    }
    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
    @Override
    public String packageProtocol() {

        // The request is a JSON object serialized to text, not a signed parameter map.
        JSONObject _joRequest = new JSONObject();
        try {
            _joRequest.put("userId", AbSharedUtil.getString(context, "userId"));
            _joRequest.put("deviceId", OverallSituation.ANDROID_ID);
            // If no project id was set, put with a null value removes the key instead of writing
            // it.
            _joRequest.put("juryProjectId", getJuryProjectId());
        } catch (JSONException e) {
            // On an error this only logs, and the object built so far is still serialized below.
            e.printStackTrace();
        }
        return _joRequest.toString();
    }
    @Override
    public boolean parseProtocol(String strResponse) {
        // Logs the raw reply before any checks, including when it is null.
        MyLog.e("Login解析：", "=订单解析=" + strResponse);
        if (strResponse != null) {
            try {
                // Malformed text throws JSONException here, which lands in the catch below.
                JSONObject _joResult = new JSONObject(strResponse);
                // A missing or non-numeric code also throws, producing the fixed failure message.
                int code = _joResult.getInt("code");
                if (code == 0) {
                    // Each getString or getInt below throws if its key is absent, so one missing
                    // field aborts the whole model and the success callback is never reached.
                    ReportDetailsModel _ReportDetailsModel=new ReportDetailsModel();
                    _ReportDetailsModel.enviromentDescrioption=_joResult.getString("enviromentDescrioption");
                    _ReportDetailsModel.enviromentScore=_joResult.getString("enviromentScore");
                    _ReportDetailsModel.juryCity=_joResult.getString("juryCity");
                    // Counts and the level are read as ints, while scores and prices stay strings
                    // exactly as sent.
                    _ReportDetailsModel.juryCommentNumber=_joResult.getInt("juryCommentNumber");
                    _ReportDetailsModel.juryDescription=_joResult.getString("juryDescription");
                    _ReportDetailsModel.juryLikeNumber=_joResult.getInt("juryLikeNumber");
                    _ReportDetailsModel.juryName=_joResult.getString("juryName");
                    _ReportDetailsModel.juryProjectName=_joResult.getString("juryProjectName");
                    _ReportDetailsModel.juryStoreAddress=_joResult.getString("juryStoreAddress");
                    _ReportDetailsModel.projectDescription=_joResult.getString("projectDescription");
                    _ReportDetailsModel.projectExperienceScore=_joResult.getString("projectExperienceScore");
                    _ReportDetailsModel.projectOriginalPrice=_joResult.getString("projectOriginalPrice");
                    _ReportDetailsModel.projectPrice=_joResult.getString("projectPrice");
                    _ReportDetailsModel.serviceDescription=_joResult.getString("serviceDescription");
                    _ReportDetailsModel.servieceScore=_joResult.getString("servieceScore");
                    _ReportDetailsModel.userIcon=_joResult.getString("userIcon");
                    _ReportDetailsModel.userLevel=_joResult.getInt("userLevel");
                    commentList=new ArrayList<CommentReportDetailsModel>();
                    // An empty commentList array yields an empty list, not null; a missing key
                    // throws.
                    JSONArray comment=_joResult.getJSONArray("commentList");
                    // Each element must be an object carrying all five comment keys. For example,
                    // two entries give a two-item list in server order.
                    for(int i=0;i<comment.length();i++){
                        CommentReportDetailsModel _CommentReportDetailsModel=new CommentReportDetailsModel();
                        JSONObject object=comment.getJSONObject(i);
                        _CommentReportDetailsModel.setCommentContent(object.getString("commentContent"));
                        _CommentReportDetailsModel.setCommentLikeCount(object.getInt("commentLikeCount"));
                        _CommentReportDetailsModel.setPublishTime(object.getString("publishTime"));
                        _CommentReportDetailsModel.setUserImage(object.getString("userImage"));
                        _CommentReportDetailsModel.setUserName(object.getString("userName"));
                        commentList.add(_CommentReportDetailsModel);
                    }
                    _ReportDetailsModel.commentList=commentList;
                    enviromentImageList=new ArrayList<EnviromentReportDetailsModel>();
                    // The image arrays hold objects with one image key each, and only that key is
                    // copied into a small model per entry.
                    JSONArray enviroment=_joResult.getJSONArray("enviromentImageList");
                    for(int i=0;i<enviroment.length();i++){
                        EnviromentReportDetailsModel _EnviromentReportDetailsModel=new EnviromentReportDetailsModel();
                        JSONObject object=enviroment.getJSONObject(i);
                        _EnviromentReportDetailsModel.setEnviromentImage(object.getString("enviromentImage"));
                        enviromentImageList.add(_EnviromentReportDetailsModel);
                    }
                    _ReportDetailsModel.enviromentImageList=enviromentImageList;
                    projectExperienceImageList=new ArrayList<ProjecctExperienceImageModel>();
                    JSONArray projectExperienceImage=_joResult.getJSONArray("projectExperienceImageList");
                    for(int i=0;i<projectExperienceImage.length();i++){
                        ProjecctExperienceImageModel _ProjecctExperienceImageModel=new ProjecctExperienceImageModel();
                        JSONObject object=projectExperienceImage.getJSONObject(i);
                        _ProjecctExperienceImageModel.setProjectExperienceImage(object.getString("projectExperienceImage"));
                        projectExperienceImageList.add(_ProjecctExperienceImageModel);
                    }
                    _ReportDetailsModel.projectExperienceImageList=projectExperienceImageList;
                    servieceImageList=new ArrayList<ServieceImageModel>();
                    JSONArray Serviece=_joResult.getJSONArray("servieceImageList");
                    for(int i=0;i<Serviece.length();i++){
                        ServieceImageModel _ServieceImageModel=new ServieceImageModel();
                        JSONObject object=Serviece.getJSONObject(i);
                        _ServieceImageModel.setServiceImage(object.getString("serviceImage"));
                        servieceImageList.add(_ServieceImageModel);
                    }
                    _ReportDetailsModel.servieceImageList=servieceImageList;
                    // Runs only once all four arrays have been converted.
                    delegate.ProtocolReprotDetailsSuccess(_ReportDetailsModel);
                }
                else if (code == 9) {
                    // Code 9 carries a subErrors array, and each entry's message is reported
                    // separately. Two entries mean two failed callbacks, and an empty array means
                    // no callback at all.
                    JSONArray array = _joResult.getJSONArray("subErrors");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        String msg = object.getString("message");
                        delegate.ProtocolReprotDetailsFailed(msg);
                    }
                } else {
                    // Any other code is reported with the top-level msg; if that key is missing,
                    // the catch reports the fixed message instead.
                    String error = _joResult.getString("msg");
                    delegate.ProtocolReprotDetailsFailed(error);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Parse failures and missing keys share the same fixed message as a null response.
                delegate.ProtocolReprotDetailsFailed("网络请求失败！");
            }
        } else {
            // A null response means there is nothing to parse, so the fixed message is reported.
            delegate.ProtocolReprotDetailsFailed("网络请求失败！");
        }
        // Returns false on every path; outcomes reach the caller only through the delegate.
        return false;
    }

}
