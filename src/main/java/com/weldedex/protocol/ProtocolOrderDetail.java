/*
 * Fetches the details of one order and builds an OrderDetailModel, including its list of codes,
 * for a delegate. The caller sets the delegate and a numeric order id. packageProtocol signs that
 * id together with the user id from the UserInfo singleton. parseProtocol copies the fields of the
 * data object and of each codeList entry into models, then makes one success callback. Errors come
 * from the code 9 sub-error list or the msg field, and any JSON problem is reported with the fixed
 * network-failure message.
 */
package com.weldedex.protocol;

import com.weldedex.model.CodeModel;
import com.weldedex.model.OrderDetailModel;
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

public class ProtocolOrderDetail extends ProtocolBase {
	/**
	 * Appended to the router address in getUrl and empty as initialised, so the URL is the bare
	 * router address unless it is reassigned.
	 */
	static String CMD = "";

	public interface ProtocolOrderDetailDelegate {
		public void ProtocolOrderDetailSuccess(OrderDetailModel orderDetail);
		public void ProtocolOrderDetailFailed(String errorMessage);
	}
	ProtocolOrderDetailDelegate delegate;
	public ProtocolOrderDetail setDelegate(ProtocolOrderDetailDelegate delegate) {
		this.delegate = delegate;
		return this;
	}
	
	@Override
	public String getUrl() {
		return "http://203.0.113.10:80/router" + CMD;
	}
	
	long orderId;
	public long getOrderId() {
		return orderId;
	}
	public void setOrderId(long orderId) {
		this.orderId = orderId;
	}
	
	@Override
	public String packageProtocol() {
		Map<String, String> from = new HashMap<String, String>();
		// The user id is read from the UserInfo singleton when the request is built; an unset
		// orderId is sent as 0.
		from.put("userId", UserInfo.getInstance().userId + "");
		from.put("orderId", getOrderId()+"");
		from.put("method", "order.view");
        from.put("v", "1.0");
        
        String sign = RopUtils.sign(from, OverallSituation.secret);
		from.put("sign", sign);	//签名
		
		return RopUtils.getParams(from);
	}
	
	/**
	 * Replaced with a fresh list on each successful parse and also attached to the model, so the
	 * field and the model refer to the same list.
	 */
	ArrayList<CodeModel> codeList;
	@Override
	public boolean parseProtocol(String strResponse) {
		MyLog.e("Login解析：", "=订单解析=" + strResponse);
		if (strResponse != null) {
			try {
				JSONObject _joResult = new JSONObject(strResponse);
				int code = _joResult.getInt("code");
				if (code == 0) {
					// Every field below is read with a strict getter, so one missing key,
					// including codeList, sends the parse into the network-failure callback.
					JSONObject object = _joResult.getJSONObject("data");
					
					OrderDetailModel _OrderDetailModel = new OrderDetailModel();
					_OrderDetailModel.setAnyflag(object.getInt("anyflag"));
					_OrderDetailModel.setExpireflag(object.getInt("expireflag"));
					_OrderDetailModel.setManyflag(object.getInt("manyflag"));
					_OrderDetailModel.setOrderCount(object.getInt("orderCount"));
					_OrderDetailModel.setOrderMobilePhone(object.getString("orderMobilePhone"));
					_OrderDetailModel.setOrderNmuber(object.getString("orderNmuber"));
					_OrderDetailModel.setOrderPayTime(object.getString("orderPayTime"));
					_OrderDetailModel.setOrderPreOrderPhoneNumber(object.getString("orderPreOrderPhoneNumber"));
					_OrderDetailModel.setOrderProjectName(object.getString("orderProjectName"));
					_OrderDetailModel.setOrderProjectPicture(object.getString("orderProjectPicture"));
					_OrderDetailModel.setOrderProjectPrice(object.getString("orderProjectPrice"));
					_OrderDetailModel.setOrderRemarks(object.getString("orderRemarks"));
					_OrderDetailModel.setOrderTotalPrice(object.getString("orderTotalPrice"));
					_OrderDetailModel.setOrderStatus(object.getInt("orderStatus"));
					_OrderDetailModel.setState(object.getInt("state"));
					//CODE
					JSONArray array = object.getJSONArray("codeList");
					codeList = new ArrayList<CodeModel>();
					// An empty codeList yields a model with an empty list, not null.
					for (int i = 0; i < array.length(); i++) {
						CodeModel _CodeModel = new CodeModel();
						JSONObject arrayObject = array.getJSONObject(i);
						_CodeModel.setCode(arrayObject.getString("code"));
						_CodeModel.setUseflag(arrayObject.getInt("useflag"));
						codeList.add(_CodeModel);
					}
					_OrderDetailModel.setCodeList(codeList);
					delegate.ProtocolOrderDetailSuccess(_OrderDetailModel);
					// false is returned on success, as on every other path.
					return false;
				}else if (code == 9){
					JSONArray array = _joResult.getJSONArray("subErrors");
					// One failure callback per sub-error; none if the array is empty.
					for (int i = 0; i < array.length(); i++) {
						JSONObject json = array.getJSONObject(i);
						String msg = json.getString("message");
						delegate.ProtocolOrderDetailFailed(msg);
					}
				}else{
					String error = _joResult.getString("msg");
					delegate.ProtocolOrderDetailFailed(error);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				//检查网络
				delegate.ProtocolOrderDetailFailed("网络请求失败！");
			}
		}else{
			delegate.ProtocolOrderDetailFailed("网络请求失败！");
		}
		return false;
	}

}
