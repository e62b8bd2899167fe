/*
 * Lets the user type a keyword, sends every edit to the server as a fuzzy search, and lists the
 * returned matches. Text edits drive getNetWorkData. The ProtocolFuzzySearch delegate callbacks
 * store the results in alllist and post to handler, whose handleMessage binds them to the
 * ListView. Picking a row or pressing the keyboard's search key closes the screen with the chosen
 * text. Depending on OverallSituation.INTO_ONE, that text either opens SearchDetailActivity or is
 * left in OverallSituation.keyvalue; onDestroy resets INTO_ONE to 0.
 */
package com.weldedex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weldedex.R;
import com.weldedex.adapter.FuzzySearchAdapter;
import com.weldedex.app.MyApplication;
import com.weldedex.model.FuzzySearchModel;
import com.weldedex.protocol.ProtocolFuzzySearch;
import com.weldedex.tools.ActivityAnim;
import com.weldedex.tools.MyLog;
import com.weldedex.tools.Network;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.Tools;

import java.util.ArrayList;

public class FuzzySearchActivity extends Activity implements
		ProtocolFuzzySearch.ProtocolFuzzySearchDelegate,
		AdapterView.OnItemClickListener, View.OnClickListener {
	private ListView list_fuzzy_search;
	// 自定义Adapter
	private FuzzySearchAdapter adapter;
	// 网络请求到的数据
	ArrayList<FuzzySearchModel> alllist;
	// 文本编辑框
	private EditText et_search_content;

	// 接口回调数据后返回的消息
	// 成功 ，失败
	static final int FUZZY_SUCCESS = 0;
	/**
	 * FUZZY_SUCCESS and FUZZY_FAILED are the msg.what codes the delegate callbacks post to
	 * handler.
	 */
	static final int FUZZY_FAILED = 2;

	// 请求失败时返回的信息
	String failed;
	FuzzySearchModel _FuzzySearchModel;

	// 用于记录EditText改变次数
	int mark;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fuzzy_search);
		// Adding this screen to the application's activities list pairs with the removal in
		// onDestroy.
		application = (MyApplication) getApplication();
		application.activities.add(this);
		// 设置模糊搜索类型为1
		OverallSituation.FUZZY_SEARCH_TYPE = 1;
		initUI();
	}

	// 初始化控件
	private void initUI() {

		RelativeLayout rl_plus_search = (RelativeLayout) findViewById(R.id.rl_plus_search);
		rl_plus_search.setOnClickListener(this);
		// 展示模糊搜索数据的ListView
		list_fuzzy_search = (ListView) findViewById(R.id.list_fuzzy_search);
		// The adapter is created here but is attached to the list only when a successful result
		// reaches handleMessage.
		adapter = new FuzzySearchAdapter();
		adapter.setParent(this);
		et_search_content = (EditText) findViewById(R.id.et_search_content);
		et_search_content.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				MyLog.e("", "onTextChanged==" + s.length() + "start=" + start
						+ "before=" + before + "count=" + count);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				MyLog.e("", "beforeTextChanged==" + s.length() + "start="
						+ start + "after=" + after + "count=" + count);
			}

			@Override
			public void afterTextChanged(Editable s) {

				// Non-empty text shows the clear button, and mark counts non-empty edits. Only the
				// first such edit keeps the old list; later ones empty alllist and refresh the
				// view before the new request. For example, typing "ab" clears on "b" (mark 2) but
				// not on "a" (mark 1).
				if (s.length() > 0) {
					rl_plus_search.setVisibility(View.VISIBLE);
					mark = mark + 1;
					if (mark != 1) {
						if (alllist != null) {
							alllist.clear();// 先清空集合
							adapter.notifyDataSetChanged();
						}
					}
				} else {
					rl_plus_search.setVisibility(View.GONE);
				}

				// This runs for every edit, including one that empties the box, so clearing the
				// text also sends a request with an empty keyword.
				getNetWorkData(s);
			}
		});
		et_search_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					InputMethodManager imm = (InputMethodManager) v
							.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(
								v.getApplicationWindowToken(), 0);
					}
					// The trimmed text is what leaves this screen, so "  bolt " is passed on as
					// "bolt".
					String trim = et_search_content.getText().toString()
							.trim();
					// INTO_ONE equal to 1 opens the detail search with the keyword; any other
					// value stores it in the shared static and just closes.
					if (OverallSituation.INTO_ONE == 1) {
						Intent intent = new Intent(FuzzySearchActivity.this,
								SearchDetailActivity.class);
						intent.putExtra("keyvalue", trim);
						startActivity(intent);
					} else {
						OverallSituation.keyvalue = trim;
					}
					finish();
					// Returning true consumes the search action; other IME actions return false
					// and keep their default handling.
					return true;
				}
				return false;
			}
		});

		list_fuzzy_search.setOnItemClickListener(this);
	}

	/**
	 * The Handler is created as a field during construction, so it binds to the main thread's
	 * looper and handleMessage may update views.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case FUZZY_SUCCESS:
				// Setting the adapter again on each success makes the list show the newly stored
				// alllist.
				adapter.setData(alllist);
				list_fuzzy_search.setAdapter(adapter);
				break;

			case FUZZY_FAILED:

				break;
			}
		}
	};
	private MyApplication application;

	// 网络请求
	protected void getNetWorkData(Editable s) {
		ConnectivityManager connectivityManager = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean flag = Tools.getConnectNetState(connectivityManager);
		// Without a connection no request is sent, and only the shared network tip is shown.
		if (flag) {
			ProtocolFuzzySearch _ProtocolFuzzySearch = new ProtocolFuzzySearch()
					.setDelegate(this);
			// 请求网络
			_ProtocolFuzzySearch.setKeyword(s.toString());
			Network _network = new Network();
			_network.send(_ProtocolFuzzySearch, 1);
		} else {
			Toast.makeText(this, OverallSituation.net_connect_tip,
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onDestroy() {
		// INTO_ONE is reset here, so the detail-opening mode lasts only while this screen exists.
		OverallSituation.INTO_ONE = 0;
		application.activities.remove(this);
		super.onDestroy();
	}

	// 返回
	public void allBack(View v) {
		finish();
		ActivityAnim.animOUT(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean isKeys = false;
		// Back finishes the screen with the exit animation and consumes the key; other keys return
		// false without passing to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			ActivityAnim.animOUT(this);
			isKeys = true;
		} else {
			isKeys = false;
		}
		return isKeys;
	}

	// 返回数据
	@Override
	public void getProtocolFuzzySearchSuccess(ArrayList<FuzzySearchModel> list) {

		// Storing the list and then posting keeps all view work inside handleMessage.
		alllist = list;
		handler.sendEmptyMessage(FUZZY_SUCCESS);
	}

	@Override
	public void getProtocolFuzzySearchFailed(String failed) {

		// On failure the message is only stored in failed; the FUZZY_FAILED case does nothing with
		// it.
		this.failed = failed;
		handler.sendEmptyMessage(FUZZY_FAILED);
	}

	// ListView点击事件
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// position indexes alllist directly, which lines up because the adapter was given this
		// same list.
		FuzzySearchModel model = alllist.get(position);
		if (OverallSituation.INTO_ONE == 1) {
			Intent intent = new Intent(FuzzySearchActivity.this,
					SearchDetailActivity.class);
			intent.putExtra("keyvalue", model.getName());
			startActivity(intent);
		} else {
			OverallSituation.keyvalue = model.getName();
		}
		finish();
		ActivityAnim.animTO(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.rl_plus_search:
			// Clearing the text fires afterTextChanged, which hides this button and sends an
			// empty-keyword request.
			et_search_content.setText("");
			break;
		default:
			break;
		}
	}

}
