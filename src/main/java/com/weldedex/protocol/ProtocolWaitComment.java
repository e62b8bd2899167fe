/*
 * Requests one page of the notComment.show list for the current user and parses it into
 * WaitCommentModel objects for the delegate. The caller sets pageCount and the delegate;
 * packageProtocol signs the parameters with OverallSituation.secret, and parseProtocol rebuilds
 * waitCommentList on each successful reply and hands that same list to the callback.
 */
package com.weldedex.protocol;

import com.weldedex.model.WaitCommentModel;
import com.weldedex.tools.MyLog;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.RopUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolWaitComment extends ProtocolBase{
	
	static final String CMD = "";
	
	int pageCount;
	
	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	@Override
	public String getUrl() {
		return "http://203.0.113.10:80/router";
	}
	
	public interface ProtocolWaitCommentDelegate
	{
		void ProtocolWaitCommentSuccess(ArrayList<WaitCommentModel> waitCommentList);
		void ProtocolWaitCommentFailed(String error);
	}
	
	ProtocolWaitCommentDelegate delegate;

	
	public ProtocolWaitComment setDelegate(ProtocolWaitCommentDelegate delegate) {
		this.delegate = delegate;
		return this;
	}

	@Override
	public String packageProtocol() {
		Map<String,String> map = new HashMap<String, String>();
		map.put("userId", OverallSituation.USER_ID + "");
		// pageCount is sent as its decimal text; an unset field goes out as 0.
		map.put("pageCount", getPageCount() + "");
		map.put("v", "1.0");
		map.put("method", "notComment.show");
		String sign = RopUtils.sign(map,
				OverallSituation.secret);
		map.put("sign", sign);
		return RopUtils.getParams(map);
	}

	/**
	 * Holds the list from the latest successful parse; it stays null until a code 0 reply is
	 * handled and is replaced, not appended to, on each success.
	 */
	ArrayList<WaitCommentModel> waitCommentList = null;

	@Override
	public boolean parseProtocol(String strResponse) {
        MyLog.e("Login解析：", "=待评价解析="+strResponse);
		if (strResponse!=null) {
			try {
				JSONObject _joResult = new JSONObject(strResponse);
				int code = _joResult.getInt("code");
				if (code == 0) {
					JSONObject data = _joResult.getJSONObject("data");
					
					// A new list per call means a list passed to the delegate earlier is left as
					// it was.
					waitCommentList = new ArrayList<WaitCommentModel>();
					
					JSONArray notCommentList = data.getJSONArray("notCommentList");
					for (int i=0;i<notCommentList.length();i++){
						WaitCommentModel _WaitCommentModel = new WaitCommentModel();
						JSONObject _notCommentList = notCommentList.getJSONObject(i);
						// Every item must carry all ten keys below with matching types; one
						// missing key throws, the catch reports failure and the delegate receives
						// no list, even if earlier items parsed.
						_WaitCommentModel.setOderflag(_notCommentList.getInt("orderflag"));
						_WaitCommentModel.setOutflag(_notCommentList.getInt("outflag"));
						_WaitCommentModel.setDisflag(_notCommentList.getInt("disflag"));
						_WaitCommentModel.setOrderStatus(_notCommentList.getInt("orderStatus"));
						_WaitCommentModel.setProductId(_notCommentList.getString("productId"));
						// The image URL is read from the projectImage key, not productImage.
						_WaitCommentModel.setProductImage(_notCommentList.getString("projectImage"));
						_WaitCommentModel.setProductImageNmae(_notCommentList.getString("productImageName"));
						_WaitCommentModel.setProductName(_notCommentList.getString("productName"));
						_WaitCommentModel.setProductPrice(_notCommentList.getString("productPrice"));
						_WaitCommentModel.setOrderId(_notCommentList.getString("orderId"));
						waitCommentList.add(_WaitCommentModel);
					}
					// An empty notCommentList still counts as success and delivers an empty list.
					delegate.ProtocolWaitCommentSuccess(waitCommentList);
				} else if (code == 9) {
					JSONArray subErrors = _joResult.getJSONArray("subErrors");
					for (int i=0;i<subErrors.length();i++){
						JSONObject _subError = subErrors.getJSONObject(i);
						String message = _subError.getString("message");
						delegate.ProtocolWaitCommentFailed(message);
					}
				} else {
					String msg = _joResult.getString("msg");
					delegate.ProtocolWaitCommentFailed(msg);
				}
			}catch (JSONException e) {
				e.printStackTrace();
				delegate.ProtocolWaitCommentFailed("网络请求失败！");
			}
			
		}else{
			delegate.ProtocolWaitCommentFailed("网络请求失败！");
		}
		return false;
	}

}
