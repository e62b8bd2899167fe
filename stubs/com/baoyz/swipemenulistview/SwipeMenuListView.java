// Replacement for baoyz SwipeMenuListView: each adapter row is wrapped in a horizontal row holding the row view and
// the buttons of its menu (from the SwipeMenuCreator); a swipe to the left shows them, to the right hides them.
// Clicking a button calls OnMenuItemClickListener(data position, menu, item index).
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.List;

public class SwipeMenuListView extends ListView {
	public interface OnMenuItemClickListener {
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	private SwipeMenuCreator creator;
	private OnMenuItemClickListener menuListener;
	private float downX;
	private int downPos;

	public SwipeMenuListView(Context context) {
		super(context);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setMenuCreator(SwipeMenuCreator creator) {
		this.creator = creator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		menuListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downPos = pointToPosition((int) ev.getX(), (int) ev.getY());
		} else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
			float dx = ev.getX() - downX;
			View v = getChildAt(downPos - getFirstVisiblePosition());
			// Unlike the library, whose rows follow the finger and slide open with an animation,
			// this stub acts only when the finger lifts: a move of more than three touch slops
			// first closes the menus of all visible rows, then left reveals the pressed row's
			// buttons at once and right keeps them hidden.
			if (v instanceof Row && Math.abs(dx) > 3 * ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
				for (int i = 0; i < getChildCount(); i++)
					if (getChildAt(i) instanceof Row)
						((Row) getChildAt(i)).showMenu(false);
				((Row) v).showMenu(dx < 0);
				ev.setAction(MotionEvent.ACTION_CANCEL); // 滑动不算点击
			}
		}
		return super.onTouchEvent(ev);
	}

	/** 一行：原来的行视图 + 菜单按钮 */
	private class Row extends LinearLayout {
		final SwipeMenu menu = new SwipeMenu(getContext());
		int position;

		Row() {
			super(SwipeMenuListView.this.getContext());
			if (creator != null)
				creator.create(menu);
			List<SwipeMenuItem> items = menu.getMenuItems();
			for (int i = 0; i < items.size(); i++) {
				final int index = i;
				SwipeMenuItem item = items.get(i);
				ImageView b = new ImageView(getContext());
				b.setBackground(item.getBackground());
				if (item.getIcon() != 0)
					b.setImageResource(item.getIcon());
				b.setScaleType(ImageView.ScaleType.CENTER);
				b.setVisibility(GONE);
				b.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						if (menuListener == null || !menuListener.onMenuItemClick(position, menu, index))
							showMenu(false);
					}
				});
				addView(b, new LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
			}
		}

		void setContent(View v) {
			View old = getChildCount() > menu.getMenuItems().size() ? getChildAt(0) : null;
			if (v == old)
				return;
			if (old != null)
				removeViewAt(0);
			ViewGroup.LayoutParams lp = v.getLayoutParams();
			addView(v, 0, new LayoutParams(0, lp == null ? LayoutParams.WRAP_CONTENT : lp.height, 1));
		}

		void showMenu(boolean show) {
			for (int i = getChildCount() - menu.getMenuItems().size(); i < getChildCount(); i++)
				getChildAt(i).setVisibility(show ? VISIBLE : GONE);
		}
	}

	/** 把每一行包进 Row 的适配器 */
	private class MenuAdapter extends BaseAdapter {
		final ListAdapter in;

		MenuAdapter(ListAdapter in) {
			this.in = in;
		}

		public int getCount() {
			return in.getCount();
		}

		public Object getItem(int position) {
			return in.getItem(position);
		}

		public long getItemId(int position) {
			return in.getItemId(position);
		}

		public boolean hasStableIds() {
			return in.hasStableIds();
		}

		public int getViewTypeCount() {
			return in.getViewTypeCount();
		}

		public int getItemViewType(int position) {
			return in.getItemViewType(position);
		}

		public boolean isEnabled(int position) {
			return in.isEnabled(position);
		}

		public boolean areAllItemsEnabled() {
			return in.areAllItemsEnabled();
		}

		public void registerDataSetObserver(DataSetObserver observer) {
			in.registerDataSetObserver(observer);
		}

		public void unregisterDataSetObserver(DataSetObserver observer) {
			in.unregisterDataSetObserver(observer);
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			Row row = convertView instanceof Row ? (Row) convertView : new Row();
			boolean hasOld = row.getChildCount() > row.menu.getMenuItems().size();
			row.setContent(in.getView(position, hasOld ? row.getChildAt(0) : null, parent));
			row.position = position;
			row.showMenu(false);
			return row;
		}
	}
}
