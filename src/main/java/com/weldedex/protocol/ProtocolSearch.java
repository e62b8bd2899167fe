/*
 * Runs a product search with the product.find method and returns the matching stores, each with
 * its matching products, to ProtocolSearchDelegate. The keyword, sort flag, page number and
 * delegate are set on the instance beforehand. packageProtocol adds the city and coordinates held
 * in OverallSituation plus the UserInfo user id, then signs the map. parseProtocol builds one
 * SearchShopModel for each entry of data.storeList, with a nested SearchProdModel list taken from
 * productList.
 */
package com.weldedex.protocol;

import com.weldedex.model.SearchProdModel;
import com.weldedex.model.SearchShopModel;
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

public class ProtocolSearch extends ProtocolBase {
	public interface ProtocolSearchDelegate {
		void getProtocolSearchSuccess(ArrayList<SearchShopModel> list);

		void getProtocolSearchFailed(String msg);
	}

	/**
	 * Sent unchanged as decimal text in the intelligentSort parameter; it is 0 unless set.
	 */
	int intelligentSort;

	public int getIntelligentSort() {
		return intelligentSort;
	}

	public void setIntelligentSort(int intelligentSort) {
		this.intelligentSort = intelligentSort;
	}

	/**
	 * The search keyword is sent as keyvalue. It goes into the map as given, so a null keyword
	 * reaches RopUtils unchanged.
	 */
	String keyvalue;

	public String getKeyvalue() {
		return keyvalue;
	}

	public void setKeyvalue(String keyvalue) {
		this.keyvalue = keyvalue;
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	int pageCount;

	ProtocolSearchDelegate delegate;

	public ProtocolSearch setDelegate(ProtocolSearchDelegate delegate) {
		this.delegate = delegate;
		return this;
	}

	@Override
	public String getUrl() {
		return "http://www.shop-service.example/router";
	}

	@Override
	public String packageProtocol() {
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("method", "product.find");
		maps.put("v", "1.0");
		// City and coordinates are each concatenated with an empty string, so each is sent as its
		// string form at the time of the call.
		maps.put("city", OverallSituation.LOCATION_CITY + "");
		maps.put("latitude", OverallSituation.LAT + "");
		maps.put("longitude", OverallSituation.LON + "");
		maps.put("userId", UserInfo.getInstance().userId + "");
		maps.put("keyvalue", getKeyvalue());
		maps.put("intelligentSort", getIntelligentSort() + "");
		maps.put("pageCount", getPageCount() + "");
		maps.put(OverallSituation.deviceid, OverallSituation.ANDROID_ID);

		String sign = RopUtils.sign(maps, OverallSituation.secret);
		maps.put("sign", sign);

		return RopUtils.getParams(maps);
	}

	@Override
	public boolean parseProtocol(String strResponse) {
		// The raw response is logged before the null check, so a null reply is logged as
		// strResponse=null.
		MyLog.e("", "strResponse=" + strResponse);
		if (strResponse != null) {
			try {
				JSONObject _joResult = new JSONObject(strResponse);
				MyLog.e("", "_joResult=" + _joResult.toString());
				int code = _joResult.getInt("code");
				if (code == 0) {
					JSONObject data = _joResult.getJSONObject("data");
					JSONArray storeListArray = data.getJSONArray("storeList");
					ArrayList<SearchShopModel> storeList = new ArrayList<SearchShopModel>();
					for (int i = 0; i < storeListArray.length(); i++) {
						SearchShopModel _SearchShopModel = new SearchShopModel();
						JSONObject _jo = storeListArray.getJSONObject(i);
						_SearchShopModel.setAvgprice(_jo.getString("avgprice"));
						_SearchShopModel.setAvgscore(_jo.getString("avgscore"));
						// distance is read as an int, while the price and score fields are read as
						// strings. A non-numeric distance throws and fails the whole search.
						_SearchShopModel.setDistance(_jo.getInt("distance"));
						_SearchShopModel.setStoreId(_jo.getString("storeId"));
						_SearchShopModel
								.setStoreName(_jo.getString("storeName"));
						_SearchShopModel.setStorepic(_jo.getString("storepic"));
						_SearchShopModel.setStorepicUrl(_jo
								.getString("storepicUrl"));
						_SearchShopModel.setAddress(_jo.getString("address"));

						ArrayList<SearchProdModel> _SearchProdModelList = new ArrayList<SearchProdModel>();
						JSONArray productList = _jo.getJSONArray("productList");
						// Products keep the server's order within each store, and stores keep the
						// order of storeList.
						for (int j = 0; j < productList.length(); j++) {
							JSONObject temp1 = productList.getJSONObject(j);
							SearchProdModel _SearchProdModel = new SearchProdModel();
							_SearchProdModel.setName(temp1.getString("name"));
							_SearchProdModel.setProdstoreid(temp1
									.getString("prodstoreid"));
							_SearchProdModel.setQty(temp1.getString("qty"));
							_SearchProdModel.setStdprice(temp1
									.getString("stdprice"));
							_SearchProdModel.setUnitprice(temp1
									.getString("unitprice"));
							_SearchProdModelList.add(_SearchProdModel);
						}
						_SearchShopModel
								.set_SearchProdModel(_SearchProdModelList);
						storeList.add(_SearchShopModel);
					}
					delegate.getProtocolSearchSuccess(storeList);
				} else if (code == 9) {
					JSONArray subErrors = _joResult.getJSONArray("subErrors");
					for (int i = 0; i < subErrors.length(); i++) {
						JSONObject _jo = subErrors.getJSONObject(i);
						String message = _jo.getString("message");
						delegate.getProtocolSearchFailed(message);
					}
				} else {
					String msg = _joResult.getString("msg");
					delegate.getProtocolSearchFailed(msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// A parse failure reports a different fixed message from the null-response branch
				// below, so the delegate can tell the two cases apart.
				delegate.getProtocolSearchFailed("解析失败");
			}
		} else {
			delegate.getProtocolSearchFailed("网络请求失败！");
		}
		// Returns false on every path; the outcome is delivered only through the delegate.
		return false;
	}
}
