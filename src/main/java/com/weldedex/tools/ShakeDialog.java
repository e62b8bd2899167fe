/*
 * Shows the shake result as an AlertDialog. A win offers two buttons that call back into an
 * optional delegate. A loss shows an image, loaded asynchronously, above a text with a single OK
 * button.
 */
package com.weldedex.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/** 摇一摇结果对话框：中奖（查看/转让）或未中奖（图片+文字） */
public class ShakeDialog {

	public interface ShakeDialogDelegate {
		void getShakeDialogSeek();

		void getShakeDialogToOther();
	}

	/**
	 * Optional. Button presses are ignored while it is null.
	 */
	private ShakeDialogDelegate delegate;

	/**
	 * Returns this, so the call can be chained before a show method.
	 */
	public ShakeDialog setDelegate(ShakeDialogDelegate delegate) {
		this.delegate = delegate;
		return this;
	}

	/** 中奖 */
	public void showDialog(Activity activity) {
		new AlertDialog.Builder(activity).setTitle("恭喜您中奖了！").setMessage("奖品已放入您的账户，可查看或转让给好友。")
				.setPositiveButton("查看", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// AlertDialog buttons dismiss the dialog after this callback runs.
						if (delegate != null) {
							delegate.getShakeDialogSeek();
						}
					}
				}).setNegativeButton("转让", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (delegate != null) {
							delegate.getShakeDialogToOther();
						}
					}
				}).show();
	}

	/** 未中奖：显示图片和文字 */
	public void showFialedDiaog(Activity activity, String content, String picUrl, ImageLoader imageLoader,
			DisplayImageOptions options) {
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
		layout.setPadding(pad, pad, pad, pad);
		ImageView image = new ImageView(activity);
		image.setAdjustViewBounds(true);
		layout.addView(image);
		TextView text = new TextView(activity);
		text.setText(content);
		layout.addView(text);
		// With no URL, the ImageView stays empty and only the text shows. imageLoader is only used
		// on this branch.
		if (picUrl != null && picUrl.length() > 0) {
			imageLoader.displayImage(picUrl, image, options);
		}
		// The dialog is shown before the image arrives, and the loader fills the view later. A
		// null listener just closes the dialog.
		new AlertDialog.Builder(activity).setView(layout).setPositiveButton("确定", null).show();
	}
}
