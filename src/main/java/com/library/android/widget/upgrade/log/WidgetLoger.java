/*
 * Static logging front end over LogUtils, switched by two flags read once at class load from
 * ConfigProperties. While CLOSE is true every method does nothing. The one-argument versions find
 * their caller from a stack trace, use its class name as the tag, and prefix the method name and
 * line number. debug logs at info level only when both DEBUG_CLOSED and CLOSE are false.
 */
package com.library.android.widget.upgrade.log;

import com.library.android.widget.basic.config.ConfigProperties;
import com.zennotec.android.commons.log.LogUtils;

public class WidgetLoger {
	
	// 全局是否关闭
	private static boolean CLOSE = ConfigProperties.LOGER_CLOSED;
	private static boolean DEBUG_CLOSED = ConfigProperties.LOGER_DEBUG_CLOSED;

	public static void v(String msg) {
		if (!CLOSE) {
			// Builds a stack trace on every call while logging is on, which costs more than the
			// tag-taking overloads.
			StackTraceElement[] stack = (new Throwable()).getStackTrace();
			StackTraceElement ste = stack[1];
			v(ste.getClassName(), String.format("[%s][%d]%s", ste.getMethodName(), ste.getLineNumber(), msg));
		}
	}

	public static void d(String msg) {
		if (!CLOSE) {
			StackTraceElement[] stack = (new Throwable()).getStackTrace();
			StackTraceElement ste = stack[1];
			d(ste.getClassName(), String.format("[%s][%d]%s", ste.getMethodName(), ste.getLineNumber(), msg));
		}
	}

	public static void i(String msg) {
		if (!CLOSE) {
			StackTraceElement[] stack = (new Throwable()).getStackTrace();
			StackTraceElement ste = stack[1];
			i(ste.getClassName(), String.format("[%s][%d]%s", ste.getMethodName(), ste.getLineNumber(), msg));
		}
	}

	public static void w(String msg) {
		if (!CLOSE) {
			StackTraceElement[] stack = (new Throwable()).getStackTrace();
			StackTraceElement ste = stack[1];
			w(ste.getClassName(), String.format("[%s][%d]%s", ste.getMethodName(), ste.getLineNumber(), msg));
		}
	}

	public static void e(String msg) {
		if (!CLOSE) {
			StackTraceElement[] stack = (new Throwable()).getStackTrace();
			StackTraceElement ste = stack[1];
			e(ste.getClassName(), String.format("[%s][%d]%s", ste.getMethodName(), ste.getLineNumber(), msg));
		}
	}
	/**
	 * Goes through i, so CLOSE must also be false for anything to be written.
	 */
	public static void debug(String TAG,String msg) {
		if(!DEBUG_CLOSED){
			i(TAG, msg);
		}
	}

	public static void v(String TAG, String msg) {
		if (!CLOSE) {
			LogUtils.v(TAG, msg);
		}
	}

	public static void d(String TAG, String msg) {
		if (!CLOSE) {
			LogUtils.d(TAG, msg);
		}
	}

	public static void i(String TAG, String msg) {
		if (!CLOSE) {
			LogUtils.i(TAG, msg);
		}
	}
	
	public static void i(String TAG, Exception e) {
		if (!CLOSE) {
			LogUtils.i(TAG, e);
		}
	}
	
	public static void i(String TAG, Throwable throwable) {
		if (!CLOSE) {
			LogUtils.i(TAG, throwable);
		}
	}

	public static void w(String TAG, String msg) {
		if (!CLOSE) {
			LogUtils.w(TAG, msg);
		}
	}

	public static void e(String TAG, String msg) {
		if (!CLOSE) {
			LogUtils.e(TAG, msg);
		}
	}

	public static void e(String TAG, Exception e) {
		if (!CLOSE) {
			LogUtils.e(TAG, e);
		}
	}
	
	public static void e(String TAG, Throwable throwable) {
		if (!CLOSE) {
			LogUtils.e(TAG, throwable);
		}
	}
	
	public static void trace(String TAG, String msg) {
		if (!CLOSE) {
			// Calls LogUtils.t with null as its third argument.
			LogUtils.t(TAG, msg, null);
		}
	}
	
}
