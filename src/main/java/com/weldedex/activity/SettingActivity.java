/*
 * Settings screen for cache clearing, update checks, the about page and the push-notification
 * switch. onCreate shows the cache size, then asks the server for the saved push flag and sets the
 * switch to match it. Toggling the switch records 1 or 0 in pushflag and sends it to the server;
 * on success, the handler either resumes JPush with a tag or stops it. Every network result from
 * the delegate callbacks is posted to handler as a message code, and each handled message ends by
 * dismissing the loading dialog. A successful update check hands its model to UpdateManager.
 */
package com.weldedex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.weldedex.app.MyApplication;
import com.weldedex.model.UpdataAppModel;
import com.weldedex.protocol.ProtocolPushMsgSwitch;
import com.weldedex.protocol.ProtocolPushSwitch;
import com.weldedex.protocol.ProtocolUpdataApp;
import com.weldedex.tools.ActivityAnim;
import com.weldedex.tools.CacheUtils;
import com.weldedex.tools.Network;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.ProgressDialogTools;
import com.weldedex.tools.Tools;
import com.weldedex.updata.app.UpdateManager;
import com.weldedex.views.CheckSwitchButton;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class SettingActivity extends Activity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener,
		ProtocolPushMsgSwitch.ProtocolPushMsgSwitchDelegate, ProtocolPushSwitch.ProtocolPushSwitchDelegate,
		ProtocolUpdataApp.ProtocolUpdataAppDelegate {
	private Dialog dialog;
	private MyApplication application;
	private TextView tv_cach;
	private CheckSwitchButton slider_push;
	/**
	 * Stays null until the clean row is tapped, which is how chakeCacheSize tells the first size
	 * check apart from a clear request.
	 */
	private String mark;
	/**
	 * Holds 1 for push on and 0 for off; it is written by onCheckedChanged and by the initial
	 * query result, and read by handler.
	 */
	private int pushflag;
	/**
	 * Message codes for handler: PUSH_* follow the switch-change request, PUSHBUTTON_* the initial
	 * flag query, and UPDATA_SUCCESS the update check.
	 */
	static final int PUSH_SUCCESS = 0;
	static final int PUSH_FAILED = 1;
	static final int PUSHBUTTON_SUCCESS = 2;
	static final int PUSHBUTTON_FAILED = 3;
	static final int UPDATA_SUCCESS = 4;
	Activity activity;
	UpdataAppModel updataAppModel;
	String failed;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_setting);
		application=(MyApplication)getApplication();
		application.activities.add(this);
		initView();
		getNetWork();
	}
	@Override
	protected void onDestroy() {
		application.activities.remove(this);
		super.onDestroy();
	}
	/**
	 * ---------------------------------网络连接
	 * ------------------------------------------------------
	 */
	private void getNetWork() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		boolean isCn = Tools.getConnectNetState(cm);
		if (isCn) {
			// The dialog is kept in the field so that handler can dismiss it when the result
			// message arrives.
			dialog = ProgressDialogTools.createLoadingDialog(this,"努力加载中");
			ProtocolPushSwitch ps=new ProtocolPushSwitch().setDelegate(this);
			Network net = new Network();
			net.send(ps, 1);
		} else {
			Toast.makeText(this, OverallSituation.net_connect_tip, Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * ---------------------------------初始化实例
	 * ------------------------------------------------------
	 */
	private void initView() {
		RelativeLayout rel_clean = (RelativeLayout) findViewById(R.id.rel_clean);
		RelativeLayout rel_update = (RelativeLayout) findViewById(R.id.rel_update);
		RelativeLayout rel_aboutus = (RelativeLayout) findViewById(R.id.rel_aboutus);
		tv_cach=(TextView)findViewById(R.id.tv_show_cache);
		slider_push=(CheckSwitchButton)findViewById(R.id.slider_push);
		chakeCacheSize();
		rel_clean.setOnClickListener(this);
		rel_update.setOnClickListener(this);
		rel_aboutus.setOnClickListener(this);
		slider_push.setOnCheckedChangeListener(this);
	}

	/**
	 * ---------------------------------查看缓存大小
	 * ------------------------------------------------------
	 */
	private void chakeCacheSize() {
		File cache_path=getExternalCacheDir();
		CacheUtils cu=new CacheUtils(this, cache_path,tv_cach);
		// At onCreate, mark is still null, so the cache is only measured; after the clean row sets
		// mark, the cache is deleted and then measured again for tv_cach.
		if ("清理".equals(mark)&&mark!=null) {
			cu.del_cache();
		}
		// Static check made after the constructor, which was given the cache directory and
		// tv_cach.
		CacheUtils.initcheck_cache();
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Both branches leave the switch enabled; only the flag sent to the server differs.
		if(isChecked){
			slider_push.setEnabled(true);
			pushflag=1;
		}else{
			slider_push.setEnabled(true);
			pushflag=0;
		}
		// Each change sends a request carrying the new flag and shows a loading dialog while it
		// runs.
		getNetWorkIsPush();
	}
	/**
	 * ---------------------------------推送消息接口
	 * ------------------------------------------------------
	 */

	private void getNetWorkIsPush() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		boolean isCn = Tools.getConnectNetState(cm);
		if (isCn) {
			dialog = ProgressDialogTools.createLoadingDialog(this,"努力加载中");
			ProtocolPushMsgSwitch pps=new ProtocolPushMsgSwitch().setDelegate(this);
			// pushflag is set before send, so the request carries the switch's new state.
			pps.setPushflag(pushflag);
			Network net = new Network();
			net.send(pps, 1);
		} else {
			Toast.makeText(this, OverallSituation.net_connect_tip, Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rel_clean:
			mark="清理";
			chakeCacheSize();
			break;
		case R.id.rel_update:
			updataApp();
			break;
		case R.id.rel_aboutus:
			Intent intent = new Intent(SettingActivity.this,
					AboutUsActivity.class);
			startActivity(intent);
			break;
		}
	}
	/**
	 * ---------------------------------更新检查接口
	 * ------------------------------------------------------
	 */
	private void updataApp() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		boolean isCn = Tools.getConnectNetState(cm);
		if (isCn) {
			ProtocolUpdataApp upa=new ProtocolUpdataApp().setDelegate(this);
			// Sends the installed version code; UpdateManager decides what to show from the
			// returned model.
			upa.setVersionno(getVersionCode(this));
			Network net = new Network();
			net.send(upa, 1);
		} else {
			Toast.makeText(this, OverallSituation.net_connect_tip, Toast.LENGTH_LONG).show();
		}
	}
	private int getVersionCode(Context context){
		int versionCode=0;
		try {
			// Looks up a fixed package name; if no package is installed under that name, the
			// exception is logged and 0 is returned.
			versionCode=context.getPackageManager().getPackageInfo("com.weldedex.activity", 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	public void allBack(View v) {
		finish();
		ActivityAnim.animOUT(this);
	}

	/**
	 * The back key finishes with the exit animation and returns true; other keys return false.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			ActivityAnim.animOUT(this);
			flag = true;
		}
		return flag;
	}
	@Override
	public void getProtocolPushMsgSwitchFailed(String failed) {
		this.failed=failed;
		handler.sendEmptyMessage(PUSH_FAILED);
	}
	@Override
	public void getProtocolPushMsgSwitchSuccess() {
		handler.sendEmptyMessage(PUSH_SUCCESS);
	}
	@Override
	public void getProtocolPushSwitchFailed(String failed) {
		// A failed initial flag query posts PUSHBUTTON_SUCCESS, so the switch is set from the
		// pushflag value already held, which is 0 unless it was changed earlier.
		this.failed=failed;
		handler.sendEmptyMessage(PUSHBUTTON_SUCCESS);
	}
	@Override
	public void getProtocolPushSwitchSuccess(int pushflag) {
		this.pushflag=pushflag;
		handler.sendEmptyMessage(PUSHBUTTON_SUCCESS);
	}
	/**
	 * ---------------------------------JPush 消息推送
	 * ------------------------------------------------------
	 */
	Set<String> jPushtags=new HashSet<String>();
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case PUSH_SUCCESS:
				// pushflag here is the value sent with the request, so JPush follows the switch: 1
				// resumes push and registers the tag, and 0 stops push.
				if (pushflag==1) {
					JPushInterface.resumePush(getApplicationContext());
					jPushtags.add("RUSHFLAG");
					JPushInterface.setTags(getApplicationContext(), jPushtags, mAliasCallback);
				}else{
					JPushInterface.stopPush(getApplicationContext());
				}
				break;
			case PUSH_FAILED:
				
				break;
			case PUSHBUTTON_SUCCESS:
				// Syncs the switch to the server's flag; any value other than 1 turns it off.
				if (pushflag==1) {
					slider_push.setChecked(true);
				}else{
					slider_push.setChecked(false);
				}
				break;
			case PUSHBUTTON_FAILED:
				
				break;
			case UPDATA_SUCCESS:
				// Uses the model stored by getProtocolUpdataAppSuccess; setFromSetting is called
				// before checkVersionCode.
				UpdateManager um=new UpdateManager(SettingActivity.this, updataAppModel);
				um.setFromSetting(11);
				um.checkVersionCode();
				break;
			default:
				break;
			}
			// Runs after every message code, so each result, success or failure, closes the
			// loading dialog if one was created.
			if (dialog != null) {
				dialog.dismiss();
			}
		};
	};
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			// The result code is not acted on; the callback exists only so it can be passed to
			// setTags.
			switch (code) {
			default:
				break;
			}
		}
	};

	@Override
	public void getProtocolUpdataAppSuccess(UpdataAppModel updataAppModel) {
		this.updataAppModel=updataAppModel;
		handler.sendEmptyMessage(UPDATA_SUCCESS);
	}
	@Override
	public void getProtocolUpdataAppFailed(String failed) {
		// An update failure reuses PUSH_FAILED, which does nothing beyond the dialog dismissal at
		// the end of handleMessage.
		handler.sendEmptyMessage(PUSH_FAILED);
	}
}
