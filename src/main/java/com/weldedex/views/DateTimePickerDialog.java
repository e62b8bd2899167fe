/*
 * An AlertDialog that stacks a date picker over a 24-hour time picker, both seeded from a start
 * time in milliseconds. On OK it combines both pickers into one Calendar and passes that time to
 * an optional listener.
 */
package com.weldedex.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.util.Calendar;

/** 日期 + 时间选择对话框，确定时回调所选时刻(毫秒) */
public class DateTimePickerDialog extends AlertDialog {

	public interface OnDateTimeSetListener {
		void OnDateTimeSet(AlertDialog dialog, long date);
	}

	/**
	 * One Calendar is seeded from the start time and reused for the result.
	 */
	private final Calendar calendar = Calendar.getInstance();
	private OnDateTimeSetListener listener;

	public DateTimePickerDialog(Context context, long date) {
		super(context);
		// The pickers read their start values from this Calendar, so it must be set first.
		calendar.setTimeInMillis(date);
		final DatePicker datePicker = new DatePicker(context);
		datePicker.setCalendarViewShown(false);
		// DatePicker and Calendar both count months from 0, so the month passes through unchanged.
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);
		final TimePicker timePicker = new TimePicker(context);
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(datePicker);
		layout.addView(timePicker);
		setView(layout);
		setTitle("选择时间");
		setButton(BUTTON_POSITIVE, "确定", new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Seconds are set to 0. A picked 2024-05-03 14:30 becomes that minute exactly, in
				// the device time zone.
				calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
						timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
				// With no listener, OK just closes the dialog.
				if (listener != null) {
					listener.OnDateTimeSet(DateTimePickerDialog.this, calendar.getTimeInMillis());
				}
			}
		});
		// The cast picks the OnClickListener overload for null. Cancel then just closes the
		// dialog.
		setButton(BUTTON_NEGATIVE, "取消", (OnClickListener) null);
	}

	public void setOnDateTimeSetListener(OnDateTimeSetListener listener) {
		this.listener = listener;
	}
}
