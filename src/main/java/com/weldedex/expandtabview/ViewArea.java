/*
 * Two-column area panel: the left column lists groups and the right column lists the children of
 * the checked group. Both columns read from collections the host owns and may fill after
 * construction, and show refreshes both columns from them when the popup opens. Tapping a group
 * loads its children. If the group has none, its own name becomes the selection; otherwise the
 * user picks a child. Either way showText is updated and the listener gets the text.
 */
package com.weldedex.expandtabview;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.LinkedList;

/** 区域：左列城区，右列该城区的商圈/距离；数据由宿主稍后填进 groups/children，显示时刷新 */
public class ViewArea extends TabPanel {

	public interface OnSelectListener {
		void getValue(String showText);
	}

	private final ArrayList<String> groups;
	private final SparseArray<LinkedList<String>> children;
	/**
	 * Backing list of the right column, refilled by showChildren from children for the current
	 * group.
	 */
	private final ArrayList<String> childItems = new ArrayList<String>();
	private final ListView groupList, childList;
	/**
	 * Index of the checked group; show resets it to 0 if the groups list has shrunk below it.
	 */
	private int group;
	private OnSelectListener listener;

	public ViewArea(Context context, ArrayList<String> groups, SparseArray<LinkedList<String>> children) {
		super(context, "全城");
		this.groups = groups;
		this.children = children;
		groupList = addList(groups, new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				group = position;
				showChildren();
				// For example, if children has no entry at index 0, tapping the first group
				// selects that group's own name at once.
				if (childItems.isEmpty()) {
					select(ViewArea.this.groups.get(position));
				}
			}
		});
		childList = addList(childItems, new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				select(childItems.get(position));
			}
		});
	}

	private void select(String text) {
		showText = text;
		if (listener != null) {
			listener.getValue(text);
		}
	}

	private void showChildren() {
		childItems.clear();
		LinkedList<String> items = children.get(group);
		if (items != null) {
			childItems.addAll(items);
		}
		((BaseAdapter) childList.getAdapter()).notifyDataSetChanged();
		// Clearing choices drops the highlight left over from the children of the group shown
		// before.
		childList.clearChoices();
		groupList.setItemChecked(group, true);
	}

	@Override
	public void show() {
		if (group >= groups.size()) {
			group = 0;
		}
		((BaseAdapter) groupList.getAdapter()).notifyDataSetChanged();
		showChildren();
	}

	public void setOnSelectListener(OnSelectListener listener) {
		this.listener = listener;
	}
}
