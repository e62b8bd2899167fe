/*
 * Requests the details of one task for the current user and turns the reply into a
 * TaskCenterDetailModel. packageProtocol builds a signed parameter string from the user id, the
 * task id and a fixed method name. parseProtocol reads the JSON reply and reports one outcome per
 * response, except for code 9, which reports once per sub-error. Every result reaches the caller
 * only through the delegate set with setDelegate, so the delegate must be set before a reply is
 * parsed.
 */
package com.weldedex.protocol;

import com.weldedex.model.CodeModel;
import com.weldedex.model.TaskCenterDetailModel;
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

//悬赏任务详情
public class ProtocolTaskCenterDetail extends ProtocolBase {

	/**
	 * CMD is empty, so getUrl returns the router address unchanged.
	 */
	static String CMD = "";

	ProtocolTaskCenterDetailDelagate delegate;

	/**
	 * Returns this so the call can be chained right after construction.
	 */
	public ProtocolTaskCenterDetail setDelegate(
			ProtocolTaskCenterDetailDelagate delegate2) {
		this.delegate = delegate2;
		return this;
	}

	@Override
	public String getUrl() {
		return "http://203.0.113.10:80/router" + CMD;
	}

	String taskId;

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	@Override
	public String packageProtocol() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", UserInfo.getInstance().userId + "");
		map.put("taskId", getTaskId());
		map.put("method", "task.view");
		map.put("v", "1.0");
		// The signature is computed from the four entries above and only then added, so sign is
		// not part of its own input.
		String sign2 = RopUtils.sign(map, OverallSituation.secret);
		map.put("sign", sign2);
		return RopUtils.getParams(map);
	}

	/**
	 * Holds the code list of the last reply that contained one; each such parse replaces it rather
	 * than clearing it.
	 */
	ArrayList<CodeModel> codeList;

	@Override
	public boolean parseProtocol(String strResponse) {
		// Logs the raw reply before any check, including when it is null.
		MyLog.e("Login解析:", "=任务详情=" + strResponse);
		if (strResponse != null) {
			try {
				JSONObject _joResult = new JSONObject(strResponse);
				// getInt throws JSONException if code is missing. That lands in the catch and
				// reports the generic network failure.
				int code = _joResult.getInt("code");
				if (code == 0) {
					JSONObject object = _joResult.getJSONObject("data");
					TaskCenterDetailModel _TaskCenterDetailModel = new TaskCenterDetailModel();
					// Every field below is read with a strict getter, so one missing or mistyped
					// key aborts the whole parse into the catch and no success is reported.
					_TaskCenterDetailModel.setLat(object.getDouble("lat"));
					_TaskCenterDetailModel.setLng(object.getDouble("lng"));
					_TaskCenterDetailModel.setReportId(object
							.getLong("reportId"));
					_TaskCenterDetailModel.setUserTaskId(object
							.getInt("userTaskId"));
					_TaskCenterDetailModel.setAddress(object
							.getString("address"));
					_TaskCenterDetailModel.setAnyflag(object.getInt("anyflag"));
					_TaskCenterDetailModel.setDescrs(object
							.getString("descrs"));
					_TaskCenterDetailModel.setDisflag(object.getInt("disflag"));
					_TaskCenterDetailModel.setDayHour(object
							.getString("dayHour"));
					_TaskCenterDetailModel.setDayMinute(object
							.getString("dayMinute"));
					_TaskCenterDetailModel.setExpireflag(object
							.getInt("expireflag"));
					_TaskCenterDetailModel
							.setLeftNum(object.getInt("leftNum"));
					_TaskCenterDetailModel.setManyflag(object
							.getInt("manyflag"));
					_TaskCenterDetailModel.setOrderflag(object
							.getInt("orderflag"));
					_TaskCenterDetailModel
							.setOutflag(object.getInt("outflag"));
					_TaskCenterDetailModel.setPhonenum(object
							.getString("phonenum"));
					_TaskCenterDetailModel.setProdname(object
							.getString("prodname"));
					_TaskCenterDetailModel.setStdprice(object
							.getString("stdprice"));
					_TaskCenterDetailModel
							.setTaskId(object.getString("taskId"));
					_TaskCenterDetailModel.setTaskHeadImageName(object
							.getString("taskHeadImageName"));
					_TaskCenterDetailModel.setTaskHeadImageUrl(object
							.getString("taskHeadImageUrl"));
					_TaskCenterDetailModel.setTaskStatus(object.getInt("taskStatus"));
					_TaskCenterDetailModel.setTaskStoreName(object.getString("taskStoreName"));
					_TaskCenterDetailModel.setUnitpice(object.getString("unitpice"));
					_TaskCenterDetailModel.setUserlevel(object.getInt("userlevel"));
					// The test searches the whole serialized reply for the text codeList; when it
					// is absent, the model's code list is left unset.
					if(_joResult.toString().contains("codeList")){
					JSONArray array = object.getJSONArray("codeList");
					codeList = new ArrayList<CodeModel>();
					// Each entry yields one CodeModel holding its code and useflag, kept in array
					// order.
					for (int i = 0; i < array.length(); i++) {
						CodeModel _CodeModel = new CodeModel();
						JSONObject object2 = array.getJSONObject(i);
						_CodeModel.setCode(object2.getString("code"));
						_CodeModel.setUseflag(object2.getInt("useflag"));
						codeList.add(_CodeModel);
					}
					_TaskCenterDetailModel.setCodeList(codeList);
					}
					delegate.ProtocolTaskCenterDetailSuccess(_TaskCenterDetailModel);
				} else {
					
					// Code 9 carries a subErrors array. The failure method runs once per entry, so
					// two entries give two calls and an empty array gives none.
					if(code == 9){
						JSONArray array = _joResult.getJSONArray("subErrors");
							for (int i = 0; i < array.length(); i++){
								JSONObject jsonObject = array.getJSONObject(i);
								String message = jsonObject.getString("message");
								delegate.ProtocolTaskCenterDetailFailed(message);
						}
					}else{
						// Any other non-zero code reports the top-level msg string.
						String error = _joResult.getString("msg");
						delegate.ProtocolTaskCenterDetailFailed(error);
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
				delegate.ProtocolTaskCenterDetailFailed("网络请求失败！:");
			}
		} else {
			delegate.ProtocolTaskCenterDetailFailed("网络请求失败！:");
		}
		// Returns false on every path; the outcome is carried only by the delegate calls.
		return false;
	}

	public interface ProtocolTaskCenterDetailDelagate {

		void ProtocolTaskCenterDetailSuccess(TaskCenterDetailModel model);

		void ProtocolTaskCenterDetailFailed(String error);

	}
}
