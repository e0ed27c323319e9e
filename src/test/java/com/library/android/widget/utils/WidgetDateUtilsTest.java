/*
 * Checks that getDateFromStr reads a time at a whole-hour offset east or west of GMT.
 */
package com.library.android.widget.utils;

import static org.junit.Assert.assertEquals;

import java.util.Date;

import org.junit.Test;

public class WidgetDateUtilsTest {

	@Test
	public void aTimeIsReadInTheGivenOffsetEitherSideOfGmt() {
		Date eastern = WidgetDateUtils.getDateFromStr("2026-01-01 08:00", "yyyy-MM-dd HH:mm", 8);
		Date western = WidgetDateUtils.getDateFromStr("2025-12-31 19:00", "yyyy-MM-dd HH:mm", -5);
		// 08:00 at +8 and 19:00 of the day before at -5 are the same instant, midnight GMT, so
		// both readings give one millisecond count.
		assertEquals(1767225600000L, eastern.getTime());
		assertEquals(1767225600000L, western.getTime());
	}
}
