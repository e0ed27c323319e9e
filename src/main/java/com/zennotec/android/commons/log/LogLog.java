package com.zennotec.android.commons.log;

import android.util.Log;

/**
 * The log system's own messages, which go to the android log only.
 */
public class LogLog {

	private static final String TAG = "log4a";

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static void e(String msg, Throwable tr) {
		Log.e(TAG, String.valueOf(msg), tr);
	}
}
