/*
 * Shows saved search strings as list rows, each with a delete icon. Tapping the icon copies that
 * row's string into keyvalue and calls delete(), which sends a delete request only when a network
 * connection is reported; otherwise a toast shows. Protocol callbacks do not touch views
 * themselves: they post messages to handler. A delete success makes handler request the whole
 * record list again, and when that list arrives it replaces lists and handler calls
 * notifyDataSetChanged. setParent and setData must run before the list draws, because activity and
 * lists start out null.
 */
package com.weldedex.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.weldedex.activity.R;
import com.weldedex.activity.SearchActivity;
import com.weldedex.protocol.ProtocolSDRecordDelete;
import com.weldedex.protocol.ProtocolUSdRecord;
import com.weldedex.tools.MyLog;
import com.weldedex.tools.Network;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.Tools;

import java.util.ArrayList;

/**
 * 保存搜索记录
 * 
 */
public class SearchAdapter extends AllAdapter implements
		ProtocolSDRecordDelete.ProtocolSDRecordDeleteDelegate,
		ProtocolUSdRecord.ProtocolUSdRecordDelegate {
	Activity activity;
	TextView tv_record;
	ImageView img_delete;
	static final int RECORDDELETE_SUCCESS = 0;
	static final int RECORDDELETE_FAILED = 1;
	static final int GET_SUCCESS = 0X16;
	private BaseAdapter adapter;
	private ArrayList<String> lists;
	private String keyvalue,news;
	private int i ;
	private String failed;

	@Override
	public int getCount() {
		// lists stays null until setData is called, so calling getCount earlier throws a
		// NullPointerException.
		return lists.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Rows are recycled: a new row is inflated and its child views are cached in a ViewHolder
		// stored as the tag, and a reused row reads them back from that tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = this.activity.getLayoutInflater().inflate(
					R.layout.item_search, null);
			viewHolder.tv_record = (TextView) convertView
					.findViewById(R.id.tv_record);
			viewHolder.img_delete = (ImageView) convertView
					.findViewById(R.id.img_delete);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		MyLog.e("", "lists="+lists.toString());
		viewHolder.tv_record.setText(lists.get(position));
		// A new listener is attached on every bind, so a recycled row deletes the string at its
		// current position, not the one it showed before.
		viewHolder.img_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// keyvalue is shared adapter state that delete() reads, so it must be assigned
				// before delete() is called.
				keyvalue = lists.get(position);
				delete();
			}
		});
		return convertView;
	}

	public class ViewHolder {
		public TextView tv_record;
		public ImageView img_delete;
	}

	public SearchAdapter setParent(SearchActivity activity) {
		this.activity = activity;
		return this;
	}

	public void setData(ArrayList<String> lists) {
		this.lists = lists;
	}

	/**
	 * The connectivity check comes first. When offline, no request is built and a long toast shows
	 * the shared OverallSituation tip instead.
	 */
	private void delete() {
		ConnectivityManager connectivityManager = (ConnectivityManager) this.activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean connectStatus = Tools.getConnectNetState(connectivityManager);
		if (connectStatus) {
			ProtocolSDRecordDelete protocol = new ProtocolSDRecordDelete()
					.setDelegate(this);
			protocol.setKeyvalue(keyvalue);
			Network network = new Network();
			network.send(protocol, 1);
		} else {
			Toast.makeText(this.activity, OverallSituation.net_connect_tip, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Fetches the full record list with no key set. The reply comes back through
	 * ProtocolUSdRecordSuccess or ProtocolUSdRecordFailed.
	 */
	private void getUSdRecord() {
		ConnectivityManager connectivityManager = (ConnectivityManager) this.activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean connectStatus = Tools.getConnectNetState(connectivityManager);
		if (connectStatus) {
			ProtocolUSdRecord protocol = new ProtocolUSdRecord()
					.setDelegate(this);
			Network network = new Network();
			network.send(protocol, 1);
		} else {
			Toast.makeText(this.activity, OverallSituation.net_connect_tip, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * A Handler built with the no-argument constructor binds to the looper of the thread that
	 * creates the adapter. Network callbacks post messages here so that the list work runs on that
	 * thread.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// RECORDDELETE_SUCCESS is 0 and GET_SUCCESS is 0x16 (22), so the two cases stay
			// distinct. A successful delete reloads the list from the server instead of removing
			// the item locally.
			case SearchAdapter.RECORDDELETE_SUCCESS:
				getUSdRecord();
				
				break;
			case GET_SUCCESS:
				MyLog.e("", "lists="+lists.toString());
				notifyDataSetChanged();
				break;
			}
		}
	};

	@Override
	public void ProtocolSDRecordDeleteSuccess(ArrayList<String> lists) {
		handler.sendEmptyMessage(RECORDDELETE_SUCCESS);
	}

	@Override
	public void ProtocolSDRecordDeleteFailed(String failed) {
		this.failed = failed;
		handler.sendEmptyMessage(RECORDDELETE_FAILED);
	}

	@Override
	public void ProtocolUSdRecordSuccess(ArrayList<String> lists) {

		MyLog.e("", "lists=" + lists.toString());
		// Only the list reference is swapped here. The visible rows change once handler processes
		// GET_SUCCESS and calls notifyDataSetChanged.
		this.lists = lists;
		handler.sendEmptyMessage(GET_SUCCESS);
	}

	@Override
	public void ProtocolUSdRecordFailed(String failed) {
	}
}
