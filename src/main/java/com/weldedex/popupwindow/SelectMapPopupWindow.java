/*
 * Shows a full-width confirmation popup whose text is a fixed prefix followed by the given
 * address. Its btn_in_baidu row notifies an UMSharePopupDelegates delegate and closes, while its
 * cancel row only closes. setDelegate must be called before btn_in_baidu is tapped, because
 * onClick calls the delegate without a check, and showAtLocation starts the wrapping flipper.
 */
package com.weldedex.popupwindow;

import android.app.ActionBar.LayoutParams;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.weldedex.activity.R;

public class SelectMapPopupWindow extends PopupWindow implements OnClickListener {

	private TextView btn_in_baidu, btn_cancel;
	UMSharePopupDelegates delegate;
	private TextView tv_dialog_address;
	private ViewFlipper viewfipper;

	public SelectMapPopupWindow(Activity context, String address) {
		final LayoutInflater inflater = context.getLayoutInflater();
		// 绑定布局
		View layout = inflater.inflate(R.layout.activity_add_map_dialog, null);
		btn_in_baidu = (TextView) layout.findViewById(R.id.btn_in_baidu);
		btn_cancel = (TextView) layout.findViewById(R.id.btn_cancel);
		tv_dialog_address = (TextView) layout.findViewById(R.id.tv_dialog_address);

		// The address is concatenated as given, so a null address shows up as the text null.
		tv_dialog_address.setText("导航到"+address);
		btn_cancel.setOnClickListener(this);
		btn_in_baidu.setOnClickListener(this);
		this.viewfipper = new ViewFlipper(context);
		viewfipper.setLayoutParams(new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		viewfipper.addView(layout);
		// Only one child is added, so flipping keeps showing this layout; the interval is 100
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
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.btn_in_baidu:

				// The callback takes no argument, so whoever created the popup has to keep the
				// address itself.
				delegate.getUMSharePopupSuccess();
				dismiss();
				break;
			case R.id.btn_cancel:
				dismiss();
				break;
			default:
				break;
		}

	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
		this.viewfipper.startFlipping();
	}
	/**
	 * Returns this so the call can be chained after the constructor.
	 */
	public SelectMapPopupWindow setDelegate(UMSharePopupDelegates delegate) {
		this.delegate = delegate;
		return this;
	}
	public interface UMSharePopupDelegates {

		public void getUMSharePopupSuccess();

	}


}
