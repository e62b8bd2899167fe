/*
 * Builds a full-width popup with four sort choices and a cancel row, and reports the chosen sort
 * to a delegate as an integer code. The constructor inflates the layout, gives the four labels one
 * font loaded from the app's assets, and wraps the layout in a ViewFlipper that becomes the popup
 * content. Callers then attach a receiver with setDelegate and show the popup through
 * showAtLocation, which also starts the flipper. Every row click reaches onClick, which may notify
 * the delegate and then always dismisses.
 */
package com.weldedex.views;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.weldedex.activity.MeiJiaActivity;
import com.weldedex.activity.R;

public class NewCapacityPopup extends PopupWindow implements View.OnClickListener{
	Activity activity;
	/**
	 * Stays null until setDelegate is called, and onClick uses it for any sort row, so it must be
	 * set before the popup is shown.
	 */
	NewCapacityPopupMessage delegate;
	private  ViewFlipper viewfipper;
	public NewCapacityPopup(MeiJiaActivity activity){
		
		View layout = activity.getLayoutInflater().inflate(R.layout.popup_new_cacp, null);
		//取消
		RelativeLayout rl_new_dimiss_ = (RelativeLayout) layout.findViewById(R.id.rl_new_dimiss_);
		
		//按照最新上架排序
		RelativeLayout rl_new_capacity = (RelativeLayout) layout.findViewById(R.id.rl_new_capacity);
		//按照距离最近排序
		RelativeLayout rl_new_nearby = (RelativeLayout) layout.findViewById(R.id.rl_new_nearby);
		//按照价格从高到低
		RelativeLayout rl_new_price_hihte = (RelativeLayout) layout.findViewById(R.id.rl_new_price_hihte);
		//从低到高
		RelativeLayout rl_new_price_low = (RelativeLayout) layout.findViewById(R.id.rl_new_price_low);
		
		Typeface asset = Typeface.createFromAsset(activity.getAssets(),"fonts/GBK.TTF");
		TextView tv_new_capacity = (TextView) layout.findViewById(R.id.tv_new_capacity);
		TextView tv_new_nearby = (TextView) layout.findViewById(R.id.tv_new_nearby);
		TextView tv_new_price_h = (TextView) layout.findViewById(R.id.tv_new_price_h);
		TextView tv_new_price_low = (TextView) layout.findViewById(R.id.tv_new_price_low);
		
		tv_new_capacity.setTypeface(asset);
		tv_new_nearby.setTypeface(asset);
		tv_new_price_h.setTypeface(asset);
		tv_new_price_low.setTypeface(asset);
		
		rl_new_dimiss_.setOnClickListener(this);
		
		rl_new_capacity.setOnClickListener(this);
		rl_new_nearby.setOnClickListener(this);
		rl_new_price_hihte.setOnClickListener(this);
		rl_new_price_low.setOnClickListener(this);
		
		 viewfipper = new ViewFlipper(activity);
		 viewfipper.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		 
		 viewfipper.addView(layout);
		 // The interval is in milliseconds: 6000000 ms is 100 minutes between flips.
		 viewfipper.setFlipInterval(6000000);
		 
		 setContentView(viewfipper);
		 //设置宽高
		 setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		 setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		 setFocusable(true);
		 // Colour value 0 is fully transparent, so only the inflated layout shows.
		 ColorDrawable dw = new ColorDrawable(0);
		 setBackgroundDrawable(dw);
	
		update();
	}
	/**
	 * Returns this so construction and setDelegate can be chained in one expression.
	 */
	public NewCapacityPopup setDelegate(NewCapacityPopupMessage delegate){
		this.delegate = delegate;
		return this;
	}
	public void showAtLocation(View parent, int gravity, int x, int y){
		
		 super.showAtLocation(parent, gravity, x, y);
		// Flipping starts only after the popup is on screen, so a popup that is built but never
		// shown never flips.
		viewfipper.startFlipping();
	}
	
	@Override
	public void onClick(View v) {
		// The codes sent are 0 for newest, 1 for nearest, 3 for price high to low and 4 for price
		// low to high, so code 2 is never sent. The cancel row matches no case and only dismisses.
		switch (v.getId()) {
		case R.id.rl_new_capacity:
			delegate.getNewCapacityPopup(0);
			break;
		case R.id.rl_new_nearby:
			delegate.getNewCapacityPopup(1);
			break;
		case R.id.rl_new_price_hihte:
			delegate.getNewCapacityPopup(3);
			break;
		case R.id.rl_new_price_low:
			delegate.getNewCapacityPopup(4);
			break;
			
		default:
			break;
		}
		dismiss();
	}
	
	public interface NewCapacityPopupMessage{
		
		public void getNewCapacityPopup(int sort_id);
	}
}
