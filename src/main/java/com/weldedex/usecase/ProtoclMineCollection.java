/*
 * Fetches one page of a user's collection or browsing list and hands it to a delegate as
 * MineCollectionModel objects. Unlike the listener-based use cases, the caller configures it
 * through setters: setContext, setType, setPageCount, and setDelegate, which returns this for
 * chaining. packageProtocol signs the user id, the type, the page number and the latitude and
 * longitude stored in shared preferences. parseProtocol builds a fresh list from data.list on
 * success; otherwise it calls the failure method with one message per error.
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

public class ProtoclMineCollection extends UrlBaseUsecase {
	static final String CMD = "";
	/**
	 * Replaced with a new list on each parse of a code-0 reply; the delegate receives this same
	 * list instance.
	 */
	ArrayList<MineCollectionModel> collectionList;
	/**
	 * Called without null checks in parseProtocol, so setDelegate must run before any reply is
	 * parsed, or a NullPointerException follows.
	 */
	ProtoclMineCollectionDelegate delegate;

	private Context context;

	@Override
	public String getUrl() {
		return "http://www.shopdata.example/router";
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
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

	/**
	 * Declared below its accessors. It is 0 if setPageCount is never called, and it is sent as
	 * text.
	 */
	int pageCount;
	String type;

	public ProtoclMineCollection setDelegate(ProtoclMineCollectionDelegate _delegate){
		this.delegate = _delegate;
		return this;
	}

	@Override
	public String packageProtocol() {
		Map<String, String> from = new HashMap<String, String>();
		from.put("userId",AbSharedUtil.getString(context,"userId"));
		from.put("type",getType());
		// The location comes from values saved under LAT and LON, not from fields, so whatever was
		// last stored is sent.
		from.put("latitude",AbSharedUtil.getString(context,"LAT"));
		from.put("longitude",AbSharedUtil.getString(context,"LON"));
		from.put("pageCount",""+getPageCount());
		from.put(OverallSituation.deviceid, OverallSituation.ANDROID_ID);
		if("1".equals(getType()))
			from.put("method", "user.browseProd");
		else
			from.put("method", "user.browseProd");
		from.put("v", "1.0");
		// Every parameter, including method, must be in the map before this call, because the
		// signature is computed from its current contents.
		String sign = RopUtils.sign(from,
				OverallSituation.secret);
		from.put("sign", sign);
		return RopUtils.getParams(from);
	}

	@Override
	public boolean parseProtocol(String strResponse) {
		
		if (strResponse != null) {
			try {
				JSONObject _joResult = new JSONObject(strResponse);
				int code = _joResult.getInt("code");
				if (code == 0) {
                    // A success reply without a data object or a data.list array throws
                    // JSONException and becomes the fixed failure message instead.
                    JSONObject jsonObject = _joResult.getJSONObject("data");
                    
                    collectionList = new ArrayList<MineCollectionModel>();
                    JSONArray array = jsonObject.getJSONArray("list");
                    // Every item must carry all thirteen keys read below. getInt or getString
                    // throws on a missing key, which aborts the whole page: one item lacking
                    // starLevel means no list is delivered.
                    for (int i = 0; i < array.length(); i++) {
						MineCollectionModel _MineCollectionModel = new MineCollectionModel();
						JSONObject object = array.getJSONObject(i);

						_MineCollectionModel.setAddress(object.getString("address"));
						_MineCollectionModel.setArea3(object.getString("area3"));
						_MineCollectionModel.setDisflag(object.getInt("disflag"));
						_MineCollectionModel.setDistance(object.getString("distance"));
						_MineCollectionModel.setId(object.getString("id"));
						_MineCollectionModel.setImageName(object.getString("imageName"));
						_MineCollectionModel.setImageUrl(object.getString("imageUrl"));
						_MineCollectionModel.setOrderflag(object.getInt("orderflag"));
						_MineCollectionModel.setOutflag(object.getInt("outflag"));
						_MineCollectionModel.setStarLevel(object.getInt("starLevel"));
						_MineCollectionModel.setStoreName(object.getString("storeName"));
						_MineCollectionModel.setProdname(object.getString("prodname"));
						_MineCollectionModel.setUnitprice(object.getString("unitprice"));

						collectionList.add(_MineCollectionModel);
					}
                    
                    // Reached only after every item has parsed. An empty list array gives an empty
                    // list, which is still reported as success.
                    delegate.getProtoclMineCollectionSuccess(collectionList);
                    
				} else if (code == 9) {
					// Each subErrors message triggers a separate failure call.
					JSONArray array =_joResult.getJSONArray("subErrors");
					for (int i = 0; i < array.length(); i++) {
						JSONObject obj = array.getJSONObject(i);
						String error = obj.getString("message");
						delegate.getProtoclMineCollectionFailed(error);
					}
				} else {
					String error =_joResult.getString("msg");
					delegate.getProtoclMineCollectionFailed(error);
				}

			} catch (JSONException e) {
				// Also reached when item parsing fails midway. The partly filled collectionList
				// stays in the field but is not delivered.
				e.printStackTrace();
				delegate.getProtoclMineCollectionFailed("网络请求失败！");
			}
		} else {
			delegate.getProtoclMineCollectionFailed("网络请求失败！");
		}
		return false;
	}

	/**
	 * Implemented by the caller. Success receives the parsed list; failure receives a message
	 * string, possibly several times for one reply.
	 */
	public interface ProtoclMineCollectionDelegate {
		public void getProtoclMineCollectionSuccess(ArrayList<MineCollectionModel> list);
		
		public void getProtoclMineCollectionFailed(String str);
	}
}
