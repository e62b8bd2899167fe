/*
 * Fetches the report.writeList entries for a caller-set usertaskid and maps each into a
 * WriteReportModel holding minword, picflag and taskname. The request carries no user id; it is
 * signed with OverallSituation.secret, and results go only through the delegate, with
 * parseProtocol returning false.
 */
package com.weldedex.protocol;

import com.weldedex.model.WriteReportModel;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.RopUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolWriteReport extends ProtocolBase{

	public interface ProtocolWriteReportDelegate
	{
		
		void getProtocolWriteReportSuccess(ArrayList<WriteReportModel> writeList);
		void getProtocolWriteReprotFailed(String error);
		
	}
	
	ProtocolWriteReportDelegate delegate;

	public ProtocolWriteReport setDelegate(ProtocolWriteReportDelegate delegate) {
		this.delegate = delegate;
		return this;
	}

	@Override
	public String getUrl() {
		return "http://203.0.113.10:80/router";
	}
	
	int usertaskid;
	
	public int getUsertaskid() {
		return usertaskid;
	}

	public void setUsertaskid(int usertaskid) {
		this.usertaskid = usertaskid;
	}

	@Override
	public String packageProtocol() {
		Map<String,String> map = new HashMap<String, String>();
		// usertaskid is an int, so an unset field is sent as "0".
		map.put("usertaskid", getUsertaskid() + "");
		map.put("method", "report.writeList");
		map.put("v", "1.0");
		String sign = RopUtils.sign(map,
				OverallSituation.secret);
		map.put("sign", sign);
		return RopUtils.getParams(map);
	}

	/**
	 * Replaced with a fresh list on each code 0 reply; null before the first one.
	 */
	ArrayList<WriteReportModel> writeList;
	
	@Override
	public boolean parseProtocol(String strResponse) {
		if (strResponse!=null) {
			try {
				JSONObject _joResult = new JSONObject(strResponse);
				int code = _joResult.getInt("code");
				if (code == 0) {
					JSONObject data = _joResult.getJSONObject("data");
					
					writeList = new ArrayList<WriteReportModel>();
					JSONArray list = data.getJSONArray("list");
					for (int i=0;i<list.length();i++){
						JSONObject item = list.getJSONObject(i);
						WriteReportModel _WriteReportModel = new WriteReportModel();
						// getInt throws if minword or picflag is missing or not numeric, turning
						// the whole reply into a failure with no partial list.
						_WriteReportModel.setMinword(item.getInt("minword"));
						_WriteReportModel.setPicflag(item.getInt("picflag"));
						_WriteReportModel.setTaskname(item.getString("taskname"));
						writeList.add(_WriteReportModel);
					}
					// An empty list array still reports success with an empty list.
					delegate.getProtocolWriteReportSuccess(writeList);
				} else if (code == 9) {
					JSONArray subErrors = _joResult.getJSONArray("subErrors");
					// Each subErrors entry gives its own failure callback, in array order.
					for (int i=0;i<subErrors.length();i++){
						JSONObject _subError = subErrors.getJSONObject(i);
						String message = _subError.getString("message");
						delegate.getProtocolWriteReprotFailed(message);
					}
				} else {
					// Unlike some sibling requests, the top-level error text is read from message.
					String msg = _joResult.getString("message");
					delegate.getProtocolWriteReprotFailed(msg);
				}
			}catch (JSONException e) {
				e.printStackTrace();
				delegate.getProtocolWriteReprotFailed("网络请求失败！");
			}
			
		}else{
			delegate.getProtocolWriteReprotFailed("网络请求失败！");
		}
		return false;
	}

}
