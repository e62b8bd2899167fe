/*
 * Fetches one jury project's details from a "juryDetail.show" endpoint and builds a
 * ReportDetailsModel. The model holds scalar fields plus four lists: comments, environment images,
 * project-experience images and service images. Here the method and version travel in the URL
 * query string, and the body is a plain JSON object with the user id, device id and project id.
 * parseProtocol reads every field from the top level of the reply, fills the lists in a fixed
 * order and calls the delegate once on success. Code 9, other codes, null replies and JSON errors
 * go to the failure callback.
 */
package com.weldedex.protocol;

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

public class ProtocolReprotDetails extends ProtocolBase
{
	/**
	 * Appended to the URL by getUrl, so the endpoint method and version are fixed in the query
	 * string and not in the request body.
	 */
	static String                        CMD            = "method=juryDetail.show&v=1.0";
	ProtocolReprotDetailsDelegate        delegate;
	String juryProjectId;
	/**
	 * These four lists are replaced on each successful parse, and the same instances are stored in
	 * the model passed to the delegate.
	 */
	ArrayList<CommentReportDetailsModel>    commentList;
	ArrayList<ProjecctExperienceImageModel> projectExperienceImageList;
	ArrayList<EnviromentReportDetailsModel> enviromentImageList;
	ArrayList<ServieceImageModel>           servieceImageList;
	public ProtocolReprotDetails setDelegate(ProtocolReprotDetailsDelegate delegate) {
		this.delegate = delegate;
		return this;
	}

	// 方法
	@Override
	public String getUrl() {
		return "http://203.0.113.10:80/router?" + CMD;
	}

	public String getJuryProjectId() {
		return juryProjectId;
	}

	public void setJuryProjectId(String juryProjectId) {
		this.juryProjectId = juryProjectId;
	}

