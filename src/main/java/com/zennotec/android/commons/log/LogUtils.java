/*
 * Static logging facade that writes each entry to the Android log, then to every appender built
 * from log4a.properties in the assets whose isLoggable accepts the level and tag. Appenders are
 * built lazily by getLogs on the first call that finds the application context, and are then kept
 * for the process. Until then entries reach only the Android log. Each appender is called while
 * holding its own monitor, so it handles one entry at a time across threads. loadLogs sorts the
 * properties into a class, settings and tag levels per appender name, and hands the latter two to
 * init.
 */
package com.zennotec.android.commons.log;

import android.content.Context;
import android.util.Log;

import com.zennotec.android.commons.context.BaseApplication;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.io.IOUtils;

/**
 * <p>
 * 日志入口：输出到android日志，并输出到【/assets/log4a.properties】中配置的日志输出器
 * </p>
 * Each appender is a line "log4a.appender.NAME=class". "log4a.appender.NAME.level" is its default
 * level, "log4a.appender.NAME.level.TAG" the level of one tag, and any other
 * "log4a.appender.NAME.KEY" is handed to the appender as the setting KEY. The file is read at the
 * first entry logged after the application has started.
 */
public class LogUtils {

	private static final String CONFIG_FILE_NAME = "log4a.properties";

	private static final String APPENDER_PREFIX = "log4a.appender.";

	private static final String LEVEL_KEY = "level";

	/**
	 * Null until getLogs has built the appenders, then the fixed list; it is read and written only
	 * inside the synchronized getLogs.
	 */
	private static List<AbstractLog> logs;

	public static void v(String tag, String msg) {
		log(LogLevel.VERBOSE, tag, msg, null, null);
	}

	public static void d(String tag, String msg) {
		log(LogLevel.DEBUG, tag, msg, null, null);
	}

	public static void i(String tag, String msg) {
		log(LogLevel.INFO, tag, msg, null, null);
	}

	/**
	 * tr must not be null; its message, which may itself be null, becomes the entry's text.
	 */
	public static void i(String tag, Throwable tr) {
		log(LogLevel.INFO, tag, tr.getMessage(), tr, null);
	}

	public static void w(String tag, String msg) {
		log(LogLevel.WARN, tag, msg, null, null);
	}

	public static void w(String tag, String msg, Throwable tr) {
		log(LogLevel.WARN, tag, msg, tr, null);
	}

	public static void e(String tag, String msg) {
		log(LogLevel.ERROR, tag, msg, null, null);
	}

	public static void e(String tag, Throwable tr) {
		log(LogLevel.ERROR, tag, tr.getMessage(), tr, null);
	}

	/**
	 * The tag is the class's simple name, so a call from LogUtils would be tagged "LogUtils".
	 */
	public static void e(Class<?> clazz, String msg, Throwable tr) {
		log(LogLevel.ERROR, clazz.getSimpleName(), msg, tr, null);
	}

	/**
	 * Only TRACE entries carry extras: the Android line appends them after a space, and only the
	 * appender's t method receives them.
	 */
	public static void t(String tag, String msg, Map<String, Object> extras) {
		log(LogLevel.TRACE, tag, msg, null, extras);
	}

	private static void log(LogLevel level, String tag, String msg, Throwable tr, Map<String, Object> extras) {
		// String.valueOf makes a null message print as "null" on the Android side; appenders still
		// receive msg exactly as passed.
		String androidMsg = String.valueOf(msg);
		if (extras != null) {
			androidMsg = androidMsg + " " + extras;
		}
		if (tr != null) {
			androidMsg = androidMsg + '\n' + Log.getStackTraceString(tr);
		}
		// A level whose priority is above Log.ASSERT is printed at ASSERT, so every LogLevel maps
		// to a valid Android priority.
		Log.println(Math.min(level.getPriority(), Log.ASSERT), tag, androidMsg);

		for (AbstractLog log : getLogs()) {
			if (log.isLoggable(level, tag)) {
				// Locking the appender itself serializes concurrent callers per appender, while
				// different appenders can be written in parallel.
				synchronized (log) {
					switch (level) {
						case VERBOSE: log.v(tag, msg, tr); break;
						case DEBUG: log.d(tag, msg, tr); break;
						case INFO: log.i(tag, msg, tr); break;
						case WARN: log.w(tag, msg, tr); break;
						case ERROR: log.e(tag, msg, tr); break;
						case ASSERT: log.wtf(tag, msg, tr); break;
						// TRACE and any level not listed above land here; this branch passes
						// extras and never the throwable.
						default: log.t(tag, msg, extras); break;
					}
				}
			}
		}
	}

