/*
 * Callback pair for a two-button popup: the host gets each clicked button and its PopupWindow.
 */
package com.weldedex.tools;

import android.view.View;
import android.widget.PopupWindow;

/** 两按钮弹窗的回调：把 确定/取消 按钮和弹窗交给宿主设置点击 */
public class DialogTools {

	public interface ShowViewonClick {
		void getOK(View v, PopupWindow popup);

		void getCancel(View v, PopupWindow popup);
	}
}
