/*
 * Queries a page of stores with a signed store.list request built from location, price range,
 * sort, filter, keyword, area, city and the userId kept in shared preferences. packageProtocol
 * signs the raw parameters and only then swaps in the URL-encoded keyword. parseProtocol has two
 * paths. For pages above 1 requested with fromType "MJshopFramment", it stores the raw reply in
 * the "SHOP_LIST" preferences file and calls no listener. Otherwise it maps the reply code to
 * onSuccess or onFailed. The shown code has no setters for the query values, so they stay fixed
 * once the object is built.
 */
package com.weldedex.usecase;

import android.content.Context;

import com.ab.util.AbSharedUtil;
import com.weldedex.api.UseCaseListener;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.RopUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 店铺信息 */
public class ShopUseCase extends UrlBaseUsecase {
	private UseCaseListener useCaseListener;
	private int requestId;

	private String area;// 区域
	private String circle;// 商圈
	private String distance;// 公里数
	private int highestPrice;// 价格区间--》最高价格
	private int intelligentSort;// 智能化排序
	private String keyvalues;// 关键字
	private double latitude;// 纬度
	private double longitude;// 经度
	private int lowestPrice;// 价格区间--》最低价格
	/**
	 * Page number; values above 1 switch parseProtocol to the caching path when fromType matches.
	 */
	private int pageCount;// 页码
	private int screening;// 筛选
	private int storeType;// 店铺类型
	private String city;
	
	/**
	 * Compared with "MJshopFramment" in parseProtocol to choose between caching and callbacks.
	 */
	private String fromType;
	
	private Context context;
	

	public ShopUseCase(String area, String circle, String distance,
			int highestPrice, int intelligentSort, String keyvalue,
			double latitude, double longitude, int lowestPrice, int pageCount,
			int screening, int storeType,String fromType,String city,Context context) {
		super();
		this.area = area;
		this.circle = circle;
		this.distance = distance;
		this.highestPrice = highestPrice;
		this.intelligentSort = intelligentSort;
		this.keyvalues = keyvalue;
		this.latitude = latitude;
		this.longitude = longitude;
		this.lowestPrice = lowestPrice;
		this.pageCount = pageCount;
		this.screening = screening;
		this.storeType = storeType;
		this.fromType=fromType;
		this.city=city;
		this.context=context;
	}

	public void addListener(UseCaseListener useCaseListener) {
		this.useCaseListener = useCaseListener;
	}

	public void setRequestId(int requestId) {
		this.requestId = requestId;
	}

	@Override
	public String getUrl() {
		return "http://www.shop-api.example/router";
	}

	@Override
	public String packageProtocol() {
		Map<String, String> paramValues = new HashMap<String, String>();
		// Read from the "userId" key that the registration requests write after a successful
		// reply.
		paramValues.put("userId", AbSharedUtil.getString(context, "userId"));
		
		// Only an empty string drops the key; a null area fails equals and is still put, with a
		// null value.
		if (!"".equals(area)) {
			paramValues.put("area", area);
		}
		paramValues.put("distance",distance);
		paramValues.put("city",city);
		paramValues.put("keyvalue",keyvalues);
		// Numbers are sent as their string forms, e.g. lowestPrice 0 becomes "0" and latitude 30.5
		// becomes "30.5".
		paramValues.put("highestPrice",highestPrice+"");
		paramValues.put("intelligentSort",intelligentSort+"");
		paramValues.put("lowestPrice",lowestPrice+"");
		paramValues.put("screening",screening+"");
		paramValues.put("storeType",storeType+"");
		paramValues.put("latitude",latitude+"");
		paramValues.put("longitude",longitude+"");
		paramValues.put("pageCount",pageCount+"");
		paramValues.put("circle",circle);
		paramValues.put("method", "store.list");
		paramValues.put("v", "1.0");
		paramValues.put(OverallSituation.deviceid,OverallSituation.ANDROID_ID);
		
		String sign = RopUtils.sign(paramValues, OverallSituation.secret);
		paramValues.put("sign", sign);
		// 签名用原始关键字，发送时再编码
		try {
			// keyvalues must be non-null here, since URLEncoder.encode rejects null; a keyword "a
			// b" is sent as "a+b".
			String keyvalue=URLEncoder.encode(keyvalues, "UTF-8");
			paramValues.put("keyvalue",keyvalue);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return RopUtils.getParams(paramValues);
	}

	@Override
	public boolean parseProtocol(String strResponse) {
		if (strResponse != null) {
			// pageCount 2 with fromType "MJshopFramment" stores the reply and returns with no
			// callback; pageCount 1, or any other fromType, takes the JSON branch.
			if (pageCount>1&&"MJshopFramment".equals(fromType)) {
				// commit() writes synchronously, so the stored list is in place before
				// parseProtocol returns.
				context.getSharedPreferences("SHOP_LIST", Context.MODE_PRIVATE).edit().putString("SHOP_LIST", strResponse).commit();
			}else {
				JSONObject _joResult;
				try {
					_joResult = new JSONObject(strResponse);
					int code = _joResult.getInt("code");
					// Code 0 passes the whole reply text to onSuccess without checking its body.
					if (code == 0) {
						if (null != useCaseListener) {
							useCaseListener.onSuccess(strResponse, requestId);
						}
					} else {
						// Code 9 gives one onFailed call per sub-error; an empty array gives none.
						if (code == 9) {
							JSONArray _jaResult = _joResult
									.getJSONArray("subErrors");
							for (int i = 0; i < _jaResult.length(); i++) {
								String error = _jaResult.getJSONObject(i)
										.getString("message");
								if (null != useCaseListener) {
									useCaseListener.onFailed(error, requestId);
								}
							}
						} else {
							String error = _joResult.getString("msg");
							if (null != useCaseListener) {
								useCaseListener.onFailed(error, requestId);
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					if (null != useCaseListener) {
						useCaseListener.onFailed("网络请求失败！", requestId);
					}
				}
			}
		} else {
			if (null != useCaseListener) {
				useCaseListener.onFailed("网络请求失败！", requestId);
			}
		}
		// Always false, on the caching path as well as the callback paths.
		return false;
	}
}
