/*
 * Shows saved address-search results as plain text rows, one per BaiDuPOI, each labelled with its
 * result text. setParent and setSearchList must run before the list draws, and the list is kept as
 * given.
 */
package com.weldedex.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldedex.model.BaiDuPOI;

import java.util.List;

/** 地址搜索记录列表 */
public class RecordAdapter extends AllAdapter {
	/**传递过来的activity*/
	Activity activity;
	/**搜索记录*/
	List<BaiDuPOI> searchList;

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list can be attached before any search records
		// are set.
		return searchList == null ? 0 : searchList.size();
	}

	@Override
	public Object getItem(int position) {
		return searchList.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is reused only when it is already a TextView; otherwise a new one is built
		// from the stored activity.
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
		// 12 dp of padding on every side; at density 3.0 that is 36 px.
		int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
		view.setPadding(pad, pad, pad, pad);
		view.setText(searchList.get(position).getResult());
		return view;
	}

	public void setParent(Activity activity) {
		this.activity = activity;
	}

	public void setSearchList(List<BaiDuPOI> searchList) {
		this.searchList = searchList;
	}
}
