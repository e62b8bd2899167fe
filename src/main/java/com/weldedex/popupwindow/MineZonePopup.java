/*
 * Shows a full-width sort menu and reports the chosen sort order as an int to a listener set
 * through setDelegate. The constructor inflates the layout, applies the asset font to three
 * labels, and routes four rows to onClick. Time, top and reply sort map to 0, 1 and 2. The
 * all-area row sends nothing and only closes the popup.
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

import com.weldedex.activity.R;

public class MineZonePopup extends PopupWindow implements View.OnClickListener{
	Activity activity;
	private ViewFlipper viewfipper;
	/**
	 * Must be set before a sort row is tapped, since onClick calls it directly.
	 */
	MineZonePopupDelegate delegate;
	public MineZonePopup setDelegate(MineZonePopupDelegate delegate){
		this.delegate = delegate;
		return this;
	}
	
	public interface MineZonePopupDelegate{
		public void getMineZonePopupSuccess(int itype);
	}
	public MineZonePopup(Activity activity) {
		this.activity = activity;
		View layout = activity.getLayoutInflater().inflate(
				R.layout.dialog_zone_sort, null);
		// One Typeface loaded from assets is shared by the three sort labels.
		Typeface asset = Typeface.createFromAsset(activity.getAssets(), "fonts/GBK.TTF"); 
		RelativeLayout rl_zone_sort_reply = (RelativeLayout)layout. findViewById(R.id.rl_zone_sort_reply);
		RelativeLayout rl_zone_sort_time = (RelativeLayout)layout. findViewById(R.id.rl_zone_sort_time);
		RelativeLayout rl_zone_sort_top = (RelativeLayout)layout. findViewById(R.id.rl_zone_sort_top);
		RelativeLayout rl_zone_all_area = (RelativeLayout)layout. findViewById(R.id.rl_zone_all_area);
		TextView tv_zone_sort_time = (TextView)layout. findViewById(R.id.tv_zone_sort_time);
		TextView tv_zone_sort_top = (TextView)layout. findViewById(R.id.tv_zone_sort_top);
		TextView tv_zone_sort_reply = (TextView)layout. findViewById(R.id.tv_zone_sort_reply);
		tv_zone_sort_time.setTypeface(asset);
		tv_zone_sort_top.setTypeface(asset);
		tv_zone_sort_reply.setTypeface(asset);
		// Each of the four rows uses this popup as its click listener, so all taps arrive in
		// onClick below.
		rl_zone_sort_reply.setOnClickListener(this);
		rl_zone_sort_time.setOnClickListener(this);
		rl_zone_sort_top.setOnClickListener(this);
		rl_zone_all_area.setOnClickListener(this);
		viewfipper = new ViewFlipper(activity);
		viewfipper.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		viewfipper.addView(layout);
		// 6,000,000 ms, that is 100 minutes, between flips of a flipper whose only child is the
		// inflated layout.
		viewfipper.setFlipInterval(6000000);
		setContentView(viewfipper);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		// Transparent background, alpha 0, so the layout alone defines what is drawn.
		ColorDrawable dw = new ColorDrawable(0x00000000);
		setBackgroundDrawable(dw);
		update();
	}

	/**
	 * Starts the flipper after the window has been placed by the parent implementation.
	 */
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
		viewfipper.startFlipping();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		
		// For the three sort rows, dismiss() runs inside the case and again after the switch.
		case R.id.rl_zone_sort_time:
			delegate.getMineZonePopupSuccess(0);
			dismiss();
			break;

		case R.id.rl_zone_sort_top:
			delegate.getMineZonePopupSuccess(1);
			dismiss();
			break;
			
		case R.id.rl_zone_sort_reply:
			delegate.getMineZonePopupSuccess(2);
			dismiss();
			break;
			
		// Sends no callback; the tap still reaches the dismiss() after the switch.
		case R.id.rl_zone_all_area:
			
			break;
			
			
		default:
			break;
		}
		// Reached on every tap, so the popup always closes whichever row was hit.
		dismiss();
	}
}
