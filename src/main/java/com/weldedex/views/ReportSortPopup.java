/*
 * Offers a list of sort options in a full-width popup over ReportActivity. The constructor
 * inflates the layout, registers this object on eight option rows and one dismiss area, and wraps
 * the layout in a ViewFlipper set as the content view. Tapping an option passes a fixed integer
 * code to the delegate and then closes the popup. Tapping the dismiss area closes it with no
 * callback.
 */
package com.weldedex.views;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.weldedex.activity.R;
import com.weldedex.activity.ReportActivity;

public class ReportSortPopup extends PopupWindow implements
		View.OnClickListener {
	Activity activity;
    
	private RelativeLayout relative_reportsort_chlid;
    
	public ReportSortPopup(ReportActivity context) {
		this.activity = context;
		View layout = context.getLayoutInflater().inflate(R.layout.popup_report_sort,
				null);
		
		
		RelativeLayout relaive_reportsort_dismiss=(RelativeLayout)layout.findViewById(R.id.relaive_reportsort_dismiss);
		
		RelativeLayout rt_pop_report_cf=(RelativeLayout)layout.findViewById(R.id.rt_pop_report_cf);
		RelativeLayout rt_pop_report_cz=(RelativeLayout)layout.findViewById(R.id.rt_pop_report_cz);
		RelativeLayout rt_pop_report_mj=(RelativeLayout)layout.findViewById(R.id.rt_pop_report_mj);
		RelativeLayout rt_pop_report_mr=(RelativeLayout)layout.findViewById(R.id.rt_pop_report_mr);
		RelativeLayout rt_pop_report_Popularity=(RelativeLayout)layout.findViewById(R.id.rt_pop_report_Popularity);
		RelativeLayout rt_pop_report_spa=(RelativeLayout)layout.findViewById(R.id.rt_pop_report_spa);
		RelativeLayout rt_pop_report_stars=(RelativeLayout)layout.findViewById(R.id.rt_pop_report_stars);
		RelativeLayout rt_pop_report_time=(RelativeLayout)layout.findViewById(R.id.rt_pop_report_time);
		
		
		// All eight option rows share this listener, and onClick tells them apart by view id.
		rt_pop_report_cf.setOnClickListener(this);
		rt_pop_report_cz.setOnClickListener(this);
		rt_pop_report_mj.setOnClickListener(this);
		rt_pop_report_mr.setOnClickListener(this);
		rt_pop_report_Popularity.setOnClickListener(this);
		rt_pop_report_spa.setOnClickListener(this);
		rt_pop_report_stars.setOnClickListener(this);
		rt_pop_report_time.setOnClickListener(this);




		relative_reportsort_chlid= (RelativeLayout)layout.findViewById(R.id.relative_reportsort_chlid);
		
		relaive_reportsort_dismiss.setOnClickListener(this);
		
		
		

		
		viewfipper = new ViewFlipper(context);

		viewfipper.setLayoutParams(new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		viewfipper.addView(layout);
		// 100 * 60000 ms is 100 minutes, and with a single child the flipper has no other view to
		// switch to.
		viewfipper.setFlipInterval(100 * 60000);// 切换时间用不到
		
		// 设置弹出窗体的View
		this.setContentView(viewfipper);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.FILL_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可获得焦点
		this.setFocusable(true);

		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(0000000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		update();
	}
	private ViewFlipper viewfipper;
	/**
	 * Shows the window, then starts the flipper built in the constructor.
	 */
	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
		viewfipper.startFlipping();
	}
	public interface ReportSortPopupDelegate{
		public void getReportSortPopupSuccess(int type);
	}
	
	ReportSortPopupDelegate delegate;
	

	/**
	 * Returns this so it can be chained onto the constructor; it must be called before any option
	 * is tapped, since onClick invokes the delegate directly.
	 */
	public ReportSortPopup setDelegate(ReportSortPopupDelegate delegate) {
		this.delegate = delegate;
		return this;
	}
	@Override
	public void onClick(View v) {

		// Codes by row are time 0, Popularity 1, stars 2, mj 3, cf 4, cz 5, mr 6 and spa 7; each
		// is sent before dismiss, so the delegate runs while the popup is still showing.
		switch (v.getId()) {
		// This is the only case that closes the popup without reporting a code.
		case R.id.relaive_reportsort_dismiss:
			this.dismiss();
			break;
		case R.id.rt_pop_report_cf:
			delegate.getReportSortPopupSuccess(4);
			this.dismiss();
			break;
		case R.id.rt_pop_report_cz:
			delegate.getReportSortPopupSuccess(5);
			this.dismiss();
			break;
		case R.id.rt_pop_report_mj:
			delegate.getReportSortPopupSuccess(3);
			this.dismiss();
			break;
		case R.id.rt_pop_report_mr:
			delegate.getReportSortPopupSuccess(6);
			this.dismiss();
			break;
		case R.id.rt_pop_report_Popularity:
			delegate.getReportSortPopupSuccess(1);
			this.dismiss();
			break;
		case R.id.rt_pop_report_spa:
			delegate.getReportSortPopupSuccess(7);
			this.dismiss();
			break;
		case R.id.rt_pop_report_stars:
			delegate.getReportSortPopupSuccess(2);
			this.dismiss();
			break;
		case R.id.rt_pop_report_time:
			delegate.getReportSortPopupSuccess(0);
			this.dismiss();
			break;
		}
	}
}
