/*
 * Shows a plain list of text labels, one string per row. setParent and setData must be called
 * first, and each row is inflated anew rather than reusing convertView.
 */
package com.weldedex.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldedex.activity.R;

import java.util.ArrayList;

/***
 * 圈详情的adapter
 */
public class CircleDetaisChiledAdapter extends AllAdapter{
	Activity activity;
	ArrayList<String> data;
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = activity.getLayoutInflater().inflate(R.layout.item_chiled_circle_detais, null);
		TextView tv_chiled_ = (TextView) view.findViewById(R.id.tv_chiled_);
		String label_name = data.get(position);
		tv_chiled_.setText(label_name);
		return view;
	
	}

	/**
	 * 传递过来的父activity
	 * @param circleDetailsActivity
	 * @return
	 */
	public CircleDetaisChiledAdapter setParent(Activity circleDetailsActivity) {
		this.activity=circleDetailsActivity;
		return this;
	}

	/**
	 * 传递过来的集合
	 * @param data2
	 */
	public void setData(ArrayList<String> data2) {
		this.data=data2;
	}
	

}
