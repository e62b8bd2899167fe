/*
 * Requests news.view for one hot-news id and maps the reply's data object onto a news detail model
 * with seven text fields. The caller sets the id and delegate, sends the string from
 * packageProtocol, and passes the reply text to parseProtocol. That method calls the delegate once
 * on success or with one or more failure messages, and returns false on every path.
 */
package com.weldedex.protocol;

import com.weldedex.model.NewsDetailsModel;
import com.weldedex.tools.MyLog;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.RopUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 行业热点详情
 * 
 */
public class ProtocolNewsDetails extends ProtocolBase {

	static final String CMD = "";

	@Override
	public String getUrl() {
		return "http://203.0.113.10:80/router" + CMD;
	}

	public interface ProtocolNewsDetailsDelegate {
		public void getProtocolNewsDetailsSuccess(NewsDetailsModel todayModel);
		public void getProtocolNewsDetailsFailed(String strMessage);
	}

	ProtocolNewsDetailsDelegate delegate;

	public ProtocolNewsDetails setDelegate(ProtocolNewsDetailsDelegate delegate) {
		this.delegate = delegate;
		return this;
		
	}

	/**
	 * An int that defaults to 0, so an unset id is sent as "0".
	 */
	int hotnewsId;

	public int getHotnewsId() {
		return hotnewsId;
	}

	public void setHotnewsId(int hotnewsId) {
		this.hotnewsId = hotnewsId;
	}

	@Override
	public String packageProtocol() {

		Map<String, String> paramsMap = new HashMap<String, String>();
		// The id goes in as decimal text and is signed together with method and v.
		paramsMap.put("hotnewsId", getHotnewsId() + "");
		paramsMap.put("method", "news.view");
		paramsMap.put("v", "1.0");
		String sign = RopUtils.sign(paramsMap, OverallSituation.secret);
		paramsMap.put("sign", sign);

		String responseValue = null;
		responseValue = RopUtils.getParams(paramsMap);
		return responseValue;
	}

	@Override
	public boolean parseProtocol(String strResponse) {

		MyLog.e("Login解析：", "===行业热点详情==" + strResponse);

		if (strResponse != null) {
			try {
				final JSONObject _joResult = new JSONObject(strResponse);
				int code = _joResult.getInt("code");
				switch (code) {
				case 0: {
					// All seven keys are required; a missing one throws JSONException, so the
					// delegate gets a failure instead of a partly filled model.
					JSONObject object = _joResult.getJSONObject("data");
					NewsDetailsModel _NewsDetailsModel = new NewsDetailsModel();
					_NewsDetailsModel.setContent(object.getString("content"));
					_NewsDetailsModel.setCreatedate(object.getString("createdate"));
					_NewsDetailsModel.setDescrs(object.getString("descrs"));
					_NewsDetailsModel.setImagename(object.getString("imagename"));
					_NewsDetailsModel.setImageurl(object.getString("imageurl"));
					_NewsDetailsModel.setImportwhere(object.getString("importwhere"));
					_NewsDetailsModel.setTitle(object.getString("title"));

					// Uses break rather than return, and reaches the same final return false as
					// the other branches.
					delegate.getProtocolNewsDetailsSuccess(_NewsDetailsModel);
					break;
				}
				case 9: {

					// One failure call per sub-error entry; none if the array is empty.
					JSONArray array = _joResult.getJSONArray("subErrors");
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.getJSONObject(i);
						String message = object.getString("message");
						delegate.getProtocolNewsDetailsFailed(message);
					}
					break;
				}
				default: {
					String error = _joResult.getString("msg");
					delegate.getProtocolNewsDetailsFailed(error);
				}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// A parse error reports the same fixed message as a null reply.
				delegate.getProtocolNewsDetailsFailed("网络请求失败！");
			}
		} else {
			delegate.getProtocolNewsDetailsFailed("网络请求失败！");
		}

		return false;
	}
}
