/*
 * Filter panel offering four fixed options, with the first checked initially.
 */
package com.weldedex.expandtabview;

import android.content.Context;

/** 筛选 */
public class ViewRight extends ChoicePanel {

	public ViewRight(Context context) {
		super(context, "全部", "经典项目", "次数卡", "商家秀");
	}
}
