/*
 * Shows drawables as images half the screen wide, each one scaled to keep its aspect ratio.
 */
package com.weldedex.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.weldedex.activity.CircleActivity;
import com.weldedex.activity.R;
import com.weldedex.tools.OverallSituation;

import java.util.ArrayList;

public class CircleLeftListAdapter extends AllAdapter {
	Activity activity;
	ArrayList<Drawable> myData;
	@Override
	public int getCount() {
		return myData.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = activity.getLayoutInflater().inflate(R.layout.item_circle_two, null);
		ImageView img_circle_item = (ImageView) view.findViewById(R.id.img_circle_item);
		int width = myData.get(position).getIntrinsicWidth();
		int height = myData.get(position).getIntrinsicHeight();
		ViewGroup.LayoutParams params = img_circle_item.getLayoutParams();
		// Width is half of SCREENWIDTH, and height scales by the drawable's height over its width,
		// multiplying before dividing to keep integer precision. For a 1080 screen and a 300 by
		// 450 drawable, width is 540 and height is 1080*450/(300*2) = 810.
		params.width= OverallSituation.SCREENWIDTH/2;
	    params.height= ((OverallSituation.SCREENWIDTH*height)/(width*2));
		img_circle_item.setLayoutParams(params);
		img_circle_item.setImageDrawable(myData.get(position));
		return view;
	}

	/**
	 * 加载activity
	 * @param circleActivity
	 * @return
	 */
	public CircleLeftListAdapter setParent(CircleActivity circleActivity) {
		this.activity = circleActivity;
		return this;
	}

	/**
	 * 加载集合
	 * @param data2
	 */
	public void setData(ArrayList<Drawable> data2) {
		this.myData=data2;
	}

}
