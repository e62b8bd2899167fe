/*
 * Requests one page of the current user's wallet entries and parses each entry into a
 * MineMoneyModel. packageProtocol signs the user id from OverallSituation, the page number, the
 * method name and the version. parseProtocol turns the reply into a list, stores it in mineMoney
 * and passes it to the delegate, or reports failure messages through the delegate. Every branch
 * calls the delegate, so it must be set before parsing.
 */
package com.weldedex.protocol;

import com.weldedex.model.MineMoneyModel;
import com.weldedex.tools.MyLog;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.RopUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolMineMoney extends ProtocolBase {
	ArrayList<Integer> test = null; 
	/**
	 * Public and rebuilt on each successful parse. It is the same list object that
	 * ProtocolMineMoneySuccess receives, so a change made by either side is visible to the other.
	 */
	public ArrayList<MineMoneyModel> mineMoney;

	public ProtocolMineMoney setDelegate(ProtocolMineMoneyDelegate delegate) {
		this.delegate = delegate;
		return this;
	}

	ProtocolMineMoneyDelegate delegate;

	/**
	 * Sent as decimal text, and 0 if it was never set.
	 */
	int pageCount;

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	static final String CMD = "";

	public ProtocolMineMoney() {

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
		paramValues.put("method", "myWallet.show");
		paramValues.put("v", "1.0");
		// Computed once the four values are in place. sign is put afterwards, so it is not among
		// the signed values.
		String sign = RopUtils.sign(paramValues, OverallSituation.secret);
		paramValues.put("sign", sign);
		return RopUtils.getParams(paramValues);
	}

	@Override
	public boolean parseProtocol(String strResponse) {
		if (strResponse != null) {
			try {
				JSONObject _joResult = new JSONObject(strResponse);
				int status = _joResult.getInt("code");
				if (status == 0) {
					// Created before the list is read, so a JSONException in a later entry leaves
					// mineMoney holding only the entries parsed so far.
					mineMoney = new ArrayList<MineMoneyModel>();
					JSONObject data = _joResult.getJSONObject("data");
					JSONArray array = data.getJSONArray("list");
					// All sixteen keys are read as strings, and one missing key in any entry fails
					// the whole parse.
					for (int i = 0; i < array.length(); i++) {
						MineMoneyModel _MineMoneyModel = new MineMoneyModel();
						JSONObject object = array.getJSONObject(i);
						_MineMoneyModel.setCateflag(object.getString("cateflag"));
						_MineMoneyModel.setCateflag1(object.getString("cateflag1"));
						_MineMoneyModel.setCateflag2(object.getString("cateflag2"));
						_MineMoneyModel.setCateflag3(object.getString("cateflag3"));
						_MineMoneyModel.setCateflag4(object.getString("cateflag4"));
						_MineMoneyModel.setCateflag5(object.getString("cateflag5"));
						_MineMoneyModel.setCateflag6(object.getString("cateflag6"));
						_MineMoneyModel.setCateflag7(object.getString("cateflag7"));
						_MineMoneyModel.setCouponid(object.getString("couponid"));
						_MineMoneyModel.setCouponname(object.getString("couponname"));
						_MineMoneyModel.setDescrs(object.getString("descrs"));
						_MineMoneyModel.setDiscountvalue(object.getString("discountvalue"));
						_MineMoneyModel.setEnddate(object.getString("enddate"));
						_MineMoneyModel.setExpireflag(object.getString("expireflag"));
						_MineMoneyModel.setTemplate(object.getString("template"));
						_MineMoneyModel.setType(object.getString("type"));
						mineMoney.add(_MineMoneyModel);
					}
					// Logs the whole list through its toString before the list is delivered.
					MyLog.e("", "mineMoney==" + mineMoney.toString());
					delegate.ProtocolMineMoneySuccess(mineMoney);

				} else if (status == 9) {
					// code 9: report every entry of subErrors
					JSONArray subErrorArray = _joResult
							.getJSONArray("subErrors");

					// Makes one failure call per sub-error, and none if the array is empty.
					for (int j = 0; j < subErrorArray.length(); j++) {
						JSONObject subError = subErrorArray.getJSONObject(j);
						String errorStr = subError.getString("message");
						delegate.ProtocoMineMoneyFailed(errorStr);
					}
				} else {
					String errorStr = _joResult.getString("msg");
					delegate.ProtocoMineMoneyFailed(errorStr);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				delegate.ProtocoMineMoneyFailed("网络请求失败！");
			}
		} else {
			delegate.ProtocoMineMoneyFailed("网络请求失败！");
		}

		// Always false, so outcomes reach callers only through the delegate.
		return false;
	}

	public interface ProtocolMineMoneyDelegate {
		public void ProtocolMineMoneySuccess(
				ArrayList<MineMoneyModel> mineMoney);

		public void ProtocoMineMoneyFailed(String status);
	}

}
