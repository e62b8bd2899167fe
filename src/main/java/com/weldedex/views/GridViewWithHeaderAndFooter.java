/*
 * A GridView that inserts full-width header rows before the data. It wraps the caller's adapter in
 * an inner adapter that reserves `columns` cells per header. The first cell holds the header,
 * stretched to the grid's width, and the rest are invisible spacers of the same height. Data
 * positions and click positions are shifted by the header cell count, which is recomputed whenever
 * the column count changes in onMeasure.
 */
package com.weldedex.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * 可加头部的 GridView：每个头部占一整行（第一格撑满整行宽，其余格为等高的空白），
 * 点击回调里的 position 已减去头部所占的格数。
 */
public class GridViewWithHeaderAndFooter extends GridView {
	/**
	 * Each header view is wrapped in its own FrameLayout, which is the view actually placed in the
	 * grid.
	 */
	private final ArrayList<FrameLayout> headers = new ArrayList<FrameLayout>();
	private ListAdapter dataAdapter;
	private HeaderAdapter headerAdapter;
	/**
	 * The last measured column count, at least 1. It decides how many cells each header takes.
	 */
	private int columns = 1;
	/** 数据适配器变化时转给头部适配器 */
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			// Data changes must reach the wrapper, because the GridView only observes the wrapper.
			headerAdapter.notifyDataSetChanged();
		}

		@Override
		public void onInvalidated() {
			headerAdapter.notifyDataSetInvalidated();
		}
	};

	public GridViewWithHeaderAndFooter(Context context) {
		super(context);
	}

	public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addHeaderView(View v) {
		// The wrapper forces its width to the grid's inner width, so the header spans every column
		// rather than a single cell.
		FrameLayout row = new FrameLayout(getContext()) {
			@Override
			protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
				int w = GridViewWithHeaderAndFooter.this.getMeasuredWidth() - GridViewWithHeaderAndFooter.this.getPaddingLeft()
						- GridViewWithHeaderAndFooter.this.getPaddingRight();
				super.onMeasure(MeasureSpec.makeMeasureSpec(Math.max(w, 0), MeasureSpec.EXACTLY), heightMeasureSpec);
			}
		};
		// A view can have only one parent, so it is removed from any earlier one.
		if (v.getParent() != null) {
			((ViewGroup) v.getParent()).removeView(v);
		}
		row.addView(v, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		headers.add(row);
		// Headers can be added before or after setAdapter. Afterwards the wrapper must recount its
		// cells.
		if (headerAdapter != null) {
			headerAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The observer is unregistered first, so an old adapter no longer triggers the wrapper.
		if (dataAdapter != null) {
			dataAdapter.unregisterDataSetObserver(observer);
		}
		dataAdapter = adapter;
		// A null adapter clears both adapters. The wrapper exists only while a data adapter does,
		// so its methods can rely on dataAdapter.
		headerAdapter = null;
		if (adapter != null) {
			headerAdapter = new HeaderAdapter();
			adapter.registerDataSetObserver(observer);
		}
		// The grid always receives the wrapper, not the caller's adapter.
		super.setAdapter(headerAdapter);
	}

	@Override
	public void setOnItemClickListener(final OnItemClickListener listener) {
		super.setOnItemClickListener(listener == null ? null : new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// With 2 headers and 3 columns, header cells are 0 to 5. A click at position 7
				// reports 1 to the caller.
				listener.onItemClick(parent, view, position - headerCells(), id);
			}
		});
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// getNumColumns is only known after super measures. A change in it alters the header cell
		// count, so the wrapper is notified.
		int n = Math.max(getNumColumns(), 1);
		if (n != columns) {
			columns = n;
			if (headerAdapter != null) {
				headerAdapter.notifyDataSetChanged();
			}
		}
	}

	private int headerCells() {
		// The number of cells before the first data item. It depends on the column count from the
		// latest measure.
		return headers.size() * columns;
	}

	/** 在数据前插入头部行的适配器 */
	private class HeaderAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// The header cells come first, then all data items.
			return headerCells() + dataAdapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return position < headerCells() ? null : dataAdapter.getItem(position - headerCells());
		}

		@Override
		public long getItemId(int position) {
			return position < headerCells() ? -1 : dataAdapter.getItemId(position - headerCells());
		}

		@Override
		public boolean isEnabled(int position) {
			return position >= headerCells() && dataAdapter.isEnabled(position - headerCells());
		}

		@Override
		public boolean areAllItemsEnabled() {
			// false makes the grid ask isEnabled for each cell, which keeps header cells from
			// being clicked.
			return false;
		}

		@Override
		public int getViewTypeCount() {
			// Only the data adapter's types are counted. The header and spacer cells use the
			// framework's special types.
			return dataAdapter.getViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			if (position >= headerCells()) {
				return dataAdapter.getItemViewType(position - headerCells());
			}
			// 头部用 AdapterView 内部的"头尾"类型(-2)：不回收、重用时直接挂回
			return position % columns == 0 ? -2 : IGNORE_ITEM_VIEW_TYPE;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (position >= headerCells()) {
				return dataAdapter.getView(position - headerCells(), convertView, parent);
			}
			// Cell p belongs to header p / columns. With 3 columns, cells 3 to 5 are header 1.
			final FrameLayout row = headers.get(position / columns);
			if (position % columns == 0) {
				return row;
			}
			// 头部行其余的格子：与头部等高的空白
			View blank = new View(getContext()) {
				@Override
				protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
					// The spacer copies the header's measured height, so the grid row is as tall
					// as the header.
					setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), row.getMeasuredHeight());
				}
			};
			// The header overflows into these cells. Keeping the spacers invisible stops them from
			// painting over it.
			blank.setVisibility(INVISIBLE);
			return blank;
		}
	}
}
