/*
 * Base of the log appenders. init reads the tag-level map into tagLevels. isLoggable compares a
 * message's priority against that map. Subclasses implement one method per level and build their
 * output with getFormattedLog. Every getFormattedLog overload ends in the five-argument form, so
 * all entries share one layout.
 */
package com.zennotec.android.commons.log;

import android.util.Log;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.time.DateFormatUtils;

/**
 * An appender that log4a.properties configures. A tag logs at the level its tag-level map gives
 * it, or else at the appender's default level (the "*" entry, DEBUG when there is none).
 */
public abstract class AbstractLog {

	public static final String DEFAULT_TAG = "*";

	private static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss.SSS";

	/**
	 * Tag to lowest logged level. The "*" key holds the default for tags that are not listed.
	 */
	private Map<String, LogLevel> tagLevels = new HashMap<String, LogLevel>();

	public void init(Map<String, String> props, Map<String, String> tagLevelMap) {
		// A null map leaves every tag at the default, DEBUG.
		if (tagLevelMap != null) {
			for (Map.Entry<String, String> entry : tagLevelMap.entrySet()) {
				// Values are trimmed and uppercased, so " warn " becomes WARN. A name that matches
				// no LogLevel makes valueOf throw IllegalArgumentException.
				tagLevels.put(entry.getKey(), LogLevel.valueOf(entry.getValue().trim().toUpperCase()));
			}
		}
	}

	public boolean isLoggable(LogLevel level, String tag) {
		LogLevel min = tagLevels.get(tag);
		if (min == null) {
			min = tagLevels.get(DEFAULT_TAG);
		}
		// With "*" set to WARN, an INFO message for an unlisted tag compares 4 against 5 and is
		// not logged. TRACE, at ASSERT plus 1, passes any level in the map.
		return level.getPriority() >= (min == null ? LogLevel.DEBUG : min).getPriority();
	}

	public abstract void v(String tag, String msg);

	public abstract void v(String tag, String msg, Throwable tr);

	public abstract void d(String tag, String msg);

	public abstract void d(String tag, String msg, Throwable tr);

	public abstract void i(String tag, String msg);

	public abstract void i(String tag, String msg, Throwable tr);

	public abstract void w(String tag, String msg);

	public abstract void w(String tag, String msg, Throwable tr);

	public abstract void e(String tag, String msg);

	public abstract void e(String tag, String msg, Throwable tr);

	public abstract void t(String tag, String msg, Map<String, Object> extras);

	public abstract void wtf(String tag, String msg);

	public abstract void wtf(String tag, String msg, Throwable tr);

	protected String getFormattedLog(LogLevel level, String tag, String msg) {
		return getFormattedLog(level, tag, msg, null, null);
	}

	protected String getFormattedLog(LogLevel level, String tag, String msg, Throwable tr) {
		return getFormattedLog(level, tag, msg, tr, null);
	}

	/**
	 * One entry: "time LEVEL/tag: msg", then the extras and the stack trace, ending in a line
	 * break.
	 */
	protected String getFormattedLog(LogLevel level, String tag, String msg, Throwable tr, Map<String, Object> extras) {
		StringBuilder sb = new StringBuilder();
		sb.append(DateFormatUtils.format(new Date(), TIME_PATTERN)).append(' ').append(level).append('/').append(tag).append(": ")
				.append(StringUtils.defaultString(msg));
		if (extras != null && !extras.isEmpty()) {
			// Extras print with the map's toString, after a space on the same line.
			sb.append(' ').append(extras);
		}
		// Every entry ends in CRLF. A stack trace, when present, follows on its own lines and ends
		// in CRLF too.
		sb.append("\r\n");
		if (tr != null) {
			sb.append(Log.getStackTraceString(tr)).append("\r\n");
		}
		return sb.toString();
	}
}
