/*
 * Lays out adapter items in two vertical columns inside a ScrollView, appending each item to
 * whichever column is shorter. setAdapter registers a data observer, and both it and every data
 * change run fill. fill rebuilds the columns from scratch, passing the view it made last time for
 * each position back to the adapter for reuse.
 */
package com.weldedex.staggeredgridview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ScrollView;

import java.util.ArrayList;

/** 瀑布流：两列竖排，每一项放进当前较矮的那一列 */
public class StaggeredGridView extends ScrollView {
	private static final int COLUMNS = 2;
	private final LinearLayout[] columns = new LinearLayout[COLUMNS];
	private final ArrayList<View> itemViews = new ArrayList<View>();
	private ListAdapter adapter;
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			fill();
		}

		@Override
		public void onInvalidated() {
			fill();
		}
	};

	public StaggeredGridView(Context context) {
		this(context, null);
	}

	public StaggeredGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A ScrollView allows only one direct child, so the columns sit side by side with equal
		// weights inside one horizontal row.
		LinearLayout row = new LinearLayout(context);
		for (int i = 0; i < COLUMNS; i++) {
			columns[i] = new LinearLayout(context);
			columns[i].setOrientation(LinearLayout.VERTICAL);
			row.addView(columns[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		}
		addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		// The cached views came from the old adapter, so they are dropped rather than offered to
		// the new one for reuse.
		itemViews.clear();
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		fill();
	}

	/** 按适配器重新排列所有项（复用已有的项视图） */
	private void fill() {
		int[] heights = new int[COLUMNS];
		for (LinearLayout column : columns) {
			column.removeAllViews();
		}
		int count = adapter == null ? 0 : adapter.getCount();
		// Before the first layout getWidth is 0, so the screen width is used; either way it is
		// halved, so 1080 px gives 540 per column.
		int width = (getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels) / COLUMNS;
		for (int i = 0; i < count; i++) {
			// Ties go to column 0: with heights [300, 200] the item goes to column 1, and with
			// [200, 200] it goes to column 0.
			int c = heights[1] < heights[0] ? 1 : 0;
			View v = adapter.getView(i, i < itemViews.size() ? itemViews.get(i) : null, columns[c]);
			if (i < itemViews.size()) {
				itemViews.set(i, v);
			} else {
				itemViews.add(v);
			}
			// A view can have only one parent, so a returned view that is still attached elsewhere
			// is detached before it is added.
			if (v.getParent() != null) {
				((ViewGroup) v.getParent()).removeView(v);
			}
			columns[c].addView(v);
			// Measuring at the exact column width with unbounded height gives the item's full
			// height, which decides where the next item goes.
			v.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			heights[c] += v.getMeasuredHeight();
		}
		// Views past the new count are dropped, so a data set that shrank does not keep them.
		while (itemViews.size() > count) {
			itemViews.remove(itemViews.size() - 1);
		}
	}
}
