/*
 * Thin wrappers over android.util.Log that print only when RRApplication.isDebug is true. Messages
 * pass through String.valueOf, so a null message logs as "null".
 */
package com.lansario.job.util;

import android.util.Log;

import com.lansario.job.RRApplication;

/**
 * 调试日志，只在可调试的版本中输出
 */
public class Logger {
	private static final String TAG = "lansario";

	public static void e(String msg) {
		e(TAG, msg);
	}

	public static void e(String tag, String msg) {
		if (RRApplication.isDebug) {
			Log.e(tag, String.valueOf(msg));
		}
	}

	public static void d(String tag, String msg) {
		if (RRApplication.isDebug) {
			Log.d(tag, String.valueOf(msg));
		}
	}
}
