/*
 * Reuses all the drawing of ViewpagerIndicator; getCount is read on every onDraw, so a change to
 * the static page count appears after the next redraw.
 */
package com.weldedex.views;

import android.content.Context;
import android.util.AttributeSet;

import com.weldedex.activity.ReportActivity;

/** 圆点指示器，页数取 ReportActivity.REPORT_PAGENUM */
public class ReportViewPagerIdx extends ViewpagerIndicator {

	public ReportViewPagerIdx(Context context) {
		super(context);
	}

	public ReportViewPagerIdx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int getCount() {
		return ReportActivity.REPORT_PAGENUM;
	}
}
