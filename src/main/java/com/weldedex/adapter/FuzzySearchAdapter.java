/*
 * Binds a list of fuzzy-search results to rows that show each result's name and its hit count. The
 * caller passes in the host activity through either setParent overload and the list through
 * setData. Both must be set before the list view asks for rows, because getCount and getView read
 * them without checks.
 */
package com.weldedex.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldedex.activity.FuzzySearchActivity;
import com.weldedex.activity.R;
import com.weldedex.activity.SearchDetailActivity;
import com.weldedex.model.FuzzySearchModel;

import java.util.ArrayList;

public class FuzzySearchAdapter extends AllAdapter {

	Activity activity;
	ArrayList<FuzzySearchModel> list;

	@Override
	public int getCount() {
		// Throws NullPointerException until setData has supplied the list.
		return list.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.item_fuzzy_search, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_fuzzy_name = (TextView) convertView
					.findViewById(R.id.tv_fuzzy_name);
			viewHolder.tv_fuzzy_cnt = (TextView) convertView
					.findViewById(R.id.tv_fuzzy_cnt);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		FuzzySearchModel fuzzySearchModel = list.get(position);
		viewHolder.tv_fuzzy_name.setText(fuzzySearchModel.getName());
		// String concatenation turns an int count such as 3 into "3" and wraps it in a fixed label
		// prefix and unit suffix.
		viewHolder.tv_fuzzy_cnt.setText("结果 " + fuzzySearchModel.getCnt() + "个");
		return convertView;
	}

	public FuzzySearchAdapter setParent(Activity activity) {
		this.activity = activity;
		return this;
	}

	public void setData(ArrayList<FuzzySearchModel> list) {
		this.list = list;
	}

	/**
	 * Caches the two text views found when a row is first inflated, so recycled rows skip
	 * findViewById.
	 */
	public class ViewHolder {
		TextView tv_fuzzy_name, tv_fuzzy_cnt;
	}

	public FuzzySearchAdapter setParent(FuzzySearchActivity activity) {
		this.activity = activity;
		return this;
	}
}
