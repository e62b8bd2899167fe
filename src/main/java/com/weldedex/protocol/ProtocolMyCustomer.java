/*
 * Requests a page of the user's customers and parses each one into a MyCustomerModel.
 * packageProtocol signs the user id from OverallSituation, the page number, the method name and
 * the version. parseProtocol logs the raw reply, reads data.clientList, and hands the list to the
 * delegate's success method or reports messages to its failure method. Every branch calls the
 * delegate, so it must be set before parsing, and the method returns false whatever happens.
 */
package com.weldedex.protocol;

import com.weldedex.model.MyCustomerModel;
import com.weldedex.tools.MyLog;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.RopUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolMyCustomer extends ProtocolBase {

	public ProtocolMyCustomer setDelegate(ProtocolMyCustomerDelegate delegate) {
		this.delegate = delegate;
		return this;
	}

	ProtocolMyCustomerDelegate delegate;
	
	/**
	 * Sent as decimal text, and 0 if it was never set.
	 */
	int pageCount;
	/**
	 * Rebuilt on each parse that reaches the list, and the delegate receives this same list
	 * object.
	 */
	ArrayList<MyCustomerModel> clientList;
	
	public int getPageCount() {
		return pageCount;
	}
	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	static final String CMD = "";

	public ProtocolMyCustomer() {

	}

	@Override
	public String getUrl() {
		return "http://203.0.113.10:80/router";
	}


	@Override
	public String packageProtocol() {
		Map<String, String> paramValues = new HashMap<String, String>();
		paramValues.put("userId", "" + OverallSituation.USER_ID);
		paramValues.put("pageCount", "" + getPageCount());
		paramValues.put("method", "client.list");
		paramValues.put("v", "1.0");
		// Signed after the four values are in the map, so the sign entry put next is not among the
		// values the call sees.
		String sign = RopUtils.sign(paramValues, OverallSituation.secret);
		paramValues.put("sign", sign);
		return RopUtils.getParams(paramValues);
		
	}

	@Override
	public boolean parseProtocol(String strResponse) {
		// Runs before the null check, so a null reply is logged as the text null.
		MyLog.e("Login解析：", "===我的客户列表==" + strResponse);
		if (strResponse != null) {
			try {
				JSONObject _joResult = new JSONObject(strResponse);
				int status = _joResult.getInt("code");
				if (status == 0) {
					
					JSONObject jsonObject = _joResult.getJSONObject("data");
					clientList = new ArrayList<MyCustomerModel>();
					JSONArray array = jsonObject.getJSONArray("clientList");
					// Each entry needs seven keys, and clientType is the only one read as an int.
					// A missing key fails the whole parse.
					for (int i = 0; i < array.length(); i++) {
						MyCustomerModel _MyCustomerModel = new MyCustomerModel();
						JSONObject object = array.getJSONObject(i);
						_MyCustomerModel.setClientId(object.getString("clientId"));
						_MyCustomerModel.setClientImageUrl(object.getString("clientImageUrl"));
						_MyCustomerModel.setClientImageName(object.getString("clientImageName"));
						_MyCustomerModel.setClientType(object.getInt("clientType"));
						_MyCustomerModel.setConsumeMoney(object.getString("consumeMoney"));
						_MyCustomerModel.setConsumeTime(object.getString("consumeTime"));
						_MyCustomerModel.setRemarkName(object.getString("remarkName"));
						clientList.add(_MyCustomerModel);
					}
					delegate.getProtocolMyCustomerSuccess(clientList);
					
				} else if (status == 9) {
					// code 9: report every entry of subErrors
					JSONArray subErrorArray = _joResult
							.getJSONArray("subErrors");

					// Makes one failure call per sub-error, and none if the array is empty.
					for (int j = 0; j < subErrorArray.length(); j++) {
						JSONObject subError = subErrorArray.getJSONObject(j);
						String errorStr = subError.getString("message");
						delegate.getProtocolMyCustomerFailed(errorStr);
					}
				} else {
					String errorStr = _joResult.getString("msg");
					delegate.getProtocolMyCustomerFailed(errorStr);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// A fixed message replaces the parser's detail, which goes only to the stack
				// trace.
				delegate.getProtocolMyCustomerFailed("网络请求失败！");
			}
		} else {
			delegate.getProtocolMyCustomerFailed("网络请求失败！");
		}

		// Returns false on every path.
		return false;
	}

	public interface ProtocolMyCustomerDelegate {
		public void getProtocolMyCustomerSuccess (ArrayList<MyCustomerModel> customerList);
		public void getProtocolMyCustomerFailed (String status);
	}

}
