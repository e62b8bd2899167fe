/*
 * Builds the signed "user.updateInfo" request that sends a user's profile fields and reports
 * whether the server accepted the update. The user id comes from the UserInfo singleton, while
 * gender, address, birthday, nickname, password, phone number and icon come from this object's
 * setters. The icon is URL-encoded as UTF-8 before signing. The reply carries no data used here:
 * code 0 triggers a bare success callback, and the other outcomes pass a message to the failure
 * callback.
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

public class ProtocolPcInfoAlter extends ProtocolBase {

	static String CMD = "";
	public ProtocolPcInfoAlter setDelegate(ProtocolPcInfoAlterDelegate delegate) {
		this.delegate = delegate;
		return this;
	}

	ProtocolPcInfoAlterDelegate delegate;

	@Override
	public String getUrl() {
		return "http://203.0.113.10:80/router" + CMD;

	}
	int gender;

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	String address;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	String birthday;

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	String nickname;

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	String password;

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	String phoneNumber;

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	String userIcon;

	public String getUserIcon() {
		return userIcon;
	}

	public void setUserIcon(String userIcon) {
		this.userIcon = userIcon;
	}

	/**
	 * 组包 */
	@Override
	public String packageProtocol() {

		Map<String, String> paramValues = new HashMap<String, String>();
		paramValues.put("userId", ""+ UserInfo.getInstance().userId);
		paramValues.put("gender", ""+getGender());
		// address and nickname are concatenated, so an unset value is sent as the text "null";
		// birthday, password and phoneNumber are put as they are and may be null in the map.
		paramValues.put("address", ""+getAddress());
		paramValues.put("birthday", getBirthday());
		paramValues.put("nickname", ""+getNickname());
		paramValues.put("password", getPassword());
		paramValues.put("phoneNumber", getPhoneNumber());
		try {
			// Encoding is applied only to a non-null icon; a null icon is still put under
			// "userIcon" as null.
			if (getUserIcon()!=null) {
				paramValues.put("userIcon", URLEncoder.encode(getUserIcon(),"UTF-8"));
			}else{
				paramValues.put("userIcon", getUserIcon());
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		paramValues.put("method", "user.updateInfo");
		paramValues.put("v", "1.0");

		// Signing follows the icon step, so the signature covers the encoded icon value that is
		// actually sent.
		String sign = RopUtils.sign(paramValues, OverallSituation.secret);
		paramValues.put("sign", sign);

		return RopUtils.getParams(paramValues);
	}


	@Override
	public boolean parseProtocol(String strResponse) {

		// The raw reply is logged before the null check, so a null reply appears as the text
		// "null".
		MyLog.e("Login解析：", "=修改个人信息=" + strResponse);

		if (strResponse != null) {
			try {
				JSONObject jsonResult = new JSONObject(strResponse);
				int code = jsonResult.getInt("code");
				// Nothing is read from the reply beyond the code; success carries no data.
				if (code == 0) {
					delegate.ProtocolPcInfoAlterSuccess();

				} else if (code == 9) {
					JSONArray subErrors = jsonResult.getJSONArray("subErrors");
					// One failure callback per sub-error message; an empty array produces none.
					for (int i = 0; i < subErrors.length(); i++) {
						JSONObject obj = subErrors.getJSONObject(i);
						String msg = obj.getString("message");
						delegate.ProtocolPcInfoAlterFailed(msg);
					}
				} else {
					String msg = jsonResult.getString("msg");
					delegate.ProtocolPcInfoAlterFailed(msg);
				}

			} catch (JSONException e) {
				e.printStackTrace();
				delegate.ProtocolPcInfoAlterFailed("网络请求失败！");
			}
		} else {
			delegate.ProtocolPcInfoAlterFailed("网络请求失败！");
		}

		return false;
	}

	public interface ProtocolPcInfoAlterDelegate {

		void ProtocolPcInfoAlterSuccess();

		void ProtocolPcInfoAlterFailed(String err);
	}
}
