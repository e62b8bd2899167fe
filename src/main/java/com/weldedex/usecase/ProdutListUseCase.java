/*
 * Builds the signed product.list search request from twenty filter, paging and location values and
 * forwards the reply to a UseCaseListener. All filters are fixed at construction. packageProtocol
 * turns numbers into strings, adds the stored user id, the device id, the method and the version,
 * signs the map, and then URL-encodes the keyword. parseProtocol may first cache or clear the raw
 * reply in a private preferences file, depending on the page number and fromType, and then
 * dispatches on the reply's code like the other use cases.
 */
package com.weldedex.usecase;

import android.content.Context;
import android.content.SharedPreferences;

import com.ab.util.AbSharedUtil;
import com.weldedex.api.UseCaseListener;
import com.weldedex.tools.MyLog;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.RopUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取商品数据
 */
public class ProdutListUseCase extends UrlBaseUsecase {
	private UseCaseListener useCaseListener; //请求状态的监听
	private int requestId;

	private Context context;

	private int actflag ;
	private String area;
	private String circle;
	private String city;
	private String discounttype ;
	private String distance ;
	private int lowestPrice ;
	private int highestPrice ;
	private int intelligentSort;
	private String keyvalue ;
	private double latitude ;
	private double longitude ;
	private String maincode ;
	private int newtype ;
	private int pageCount ;
	private String pageLimit ;
	private String prodtype ;
	private int productType ;
	private int screening ;
	private String subcode ;

	private String fromType;

	/**
	 * Every filter is passed by position, and several neighbours share a type (the int price
	 * bounds, or the String circle, city, discounttype and distance), so swapped arguments still
	 * compile.
	 */
	public ProdutListUseCase(int _actflag,String _area,String _circle,String _city,
			 String _discounttype,String _distance,int _lowestPrice,int _highestPrice,
			 int _intelligentSort,String _keyvalue,double _latitude,double _longitude,
			 String _maincode,int _newtype,int _pageCount,String _pageLimit,
			 String _prodtype,int _productType,int _screening,String _subcode,
			Context _context) {
		this.actflag  = _actflag;
		this.area = _area;
		this.circle = _circle;
		this.city = _city;
		this.discounttype  = _discounttype;
		this.distance  = _distance;
		this.lowestPrice  = _lowestPrice;
		this.highestPrice  = _highestPrice;
		this.intelligentSort = _intelligentSort;
		this.keyvalue  = _keyvalue;
		this.latitude  = _latitude;
		this.longitude  = _longitude;
		this.maincode  = _maincode;
		this.newtype  = _newtype;
		this.pageCount  = _pageCount;
		this.pageLimit  = _pageLimit;
		this.prodtype  = _prodtype;
		this.productType  = _productType;
		this.screening  = _screening;
		this.subcode  = _subcode;
		this.context = _context;
	}

	public void addListener(
			UseCaseListener listener) {
		this.useCaseListener = listener;
	}

	public void setRequestId(
			int _id) {
		this.requestId = _id;
	}

	@Override
	public String getUrl() {
		return "http://www.shopdata.example/router";
	}

	@Override
	public String packageProtocol() {
		Map<String, String> paramValues = new HashMap<String, String>();
		paramValues.put("actflag",actflag+"");
		// Area is left out only when it is exactly the empty string; a null area is still put,
		// because "".equals(null) is false.
		if (!"".equals(area))
			paramValues.put("area",area);
		paramValues.put("circle",circle);
		paramValues.put("city",city);
		paramValues.put("discounttype",discounttype);
		paramValues.put("distance",distance);
		paramValues.put("lowestPrice",lowestPrice+"");
		paramValues.put("highestPrice",highestPrice+"");
		paramValues.put("intelligentSort",intelligentSort+"");
		paramValues.put("keyvalue",keyvalue);
		// Doubles are sent in Java's default text form: 30.5 becomes "30.5" and 120.0 becomes
		// "120.0".
		paramValues.put("latitude",latitude+"");
		paramValues.put("longitude",longitude+"");
		paramValues.put("maincode",maincode);
		paramValues.put("newtype",newtype+"");
		paramValues.put("pageCount",pageCount+"");
		paramValues.put("pageLimit",pageLimit);
		// Concatenating with "" turns a null prodtype or subcode into the text "null", whereas a
		// null circle or city is put as null.
		paramValues.put("prodtype",prodtype+"");
		paramValues.put("productType",productType+"");
		paramValues.put("screening",screening+"");
		paramValues.put("subcode",subcode+"");

		paramValues.put("userId", AbSharedUtil.getString(context, "userId"));
		paramValues.put(OverallSituation.deviceid, OverallSituation.ANDROID_ID);
		paramValues.put("method", "product.list");
		paramValues.put("v", "1.0");

		// Signing happens before the keyword is encoded. The signature is therefore computed over
		// the raw keyvalue, while the map finally carries the encoded text: a keyword containing a
		// space is signed as is and sent with a plus sign.
		String sign = RopUtils.sign(paramValues,
				OverallSituation.secret);
		paramValues.put("sign", sign);
		String keyvalues = "";
		try {
			// URLEncoder.encode throws NullPointerException on a null keyvalue, so a keyword
			// string is required; an empty keyword encodes to an empty string.
			keyvalues = URLEncoder.encode(keyvalue, "UTF-8");
			paramValues.put("keyvalue",keyvalues);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return RopUtils.getParams(paramValues);
	}

	@Override
	public boolean parseProtocol(String strResponse) {
		MyLog.e("","strResponse=" + strResponse);
		if (strResponse != null) {

			// This runs before the reply is parsed, so for the MJprojectFragment source any
			// non-null reply is written whatever its code. Pages after the first store it under
			// PROTOCOL_MJPROJECT, and page 1 resets that entry to an empty string. commit writes
			// synchronously.
			if(pageCount>1 && "MJprojectFragment".equals(fromType)){
				SharedPreferences sp = context.getSharedPreferences("PROTOCOL_MJPROJECT", Context.MODE_PRIVATE);
				sp.edit().putString("PROTOCOL_MJPROJECT",strResponse).commit();
			}else if(pageCount==1 && "MJprojectFragment".equals(fromType)){
				SharedPreferences sp = context.getSharedPreferences("PROTOCOL_MJPROJECT", Context.MODE_PRIVATE);
				sp.edit().putString("PROTOCOL_MJPROJECT","").commit();
			}

			try {
				JSONObject _joResult = new JSONObject(strResponse);
				int code = _joResult.getInt("code");
				if (code == 0) {
					if (useCaseListener != null) {
						useCaseListener.onSuccess(strResponse, requestId);
					}

				} else if (code == 9) {
					// Each subErrors message becomes a separate onFailed call.
					JSONArray array =_joResult.getJSONArray("subErrors");
					for (int i = 0; i < array.length(); i++) {
						JSONObject obj = array.getJSONObject(i);
						String error = obj.getString("message");
						if (useCaseListener != null) {
							useCaseListener.onFailed(error, requestId);
						}
					}
				} else {
					String error =_joResult.getString("msg");
					if (useCaseListener != null) {
						useCaseListener.onFailed(error, requestId);
					}
				}

			} catch (JSONException e) {
				// Covers malformed text and a missing code, msg or message field.
				e.printStackTrace();
				if (useCaseListener != null) {
					useCaseListener.onFailed("网络请求失败！", requestId);
				}
			}
		} else {
			if (useCaseListener != null) {
				useCaseListener.onFailed("网络请求失败！", requestId);
			}
		}
		// Always false.
		return false;
	}
}
