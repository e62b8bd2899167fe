/*
 * Requests refund details for one order and delivers them as a RefunApplicationModel. After
 * setOrderId and setDelegate, packageProtocol produces a signed parameter string with method
 * refund.order. parseProtocol maps the data object of a successful reply into the model or turns
 * error replies into failure callbacks.
 */
package com.weldedex.usecase;

import com.weldedex.model.RefunApplicationModel;
import com.weldedex.tools.MyLog;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.RopUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolRefunApplication extends UrlBaseUsecase {
	static String CMD = "";

	ProrocolRefunApplicationDelegate delegate;
	
	String orderId;
	
	public ProtocolRefunApplication(){

	}

	public ProtocolRefunApplication setDelegate(ProrocolRefunApplicationDelegate delegate) {
		this.delegate = delegate;

		return this;
	}

	@Override
	public String getUrl() {
		return "http://www.appserver.example/router";
	}

	
	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	@Override
	public String packageProtocol() {
		 // The order id, version, method and device id are all signed together; an unset orderId
		 // is still put into the map as a null value.
		 Map<String, String> from = new HashMap<String, String>();
		 
		 from.put("orderId", getOrderId());
		 from.put("v","1.0");
		 from.put("method", "refund.order");
		 from.put(OverallSituation.deviceid,OverallSituation.ANDROID_ID);
		
		 String sign = RopUtils.sign(from, OverallSituation.secret);
			from.put("sign", sign);
			return RopUtils.getParams(from);
	}

	@Override
	public boolean parseProtocol(String strResponse) {
		MyLog.e("Login解析：", "=订单解析=" + strResponse);

		if (strResponse != null) {
			try {
				JSONObject _joResult = new JSONObject(strResponse);

				int code = _joResult.getInt("code");

				if (code == 0) {
					
					// On code 0 the reply must hold a data object with all seven fields; amounts
					// are read as strings and only qty and actqty as ints, so getInt throws
					// JSONException if either of those is not numeric.
					JSONObject jsonObject = _joResult.getJSONObject("data");
					RefunApplicationModel _RefunApplicationModel = new RefunApplicationModel();
					_RefunApplicationModel.setAmt(jsonObject.getString("amt"));
					_RefunApplicationModel.setQty(jsonObject.getInt("qty"));
					_RefunApplicationModel.setRedamt(jsonObject.getString("redamt"));
					_RefunApplicationModel.setActamt(jsonObject.getString("actamt"));
					_RefunApplicationModel.setActqty(jsonObject.getInt("actqty"));
					_RefunApplicationModel.setProdname(jsonObject.getString("prodname"));
					_RefunApplicationModel.setTotamt(jsonObject.getString("totamt"));
					delegate.ProrocolRefunApplicationSuccess(_RefunApplicationModel);
				}else if(code==9){
					JSONArray array = _joResult.getJSONArray("subErrors");
					// Each sub-error message becomes its own failure callback, in array order.
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.getJSONObject(i);
						String msg = object.getString("message");
						delegate.ProrocolRefunApplicationFailed(msg);
					}
				} else {
					String msg = _joResult.getString("msg");
					delegate.ProrocolRefunApplicationFailed(msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				delegate.ProrocolRefunApplicationFailed("网络请求失败！");
			}
		} else {
			delegate.ProrocolRefunApplicationFailed("网络请求失败！");
		}

		return false;
	}

	public interface ProrocolRefunApplicationDelegate {
		public void ProrocolRefunApplicationSuccess(RefunApplicationModel _RefunApplicationModel);

		public void ProrocolRefunApplicationFailed(String error);
	}
}
