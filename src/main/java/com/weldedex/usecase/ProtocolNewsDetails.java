/*
 * Fetches one hot news article by its id with a signed form request and hands the parsed
 * NewsDetailsModel to a delegate. setHotnewsId and setDelegate are called before the request runs.
 * packageProtocol uses only the id and the global device values, so no Context is needed. The
 * reply's data object is read field by field into a single model, and failures arrive through the
 * same delegate.
 */
package com.weldedex.usecase;

import com.weldedex.model.NewsDetailsModel;
import com.weldedex.tools.MyLog;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.RopUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolNewsDetails extends UrlBaseUsecase {

	ProtocolNewsDetailsDelegate delegate;

	static final String CMD = "";

	@Override
	public String getUrl() {
		return "http://api.example/router" + CMD;
	}

	/**
	 * Sent as decimal text; it stays 0 if setHotnewsId is never called.
	 */
	int hotnewsId;

	public ProtocolNewsDetails setDelegate(ProtocolNewsDetailsDelegate delegate) {
		this.delegate = delegate;
		return this;
	}

	public static interface ProtocolNewsDetailsDelegate {
		public void getProtocolNewsDetailsSuccess(NewsDetailsModel model);

		public void getProtocolNewsDetailsFailed(String reasonPhrase);
	}

	public int getHotnewsId() {
		return hotnewsId;
	}

	public void setHotnewsId(int hotnewsId) {
		this.hotnewsId = hotnewsId;
	}

	@Override
	public String packageProtocol() {
		// The id, the method news.view, the version and the device id are all in the map before
		// signing, and sign is put last so it is not part of its own input.
		Map<String, String> paramValues = new HashMap<String, String>();
		paramValues.put("hotnewsId", getHotnewsId() + "");
		paramValues.put("method", "news.view");
		paramValues.put("v", "1.0");
		paramValues.put(OverallSituation.deviceid, OverallSituation.ANDROID_ID);
		String sign = RopUtils.sign(paramValues, OverallSituation.secret);
		paramValues.put("sign", sign);
		return RopUtils.getParams(paramValues);
	}

	@Override
	public boolean parseProtocol(String strResponse) {
		MyLog.e("Login解析：", "===行业热点详情==" + strResponse);
		if (strResponse != null) {
			try {
				JSONObject _joResult = new JSONObject(strResponse);
				int code = _joResult.getInt("code");
				if (code == 0) {
					// Data holds a single object, not a list. Every field is read with getString,
					// so any absent key throws and becomes the generic failure message.
					JSONObject object = _joResult.getJSONObject("data");
					NewsDetailsModel _NewsDetailsModel = new NewsDetailsModel();
					_NewsDetailsModel.setContent(object.getString("content"));
					_NewsDetailsModel.setCreatedate(object.getString("createdate"));
					_NewsDetailsModel.setDescrs(object.getString("descrs"));
					_NewsDetailsModel.setImagename(object.getString("imagename"));
					_NewsDetailsModel.setImageurl(object.getString("imageurl"));
					_NewsDetailsModel.setImportwhere(object.getString("importwhere"));
					_NewsDetailsModel.setTitle(object.getString("title"));
					delegate.getProtocolNewsDetailsSuccess(_NewsDetailsModel);
				} else if (code == 9) {
					// Each subErrors entry triggers its own failure callback.
					JSONArray array = _joResult.getJSONArray("subErrors");
					for (int i = 0; i < array.length(); i++) {
						JSONObject obj = array.getJSONObject(i);
						String error = obj.getString("message");
						delegate.getProtocolNewsDetailsFailed(error);
					}
				} else {
					String msg = _joResult.getString("msg");
					delegate.getProtocolNewsDetailsFailed(msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				delegate.getProtocolNewsDetailsFailed("网络请求失败！");
			}

		} else {
			delegate.getProtocolNewsDetailsFailed("网络请求失败！");
		}

		// The outcome is reported only via the delegate; false is returned on every path.
		return false;
	}

}
