package com.zennotec.android.platform.utils;

import com.zennotec.android.upgrade.zennotec.ZennotecPropertiesUtils;

/**
 * The app platform's settings in 【/assets/config.properties】.
 */
public class AppPlatformPropertiesUtils {

	private static final String SERVER_URL_KEY = "app.platform.server.url";

	/**
	 * The platform's address, such as "http://host:port/platform"; null when it is not set.
	 */
	public static String getAppPlatformServerUrl() {
		return ZennotecPropertiesUtils.getProperty(SERVER_URL_KEY);
	}
}
