/*
 * Lists scope strings one per row, inflating item_list_mj_allarea for each and setting its text to
 * the string at that position. setScope and setParent must both be called before the list binds,
 * or getCount and getView throw NullPointerException.
 */
package com.weldedex.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldedex.activity.R;

public class MJAreaListAdapter extends AllAdapter {

	Activity activity;
	String[] strScope;

	@Override
	public int getCount() {
		return strScope.length;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = activity.getLayoutInflater().inflate(
				R.layout.item_list_mj_allarea, null);
		TextView tv_mj_allarea_scope = (TextView) convertView
				.findViewById(R.id.tv_mj_allarea_scope);
		tv_mj_allarea_scope.setText(strScope[position]);
		return convertView;
	}

	public MJAreaListAdapter setParent(Activity activity) {
		this.activity = activity;
		return this;
	}

	public void setScope(String[] strScope) {
		this.strScope = strScope;
	}
}
