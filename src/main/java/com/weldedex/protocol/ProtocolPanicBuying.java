/*
 * Builds the signed "rush.list" request for a page of timed-sale items and turns the JSON reply
 * into PanicBuyingModel objects. Callers set the request fields and the delegate, packageProtocol
 * produces the query string, and parseProtocol consumes the reply text. The request mixes this
 * object's pageCount, actprice and productType with location and user values read from the global
 * OverallSituation. Every outcome, success or failure, reaches the caller only through the
 * delegate, and parseProtocol returns false on every path.
 */
package com.weldedex.protocol;

import com.weldedex.model.PanicBuyingModel;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.RopUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolPanicBuying extends ProtocolBase {

	/**
	 * Returns this so calls can be chained; the delegate must be set before parseProtocol runs,
	 * because every branch of that method calls it.
	 */
	public ProtocolPanicBuying setDelegate(ProtocolPanicBuyingDelegate delegate) {
		this.delegate = delegate;
		return this;
	}

	ProtocolPanicBuyingDelegate delegate;

	@Override
	public String getUrl() {
		return "http://203.0.113.10:80/router";

	}

	int productType;

	public int getProductType() {
		return productType;
	}

	public void setProductType(int productType) {
		this.productType = productType;
	}

	String actprice;

	public String getActprice() {
		return actprice;
	}

	public void setActprice(String actprice) {
		this.actprice = actprice;
	}

	int rushmasterid;

	public int getRushmasterid() {
		return rushmasterid;
	}

	public void setRushmasterid(int rushmasterid) {
		this.rushmasterid = rushmasterid;
	}

	int pageCount;

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	/**
	 * 组包 */
	@Override
	public String packageProtocol() {

		Map<String, String> paramValues = new HashMap<String, String>();
		paramValues.put("latitude", "" + OverallSituation.LAT);
		paramValues.put("longitude", "" + OverallSituation.LON);
		paramValues.put("city", OverallSituation.LOCATION_CITY);
		paramValues.put("pageCount", "" + getPageCount());
		paramValues.put("userId", "" + OverallSituation.USER_ID);
		// String concatenation turns an unset actprice into the text "null" rather than leaving a
		// null value in the map.
		paramValues.put("actprice", "" + getActprice());
		paramValues.put("productType", "" + getProductType());
		paramValues.put("method", "rush.list");
		paramValues.put("v", "1.0");

		// The signature covers every parameter put so far and is then stored under "sign"; a
		// parameter added after this line would be sent but not signed.
		String sign = RopUtils.sign(paramValues, OverallSituation.secret);
		paramValues.put("sign", sign);

		return RopUtils.getParams(paramValues);
	}

	/**
	 * Holds the items from the latest code-0 parse; it is replaced before the loop fills it, so a
	 * JSON error mid-loop leaves it with the entries read so far, while other outcomes leave the
	 * previous list in place.
	 */
	ArrayList<PanicBuyingModel> pbList;

	@Override
	public boolean parseProtocol(String strResponse) {

		// Outcome dispatch: a null reply or unparsable JSON gives the fixed failure message, code
		// 0 gives the parsed list, code 9 gives one failure per subErrors entry, and any other
		// code gives the top-level "msg".
		if (strResponse != null) {
			try {
				JSONObject jsonResult = new JSONObject(strResponse);
				int code = jsonResult.getInt("code");
				if (code == 0) {
					JSONObject map = jsonResult.getJSONObject("data");
					JSONArray array = map.getJSONArray("list");
					pbList = new ArrayList<PanicBuyingModel>();
					// Each element needs all sixteen keys with the expected types; the first
					// missing one throws JSONException, so no success callback fires and only the
					// fixed failure message is sent.
					for (int i = 0; i < array.length(); i++) {
						PanicBuyingModel pbModel = new PanicBuyingModel();
						JSONObject obj = array.getJSONObject(i);
						pbModel.setActprice(obj.getString("actprice"));
						pbModel.setActqty(obj.getInt("actqty"));
						pbModel.setDayHour(obj.getInt("dayHour"));
						pbModel.setDayMinute(obj.getInt("dayMinute"));
						pbModel.setDistance(obj.getInt("distance"));
						pbModel.setEndHour(obj.getInt("endHour"));
						pbModel.setEndMinute(obj.getInt("endMinute"));
						pbModel.setHasflag(obj.getInt("hasflag"));
						pbModel.setProdImageUrl(obj.getString("prodImageUrl"));
						pbModel.setProdname(obj.getString("prodname"));
						pbModel.setQty(obj.getInt("qty"));
						pbModel.setRushdtlid(obj.getString("rushdtlid"));
						pbModel.setStdprice(obj.getInt("stdprice"));
						pbModel.setStorename(obj.getString("storename"));
						pbModel.setUnitprice(obj.getInt("unitprice"));
						pbModel.setLevel(obj.getDouble("level"));
						pbList.add(pbModel);

					}
					delegate.getProtocolPanicBuyingSuccess(pbList);
					return false;
				} else if (code == 9) {
					JSONArray subErrors = jsonResult.getJSONArray("subErrors");
					// Messages go out one per entry, so three sub-errors give three failure
					// callbacks and an empty array gives none; if a later entry lacks "message",
					// the earlier callbacks have already fired before the catch adds the fixed
					// one.
					for (int i = 0; i < subErrors.length(); i++) {
						JSONObject obj = subErrors.getJSONObject(i);
						String msg = obj.getString("message");
						delegate.getProtocolPanicBuyingFailed(msg);
					}
				} else {
					String msg = jsonResult.getString("msg");
					delegate.getProtocolPanicBuyingFailed(msg);
				}

			} catch (JSONException e) {
				e.printStackTrace();
				delegate.getProtocolPanicBuyingFailed("网络请求失败！");
			}
		} else {
			delegate.getProtocolPanicBuyingFailed("网络请求失败！");
		}

		return false;
	}

	/**
	 * Callback pair for parseProtocol; success receives the same list object that is stored in
	 * pbList.
	 */
	public interface ProtocolPanicBuyingDelegate {

		void getProtocolPanicBuyingSuccess(ArrayList<PanicBuyingModel> pbList);

		void getProtocolPanicBuyingFailed(String err);
	}
}
