package com.weldedex.pulltorefresh;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Define an interface for calling methods on the Loading Layout.
 * 
 */
public interface ILoadingLayout {
	/**
	 * 下拉时字符
	 * 
	 * @param pullLabel
	 */
	public void setPullLabel(CharSequence pullLabel);

	/**
	 * 刷新时字符
	 * 
	 * @param refreshingLabel
	 */
	public void setRefreshingLabel(CharSequence refreshingLabel);

	/**
	 * 释放时字符
	 * 
	 * @param releaseLabel
	 */
	public void setReleaseLabel(CharSequence releaseLabel);

	/**
	 * 上次刷新时间设置
	 * 
	 * @param label
	 */
	public void setLastUpdatedLabel(CharSequence label);

	/**
	 * 设置字体
	 * 
	 * @param tf
	 */
	public void setTextTypeface(Typeface tf);

	/**
	 * 设置加载时的Drawable
	 * 
	 * @param imageDrawable
	 */
	public void setLoadingDrawable(Drawable imageDrawable);
}
