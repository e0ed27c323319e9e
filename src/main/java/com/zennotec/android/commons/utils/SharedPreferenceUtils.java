package com.zennotec.android.commons.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.zennotec.android.commons.context.BaseApplication;
import com.zennotec.android.upgrade.zennotec.ZennotecAppPlatformUtils;

import java.util.Map;

/**
 * The application's settings from the app platform, kept in the preferences file that
 * ZennotecAppPlatformUtils names.
 */
public class SharedPreferenceUtils {

	private static SharedPreferences getPreferences() {
		return BaseApplication.getStaticApplicationContext().getSharedPreferences(
				ZennotecAppPlatformUtils.CONFIG_FILE_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Null for a setting that is not kept.
	 */
	public static String getString(String key) {
		return getPreferences().getString(key, null);
	}

	public static void putStrings(Map<String, String> values) {
		SharedPreferences.Editor editor = getPreferences().edit();
		for (Map.Entry<String, String> entry : values.entrySet()) {
			editor.putString(entry.getKey(), entry.getValue());
		}
		editor.commit();
	}
}
