// Stand-in for the UMeng social SDK's SSO handler: no third-party app is started, so there is no result to take.
package com.umeng.socialize.sso;

import android.content.Intent;

public class UMSsoHandler {
	/**
	 * Empty; UMeng's handler finishes SSO sign-in with this result.
	 */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
