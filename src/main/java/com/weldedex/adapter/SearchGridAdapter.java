/*
 * Binds a list of hot-search strings to grid cells, one TextView per cell, and reuses recycled
 * cells through a ViewHolder tag; setParent and setData must run first, since activity and hot
 * start out null.
 */
package com.weldedex.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldedex.activity.R;
import com.weldedex.activity.SearchActivity;

import java.util.ArrayList;

/**
 * 热门搜索
 * 
 */
public class SearchGridAdapter extends AllAdapter {
	Activity activity;
	private TextView tv_item_grid_search;
	private ArrayList<String> hot;

	@Override
	public int getCount() {
		return hot.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolde;
		if (convertView == null) {
			viewHolde = new ViewHolder();
			convertView = this.activity.getLayoutInflater().inflate(
					R.layout.item_grid_search, null);
			// The field tv_item_grid_search ends up holding only the most recently inflated cell's
			// view. Binding always reads the view through the holder instead.
			tv_item_grid_search = (TextView) convertView
					.findViewById(R.id.tv_item_grid_search);
			viewHolde.tv_item_grid_search = tv_item_grid_search;
			convertView.setTag(viewHolde);
		} else {
			viewHolde = (ViewHolder) convertView.getTag();
		}
		// Each cell's text is the string at the same position in hot.
		viewHolde.tv_item_grid_search.setText(hot.get(position));
		return convertView;
	}

	public class ViewHolder {
		public TextView tv_item_grid_search;
	}

	public SearchGridAdapter setParent(SearchActivity activity) {
		this.activity = activity;
		return this;
	}

	public void setData(ArrayList<String> hot) {
		this.hot = hot;
	}

}
