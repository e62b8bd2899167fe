/*
 * Wraps Android Log so that all output can be switched off through the public DEBUG flag.
 */
package com.weldedex.tools;

import android.util.Log;

/**
 * 日志工具，DEBUG 为 false 时不输出
 */
public class MyLog {
	public static boolean DEBUG = true;

	public static void e(String tag, String msg) {
		if (DEBUG) {
			// Concatenating turns a null msg into the text "null", so Log always gets a string.
			Log.e(tag, "" + msg);
		}
	}

	public static void d(String tag, String msg) {
		if (DEBUG) {
			Log.d(tag, "" + msg);
		}
	}
}
