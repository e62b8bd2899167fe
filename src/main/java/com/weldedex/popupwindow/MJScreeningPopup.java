/*
 * Shows a full-width drop-down of shop filters, built once in the constructor, and passes the
 * tapped filter to the caller. The caller must supply a listener through setScreeningMessage
 * before showing the popup. Each option row and each dismiss area routes to the same onClick,
 * which reports a fixed Chinese label string for the four filter rows and then always closes the
 * popup. showAtLocation adds flipper start-up to the normal show.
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
import com.weldedex.views.RangeSeekBar;

public class MJScreeningPopup extends PopupWindow implements View.OnClickListener{
	Activity activity;
	private ViewFlipper viewfipper;
	RelativeLayout relative_mjl_dismiss_right;
	/**
	 * Receives the chosen filter; it is called without a null check, so it must be set before any
	 * option row can be tapped.
	 */
	PopupSendScreeningMessage delegate;
	
	/**
	 * Returns this so creation and listener setup can be chained in one expression.
	 */
	public MJScreeningPopup setScreeningMessage(PopupSendScreeningMessage delegate){
		this.delegate = delegate;
		return this;
	}
	
	/**
	 * The message is the label text itself, so receivers must compare against the exact strings
	 * sent in onClick.
	 */
	public interface PopupSendScreeningMessage{
		public void getScreeningMessage(String message);
	}
	public MJScreeningPopup(ProjectandShopActivity activity) {
		this.activity = activity;
		View layout = activity.getLayoutInflater().inflate(R.layout.popup_mjscreening, null);
		new RangeSeekBar<Integer>(1, 1000, activity);
        Typeface asset = Typeface.createFromAsset(activity.getAssets(), "fonts/GBK.TTF"); 
		// The dismiss areas and option rows below are all looked up in the same inflated layout,
		// so every id must exist there or the cast call fails with a null view.
		RelativeLayout relative_mjs_dismiss = (RelativeLayout)layout. findViewById(R.id.relative_mjs_dismiss);
		RelativeLayout relative_mjl_dismiss = (RelativeLayout)layout. findViewById(R.id.relative_mjl_dismiss);
		RelativeLayout relative_mjl_dismiss_right = (RelativeLayout)layout. findViewById(R.id.relative_mjl_dismiss_right);
		RelativeLayout relative_popScr_all = (RelativeLayout)layout. findViewById(R.id.relative_popScr_all);
		RelativeLayout relative_popScr_preferential = (RelativeLayout)layout. findViewById(R.id.relative_popScr_preferential);
		RelativeLayout relative_popScr_door = (RelativeLayout)layout. findViewById(R.id.relative_popScr_door);
		RelativeLayout relative_popScr_Reserve = (RelativeLayout)layout. findViewById(R.id.relative_popScr_Reserve);
		RelativeLayout rl_new_dimiss_ = (RelativeLayout)layout. findViewById(R.id.rl_new_dimiss_);
		RelativeLayout relative_add_seekbar = (RelativeLayout)layout. findViewById(R.id.relative_add_seekbar);
		TextView textView1 = (TextView)layout. findViewById(R.id.textView1);
		TextView textView2 = (TextView)layout. findViewById(R.id.textView2);
		TextView textView3 = (TextView)layout. findViewById(R.id.textView3);
		TextView textView4 = (TextView)layout. findViewById(R.id.textView4);
		TextView textView5 = (TextView)layout. findViewById(R.id.textView5);
		// All five labels share one Typeface instance loaded from the app assets.
		textView1.setTypeface(asset);
		textView2.setTypeface(asset);
		textView3.setTypeface(asset);
		textView4.setTypeface(asset);
		textView5.setTypeface(asset);
		relative_mjl_dismiss.setOnClickListener(this);
		relative_mjs_dismiss.setOnClickListener(this);
		relative_popScr_all.setOnClickListener(this);
		relative_popScr_preferential.setOnClickListener(this);
		relative_popScr_door.setOnClickListener(this);
		relative_popScr_Reserve.setOnClickListener(this);
		viewfipper = new ViewFlipper(activity);
		// The dismiss areas get listeners but no case in onClick, so a tap on them only reaches
		// the dismiss() after the switch.
		relative_mjl_dismiss_right.setOnClickListener(this);
		rl_new_dimiss_.setOnClickListener(this);
		viewfipper.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		viewfipper.addView(layout);
		// The interval is in milliseconds: 6,000,000 ms is 100 minutes. The flipper holds the
		// inflated layout as its only child.
		viewfipper.setFlipInterval(6000000);
		setContentView(viewfipper);
		// Width fills the parent while height wraps the inflated content.
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		// A fully transparent background (alpha 0), so only the layout's own drawing is visible.
		ColorDrawable dw = new ColorDrawable(0x00000000);
		setBackgroundDrawable(dw);
		update();
	}

	/**
	 * Flipping starts only once the window is on screen, after the parent's normal show.
	 */
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
		viewfipper.startFlipping();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		
		// Each option row sends its own label; any other registered view falls through to default.
		case R.id.relative_popScr_all:
			delegate.getScreeningMessage("全部类型");
			break;

		case R.id.relative_popScr_preferential:
			delegate.getScreeningMessage("优惠商家");
			break;
			
		case R.id.relative_popScr_Reserve:
			delegate.getScreeningMessage("预订商家");
			break;
			
		case R.id.relative_popScr_door:
			delegate.getScreeningMessage("上门商家");
			break;
			
		default:
			break;
		}
		// Runs for every registered view, so any tap, including a dismiss area, closes the popup.
		dismiss();
	}
}
