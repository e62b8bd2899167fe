/*
 * Shows a full-width popup of category rows and reports the picked row to a delegate as an integer
 * code. The constructor inflates popup_paniselect, applies one asset font to six labels, listens
 * for clicks on seven rows, and wraps the layout in a ViewFlipper that becomes the content view.
 * showAtLocation displays the window and starts the flipper. Each click forwards its row's code,
 * if it has one, and then dismisses the popup, so setDelegate must be called before the popup is
 * shown.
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

import com.weldedex.activity.PanicBuyingActivity;
import com.weldedex.activity.R;

/**
 *抢购栏目分类
 *
 */
public class PanicSelectPopup extends PopupWindow implements View.OnClickListener {
	Activity activity;
	private ViewFlipper viewfipper;
	/**
	 * Stays null until setDelegate is called, and onClick calls it without a check.
	 */
	PanicSelectPopupDelegate delegate;
	
	/**
	 * Returns this so the call can be chained onto the constructor.
	 */
	public PanicSelectPopup setDelegate(PanicSelectPopupDelegate delegate){
		this.delegate = delegate;
		return this;
	}
	
	public interface PanicSelectPopupDelegate{
		/**
		 * Receives 0, 1, 2, 4, 5 or 6, depending on the clicked row.
		 */
		public void getPanicSelectPopupSuccess(int itype);
	}
	public PanicSelectPopup(PanicBuyingActivity activity) {
		this.activity = activity;
		View layout = activity.getLayoutInflater().inflate(
				R.layout.popup_paniselect, null);
		RelativeLayout rl_shop_scr_all = (RelativeLayout)layout. findViewById(R.id.rl_shop_scr_all);
		RelativeLayout rl_shop_scr_meijia = (RelativeLayout)layout. findViewById(R.id.rl_shop_scr_meijia);
		RelativeLayout rl_shop_meifa = (RelativeLayout)layout. findViewById(R.id.rl_shop_meifa);
		RelativeLayout rl_shop_caiz = (RelativeLayout)layout. findViewById(R.id.rl_shop_caiz);
		RelativeLayout rl_shop_meirong = (RelativeLayout)layout. findViewById(R.id.rl_shop_meirong);
		RelativeLayout rl_shop_spa = (RelativeLayout)layout. findViewById(R.id.rl_shop_spa);
		RelativeLayout rl_other_area = (RelativeLayout)layout. findViewById(R.id.rl_other_area);
		// One Typeface is loaded here and shared by all six labels.
		Typeface asset = Typeface.createFromAsset(activity.getAssets(), "fonts/GBK.TTF"); 
		TextView tv_shop_1 = (TextView)layout. findViewById(R.id.tv_shop_1);
		TextView tv_shop_2 = (TextView)layout. findViewById(R.id.tv_shop_2);
		TextView tv_shop_3 = (TextView)layout. findViewById(R.id.tv_shop_3);
		TextView tv_shop_4 = (TextView)layout. findViewById(R.id.tv_shop_4);
		TextView tv_shop_5 = (TextView)layout. findViewById(R.id.tv_shop_5);
		TextView tv_shop_6 = (TextView)layout. findViewById(R.id.tv_shop_6);
		tv_shop_1.setTypeface(asset);
		tv_shop_2.setTypeface(asset);
		tv_shop_3.setTypeface(asset);
		tv_shop_4.setTypeface(asset);
		tv_shop_5.setTypeface(asset);
		tv_shop_6.setTypeface(asset);
		rl_shop_scr_all.setOnClickListener(this);
		rl_shop_scr_meijia.setOnClickListener(this);
		rl_shop_meifa.setOnClickListener(this);
		rl_shop_caiz.setOnClickListener(this);
		rl_shop_meirong.setOnClickListener(this);
		rl_shop_spa.setOnClickListener(this);
		// This row has no case in onClick, so clicking it only dismisses the popup.
		rl_other_area.setOnClickListener(this);
		viewfipper = new ViewFlipper(activity);
		viewfipper.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		viewfipper.addView(layout);
		// The interval is in milliseconds, so 6,000,000 ms is 100 minutes; the flipper holds a
		// single child.
		viewfipper.setFlipInterval(6000000);
		setContentView(viewfipper);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0x00000000);
		// A fully transparent drawable gives the window a background without showing any colour.
		setBackgroundDrawable(dw);
		update();
	}

	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
		// Flipping starts once the window is shown, not at construction.
		viewfipper.startFlipping();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_shop_scr_all:
			delegate.getPanicSelectPopupSuccess(0);
			break;

		case R.id.rl_shop_scr_meijia:
			delegate.getPanicSelectPopupSuccess(1);
			break;
			
		case R.id.rl_shop_meifa:
			delegate.getPanicSelectPopupSuccess(2);
			break;
			
		case R.id.rl_shop_caiz:
			// The codes jump from 2 to 4 here, so a receiver must match these exact values; this
			// row sends 4.
			delegate.getPanicSelectPopupSuccess(4);
			break;
			
		case R.id.rl_shop_meirong:
			delegate.getPanicSelectPopupSuccess(5);
			break;
			
		case R.id.rl_shop_spa:
			delegate.getPanicSelectPopupSuccess(6);
			break;
			
		default:
			break;
		}
		// Runs after every click, including rl_other_area, which sends nothing, so a tap on any
		// row closes the popup.
		dismiss();
	}
}
