/*
 * Shows circles from parallel name and icon arrays and marks chosen ones with a checked box.
 * Selection state lives in a map from position to Boolean that the caller supplies. A tap only
 * reports the position through the delegate, and the adapter itself never changes the map.
 */
package com.weldedex.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldedex.activity.NewbiePlusActivity;
import com.weldedex.activity.R;

import java.util.HashMap;

public class ChooseCircleAdapter extends AllAdapter {

	Activity activity;
	String[] circleName;
	int [] circleIcon;
	String type;
	/**key-value集合 */
	HashMap<Integer, Boolean> chWhatMap = new HashMap<Integer, Boolean>();
	ChooseCircleAdapterDelegate delegate;
	
	@Override
	public int getCount() {
		// The row count follows circleName, so circleIcon needs at least as many entries.
		return circleName.length;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Every call inflates a fresh row without reusing convertView, so the box starts from the
		// layout's default image and is only set when the row is chosen.
		View view = activity.getLayoutInflater().inflate(R.layout.item_choose_circle, null);
		TextView tv_circle_item_name = (TextView) view.findViewById(R.id.tv_circle_item_name);
		ImageView img_circle_item_box = (ImageView) view.findViewById(R.id.img_circle_item_box);
		ImageView img_circle_item_icon = (ImageView) view.findViewById(R.id.img_circle_item_icon);
		String name = circleName[position];
		tv_circle_item_name.setText(name);
		img_circle_item_icon.setImageResource(circleIcon[position]);
		// The map needs a value for every displayed position, because the result is unboxed
		// directly in the condition.
		Boolean choose = chWhatMap.get(position);
		if (choose) {
			img_circle_item_box.setImageResource(R.drawable.checkbox_pressed);
		}
		view.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// The adapter keeps no selection state of its own; the delegate decides what a tap
				// means.
				delegate.getChoosePosition(position);
			}
		});
		return view;
	}

	/**
	 * 加载activity
	 * @param newbiePlusActivity
	 * @return
	 */
	public ChooseCircleAdapter setParent(NewbiePlusActivity newbiePlusActivity) {
		this.activity=newbiePlusActivity;
		return this;
	}
	
	/**
	 * 加载集合
	 * @param circleName
	 */
	public void setCircleName(String[] circleName) {
		this.circleName=circleName;
	}
	/**
	 * 加载集合
	 * @param circleIcon
	 */
	public void setCircleIcon(int[] circleIcon) {
		this.circleIcon=circleIcon;
	}
	/**
	 * 委托
	 * @param mChooseCircleAdapterDelegate
	 */
	public ChooseCircleAdapter setDelegate(ChooseCircleAdapterDelegate mChooseCircleAdapterDelegate) {
		this.delegate = mChooseCircleAdapterDelegate;
		return this;
		
	}
	
	/***
	 * 委托模式
	 * @return 返回item的position
	 */
	public interface ChooseCircleAdapterDelegate {
		public void getChoosePosition(int position);
	}
	
	/**
	 * 传递集合(key-value的map)
	 * @param chWhatMap
	 */
	public void setMap(HashMap<Integer, Boolean> chWhatMap) {
		this.chWhatMap=chWhatMap;
	}

}
