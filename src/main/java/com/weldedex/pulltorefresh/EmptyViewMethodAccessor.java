package com.weldedex.pulltorefresh;

import android.view.View;

/**
 * Simple Interface which allows us to call the setEmptyView(View) or
 * setEmptyViewInternal(View) methods which are hidden from public access.
 * 
 */
public interface EmptyViewMethodAccessor {

	public void setEmptyView(View emptyView);

	public void setEmptyViewInternal(View emptyView);

}
