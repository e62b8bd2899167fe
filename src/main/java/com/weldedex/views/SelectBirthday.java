/*
 * Shows a popup of three wheels for year, month and day, each backed by an adapter that lists a
 * consecutive range of integers. Confirming turns the selected indices back into numbers, clamps
 * the day to the length of the chosen month, writes the date into the target TextView and closes
 * the popup.
 */
package com.weldedex.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.weldedex.birthday.WheelAdapter;
import com.weldedex.birthday.WheelView;

import java.util.Calendar;

/** 年/月/日三个滚轮选生日，确定后把 "年-月-日" 写进目标 TextView */
public class SelectBirthday extends PopupWindow {
	private final WheelView year, month, day;
	/**
	 * Year index 0 is 1950, so a year index is always the year minus this value.
	 */
	private final int firstYear = 1950;

	public SelectBirthday(Context context, final TextView target) {
		super(context);
		int thisYear = Calendar.getInstance().get(Calendar.YEAR);
		year = wheel(context, firstYear, thisYear);
		month = wheel(context, 1, 12);
		day = wheel(context, 1, 31);
		// Index 40 selects 1990 as the starting year; month and day start at their first item.
		year.setCurrentItem(1990 - firstYear);
		LinearLayout wheels = new LinearLayout(context);
		for (WheelView w : new WheelView[] { year, month, day }) {
			wheels.addView(w, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		}
		Button ok = new Button(context);
		ok.setText("确定");
		ok.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(android.view.View v) {
				Calendar c = Calendar.getInstance();
				// A month index is 0-based like Calendar months, so it is passed as is; day 1 is
				// set only so that getActualMaximum reads the length of that month.
				c.set(firstYear + year.getCurrentItem(), month.getCurrentItem(), 1);
				// For February 2001 with day index 30 (day 31), the result is min(31, 28) = 28, so
				// no impossible date is written.
				int d = Math.min(day.getCurrentItem() + 1, c.getActualMaximum(Calendar.DAY_OF_MONTH));
				// Fields are not zero-padded, so March 7, 1990 is written as 1990-3-7.
				target.setText((firstYear + year.getCurrentItem()) + "-" + (month.getCurrentItem() + 1) + "-" + d);
				dismiss();
			}
		});
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.WHITE);
		layout.addView(ok);
		layout.addView(wheels);
		setContentView(layout);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Being focusable with a background drawable lets the popup take key events, so the back
		// key can close it.
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	private static WheelView wheel(Context context, final int from, final int to) {
		WheelView wheel = new WheelView(context);
		wheel.setAdapter(new WheelAdapter() {
			@Override
			public int getItemsCount() {
				// Both ends are inclusive, so 1 to 12 gives 12 items.
				return to - from + 1;
			}

			@Override
			public String getItem(int index) {
				return String.valueOf(from + index);
			}

			@Override
			public int getMaximumLength() {
				// Digits of the upper bound, for example 2 for 31, used as the widest item.
				return String.valueOf(to).length();
			}
		});
		return wheel;
	}
}
