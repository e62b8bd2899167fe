/*
 * Offers a full-width sort menu for the shop list and reports the choice as an int code to a
 * listener set with setDelegate. The constructor inflates the menu, gives four labels the asset
 * font, and registers five rows, including a dismiss row, with onClick. The codes sent are 0, 1, 3
 * and 4 for capacity, nearby, price-high and price-low; no code 2 is sent by this popup. Every tap
 * ends by dismissing the window.
 */
package com.weldedex.popupwindow;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.weldedex.activity.ProjectandShopActivity;
import com.weldedex.activity.R;

public class NewCapacityPopup extends PopupWindow implements View.OnClickListener{
	Activity activity;
	private ViewFlipper viewfipper;
	/**
	 * Called from onClick without a null check, so set it before the user can tap a sort row.
	 */
	NewCapacityPopupMessage delegate;
	/**
	 * Returns the popup itself so the listener can be attached while building it.
	 */
	public NewCapacityPopup setDelegate(NewCapacityPopupMessage delegate){
		this.delegate = delegate;
		return this;
	}
	
	public interface NewCapacityPopupMessage{
		public void getNewCapacityPopup(int itype);
	}
	/**
	 * Unlike the sibling popups, this constructor does not store the activity in the activity
	 * field.
	 */
	public NewCapacityPopup(ProjectandShopActivity activity) {
		View layout = activity.getLayoutInflater().inflate(R.layout.popup_new_cacp, null);
		RelativeLayout rl_new_dimiss_ = (RelativeLayout)layout. findViewById(R.id.rl_new_dimiss_);
		RelativeLayout rl_new_capacity = (RelativeLayout)layout. findViewById(R.id.rl_new_capacity);
		RelativeLayout rl_new_nearby = (RelativeLayout)layout. findViewById(R.id.rl_new_nearby);
		RelativeLayout rl_new_price_hihte = (RelativeLayout)layout. findViewById(R.id.rl_new_price_hihte);
		RelativeLayout rl_new_price_low = (RelativeLayout)layout. findViewById(R.id.rl_new_price_low);
		// Loaded from the app's assets and applied to each of the four sort labels.
		Typeface asset = Typeface.createFromAsset(activity.getAssets(), "fonts/GBK.TTF"); 
		TextView tv_new_capacity = (TextView)layout. findViewById(R.id.tv_new_capacity);
		TextView tv_new_nearby = (TextView)layout. findViewById(R.id.tv_new_nearby);
		TextView tv_new_price_h = (TextView)layout. findViewById(R.id.tv_new_price_h);
		TextView tv_new_price_low = (TextView)layout. findViewById(R.id.tv_new_price_low);
		tv_new_capacity.setTypeface(asset);
		tv_new_nearby.setTypeface(asset);
		tv_new_price_h.setTypeface(asset);
		tv_new_price_low.setTypeface(asset);
		// The dismiss row is registered but has no case, so tapping it only closes the popup.
		rl_new_dimiss_.setOnClickListener(this);
		rl_new_capacity.setOnClickListener(this);
		rl_new_nearby.setOnClickListener(this);
		rl_new_price_hihte.setOnClickListener(this);
		rl_new_price_low.setOnClickListener(this);
		viewfipper = new ViewFlipper(activity);
		viewfipper.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		viewfipper.addView(layout);
		// Interval of 6,000,000 ms (100 minutes); the flipper's only child is the inflated layout.
		viewfipper.setFlipInterval(6000000);
		setContentView(viewfipper);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		// Alpha-0 color, so the window draws nothing behind the inflated layout.
		ColorDrawable dw = new ColorDrawable(0x00000000);
		setBackgroundDrawable(dw);
		update();
	}

	/**
	 * Begins flipping right after the parent class has shown the window.
	 */
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
		viewfipper.startFlipping();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.rl_new_capacity:
			delegate.getNewCapacityPopup(0);
			break;

		case R.id.rl_new_nearby:
			delegate.getNewCapacityPopup(1);
			break;
			
		case R.id.rl_new_price_hihte:
			// The price rows use 3 and 4, so receivers must not expect consecutive codes.
			delegate.getNewCapacityPopup(3);
			break;
			
		case R.id.rl_new_price_low:
			delegate.getNewCapacityPopup(4);
			break;
			
		default:
			break;
		}
		// Always runs, so both a sort choice and a dismiss-row tap close the window.
		dismiss();
	}
}
