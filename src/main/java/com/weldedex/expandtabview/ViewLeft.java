/*
 * Sort panel offering six fixed orderings, with the first checked initially.
 */
package com.weldedex.expandtabview;

import android.content.Context;

/** 排序 */
public class ViewLeft extends ChoicePanel {

	public ViewLeft(Context context) {
		super(context, "综合排序", "离我最近", "人气最高", "价格最高", "价格最低", "评价最多");
	}
}
