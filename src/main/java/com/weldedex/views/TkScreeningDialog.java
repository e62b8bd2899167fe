/*
 * Shows the same task category list as a full-screen AlertDialog and reports the tapped category
 * through a delegate. The constructor creates and immediately shows the dialog, replaces its
 * window content with dialog_task_screen, applies the asset font to the eight labels and listens
 * for clicks on nine rows. onClick sends a category code for each category row, then dismisses the
 * dialog on every click, including rl_other_area, which sends nothing. Because the dialog is
 * visible as soon as it is constructed, setDelegate has to be chained at once, before the user can
 * tap a category.
 */
package com.weldedex.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldedex.activity.R;

/**
 * 任务筛选对话框
 */
public class TkScreeningDialog implements View.OnClickListener{
	/**
	 * Created and shown in the constructor; dismissed at the end of every onClick.
	 */
	private AlertDialog dialog;
	Activity activity;
	TkScreeningDialogDelegate delegate;
	public TkScreeningDialog(Context context) {              
		dialog = new AlertDialog.Builder(context,
				R.style.FullScreenDialog).create();
		// show() runs before setContentView because an AlertDialog installs its own content when
		// first shown, which would replace content set earlier.
		dialog.show();

		final Window window = dialog.getWindow();
		// Fullscreen flag hides the status bar while the dialog is up.
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		window.setContentView(R.layout.dialog_task_screen);
		dialog.getWindow().clearFlags(131072);
		// Views are found through the window because the layout was set on the window rather than
		// inflated here.
		RelativeLayout rl_shop_scr_all = (RelativeLayout)window.findViewById(R.id.rl_shop_scr_all);
		RelativeLayout rl_shop_scr_meijia = (RelativeLayout)window.findViewById(R.id.rl_shop_scr_meijia);
		RelativeLayout rl_shop_meifa = (RelativeLayout)window.findViewById(R.id.rl_shop_meifa);
		RelativeLayout rl_shop_caiz = (RelativeLayout)window.findViewById(R.id.rl_shop_caiz);
		RelativeLayout rl_shop_meirong = (RelativeLayout)window.findViewById(R.id.rl_shop_meirong);
		RelativeLayout rl_shop_spa = (RelativeLayout)window.findViewById(R.id.rl_shop_spa);
		RelativeLayout rl_other_area = (RelativeLayout)window.findViewById(R.id.rl_other_area);
		RelativeLayout rl_shop_medical = (RelativeLayout)window.findViewById(R.id.rl_shop_medical);
		RelativeLayout rl_shop_health = (RelativeLayout)window.findViewById(R.id.rl_shop_health);
		// Only the Context's assets are needed, so any Context works here, not just an Activity.
		Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/GBK.TTF");
		TextView tv_shop_1 = (TextView)window.findViewById(R.id.tv_shop_1);
		TextView tv_shop_2 = (TextView)window.findViewById(R.id.tv_shop_2);
		TextView tv_shop_3 = (TextView)window.findViewById(R.id.tv_shop_3);
		TextView tv_shop_4 = (TextView)window.findViewById(R.id.tv_shop_4);
		TextView tv_shop_5 = (TextView)window.findViewById(R.id.tv_shop_5);
		TextView tv_shop_6 = (TextView)window.findViewById(R.id.tv_shop_6);
		TextView tv_shop_7 = (TextView)window.findViewById(R.id.tv_shop_7);
		TextView tv_shop_8 = (TextView)window.findViewById(R.id.tv_shop_8);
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
	}
	/**
	 * Returns this so it can be chained on the constructor.
	 */
	public TkScreeningDialog setDelegate(TkScreeningDialogDelegate delegate) {
		this.delegate = delegate;
		return this;
	}
	@Override
	public void onClick(View v) {
		// Category codes: rl_shop_scr_all 0, rl_shop_scr_meijia 1, rl_shop_meifa 2, rl_shop_caiz
		// 3, rl_shop_meirong 4, rl_shop_spa 5, rl_shop_medical 7, rl_shop_health 8; a null
		// delegate makes any of these throw a NullPointerException.
		switch (v.getId()) {
		case R.id.rl_shop_scr_all:
			//全部
			delegate.getTkScreeningActivitySuccess(0);
			break;
		case R.id.rl_shop_scr_meijia:
			//美甲
			delegate.getTkScreeningActivitySuccess(1);
			break;
		case R.id.rl_shop_meifa:
			//美发
			delegate.getTkScreeningActivitySuccess(2);
			break;
		case R.id.rl_shop_caiz:
			//彩妆
			delegate.getTkScreeningActivitySuccess(3);
			break;
		case R.id.rl_shop_meirong:
			//美容
			delegate.getTkScreeningActivitySuccess(4);
			break;
		case R.id.rl_shop_spa:
			//spa
			delegate.getTkScreeningActivitySuccess(5);
			break;
		case R.id.rl_shop_medical:
			//医疗
			delegate.getTkScreeningActivitySuccess(7);
			break;
		case R.id.rl_shop_health:
			//保健
			delegate.getTkScreeningActivitySuccess(8);
			break;
		// rl_other_area lands here, so nothing reaches the delegate, but the dialog still closes
		// below.
		default:
			break;
		}
		// Runs after every branch, so any tap on a registered row closes the dialog.
		dialog.dismiss();
	}
	/**
	 * position receives the category code sent from onClick.
	 */
	public interface TkScreeningDialogDelegate{
		public void getTkScreeningActivitySuccess(int position);
	}
	
}
