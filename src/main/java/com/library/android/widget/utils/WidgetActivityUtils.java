/*
 * Reads the pixel width and height of an activity's default display, filling a new DisplayMetrics
 * from its window manager on each call rather than caching one.
 */
package com.library.android.widget.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

public class WidgetActivityUtils {

	public static int getScreenWidth(Activity activity) {
		return getDisplayMetrics(activity).widthPixels;
	}

	public static int getScreenHeight(Activity activity) {
		return getDisplayMetrics(activity).heightPixels;
	}

	private static DisplayMetrics getDisplayMetrics(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics;
	}
}
