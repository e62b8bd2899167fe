/*
 * Shop sort panel offering four fixed orderings, with the first checked initially.
 */
package com.weldedex.expandtabview;

import android.content.Context;

/** 店铺排序 */
public class ViewShop extends ChoicePanel {

	public ViewShop(Context context) {
		super(context, "综合排序", "离我最近", "星级最高", "评价最多");
	}
}
