/*
 * Base adapter whose item lookup always returns null and whose item id is always 0.
 */
package com.weldedex.adapter;

import android.widget.BaseAdapter;

public abstract class AllAdapter extends BaseAdapter{

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

}
