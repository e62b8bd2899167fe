/*
 * Shows the order-tab layout in a full-width, content-height, focusable popup with a transparent
 * background. It registers no click listeners. showAtLocation shows the window and then starts the
 * single-child flipper, which switches every 6,000,000 ms, that is 100 minutes.
 */
package com.weldedex.popupwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.ViewFlipper;

import com.weldedex.activity.R;

public class OrderTabPopup extends PopupWindow {
	Activity activity;
	private ViewFlipper viewfipper;
	
	/**
	 * Takes a FragmentActivity but only uses it to inflate the layout and create the flipper.
	 */
	public OrderTabPopup(FragmentActivity activity) {
		this.activity = activity;
		View layout = activity.getLayoutInflater().inflate(
				R.layout.order_tab_popup, null);
		viewfipper = new ViewFlipper(activity);
		viewfipper.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		viewfipper.addView(layout);
		viewfipper.setFlipInterval(6000000);
		setContentView(viewfipper);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		// Alpha-0 background, so only the inflated layout is visible.
		ColorDrawable dw = new ColorDrawable(0x00000000);
		setBackgroundDrawable(dw);
		update();
	}

	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
		viewfipper.startFlipping();
	}

}
