/*
 * Requests one page of the current user's orders, filtered by status, and turns the reply into
 * OrderModel objects that it hands to a delegate. The caller sets the delegate, the status and the
 * page count. packageProtocol builds a signed parameter string from those values plus the user id
 * held in OverallSituation. parseProtocol reads the JSON reply and makes one callback, except for
 * code 9, which makes one callback for each sub-error.
 */
package com.weldedex.protocol;

import com.weldedex.model.OrderModel;
import com.weldedex.tools.MyLog;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.RopUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolOrder extends ProtocolBase {
	/**
	 * Appended to the router address in getUrl; it starts empty, so the URL is the bare router
	 * address unless this static field is reassigned.
	 */
	static String CMD = "";

	public interface ProtocolOrderDelegate {
		public void ProtocolOrderSuccess(ArrayList<OrderModel> orderList);
		public void ProtocolOrderFailed(String errorMessage);
	}
	/**
	 * Must be set before parseProtocol runs, because every branch of that method calls it.
	 */
	ProtocolOrderDelegate delegate;
	public ProtocolOrder setDelegate(ProtocolOrderDelegate delegate) {
		this.delegate = delegate;
		return this;
	}
	
	@Override
	public String getUrl() {
		return "http://203.0.113.10:80/router" + CMD;
	}
	
	int orderStatus;
	public int getOrderStatus() {
		return orderStatus;
	}
	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}
	
	int pageCount;
	public int getPageCount() {
		return pageCount;
	}
	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	@Override
	public String packageProtocol() {
		Map<String, String> paramValues = new HashMap<String, String>();
        // The ints are turned into strings by concatenation, so an unset status or page count is
        // sent as 0.
        paramValues.put("orderStatus", getOrderStatus() + "");
        paramValues.put("pageCount", getPageCount() + "");
        paramValues.put("userId", OverallSituation.USER_ID+"");
        paramValues.put("method", "order.list");
        paramValues.put("v", "1.0");
        
		// The signature covers every entry put so far; sign itself is added afterwards, so it is
		// not among the signed values, and any parameter put after this line would go out
		// unsigned.
		String sign = RopUtils.sign(paramValues, OverallSituation.secret);
		paramValues.put("sign", sign);	//签名
		
		return RopUtils.getParams(paramValues);
	}
	
	/**
	 * Holds the last parsed list; it is replaced by a new list on each successful parse and left
	 * unchanged otherwise.
	 */
	ArrayList<OrderModel> orderList = null;
	@Override
	public boolean parseProtocol(String strResponse) {
		MyLog.e("Login解析：", "=订单解析=" + strResponse);
		if (strResponse != null) {
			try {
				JSONObject _joResult = new JSONObject(strResponse);
				// Code 0 means success, 9 carries a subErrors array, and any other code carries a
				// single msg string.
				int code = _joResult.getInt("code");
				if (code == 0) {
					JSONObject jsonObject = _joResult.getJSONObject("data");
					orderList = new ArrayList<OrderModel>();
					JSONArray array = jsonObject.getJSONArray("list");
					// Every key is read with a strict getter, so one missing or mistyped field in
					// any item throws JSONException, and the whole reply is reported with the
					// network-failure message instead of a partial list.
					for (int i = 0; i < array.length(); i++) {
						OrderModel _OrderModel = new OrderModel();
						JSONObject object = array.getJSONObject(i);
						_OrderModel.setDisflag(object.getInt("disflag"));
						_OrderModel.setActqty(object.getString("actqty"));
						_OrderModel.setAmt(object.getString("amt"));
						_OrderModel.setCount(object.getInt("count"));
						_OrderModel.setOrderflag(object.getInt("orderflag"));
						_OrderModel.setOutflag(object.getInt("outflag"));
						_OrderModel.setOrderId(object.getLong("orderId"));
						_OrderModel.setOrderStatus(object.getInt("orderStatus"));
						_OrderModel.setState(object.getInt("state"));
						_OrderModel.setPhonenum(object.getString("phonenum"));
						_OrderModel.setProdname(object.getString("prodname"));
						_OrderModel.setReviewflag(object.getInt("reviewflag"));
						_OrderModel.setStdprice(object.getString("stdprice"));
						_OrderModel.setStoreprodid(object.getString("storeprodid"));
						_OrderModel.setUnitprice(object.getString("unitprice"));
						_OrderModel.setProjectImage(object.getString("projectImage"));
						_OrderModel.setProjectImageName(object.getString("projectImageName"));
						
						orderList.add(_OrderModel);
					}
					
					
					// Still called when list is empty, with an empty ArrayList.
					delegate.ProtocolOrderSuccess(orderList);
					
					// false is returned on every path, success included.
					return false;
				}else if (code == 9){
					JSONArray array = _joResult.getJSONArray("subErrors");
					// One failure callback per sub-error; an empty subErrors array produces no
					// callback at all.
					for (int i = 0; i < array.length(); i++) {
						JSONObject json = array.getJSONObject(i);
						String msg = json.getString("message");
						delegate.ProtocolOrderFailed(msg);
					}
				}else{
					String error = _joResult.getString("msg");
					delegate.ProtocolOrderFailed(error);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				//检查网络
				delegate.ProtocolOrderFailed("网络请求失败！");
			}
		}else{
			delegate.ProtocolOrderFailed("网络请求失败！");
		}
		return false;
	}

}
