/*
 * Logs three lines through LogUtils and reads back today's file. The configuration puts that file
 * under external storage, in the package's logs folder, named by ISO date.
 */
package com.zennotec.android.commons.log;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Date;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.time.DateFormatUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LogUtilsTest {

	private File todaysLogFile() {
		return new File(Environment.getExternalStorageDirectory(), "com.zennotec.android.sfal/logs/sfal.log."
				+ DateFormatUtils.ISO_DATE_FORMAT.format(new Date()));
	}

	@Test
	public void loggedLineLandsInTodaysFileAtItsLevel() throws Exception {
		LogUtils.i("LogUtilsTest", "hello log4a");
		// Verbose is below the configured level, so its text must be absent from the file.
		LogUtils.v("LogUtilsTest", "below the level");
		// The class form takes the class's simple name as the tag, as the ERROR line check shows.
		LogUtils.e(LogUtilsTest.class, "failed", new IllegalStateException("boom"));

		String written = FileUtils.readFileToString(todaysLogFile(), StandardCharsets.UTF_8);
		assertTrue(written, written.contains("INFO/LogUtilsTest: hello log4a"));
		assertFalse(written, written.contains("below the level"));
		assertTrue(written, written.contains("ERROR/LogUtilsTest: failed"));
		assertTrue(written, written.contains("IllegalStateException: boom"));
	}
}
