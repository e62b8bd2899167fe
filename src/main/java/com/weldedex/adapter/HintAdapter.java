/*
 * Renders an empty list as one centered gray line of text that can't be tapped. getCount fixes the
 * row count at 1 and isEnabled refuses clicks. setParent must run before the list draws, because
 * getView reads the activity to build the TextView and to get the screen density.
 */
package com.weldedex.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** 列表没有数据时只显示一行提示文字（不可点击） */
public class HintAdapter extends AllAdapter {
	Activity activity;
	String hint;

	@Override
	public int getCount() {
		return 1;
	}

	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
		// Converts 40 dp of vertical padding to pixels; at density 2.0 this is 80 px above and
		// below.
		int pad = (int) (40 * activity.getResources().getDisplayMetrics().density);
		view.setPadding(0, pad, 0, pad);
		view.setGravity(Gravity.CENTER);
		view.setTextColor(Color.GRAY);
		view.setText(hint);
		return view;
	}

	public void setParent(Activity activity) {
		this.activity = activity;
	}

	public void setHintData(String hint) {
		this.hint = hint;
	}
}
