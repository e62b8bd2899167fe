/*
 * Builds a signed keyword.getCount request and turns its JSON reply into FuzzySearchModel entries
 * for a delegate. packageProtocol fills, signs and encodes a parameter map. parseProtocol reads
 * the numeric code and reports either the parsed list or the error messages through the delegate.
 * The delegate must be set before a reply is parsed, since every path calls it.
 */
package com.weldedex.usecase;

import com.weldedex.model.FuzzySearchModel;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.RopUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolFuzzySearch extends UrlBaseUsecase {

	public ProtocolFuzzySearch setDelegate(
			ProtocolFuzzySearchDelegate delegate) {
		this.delegate = delegate;
		return this;
	}

	@Override
	public String getUrl() {
		return "http://api.example/router";
	}

	int type;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	String keyword;
	
	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	@Override
	public String packageProtocol() {
		Map<String, String> paramsValues = new HashMap<String, String>();
		paramsValues.put("v", "1.0");
		paramsValues.put("method", "keyword.getCount");
		// Concatenating with "" turns a null keyword into the text "null" instead of putting a
		// null value into the map.
		paramsValues.put("keyword", getKeyword() + "");
		paramsValues.put("type", OverallSituation.FUZZY_SEARCH_TYPE + "");
		paramsValues.put(OverallSituation.deviceid, OverallSituation.ANDROID_ID);
		// All parameters go into the map before signing, so the map passed to RopUtils.sign holds
		// them. The sign entry is added afterwards and is not part of its own input.
		String sign = RopUtils.sign(paramsValues, OverallSituation.secret);
		paramsValues.put("sign", sign);

		return RopUtils.getParams(paramsValues);
	}

	@Override
	public boolean parseProtocol(String strResponse) {
		try {
			if (strResponse != null) {

				JSONObject joResult = new JSONObject(strResponse);

				int status = joResult.getInt("code");

				// Code 0 is success. Code 9 carries a subErrors array, and any other code carries
				// a top-level msg.
				if (status == 0) {

					JSONObject joData = joResult.getJSONObject("data");
					// Each successful parse makes a fresh list, which replaces the previous result
					// instead of adding to it.
					list = new ArrayList<FuzzySearchModel>();
					JSONArray joList = joData.getJSONArray("list");
					for (int i = 0; i < joList.length(); i++) {
						FuzzySearchModel fuzzySearchModel = new FuzzySearchModel();
						JSONObject object = joList.getJSONObject(i);
						fuzzySearchModel.setCnt(object.getInt("cnt"));
						fuzzySearchModel.setName(object.getString("name"));
						list.add(fuzzySearchModel);
					}

					delegate.getProtocolFuzzySearchSuccess(list);
					return false;
				} else {
					if (status == 9) {
						JSONArray subErrors = joResult
								.getJSONArray("subErrors");
						// Each subError gets its own failure callback: two entries mean two calls,
						// and an empty array means none.
						for (int i = 0; i < subErrors.length(); i++) {
							JSONObject jsubError = subErrors.getJSONObject(i);
							String message = jsubError.getString("message");
							delegate.getProtocolFuzzySearchFailed(message);
						}

					} else {
						String message = joResult.getString("msg");
						delegate.getProtocolFuzzySearchFailed(message);
					}
				}
			} else {
				delegate.getProtocolFuzzySearchFailed("网络请求失败！");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// A missing key or a malformed body, such as code 0 without data.list, is reported
			// with the same fixed message as a null response.
			delegate.getProtocolFuzzySearchFailed("网络请求失败！");
		}
		return false;
	}

	ProtocolFuzzySearchDelegate delegate;
	ArrayList<FuzzySearchModel> list;

	public interface ProtocolFuzzySearchDelegate {
		void getProtocolFuzzySearchFailed(String error);

		void getProtocolFuzzySearchSuccess(ArrayList<FuzzySearchModel> lists);
	}

}
