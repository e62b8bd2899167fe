/*
 * Builds a titleless dialog entirely in code: a prompt, a phone-type input field and a row of two
 * equal-width buttons, cancel on the left and confirm on the right. The dialog holds no logic of
 * its own: callers read the number through getEditText and attach click handlers through the two
 * setters. No button dismisses the dialog, so those handlers must call dismiss themselves.
 */
package com.weldedex.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/** 输入手机号的对话框（转让奖品用）："确定"走 negative 监听，"取消"走 positive 监听 */
public class PhoneDialog extends Dialog {
	private final EditText editText;
	private final Button ok, cancel;

	public PhoneDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 16dp of padding converted to pixels; at density 2 this is 32px, with any fraction
		// dropped by the cast.
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(pad, pad, pad, pad);
		layout.setBackgroundColor(Color.WHITE);
		TextView title = new TextView(context);
		title.setText("请输入对方的手机号");
		layout.addView(title);
		editText = new EditText(context);
		editText.setInputType(InputType.TYPE_CLASS_PHONE);
		editText.setHint("手机号");
		layout.addView(editText);
		LinearLayout buttons = new LinearLayout(context);
		cancel = new Button(context);
		cancel.setText("取消");
		ok = new Button(context);
		ok.setText("确定");
		// Width 0 with weight 1 for both buttons splits the row into two equal halves whatever the
		// text lengths.
		buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
		buttons.addView(ok, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
		layout.addView(buttons);
		setContentView(layout);
	}

	public EditText getEditText() {
		return editText;
	}

	/** 确定 */
	public void setOnNegativeListener(View.OnClickListener listener) {
		ok.setOnClickListener(listener);
	}

	/** 取消 */
	public void setOnPositiveListener(View.OnClickListener listener) {
		cancel.setOnClickListener(listener);
	}
}
