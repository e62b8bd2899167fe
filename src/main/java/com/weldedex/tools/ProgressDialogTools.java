/*
 * Builds, in code, a loading dialog with a spinner above white text on a translucent black panel.
 * It is returned without being shown.
 */
package com.weldedex.tools;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.weldedex.activity.R;

public class ProgressDialogTools {

	/** 加载中对话框：转圈 + 提示文字（调用处自己 show/dismiss） */
	public static Dialog createLoadingDialog(Context context, String msg) {
		// 20 dp is converted to pixels using the screen density, for example 60 px at density 3.
		int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.setPadding(pad, pad, pad, pad);
		// Alpha 200 of 255 leaves the panel slightly see-through.
		layout.setBackgroundColor(Color.argb(200, 0, 0, 0));
		layout.addView(new ProgressBar(context));
		TextView text = new TextView(context);
		text.setText(msg);
		text.setTextColor(Color.WHITE);
		layout.addView(text);
		Dialog dialog = new Dialog(context, R.style.loading_dialog);
		// Back-press cannot close the dialog, so the caller must dismiss it.
		dialog.setCancelable(false);
		dialog.setContentView(layout);
		return dialog;
	}
}
