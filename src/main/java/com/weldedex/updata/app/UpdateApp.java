/*
 * Builds a non-cancelable update prompt from the updateapp layout, adding one item_update row per
 * message line and routing its confirm and cancel areas to a delegate. Callers set the delegate
 * first through the chainable setDelegate, then call updateApp and show the returned Dialog. The
 * click listeners read the delegate field only when a click happens.
 */
package com.weldedex.updata.app;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldedex.activity.R;

public class UpdateApp {
	UpdateAppDelegate delegate;

	public UpdateApp setDelegate(UpdateAppDelegate delegate) {
		this.delegate = delegate;
		return this;
	}

	public Dialog updateApp(Activity context, String msg) {

		View view = LayoutInflater.from(context).inflate(R.layout.updateapp,
				null);// 得到加载view
		RelativeLayout layout = (RelativeLayout) view
				.findViewById(R.id.updateapp);
		LinearLayout linear_msg = (LinearLayout) view
				.findViewById(R.id.linear_msg);
		RelativeLayout update_app_true = (RelativeLayout) view
				.findViewById(R.id.update_app_true);
		RelativeLayout update_app_false = (RelativeLayout) view
				.findViewById(R.id.update_app_false);
		// 判断msg是否为空
		if (null == msg || "".equals(msg)) {
			msg = "亲，有新版啦,感受全新体验~";
		}
		// Both + and # act as line separators, so "a+b#c" yields three rows a, b and c, while
		// split drops trailing empty pieces.
		String[] split = msg.replace("+", "#").split("#");// 用+或#分割字段
		// A message that starts with a separator, such as "#a", leaves an empty first piece, which
		// is given the default text instead.
		if ("".equals(split[0])) {
			split[0] = "亲，有新版啦，点击确定，感受全新体验~";
		}
		// 动态布局解析器
		LayoutInflater layoutInflater = context.getLayoutInflater();

		for (int i = 0; i < split.length; i++) {
			View item = layoutInflater.inflate(R.layout.item_update, null);
			TextView tv_update_msg = (TextView) item
					.findViewById(R.id.tv_update_msg);
			tv_update_msg.setText(split[i]);
			linear_msg.addView(item);
		}

		final Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
		loadingDialog.setCancelable(false);// 不可以用“返回键”取消

		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		// Neither listener dismisses the dialog itself; closing it is left to the delegate
		// methods.
		update_app_true.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				delegate.getUpdateAppTrue();
			}
		});
		update_app_false.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				delegate.getUpdateAppFalse();
			}
		});
		return loadingDialog;
	}

	public interface UpdateAppDelegate {
		/**
		 * 用户点击升级
		 */
		public void getUpdateAppTrue();

		/**
		 * 用户取消升级
		 */
		public void getUpdateAppFalse();
	}

}
