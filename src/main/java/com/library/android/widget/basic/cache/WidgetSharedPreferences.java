/*
 * Opens one of two private preference files, "widget" or "widget_other", from the static
 * application context when constructed. Each getInstance or getOtherInstance call builds a new
 * wrapper, and reads and writes pass straight to the underlying SharedPreferences.
 */
package com.library.android.widget.basic.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.library.android.widget.basic.applicattion.WidgetApplication;

/**
 * 本地持久化：getInstance是控件自身的设置，getOtherInstance保存页面的数据（diskcache）
 */
public class WidgetSharedPreferences {

	private static final String WIDGET_FILE_NAME = "widget";
	private static final String OTHER_FILE_NAME = "widget_other";

	private final SharedPreferences preferences;

	private WidgetSharedPreferences(String fileName) {
		preferences = WidgetApplication.getStaticApplicationContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
	}

	public static WidgetSharedPreferences getInstance() {
		return new WidgetSharedPreferences(WIDGET_FILE_NAME);
	}

	public static WidgetSharedPreferences getOtherInstance() {
		return new WidgetSharedPreferences(OTHER_FILE_NAME);
	}

	public String getString(String key, String defValue) {
		return preferences.getString(key, defValue);
	}

	public void setString(String key, String value) {
		// commit writes the change to disk on the calling thread before it returns, so the call
		// blocks until the value is stored.
		preferences.edit().putString(key, value).commit();
	}

	public boolean getBoolean(String key, boolean defValue) {
		return preferences.getBoolean(key, defValue);
	}
}
