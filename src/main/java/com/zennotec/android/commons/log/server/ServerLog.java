/*
 * Abstract base for appenders that send entries to a log server. init stores the "url" setting
 * after AbstractLog's own init. Every level method, with or without a throwable, forwards to the
 * single abstract writLog together with its LogLevel. Subclasses implement writLog and can build
 * the payload with getFormattedLog and getBaseParams.
 */
package com.zennotec.android.commons.log.server;

import android.util.Log;

import com.zennotec.android.commons.log.AbstractLog;
import com.zennotec.android.commons.log.LogLevel;
import com.zennotec.android.commons.utils.AppVersionInfoUtils;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * An appender for the log server, whose address is the "url" setting. Every level goes to
 * writLog.
 */
public abstract class ServerLog extends AbstractLog {

	/**
	 * Read from the appender's settings, which LogUtils fills from a line such as
	 * "log4a.appender.NAME.url=...".
	 */
	public static final String KEY_URL = "url";

	/**
	 * Null when the url setting is absent; it is set only in init.
	 */
	protected String serverUrl;

	@Override
	public void init(Map<String, String> props, Map<String, String> tagLevelMap) {
		// The base init receives both maps first; this class only adds the server address.
		super.init(props, tagLevelMap);
		serverUrl = props.get(KEY_URL);
	}

	/**
	 * The one path by which entries leave this class: tr is null for the two-argument methods, and
	 * extras is non-null only when it comes through t.
	 */
	protected abstract void writLog(LogLevel level, String tag, String msg, Throwable tr, Map<String, Object> extras);

	/**
	 * The message followed by the stack trace, if any.
	 */
	protected String getFormattedLog(String msg, Throwable tr) {
		// A null message becomes "", so a null msg with a throwable gives "\r\n" followed by the
		// stack trace.
		String formatted = StringUtils.defaultString(msg);
		if (tr != null) {
			formatted = formatted + "\r\n" + Log.getStackTraceString(tr);
		}
		return formatted;
	}

	/**
	 * Builds a fresh map per call: appKey is the package name from the application context, time
	 * is the current epoch milliseconds, and level is the enum name, such as "WARN".
	 */
	protected Map<String, Object> getBaseParams(LogLevel level, String tag, String title, String content) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("appKey", AppVersionInfoUtils.getPackageName());
		params.put("time", System.currentTimeMillis());
		params.put("level", level.name());
		params.put("tag", tag);
		params.put("title", title);
		params.put("content", content);
		return params;
	}

	@Override
	public void v(String tag, String msg) {
		writLog(LogLevel.VERBOSE, tag, msg, null, null);
	}

	@Override
	public void v(String tag, String msg, Throwable tr) {
		writLog(LogLevel.VERBOSE, tag, msg, tr, null);
	}

	@Override
	public void d(String tag, String msg) {
		writLog(LogLevel.DEBUG, tag, msg, null, null);
	}

	@Override
	public void d(String tag, String msg, Throwable tr) {
		writLog(LogLevel.DEBUG, tag, msg, tr, null);
	}

	@Override
	public void i(String tag, String msg) {
		writLog(LogLevel.INFO, tag, msg, null, null);
	}

	@Override
	public void i(String tag, String msg, Throwable tr) {
		writLog(LogLevel.INFO, tag, msg, tr, null);
	}

	@Override
	public void w(String tag, String msg) {
		writLog(LogLevel.WARN, tag, msg, null, null);
	}

	@Override
	public void w(String tag, String msg, Throwable tr) {
		writLog(LogLevel.WARN, tag, msg, tr, null);
	}

	@Override
	public void e(String tag, String msg) {
		writLog(LogLevel.ERROR, tag, msg, null, null);
	}

	@Override
	public void e(String tag, String msg, Throwable tr) {
		writLog(LogLevel.ERROR, tag, msg, tr, null);
	}

	@Override
	public void t(String tag, String msg, Map<String, Object> extras) {
		// TRACE carries extras and never a throwable.
		writLog(LogLevel.TRACE, tag, msg, null, extras);
	}

	@Override
	public void wtf(String tag, String msg) {
		// wtf is sent at ASSERT, matching LogUtils's mapping of ASSERT to wtf.
		writLog(LogLevel.ASSERT, tag, msg, null, null);
	}

	@Override
	public void wtf(String tag, String msg, Throwable tr) {
		writLog(LogLevel.ASSERT, tag, msg, tr, null);
	}
}
