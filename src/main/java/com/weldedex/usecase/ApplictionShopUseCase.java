/*
 * Requests a page of stores for a given product key and store key near the device's saved
 * location, then maps the JSON reply onto listener callbacks. Latitude and longitude are read from
 * shared preferences under "LAT" and "LON" each time packageProtocol runs. Unlike the collection
 * requests, no user id is sent.
 */
package com.weldedex.usecase;

import android.content.Context;

import com.ab.util.AbSharedUtil;
import com.weldedex.api.UseCaseListener;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.RopUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApplictionShopUseCase extends UrlBaseUsecase {
	/**
	 * Kept as an int and sent as text, so page 3 goes out as "3".
	 */
	private int pageCount;
	private String tbsprodid;
	private String tbsstoreid;
	private UseCaseListener useCaseListener;
	private int requestId;
	private Context context;

	public ApplictionShopUseCase(int pageCount, String tbsprodid,
			String tbsstoreid, Context context) {
		this.pageCount = pageCount;
		this.tbsprodid = tbsprodid;
		this.tbsstoreid = tbsstoreid;
		this.context = context;
	}

	public void addListener(UseCaseListener useCaseListener) {
		this.useCaseListener = useCaseListener;
	}

	public void setRequestId(int requestId) {
		this.requestId = requestId;
	}

	@Override
	public String getUrl() {
		return "http://api.example/router";
	}

	@Override
	public String packageProtocol() {
		// All parameters are signed as one map, and the signature is then added under "sign", so
		// it is not part of its own input.
		Map<String, String> paramValues = new HashMap<String, String>();
		paramValues.put("method", "cmp.listStore");
		paramValues.put("v", "1.0");

		paramValues.put("latitude", AbSharedUtil.getString(context, "LAT"));
		paramValues.put("longitude", AbSharedUtil.getString(context, "LON"));

		// 页码
		paramValues.put("pageCount", "" + pageCount);
		// 交易品种主键
		paramValues.put("tbsprodid", tbsprodid);
		// 推广系统门店主键
		paramValues.put("tbsstoreid", tbsstoreid);

		paramValues.put(OverallSituation.deviceid, OverallSituation.ANDROID_ID);
		String sign = RopUtils.sign(paramValues, OverallSituation.secret);
		paramValues.put("sign", sign);
		return RopUtils.getParams(paramValues);
	}

	@Override
	public boolean parseProtocol(String strResponse) {
		if (strResponse != null) {
			try {

				JSONObject _joResult = new JSONObject(strResponse);
				int code = _joResult.getInt("code");
				if (0 == code) {
					if (useCaseListener != null) {
						useCaseListener.onSuccess(strResponse, requestId);

					}
					return false;

				} else if (9 == code) {
					JSONArray jasErrors = _joResult.getJSONArray("subErrors");
					for (int i = 0; i < jasErrors.length(); i++) {
						JSONObject _joSubErrors = jasErrors.getJSONObject(i);
						String error = _joSubErrors.getString("message");
						if (useCaseListener != null) {
							useCaseListener.onFailed(error, requestId);
						}
					}

					return false;
				} else {
					String error = _joResult.getString("msg");
					if (useCaseListener != null) {
						useCaseListener.onFailed(error, requestId);
					}
					return false;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				if (useCaseListener != null) {
					useCaseListener.onFailed("网络请求失败！", requestId);
				}
				return false;
			}
		} else {
			if (useCaseListener != null) {
				useCaseListener.onFailed("网络请求失败！", requestId);
			}
			return false;
		}
	}
}
