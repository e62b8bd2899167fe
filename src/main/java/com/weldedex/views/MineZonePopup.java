/*
 * Shows a full-width popup of three sort orders and reports the choice to MineZonePopupDelegate as
 * an integer. The constructor inflates dialog_zone_sort, sets the asset font on the three labels
 * and sends four rows to onClick. onClick maps time to 0, top to 1 and reply to 2, then dismisses
 * the popup. setDelegate must be called first, since the delegate is used without a null check.
 */
package com.weldedex.views;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.weldedex.activity.R;

public class MineZonePopup extends PopupWindow implements View.OnClickListener{
	MineZonePopupDelegate delegate;
	Activity activity;
	private ViewFlipper viewfipper;

	/**
	 * Accepts any Activity; only its inflater and assets are used to build the content.
	 */
	public MineZonePopup(final Activity act){
		this.activity=act;
		// 用popupwindow将一个layout显示出来
		LayoutInflater inflater = act.getLayoutInflater();
		View layout = inflater.inflate(R.layout.dialog_zone_sort, null);
		Typeface asset=Typeface.createFromAsset(act.getAssets(), "fonts/GBK.TTF");

		RelativeLayout rl_zone_sort_reply=(RelativeLayout)layout.findViewById(R.id.rl_zone_sort_reply);
		RelativeLayout rl_zone_sort_time=(RelativeLayout)layout.findViewById(R.id.rl_zone_sort_time);
		RelativeLayout rl_zone_sort_top=(RelativeLayout)layout.findViewById(R.id.rl_zone_sort_top);
		RelativeLayout rl_zone_all_area=(RelativeLayout)layout.findViewById(R.id.rl_zone_all_area);

		TextView tv_zone_sort_time=(TextView)layout.findViewById(R.id.tv_zone_sort_time);
		TextView tv_zone_sort_top=(TextView)layout.findViewById(R.id.tv_zone_sort_top);
		TextView tv_zone_sort_reply=(TextView)layout.findViewById(R.id.tv_zone_sort_reply);
		tv_zone_sort_time.setTypeface(asset);
		tv_zone_sort_top.setTypeface(asset);
		tv_zone_sort_reply.setTypeface(asset);
		
		rl_zone_sort_reply.setOnClickListener(this);
		rl_zone_sort_time.setOnClickListener(this);
		rl_zone_sort_top.setOnClickListener(this);
		rl_zone_all_area.setOnClickListener(this);


		viewfipper = new ViewFlipper(act);     
		viewfipper.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		viewfipper.addView(layout);     

		// Interval in milliseconds: 6,000,000 ms is 100 minutes between flips.
		viewfipper.setFlipInterval(6000000);      
		this.setContentView(viewfipper);   

		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		this.setFocusable(true);
		// Alpha-zero color for a transparent window background.
		ColorDrawable dw = new ColorDrawable(0x00);
		this.setBackgroundDrawable(dw);	 
		this.update();
	}

	/**
	 * Callback that receives sort_type 0, 1 or 2.
	 */
	public interface MineZonePopupDelegate{
		public void getMineZonePopupSuccess(int sort_type);
	}
	/**
	 * Returns this, so the delegate can be set in the same expression that builds the popup.
	 */
	public MineZonePopup setDelegate(MineZonePopupDelegate delegate){
		this.delegate=delegate;
		return this;
	}
	/**
	 * The flipper is started only when the popup is shown through this method.
	 */
	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
		viewfipper.startFlipping();
	}
	
	@Override
	public void onClick(View view) {
		
		// rl_zone_all_area has no case here, so tapping it closes the popup without calling the
		// delegate; the other three rows send their code before closing.
		switch (view.getId()) {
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
		default:
			break;
		}
		// Reached by every click, so the default case also ends with the popup closed.
		dismiss();
	}
	
}
