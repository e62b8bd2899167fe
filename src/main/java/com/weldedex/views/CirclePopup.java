/*
 * Shows a full-width, focusable popup with two sort choices and reports the chosen one through a
 * delegate. The constructor inflates the layout and applies a font loaded from assets to the three
 * labels. It wires three rows to this listener and wraps the layout in a ViewFlipper, which
 * becomes the content view. Tapping rl_circle_p_new reports 0 and rl_circle_p_reply reports 1,
 * then any handled tap dismisses the popup. setDelegate must be called before a sort row is
 * tapped, because onClick calls the delegate without a null check.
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

import com.weldedex.activity.CircleActivity;
import com.weldedex.activity.R;

/*微社区排序方式弹出菜单*/
public class CirclePopup extends PopupWindow implements View.OnClickListener {
	
	/**
	 * Receives the chosen sort type, which is 0 or 1 as passed from onClick.
	 */
	public interface CirclePopupDelegate {
		public void getCirclePopupSuccess(int type);
	}
	
	
	
	private Activity activity;
	CirclePopupDelegate delegate;
	private ViewFlipper viewfipper;

	public CirclePopup(CircleActivity context) {
		
		activity = context;
		
		View view = activity.getLayoutInflater().inflate(R.layout.popup_circle_sort, null);
		Typeface asset = Typeface.createFromAsset(context.getAssets(), "fonts/GBK.TTF");
		
		TextView tv_circle_p_title = (TextView) view.findViewById(R.id.tv_circle_p_title);
		TextView tv_circle_p_release = (TextView) view.findViewById(R.id.tv_circle_p_release);
		TextView tv_circle_p_reply = (TextView) view.findViewById(R.id.tv_circle_p_reply);
		
		tv_circle_p_title.setTypeface(asset);
		tv_circle_p_release.setTypeface(asset);
		tv_circle_p_reply.setTypeface(asset);
		
		RelativeLayout pop_circle_ = (RelativeLayout) view.findViewById(R.id.pop_circle_);
		RelativeLayout rl_circle_p_new = (RelativeLayout) view.findViewById(R.id.rl_circle_p_new);
		RelativeLayout rl_circle_p_reply = (RelativeLayout) view.findViewById(R.id.rl_circle_p_reply);
		
		rl_circle_p_reply.setOnClickListener(this);
		rl_circle_p_new.setOnClickListener(this);
		pop_circle_.setOnClickListener(this);
		
		// The flipper holds a single child view, and its flip interval of 6,000,000 ms is 100
		// minutes.
		viewfipper = new ViewFlipper(context);
		viewfipper.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		viewfipper.addView(view);
		viewfipper.setFlipInterval(6000000);
		
		setContentView(viewfipper);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		// Color 0x0 is fully transparent, so only the inflated layout is visible.
		ColorDrawable dw = new ColorDrawable(0x0);
		setBackgroundDrawable(dw);
		update();
	}
	
	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);

		/*显示的时候启动动画*/
		viewfipper.startFlipping();
	}
	
	public CirclePopup setDelegate(CirclePopupDelegate delegate) {
		this.delegate = delegate;
		return this;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_circle_p_new:
			delegate.getCirclePopupSuccess(0);
			break;
		case R.id.rl_circle_p_reply:
			delegate.getCirclePopupSuccess(1);
			break;
		}
		// Runs for every id this listener is attached to, so a tap on pop_circle_ only dismisses
		// and does not notify the delegate.
		dismiss();
	}

}