	@Override
	public String packageProtocol() {
		JSONObject _joRequest = new JSONObject();
		// If a put throws, the exception is only printed and the object built so far is still
		// returned, so the request may lack the later keys.
		try {
			_joRequest.put("userId", OverallSituation.USER_ID);
			_joRequest.put("deviceId", OverallSituation.ANDROID_ID);
			_joRequest.put("juryProjectId", getJuryProjectId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return _joRequest.toString();
	}

	@Override
	public boolean parseProtocol(String strResponse)
	{
		// Logs the raw reply, including a null one, before any check is made.
		MyLog.e("Login解析：", "=订单解析=" + strResponse);
		if (strResponse != null) {
			try
			{
				// Unlike the other replies parsed in these protocols, the fields here are read
				// from the top level and not from a "data" object.
				JSONObject _joResult = new JSONObject(strResponse);

				int _iCode = _joResult.getInt("code");
				if (_iCode == 0)
				{


					// Reused by all four loops below, and each loop reassigns them before reading.
					JSONArray array=null;

					JSONObject object=null;
					ReportDetailsModel _ReportDetailsModel=new ReportDetailsModel();

					// Each key below is required. Scores and prices are read as strings, while the
					// comment count, like count and user level are read as ints. Any missing key
					// throws, and then the whole parse fails with no success call.
					_ReportDetailsModel.enviromentDescrioption=_joResult.getString("enviromentDescrioption");
					_ReportDetailsModel.enviromentScore=_joResult.getString("enviromentScore");
					_ReportDetailsModel.juryCity=_joResult.getString("juryCity");
					_ReportDetailsModel.juryCommentNumber=_joResult.getInt("juryCommentNumber");
					_ReportDetailsModel.juryDescription=_joResult.getString("juryDescription");
					_ReportDetailsModel.juryLikeNumber=_joResult.getInt("juryLikeNumber");;
					_ReportDetailsModel.juryName=_joResult.getString("juryName");;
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
					// Each of the four arrays must be present, though it may be empty. A missing
					// one throws after the earlier lists were already built, and no success call
					// is made.
					array=_joResult.getJSONArray("commentList");

					for (int i=0;i<array.length();i++) {
						CommentReportDetailsModel _CommentReportDetailsModel=new CommentReportDetailsModel();
						object=array.getJSONObject(i);

						_CommentReportDetailsModel.setCommentContent(object.getString("commentContent"));
						_CommentReportDetailsModel.setCommentLikeCount(object.getInt("commentLikeCount"));
						_CommentReportDetailsModel.setPublishTime(object.getString("publishTime"));
						_CommentReportDetailsModel.setUserImage(object.getString("userImage"));
						_CommentReportDetailsModel.setUserName(object.getString("userName"));
						commentList.add(_CommentReportDetailsModel);
					}

					_ReportDetailsModel. commentList=commentList;

					enviromentImageList=new ArrayList<EnviromentReportDetailsModel>();

					array=_joResult.getJSONArray("enviromentImageList");

					for (int i=0;i<array.length();i++) {
						EnviromentReportDetailsModel _EnviromentReportDetailsModel=new EnviromentReportDetailsModel();
						object=array.getJSONObject(i);

						_EnviromentReportDetailsModel.setEnviromentImage(object.getString("enviromentImage"));

						enviromentImageList.add(_EnviromentReportDetailsModel);
					}

					_ReportDetailsModel.enviromentImageList=enviromentImageList;


					projectExperienceImageList=new ArrayList<ProjecctExperienceImageModel>();
					array=_joResult.getJSONArray("projectExperienceImageList");

					for (int i=0;i<array.length();i++) {
						ProjecctExperienceImageModel _ProjecctExperienceImageModel=new ProjecctExperienceImageModel();
						object=array.getJSONObject(i);
						_ProjecctExperienceImageModel.setProjectExperienceImage(object.getString("projectExperienceImage"));
						projectExperienceImageList.add(_ProjecctExperienceImageModel);
					}

					_ReportDetailsModel.projectExperienceImageList=projectExperienceImageList;

					servieceImageList=new ArrayList<ServieceImageModel>();
					array=_joResult.getJSONArray("servieceImageList");

					for (int i=0;i<array.length();i++) {
						ServieceImageModel _ServieceImageModel=new ServieceImageModel();
						object=array.getJSONObject(i);
						_ServieceImageModel.setServiceImage(object.getString("serviceImage"));
						servieceImageList.add(_ServieceImageModel);
					}

					_ReportDetailsModel.servieceImageList=servieceImageList;






					// Reached only when all scalar fields and all four lists parsed without error.
					delegate.ProtocolReprotDetailsSuccess(_ReportDetailsModel);

				}
				else if (_iCode == 9)
				{
					// Gives one failure call per sub-error, and an empty array produces no
					// callback at all.
					JSONArray _jaSubErrors = _joResult.getJSONArray("subErrors");
					for (int i = 0; i < _jaSubErrors.length(); i++)
					{
						JSONObject _joSubErrors = _jaSubErrors.getJSONObject(i);
						String strMessage = _joSubErrors.getString("message");
						delegate.ProtocolReprotDetailsFailed(strMessage);
					}
				}
				else
				{
					String strMsg = _joResult.getString("msg");
					delegate.ProtocolReprotDetailsFailed(strMsg);
				}

			}
			catch (JSONException e)
			{
				e.printStackTrace();
				delegate.ProtocolReprotDetailsFailed("网络请求失败！");
			}
		}
		else
		{
			delegate.ProtocolReprotDetailsFailed("网络请求失败！");
		}

		// Always returns false, and the outcome is delivered only through the delegate.
		return false;
	}

	/**
	 * 协议结果返回代理接口
	 * 
	 */
	public interface ProtocolReprotDetailsDelegate
	{
		/**
		 * Receives the model with all four lists filled, each of which may be empty.
		 */
		void ProtocolReprotDetailsSuccess(ReportDetailsModel _ReportDetailsModel);   //成功

		void ProtocolReprotDetailsFailed(String errorMsg);                   // 失败
	}

}
