/*
 * Wraps one SharedPreferences file, opened once in the constructor with the given name and mode.
 */
package com.library.android.widget.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One named preferences file.
 */
public class WidgetSharePrefsUtils {

	private final SharedPreferences preferences;

	public WidgetSharePrefsUtils(Context context, String name, int mode) {
		preferences = context.getSharedPreferences(name, mode);
	}

	/**
	 * Each call returns a new editor, and its changes take effect only after its commit or apply.
	 */
	public SharedPreferences.Editor getEditor() {
		return preferences.edit();
	}

	public boolean getBoolean(String key, boolean defValue) {
		return preferences.getBoolean(key, defValue);
	}
}
