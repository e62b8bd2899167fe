// Stand-in for the UMeng social SDK's platform enum.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	WEIXIN, WEIXIN_CIRCLE, QQ, SINA, SMS
}
