// Stand-in for the UMeng social SDK's SocializeConfig: keeps the SSO handler that was set.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {
	private UMSsoHandler ssoHandler;

	public void setSsoHandler(UMSsoHandler handler) {
		ssoHandler = handler;
	}

	public UMSsoHandler getSsoHandler(int requestCode) {
		return ssoHandler;
	}
}
