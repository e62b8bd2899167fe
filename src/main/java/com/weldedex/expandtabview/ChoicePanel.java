/*
 * Base for single-column panels with fixed text options. The first option becomes the initial tab
 * text and starts checked. Tapping an option stores its text in showText and reports its index as
 * a string along with the text; for example, tapping the second option reports ("1", its text).
 */
package com.weldedex.expandtabview;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import java.util.Arrays;

/** 单列固定选项的面板（排序、筛选），回调 (选项序号, 选项文字) */
public class ChoicePanel extends TabPanel {

	public interface OnSelectListener {
		void getValue(String distances, String showText);
	}

	private OnSelectListener listener;

	protected ChoicePanel(Context context, String... items) {
		// items must hold at least one entry, since items[0] is read here.
		super(context, items[0]);
		addList(Arrays.asList(items), new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showText = (String) parent.getItemAtPosition(position);
				if (listener != null) {
					listener.getValue(String.valueOf(position), showText);
				}
			}
		}).setItemChecked(0, true);
	}

	public void setOnSelectListener(OnSelectListener listener) {
		this.listener = listener;
	}
}
