/*
 * Returns the application's package name, read from the static application context, which must
 * already be set.
 */
package com.zennotec.android.commons.utils;

import com.zennotec.android.commons.context.BaseApplication;

public class AppVersionInfoUtils {

	public static String getPackageName() {
		return BaseApplication.getStaticApplicationContext().getPackageName();
	}
}
