/*
 * Parses server timestamps in the yyyy-MM-dd HH:mm:ss format for display and for booking checks. A
 * new formatter is created on each call.
 */
package com.weldedex.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeTools {

	private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

	/** 服务器时间转为显示文字：刚刚、几分钟前、几小时前，其余显示日期 */
	public static String dateChange(String time) {
		Date date;
		try {
			date = new SimpleDateFormat(FORMAT).parse(time);
		} catch (ParseException e) {
			// Text that cannot be parsed is shown unchanged.
			return time;
		} catch (NullPointerException e) {
			// A null time reaches here, because parse throws NullPointerException.
			return "";
		}
		// A future time gives a negative count, so it falls into "just now". 90 minutes gives "1
		// hour ago", and 1500 minutes shows the date.
		long minutes = (System.currentTimeMillis() - date.getTime()) / 60000;
		if (minutes < 1) {
			return "刚刚";
		} else if (minutes < 60) {
			return minutes + "分钟前";
		} else if (minutes < 24 * 60) {
			return minutes / 60 + "小时前";
		}
		// The first 10 characters are the yyyy-MM-dd part of the format.
		return time.substring(0, 10);
	}

	/** 预约时间不能早于当前时间 */
	public static boolean yuYueTime(String time) {
		try {
			// Allows one minute of slack: a time 30 seconds in the past still passes. Unparseable
			// text fails.
			return !new SimpleDateFormat(FORMAT).parse(time).before(new Date(System.currentTimeMillis() - 60000));
		} catch (ParseException e) {
			return false;
		}
	}
}
