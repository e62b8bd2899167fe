/*
 * Shows a full-width popup of type filters and passes the chosen filter to a delegate as an
 * integer code before closing. The constructor wires six option rows and one dismiss row to this
 * listener and places the inflated layout inside a ViewFlipper that showAtLocation starts.
 * setDelegate must be called before any option is tapped, since onClick uses the delegate without
 * a null check.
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

public class ReportTypePopup extends PopupWindow implements View.OnClickListener {

	private RelativeLayout relative_reportsort_chlid;
	Activity activity;
	private ViewFlipper viewfipper;
	/**
	 * Set once through setDelegate; it is null until then.
	 */
	ReportTypePopupDelegate delegate;

	public ReportTypePopup(Activity activity) {
		super();
		this.activity = activity;

		LayoutInflater inflater = activity.getLayoutInflater();
		// Inflated without a parent; the ViewFlipper below becomes its container.
		View layout = inflater.inflate(R.layout.popup_report_type, null);
		RelativeLayout rt_pop_report_all = (RelativeLayout) layout.findViewById(R.id.rt_pop_report_all);
		RelativeLayout rt_pop_report_cf = (RelativeLayout) layout.findViewById(R.id.rt_pop_report_cf);
		RelativeLayout rt_pop_report_cz = (RelativeLayout) layout.findViewById(R.id.rt_pop_report_cz);
		RelativeLayout rt_pop_report_mj = (RelativeLayout) layout.findViewById(R.id.rt_pop_report_mj);
		RelativeLayout rt_pop_report_mr = (RelativeLayout) layout.findViewById(R.id.rt_pop_report_mr);
		RelativeLayout rt_pop_report_spa = (RelativeLayout) layout.findViewById(R.id.rt_pop_report_spa);

		RelativeLayout rl_report_dis = (RelativeLayout) layout.findViewById(R.id.rl_report_dis);
		rt_pop_report_cf.setOnClickListener(this);
		rt_pop_report_cz.setOnClickListener(this);
		rt_pop_report_mj.setOnClickListener(this);
		rt_pop_report_mr.setOnClickListener(this);
		rt_pop_report_all.setOnClickListener(this);
		rt_pop_report_spa.setOnClickListener(this);		
		rl_report_dis.setOnClickListener(this);

		viewfipper = new ViewFlipper(activity);
		viewfipper.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		viewfipper.addView(layout);
		// The interval is in milliseconds, so 6000000 ms is 100 minutes per flip after
		// showAtLocation starts flipping.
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
	 * Chainable setter that returns this, so the delegate can be attached in the same expression
	 * that builds the popup.
	 */
	public ReportTypePopup setDelegate(ReportTypePopupDelegate delegate) {
		this.delegate = delegate;
		return this;
	}

	public interface ReportTypePopupDelegate {
		public void getReportTypePopupSuccess(int value);
	}

	@Override
	public void onClick(View v) {
		// The all row sends 0, then mj sends 1, cf 2, cz 3, mr 4 and spa 5. rl_report_dis only
		// closes the popup, and an id not listed here leaves it open.
		switch (v.getId()) {
		case R.id.rt_pop_report_mj:
			delegate.getReportTypePopupSuccess(1);
			this.dismiss();
			break;
		case R.id.rt_pop_report_cf:
			delegate.getReportTypePopupSuccess(2);
			this.dismiss();
			break;
		case R.id.rt_pop_report_cz:
			delegate.getReportTypePopupSuccess(3);
			this.dismiss();
			break;
		case R.id.rt_pop_report_mr:
			delegate.getReportTypePopupSuccess(4);
			this.dismiss();
			break;
		case R.id.rt_pop_report_spa:
			delegate.getReportTypePopupSuccess(5);
			this.dismiss();
			break;
		case R.id.rt_pop_report_all:
			delegate.getReportTypePopupSuccess(0);
			this.dismiss();
			break;
		case R.id.rl_report_dis:
			this.dismiss();
			break;
		}
	}
}
