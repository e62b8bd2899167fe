/*
 * Pull-to-refresh wrapper around a ListView. The inner list gets one empty, unselectable header
 * view, so adapter rows start at position 1. The pull-start check also accepts the case where that
 * header has scrolled off but the first row still sits at the top.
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
		ListView list = new ListView(context, attrs);
		// 原库的下拉头是列表的头视图，页面按 position - 1 取条目
		list.addHeaderView(new View(context), null, false);
		return list;
	}

	/** 高为 0 的头视图重排后可能不在可见项里：从第二项排起且它贴顶，也算到顶 */
	@Override
	protected boolean isReadyForPullStart() {
		ListView list = getRefreshableView();
		return super.isReadyForPullStart()
				|| list.getFirstVisiblePosition() == 1 && list.getChildAt(0).getTop() >= list.getPaddingTop();
	}
}
