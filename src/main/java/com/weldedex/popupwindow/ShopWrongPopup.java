/*
 * Shows a full-width menu of reasons a shop listing is wrong and turns each tap into either a
 * numbered callback or an activity launch. Four rows map to flags 1 to 4 passed to the
 * ShopWrongPopupDelegate. The rl_shop_other row starts OtherErrorActivity with the store id, and
 * rl_shop_dismiss only closes the popup. Every tap that reaches onClick ends with dismiss, and
 * setDelegate must run before any flagged row is tapped.
 */
package com.weldedex.popupwindow;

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

public class ShopWrongPopup extends PopupWindow implements OnClickListener {

	Activity activity;
	private View view;
	ShopWrongPopupDelegate delegate;
	private ViewFlipper viewfipper;
	/**
	 * Passed unchanged to OtherErrorActivity under the storeId extra.
	 */
	String storeId;

	public ShopWrongPopup(Activity activity, String storeId) {
		this.activity = activity;
		this.storeId = storeId;
		LayoutInflater inflate = (LayoutInflater)activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);

		view = inflate.inflate(R.layout.popup_shop_wrong, null);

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

		this.viewfipper = new ViewFlipper(activity);
		viewfipper.setLayoutParams(new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		viewfipper.addView(view);
		// As the flipper's only child, this layout stays on screen; the 6,000,000 ms interval is
		// 100 minutes.
		viewfipper.setFlipInterval(6000000);


		setContentView(viewfipper);

		// 设置宽度
		setWidth(LayoutParams.MATCH_PARENT);
		// 设置高度
		setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		setFocusable(true);
		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(0);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);

		update();
	}


	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {

		super.showAtLocation(parent, gravity, x, y);
		this.viewfipper.startFlipping();

	}


	/**
	 * Returns this so it can be chained onto the constructor.
	 */
	public ShopWrongPopup setDelegate(ShopWrongPopupDelegate delegate) {
		this.delegate = delegate;
		return this;
	}
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.rl_shop_close:
				// Flags follow the row order (close 1, map 2, msg 3, repeat 4), and any receiver
				// must use this same numbering.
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
                // This branch does not touch the delegate, so it works even when none is set; the
                // new activity is started from the host activity.
                Intent intent = new Intent(activity, OtherErrorActivity.class);
                intent.putExtra("storeId", storeId);
                activity.startActivity(intent);
				break;
			default:
				break;
		}
		// Runs after every branch, including rl_shop_dismiss and unknown ids, so any tap closes
		// the popup.
		dismiss();
	}

	/**
	 * Single callback that receives the 1 to 4 flag chosen in onClick.
	 */
	public interface ShopWrongPopupDelegate {

		public void getShopWrongPopupSuccess(int flag);

	}
}
