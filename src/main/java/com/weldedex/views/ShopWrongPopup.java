/*
 * Popup for reporting a problem with a shop. Four rows report a numeric error kind from 1 to 4 to
 * a ShopWrongPopupDelegate. The "other" row instead starts OtherErrorActivity, carrying the
 * storeId passed to the constructor. The rl_shop_dismiss row only closes the popup. Every click
 * dismisses the popup, and setDelegate must be called before any of the four reporting rows is
 * tapped.
 */
package com.weldedex.views;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.weldedex.activity.OtherErrorActivity;
import com.weldedex.activity.R;
import com.weldedex.activity.ShopDetailActivity;

/*
 * 店内错误popup
 */
public class ShopWrongPopup extends PopupWindow implements OnClickListener{
	private ViewFlipper viewfipper;
	Activity activity;
	private View view; 
	/**
	 * Kept only so it can be forwarded to OtherErrorActivity under the "storeId" extra.
	 */
	String storeId;
	
	public ShopWrongPopup(ShopDetailActivity activity,String storeId) {
		this.activity = activity;
		this.storeId = storeId;
		// The inflater is fetched through the system service name "layout_inflater", the value of
		// Context.LAYOUT_INFLATER_SERVICE. The inflated view is kept as a field.
		view = ((LayoutInflater)activity.getSystemService("layout_inflater")).inflate(R.layout.popup_shop_wrong, null);
			
		
		RelativeLayout rl_shop_close = (RelativeLayout) view.findViewById(R.id.rl_shop_close);
		RelativeLayout rl_shop_map = (RelativeLayout) view.findViewById(R.id.rl_shop_map);
		RelativeLayout rl_shop_msg = (RelativeLayout) view.findViewById(R.id.rl_shop_msg);
		RelativeLayout rl_shop_repeat = (RelativeLayout) view.findViewById(R.id.rl_shop_repeat);
		RelativeLayout rl_shop_other = (RelativeLayout) view.findViewById(R.id.rl_shop_other);
		RelativeLayout rl_shop_dismiss = (RelativeLayout) view.findViewById(R.id.rl_shop_dismiss);
		
		rl_shop_dismiss.setOnClickListener(this);
		rl_shop_close.setOnClickListener(this);
		rl_shop_map.setOnClickListener(this);
		rl_shop_msg.setOnClickListener(this);
		rl_shop_repeat.setOnClickListener(this);
		rl_shop_other.setOnClickListener(this);

		viewfipper = new ViewFlipper(activity);
		viewfipper.setLayoutParams(new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		// The flipper wraps only this view, so flipping has nothing else to show.
		viewfipper.addView(view);
		// 设置动画切换时间(6000000毫秒)
		viewfipper.setFlipInterval(6000000);
		
		this.setContentView(viewfipper);
		this.setWidth(LayoutParams.FILL_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		// A transparent background lets the focusable popup close on outside touches and the back
		// key.
		ColorDrawable dw = new ColorDrawable(0);
		this.setBackgroundDrawable(dw);
		this.update();
	}
	
	/**
	 * Starts the flipper only once the popup is displayed.
	 */
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
		viewfipper.startFlipping();
	}
	
	ShopWrongPopupDelegate delegate;
	/**
	 * Returns this so the delegate can be attached in the same expression as construction.
	 */
	public ShopWrongPopup setDelegate(
			ShopWrongPopupDelegate delegate) {
		this.delegate = delegate;
		return this;
	}
	
	public interface ShopWrongPopupDelegate {
		public void getShopWrongPopupSuccess(int arg);
	}

	@Override
	public void onClick(View v) {
		// The mapping is close=1, map=2, msg=3 and repeat=4; for example, tapping rl_shop_repeat
		// sends 4.
		switch (v.getId()) {
		case R.id.rl_shop_close:
			delegate.getShopWrongPopupSuccess(1);
			break;
		case R.id.rl_shop_map:
			delegate.getShopWrongPopupSuccess(2);
			break;
		case R.id.rl_shop_msg:
			delegate.getShopWrongPopupSuccess(3);
			break;
		case R.id.rl_shop_repeat:
			delegate.getShopWrongPopupSuccess(4);
			break;
		case R.id.rl_shop_other:
			// This case bypasses the delegate, so it works even when no delegate has been set.
			Intent mIn = new Intent(this.activity,OtherErrorActivity.class);
			mIn.putExtra("storeId", storeId);
			this.activity.startActivity(mIn);
			break;		
		}
		// Also runs after the other-error activity is started and after the dismiss row's
		// unmatched id.
		dismiss();
	}
}
