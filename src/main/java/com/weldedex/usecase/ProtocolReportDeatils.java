/*
 * Loads the full details of one report, including its list of scored task entries, and hands them
 * to a delegate as a GrandJuryModel. Callers set the report id, the Context used to read the
 * stored user id, and the delegate. packageProtocol builds a signed request for method
 * report.view, and parseProtocol fills the model from the data object of the reply. Errors follow
 * the same code scheme as the other requests: 9 lists sub-errors, and other non-zero codes carry
 * msg.
 */
package com.weldedex.usecase;

import android.content.Context;

import com.ab.util.AbSharedUtil;
import com.weldedex.model.GrandJuryListModel;
import com.weldedex.model.GrandJuryModel;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.RopUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolReportDeatils extends UrlBaseUsecase {

	ProtocolReportDeatilsDelegate delegate;
	String reportid;
	
	private Context context;
	/**
	 * Replaced with a new list on each successful parse and attached to the returned model, so it
	 * reflects only the latest reply.
	 */
	ArrayList<GrandJuryListModel> list;
	
	public ProtocolReportDeatils(){

	}

	public ProtocolReportDeatils setDelegate(ProtocolReportDeatilsDelegate delegate) {
		this.delegate = delegate;

		return this;
	}

	@Override
	public String getUrl() {
		return "http://www.appserver.example/router";
	}
	
	public String getReportid() {
		return reportid;
	}

	public void setReportid(String reportid) {
		this.reportid = reportid;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	@Override
	public String packageProtocol() {
		Map<String, String> from = new HashMap<String, String>();
		 
		 // The user id comes from shared preferences under key userId and is sent as userinfoid;
		 // setContext must precede this call.
		 from.put("userinfoid", AbSharedUtil.getString(context, "userId"));
		 from.put("v","1.0");
		 from.put("method", "report.view");
		 from.put("reportid", getReportid());
		 from.put(OverallSituation.deviceid,OverallSituation.ANDROID_ID);
		 
		 String sign = RopUtils.sign(from, OverallSituation.secret);
		 from.put("sign", sign);
		 return RopUtils.getParams(from);
	}

	@Override
	public boolean parseProtocol(String strResponse) {

		if (strResponse != null) {
			try {
				JSONObject _joResult = new JSONObject(strResponse);

				int code = _joResult.getInt("code");

				if (code == 0) {
					// Every scalar field of data is required; a missing key or a non-numeric value
					// for an int field throws JSONException and turns into the fixed failure
					// message instead of a partial model.
					JSONObject jsonObject = _joResult.getJSONObject("data");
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
					_GrandJuryModel.setStorename(jsonObject.getString("storename"));
					_GrandJuryModel.setUnitprice(jsonObject.getString("unitprice"));
					_GrandJuryModel.setUserIcon(jsonObject.getString("userIcon"));
					_GrandJuryModel.setUserIconName(jsonObject.getString("userIconName"));
					_GrandJuryModel.setUserId(jsonObject.getString("userId"));
					_GrandJuryModel.setSupportflag(jsonObject.getInt("supportflag"));
					// The list array is also required; an empty array gives a model with an empty
					// list rather than an error.
					JSONArray array = jsonObject.getJSONArray("list");
					list = new ArrayList<GrandJuryListModel>();
					for(int i = 0; i < array.length(); i++){
						// Each entry needs all three image name and image url pairs plus taskname,
						// comment and score; one incomplete entry fails the whole reply.
						JSONObject object = array.getJSONObject(i);
						GrandJuryListModel _GrandJuryListModel = new GrandJuryListModel();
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
					
					// The delegate is only called once the model and its list are fully built.
					delegate.getProtocolReportDeatilsSuccess(_GrandJuryModel);
				}else if(code==9){
					// One failure callback per sub-error message; an empty subErrors array
					// produces no callback at all.
					JSONArray array = _joResult.getJSONArray("subErrors");
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.getJSONObject(i);
						String msg = object.getString("message");
						delegate.getProtocolReportDeatilsFailed(msg);
					}
				}
				else {
					String msg = _joResult.getString("msg");
					delegate.getProtocolReportDeatilsFailed(msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				delegate.getProtocolReportDeatilsFailed("网络请求失败！");
			}
		} else {
			delegate.getProtocolReportDeatilsFailed("网络请求失败！");
		}

		// Always false; the delegate is the only channel for the outcome.
		return false;
	}

	public interface ProtocolReportDeatilsDelegate {
		public void getProtocolReportDeatilsSuccess(GrandJuryModel _GrandJuryModel);

		public void getProtocolReportDeatilsFailed(String error);
	}
}
