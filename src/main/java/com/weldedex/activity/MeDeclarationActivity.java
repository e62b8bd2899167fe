/*
 * Lets the signed-in user write a personal declaration and submit it to the server, with the
 * user's avatar shown beside the input. A button click checks the text, broadcasts it locally,
 * then sends a ProtocolMeDeclaration request through Network while a loading dialog is shown. The
 * protocol reports back through the two delegate methods. These forward the outcome to a Handler,
 * so the toast, the EventBus post and the dialog dismissal run on the main thread. Either outcome
 * closes the activity.
 */
package com.weldedex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.pc.ioc.event.EventBus;
import com.weldedex.app.MyApplication;
import com.weldedex.model.UserInfo;
import com.weldedex.protocol.ProtocolMeDeclaration;
import com.weldedex.tools.ActivityAnim;
import com.weldedex.tools.ImageLoderTools;
import com.weldedex.tools.Network;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.ProgressDialogTools;
import com.weldedex.tools.Tools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

public class MeDeclarationActivity extends Activity implements ProtocolMeDeclaration.ProtocolMeDeclarationDelegate{
	private MyApplication application;
	private EditText et_my_declaration;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private String declaration;
	private Dialog dialog;
	@Override
	protected void onDestroy() {
		// Undoes the registration made in onCreate, so the application-wide activity list does not
		// keep this finished instance.
		application.activities.remove(this);
		super.onDestroy();
	}
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me_declaration);
		application = (MyApplication) getApplication();
		application.activities.add(this);
		imageLoader = ImageLoader.getInstance();
		options = ImageLoderTools.getNormalImageOptions();
		initUI();
	}
	private void initUI() {
		UserInfo userInfo = UserInfo.getInstance();
		ImageView img_comment_faction = (ImageView) findViewById(R.id.img_comment_faction);
		// An icon value that already contains "http" is used as a full URL; any other value is
		// treated as a path relative to OverallSituation.user_head_url.
		if(userInfo.userIconUrl.contains("http")){
			imageLoader.displayImage(userInfo.userIconUrl, img_comment_faction,options);
		}else{
			imageLoader.displayImage(OverallSituation.user_head_url+userInfo.userIconUrl, img_comment_faction,options);
		}
		et_my_declaration = (EditText) findViewById(R.id.et_my_declaration);
		findViewById(R.id.btn_my_declaration).setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// The trimmed text is kept in the field because the Handler reads it again on
				// success to publish it.
				declaration = et_my_declaration.getText().toString().trim();
				if("".equals(declaration)){
					Toast.makeText(MeDeclarationActivity.this, "不能为空", Toast.LENGTH_LONG).show();
				}else{
					// The broadcast goes out before the server has answered, so receivers see the
					// new text even if the request later fails.
					Intent intent = new Intent();
			        intent.setAction("com.weldedex.www");
			        intent.putExtra("declaration", declaration);
			        sendBroadcast(intent);
					getNewWorkData(declaration);
				}
			}
		});
	}
	
	/**
	 * The loading dialog is created only when a connection is reported; offline, only a toast is
	 * shown and no dialog exists.
	 */
	protected void getNewWorkData(String declaration) {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean Connect = Tools.getConnectNetState(cm);
        if (Connect)
        {
        	dialog = ProgressDialogTools.createLoadingDialog(this,"努力加载中");
			dialog.show();
			ProtocolMeDeclaration protocolMeDeclaration = new ProtocolMeDeclaration().setDelegate(this);
			protocolMeDeclaration.setDescriptionText(declaration);
			Network network = new Network();
			network.send(protocolMeDeclaration, 1);
        }else{
        	Toast.makeText(this, OverallSituation.net_connect_tip, Toast.LENGTH_LONG).show();
        }
	}
	/**
	 * Set by the failure callback just before FAILED is posted, so handleMessage can show the
	 * server's message.
	 */
	String failed;
	static final int SUCCESS = 0,FAILED = 1;
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SUCCESS:
				// Subscribers receive a map flagged with isDeclaration, together with the
				// submitted text under the declaration key.
				Map<String,Object> hashmap_update = new HashMap<String, Object>();
				hashmap_update.put("isDeclaration", true);
				hashmap_update.put("declaration", declaration);
				EventBus.getDefault().post(hashmap_update);
				Toast.makeText(MeDeclarationActivity.this, "提交成功", Toast.LENGTH_LONG).show();
				break;

			case FAILED:
				Toast.makeText(MeDeclarationActivity.this, failed, Toast.LENGTH_LONG).show();

				break;
			default:
				break;
			}
			dialog.dismiss();
			finish();
		}

	};
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed so the exit animation runs after finish; other keys return false
		// without reaching the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 回退
			finish();
			ActivityAnim.animOUT(this);
			return true;
		}
		return false;
	}
	public void allBack(View v){
		finish();
		ActivityAnim.animOUT(this);
	}
	@Override
	public void getProtocolMeDeclarationSuccess() {
		handler.sendEmptyMessage(SUCCESS);
	}
	@Override
	public void getProtocolMeDeclarationFailed(String failed) {
		this.failed = failed;
		handler.sendEmptyMessage(FAILED);
	}
}