	/**
	 * Empty until the application's context is there; then the configured appenders, made once.
	 */
	private static synchronized List<AbstractLog> getLogs() {
		// The synchronized method lets only one thread build the list, and callers wait until it
		// is ready.
		if (logs == null) {
			Context context = BaseApplication.getStaticApplicationContext();
			// Nothing is cached here, so a call made before the application starts leaves the next
			// call to try again.
			if (context == null) {
				return Collections.emptyList();
			}
			// Empty while the appenders are made, so that one that logs meanwhile does not recurse.
			logs = Collections.emptyList();
			// Java monitors are reentrant, so an appender that logs from its constructor or init
			// re-enters getLogs on the same thread and sees the empty list. The result is kept
			// even when it is empty, and loading is never retried.
			logs = loadLogs(context);
		}
		return logs;
	}

	private static List<AbstractLog> loadLogs(Context context) {
		Properties config = new Properties();
		InputStream input = null;
		try {
			// A missing or unreadable file is reported through LogLog, and config stays empty,
			// which yields no appenders.
			input = context.getAssets().open(CONFIG_FILE_NAME);
			config.load(input);
		} catch (IOException e) {
			LogLog.e("读取【/assets/" + CONFIG_FILE_NAME + "】出现错误", e);
		} finally {
			IOUtils.closeQuietly(input);
		}

		// The iteration order of stringPropertyNames follows the Properties hash table and not the
		// file, so appender order is not the order written.
		Map<String, String> classes = new LinkedHashMap<String, String>();
		Map<String, Map<String, String>> props = new HashMap<String, Map<String, String>>();
		Map<String, Map<String, String>> tagLevels = new HashMap<String, Map<String, String>>();
		// For example, "log4a.appender.f=a.FileLog" sets f's class, "log4a.appender.f.level=DEBUG"
		// sets f's default level, "log4a.appender.f.level.Net=WARN" sets tag Net, and
		// "log4a.appender.f.path=/x" becomes setting "path".
		for (String key : config.stringPropertyNames()) {
			if (!key.startsWith(APPENDER_PREFIX)) {
				continue;
			}
			// Values are trimmed; keys are used exactly as written.
			String value = config.getProperty(key).trim();
			String rest = key.substring(APPENDER_PREFIX.length());
			int dot = rest.indexOf('.');
			// A key with no dot after the prefix names the appender's class.
			if (dot < 0) {
				classes.put(rest, value);
				continue;
			}
			String name = rest.substring(0, dot);
			String subKey = rest.substring(dot + 1);
			if (subKey.equals(LEVEL_KEY)) {
				mapOf(tagLevels, name).put(AbstractLog.DEFAULT_TAG, value);
			} else if (subKey.startsWith(LEVEL_KEY + ".")) {
				// Everything after "level." is the tag, so "level.a.b" sets the tag "a.b".
				mapOf(tagLevels, name).put(subKey.substring(LEVEL_KEY.length() + 1), value);
			} else {
				mapOf(props, name).put(subKey, value);
			}
		}

		List<AbstractLog> created = new ArrayList<AbstractLog>();
		// Settings or levels for a name that has no class line are never used, and mapOf hands an
		// appender without settings an empty map.
		for (Map.Entry<String, String> entry : classes.entrySet()) {
			try {
				// The class needs an accessible no-argument constructor. Any failure, including a
				// class that is not an AbstractLog, is logged and skips only that appender.
				AbstractLog log = (AbstractLog) Class.forName(entry.getValue()).newInstance();
				log.init(mapOf(props, entry.getKey()), mapOf(tagLevels, entry.getKey()));
				created.add(log);
			} catch (Exception e) {
				LogLog.e("日志输出器【" + entry.getKey() + "】无法创建", e);
			}
		}
		return created;
	}

	/**
	 * Returns the named inner map and creates and stores an empty one on first use, so callers can
	 * add to it directly.
	 */
	private static Map<String, String> mapOf(Map<String, Map<String, String>> maps, String name) {
		Map<String, String> map = maps.get(name);
		if (map == null) {
			map = new HashMap<String, String>();
			maps.put(name, map);
		}
		return map;
	}
}
