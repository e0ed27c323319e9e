package com.zennotec.android.commons.log;

import android.util.Log;

/**
 * Log levels, ordered as android.util.Log orders them. TRACE carries extras for the server logs and
 * ranks above every other level.
 */
public enum LogLevel {
	VERBOSE(Log.VERBOSE), DEBUG(Log.DEBUG), INFO(Log.INFO), WARN(Log.WARN), ERROR(Log.ERROR), ASSERT(Log.ASSERT), TRACE(Log.ASSERT + 1);

	private final int priority;

	private LogLevel(int priority) {
		this.priority = priority;
	}

	public int getPriority() {
		return priority;
	}
}
