/*
 * Builds the signed nearbyFriend.show request from the shared user id and current coordinates plus
 * a page and keyword, and parses the reply into a list of nearby friend models. The id and
 * coordinates are read from OverallSituation statics when packageProtocol runs, so they must be
 * current at that point. parseProtocol hands the list to the delegate on code 0 and reports
 * failures through it otherwise, returning false on every path.
 */
package com.weldedex.protocol;

import com.weldedex.model.NearbyFriendsModel;
import com.weldedex.tools.MyLog;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.RopUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 附近朋友的协议
 * 
 */
public class ProtocolNearbyFriends extends ProtocolBase {

	/**
	 * Appended to the router address; empty, so requests go to the bare router path.
	 */
	static String CMD = "";

	@Override
	public String getUrl() {
		return "http://203.0.113.10:80/router" + CMD;
	}

	public interface ProtocolNearbyFriendsDelegate {
		public void ProtocolNearbyFriendsSuccess(
				ArrayList<NearbyFriendsModel> friendList);

		public void ProtocolNearbyFriendsFailed(String strMessage);
	}

	ProtocolNearbyFriendsDelegate delegate;
	/**
	 * A new list is made on each successful parse, and the delegate receives this same instance.
	 */
	ArrayList<NearbyFriendsModel> friendList;

	public ProtocolNearbyFriends setDelegate(
			ProtocolNearbyFriendsDelegate delegate) {
		this.delegate = delegate;
		return this;

	}

	/**
	 * Goes through string concatenation when packaged, so an unset keyword is signed and sent as
	 * the four letters "null".
	 */
	String keyvalue; // 扩展查询关键字
	int pageCount;

	public String getKeyvalue() {
		return keyvalue;
	}

	public void setKeyvalue(String keyvalue) {
		this.keyvalue = keyvalue;
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	@Override
	public String packageProtocol() {

		// 创建一个新的集合，用于存放参数
		Map<String, String> paramsMap = new HashMap<String, String>();
		// 将各个参数存放进参数集合中，用于转换为字符串参数字符串，发送给服务器
		paramsMap.put("userId", OverallSituation.USER_ID + ""); // 用户Id

		// Both coordinates are turned into text in whatever form their type prints.
		paramsMap.put("latitude", OverallSituation.LAT + "");// 纬度
		paramsMap.put("longitude", OverallSituation.LON + ""); // 经度
		paramsMap.put("pageCount", getPageCount() + "");
		paramsMap.put("keyvalue", getKeyvalue() + ""); // 扩展查询关键字

		paramsMap.put("method", "nearbyFriend.show"); // api名称
		paramsMap.put("v", "1.0"); // api版本
		// The signature covers all seven parameters while keyvalue still holds the raw text.
		String sign = RopUtils.sign(paramsMap, OverallSituation.secret);
		paramsMap.put("sign", sign); // 服务签名

		String responseValue = null;

		// 签名之后再对关键字进行URL编码
		try {
			
			// Replaces the signed raw keyword with its UTF-8 form-encoded text, e.g. a space
			// becomes "+", while the signature stays the one over the raw text. Doing this step
			// before signing would change what is signed. If the encoding is unsupported, the raw
			// value stays in the map.
			String keyValue = URLEncoder.encode(getKeyvalue() + "", "utf-8");
			paramsMap.put("keyvalue", keyValue);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// getParams runs twice, once for the log and once for the result, both over the same final
		// map.
		MyLog.e("", "附近朋友=" + RopUtils.getParams(paramsMap));
		responseValue = RopUtils.getParams(paramsMap);

		return responseValue;
	}

	@Override
	public boolean parseProtocol(String strResponse) {

		MyLog.e("Login解析：", "=附近朋友=" + strResponse);
		if (strResponse != null) {
			try {
				final JSONObject _joResult = new JSONObject(strResponse);
				int code = _joResult.getInt("code");
				switch (code) {
				case 0: {

					JSONObject jsonObject = _joResult.getJSONObject("data");
					friendList = new ArrayList<NearbyFriendsModel>();
					JSONArray array = jsonObject.getJSONArray("friendList");
					// Each entry must have all thirteen keys; a missing key, or a value that is
					// not numeric for an int field, throws and fails the whole list.
					for (int i = 0; i < array.length(); i++) {
						NearbyFriendsModel _NearbyFriendsModel = new NearbyFriendsModel();
						JSONObject object = array.getJSONObject(i);

						_NearbyFriendsModel.setDistance(object
								.getInt("distance"));
						_NearbyFriendsModel.setFansNumber(object
								.getInt("fansNumber"));
						_NearbyFriendsModel.setFollowStatus(object
								.getInt("followStatus"));
						_NearbyFriendsModel.setFriendIamge(object
								.getString("friendIamge"));
						_NearbyFriendsModel.setFriendIamgeName(object
								.getString("friendIamgeName"));
						_NearbyFriendsModel.setPersonDescription(object
								.getString("personDescription"));
						_NearbyFriendsModel.setPersonId(object
								.getString("personId"));
						_NearbyFriendsModel.setPersonName(object
								.getString("personName"));
						_NearbyFriendsModel.setPersonPosition(object
								.getInt("personPosition"));
						_NearbyFriendsModel.setTopicNumber(object
										.getInt("topicNumber"));
						_NearbyFriendsModel.setLat(object.getString("lat"));
						_NearbyFriendsModel.setLng(object.getString("lng"));
						// The reply key userlevel fills the level field.
						_NearbyFriendsModel.setLevel(object.getInt("userlevel"));
						friendList.add(_NearbyFriendsModel);
					}

					delegate.ProtocolNearbyFriendsSuccess(friendList);
					return false;
				}
				case 9: {

					// One failure call per sub-error; none if the array is empty.
					JSONArray array = _joResult.getJSONArray("subErrors");
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.getJSONObject(i);
						String message = object.getString("message");
						delegate.ProtocolNearbyFriendsFailed(message);
					}
					break;
				}
				default: {
					String error = _joResult.getString("msg");
					delegate.ProtocolNearbyFriendsFailed(error);
				}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// A parse error reports the same fixed message as a null reply.
				delegate.ProtocolNearbyFriendsFailed("网络请求失败！");
			}
		} else {
			delegate.ProtocolNearbyFriendsFailed("网络请求失败！");
		}

		return false;
	}
}
