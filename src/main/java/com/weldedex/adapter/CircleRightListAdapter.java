/*
 * Shows a list of drawables as image rows in reverse order, each sized to half the screen width
 * while keeping its own aspect ratio. setParent supplies the activity whose inflater builds rows,
 * and setData supplies the drawables; both must be set before the list draws.
 */
package com.weldedex.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.weldedex.activity.CircleActivity;
import com.weldedex.activity.R;
import com.weldedex.tools.OverallSituation;

import java.util.ArrayList;

public class CircleRightListAdapter extends AllAdapter {
	Activity activity;
	ArrayList<Drawable> myData;
	@Override
	public int getCount() {
		return myData.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		LayoutInflater inflater= activity.getLayoutInflater();
		View two=inflater.inflate(R.layout.item_circle_two, null);
		ImageView img_circle_item=(ImageView)two.findViewById(R.id.img_circle_item);
			// items are shown in reverse order of the data list
			int widthImg=myData.get(myData.size()-position-1).getIntrinsicWidth();
			int heightImg=myData.get(myData.size()-position-1).getIntrinsicHeight();
			android.view.ViewGroup.LayoutParams l3=img_circle_item.getLayoutParams();
				l3.width=OverallSituation.SCREENWIDTH/2;
				// The height keeps the drawable's aspect ratio at half the screen width. With
				// SCREENWIDTH 1080 and a 400×600 drawable, the width is 540 and the height is
				// 1080*600/(400*2) = 810. The intrinsic width must be above zero for this
				// division.
				l3.height=(OverallSituation.SCREENWIDTH*heightImg)/(widthImg*2);
			img_circle_item.setLayoutParams(l3);
			img_circle_item.setImageDrawable(myData.get(myData.size()-position-1));
		
		return two;
	}
	public CircleRightListAdapter setParent(CircleActivity activity) {
		this.activity = activity;
		return this;
	}

	public void setData(ArrayList<Drawable> myData) {
		this.myData=myData;
	}
	
}
