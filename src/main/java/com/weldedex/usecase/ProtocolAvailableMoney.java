/*
 * Fetches, through user.getRedlist, the entries for the order id held in OverallSituation and
 * turns each one into an AvailableMoneyModel. packageProtocol signs the order id, method, version
 * and device id. parseProtocol builds the list in the public mineMoney field and hands that same
 * list to the delegate, or passes on failure messages. The order id is read from shared global
 * state when packageProtocol runs, so it must be set there beforehand.
 */
package com.weldedex.usecase;

import com.weldedex.model.AvailableMoneyModel;
import com.weldedex.tools.MyLog;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.RopUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolAvailableMoney extends UrlBaseUsecase {

	ProtocolAvailableMoneyDelegate delegate;

	public interface ProtocolAvailableMoneyDelegate {

		void getProtocolAvailableMoneySuccess ( ArrayList<AvailableMoneyModel> mineMoney);

		void getProtocolAvailableMoneyFailed (String error);

	}

	public ProtocolAvailableMoney setDelegate (ProtocolAvailableMoneyDelegate delegate) {
		this.delegate = delegate;
		return this;
	}

	@Override
	public String getUrl() {
		return "http://api.router.example/router";
	}
	
	/**
	 * Replaced with a new list on each code 0 reply and filled as entries are read. After an error
	 * partway through, it can hold a partial list the delegate never saw.
	 */
	public ArrayList<AvailableMoneyModel> mineMoney;
	ArrayList<Integer> test = null;

	@Override
	public String packageProtocol() {
		Map<String, String> paramValues = new HashMap<String, String>();
		// Appending "" converts whatever orderid holds to text before signing.
		paramValues.put("orderid", OverallSituation.orderid + "");
		paramValues.put("method", "user.getRedlist");
		paramValues.put("v", "1.0");
		paramValues.put(OverallSituation.deviceid, OverallSituation.ANDROID_ID);
		String _sign = RopUtils.sign(paramValues, OverallSituation.secret);
		paramValues.put("sign", _sign);
		return RopUtils.getParams(paramValues);
	}

	@Override
	public boolean parseProtocol (String _response) {
		if (_response != null) {
			try {
				JSONObject _joResult = new JSONObject(_response);
				int code = _joResult.getInt("code");
				if (code == 0) {
					mineMoney = new ArrayList<AvailableMoneyModel>();
					JSONObject object = _joResult.getJSONObject("data");
					JSONArray redlist = object.getJSONArray("redlist");
					// Every key below is required: one missing key in any entry throws, and the
					// whole reply is reported with the fixed failure message. An empty redlist
					// gives the success callback an empty list.
					for (int i = 0; i < redlist.length(); i++) {
						AvailableMoneyModel _AvailableMoneyModel = new AvailableMoneyModel();
						JSONObject jsonObject = redlist.getJSONObject(i);
						_AvailableMoneyModel.setCouponcode(jsonObject.getString("couponcode"));
						_AvailableMoneyModel.setCateflag1(jsonObject.getString("cateflag1"));
						_AvailableMoneyModel.setCateflag2(jsonObject.getString("cateflag2"));
						_AvailableMoneyModel.setCateflag3(jsonObject.getString("cateflag3"));
						_AvailableMoneyModel.setCateflag4(jsonObject.getString("cateflag4"));
						_AvailableMoneyModel.setCateflag5(jsonObject.getString("cateflag5"));
						_AvailableMoneyModel.setCateflag6(jsonObject.getString("cateflag6"));
						_AvailableMoneyModel.setCateflag7(jsonObject.getString("cateflag7"));
						_AvailableMoneyModel.setCouponid(jsonObject.getString("couponid"));
						_AvailableMoneyModel.setCouponname(jsonObject.getString("couponname"));
						_AvailableMoneyModel.setDescrs(jsonObject.getString("descrs"));
						_AvailableMoneyModel.setDiscountvalue(jsonObject.getString("discountvalue"));
						_AvailableMoneyModel.setEnddate(jsonObject.getString("enddate"));
						_AvailableMoneyModel.setExpireflag(jsonObject.getString("expireflag"));
						_AvailableMoneyModel.setTemplate(jsonObject.getString("template"));
						_AvailableMoneyModel.setType(jsonObject.getString("type"));
						_AvailableMoneyModel.setArea2(jsonObject.getString("area2"));
						// Unlike the other fields, redtype is read as an int, so a non-numeric
						// value there fails the parse.
						_AvailableMoneyModel.setRedtype(jsonObject.getInt("redtype"));
						_AvailableMoneyModel.setStorename(jsonObject.getString("storename"));
						_AvailableMoneyModel.setCateflag(jsonObject.getString("cateflag"));
						
						mineMoney.add(_AvailableMoneyModel);
					}
					MyLog.e("", "mineMoney=="+mineMoney.toString());
					delegate.getProtocolAvailableMoneySuccess(mineMoney);
				} else if(code==9)
		    	{
		    		// Each subErrors entry triggers its own failure call, and an empty array
		    		// triggers none.
		    		JSONArray array = _joResult.getJSONArray("subErrors");
		    		for(int i=0;i<array.length();i++)
		    		{
		    			JSONObject object = array.getJSONObject(i);
		    			String msg = object.getString("message");
		    			delegate.getProtocolAvailableMoneyFailed(msg);
		    		}
		    	}
		    	else
		    	{
		    		String error = _joResult.getString("msg");
		    		delegate.getProtocolAvailableMoneyFailed(error);
		    	}
			} catch (JSONException e) {
				e.printStackTrace();
				delegate.getProtocolAvailableMoneyFailed("网络请求失败！");
			}
			} else {
				delegate.getProtocolAvailableMoneyFailed("网络请求失败！");
			}
		// Returns false on every path; results reach the caller only through the delegate.
		return false;
	}
}
