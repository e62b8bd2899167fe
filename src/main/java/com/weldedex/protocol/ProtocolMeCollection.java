/*
 * Fetches one page of topics a user has collected and maps each JSON entry onto a
 * MyCollectionModel. The caller sets delegate, userId and pageCount first. packageProtocol signs
 * those values along with the method name and version, and parseProtocol rebuilds myCollectionList
 * from the reply and hands it to the delegate. Failures arrive as display strings through the same
 * delegate, and the boolean result is false on every path.
 */
package com.weldedex.protocol;

import com.weldedex.model.MyCollectionModel;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.RopUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolMeCollection extends ProtocolBase {
	// 协议类型
	static final String CMD = "";
	ProtocolMeCollectionDelegate delegate;
	int pageCount;
	String userId;
	/**
	 * Replaced with a new list on each successful parse, so it holds only the most recent page.
	 */
	ArrayList<MyCollectionModel> myCollectionList;

	@Override
	public String getUrl() {
		return "http://203.0.113.10:80/router";
	}

	public ProtocolMeCollection setDelegate(
			ProtocolMeCollectionDelegate delegate) {
		this.delegate = delegate;
		return this;
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	@Override
	public String packageProtocol() {
		Map<String, String> paramValues = new HashMap<String, String>();
		paramValues.put("userId", getUserId());
		// The int is turned into decimal text, so 1 becomes "1", because the map holds only
		// strings.
		paramValues.put("pageCount", getPageCount() + "");
		paramValues.put("method", "user.listCollectTopic");
		paramValues.put("v", "1.0");
		// The signature is taken before the sign entry is added, so it covers userId, pageCount,
		// method and v only.
		String sign = RopUtils.sign(paramValues, OverallSituation.secret);
		paramValues.put("sign", sign);
		return RopUtils.getParams(paramValues);
	}

	@Override
	public boolean parseProtocol(String strResponse) {
		if (strResponse != null) {
			JSONObject jo;
			try {
				jo = new JSONObject(strResponse);
				int code = jo.getInt("code");
				if (code == 0) {// 返回正确数据
					JSONObject data = jo.getJSONObject("data");
					myCollectionList = new ArrayList<MyCollectionModel>();
					// The list must sit under data.myCollectionList; a missing key throws, and the
					// delegate gets the generic failure message.
					JSONArray joList = data.getJSONArray("myCollectionList");
					for (int i = 0; i < joList.length(); i++) {
						MyCollectionModel _myCollectionModel = new MyCollectionModel();
						JSONObject jso = joList.getJSONObject(i);
						_myCollectionModel.setReplyNum(jso.getInt("replyNum"));
						_myCollectionModel.setSupportNum(jso
								.getInt("supportNum"));
						_myCollectionModel.setTopicId(jso.getString("topicId"));
						// The reply's topicImageUrl key feeds the model's setTopicImage setter, so
						// the JSON name and the model name differ here.
						_myCollectionModel.setTopicImage(jso
								.getString("topicImageUrl"));
						_myCollectionModel.setTopicImageName(jso
								.getString("topicImageName"));
						_myCollectionModel.setTopicName(jso
								.getString("topicName"));
						_myCollectionModel.setTopicTime(jso
								.getString("topicTime"));
						_myCollectionModel.setTopicType(jso.getInt("topicType"));
						// An entry missing any of the eight keys aborts the whole loop, so the
						// delegate never sees a partial list.
						myCollectionList.add(_myCollectionModel);
					}
					delegate.getProtocolMeCollectionSuccess(myCollectionList);
					return false;
				} else if (code == 9) {// 返回多个错误
					JSONArray subErrors = jo.getJSONArray("subErrors");
					for (int j = 0; j < subErrors.length(); j++) {
						JSONObject joSub = subErrors.getJSONObject(j);
						String errorMessage = joSub.getString("message");
						delegate.getProtocolMeCollectionFailed(errorMessage);
					}
				} else {
					String errorMessage = jo.getString("msg");
					delegate.getProtocolMeCollectionFailed(errorMessage);
				}

			} catch (JSONException e) {
				e.printStackTrace();
				delegate.getProtocolMeCollectionFailed("网络请求失败！");
			}
		} else {
			delegate.getProtocolMeCollectionFailed("网络请求失败！");
		}
		return false;
	}

	public interface ProtocolMeCollectionDelegate {
		void getProtocolMeCollectionFailed(String errorMessage);

		void getProtocolMeCollectionSuccess(
				ArrayList<MyCollectionModel> meCollectionList);
	}

}
