/*
 * Requests an access token from a fixed token URL and passes the access_token string to the
 * delegate. getUrl returns the complete query string held in url_, so the parameters travel in the
 * URL, while packageProtocol builds the body as an empty JSON object.
 */
package com.weldedex.protocol;

import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolWeiXinPay extends ProtocolBase{

	public interface ProtocolWeiXinPayDelegate
	{
		
		void getProtocolWeiXinPaySuccess(String token);
		void getProtocolWeiXinPayFailed(String error);
	}
	
	ProtocolWeiXinPayDelegate delegate;

	public ProtocolWeiXinPay setDelegate(ProtocolWeiXinPayDelegate delegate) {
		this.delegate = delegate;
		return this;
	}

	String url = "https://api.weixin.qq.com/cgi" +
			"bin/token?";
	
	String url_="https://api.weixin.qq.com/cgi-bin/token?grant_type=client_credential&appid=YOUR_APP_ID&secret=YOUR_APP_SECRET";

	public String getSecret() {
		return secret;
	}

	public void setSecret(String secret) {
		this.secret = secret;
	}

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	@Override
	public String getUrl() {
		return url_;
	}

	@Override
	public String packageProtocol() {
		JSONObject _joRequest = new JSONObject();
		return _joRequest.toString();
	}

	String secret;
	String appid;
	@Override
	public boolean parseProtocol(String strResponse) {
		if (strResponse!=null) {
			try {
				JSONObject _joResult = new JSONObject(strResponse);
				String access_token = _joResult.getString("access_token");
				// expires_in must be present, or getString throws and the failure path runs even
				// when access_token was found.
				String expires_in = _joResult.getString("expires_in");
				delegate.getProtocolWeiXinPaySuccess(access_token);
			}catch (JSONException e) {
				e.printStackTrace();
				delegate.getProtocolWeiXinPayFailed("解析错误");
			}
			
		}else{
			// The null and parse-failure cases send different fixed messages, so a caller can tell
			// them apart.
			delegate.getProtocolWeiXinPayFailed("strResponse为空");
		}
		return false;
	}

}
