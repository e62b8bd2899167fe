/*
 * Registers a new user. Callers fill the profile fields, packageProtocol signs the user.regist
 * parameters into a query string, and parseProtocol reads the new userId from a successful
 * response. That id is written into the shared OverallSituation.USER_ID. Other protocols, such as
 * the recently-viewed request and post creation, read that value when they build their own
 * requests, so registration must succeed before they run. Failures reach the delegate as one or
 * more messages.
 */
package com.weldedex.protocol;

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

public class ProtocolRegist extends ProtocolBase {
	final static String CMD = "";
	ProtocolRegistDelegate delegate;
	public ProtocolRegist setDelegate(ProtocolRegistDelegate delegate){
		this.delegate = delegate;
		return this;
	}
	@Override
	public String getUrl() {
		return "http://203.0.113.10:80/router";
	}
	String securityCode;//验证码
	String city;
	String phoneNum;
	String userIcon;
	String nickname;
	String password;
	public String getSecurityCode() {
		return securityCode;
	}

	public void setSecurityCode(String securityCode) {
		this.securityCode = securityCode;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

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

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	@Override
	public String packageProtocol() {
		Map<String, String> paramValues = new HashMap<String, String>();
		paramValues.put("method", "user.regist");
	      paramValues.put("nickname", getNickname());
	      paramValues.put("password", getPassword());
	      paramValues.put("phoneNum", getPhoneNum());
	      try {
	    	// userIcon is URL-encoded before signing, so the signature covers the encoded value; a
	    	// null icon is put into the map as null without encoding.
	    	if(getUserIcon()!=null){
	    		paramValues.put("userIcon", URLEncoder.encode(getUserIcon(),"UTF-8"));
	    	}else{
	    		paramValues.put("userIcon", getUserIcon());
	    	}
	      } catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
	        
	      paramValues.put("v", "1.0");
		
	      // Computed after every parameter except sign is in the map; a value added below this
	      // line would not be covered by the signature.
	      String sign = RopUtils.sign(paramValues, OverallSituation.secret); //生产签名并且添加到请求Map中
	      paramValues.put("sign", sign);
		
	      return RopUtils.getParams(paramValues); //生成组合URL的查询字符串
	}

	@Override
	public boolean parseProtocol(String strResponse) {
		if (strResponse != null) {
			try {
				JSONObject _joResult = new JSONObject(strResponse);
				MyLog.e("", "_joResult===="+_joResult.toString());
				int code = _joResult.getInt("code");
				if (code == 0) {
					JSONObject object = _joResult.getJSONObject("data");
					MyLog.e("", "code="+code);
					long userId=object.getLong("userId");
					// Overwrites the shared user id, so any request built afterwards uses the
					// newly registered account; if data or userId is missing, the catch block runs
					// and the id keeps its previous value.
					OverallSituation.USER_ID=userId;
					delegate.getProtocolRegistSuccess();
				}else if(code == 9){
					JSONArray array = _joResult.getJSONArray("subErrors");
					for (int i = 0; i < array.length(); i++) {
						JSONObject object=array.getJSONObject(i);
						String msg=object.getString("message");
						// Called once per sub-error, so an empty subErrors array produces no
						// callback.
						delegate.getProtocolRegistFailed(msg);
					}
				}else{
					String msg = _joResult.getString("msg");
					delegate.getProtocolRegistFailed(msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				delegate.getProtocolRegistFailed("网络请求失败！");
			}
		}else{
			delegate.getProtocolRegistFailed("网络请求失败！");
		}
		// Returns false on every path; the caller learns the outcome only from the delegate.
		return false;
	}
	public interface ProtocolRegistDelegate{
		void getProtocolRegistSuccess();
		void getProtocolRegistFailed(String msg);
	}
}
