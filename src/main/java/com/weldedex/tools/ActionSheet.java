/*
 * Shows a dialog pinned to the bottom of the screen, with one button per title and a cancel button
 * last. Builder collects the titles, the outside-touch setting and a listener, and each call to
 * show creates, fills and displays a new sheet. The listener hears the index of a chosen button
 * and, on dismissal, whether the sheet closed without such a choice.
 */
package com.weldedex.tools;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

/** 从底部弹出的按钮菜单（如 照相/相册/取消） */
public class ActionSheet extends Dialog {

	public interface ActionSheetListener {
		void onDismiss(ActionSheet actionSheet, boolean isCancel);

		void onOtherButtonClick(ActionSheet actionSheet, int index);
	}

	/**
	 * Stays true unless a non-cancel button is pressed, so closing by the cancel button, the back
	 * key or an outside touch is reported as a cancel.
	 */
	private boolean isCancel = true;

	private ActionSheet(Context context) {
		super(context);
	}

	/** fragmentManager 不再需要，保留参数以兼容调用处 */
	public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
		return new Builder(context);
	}

	public static class Builder {
		private final Context context;
		private String cancelTitle = "取消";
		private String[] otherTitles = new String[0];
		private boolean cancelableOnTouchOutside;
		private ActionSheetListener listener;

		Builder(Context context) {
			this.context = context;
		}

		public Builder setCancelButtonTitle(String title) {
			cancelTitle = title;
			return this;
		}

		public Builder setOtherButtonTitles(String... titles) {
			otherTitles = titles;
			return this;
		}

		public Builder setCancelableOnTouchOutside(boolean cancelable) {
			cancelableOnTouchOutside = cancelable;
			return this;
		}

		public Builder setListener(ActionSheetListener listener) {
			this.listener = listener;
			return this;
		}

		public ActionSheet show() {
			final ActionSheet sheet = new ActionSheet(context);
			// Android requires window features to be requested before setContentView, so the title
			// bar is removed first.
			sheet.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// The padding and the gap above the cancel button are 10 dp each, for example 30 px at
			// density 3.
			int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setPadding(pad, pad, pad, pad);
			// The loop runs one step past the titles; that last step, where the index equals
			// otherTitles.length, makes the cancel button, so an empty title array yields only
			// cancel.
			for (int i = 0; i <= otherTitles.length; i++) {
				final int index = i;
				Button button = new Button(context);
				button.setText(i < otherTitles.length ? otherTitles[i] : cancelTitle);
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (index < otherTitles.length) {
							// Set before dismiss, so the dismiss listener reports isCancel as
							// false for this choice.
							sheet.isCancel = false;
							if (listener != null) {
								listener.onOtherButtonClick(sheet, index);
							}
						}
						// Every button dismisses the sheet, which in turn fires the dismiss
						// listener.
						sheet.dismiss();
					}
				});
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				lp.topMargin = i == otherTitles.length ? pad : 0;
				layout.addView(button, lp);
			}
			sheet.setContentView(layout);
			sheet.setCanceledOnTouchOutside(cancelableOnTouchOutside);
			sheet.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					if (listener != null) {
						listener.onDismiss(sheet, sheet.isCancel);
					}
				}
			});
			Window window = sheet.getWindow();
			// A transparent background, bottom gravity and full width make the buttons sit along
			// the bottom edge without the default dialog frame.
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			window.setGravity(Gravity.BOTTOM);
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			sheet.show();
			return sheet;
		}
	}
}
