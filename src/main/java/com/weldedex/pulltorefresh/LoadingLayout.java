/*
 * Builds the bar shown above or below a pullable view: a small progress spinner beside a main text
 * line and an optional second line. The header flag picks the pull-down or pull-up wording.
 * setState switches the text and the spinner among three states as the owning container drives the
 * pull.
 */
package com.weldedex.pulltorefresh;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** 下拉头/上拉尾：进度圈 + 提示文字 */
class LoadingLayout extends LinearLayout implements ILoadingLayout {
	/**
	 * PULL while dragging short of the threshold, RELEASE once far enough, REFRESHING while
	 * loading; any other value shows the refreshing text with the spinner hidden.
	 */
	static final int PULL = 0, RELEASE = 1, REFRESHING = 2;
	private final ProgressBar progress;
	private final TextView label, subLabel;
	private CharSequence pullLabel, releaseLabel, refreshingLabel;

	LoadingLayout(Context context, boolean header) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		addView(progress);
		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(VERTICAL);
		texts.setPadding(20, 0, 0, 0);
		label = new TextView(context);
		label.setTextColor(Color.GRAY);
		subLabel = new TextView(context);
		subLabel.setTextColor(Color.GRAY);
		subLabel.setTextSize(12);
		// Hidden until setLastUpdatedLabel supplies non-null text.
		subLabel.setVisibility(View.GONE);
		texts.addView(label);
		texts.addView(subLabel);
		addView(texts);
		pullLabel = header ? "下拉刷新" : "上拉加载更多";
		releaseLabel = header ? "松开立即刷新" : "松开立即加载";
		refreshingLabel = header ? "正在刷新…" : "正在加载…";
		// Starts in PULL, so the bar shows the pull prompt with no spinner.
		setState(PULL);
	}

	void setState(int state) {
		progress.setVisibility(state == REFRESHING ? View.VISIBLE : View.GONE);
		label.setText(state == PULL ? pullLabel : state == RELEASE ? releaseLabel : refreshingLabel);
	}

	@Override
	public void setPullLabel(CharSequence pullLabel) {
		// The label setters only store the text; it appears the next time setState picks that
		// label.
		this.pullLabel = pullLabel;
	}

	@Override
	public void setRefreshingLabel(CharSequence refreshingLabel) {
		this.refreshingLabel = refreshingLabel;
	}

	@Override
	public void setReleaseLabel(CharSequence releaseLabel) {
		this.releaseLabel = releaseLabel;
	}

	@Override
	public void setLastUpdatedLabel(CharSequence text) {
		subLabel.setText(text);
		subLabel.setVisibility(text == null ? View.GONE : View.VISIBLE);
	}

	@Override
	public void setTextTypeface(Typeface tf) {
		// Only the main line gets the typeface; the second line keeps its default.
		label.setTypeface(tf);
	}

	@Override
	public void setLoadingDrawable(Drawable imageDrawable) {
		progress.setIndeterminateDrawable(imageDrawable);
	}
}
