/*
 * Fetches the details of one task and turns the reply into a TaskCenterDetailModel.
 * packageProtocol signs the stored user id, the taskId given by the caller, the method name,
 * version and device id entry, and returns them through RopUtils.getParams. parseProtocol maps the
 * data object field by field, adds the optional code list and reports through the delegate.
 * setContext, setTaskId and setDelegate must all be called before these two methods run.
 */
package com.weldedex.usecase;

import android.content.Context;

import com.ab.util.AbSharedUtil;
import com.weldedex.model.CodeModel;
import com.weldedex.model.TaskCenterDetailModel;
import com.weldedex.tools.MyLog;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.RopUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolTaskCenterDetail extends UrlBaseUsecase{

	private Context context;
	String taskId;
	/**
	 * Holds the codes from the last successful reply that carried a code list. Each such reply
	 * replaces the list, and a reply without one leaves it unchanged.
	 */
	ArrayList<CodeModel> codeList;
	/**
	 * Appended to the router address in getUrl. Because it is static and not final, a value
	 * assigned to it applies to every instance.
	 */
	static String CMD = "";
	// 接口回调
	ProtocolTaskCenterDetailDelagate delegate;
	//接口方法的设定
	public ProtocolTaskCenterDetail setDelegate(ProtocolTaskCenterDetailDelagate delegate)
	{
		this.delegate = delegate;
		return this;
	}
	
	@Override
	public String getUrl() {
		return "http://api.sample-service.example/router" + CMD;
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}
	
	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}
	

	@Override
	public String packageProtocol() {

		  Map<String,String> paramsMap = new HashMap<String,String>();
	      // The user id is read under "userId" through context, and taskId is sent exactly as set.
	      paramsMap.put("userId", AbSharedUtil.getString(context, "userId"));
	      paramsMap.put("taskId", getTaskId());
	      paramsMap.put("method", "task.view");
	      paramsMap.put("v", "1.0");
	      paramsMap.put(OverallSituation.deviceid, OverallSituation.ANDROID_ID);
	      //生成签名
	      String sign = RopUtils.sign(paramsMap, OverallSituation.secret);
	      // The signature covers every entry put above, and sign is added only afterwards.
	      paramsMap.put("sign", sign);
	      return RopUtils.getParams(paramsMap);
	}
	
	@Override
	public boolean parseProtocol(String strResponse) {
		// Logs the raw reply before the null check, so a null reply is logged as the text "null".
		MyLog.e("Login解析:", "=任务详情=" + strResponse);
		JSONObject _joResult;
		if (strResponse != null) {
			try {
				_joResult = new JSONObject(strResponse);
				
				int code = _joResult.getInt("code");

				if (code == 0) {
					
					JSONObject _jsonObject = _joResult.getJSONObject("data");
					
					TaskCenterDetailModel _TaskCenterDetailModel = new TaskCenterDetailModel();
					
					// Every key read here is required. getDouble, getLong, getInt and getString
					// throw JSONException on a missing key or an unconvertible value, and the
					// whole reply then becomes the generic failure. dayHour and dayMinute are read
					// as strings here, while the task list reads them as integers.
					_TaskCenterDetailModel.setLat(_jsonObject.getDouble("lat"));
					_TaskCenterDetailModel.setLng(_jsonObject.getDouble("lng"));
					_TaskCenterDetailModel.setReportId(_jsonObject.getLong("reportId"));
					_TaskCenterDetailModel.setUserTaskId(_jsonObject.getInt("userTaskId"));
					_TaskCenterDetailModel.setAddress(_jsonObject.getString("address"));
					_TaskCenterDetailModel.setAnyflag(_jsonObject.getInt("anyflag"));
					_TaskCenterDetailModel.setDescrs(_jsonObject.getString("descrs"));
					_TaskCenterDetailModel.setDisflag(_jsonObject.getInt("disflag"));
					_TaskCenterDetailModel.setDayHour(_jsonObject.getString("dayHour"));
					_TaskCenterDetailModel.setDayMinute(_jsonObject.getString("dayMinute"));
					_TaskCenterDetailModel.setExpireflag(_jsonObject.getInt("expireflag"));
					_TaskCenterDetailModel.setLeftNum(_jsonObject.getInt("leftNum"));
					_TaskCenterDetailModel.setManyflag(_jsonObject.getInt("manyflag"));
					_TaskCenterDetailModel.setOrderflag(_jsonObject.getInt("orderflag"));
					_TaskCenterDetailModel.setOutflag(_jsonObject.getInt("outflag"));
					_TaskCenterDetailModel.setPhonenum(_jsonObject.getString("phonenum"));
					_TaskCenterDetailModel.setProdname(_jsonObject.getString("prodname"));
					_TaskCenterDetailModel.setStdprice(_jsonObject.getString("stdprice"));
					_TaskCenterDetailModel.setTaskId(_jsonObject.getString("taskId"));
					_TaskCenterDetailModel.setTaskHeadImageName(_jsonObject.getString("taskHeadImageName"));
					_TaskCenterDetailModel.setTaskHeadImageUrl(_jsonObject.getString("taskHeadImageUrl"));
					_TaskCenterDetailModel.setTaskStatus(_jsonObject.getInt("taskStatus"));
					_TaskCenterDetailModel.setTaskStoreName(_jsonObject.getString("taskStoreName"));
					_TaskCenterDetailModel.setUnitpice(_jsonObject.getString("unitpice"));
					_TaskCenterDetailModel.setUserlevel(_jsonObject.getInt("userlevel"));
					
					// Searches the whole reply text for "codeList", not only the data object. If
					// the word appears anywhere else while data has no such array, getJSONArray
					// throws and the reply becomes the generic failure.
					if(_joResult.toString().contains("codeList")){
						JSONArray codeListData = _jsonObject.getJSONArray("codeList");
					
						 codeList = new ArrayList<CodeModel>();
						
						 // Each code entry needs a string "code" and an integer "useflag".
						 for(int i=0;i<codeListData.length();i++){
						
								 CodeModel _CodeModel = new CodeModel();
								
								 JSONObject jsonObject = codeListData.getJSONObject(i);
								 
								 _CodeModel.setCode(jsonObject.getString("code"));
								 
								 _CodeModel.setUseflag(jsonObject.getInt("useflag"));
								 
								 codeList.add(_CodeModel);
						 }
						 
						 // When no code list is found, the model is delivered without one, and the
						 // codeList field keeps any earlier value.
						 _TaskCenterDetailModel.setCodeList(codeList);
					}
						delegate.ProtocolTaskCenterDetailSuccess(_TaskCenterDetailModel);
				}else if(code == 9){
					// Code 9 sends one failure per sub-error entry, or none if the array is empty;
					// any other non-zero code sends "msg" once.
					JSONArray jsonArray	= _joResult.getJSONArray("subErrors");
					for (int i = 0; i < jsonArray.length(); i++) {
						
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					String message = jsonObject.getString("message");

					delegate.ProtocolTaskCenterDetailFailed(message);}
				 }else {String _resultMessage = _joResult.getString("msg");
				 
				delegate.ProtocolTaskCenterDetailFailed(_resultMessage);
	
					}
				}

			 catch (JSONException e) {
				// 异常处理
				e.printStackTrace();
				delegate.ProtocolTaskCenterDetailFailed("网络请求失败！:" );
			}
			
		} else {
			delegate.ProtocolTaskCenterDetailFailed("网络请求失败！:" );
		}

		// Returns false on every path; callers learn the result only from the delegate.
		return false;
	}

	/* ================委托事件================ */
	public interface ProtocolTaskCenterDetailDelagate {

		void ProtocolTaskCenterDetailSuccess(TaskCenterDetailModel taskCenterList);

		void ProtocolTaskCenterDetailFailed(String failtureMessage);
	}
}
