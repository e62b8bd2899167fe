/*
 * Uses a vertical LinearLayout as the refreshable view of PullToRefreshBase, with pulling enabled
 * at both ends. Its single OnRefreshListener2 is split into a header callback for pull-down and a
 * footer callback for pull-up, each receiving this view. Both completion methods end a refresh
 * through the same base call. Whether a pull may start is decided by isAtEdge on a target view,
 * chosen afresh on every check.
 */
package com.weldedex.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.weldedex.pulltorefresh.PullToRefreshBase;

/** 包住 xml 子视图（竖排）的下拉刷新/上拉加载布局 */
public class PullToRefreshView extends PullToRefreshBase<LinearLayout> {

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	private OnHeaderRefreshListener headerListener;
	private OnFooterRefreshListener footerListener;
	private View target;

	public PullToRefreshView(Context context) {
		this(context, null);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// BOTH lets the base offer pull-down and pull-up; the two readiness checks below decide
		// which one may begin at a given moment.
		setMode(Mode.BOTH);
		setOnRefreshListener(new OnRefreshListener2<LinearLayout>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<LinearLayout> refreshView) {
				// With no header listener set, a pull-down notifies nobody.
				if (headerListener != null) {
					headerListener.onHeaderRefresh(PullToRefreshView.this);
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<LinearLayout> refreshView) {
				if (footerListener != null) {
					footerListener.onFooterRefresh(PullToRefreshView.this);
				}
			}
		});
	}

	@Override
	protected LinearLayout createRefreshableView(Context context, AttributeSet attrs) {
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		return content;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		headerListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		footerListener = listener;
	}

	public void onHeaderRefreshComplete() {
		onRefreshComplete();
	}

	public void onFooterRefreshComplete() {
		onRefreshComplete();
	}

	/** 以这个(侧滑菜单)列表判断是否到顶/到底；横向滑动本就留给列表 */
	public void compatSwipeMenuListView(AbsListView list) {
		// The stored list replaces the first-child fallback for both edge checks; passing null
		// restores that fallback.
		target = list;
	}

	@Override
	protected boolean isReadyForPullStart() {
		return isAtEdge(target(), true);
	}

	@Override
	protected boolean isReadyForPullEnd() {
		return isAtEdge(target(), false);
	}

	private View target() {
		LinearLayout content = getRefreshableView();
		// Falls back in order: the list set through compatSwipeMenuListView, then the first child
		// of the content layout, then the empty layout itself, so isAtEdge always receives a
		// non-null view.
		return target != null ? target : content.getChildCount() > 0 ? content.getChildAt(0) : content;
	}
}
