/*
 * Base for the panels that ExpandTabView drops down: a white horizontal row to which subclasses
 * add single-choice text list columns through addList. showText holds the text meant for the tab
 * label. show and hide are empty hooks that ExpandTabView calls as the popup opens and closes, and
 * subclasses override them where a panel must refresh.
 */
package com.weldedex.expandtabview;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.List;

/** ExpandTabView 弹出的选择面板：横排若干文字列表，最高半屏 */
public abstract class TabPanel extends LinearLayout implements ViewBaseAction {
	/** 当前选中项的文字（显示在标签上） */
	protected String showText;

	protected TabPanel(Context context, String showText) {
		super(context);
		this.showText = showText;
		setBackgroundColor(Color.WHITE);
	}

	public String getShowText() {
		return showText;
	}

	@Override
	public void show() {
	}

	@Override
	public void hide() {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Caps the height at half the screen whatever the parent offers; on a display 1920 px tall
		// the panel can be at most 960 px high.
		super.onMeasure(widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().heightPixels / 2, MeasureSpec.AT_MOST));
	}

	/** 加一列单选文字列表（列表直接引用 items，改动后通知适配器即可） */
	protected ListView addList(List<String> items, AdapterView.OnItemClickListener listener) {
		ListView list = new ListView(getContext());
		list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// The activated item layout lets the single-choice check highlight the chosen row. Each
		// added column gets weight 1, so two columns split the width in half.
		list.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_activated_1, items));
		list.setOnItemClickListener(listener);
		addView(list, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		return list;
	}
}
