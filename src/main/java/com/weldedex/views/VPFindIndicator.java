/*
 * Reuses all the drawing of ViewpagerIndicator; getCount is read on every onDraw, so a change to
 * the static page count appears after the next redraw.
 */
package com.weldedex.views;

import android.content.Context;
import android.util.AttributeSet;

import com.weldedex.fragment.FindFragment;

/** 圆点指示器，页数取 FindFragment.PAGER_NUM */
public class VPFindIndicator extends ViewpagerIndicator {

	public VPFindIndicator(Context context) {
		super(context);
	}

	public VPFindIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int getCount() {
		return FindFragment.PAGER_NUM;
	}
}
