/*
 * Wraps a scrollable view between a header bar and a footer bar in a vertical layout, and turns a
 * drag past its top or bottom edge into a refresh. onInterceptTouchEvent decides when a vertical
 * drag starts at an edge and takes the gesture from the child. onTouchEvent then scrolls this
 * container to reveal a bar, and on release startRefresh or scrollSmooth settles it. While
 * refreshing is set no drag is taken; the caller ends that state with onRefreshComplete.
 */
package com.weldedex.pulltorefresh;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;

/**
 * 下拉刷新/上拉加载的容器：头部 + 可刷新的视图 + 尾部，竖直排列。
 * 头尾用负的 padding 藏在外面，拉动时滚动本容器把它们露出来。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		/** 不能拉动 */
		DISABLED,
		/** 只能下拉刷新 */
		PULL_DOWN_TO_REFRESH,
		/** 下拉刷新 + 上拉加载 */
		BOTH
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T refreshableView;
	private final LoadingLayout header, footer;
	private final int barHeight, touchSlop;
	/**
	 * Starts with pull-down only; the footer can be pulled into view only in BOTH.
	 */
	private Mode mode = Mode.PULL_DOWN_TO_REFRESH;
	@SuppressWarnings("rawtypes")
	private OnRefreshListener listener;
	@SuppressWarnings("rawtypes")
	private OnRefreshListener2 listener2;
	private ObjectAnimator animator;
	private float downX, downY;
	/** 1 正在下拉，-1 正在上拉，0 没有拉动 */
	private int pulling;
	private boolean refreshing;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// The bar height is 60 dp in pixels, for example 120 px at density 2, and it is also the
		// pull distance needed to trigger a refresh.
		barHeight = (int) (60 * getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		header = new LoadingLayout(context, true);
		footer = new LoadingLayout(context, false);
		refreshableView = createRefreshableView(context, attrs);
		refreshableView.setId(android.R.id.list);
		refreshableView.setVisibility(VISIBLE);
		// super.addView is used because this class's addView sends children into the wrapped view;
		// the wrapped view gets height 0 with weight 1 so it fills the space the two bars leave.
		super.addView(header, -1, new LayoutParams(LayoutParams.MATCH_PARENT, barHeight));
		super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		super.addView(footer, -1, new LayoutParams(LayoutParams.MATCH_PARENT, barHeight));
		// Negative padding of one bar height at each end pushes the header and footer out of view;
		// a scrollY of -barHeight shows the header, and +barHeight shows the footer.
		setPadding(0, -barHeight, 0, -barHeight);
	}

	/** 创建被包装的视图（xml 属性一并传给它） */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	public final T getRefreshableView() {
		return refreshableView;
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	/**
	 * Only one listener kind is kept: setting either form clears the other.
	 */
	public final void setOnRefreshListener(OnRefreshListener<? super T> listener) {
		this.listener = listener;
		this.listener2 = null;
	}

	public final void setOnRefreshListener(OnRefreshListener2<? super T> listener) {
		this.listener2 = listener;
		this.listener = null;
	}

	/** 数据加载完后调用：收起头尾 */
	public void onRefreshComplete() {
		refreshing = false;
		header.setState(LoadingLayout.PULL);
		footer.setState(LoadingLayout.PULL);
		scrollSmooth(0);
	}

	/** xml 里写在本控件内的子视图放进被包装的视图（如 ScrollView） */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// An AdapterView throws if a child is added this way, so for those views, and for wrapped
		// views that are not ViewGroups, the child is added to this layout instead.
		if (refreshableView instanceof ViewGroup && !(refreshableView instanceof AdapterView)) {
			((ViewGroup) refreshableView).addView(child, index, params);
		} else {
			super.addView(child, index, params);
		}
	}

	protected boolean isReadyForPullStart() {
		return isAtEdge(refreshableView, true);
	}

	protected boolean isReadyForPullEnd() {
		return isAtEdge(refreshableView, false);
	}

	/** 视图是否已滚到顶部(top)或底部 */
	protected static boolean isAtEdge(View v, boolean top) {
		if (v instanceof AbsListView) {
			AbsListView list = (AbsListView) v;
			int n = list.getChildCount();
			// An empty list counts as being at both edges, so it can always be pulled.
			if (n == 0) {
				return true;
			}
			if (top) {
				// At the top only when item 0 is visible and its top edge has not scrolled above
				// the list's top padding.
				return list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop();
			}
			return list.getLastVisiblePosition() >= list.getCount() - 1
					&& list.getChildAt(n - 1).getBottom() <= list.getHeight() - list.getPaddingBottom();
		}
		// Other views count as being at an edge when they can no longer scroll that way (-1 is up,
		// 1 is down).
		return !v.canScrollVertically(top ? -1 : 1);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		// While disabled or refreshing nothing is intercepted, so the child gets every touch.
		if (mode == Mode.DISABLED || refreshing) {
			return false;
		}
		if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = e.getX();
			downY = e.getY();
			pulling = 0;
		} else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && pulling == 0) {
			float dy = e.getY() - downY;
			// The move must exceed the touch slop and be more vertical than horizontal before it
			// becomes a pull; short or sideways moves stay with the child.
			if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(e.getX() - downX)) {
				if (dy > 0 && isReadyForPullStart()) {
					pulling = 1;
				} else if (dy < 0 && mode == Mode.BOTH && isReadyForPullEnd()) {
					pulling = -1;
				}
				if (pulling != 0) {
					// Restarting from the current Y makes the pull begin at zero instead of
					// jumping by the slop already travelled.
					downY = e.getY();
				}
			}
		}
		return pulling != 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (pulling == 0) {
			// Before a pull starts, the same checks run here; claiming ACTION_DOWN when a pull is
			// possible keeps later MOVE events coming to this view when no child took the touch.
			return onInterceptTouchEvent(e)
					|| (e.getActionMasked() == MotionEvent.ACTION_DOWN && mode != Mode.DISABLED && !refreshing);
		}
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			// 拉动距离取手指移动的一半，最多两倍头部高
			int d = Math.max(0, Math.min((int) ((e.getY() - downY) / 2) * pulling, barHeight * 2));
			scrollTo(0, -d * pulling);
			(pulling > 0 ? header : footer).setState(d >= barHeight ? LoadingLayout.RELEASE : LoadingLayout.PULL);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Cancel is treated like release: past one bar height in either direction starts a
			// refresh, otherwise the container slides back.
			if (Math.abs(getScrollY()) >= barHeight) {
				startRefresh(pulling > 0);
			} else {
				scrollSmooth(0);
			}
			pulling = 0;
			break;
		}
		return true;
	}

	@SuppressWarnings("unchecked")
	private void startRefresh(boolean pullDown) {
		refreshing = true;
		(pullDown ? header : footer).setState(LoadingLayout.REFRESHING);
		// The bar settles at exactly its own height while loading, and the listener below is
		// called at once, while this animation is still running.
		scrollSmooth(pullDown ? -barHeight : barHeight);
		if (listener2 != null) {
			if (pullDown) {
				listener2.onPullDownToRefresh(this);
			} else {
				listener2.onPullUpToRefresh(this);
			}
		} else if (listener != null) {
			listener.onRefresh(this);
		}
	}

	private void scrollSmooth(int y) {
		if (animator != null) {
			// Cancelling first keeps an earlier animation from fighting over scrollY.
			animator.cancel();
		}
		animator = ObjectAnimator.ofInt(this, "scrollY", y).setDuration(250);
		animator.start();
	}
}
