/*
 * Requests one page of the task list and parses the reply into TaskCenterModel objects.
 * packageProtocol reads the user id, latitude and longitude from shared preferences through the
 * Context given to setContext. It then adds the page and category values, signs the map and
 * returns it through RopUtils.getParams. parseProtocol fills taskCenterList from a successful
 * reply and hands it to the delegate, so setContext and setDelegate must both be called first.
 */
package com.weldedex.usecase;

import android.content.Context;

import com.ab.util.AbSharedUtil;
import com.weldedex.model.TaskCenterModel;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.RopUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolTaskCenter extends UrlBaseUsecase{

	int pageCount; 
	int cateflag;
	int taskType;
	private Context context;
	static final String CMD = "";
	// 接口回调
	ProtocolTaskCenterDelegate delegate;
	//接口方法的设定
	public ProtocolTaskCenter setDelegate(ProtocolTaskCenterDelegate delegate)
	{
		this.delegate = delegate;
		return this;
	}
	
	@Override
	public String getUrl() {
		return "http://api.sample-service.example/router";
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

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	@Override
	public String packageProtocol() {

		  Map<String,String> paramsMap = new HashMap<String,String>();
	      // The stored values are read under the keys "userId", "LAT" and "LON" through context,
	      // which must already be set.
	      paramsMap.put("userId", AbSharedUtil.getString(context, "userId"));
	      paramsMap.put("latitude", AbSharedUtil.getString(context, "LAT"));
	      paramsMap.put("longitude", AbSharedUtil.getString(context, "LON"));
	      // Integer fields become text by concatenation, e.g. pageCount 2 becomes "2".
	      paramsMap.put("pageCount", pageCount+"");
	      paramsMap.put("cateflag", cateflag+"");
	      paramsMap.put("method", "task.list");
	      paramsMap.put("v", "1.0");
	      paramsMap.put(OverallSituation.deviceid, OverallSituation.ANDROID_ID);
	      //生成签名
	      String sign = RopUtils.sign(paramsMap, OverallSituation.secret);
	      // The signature was computed over all entries put above and is added only now, so it
	      // covers every other parameter.
	      paramsMap.put("sign", sign);
	      return RopUtils.getParams(paramsMap);
	}

	/**
	 * Stays null until the first code-0 reply. It is replaced by a fresh list on each successful
	 * parse and keeps its last list after a failure.
	 */
	ArrayList<TaskCenterModel> taskCenterList = null;
	
	@Override
	public boolean parseProtocol(String strResponse) {
		JSONObject _joResult;
		if (strResponse != null) {
			try {
				_joResult = new JSONObject(strResponse);
				
				int code = _joResult.getInt("code");

				if (code == 0) {
					
					JSONObject jsonObject = _joResult.getJSONObject("data");
					taskCenterList = new ArrayList<TaskCenterModel>();
					JSONArray list = jsonObject.getJSONArray("list");
					
					// Every element must carry all of these keys with matching types. One missing
					// or mistyped field throws JSONException, which drops the whole page and
					// reports the generic failure instead of success.
					for (int i=0; i < list.length(); i++) {
						
						 TaskCenterModel _TaskCenterModel = new TaskCenterModel();
						
						 JSONObject _jsonObject = list.getJSONObject(i);
						
						 _TaskCenterModel.setActprice(_jsonObject.getString("actprice"));
						 _TaskCenterModel.setBegindate(_jsonObject.getString("begindate"));
						 _TaskCenterModel.setDayHour(_jsonObject.getInt("dayHour"));
						 _TaskCenterModel.setDayMinute(_jsonObject.getInt("dayMinute"));
						 _TaskCenterModel.setHasflag(_jsonObject.getInt("hasflag"));
						 _TaskCenterModel.setProdImageName(_jsonObject.getString("prodImageName"));
						 _TaskCenterModel.setProdImageUrl(_jsonObject.getString("prodImageUrl"));
						 _TaskCenterModel.setProdname(_jsonObject.getString("prodname"));
						 _TaskCenterModel.setStdprice(_jsonObject.getString("stdprice"));
						 _TaskCenterModel.setTaskAddress(_jsonObject.getString("taskAddress"));
						 _TaskCenterModel.setStorename(_jsonObject.getString("storename"));
						 _TaskCenterModel.setTaskDistance(_jsonObject.getString("taskDistance"));
						 _TaskCenterModel.setTaskId(_jsonObject.getString("taskId"));
						 _TaskCenterModel.setTaskLevel(_jsonObject.getInt("taskLevel"));
						 _TaskCenterModel.setUnitprice(_jsonObject.getString("unitprice"));
						 _TaskCenterModel.setUserTaskId(_jsonObject.getInt("userTaskId"));
						 _TaskCenterModel.setArea3(_jsonObject.getString("area3"));
						 
						taskCenterList.add(_TaskCenterModel);

					}
					
					// The delegate receives the same list object that taskCenterList now holds.
					delegate.ProtocolTaskCenterSuccess(taskCenterList);

			}else if(code == 9){
				// Code 9 carries an array of sub-errors, and the delegate gets one failure
				// callback per entry. An empty array produces no callback at all, while any other
				// non-zero code reports "msg" once.
				JSONArray jsonArray	= _joResult.getJSONArray("subErrors");
				for (int i = 0; i < jsonArray.length(); i++) {
					
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				String message = jsonObject.getString("message");

				delegate.ProtocolTaskCenterFailed(message);}
			 }else {String _resultMessage = _joResult.getString("msg");
			 
			delegate.ProtocolTaskCenterFailed(_resultMessage);

				}
			} catch (JSONException e) {
				// 异常处理
				e.printStackTrace();
				// A JSON error can also arise part-way through the code-9 loop after some failures
				// were already sent, so one reply can yield several failure callbacks.
				delegate.ProtocolTaskCenterFailed("网络请求失败！:");
			}

		} else {
			delegate.ProtocolTaskCenterFailed("网络请求失败！:" );
		}

		// Returns false on every path; the outcome reaches callers only through the delegate.
		return false;
	}

	/* ================委托事件================ */
	public interface ProtocolTaskCenterDelegate {

		void ProtocolTaskCenterSuccess(ArrayList<TaskCenterModel> taskCenterList);

		void ProtocolTaskCenterFailed(String failtureMessage);
	}
}
