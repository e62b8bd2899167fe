/*
 * Builds a full-width share panel popup whose icons are sized from the screen width and reports
 * which share target was tapped. The constructor inflates popup_umshare, scales the slogan image
 * and six share icons from OverallSituation.SCREENWIDTH, registers itself for clicks on those
 * icons, the cancel icon and the top area, and wraps the layout in a ViewFlipper that
 * showAtLocation starts. onClick sends a target code to the delegate for the six share icons and
 * then always dismisses. OverallSituation.SCREENWIDTH must be set before construction, since every
 * size here is derived from it.
 */
package com.weldedex.views;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.weldedex.activity.R;
import com.weldedex.tools.OverallSituation;

public class UMSharePopup extends PopupWindow implements View.OnClickListener{

	private ViewFlipper viewfipper;
	UMSharePopupDelegate delegate;
	Activity activity;
	public UMSharePopup(Activity activity) {
		this.activity = activity;
		View layout = activity.getLayoutInflater().inflate(R.layout.popup_umshare, null);
		ImageView um_share_copy = (ImageView)layout.findViewById(R.id.um_share_copy);
		ImageView um_share_friends = (ImageView)layout.findViewById(R.id.um_share_friends);
		ImageView um_share_msg = (ImageView)layout.findViewById(R.id.um_share_msg);
		ImageView um_share_qq = (ImageView)layout.findViewById(R.id.um_share_qq);
		ImageView um_share_weixin = (ImageView)layout.findViewById(R.id.um_share_weixin);
		ImageView um_share_sina = (ImageView)layout.findViewById(R.id.um_share_sina);
		ImageView um_share_cancel = (ImageView)layout.findViewById(R.id.um_share_cancel);
		ImageView img_msososlogan = (ImageView)layout.findViewById(R.id.img_msososlogan);
		ViewGroup.LayoutParams lp = img_msososlogan.getLayoutParams();
		// Width is 17/36 and height 5/9 of the screen width; a 1080-pixel screen gives 1080*17/36
		// = 510 by 1080*5/9 = 600.
		lp.width = OverallSituation.SCREENWIDTH*17/36;
		lp.height = OverallSituation.SCREENWIDTH*5/9;
		img_msososlogan.setLayoutParams(lp);
		RelativeLayout rl_share_top = (RelativeLayout)layout.findViewById(R.id.rl_share_top);
		// Icon width scales 127 pixels on a 720-wide screen; 1080 gives 1080*127/720 = 190 after
		// integer division.
		int dimension = OverallSituation.SCREENWIDTH*127/720;
		ViewGroup.LayoutParams lp1 = um_share_copy.getLayoutParams();
		lp1.width = dimension;
		// Height keeps the 127:197 ratio; width 190 gives 190*197/127 = 294, and multiplying
		// before dividing keeps rounding to a single step.
		lp1.height = dimension*197/127;
		um_share_copy.setLayoutParams(lp1);
		
		ViewGroup.LayoutParams lp2 = um_share_friends.getLayoutParams();
		lp2.width = dimension;
		lp2.height = dimension*197/127;
		um_share_friends.setLayoutParams(lp2);
		
		ViewGroup.LayoutParams lp3 = um_share_msg.getLayoutParams();
		lp3.width = dimension;
		lp3.height = dimension*197/127;
		um_share_msg.setLayoutParams(lp3);
		
		ViewGroup.LayoutParams lp4 = um_share_qq.getLayoutParams();
		lp4.width = dimension;
		lp4.height = dimension*197/127;
		um_share_qq.setLayoutParams(lp4);
		
		ViewGroup.LayoutParams lp5 = um_share_weixin.getLayoutParams();
		lp5.width = dimension;
		lp5.height = dimension*197/127;
		um_share_weixin.setLayoutParams(lp5);
		
		ViewGroup.LayoutParams lp6 = um_share_sina.getLayoutParams();
		lp6.width = dimension;
		lp6.height = dimension*197/127;
		um_share_sina.setLayoutParams(lp6);
		
		// The top area and the cancel icon are registered only so their taps close the popup; they
		// send no code.
		rl_share_top.setOnClickListener(this);
		um_share_copy.setOnClickListener(this);
		um_share_friends.setOnClickListener(this);
		um_share_msg.setOnClickListener(this);
		um_share_qq.setOnClickListener(this);
		um_share_weixin.setOnClickListener(this);
		um_share_sina.setOnClickListener(this);
		um_share_cancel.setOnClickListener(this);
		viewfipper = new ViewFlipper(activity);
		viewfipper.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		viewfipper.addView(layout);

		// Milliseconds, so 6000000 is 100 minutes between flips once startFlipping runs.
		viewfipper.setFlipInterval(6000000);

		setContentView(viewfipper);// 设置弹出窗体的布局
		// 设置弹出窗体的宽和高
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);// 设置弹出窗体可获取焦点
		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(0x00000000);
		// 设置弹出窗体的背景
		setBackgroundDrawable(dw);

		update();
	}
	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
		viewfipper.startFlipping();
	}
	/**
	 * Returns this for chaining; it must be set before any share icon is tapped.
	 */
	public UMSharePopup setDelegate(UMSharePopupDelegate delegate) {
		this.delegate = delegate;
		return this;
	}
	@Override
	public void onClick(View v) {
		// Share codes: um_share_weixin 1, um_share_friends 2, um_share_qq 3, um_share_sina 4,
		// um_share_msg 5, um_share_copy 6; these six throw a NullPointerException if no delegate
		// was set.
		switch (v.getId()) {
		case R.id.um_share_friends:
			//微信朋友圈
			delegate.getUMSharePopupSuccess(2);	
			break;
		case R.id.um_share_qq:
			//qq空间
			delegate.getUMSharePopupSuccess(3);
			break;
		case R.id.um_share_weixin:
			//微信
			delegate.getUMSharePopupSuccess(1);
			break;
		case R.id.um_share_msg:
			//短信
			delegate.getUMSharePopupSuccess(5);
			break;
		case R.id.um_share_copy:
			//复制
			delegate.getUMSharePopupSuccess(6);
			break;
		case R.id.um_share_sina:
			//新浪微博
			delegate.getUMSharePopupSuccess(4);
			break;
		// rl_share_top and um_share_cancel reach here and only dismiss.
		default:
			break;
		}
		// Dismiss follows the delegate call on every path, so the caller handles the target before
		// the popup closes.
		dismiss();
	}
	/**
	 * position receives the share target code sent from onClick.
	 */
	public interface UMSharePopupDelegate{
		public void getUMSharePopupSuccess(int position);
	}
	
}
