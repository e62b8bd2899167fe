// Replacement for the lurencun adapter library's ViewBuilder: makes and fills the view of one item.
package com.lurencun.android.adapter;

import android.view.LayoutInflater;
import android.view.View;

public abstract class ViewBuilder<T> {
	public abstract View createView(LayoutInflater inflater, int position, T data);

	public abstract void updateView(View view, int position, T data);
}
