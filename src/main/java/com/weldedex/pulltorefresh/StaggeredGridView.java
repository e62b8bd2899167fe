/*
 * Makes the two-column grid from the staggeredgridview package available under this package,
 * adding nothing beyond its two constructors.
 */
package com.weldedex.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

/** 与 staggeredgridview.StaggeredGridView 相同的瀑布流 */
public class StaggeredGridView extends com.weldedex.staggeredgridview.StaggeredGridView {

	public StaggeredGridView(Context context) {
		super(context);
	}

	public StaggeredGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
