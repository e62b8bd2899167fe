/*
 * Fills a grid with plain city-name cells, inflating a new cell for every position and setting its
 * text from the list given to setCityName. setParent must be called first, because its activity
 * provides the inflater.
 */
package com.weldedex.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldedex.activity.R;

import java.util.ArrayList;

public class CityGridAdapter extends AllAdapter {
	Activity activity;
	ArrayList<String> cityList;
	@Override
	public int getCount() {
		return cityList.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater= activity.getLayoutInflater();
		View view_item=inflater.inflate(R.layout.item_grid_search,null);
		TextView tv_item_grid_search=(TextView) view_item.findViewById(R.id.tv_item_grid_search);
		tv_item_grid_search.setText(cityList.get(position));
		
		return view_item;
	}
	public CityGridAdapter setParent(Activity activity) {
		this.activity = activity;
		return this;
	}
	public void setCityName(ArrayList<String> cityList) {
		this.cityList=cityList;
	}
	
}
