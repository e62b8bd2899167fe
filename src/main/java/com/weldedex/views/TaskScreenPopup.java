/*
 * Builds a full-width popup with a transparent background that lists task categories and reports
 * which one the user tapped. The constructor inflates dialog_task_screen, applies one asset font
 * to the eight labels and registers itself as click listener for nine rows, then wraps the layout
 * in a ViewFlipper that showAtLocation starts. onClick maps each category row to an integer code,
 * passes it to the delegate and dismisses, while rl_other_area only dismisses. setDelegate must be
 * called before a category row is tapped, since onClick uses the delegate without a null check.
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

import com.weldedex.activity.R;
import com.weldedex.activity.TaskCenterActivity;

/**
 * 店铺选择筛选弹出框
 */
public class TaskScreenPopup extends PopupWindow implements View.OnClickListener {

	/**
	 * Sole content view of the popup; it holds the inflated layout as its only child.
	 */
	private ViewFlipper viewfipper;
	TaskScreenPopupDelegate delegate;
	Activity activity;
	public TaskScreenPopup(TaskCenterActivity activity) {
		this.activity = activity;
		View layout = activity.getLayoutInflater().inflate(R.layout.dialog_task_screen, null);
		// Loaded once here and shared by all eight label views below.
		Typeface tf = Typeface.createFromAsset(activity.getAssets(),"fonts/GBK.TTF");
		RelativeLayout rl_shop_scr_all = (RelativeLayout)layout.findViewById(R.id.rl_shop_scr_all);
		RelativeLayout rl_shop_scr_meijia = (RelativeLayout)layout.findViewById(R.id.rl_shop_scr_meijia);
		RelativeLayout rl_shop_meifa = (RelativeLayout)layout.findViewById(R.id.rl_shop_meifa);
		RelativeLayout rl_shop_caiz = (RelativeLayout)layout.findViewById(R.id.rl_shop_caiz);
		RelativeLayout rl_shop_meirong = (RelativeLayout)layout.findViewById(R.id.rl_shop_meirong);
		RelativeLayout rl_shop_spa = (RelativeLayout)layout.findViewById(R.id.rl_shop_spa);
		RelativeLayout rl_other_area = (RelativeLayout)layout.findViewById(R.id.rl_other_area);
		RelativeLayout rl_shop_medical = (RelativeLayout)layout.findViewById(R.id.rl_shop_medical);
		RelativeLayout rl_shop_health = (RelativeLayout)layout.findViewById(R.id.rl_shop_health);
		TextView tv_shop_1 = (TextView)layout.findViewById(R.id.tv_shop_1);
		TextView tv_shop_2 = (TextView)layout.findViewById(R.id.tv_shop_2);
		TextView tv_shop_3 = (TextView)layout.findViewById(R.id.tv_shop_3);
		TextView tv_shop_4 = (TextView)layout.findViewById(R.id.tv_shop_4);
		TextView tv_shop_5 = (TextView)layout.findViewById(R.id.tv_shop_5);
		TextView tv_shop_6 = (TextView)layout.findViewById(R.id.tv_shop_6);
		TextView tv_shop_7 = (TextView)layout.findViewById(R.id.tv_shop_7);
		TextView tv_shop_8 = (TextView)layout.findViewById(R.id.tv_shop_8);
		tv_shop_1.setTypeface(tf);
		tv_shop_2.setTypeface(tf);
		tv_shop_3.setTypeface(tf);
		tv_shop_4.setTypeface(tf);
		tv_shop_5.setTypeface(tf);
		tv_shop_6.setTypeface(tf);
		tv_shop_7.setTypeface(tf);
		tv_shop_8.setTypeface(tf);
		rl_shop_scr_all.setOnClickListener(this);
		rl_shop_scr_meijia.setOnClickListener(this);
		rl_shop_meifa.setOnClickListener(this);
		rl_shop_caiz.setOnClickListener(this);
		rl_shop_meirong.setOnClickListener(this);
		rl_shop_spa.setOnClickListener(this);
		rl_shop_medical.setOnClickListener(this);
		rl_shop_health.setOnClickListener(this);
		rl_other_area.setOnClickListener(this);
		viewfipper = new ViewFlipper(activity);
		viewfipper.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		viewfipper.addView(layout);

		// The interval is in milliseconds, so 6000000 is 100 minutes between flips once
		// startFlipping runs.
		viewfipper.setFlipInterval(6000000);

		setContentView(viewfipper);// 设置弹出窗体的布局
		// 设置弹出窗体的宽和高
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable so the popup receives key input, such as the back key, while it is shown.
		setFocusable(true);// 设置弹出窗体可获取焦点
		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(0x00000000);
		// 设置弹出窗体的背景
		setBackgroundDrawable(dw);

		update();
	}
	/**
	 * Returns this so it can be chained on the constructor, as in new
	 * TaskScreenPopup(a).setDelegate(d).
	 */
	public TaskScreenPopup setDelegate(TaskScreenPopupDelegate delegate) {
		this.delegate = delegate;
		return this;
	}
	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
		viewfipper.startFlipping();
	}
	@Override
	public void onClick(View v) {
		// Each category row sends a fixed code and then dismisses: rl_shop_scr_all 0,
		// rl_shop_scr_meijia 1, rl_shop_meifa 2, rl_shop_caiz 3, rl_shop_meirong 4, rl_shop_spa 5,
		// rl_shop_medical 7, rl_shop_health 8; no row sends 6.
		switch (v.getId()) {
		// Closes the popup without calling the delegate, so the caller sees no selection.
		case R.id.rl_other_area://取消键
			dismiss();
			break;
		case R.id.rl_shop_scr_all:
			//全部
			delegate.getTaskScreenPopupSuccess(0);
			dismiss();
			break;
		case R.id.rl_shop_scr_meijia:
			//美甲
			delegate.getTaskScreenPopupSuccess(1);
			dismiss();
			break;
		case R.id.rl_shop_meifa:
			//美发
			delegate.getTaskScreenPopupSuccess(2);
			dismiss();
			break;
		case R.id.rl_shop_caiz:
			//彩妆
			delegate.getTaskScreenPopupSuccess(3);
			dismiss();
			break;
		case R.id.rl_shop_meirong:
			//美容
			delegate.getTaskScreenPopupSuccess(4);
			dismiss();
			break;
		case R.id.rl_shop_spa:
			//spa
			delegate.getTaskScreenPopupSuccess(5);
			dismiss();
			break;
		case R.id.rl_shop_medical:
			//医疗
			delegate.getTaskScreenPopupSuccess(7);
			dismiss();
			break;
		case R.id.rl_shop_health:
			//保健
			delegate.getTaskScreenPopupSuccess(8);
			dismiss();
			break;
		// Only the nine rows registered in the constructor call this listener, and each has its
		// own case.
		default:
			break;
		}
	}
	/**
	 * Implemented by the screen that opens the popup; position carries the category code chosen in
	 * onClick.
	 */
	public interface TaskScreenPopupDelegate{
		public void getTaskScreenPopupSuccess(int position);
	}
	
}
