/*
 * Collects free-text feedback of up to 500 characters, shows a live character count, and sends the
 * trimmed text to the server through ProtocolFeedback when the network is up. The activity acts as
 * the protocol's delegate. Each success or failure callback only posts a message code to handler.
 * The handler then shows the toast and, on success, clears the input. The failure text reaches the
 * handler through the failed field, so that field must be set before the message is posted.
 */
package com.weldedex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.weldedex.api.Network;
import com.weldedex.tools.ActivityAnim;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.Tools;
import com.weldedex.usecase.ProtocolFeedback;

/**
 * 意见反馈
 */
@SuppressLint("HandlerLeak")
public class FeedbackActivity extends Activity implements ProtocolFeedback.ProtocolFeedbackDelegate {
	private TextView tv_changnum;

	private EditText et_sendcontent;
	private String str;
	private int con;
	/**
	 * Message codes for handler; each delegate callback posts exactly one of them.
	 */
	private static final int SUCCESS = 0x0000000;
	private static final int FAILED = 0x0000001;
	private String failed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		initUI();
	}

	private void initUI() {
		tv_changnum = (TextView) findViewById(R.id.tv_changnum);
		et_sendcontent = (EditText) findViewById(R.id.et_sendcontent);
		// The length filter rejects input past 500 characters, so the counter below never has to
		// show more than that.
		et_sendcontent
				.setFilters(new InputFilter[] { new InputFilter.LengthFilter(500) });
		et_sendcontent.addTextChangedListener(new TextWatcher(){

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The counter shows the current length: typing "abc" sets it to "3", and clearing
				// the text after a successful send resets it to "0".
				con = s.length();
				if(con>=500){
					tv_changnum.setText("500");
				}
				else{
					tv_changnum.setText(""+con);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				str = s.toString();
			}

			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}

	/**
	 * 提交按钮的事件响应
	 * 
	 * @param v
	 */
	public void sendMessage(View v) {
		String content = et_sendcontent.getText().toString().trim();
		// Input made only of spaces trims to empty and gets the reminder toast instead of a
		// request.
		if (!"".equals(content) && content!=null) {
			getNetWorkData(content);
		} else {
			Toast.makeText(this, "您还未输入意见", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * 向服务器提交反馈内容
	 */
	private void getNetWorkData(String content) {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// Without a connection nothing is sent and the shared network tip is shown instead.
		boolean flag = Tools.getConnectNetState(connectivityManager);
		if (flag) {
			ProtocolFeedback _ProtocolFeedback = new ProtocolFeedback().setDelegate(this);
			_ProtocolFeedback.setContext(this);
			_ProtocolFeedback.setContent(content);
			Network _network = new Network();
			_network.send(_ProtocolFeedback, 1);
		} else {
			Toast.makeText(this,// 显示的上下文
					OverallSituation.net_connect_tip,// 要显示的文本内容
					Toast.LENGTH_LONG // 显示的时长
			).show();
		}
	}

	public void allBack(View v) {
		finish();
		ActivityAnim.animOUT(this);
	}

	/**
	 * 手机后退键监听
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed so finish is paired with the exit animation; every other key
		// returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			ActivityAnim.animOUT(this);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Created along with the activity, so the toast and text reset triggered by the delegate
	 * callbacks run on the thread that built it.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SUCCESS:
				Toast.makeText(FeedbackActivity.this, "发送成功", Toast.LENGTH_LONG)
						.show();
				et_sendcontent.setText("");
				break;
			case FAILED:
				Toast.makeText(FeedbackActivity.this, failed, Toast.LENGTH_LONG)
						.show();
				break;
			}
		};
	};

	@Override
	public void getProtocolFeedbackSuccess() {
		handler.sendEmptyMessage(SUCCESS);
	}

	@Override
	public void getProtocolFeedbackFailed(String failed) {
		// Store the message before posting, so handleMessage reads this call's text.
		this.failed = failed;
		handler.sendEmptyMessage(FAILED);
	}
}
