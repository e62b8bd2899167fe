// Replacement for the lurencun adapter library's AbstractAdapter: a list-backed BaseAdapter whose rows come from a ViewBuilder.
package com.lurencun.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class AbstractAdapter<T> extends BaseAdapter {
	protected final LayoutInflater inflater;
	protected final ViewBuilder<T> builder;
	protected final List<T> data = new ArrayList<T>();

	public AbstractAdapter(LayoutInflater inflater, ViewBuilder<T> builder) {
		this.inflater = inflater;
		this.builder = builder;
	}

	/** 替换全部数据 */
	public void update(List<T> list) {
		data.clear();
		add(list);
	}

	/** 追加数据 */
	public void add(List<T> list) {
		if (list != null)
			data.addAll(list);
	}

	public int getCount() {
		return data.size();
	}

	public T getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			return builder.createView(inflater, position, data.get(position));
		builder.updateView(convertView, position, data.get(position));
		return convertView;
	}
}
