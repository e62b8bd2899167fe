/*
 * Runs a product search and returns matching stores, each with its own product list. The caller
 * sets the context, the filter fields (circle, distance, maincode, prodtype, keyvalue, sort and
 * page) and the delegate before the request is built. packageProtocol combines those fields with
 * the city, coordinates and user id read from shared preferences, then signs the whole map.
 * parseProtocol walks data.storeList and, inside each store, its productList. Failures go to the
 * failed callback, with a different fixed message for parse errors than for a null response.
 */
package com.weldedex.usecase;

import android.content.Context;

import com.ab.util.AbSharedUtil;
import com.weldedex.model.SearchProdModel;
import com.weldedex.model.SearchShopModel;
import com.weldedex.tools.MyLog;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.RopUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索结果
 */
public class ProtocolSearch extends UrlBaseUsecase {
	ProtocolSearchDelegate delegate;
	/**
	 * Needed by packageProtocol for four shared-preference reads, so it must be set before the
	 * request is built.
	 */
	private Context context;
	/**
	 * Sent as its decimal string; for example, 2 becomes "2".
	 */
	int intelligentSort;
	String keyvalue;
	private String maincode;
	private String circle;
	private String prodtype;
	/**
	 * Also sent as a decimal string, so 0 is sent if it is never set.
	 */
	int pageCount;
	private String distance;

	public interface ProtocolSearchDelegate {
		public void getProtocolSearchSuccess(ArrayList<SearchShopModel> shopList);

		public void getProtocolSearchFailed(String msg);
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public int getIntelligentSort() {
		return intelligentSort;
	}

	public void setIntelligentSort(int intelligentSort) {
		this.intelligentSort = intelligentSort;
	}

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

	public ProtocolSearch setDelegate(ProtocolSearchDelegate delegate) {
		this.delegate = delegate;
		return this;
	}

	public String getCircle() {
		return circle;
	}

	public void setCircle(String circle) {
		this.circle = circle;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getMaincode() {
		return maincode;
	}

	public void setMaincode(String maincode) {
		this.maincode = maincode;
	}

	public String getProdtype() {
		return prodtype;
	}

	public void setProdtype(String prodtype) {
		this.prodtype = prodtype;
	}

	public ProtocolSearchDelegate getDelegate() {
		return delegate;
	}

	@Override
	public String getUrl() {
		return "http://api.example/router";
	}

	@Override
	public String packageProtocol() {
		Map<String, String> paramValues = new HashMap<String, String>();
		paramValues.put("method", "product.find");
		paramValues.put("v", "1.0");
		paramValues.put("circle", getCircle());
		// City, latitude and longitude come from shared preferences rather than fields, so they
		// reflect whatever the app last stored under those keys.
		paramValues.put("city", AbSharedUtil.getString(context, "CITY"));
		paramValues.put("distance", getDistance());
		paramValues.put("intelligentSort", getIntelligentSort() + "");
		paramValues.put("keyvalue", getKeyvalue());
		paramValues.put("latitude", AbSharedUtil.getString(context, "LAT"));
		paramValues.put("longitude", AbSharedUtil.getString(context, "LON"));
		paramValues.put("maincode", getMaincode());
		paramValues.put("pageCount", getPageCount() + "");
		paramValues.put("prodtype", getProdtype());
		paramValues.put("userId", AbSharedUtil.getString(context, "userId"));
		paramValues.put(OverallSituation.deviceid, OverallSituation.ANDROID_ID);

		// All fourteen entries above, including any filter left null, are in the map when the
		// signature is computed; sign itself is added afterward.
		String sign = RopUtils.sign(paramValues, OverallSituation.secret);
		paramValues.put("sign", sign);
		// 组成请求参数
		return RopUtils.getParams(paramValues);
	}

	@Override
	public boolean parseProtocol(String strResponse) {
		// Logs the raw response here and the parsed object again below, so each reply is written
		// to the log twice.
		MyLog.e("", "strResponse=" + strResponse);
		if (strResponse != null) {
			try {
				JSONObject _joResult = new JSONObject(strResponse);
				MyLog.e("", "_joResult=" + _joResult.toString());
				int code = _joResult.getInt("code");
				if (code == 0) {
					// Stores sit under data.storeList. An empty array gives an empty list, which
					// is passed to the success callback.
					JSONObject object = _joResult.getJSONObject("data");
					JSONArray jsonArray = object.getJSONArray("storeList");
					ArrayList<SearchShopModel> list = new ArrayList<SearchShopModel>();
					for (int i = 0; i < jsonArray.length(); i++) {
						SearchShopModel _SearchShopModel = new SearchShopModel();
						// 把每一个对象取出来
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						_SearchShopModel.setAvgprice(jsonObject.getString("avgprice"));
						_SearchShopModel.setAvgscore(jsonObject.getString("avgscore"));
						// distance is read back as an int here, while the request sends it as a
						// string.
						_SearchShopModel.setDistance(jsonObject.getInt("distance"));
						_SearchShopModel.setStoreId(jsonObject.getString("storeId"));
						_SearchShopModel.setStoreName(jsonObject.getString("storeName"));
						_SearchShopModel.setStorepic(jsonObject.getString("storepic"));
						_SearchShopModel.setStorepicUrl(jsonObject.getString("storepicUrl"));
						_SearchShopModel.setAddress(jsonObject.getString("address"));
						// A fresh product list is made per store, so products stay with their own
						// store. For example, two stores with three and zero products give lists
						// of three and zero.
						ArrayList<SearchProdModel> pList = new ArrayList<SearchProdModel>();
						// A store without a productList key throws, which fails the whole search
						// rather than just that store.
						JSONArray array = jsonObject.getJSONArray("productList");

						for (int j = 0; j < array.length(); j++) {
							JSONObject object2 = array.getJSONObject(j);
							SearchProdModel _SearchProdModel = new SearchProdModel();
							_SearchProdModel.setName(object2.getString("name"));
							_SearchProdModel.setProdstoreid(object2.getString("prodstoreid"));
							_SearchProdModel.setQty(object2.getString("qty"));
							_SearchProdModel.setStdprice(object2.getString("stdprice"));
							_SearchProdModel.setUnitprice(object2.getString("unitprice"));
							pList.add(_SearchProdModel);
						}
						_SearchShopModel.set_SearchProdModel(pList);
						list.add(_SearchShopModel);
					}
					// Reached only after every store and product has parsed.
					delegate.getProtocolSearchSuccess(list);
				} else if (code == 9) {
					JSONArray array = _joResult.getJSONArray("subErrors");
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.getJSONObject(i);
						String msg = object.getString("message");
						// One failed callback per sub-error.
						delegate.getProtocolSearchFailed(msg);
					}

				} else {
					String error = _joResult.getString("msg");
					delegate.getProtocolSearchFailed(error);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// Malformed JSON or a missing key gives this parse message, distinct from the
				// message used for a null response.
				delegate.getProtocolSearchFailed("解析失败");
			}
		} else {
			delegate.getProtocolSearchFailed("网络请求失败！");
		}

		// Always false; results reach the caller only through the delegate.
		return false;
	}

}
