/*
 * Fetches the current user's recently browsed items and turns the reply into RecentlyViewedModel
 * objects. The caller sets a Context, used to read the stored user id, and a delegate. The three
 * overrides then supply the URL, the request body and the reply handling. The command travels in
 * the URL query, while the body is a plain JSON object holding the user id and device id, with no
 * signature.
 */
package com.weldedex.usecase;

import android.content.Context;

import com.ab.util.AbSharedUtil;
import com.weldedex.model.RecentlyViewedModel;
import com.weldedex.tools.MyLog;
import com.weldedex.tools.OverallSituation;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolRecentlyViewed extends UrlBaseUsecase {
	/**
	 * Query string appended to the router address in getUrl; it selects the server method and
	 * version for this request.
	 */
	static String CMD = "method=recentlyBrowse.show&v=1.0";

	ProtocolRecentlyViewedDelegate delegate;

	private Context context;
	/**
	 * Rebuilt on every successful reply, so it only holds the entries of the latest response; the
	 * same list object is handed to the delegate.
	 */
	ArrayList<RecentlyViewedModel> browseList;
	
	public ProtocolRecentlyViewed(){

	}

	public ProtocolRecentlyViewed setDelegate(ProtocolRecentlyViewedDelegate delegate) {
		this.delegate = delegate;

		return this;
	}

	@Override
	public String getUrl() {
		return "http://www.appserver.example/router?" + CMD;
	}
	
	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	@Override
	public String packageProtocol() {
		// Needs setContext to have been called first, since the stored user id is read through
		// that Context.
		JSONObject _joRequest = new JSONObject();

		try {
			_joRequest.put("userId", AbSharedUtil.getString(context, "userId"));
			_joRequest.put("deviceId",OverallSituation.ANDROID_ID);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return _joRequest.toString();
	}

	@Override
	public boolean parseProtocol(String strResponse) {
		MyLog.e("Login解析：", "=订单解析=" + strResponse);

		// A null reply and a malformed or incomplete JSON reply both end in the same fixed
		// network-failure message.
		if (strResponse != null) {
			try {
				JSONObject _joResult = new JSONObject(strResponse);

				int code = _joResult.getInt("code");

				// Code 0 means success, 9 carries a list of sub-errors, and any other code carries
				// a single msg text.
				if (code == 0) {
					browseList = new ArrayList<RecentlyViewedModel>();
					JSONArray array = _joResult.getJSONArray("browseList");
					// Every listed field is required: one missing key throws JSONException, which
					// skips the success callback and reports failure instead.
					for(int i = 0; i < array.length(); i++){
						RecentlyViewedModel _RecentlyViewedModel = new RecentlyViewedModel();
						JSONObject object = array.getJSONObject(i);
						_RecentlyViewedModel.setAddress(object.getString("address"));
						_RecentlyViewedModel.setDistance(object.getString("distance"));
						_RecentlyViewedModel.setId(object.getString("id"));
						_RecentlyViewedModel.setImage(object.getString("image"));
						_RecentlyViewedModel.setIsNeedAppointment(object.getInt("isNeedAppointment"));
						_RecentlyViewedModel.setIsOut(object.getInt("isOut"));
						_RecentlyViewedModel.setIsPromotion(object.getInt("isPromotion"));
						_RecentlyViewedModel.setProjectName(object.getString("projectName"));
						_RecentlyViewedModel.setProjectPrice(object.getString("projectPrice"));
						_RecentlyViewedModel.setStarLevel(object.getInt("starLevel"));
						_RecentlyViewedModel.setStoreName(object.getString("storeName"));
						browseList.add(_RecentlyViewedModel);
					}
					delegate.ProtocolRecentlyViewedSuccess(browseList);
				}else if(code==9){
					
					// Failed is called once per sub-error, so a reply with three entries yields
					// three callbacks and an empty array yields none.
					JSONArray array = _joResult.getJSONArray("subErrors");
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.getJSONObject(i);
						String msg = object.getString("message");
						delegate.ProtocolRecentlyViewedFailed(msg);
					}
					
				}else {
					String error = _joResult.getString("msg");

					
					delegate.ProtocolRecentlyViewedFailed(error);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				
				delegate.ProtocolRecentlyViewedFailed("网络请求失败！");
			}
		} else {
			delegate.ProtocolRecentlyViewedFailed("网络请求失败！");
		}

		// Always false whatever the outcome; results reach the caller only through the delegate,
		// which must be set before a reply is parsed.
		return false;
	}

	public interface ProtocolRecentlyViewedDelegate {
		public void ProtocolRecentlyViewedSuccess(ArrayList<RecentlyViewedModel> browseList);

		public void ProtocolRecentlyViewedFailed(String error);
	}
}
