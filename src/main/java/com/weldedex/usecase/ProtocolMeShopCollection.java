/*
 * Fetches stores from user.browseStore for the userId and the LAT and LON values read through
 * AbSharedUtil, and parses them into MineCollectionModel entries for a delegate. The context, type
 * and pageCount are all read in packageProtocol, so setContext, setType and setPageCount come
 * first. parseProtocol builds the whole list before the single success callback. On error codes it
 * reports one or more messages.
 */
package com.weldedex.usecase;

import android.content.Context;

import com.ab.util.AbSharedUtil;
import com.weldedex.model.MineCollectionModel;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.RopUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolMeShopCollection extends UrlBaseUsecase {

	public ProtocolMeShopCollection setDelegate(
			ProtocolMeShopCollectionDelegate delegate) {
		this.delegate = delegate;
		return this;
	}

	@Override
	public String getUrl() {
		return "http://api.example/router" + CMD;
	}

	static final String CMD = "";
	int pageCount;

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	String type;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	private Context context;

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	double longitude;
	double latitude;

	@Override
	public String packageProtocol() {
		Map<String, String> paramsValues = new HashMap<String, String>();
		paramsValues.put("userId",
				AbSharedUtil.getString(context, "userId"));
		paramsValues.put("type", getType());
		// pageCount is sent as decimal text: 2 becomes "2", and an unset value sends "0".
		paramsValues.put("pageCount", getPageCount() + "");
		// Latitude and longitude are read through the context each time the request is built.
		paramsValues.put("latitude",
				AbSharedUtil.getString(context, "LAT"));
		paramsValues.put("longitude",
				AbSharedUtil.getString(context, "LON"));
		paramsValues.put(OverallSituation.deviceid, OverallSituation.ANDROID_ID);
		if ("1".equals(getType())) {
			paramsValues.put("method", "user.browseStore");
		} else {
			paramsValues.put("method", "user.browseStore");
		}
		paramsValues.put("v", "1.0");
		// Signing happens after type, pageCount, location, device id, method and version are all
		// in the map. The sign entry is added last.
		String sign = RopUtils.sign(paramsValues, OverallSituation.secret);
		paramsValues.put("sign", sign);

		return RopUtils.getParams(paramsValues);
	}

	@Override
	public boolean parseProtocol(String strResponse) {
		if (strResponse != null) {
			try {
				JSONObject joResult = new JSONObject(strResponse);

				int status = joResult.getInt("code");

				if (status == 0) {
					JSONObject joData = joResult.getJSONObject("data");
					// Each successful parse makes a new list, which replaces the previous
					// collectionList.
					collectionList = new ArrayList<MineCollectionModel>();
					JSONArray joList = joData.getJSONArray("list");
					for (int i = 0; i < joList.length(); i++) {
						MineCollectionModel mineCollectionModel = new MineCollectionModel();
						JSONObject object = joList.getJSONObject(i);
						mineCollectionModel.setAddress(object
								.getString("address"));
						mineCollectionModel.setArea3(object.getString("area3"));
						// disflag, orderflag, outflag and starLevel are read with getInt, and the
						// rest with getString. A missing or non-numeric field sends the whole
						// parse to the catch, so no partial list is delivered.
						mineCollectionModel.setDisflag(object.getInt("disflag"));
						mineCollectionModel.setDistance(object
								.getString("distance"));
						mineCollectionModel.setId(object.getString("id"));
						mineCollectionModel.setImageName(object
								.getString("imageName"));
						mineCollectionModel.setImageUrl(object
								.getString("imageUrl"));
						mineCollectionModel.setOrderflag(object
								.getInt("orderflag"));
						mineCollectionModel
								.setOutflag(object.getInt("outflag"));
						mineCollectionModel.setStarLevel(object
								.getInt("starLevel"));
						mineCollectionModel.setStoreName(object
								.getString("storeName"));
						"1".equals(getType());
						collectionList.add(mineCollectionModel);
					}

					// The delegate receives the same list object that collectionList holds.
					delegate.getProtocolMeShopCollectionSuccess(collectionList);
				} else {
					if (status == 9) {
						JSONArray subErrors = joResult
								.getJSONArray("subErrors");
						for (int i = 0; i < subErrors.length(); i++) {
							JSONObject jsubError = subErrors.getJSONObject(i);
							String message = jsubError.getString("message");
							delegate.getProtocolMeShopCollectionFailed(message);
						}

					} else {
						// Other nonzero codes read the top-level message key. If that key is
						// absent, the JSONException path reports the fixed fallback text instead.
						String message = joResult.getString("message");
						delegate.getProtocolMeShopCollectionFailed(message);
					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
				delegate.getProtocolMeShopCollectionFailed("网络请求失败！");
			}
		} else {
			// A null reply skips parsing, and every path returns false, so results arrive only
			// through the delegate.
			delegate.getProtocolMeShopCollectionFailed("网络请求失败！");
		}
		return false;
	}

	ProtocolMeShopCollectionDelegate delegate;
	ArrayList<MineCollectionModel> collectionList;

	public interface ProtocolMeShopCollectionDelegate {
		void getProtocolMeShopCollectionFailed(String error);

		void getProtocolMeShopCollectionSuccess(
				ArrayList<MineCollectionModel> list);
	}
}
