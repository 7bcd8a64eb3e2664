package com.torbelor.architecture.common.util;

import android.util.Log;

/**
 * 日志
 */
public class LogTool {

	private static final String TAG = "DrawStudio";

	/**
	 * A null message is logged as "null" (android.util.Log refuses null).
	 */
	public static void E(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void d(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}
}
