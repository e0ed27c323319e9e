package com.zennotec.android.platform.upgrade;

import java.util.Locale;

public class NumberUnitTranslateUtils {

	/**
	 * Bytes in megabytes with two decimals, such as 1572864 to "1.50M".
	 */
	public static String translateFileSizeToMillionUnit(long size) {
		return String.format(Locale.US, "%.2fM", size / 1024.0 / 1024.0);
	}
}
