/*
 * Builds the signed "order.pay" request for an order and extracts payment-provider data from the
 * reply. packageProtocol sends paytype, the amounts, the coupon fields and orderid. parseProtocol
 * reads different keys from the reply's data object, depending on the paytype this same instance
 * was configured with. The result reaches the caller as a one-element list through the delegate,
 * and failures follow the same split by code 9, other code and JSON error as the other protocol
 * classes.
 */
package com.weldedex.protocol;

import com.weldedex.model.PayModel;
import com.weldedex.tools.MyLog;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.RopUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolPay extends ProtocolBase {

	final static String CMD = "";

	public ProtocolPay setDelegate(ProtocolPayDelegate delegate) {
		this.delegate = delegate;
		return this;
	}

	ProtocolPayDelegate delegate;

	@Override
	public String getUrl() {
		return "http://203.0.113.10:80/router";

	}

	int paytype;

	public int getPaytype() {
		return paytype;
	}

	public void setPaytype(int paytype) {
		this.paytype = paytype;
	}

	String actamt;

	public String getActamt() {
		return actamt;
	}

	public void setActamt(String actamt) {
		this.actamt = actamt;
	}

	String couponamt;

	public String getCouponamt() {
		return couponamt;
	}

	public void setCouponamt(String couponamt) {
		this.couponamt = couponamt;
	}

	String couponcode;

	public String getCouponcode() {
		return couponcode;
	}

	public void setCouponcode(String couponcode) {
		this.couponcode = couponcode;
	}

	long orderid;

	public long getOrderid() {
		return orderid;
	}

	public void setOrderid(long orderid) {
		this.orderid = orderid;
	}

	/**
	 * 组包 */
	@Override
	public String packageProtocol() {

		Map<String, String> paramValues = new HashMap<String, String>();
		paramValues.put("paytype", "" + getPaytype());
		paramValues.put("actamt", "" + getActamt());
		// Unlike actamt, the coupon values are put without concatenation, so an unset coupon field
		// leaves null in the map instead of the text "null".
		paramValues.put("couponamt", getCouponamt());
		paramValues.put("couponcode", getCouponcode());
		paramValues.put("orderid", "" + getOrderid());
		paramValues.put("method", "order.pay");
		paramValues.put("v", "1.0");

		String sign = RopUtils.sign(paramValues, OverallSituation.secret);
		paramValues.put("sign", sign);

		return RopUtils.getParams(paramValues);
	}

	ArrayList<PayModel> payList;

	@Override
	public boolean parseProtocol(String strResponse) {

		// The raw reply, including a null one, is logged before any checks.
		MyLog.e("Login解析：", "=====" + strResponse);

		if (strResponse != null) {
			try {
				JSONObject jsonResult = new JSONObject(strResponse);
				int code = jsonResult.getInt("code");
				if (code == 0) {
					JSONObject map = jsonResult.getJSONObject("data");
					payList = new ArrayList<PayModel>();
					// paytype is read again from this object, so it must still hold the value used
					// when the request was packaged; a value other than 0 or 1 yields a PayModel
					// with none of these fields set.
					PayModel payModel = new PayModel();

					// 支付宝
					if (getPaytype() == 0) {

						payModel.setNotifyurl(map.getString("notifyurl"));

					}

					// 微信
					else if (getPaytype() == 1) {
						payModel.setPrepayid(map.getString("prepayid"));
						payModel.setSign(map.getString("sign"));

					}

					// On success the list always holds exactly one model; a missing key for the
					// chosen paytype throws JSONException, so the failure callback fires instead.
					payList.add(payModel);

					delegate.getProtocolPaySuccess(payList);

				} else if (code == 9) {
					// Each sub-error message produces its own failure callback, and an empty array
					// produces none.
					JSONArray subErrors = jsonResult.getJSONArray("subErrors");
					for (int i = 0; i < subErrors.length(); i++) {
						JSONObject obj = subErrors.getJSONObject(i);
						String msg = obj.getString("message");
						delegate.getProtocolPayFailed(msg);
					}
				} else {
					String msg = jsonResult.getString("msg");
					delegate.getProtocolPayFailed(msg);
				}

			} catch (JSONException e) {
				e.printStackTrace();
				delegate.getProtocolPayFailed("网络请求失败！");
			}
		} else {
			delegate.getProtocolPayFailed("网络请求失败！");
		}

		return false;
	}

	public interface ProtocolPayDelegate {

		void getProtocolPaySuccess(ArrayList<PayModel> payList);

		void getProtocolPayFailed(String err);
	}
}
