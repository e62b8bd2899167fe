/*
 * Supplies a ListView, built from the same XML attributes, as the content that PullToRefreshBase
 * wraps.
 */
package com.weldedex.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		// Because of the empty, unselectable header added next, the first adapter item is at list
		// position 1 in click callbacks.
		ListView list = new ListView(context, attrs);
		// 原库的下拉头是列表的头视图，页面按 position - 1 取条目
		list.addHeaderView(new View(context), null, false);
		return list;
	}
}
