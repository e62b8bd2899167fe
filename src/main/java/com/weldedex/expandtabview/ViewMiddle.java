/*
 * Category panel listing three fixed categories, with the first checked initially. Tapping one
 * stores its text as showText and passes only that text to the listener, unlike ChoicePanel, which
 * also reports the index.
 */
package com.weldedex.expandtabview;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import java.util.Arrays;

/** 分类：美甲/美发/美容·SPA */
public class ViewMiddle extends TabPanel {

	public interface OnSelectListener {
		void getValue(String showText);
	}

	private OnSelectListener listener;

	public ViewMiddle(Context context) {
		super(context, "美甲");
		addList(Arrays.asList("美甲", "美发", "美容·SPA"), new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showText = (String) parent.getItemAtPosition(position);
				if (listener != null) {
					listener.getValue(showText);
				}
			}
		}).setItemChecked(0, true);
	}

	public void setOnSelectListener(OnSelectListener listener) {
		this.listener = listener;
	}
}
