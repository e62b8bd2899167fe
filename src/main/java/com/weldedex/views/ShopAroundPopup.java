/*
 * Category picker popup for the shop-around screen that reports the chosen category as an integer
 * through ShopAroundPopupDelegate. The constructor inflates the layout, applies the asset font to
 * six labels and registers seven rows with onClick. It then installs a ViewFlipper wrapping the
 * layout as the content. setDelegate must be called before a category row is tapped, since onClick
 * uses the delegate unchecked. Every click dismisses the popup afterwards.
 */
package com.weldedex.views;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.weldedex.activity.R;
import com.weldedex.activity.ShopAroundActivity;

public class ShopAroundPopup extends PopupWindow implements OnClickListener{
	private ViewFlipper viewfipper;
	Activity activity;

	public ShopAroundPopup(ShopAroundActivity activity) {
		this.activity = activity;
		View layout = activity.getLayoutInflater().inflate(
				R.layout.dialog_plus_shop_ser, null);
		
		// Seven rows are looked up here: six categories plus rl_other_area, which has no case in
		// onClick.
		RelativeLayout rl_shop_scr_all = (RelativeLayout)layout.findViewById(R.id.rl_shop_scr_all);
		RelativeLayout rl_shop_scr_meijia = (RelativeLayout)layout.findViewById(R.id.rl_shop_scr_meijia);
		RelativeLayout rl_shop_meifa = (RelativeLayout)layout.findViewById(R.id.rl_shop_meifa);
		RelativeLayout rl_shop_caiz = (RelativeLayout)layout.findViewById(R.id.rl_shop_caiz);
		RelativeLayout rl_shop_meirong = (RelativeLayout)layout.findViewById(R.id.rl_shop_meirong);
		RelativeLayout rl_shop_spa = (RelativeLayout)layout.findViewById(R.id.rl_shop_spa);
		RelativeLayout rl_other_area = (RelativeLayout)layout.findViewById(R.id.rl_other_area);
		
		// One asset-loaded typeface is shared by all six labels below.
		Typeface type = Typeface.createFromAsset(activity.getAssets(), "fonts/GBK.TTF");
		TextView tv_shop_1 = (TextView)layout.findViewById(R.id.tv_shop_1);
		TextView tv_shop_2 = (TextView)layout.findViewById(R.id.tv_shop_2);
		TextView tv_shop_3 = (TextView)layout.findViewById(R.id.tv_shop_3);
		TextView tv_shop_4 = (TextView)layout.findViewById(R.id.tv_shop_4);
		TextView tv_shop_5 = (TextView)layout.findViewById(R.id.tv_shop_5);
		TextView tv_shop_6 = (TextView)layout.findViewById(R.id.tv_shop_6);
		
		tv_shop_1.setTypeface(type);
		tv_shop_2.setTypeface(type);
		tv_shop_3.setTypeface(type);
		tv_shop_4.setTypeface(type);
		tv_shop_5.setTypeface(type);
		tv_shop_6.setTypeface(type);
		
		
		rl_shop_scr_all.setOnClickListener(this);
		rl_shop_scr_meijia.setOnClickListener(this);
		rl_shop_meifa.setOnClickListener(this);
		rl_shop_caiz.setOnClickListener(this);
		rl_shop_meirong.setOnClickListener(this);
		rl_shop_spa.setOnClickListener(this);
		rl_other_area.setOnClickListener(this);
		
		// The flipper wraps a single child, so there is no other view to flip to.
		viewfipper = new ViewFlipper(activity);
		viewfipper.setLayoutParams(new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		viewfipper.addView(layout);
		// 设置动画切换时间(6000000毫秒)
		viewfipper.setFlipInterval(6000000);
		
		this.setContentView(viewfipper);
		this.setWidth(LayoutParams.FILL_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		// A transparent background drawable lets the focusable popup close on outside touches and
		// the back key.
		ColorDrawable dw = new ColorDrawable(0);
		this.setBackgroundDrawable(dw);
		this.update();
		
	}
	
	/**
	 * Receives the category code; null until setDelegate is called.
	 */
	ShopAroundPopupDelegate delegate;
	/**
	 * Returns this so creation and delegate assignment can be chained.
	 */
	public ShopAroundPopup setDelegate(
			ShopAroundPopupDelegate delegate) {
		this.delegate = delegate;
		return this;
	}
	
	/**
	 * Flipping begins only after the window is shown at the given position.
	 */
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
		viewfipper.startFlipping();
	}
	
	public interface ShopAroundPopupDelegate {
		public void getShopAroundPopupSuccess(int arg);
	}

	@Override
	public void onClick(View v) {
		// Codes run 0 to 5 in row order: all=0, meijia=1, meifa=2, caiz=3, meirong=4, spa=5. For
		// example, tapping rl_shop_spa sends 5.
		switch (v.getId()) {
		case R.id.rl_shop_scr_all:
			delegate.getShopAroundPopupSuccess(0);
			break;
		case R.id.rl_shop_scr_meijia:
			delegate.getShopAroundPopupSuccess(1);
			break;
		case R.id.rl_shop_meifa:
			delegate.getShopAroundPopupSuccess(2);
			break;
		case R.id.rl_shop_caiz:
			delegate.getShopAroundPopupSuccess(3);
			break;
		case R.id.rl_shop_meirong:
			delegate.getShopAroundPopupSuccess(4);
			break;
		case R.id.rl_shop_spa:
			delegate.getShopAroundPopupSuccess(5);
			break;
		}
		// Runs after every tap, so rl_other_area, which matches no case, simply closes the popup.
		dismiss();
	}
}
