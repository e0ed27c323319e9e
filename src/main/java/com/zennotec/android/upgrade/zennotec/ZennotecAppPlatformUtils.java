/*
 * Fetches application platform settings from the server after removing the same key from the
 * private APP_DEFAULT shared preferences. The properties variant first maps a local key to the
 * setting code through ZennotecPropertiesUtils and then does the same.
 */
package com.zennotec.android.upgrade.zennotec;

import android.content.Context;
import android.content.SharedPreferences;

import com.zennotec.android.platform.utils.RemoteParamUtils;

/**
 * 应用平台工具
 * 
 */
public class ZennotecAppPlatformUtils {
	
	/**
	 * 应用平台缓存参数配置文件名
	 */
	public static String CONFIG_FILE_NAME = "APP_DEFAULT";

	/**
	 * 清除缓存中的配置后，从服务器上获取应用平台的配置。
	 */
	public static String getAppPlatformSetting(String code) {

		Context context = ZennotecApplication.getApplication();
		SharedPreferences sharedPerferences = context.getSharedPreferences(
				CONFIG_FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sharedPerferences.edit();
		edit.remove(code);
		// commit writes synchronously, so the key is already removed when the remote lookup runs.
		edit.commit();
		return RemoteParamUtils.getAppSetting(code);
	}

	/**
	 * 从本地properties文件取得参数名，再从服务器获取其配置。
	 */
	public static String getAppPlatformSettingByProperties(String code) {
		// getProperty throws if the properties file was never loaded.
		return ZennotecAppPlatformUtils.getAppPlatformSetting(ZennotecPropertiesUtils.getProperty(code));
	}
}
