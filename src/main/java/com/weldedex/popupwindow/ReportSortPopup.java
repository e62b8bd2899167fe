/*
 * Shows a full-width popup of sort choices on a transparent background and reports the chosen one
 * to a caller-supplied delegate as an integer code. The constructor inflates the layout, registers
 * this object as click listener on eight option rows and one dismiss row, wraps the layout in a
 * ViewFlipper and configures the window. showAtLocation then shows it and starts the flipper.
 * setDelegate must be called before an option is tapped, because onClick calls the delegate
 * unguarded, and each option tap reports its code and then closes the popup.
 */
package com.weldedex.popupwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.weldedex.activity.R;

public class ReportSortPopup extends PopupWindow implements View.OnClickListener {

	private RelativeLayout relative_reportsort_chlid;
	Activity activity;
	private ViewFlipper viewfipper;
	/**
	 * Receiver of the selected code; it stays null until setDelegate runs, and tapping any option
	 * row while it is null throws a NullPointerException.
	 */
	ReportSortPopupDelegate delegate;

	public ReportSortPopup(Activity activity) {
		super();
		this.activity = activity;

		LayoutInflater inflater = activity.getLayoutInflater();
		// Inflated with a null parent, so the layout has no container until it is added to the
		// flipper below.
		View layout = inflater.inflate(R.layout.popup_report_sort, null);

		RelativeLayout relaive_reportsort_dismiss = (RelativeLayout) layout
				.findViewById(R.id.relaive_reportsort_dismiss);
		RelativeLayout rt_pop_report_cf = (RelativeLayout) layout
				.findViewById(R.id.rt_pop_report_cf);
		RelativeLayout rt_pop_report_cz = (RelativeLayout) layout
				.findViewById(R.id.rt_pop_report_cz);
		RelativeLayout rt_pop_report_mj = (RelativeLayout) layout
				.findViewById(R.id.rt_pop_report_mj);
		RelativeLayout rt_pop_report_mr = (RelativeLayout) layout
				.findViewById(R.id.rt_pop_report_mr);

		RelativeLayout rt_pop_report_Popularity = (RelativeLayout) layout
				.findViewById(R.id.rt_pop_report_Popularity);
		RelativeLayout rt_pop_report_spa = (RelativeLayout) layout
				.findViewById(R.id.rt_pop_report_spa);
		RelativeLayout rt_pop_report_stars = (RelativeLayout) layout
				.findViewById(R.id.rt_pop_report_stars);
		RelativeLayout rt_pop_report_time = (RelativeLayout) layout
				.findViewById(R.id.rt_pop_report_time);

		rt_pop_report_cf.setOnClickListener(this);
		rt_pop_report_cz.setOnClickListener(this);
		rt_pop_report_mj.setOnClickListener(this);
		rt_pop_report_mr.setOnClickListener(this);

		rt_pop_report_Popularity.setOnClickListener(this);
		rt_pop_report_spa.setOnClickListener(this);
		rt_pop_report_stars.setOnClickListener(this);
		rt_pop_report_time.setOnClickListener(this);

		relative_reportsort_chlid = (RelativeLayout) layout
				.findViewById(R.id.relative_reportsort_chlid);

		// The dismiss row shares this listener; onClick only closes the popup for it and reports
		// no code.
		relaive_reportsort_dismiss.setOnClickListener(this);
		viewfipper = new ViewFlipper(activity);
		viewfipper.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		viewfipper.addView(layout);
		// ViewFlipper takes this interval in milliseconds, so 6000000 is 100 minutes between flips
		// once startFlipping runs.
		viewfipper.setFlipInterval(6000000);

		// 设置弹出窗体的内容
		setContentView(viewfipper);
		// 设置弹出窗体的宽
		this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(0x00000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);

		this.update();

	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
		viewfipper.startFlipping();
	}

	/**
	 * Returns this so the delegate can be attached in the same expression that builds the popup.
	 */
	public ReportSortPopup setDelegate(ReportSortPopupDelegate delegate) {
		this.delegate = delegate;
		return this;
	}

	public interface ReportSortPopupDelegate {
		public void getReportSortPopupSuccess(int value);
	}

	@Override
	public void onClick(View v) {
		// Codes are fixed per row: time 0, Popularity 1, stars 2, mj 3, cf 4, cz 5, mr 6, spa 7.
		// The delegate is called before dismiss, so it runs while the popup is still showing.
		switch (v.getId()) {
		case R.id.relaive_reportsort_dismiss:
			this.dismiss();
			break;
		case R.id.rt_pop_report_mj:
			delegate.getReportSortPopupSuccess(3);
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
		case R.id.rt_pop_report_mr:
			delegate.getReportSortPopupSuccess(6);
			this.dismiss();
			break;
		case R.id.rt_pop_report_spa:
			delegate.getReportSortPopupSuccess(7);
			this.dismiss();
			break;
		case R.id.rt_pop_report_time:
			delegate.getReportSortPopupSuccess(0);
			this.dismiss();
			break;
		case R.id.rt_pop_report_Popularity:
			delegate.getReportSortPopupSuccess(1);
			this.dismiss();
			break;
		case R.id.rt_pop_report_stars:
			delegate.getReportSortPopupSuccess(2);
			this.dismiss();
			break;
		}

	}

}
