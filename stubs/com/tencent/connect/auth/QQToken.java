// Stand-in for the Tencent QQ SDK's token: app id and the signed-in openid.
package com.tencent.connect.auth;

public class QQToken {
	public final String appId;
	public String openId;

	public QQToken(String appId) {
		this.appId = appId;
	}
}
