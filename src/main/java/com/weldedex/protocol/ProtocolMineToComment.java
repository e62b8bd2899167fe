/*
 * Fetches the orders that are awaiting a comment and parses them into ToCommentModel objects. Here
 * the method and version travel in the query string from getUrl. packageProtocol returns an
 * unsigned JSON body holding the user id and the device id. parseProtocol reports the list or the
 * error messages through the delegate, which must be set first.
 */
package com.weldedex.protocol;

import com.weldedex.model.ToCommentModel;
import com.weldedex.tools.MyLog;
import com.weldedex.tools.OverallSituation;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolMineToComment extends ProtocolBase {

	
	public ProtocolMineToComment setDelegate(ProtocolMineToCommentDelegate delegate) {
		this.delegate = delegate;
		return this;
	}

	
	ProtocolMineToCommentDelegate delegate;
	ArrayList<ToCommentModel> commentList = null;


	/**
	 * Holds the method and version as a query string, and getUrl joins it to the base address with
	 * a question mark.
	 */
	static String CMD = "method=notComment.show&v=1.0";

	public ProtocolMineToComment(){

	}
	@Override
	public String getUrl() {		
		return  "http://203.0.113.10:80/router?" + CMD;
	}

	
	@Override
	public String packageProtocol() {
		// If a put throws, the exception is only printed, and the body is sent with whatever keys
		// were added before the failure.
		JSONObject _joRequest = new JSONObject();
		try {
			_joRequest.put("userId", OverallSituation.USER_ID);
			_joRequest.put("deviceId", OverallSituation.ANDROID_ID);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return _joRequest.toString();
	}

	@Override
	public boolean parseProtocol(String strResponse) {
		// Logs the raw reply before the null check, so a null reply is logged as the text null.
		MyLog.e("Login解析：", "=订单解析=" +strResponse );
		if (strResponse != null) {
			try {
				JSONObject _joResult = new JSONObject(strResponse);
				int status = _joResult.getInt("code");
				if (status == 0) {
					commentList = new ArrayList<ToCommentModel>();
					// The order list is read from the top level of the reply, not from a data
					// object as in the other list requests here.
					JSONArray array = _joResult.getJSONArray("orderArray");
					for (int i = 0; i < array.length(); i++) {
						ToCommentModel _ToCommentModel = new ToCommentModel();
						JSONObject object = array.getJSONObject(i);
						_ToCommentModel.setIsOut(object.getInt("isOut"));
						_ToCommentModel.setProjectPrice(object.getString("projectPrice"));
						_ToCommentModel.setProjectImage(object.getString("projectImage"));
						_ToCommentModel.setProjectName(object.getString("projectName"));
						_ToCommentModel.setSupportAnyTimeBack(object.getInt("supportAnyTimeBack"));
						_ToCommentModel.setSupportPreOrder(object.getInt("supportPreOrder"));
						_ToCommentModel.setOrderId(object.getString("orderId"));
						commentList.add(_ToCommentModel);
					}
				
					delegate.ProtocolMineToCommentDelegateSuccess(commentList);				
				}  else if (status == 9) {
					// code 9: report every entry of subErrors
					JSONArray subErrorArray = _joResult
							.getJSONArray("subErrors");

					// Makes one failure call for each sub-error entry.
					for (int j = 0; j < subErrorArray.length(); j++) {
						JSONObject subError = subErrorArray.getJSONObject(j);
						String errorStr = subError.getString("message");
						delegate.ProtocolMineToCommentDelegateFailed(errorStr);
					}
				} else {
					String errorStr = _joResult.getString("msg");
					delegate.ProtocolMineToCommentDelegateFailed(errorStr);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				delegate.ProtocolMineToCommentDelegateFailed("网络请求失败！");
			}
		} else {
			delegate.ProtocolMineToCommentDelegateFailed("网络请求失败！");
		}

		// Always false, so callers learn the outcome only through the delegate.
		return false;
	}

	
	public interface ProtocolMineToCommentDelegate {
		public void ProtocolMineToCommentDelegateSuccess (ArrayList<ToCommentModel> commentList);
		public void ProtocolMineToCommentDelegateFailed(String status);
	}

}
