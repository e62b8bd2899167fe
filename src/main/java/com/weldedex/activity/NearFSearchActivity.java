/*
 * Keyword search for the screen named by the ACTIVITY_MARK extra. On start it loads the search
 * history through ProtocolUSdRecord and shows it, or a hint row when it is empty. The user taps an
 * entry or types a word. search then posts an EventBus map with the keyword and that mark and
 * closes, so the search itself runs elsewhere. The delete label sends ProtocolDelRecords, and its
 * success reloads the history.
 */
package com.weldedex.activity;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.event.EventBus;
import com.weldedex.adapter.HintAdapter;
import com.weldedex.adapter.PlusFSAdapter;
import com.weldedex.app.MyApplication;
import com.weldedex.protocol.ProtocolBase;
import com.weldedex.protocol.ProtocolDelRecords;
import com.weldedex.protocol.ProtocolUSdRecord;
import com.weldedex.tools.ActivityAnim;
import com.weldedex.tools.Network;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 附近好友/附近店铺的关键字搜索：结果通过 EventBus 交给来源页面（ACTIVITY_MARK）
 */
public class NearFSearchActivity extends Activity implements ProtocolUSdRecord.ProtocolUSdRecordDelegate,
		ProtocolDelRecords.ProtocolDelRecordsDelegate, AdapterView.OnItemClickListener {
	private EditText et_search_content;
	private ListView list_search;
	private PlusFSAdapter adapter;
	/** 搜索历史 */
	private ArrayList<String> records = new ArrayList<String>();
	/**
	 * Forwarded unchanged in every posted map and given to the adapter, so receivers can tell
	 * which screen started the search.
	 */
	private String mark;
	private MyApplication application;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_near_f_search);
		application = (MyApplication) getApplication();
		application.activities.add(this);
		mark = getIntent().getStringExtra("ACTIVITY_MARK");

		et_search_content = (EditText) findViewById(R.id.et_search_content);
		et_search_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the keyboard's search action is consumed. Returning false for other actions
				// keeps their default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					search(v);
					return true;
				}
				return false;
			}
		});
		list_search = (ListView) findViewById(R.id.list_search);
		list_search.setOnItemClickListener(this);
		findViewById(R.id.tv_del_history).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ProtocolDelRecords p = new ProtocolDelRecords().setDelegate(NearFSearchActivity.this);
				p.setKeyvalue("");
				send(p);
			}
		});
		// Built once, and each history response hands it the refreshed records list again.
		adapter = new PlusFSAdapter().setParent(this);
		adapter.setMark(mark);
		getRecords();
	}

	/** 获取搜索历史 */
	private void getRecords() {
		send(new ProtocolUSdRecord().setDelegate(this));
	}

	/**
	 * Shared by the history load and the delete request. With no connection it shows the tip and
	 * sends nothing, so no callback follows.
	 */
	private void send(ProtocolBase p) {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		if (Tools.getConnectNetState(connectivityManager)) {
			new Network().send(p, 1);
		} else {
			Toast.makeText(this, OverallSituation.net_connect_tip, Toast.LENGTH_LONG).show();
		}
	}

	/** 搜索按钮 */
	public void search(View v) {
		// trim makes input of only spaces count as empty, so it is rejected with a prompt.
		String keyvalue = et_search_content.getText().toString().trim();
		if ("".equals(keyvalue)) {
			Toast.makeText(this, "请输入搜索内容", Toast.LENGTH_SHORT).show();
			return;
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("isSearch", true);
		map.put("ACTIVITY_MARK", mark);
		map.put("keyvalue", keyvalue);
		EventBus.getDefault().post(map);
		// Closes right after posting, since this screen does no searching itself.
		allBack(null);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Puts the picked entry in the box first, because search reads the keyword from the text
		// field, not from the list.
		et_search_content.setText(records.get(position));
		search(view);
	}

	@Override
	public void ProtocolUSdRecordSuccess(ArrayList<String> lists) {
		records.clear();
		records.addAll(lists);
		// An empty history swaps in a one-row hint adapter instead of showing an empty list.
		if (records.size() == 0) {
			HintAdapter hadapter = new HintAdapter();
			hadapter.setParent(this);
			hadapter.setHintData("暂无搜索历史记录");
			list_search.setAdapter(hadapter);
		} else {
			adapter.setData(records);
			list_search.setAdapter(adapter);
		}
	}

	@Override
	public void ProtocolUSdRecordFailed(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void ProtocolDelRecordsSuccess() {
		// Reloads from the server rather than clearing locally, so the list matches what is
		// stored.
		getRecords();
	}

	@Override
	public void ProtocolCancleTaskFailed(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	public void allBack(View v) {
		finish();
		ActivityAnim.animOUT(this);
	}

	@Override
	protected void onDestroy() {
		application.activities.remove(this);
		super.onDestroy();
	}
}
