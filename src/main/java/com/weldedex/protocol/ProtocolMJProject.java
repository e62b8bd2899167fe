/*
 * Builds a signed product.list query from the filter fields set on this object plus the current
 * user and city. It parses the reply into an MJProjectModel holding one MJProductModel per
 * prodList entry. When fromType is MJprojectFragment, parsing also writes to a private
 * SharedPreferences file: the raw reply is saved for pages after the first, and the saved value is
 * cleared for page one. Callers must set the delegate. When they use that fromType, they must also
 * call setParent first, because parseProtocol reaches preferences through the activity.
 */
package com.weldedex.protocol;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.support.v4.app.FragmentActivity;

import com.weldedex.model.MJProductModel;
import com.weldedex.model.MJProjectModel;
import com.weldedex.model.UserInfo;
import com.weldedex.tools.MyLog;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.RopUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolMJProject extends ProtocolBase {
	static final String CMD = "";

	public interface ProtocolMJProjectDelegate {
		void getProtocolMJProjectSuccess(MJProjectModel mjProjectModel);

		void getProtocolMJProjectFailed(String msg);
	}

	ProtocolMJProjectDelegate delegate;

	@Override
	public String getUrl() {
		return "http://203.0.113.10:80/router";
	}

	public ProtocolMJProject setDelegate(ProtocolMJProjectDelegate delegate) {
		this.delegate = delegate;
		return this;
	}

	int newtype;
	String city;
	String keyvalue;
	/**
	 * Sent as the page number. It also decides whether parseProtocol stores or clears the cached
	 * reply.
	 */
	int pageCount;
	// 查询商品范围的纬度
	double latitude;
	// 查询商品范围的经度
	double longitude;
	// 商圈
	String area;
	// 商品类型
	int productType;
	// 筛选
	int screening;
	// 最低消费
	int lowestPrice;
	// 智能排序
	int intelligentSort;
	// 最高消费
	int highestPrice;
	// 距离
	String distance;
	
	/**
	 * Set through setParent and used only for SharedPreferences access when fromType is
	 * MJprojectFragment.
	 */
	Activity activity;
	String fromType;

	public int getNewtype() {
		return newtype;
	}

	public void setNewtype(int newtype) {
		this.newtype = newtype;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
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

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public int getProductType() {
		return productType;
	}

	public void setProductType(int productType) {
		this.productType = productType;
	}

	public int getScreening() {
		return screening;
	}

	public void setScreening(int screening) {
		this.screening = screening;
	}

	public int getLowestPrice() {
		return lowestPrice;
	}

	public void setLowestPrice(int lowestPrice) {
		this.lowestPrice = lowestPrice;
	}

	public int getIntelligentSort() {
		return intelligentSort;
	}

	public void setIntelligentSort(int intelligentSort) {
		this.intelligentSort = intelligentSort;
	}

	public int getHighestPrice() {
		return highestPrice;
	}

	public void setHighestPrice(int highestPrice) {
		this.highestPrice = highestPrice;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	// 查看商品列表 product.list
	@Override
	public String packageProtocol() {
		Map<String, String> paramValues = new HashMap<String, String>();
		// The user id comes from the UserInfo singleton, not from the global
		// OverallSituation.USER_ID used by other requests.
		paramValues.put("userId", "" + UserInfo.getInstance().userId);
		// area is left out only when it is exactly the empty string. Any other value, including
		// null, is put into the map.
		if (!"".equals(this.getArea())) {
			paramValues.put("area", this.getArea());
		}
		paramValues.put("distance", this.getDistance());// 距离
		// The city parameter comes from the global OverallSituation.LOCATION_CITY.
		paramValues.put("city", OverallSituation.LOCATION_CITY);
		paramValues.put("highestPrice", "" + this.getHighestPrice());
		paramValues.put("intelligentSort", "" + this.getIntelligentSort());// 智能排序
		paramValues.put("lowestPrice", "" + this.getLowestPrice());// 最低消费
		paramValues.put("screening", "" + this.getScreening());// 筛选
		paramValues.put("productType", "" + this.getProductType());// 商品类型
		paramValues.put("latitude", "" + this.getLatitude());// 纬度
		paramValues.put("longitude", "" + this.getLongitude());// 经度
		paramValues.put("pageCount", "" + this.getPageCount());
		paramValues.put("keyvalue", this.getKeyvalue());// 搜索关键字
		paramValues.put("method", "product.list");
		paramValues.put("newtype", "" + this.getNewtype());
		paramValues.put("v", "1.0");

		// The signature is computed while keyvalue still holds the raw keyword. The entry is
		// replaced with its encoded form only afterwards, so moving the encoding above this line
		// would change what gets signed.
		String sign = RopUtils.sign(paramValues,
				OverallSituation.secret);
		paramValues.put("sign", sign);

		try {
			// Overwrites the raw keyword with its UTF-8 URL-encoded form. On an encoding
			// exception, the raw value stays in the map.
			String keyvalue = URLEncoder.encode(this.getKeyvalue(), "UTF-8");
			paramValues.put("keyvalue", keyvalue);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return RopUtils.getParams(paramValues);
	}

	/**
	 * Rebuilt on each successful parse, and the returned model receives this same list object.
	 */
	private ArrayList<MJProductModel> _productList;

	@Override
	public boolean parseProtocol(String strResponse) {
		String content = strResponse;
		MyLog.e("", "strResponse=" + content);
		if (content != null) {
			// Caching runs before the JSON is parsed, so any non-null reply is stored, even one
			// carrying an error code. With pageCount 3 the reply text is saved; with pageCount 1
			// the stored value is reset to the empty string.
			if(this.getPageCount() > 1 && "MJprojectFragment".equals(fromType)) {
				SharedPreferences sp=activity.getSharedPreferences("PROTOCOL_MJPROJECT", Activity.MODE_PRIVATE);
				Editor editor = sp.edit();
				// commit writes synchronously. Its boolean result is not checked.
				editor.putString("PROTOCOL_MJPROJECT", content).commit();
			} else if (this.getPageCount() == 1 && "MJprojectFragment".equals(fromType)) {
				SharedPreferences sp=activity.getSharedPreferences("PROTOCOL_MJPROJECT", Activity.MODE_PRIVATE);
				Editor editor = sp.edit();
				editor.putString("PROTOCOL_MJPROJECT", "").commit();
			}
			JSONObject _joResult;
			try {
				_joResult = new JSONObject(content);
				int code = _joResult.getInt("code");
				if (0 == code) {
					JSONObject joData = _joResult.getJSONObject("data");
					MJProjectModel _MJProjectModel = new MJProjectModel();
					_productList = new ArrayList<MJProductModel>();
					JSONArray prodList = joData.getJSONArray("prodList");
					// Two prodList entries yield two MJProductModel objects in the same order. An
					// empty array yields an empty list and still a success callback.
					for (int i = 0; i < prodList.length(); i++) {
						MJProductModel _MJProductModel = new MJProductModel();
						JSONObject joProdItem = prodList.getJSONObject(i);
						_MJProductModel.setAddress(joProdItem
								.getString("address"));
						// distance, isNeedAppointment, isOut, isPromotion and starLevel are read
						// as ints. A non-numeric value throws and goes to the failure path.
						_MJProductModel.setDistance(joProdItem
								.getInt("distance"));
						_MJProductModel.setIsNeedAppointment(joProdItem
								.getInt("isNeedAppointment"));
						_MJProductModel.setIsOut(joProdItem.getInt("isOut"));
						_MJProductModel.setIsPromotion(joProdItem
								.getInt("isPromotion"));
						_MJProductModel.setProductId(joProdItem
								.getString("productId"));
						_MJProductModel.setProductName(joProdItem
								.getString("productName"));
						_MJProductModel.setProductPictureUrl(joProdItem
								.getString("productPictureUrl"));
						_MJProductModel.setProductPictureName(joProdItem
								.getString("productPictureName"));
						_MJProductModel.setProductPrice(joProdItem
								.getString("productPrice"));
						_MJProductModel.setStarLevel(joProdItem
								.getInt("starLevel"));
						_MJProductModel.setStoreId(joProdItem
								.getString("storeId"));
						_MJProductModel.setStoreName(joProdItem
								.getString("storeName"));
						_MJProductModel.setArea3(joProdItem
								.getString("area3"));
						_productList.add(_MJProductModel);
					}
					_MJProjectModel.productList = _productList;
					delegate.getProtocolMJProjectSuccess(_MJProjectModel);
				} else if (9 == code) {
					// Code 9 reports each sub-error message as a separate failure.
					JSONArray subErrors = _joResult.getJSONArray("subErrors");
					for (int i = 0; i < subErrors.length(); i++) {
						JSONObject obj = subErrors.getJSONObject(i);
						String msg = obj.getString("message");
						delegate.getProtocolMJProjectFailed(msg);
					}
				} else {
					String msg = _joResult.getString("msg");
					// For other codes, the server's msg is passed on with an exclamation mark
					// appended.
					delegate.getProtocolMJProjectFailed(msg + "!");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// Parse errors and missing keys both end here with a fixed message.
				delegate.getProtocolMJProjectFailed("网络请求失败！!");
			}
		} else {
			delegate.getProtocolMJProjectFailed("网络请求失败!！!");
		}
		// Always false. Success and failure reach the caller through the delegate.
		return false;
	}
	
	/**
	 * Accepts a FragmentActivity but stores it as a plain Activity, which is all parseProtocol
	 * needs for getSharedPreferences.
	 */
	public void setParent(FragmentActivity activity) {
		this.activity = activity;
	}
	
	public void setFromType(String fromType) {
		this.fromType = fromType;
	}
}
