// Stand-in for the UMeng WeChat callback Activity: the base of the app's wxapi.WXEntryActivity, which handles WeChat's answer itself.
package com.umeng.socialize.weixin.view;

import android.app.Activity;

import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

public abstract class WXCallbackActivity extends Activity implements IWXAPIEventHandler {
}
