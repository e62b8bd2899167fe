/*
 * Fetches one page of news items from the router endpoint and delivers them as FindModel objects
 * to ProtocolFindDelegate. setPageCount selects the page before packageProtocol signs the request
 * with method, version and device id. parseProtocol reads data.hotnewsList on code 0; otherwise it
 * forwards server messages or a fixed failure text.
 */
package com.weldedex.usecase;

import com.weldedex.model.FindModel;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.RopUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolFind extends UrlBaseUsecase {
	public interface ProtocolFindDelegate {
		public void getProtocolFindSuccess(ArrayList<FindModel> hotnews);

		public void getProtocolFindFailed(String message);

	}

	ProtocolFindDelegate delegate;

	public ProtocolFind setDelegate(ProtocolFindDelegate delegate) {
		this.delegate = delegate;
		return this;
	}

	@Override
	public String getUrl() {
		return "http://www.api-host.example/router";
	}

	static final String CMD = "";
	/**
	 * Replaced with a new list on each successful parse and passed to the delegate as that
	 * instance.
	 */
	ArrayList<FindModel> hotnewsList;

	/**
	 * Sent as the pageCount parameter in text form; if it is never set, 0 is sent.
	 */
	int pageCount;

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	@Override
	public String packageProtocol() {
		// 应用级参数
		Map<String, String> map = new HashMap<String, String>();
		map.put("pageCount", getPageCount() + "");
		map.put("method", "news.list");
		map.put("v", "1.0");
		map.put(OverallSituation.deviceid, OverallSituation.ANDROID_ID);
		// Signed before the sign entry is added, so the signature covers pageCount, method, v and
		// the device id.
		String sign = RopUtils.sign(map, OverallSituation.secret);
		map.put("sign", sign);
		return RopUtils.getParams(map);

	}

	/**
	 * 解析协议
	 */

	@Override
	public boolean parseProtocol(String strResponse) {
		if (strResponse != null) {
			try {
				JSONObject _joResult = new JSONObject(strResponse);
				int statusCode = _joResult.getInt("code");
				if (statusCode == 0) {
					hotnewsList = new ArrayList<FindModel>();
					// Expects the items under data.hotnewsList; if either level is missing, a
					// JSONException is thrown and a failure is reported.
					final JSONArray jsonArray = _joResult
							.getJSONObject("data").getJSONArray("hotnewsList");
					for (int i = 0; i < jsonArray.length(); i++) {
						FindModel _FindModel = new FindModel();
						JSONObject object = jsonArray.getJSONObject(i);

						// Seven string fields are copied for each entry. If any one is missing,
						// JSONException aborts the loop and the whole page is reported as a
						// failure.
						_FindModel.setHotnewsDescrs(object
								.getString("hotnewsDescrs"));
						_FindModel.setHotnewsId(object.getString("hotnewsId"));
						_FindModel.setHotnewsPublishTime(object
								.getString("hotnewsPublishTime"));
						_FindModel.setHotnewsTitle(object
								.getString("hotnewsTitle"));
						_FindModel.setImagename(object.getString("imagename"));
						_FindModel.setImageurl(object.getString("imageurl"));
						_FindModel.setImportwhere(object
								.getString("importwhere"));
						hotnewsList.add(_FindModel);
					}

					delegate.getProtocolFindSuccess(hotnewsList);
					return false;
				} else if (statusCode == 9) {
					// Each sub-error message triggers its own failure call.
					JSONArray jsonArray = _joResult.getJSONArray("subErrors");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						String mess = jsonObject.getString("message");
						delegate.getProtocolFindFailed(mess);
					}

				} else {
					// Other codes must carry msg; without it, the catch reports the fixed failure
					// text instead.
					String msg = _joResult.getString("msg");
					delegate.getProtocolFindFailed(msg);
				}

			} catch (JSONException e) {
				e.printStackTrace();
				delegate.getProtocolFindFailed("网络请求失败！");

			}
		} else {
			delegate.getProtocolFindFailed("网络请求失败！");

		}
		return false;
	}

}
