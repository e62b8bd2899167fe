/*
 * Subclass of StaggeredGridView that adds no behaviour. Both constructors pass their arguments
 * straight to the parent; the (Context, AttributeSet) form is the one layout inflation calls.
 */
package com.weldedex.multicolumnlistview;

import android.content.Context;
import android.util.AttributeSet;

import com.weldedex.staggeredgridview.StaggeredGridView;

/** 多列瀑布流列表，同 StaggeredGridView */
public class MultiColumnPullToRefreshListView extends StaggeredGridView {

	public MultiColumnPullToRefreshListView(Context context) {
		super(context);
	}

	public MultiColumnPullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
