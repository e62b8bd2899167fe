/*
 * Narrows PullToRefreshView's callbacks so that listeners receive a PullView. Each setter wraps
 * the given listener in an adapter of the parent's listener type and stores it through the parent
 * setter, so whichever listener type was set last is the one that is kept.
 */
package com.weldedex.views;

import android.content.Context;
import android.util.AttributeSet;

/** 同 PullToRefreshView，回调里传的是 PullView */
public class PullView extends PullToRefreshView {

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullView view);
	}

	public PullView(Context context) {
		super(context);
	}

	public PullView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnHeaderRefreshListener(final OnHeaderRefreshListener listener) {
		setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// Calls the wrapped listener unconditionally, so the listener passed to the setter
				// must not be null.
				listener.onHeaderRefresh(PullView.this);
			}
		});
	}

	public void setOnFooterRefreshListener(final OnFooterRefreshListener listener) {
		setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				listener.onFooterRefresh(PullView.this);
			}
		});
	}
}
