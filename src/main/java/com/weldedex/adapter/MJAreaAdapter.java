/*
 * Shows an array of area names as grid cells, one string per cell. setStrArea supplies the array
 * and either setParent overload supplies the activity, and both must be called before the grid is
 * shown.
 */
package com.weldedex.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldedex.activity.MeiJiaActivity;
import com.weldedex.activity.R;
import com.weldedex.activity.SearchDetailActivity;

public class MJAreaAdapter extends AllAdapter {

	Activity activity;
	String[] strArea;

	@Override
	public int getCount() {
		return strArea.length;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new cell is inflated on each call without reading convertView, so the TextView is
		// looked up every time.
		convertView = activity.getLayoutInflater().inflate(
				R.layout.item_grid_search, null);
		TextView tv_item_grid_search = (TextView) convertView
				.findViewById(R.id.tv_item_grid_search);
		tv_item_grid_search.setText(strArea[position]);
		return convertView;
	}

	public MJAreaAdapter setParent(MeiJiaActivity activity) {
		this.activity = activity;
		return this;
	}

	public void setStrArea(String[] strArea) {
		this.strArea = strArea;
	}

	public void setParent(Activity activity) {
		this.activity = activity;
	}
}
