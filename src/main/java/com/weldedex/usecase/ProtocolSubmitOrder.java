/*
 * Places an immediate order through the signed "order.submit" call and hands the new order id to
 * the delegate. The caller sets the amount, friend's mobile, memo, mobile, store product id and
 * quantity, plus the context and delegate. packageProtocol adds the stored user id, the device id,
 * the method and the version, signs the map and serializes it. parseProtocol reads data.orderid as
 * a long on code 0; otherwise it reports the sub-error messages or msg as failures.
 */
package com.weldedex.usecase;

import android.content.Context;

import com.ab.util.AbSharedUtil;
import com.weldedex.tools.MyLog;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.RopUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolSubmitOrder extends UrlBaseUsecase {

	/**
	 * 实付金额*
	 */
	String amt;
	/**
	 * 好友电话*
	 */
	String friendmobile;
	/**
	 * 留言*
	 */
	String memo;
	/**
	 * 手机号*
	 */
	String mobile;
	/**
	 * 店铺商品id
	 */
	String prodstoreid;
	/**
	 * 类型,0立即下单*
	 */
	int type;
	/**
	 * 购买数量*
	 */
	String qty;
	ProtocolSubmitOrderDelegate delegate;

	public interface ProtocolSubmitOrderDelegate {
		public void getProtocolSubmitOrderSuccess(long orderId);

		public void getProtocolSubmitOrderFailed(String errormsg);
	}

	public ProtocolSubmitOrder setDelegate(ProtocolSubmitOrderDelegate delegate) {
		this.delegate = delegate;
		return this;
	}

	@Override
	public String getUrl() {
		return "http://www.router-api.example/router" + CMD;
	}

	static final String CMD = "";

	public String getAmt() {
		return amt;
	}

	public void setAmt(String amt) {
		this.amt = amt;
	}

	public String getFriendmobile() {
		return friendmobile;
	}

	public void setFriendmobile(String friendmobile) {
		this.friendmobile = friendmobile;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getProdstoreid() {
		return prodstoreid;
	}

	public void setProdstoreid(String prodstoreid) {
		this.prodstoreid = prodstoreid;
	}

	public String getQty() {
		return qty;
	}

	public void setQty(String qty) {
		this.qty = qty;
	}

	@Override
	public String packageProtocol() {
		Map<String, String> paramValues = new HashMap<String, String>();
		// type is sent as the constant "0" on every call.
		paramValues.put("type", 0 + "");// 立即购买类型
		// Adding "" turns a null amt or prodstoreid into the text "null" rather than a null entry.
		paramValues.put("amt", getAmt() + "");
		paramValues.put("friendmobile", getFriendmobile());
		paramValues.put("memo", getMemo());
		paramValues.put("mobile", getMobile());
		paramValues.put("prodstoreid", getProdstoreid() + "");
		paramValues.put("qty", getQty());
		paramValues.put("method", "order.submit");
		// This request keys the user as "userid" in lower case, whereas the other use cases send
		// "userId". It reads the context field, so setContext must come before packageProtocol.
		paramValues.put("userid", AbSharedUtil.getString(context, "userId"));
		paramValues.put("v", "1.0");
		paramValues.put(OverallSituation.deviceid, OverallSituation.ANDROID_ID);
		// The signature covers the eleven entries above; sign is added afterwards.
		String sign = RopUtils.sign(paramValues, OverallSituation.secret);
		paramValues.put("sign", sign);
		return RopUtils.getParams(paramValues);
	}

	private Context context;

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	@Override
	public boolean parseProtocol(String strResponse) {
		MyLog.e("Login解析：", "=====" + strResponse);
		if (strResponse != null) {
			JSONObject _joResult;
			try {
				_joResult = new JSONObject(strResponse);
				int code = _joResult.getInt("code");
				if (code == 0) {
					// The order id is read with getLong, so ids beyond the int range survive here.
					long orderid = _joResult.getJSONObject("data").getLong("orderid");
					delegate.getProtocolSubmitOrderSuccess(orderid);
				} else if (code == 9) {
					JSONArray j = _joResult.getJSONArray("subErrors");
					String error;
					for (int i = 0; i < j.length(); i++) {
						error = j.getJSONObject(i).getString("message");
						delegate.getProtocolSubmitOrderFailed(error);
					}
				} else {
					String error = _joResult.getString("msg");
					delegate.getProtocolSubmitOrderFailed(error);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				delegate.getProtocolSubmitOrderFailed("网络请求失败！");
			}

		} else {
			delegate.getProtocolSubmitOrderFailed("网络请求失败！");
		}
		// False on every completed path; only the delegate carries the result.
		return false;
	}

}
