/*
 * Shows a full-width share menu, turns the tapped row into a numeric channel flag for an
 * UMSharePopupDelegate, and closes after each tap. The constructor inflates the layout, registers
 * this class as the listener for eight rows, and wraps the layout in a ViewFlipper that
 * showAtLocation starts. setDelegate must run before any of the six share rows is tapped, because
 * onClick calls the delegate directly.
 */
package com.weldedex.popupwindow;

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

public class UMSharePopup extends PopupWindow implements OnClickListener {
	UMSharePopupDelegate delegate;
	Activity activity;
	private ViewFlipper viewfipper;
	public UMSharePopup(Activity activity) {

		this.activity = activity;
		final LayoutInflater inflater = activity.getLayoutInflater();
		// 绑定布局
		View layout = inflater.inflate(R.layout.popup_unshare_new, null);

		RelativeLayout um_share_copy = (RelativeLayout) layout.findViewById(R.id.um_share_copy);
		RelativeLayout um_share_friends = (RelativeLayout) layout.findViewById(R.id.um_share_friends);
		RelativeLayout um_share_msg = (RelativeLayout) layout.findViewById(R.id.um_share_msg);
		RelativeLayout um_share_qq = (RelativeLayout) layout.findViewById(R.id.um_share_qq);
		RelativeLayout um_share_weixin = (RelativeLayout) layout.findViewById(R.id.um_share_weixin);
		RelativeLayout um_share_sina = (RelativeLayout) layout.findViewById(R.id.um_share_sina);
		RelativeLayout um_share_cancel = (RelativeLayout) layout.findViewById(R.id.um_share_cancel);

		RelativeLayout rl_share_top = (RelativeLayout) layout.findViewById(R.id.rl_share_top);

		// The top area and the cancel row are registered too, but they fall to the default branch,
		// so tapping them only dismisses the popup.
		rl_share_top.setOnClickListener(this);
		um_share_copy.setOnClickListener(this);
		um_share_friends.setOnClickListener(this);
		um_share_msg.setOnClickListener(this);
		um_share_qq.setOnClickListener(this);
		um_share_weixin.setOnClickListener(this);
		um_share_sina.setOnClickListener(this);
		um_share_cancel.setOnClickListener(this);
		this.viewfipper = new ViewFlipper(activity);
		viewfipper.setLayoutParams(new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		viewfipper.addView(layout);
		// With a single child, the flipper never changes what is shown; 6,000,000 ms is 100
		// minutes.
		viewfipper.setFlipInterval(6000000);
		// 添加布局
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
	 * Returns this so the delegate can be chained onto the constructor call.
	 */
	public UMSharePopup setDelegate(UMSharePopupDelegate delegate) {
		this.delegate = delegate;
		return this;
	}
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			// Flags do not follow the case order: weixin 1, friends 2, qq 3, sina 4, msg 5, copy
			// 6; the delegate must use this same numbering.
			case R.id.um_share_sina:
				delegate.getUMSharePopupSuccess(4);
				break;
			case R.id.um_share_msg:
				delegate.getUMSharePopupSuccess(5);
				break;
			case R.id.um_share_copy:
				delegate.getUMSharePopupSuccess(6);
				break;
			case R.id.um_share_weixin:
				delegate.getUMSharePopupSuccess(1);
				break;
			case R.id.um_share_friends:
				delegate.getUMSharePopupSuccess(2);
				break;
			case R.id.um_share_qq:
				delegate.getUMSharePopupSuccess(3);
				break;
			default:
				break;
		}
		// Every branch reaches this line, so each tap closes the popup, after the delegate call
		// where there is one.
		dismiss();
	}


	/**
	 * Callback that receives the 1 to 6 channel flag; it is separate from SelectMapPopupWindow's
	 * similarly named UMSharePopupDelegates.
	 */
	public interface UMSharePopupDelegate {

		public void getUMSharePopupSuccess(int flag);
	}

}
