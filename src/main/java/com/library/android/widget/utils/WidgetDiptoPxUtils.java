/*
 * Converts dip to pixels as dip times density, plus 0.5 and then truncated, so 3 dip at density
 * 1.5 gives 5.
 */
package com.library.android.widget.utils;

import android.content.Context;

public class WidgetDiptoPxUtils {

	/**
	 * dip in pixels, rounded.
	 */
	public static int dip(Context context, float dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
