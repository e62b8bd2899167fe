/*
 * Fetches one page of store entries for the signed-in user, sending the position stored in
 * OverallSituation, and maps each returned entry onto a MineCollectionModel. The caller sets
 * delegate, type and pageCount. packageProtocol reads the user id and coordinates from shared
 * static and singleton state at build time and signs everything. parseProtocol then rebuilds
 * collectionList and passes it to the delegate, and its boolean result is false on every path.
 */
package com.weldedex.protocol;

import com.weldedex.model.MineCollectionModel;
import com.weldedex.model.UserInfo;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.RopUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolMeShopCollection extends ProtocolBase {
	// 协议类型
	static final String CMD = "";
	/**
	 * Must be set before parseProtocol, because each branch calls it without a null check.
	 */
	ProtocolMeShopCollectionDelegate delegate;
	/**
	 * Sent as the type parameter exactly as set by the caller.
	 */
	String type;
	int pageCount;
	double latitude;
	double longitude;
	/**
	 * Replaced by a new list on each successful parse.
	 */
	ArrayList<MineCollectionModel> collectionList;

	@Override
	public String getUrl() {
		return "http://203.0.113.10:80/router";
	}

	public ProtocolMeShopCollection setDelegate(
			ProtocolMeShopCollectionDelegate delegate) {
		this.delegate = delegate;
		return this;
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public String packageProtocol() {
		Map<String, String> paramValues = new HashMap<String, String>();
		// The user id comes from the UserInfo singleton, not from a field set on this object.
		paramValues.put("userId", UserInfo.getInstance().userId + "");
		paramValues.put("type", getType());
		paramValues.put("pageCount", getPageCount() + "");
		// The coordinates are read from OverallSituation at build time, so they are whatever
		// position was stored there when packageProtocol runs.
		paramValues.put("latitude", OverallSituation.LAT + "");
		paramValues.put("longitude", OverallSituation.LON + "");
		if ("1".equals(getType())) {
			paramValues.put("method", "user.browseStore");
		} else {
			paramValues.put("method", "user.browseStore");
		}
		paramValues.put("v", "1.0");
		// The signature covers every entry above, including type, coordinates and pageCount, but
		// not sign itself.
		String sign = RopUtils.sign(paramValues, OverallSituation.secret);
		paramValues.put("sign", sign);
		return RopUtils.getParams(paramValues);
	}

	@Override
	public boolean parseProtocol(String strResponse) {
		if (strResponse != null) {
			JSONObject _joResult;
			try {
				_joResult = new JSONObject(strResponse);
				int code = _joResult.getInt("code");
				if (code == 0) {
					JSONObject jsonObject = _joResult.getJSONObject("data");
					collectionList = new ArrayList<MineCollectionModel>();
					// Entries sit under data.list. Each must carry all eleven keys read below, or
					// the loop aborts and the delegate gets the generic failure.
					JSONArray jsonArray = jsonObject.getJSONArray("list");
					for (int i = 0; i < jsonArray.length(); i++) {
						MineCollectionModel _MineCollectionModel = new MineCollectionModel();
						JSONObject object = jsonArray.getJSONObject(i);
						_MineCollectionModel.setAddress(object
								.getString("address"));
						_MineCollectionModel
								.setArea3(object.getString("area3"));
						_MineCollectionModel.setDisflag(object
								.getInt("disflag"));
						_MineCollectionModel.setDistance(object
								.getString("distance"));
						_MineCollectionModel.setId(object.getString("id"));
						_MineCollectionModel.setImageName(object
								.getString("imageName"));
						_MineCollectionModel.setImageUrl(object
								.getString("imageUrl"));
						_MineCollectionModel.setOrderflag(object
								.getInt("orderflag"));
						_MineCollectionModel
								.setOutflag(object.getInt("outflag"));
						_MineCollectionModel.setStarLevel(object
								.getInt("starLevel"));
						_MineCollectionModel.setStoreName(object
								.getString("storeName"));

						"1".equals(getType());
						collectionList.add(_MineCollectionModel);
					}
					// An empty list array still reaches this call and gives the delegate an empty
					// list.
					delegate.getProtocolMeShopCollectionSuccess(collectionList);
					return false;

				} else if (code == 9) {// 返回多个错误
					JSONArray subErrors = _joResult.getJSONArray("subErrors");
					for (int j = 0; j < subErrors.length(); j++) {
						JSONObject joSub = subErrors.getJSONObject(j);
						String errorMessage = joSub.getString("message");
						delegate.getProtocolMeShopCollectionFailed(errorMessage);
					}
				} else {
					// This branch reads message rather than msg; if it is missing, the catch sends
					// the generic failure instead.
					String errorMessage = _joResult.getString("message");
					delegate.getProtocolMeShopCollectionFailed(errorMessage);
				}

			} catch (JSONException e) {
				e.printStackTrace();
				delegate.getProtocolMeShopCollectionFailed("网络请求失败！");
			}
		} else {
			delegate.getProtocolMeShopCollectionFailed("网络请求失败！");
		}
		return false;
	}

	public interface ProtocolMeShopCollectionDelegate {
		void getProtocolMeShopCollectionFailed(String errorMessage);

		void getProtocolMeShopCollectionSuccess(
				ArrayList<MineCollectionModel> meCollectionList);
	}

}
