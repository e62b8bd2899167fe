/*
 * Shows a full-width popup with a transparent background that lists report categories and passes
 * the tapped one to a caller-supplied delegate as an integer code. The constructor inflates the
 * layout, sends every row's clicks to this object's onClick, and wraps the layout in a one-child
 * ViewFlipper that becomes the window content. showAtLocation then starts that flipper.
 * setDelegate must be called before a category row is tapped, because onClick calls the delegate
 * without a check.
 */
package com.weldedex.views;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.weldedex.activity.R;
import com.weldedex.activity.ReportActivity;

public class ReportTypePopup extends PopupWindow implements OnClickListener {
	/**
	 * Stays null until setDelegate is called, and onClick calls it for every row except the
	 * dismiss row.
	 */
	ReportTypePopupDelegate delegate;
	private ViewFlipper viewfipper;
	private RelativeLayout relative_reportsort_chlid;
	Activity activity;

	public ReportTypePopup(ReportActivity activity) {
		this.activity = activity;
		LayoutInflater inflater = activity.getLayoutInflater();

		// Inflated with no parent, so the root's XML layout params are not applied; the flipper
		// below is given WRAP_CONTENT instead.
		View layout = inflater.inflate(R.layout.popup_report_type, null);

		RelativeLayout rt_pop_report_all = (RelativeLayout) layout
				.findViewById(R.id.rt_pop_report_all);

		RelativeLayout rt_pop_report_cf = (RelativeLayout) layout
				.findViewById(R.id.rt_pop_report_cf);

		RelativeLayout rt_pop_report_cz = (RelativeLayout) layout
				.findViewById(R.id.rt_pop_report_cz);

		RelativeLayout rt_pop_report_mj = (RelativeLayout) layout
				.findViewById(R.id.rt_pop_report_mj);

		RelativeLayout rt_pop_report_mr = (RelativeLayout) layout
				.findViewById(R.id.rt_pop_report_mr);

		RelativeLayout rt_pop_report_spa = (RelativeLayout) layout
				.findViewById(R.id.rt_pop_report_spa);
		
		RelativeLayout rl_report_dis = (RelativeLayout) layout
				.findViewById(R.id.rl_report_dis);

		rt_pop_report_cf.setOnClickListener(this);
		rt_pop_report_cz.setOnClickListener(this);
		rt_pop_report_mj.setOnClickListener(this);
		rt_pop_report_mr.setOnClickListener(this);
		rt_pop_report_all.setOnClickListener(this);
		rt_pop_report_spa.setOnClickListener(this);
		rl_report_dis.setOnClickListener(this);

		viewfipper = new ViewFlipper(activity);
		viewfipper.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		viewfipper.addView(layout);

		// The interval is in milliseconds, so 6000000 is 100 minutes between flips; with a single
		// child, each flip shows the same layout.
		viewfipper.setFlipInterval(6000000);
		this.setContentView(viewfipper);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0x00000000);
		this.setBackgroundDrawable(dw);
		this.update();
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
		viewfipper.startFlipping();
	}

	/**
	 * Returns this so it can be chained onto the constructor, as in new
	 * ReportTypePopup(a).setDelegate(d).
	 */
	public ReportTypePopup setDelegate(ReportTypePopupDelegate delegate) {
		this.delegate = delegate;
		return this;
	}

	public interface ReportTypePopupDelegate {
		void getReportTypePopupSuccess(int position);
	}

	@Override
	public void onClick(View v) {
		// Codes sent are: all 0, mj 1, cf 2, cz 3, mr 4, spa 5. The cases are not in code order,
		// so read the label and not the position. The dismiss row only closes the popup, and any
		// other view id leaves it open.
		switch (v.getId()) {
		case R.id.rt_pop_report_mj:
			delegate.getReportTypePopupSuccess(1);
			dismiss();
			break;
		case R.id.rt_pop_report_cf:
			delegate.getReportTypePopupSuccess(2);
			dismiss();
			break;
		case R.id.rt_pop_report_cz:
			delegate.getReportTypePopupSuccess(3);
			dismiss();
			break;
		case R.id.rt_pop_report_mr:
			delegate.getReportTypePopupSuccess(4);
			dismiss();
			break;
		case R.id.rt_pop_report_spa:
			delegate.getReportTypePopupSuccess(5);
			dismiss();
			break;
		case R.id.rl_report_dis:
			dismiss();
			break;
		case R.id.rt_pop_report_all:
			delegate.getReportTypePopupSuccess(0);
			dismiss();
			break;
		default:
			break;
		}
	}
}
