/*
 * Sends a user.login request signed with the shared secret. It carries the current global
 * position, the login type, user id, nickname and an optional icon. On a zero code, the reply's
 * data object fills the UserInfo singleton and sets the global OverallSituation.USER_ID, which
 * other requests such as group.join read when packaging; the delegate then hears success. Any
 * other code, unparsable JSON or a null reply goes to the failure callback. The delegate must be
 * set before parsing.
 */
package com.weldedex.protocol;

import com.weldedex.model.UserInfo;
import com.weldedex.tools.MyLog;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.RopUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolLogin extends ProtocolBase {
	static final String CMD = "";

	public interface ProtocolLoginDelegate {
		void getProtocolLoginSuccess();

		void getProtocolLoginFailed(String msg);
	}

	ProtocolLoginDelegate delegate;

	@Override
	public String getUrl() {
		return "http://203.0.113.10:80/router";
	}

	public ProtocolLogin setDelegate(ProtocolLoginDelegate delegate) {
		this.delegate = delegate;
		return this;
	}

	String userId;
	int loginType;
	String userIcon;
	String nickname;

	public String getUserIcon() {
		return userIcon;
	}

	public void setUserIcon(String userIcon) {
		this.userIcon = userIcon;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setLoginType(int loginType) {
		this.loginType = loginType;
	}

	public int getLoginType() {
		return loginType;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserId() {
		return userId;
	}

	@Override
	public String packageProtocol() {
		Map<String, String> paramValues = new HashMap<String, String>();
		// Latitude and longitude come from global state, not from fields of this object.
		// Concatenating with an empty string turns the numbers into text.
		paramValues.put("latitude", "" + OverallSituation.LAT);
		paramValues.put("loginType", "" + this.getLoginType());
		paramValues.put("longitude", "" + OverallSituation.LON);
		paramValues.put("userId", this.getUserId());
		paramValues.put("nickName", this.getNickname());
		paramValues.put("method", "user.login");
		try {
			// Only a non-null icon is URL-encoded as UTF-8. A null icon is stored in the map as it
			// is.
			if (null == this.getUserIcon()) {
				paramValues.put("userIcon", this.getUserIcon());
			} else {
				paramValues.put("userIcon",
						URLEncoder.encode(this.getUserIcon(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		paramValues.put("v", "1.0");
		// Signing happens after every other parameter is in the map, so adding a parameter after
		// this line leaves it out of the signature.
		String sign = RopUtils.sign(paramValues,
				OverallSituation.secret);
		paramValues.put("sign", sign);
		return RopUtils.getParams(paramValues);
	}

	@Override
	public boolean parseProtocol(String strResponse) {
		String content = strResponse;
		// the response carries the session token, so it is not logged
		MyLog.e("Login解析：", "=====");
		if (content != null) {
			JSONObject _joResult;
			try {
				_joResult = new JSONObject(content);
				int code = _joResult.getInt("code");
				if (0 == code) {
					JSONObject joData = _joResult.getJSONObject("data");
					// Fields are copied one by one into the shared singleton. If any key is
					// missing, the getter throws. Fields already copied keep their new values, and
					// the delegate gets a failure instead of success.
					UserInfo userInfo = UserInfo.getInstance();
					userInfo.address = joData.getString("address");
					userInfo.birthday = joData.getString("birthday");
					userInfo.fansNum = joData.getString("fansNum");
					userInfo.followerNum = joData.getString("followerNum");
					userInfo.myFavoritesNum = joData
							.getString("myFavoritesNum");
					userInfo.nickname = joData.getString("nickname");
					userInfo.phoneNum = joData.getString("phoneNum");
					userInfo.toReviewNum = joData.getString("toReviewNum");
					userInfo.tokenId = joData.getString("tokenId");
					userInfo.userId = joData.getInt("userId");
					// The same userId is read twice: as an int into UserInfo, and as a long into
					// the global id that other requests send.
					OverallSituation.USER_ID = joData.getLong("userId");
					userInfo.userIcon = joData.getString("userIcon");
					userInfo.userIconUrl = joData.getString("userIconUrl");
					userInfo.sex = joData.getInt("sex");
					userInfo.userType = joData.getInt("userType");
					userInfo.descrs = joData.getString("descrs");
					userInfo.topicNum = joData.getString("topicNum");
					userInfo.twoImageUrl = joData.getString("twoImageUrl");
					delegate.getProtocolLoginSuccess();
				} else if (9 == code) {
					// Each sub-error message produces its own failure callback, so one reply can
					// report several failures.
					JSONArray subErrors = _joResult.getJSONArray("subErrors");
					for (int i = 0; i < subErrors.length(); i++) {
						JSONObject obj = subErrors.getJSONObject(i);
						String msg = obj.getString("message");
						delegate.getProtocolLoginFailed(msg);
					}
				} else {
					String msg = _joResult.getString("msg");
					delegate.getProtocolLoginFailed(msg);
				}
			} catch (JSONException e) {
				// Any parse error or missing key lands here and is reported with a fixed message,
				// the same one used for a null reply.
				e.printStackTrace();
				delegate.getProtocolLoginFailed("网络请求失败！");
			}
		} else {
			delegate.getProtocolLoginFailed("网络请求失败！");
		}
		// The return value is false on every path. Results go only through the delegate.
		return false;
	}
}
