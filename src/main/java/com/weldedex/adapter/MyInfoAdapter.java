/*
 * Shows a list of GetSmsListModel messages, one row per item with its send time and content. Rows
 * are inflated once and reused through a ViewHolder tag. All lookups go straight to the list
 * passed to the constructor, so changes to it appear once the list is redrawn.
 */
package com.weldedex.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weldedex.activity.R;
import com.weldedex.model.GetSmsListModel;

import java.util.ArrayList;

public class MyInfoAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	private Context context;
	private ArrayList<GetSmsListModel> getSmsListModels;
	public MyInfoAdapter(Context context,ArrayList<GetSmsListModel> getSmsListModels) {
		this.context = context;
		this.getSmsListModels = getSmsListModels;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return getSmsListModels.size();
	}

	@Override
	public Object getItem(int position) {
		return getSmsListModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		public TextView tv_myinfo_time;
		public TextView tv_myinfo;	
		public TextView tv_myinfo_name;
	}
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		// A view is inflated only when none is offered for reuse. Otherwise the holder stored in
		// its tag supplies the cached text views, which saves repeated findViewById calls.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_myinfo, null);
			holder.tv_myinfo_time = (TextView) convertView.findViewById(R.id.tv_myinfo_time);
			holder.tv_myinfo = (TextView) convertView.findViewById(R.id.tv_myinfo);
			holder.tv_myinfo_name = (TextView) convertView.findViewById(R.id.tv_myinfo_name);	
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_myinfo_time.setText(getSmsListModels.get(position).getSendtime());
		holder.tv_myinfo.setText(getSmsListModels.get(position).getContent());
		return convertView;
	}

}
