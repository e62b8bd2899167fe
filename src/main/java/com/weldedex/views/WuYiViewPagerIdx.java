/*
 * Reuses all the drawing of ViewpagerIndicator; getCount is read on every onDraw, so a change to
 * the static page count appears after the next redraw.
 */
package com.weldedex.views;

import android.content.Context;
import android.util.AttributeSet;

import com.weldedex.activity.WuyiActivity;

/** 圆点指示器，页数取 WuyiActivity.REPORT_PAGENUM */
public class WuYiViewPagerIdx extends ViewpagerIndicator {

	public WuYiViewPagerIdx(Context context) {
		super(context);
	}

	public WuYiViewPagerIdx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int getCount() {
		return WuyiActivity.REPORT_PAGENUM;
	}
}
