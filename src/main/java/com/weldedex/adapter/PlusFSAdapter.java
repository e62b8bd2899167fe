/*
 * Shows a list of plain strings as fuzzy-search suggestions, one name per row with the count text
 * hidden. setParent and setData must be called before the list draws, because getView inflates
 * through the activity and getCount reads the list.
 */
package com.weldedex.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldedex.activity.NearFSearchActivity;
import com.weldedex.activity.R;

import java.util.ArrayList;

public class PlusFSAdapter extends AllAdapter {
	ArrayList<String> list ;
	Activity activity;
	String mark;
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder holder = null ;
		if(convertView == null){
			convertView = activity.getLayoutInflater().inflate(R.layout.item_fuzzy_search, null);
			holder = new ViewHolder();
			holder.tv_fuzzy_name = (TextView)convertView.findViewById(R.id.tv_fuzzy_name);
			holder.tv_fuzzy_cnt = (TextView)convertView.findViewById(R.id.tv_fuzzy_cnt);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// The count view is hidden on every bind, new or recycled, so rows show names only.
		holder.tv_fuzzy_cnt.setVisibility(View.GONE);
		final String name = list.get(position);
		holder.tv_fuzzy_name.setText(name);
		
		return convertView;
	}
	/**
	 * Returns this for chaining.
	 */
	public PlusFSAdapter setParent(NearFSearchActivity activity){
		this.activity = activity;
		return this;
	}
	public void setData(ArrayList<String> list){
		this.list = list;
	}
	public class ViewHolder{
		TextView tv_fuzzy_name;
		TextView tv_fuzzy_cnt;
	}
	public void setMark(String mark) {
		this.mark = mark;
	}

}
