/*
 * Requests one user's center page and turns the reply into a MineMZoneModel that holds that user's
 * counts, profile text and topic list. A caller sets the delegate, userId, otherId and topicsort.
 * packageProtocol then builds a signed parameter string from those values for the address that
 * getUrl returns. The response text goes to parseProtocol, which reports only through the
 * delegate: a success call with the filled model, or failure calls that carry message text. Every
 * branch of parseProtocol calls the delegate, so setDelegate must come first.
 */
package com.weldedex.protocol;

import com.weldedex.model.MineMZoneModel;
import com.weldedex.model.PersonTopiclistModel;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.RopUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolMineMZone extends ProtocolBase {

	
	/**
	 * Returns this, so the delegate can be set in the same expression that creates the request.
	 */
	public ProtocolMineMZone setDelegate(ProtocolMineMZoneDelegate delegate) {
		this.delegate = delegate;
		return this;
	}

	
	/**
	 * Receives every parse outcome and is used without a null check, so it must be set before
	 * parseProtocol runs.
	 */
	ProtocolMineMZoneDelegate delegate;
	
	/**
	 * Sent as its decimal text, so 3 becomes "3", and an unset field sends "0".
	 */
	int topicsort;
	public int getTopicsort() {
		return topicsort;
	}
	public void setTopicsort(int topicsort) {
		this.topicsort = topicsort;
	}

	String userId;
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}

	
	
	static final String CMD = "";

	public ProtocolMineMZone(){
		
	}
	@Override
	public String getUrl() {		
		return "http://203.0.113.10:80/router";
	}

	
	/**
	 * A new list is made on each parse that reaches the topic array, and the model gets this same
	 * list object. If parsing fails partway through the topics, the field keeps the entries added
	 * so far.
	 */
	ArrayList<PersonTopiclistModel> personTopicList;
	public String getOtherId() {
		return otherId;
	}

	public void setOtherId(String otherId) {
		this.otherId = otherId;
	}

	String otherId;
	
	@Override
	public String packageProtocol() {
		Map<String, String> paramValues = new HashMap<String, String>();
		paramValues.put("userId", getUserId());
		paramValues.put("v", "1.0");
		paramValues.put("method", "user.showCenter");
		paramValues.put("otherId", getOtherId());
		paramValues.put("topicsort", "" + getTopicsort());
		// The signature is computed after all five request values are in the map and before sign
		// is put, so the call never sees the sign entry. A value added after this line would be
		// sent but would not be part of what was signed.
		String sign = RopUtils.sign(paramValues, OverallSituation.secret);
		paramValues.put("sign", sign);
		return RopUtils.getParams(paramValues);
	}

	@Override
	public boolean parseProtocol(String strResponse) {
		if (strResponse != null) {
			try {
				// From here on, any missing key or wrong value type throws JSONException and ends
				// in the catch below.
				JSONObject _joResult = new JSONObject(strResponse);
				int status = _joResult.getInt("code");
				// Code 0 is success, code 9 carries a list of sub-errors, and any other code
				// carries a single msg.
				if (status == 0) {
					JSONObject jsonObject = _joResult.getJSONObject("data");
					MineMZoneModel _MineMZoneModel = new MineMZoneModel();
					_MineMZoneModel.followStatus = jsonObject.getInt("followStatus");
					_MineMZoneModel.personCircleCount = jsonObject.getInt("personCircleCount");
					_MineMZoneModel.personCollectionCount = jsonObject.getInt("personCollectionCount");
					_MineMZoneModel.personFansCount = jsonObject.getInt("personFansCount");
					_MineMZoneModel.personFollowerCount = jsonObject.getInt("personFollowerCount");
					_MineMZoneModel.personHeadImageUrl = jsonObject.getString("personHeadImageUrl");
					_MineMZoneModel.personHeadImage = jsonObject.getString("personHeadImage");
					_MineMZoneModel.personName = jsonObject.getString("personName");
					_MineMZoneModel.userflag = jsonObject.getInt("userflag");
					_MineMZoneModel.userLevel = jsonObject.getInt("userLevel");
					_MineMZoneModel.personalDescription = jsonObject.getString("personalDescription");
					// Every topic object must hold all eight keys, or the whole parse fails and no
					// success call is made.
					JSONArray array = jsonObject.getJSONArray("personTopicList");
					personTopicList = new ArrayList<PersonTopiclistModel>();
					for (int i = 0; i < array.length(); i++) {
						PersonTopiclistModel _PersonTopiclistModel = new PersonTopiclistModel();
						JSONObject object = array.getJSONObject(i);
						_PersonTopiclistModel.setTopicImageName(object
								.getString("topicImageName"));
						_PersonTopiclistModel.setTopicName(object
								.getString("topicName"));
						_PersonTopiclistModel.setTopicTime(object
								.getString("topicTime"));
						_PersonTopiclistModel.setTopicSource(object
								.getInt("topicSource"));
						_PersonTopiclistModel.setTopicId(object
								.getString("topicId"));
						_PersonTopiclistModel.setReplyNum(object
								.getInt("replyNum"));
						_PersonTopiclistModel.setSupportNum(object
								.getInt("supportNum"));
						_PersonTopiclistModel.setTopicImageUrl(object
								.getString("topicImageUrl"));
						personTopicList.add(_PersonTopiclistModel);
					}
					_MineMZoneModel.personTopicList = personTopicList;
					delegate.getProtocolMineMZoneSuccess(_MineMZoneModel);

				} else if (status == 9) {
					// code 9: report every entry of subErrors
					JSONArray subErrorArray = _joResult.getJSONArray("subErrors");

					// Makes one failure call per entry, so a listener may be called several times,
					// or not at all if the array is empty.
					for (int j = 0; j < subErrorArray.length(); j++) {
						JSONObject subError = subErrorArray.getJSONObject(j);
						String errorStr = subError.getString("message");
						delegate.getProtocolMineMZoneFailed(errorStr);
					}
				} else {
					String errorStr = _joResult.getString("msg");
					delegate.getProtocolMineMZoneFailed(errorStr);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// A fixed message replaces the parser's detail, which goes only to the stack
				// trace.
				delegate.getProtocolMineMZoneFailed("网络请求失败！");
			}
		} else {
			delegate.getProtocolMineMZoneFailed("网络请求失败！");
		}

		// Returns false on every path, so results reach callers only through the delegate.
		return false;
	}

	
	
	public interface ProtocolMineMZoneDelegate {
		public void getProtocolMineMZoneSuccess (MineMZoneModel _MineMZoneModel);
		public void getProtocolMineMZoneFailed(String status);
	}

}
