/*
 * Receives the result of a WeChat share and, after a successful share, asks the server for a
 * red-packet reward. onCreate registers the app id and passes the launching intent to the WeChat
 * API, which then calls onReq or onResp on this activity. onResp shows the share outcome, calls
 * getNetWorkData on success, and then finishes at once. The protocol's success or failure callback
 * posts a message to handler, which shows the reward toast. The failure text reaches the handler
 * through the failed field.
 */
package com.weldedex.activity.wxapi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.weldedex.protocol.ProtocolShareGetRed;
import com.weldedex.tools.Network;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.Tools;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity implements ProtocolShareGetRed.ProtocolShareGetRedDelegate{
	/**成功*/
	static final int GETRED_SUCCESS = 0;
	/**失败*/
	static final int GETRED_FAILED = 1;
    private IWXAPI api;
	String appID = "YOUR_WECHAT_APP_ID";
	String failed;
	private String str;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Creation, registration and handleIntent run in this order; handleIntent dispatches the
        // result carried by the launching intent to onReq or onResp below.
        api = WXAPIFactory.createWXAPI(this, appID, false);
        api.registerApp(appID);
        api.handleIntent(getIntent(), this);
    }

	@Override
	public void onReq(BaseReq req) {}

    @Override
    public void onResp(BaseResp resp) {
        String result = null;
        // Only ERR_OK and ERR_USER_CANCEL are matched; any other error code leaves result null
        // when the toast text is built.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = "分享失败";
                break;
            case BaseResp.ErrCode.ERR_OK:
                result = "分享成功";
                // The reward request is sent before finish(); its answer comes back later through
                // the delegate methods and handler, not through this method.
                this.getNetWorkData();
                break;
        }
		 Toast.makeText(this, result + "", Toast.LENGTH_LONG).show();
		 this.finish();
		// Passing 0 for both animations suppresses the transition when the activity closes.
		overridePendingTransition(0, 0);
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GETRED_SUCCESS:
				Toast.makeText(WXEntryActivity.this, "恭喜您获得红包", Toast.LENGTH_LONG).show();
				break;
			case GETRED_FAILED:
				Toast.makeText(WXEntryActivity.this, failed, Toast.LENGTH_LONG).show();
				break;
			}
		};
	};
	
	protected void getNetWorkData(){
		/**获取网络状态*/
		ConnectivityManager cwjManager = (ConnectivityManager)this.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The reward request is sent only when a connection is reported; otherwise the global
		// network tip is shown instead.
		boolean flag = Tools.getConnectNetState(cwjManager);
		if (flag == true) {
			ProtocolShareGetRed mProtocolShareGetRed = new ProtocolShareGetRed().setDelegate(this);
			// All request fields come from OverallSituation statics set before the share; the user
			// id becomes a string by concatenation with an empty string.
			mProtocolShareGetRed.setCode(""+OverallSituation.USER_ID);
			mProtocolShareGetRed.setSharetype(OverallSituation.sharetype);
			mProtocolShareGetRed.setSharevalue(OverallSituation.sharevalue);
			Network nt = new Network();
			nt.send(mProtocolShareGetRed, 1);
		} else {
			Toast.makeText(WXEntryActivity.this, OverallSituation.net_connect_tip, Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	public void getProtocolShareGetRedSuccess() {
		handler.sendEmptyMessage(GETRED_SUCCESS);
	}

	@Override
	public void getProtocolShareGetRedFailed(String message) {
		// failed must be assigned before the message is posted, because the handler reads the
		// field when it processes GETRED_FAILED.
		failed = message;
		handler.sendEmptyMessage(GETRED_FAILED);
	}
}
