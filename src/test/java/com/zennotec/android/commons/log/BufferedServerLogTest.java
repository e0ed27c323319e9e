package com.zennotec.android.commons.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.alibaba.fastjson.JSONObject;
import com.zennotec.android.commons.log.server.BufferedServerLog;
import com.zennotec.android.sfal.TestSupport;
import com.zennotec.android.stubs.StandInServer;

import java.io.File;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.zip.ZipFile;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.time.DateFormatUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The server appender as log4a.properties configures it, started anew with an earlier day's
 * buffer on disk.
 */
@RunWith(RobolectricTestRunner.class)
public class BufferedServerLogTest {

	/**
	 * This is the same folder as the relative "server-logs/app.log" given to start, which the
	 * appender resolves under external storage.
	 */
	private final File dir = new File(Environment.getExternalStorageDirectory(), "server-logs");

	private File yesterdaysBuffer() throws Exception {
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DATE, -1);
		// It is named like the appender's daily files, the base name plus an ISO date (yyyy-MM-dd)
		// one day back, and it holds a single JSON line ended by CRLF.
		File file = new File(dir, "app.log." + DateFormatUtils.ISO_DATE_FORMAT.format(yesterday.getTime()));
		FileUtils.writeStringToFile(file, "{\"title\":\"yesterday\"}\r\n", "UTF-8");
		return file;
	}

	private BufferedServerLog start(String url) {
		Map<String, String> props = new HashMap<String, String>();
		props.put("file", "server-logs/app.log");
		props.put("url", url);
		BufferedServerLog log = new BufferedServerLog();
		// No call follows init, so whatever sweep the appender does is started within it.
		log.init(props, new HashMap<String, String>());
		return log;
	}

	@Test
	public void earlierDaysAreZippedSentAndDeletedAndTodayIsBufferedAsJson() throws Exception {
		final File yesterday = yesterdaysBuffer();
		// A start with no server address leaves its archive, which the next start replaces.
		start("");
		assertTrue(new File(dir, "app.log.zip").exists());
		FileUtils.deleteDirectory(new File("target/stand-in/logs"));
		StandInServer standIn = TestSupport.startStandIn();
		try {
			BufferedServerLog log = start("http://127.0.0.1:18080/log");
			// The send runs off the test thread, so the deletion of the buffer is awaited as the
			// sign that it finished.
			assertTrue(TestSupport.await(new Callable<Boolean>() {
				public Boolean call() {
					return !yesterday.exists();
				}
			}));
			Collection<File> received = FileUtils.listFiles(new File("target/stand-in/logs"), null, true);
			// There is exactly one upload, a zip whose only entry is yesterday's buffer under its
			// own file name.
			assertEquals(1, received.size());
			ZipFile zip = new ZipFile(received.iterator().next());
			assertTrue(zip.getEntry(yesterday.getName()) != null);
			assertEquals(1, zip.size());
			zip.close();

			// Today's buffer has the same base name with the current ISO date, and its first line
			// is the JSON of this call, with the exception's message inside content.
			log.e("Pay", "charge failed", new IllegalStateException("declined"));
			File today = new File(dir, "app.log." + DateFormatUtils.ISO_DATE_FORMAT.format(Calendar.getInstance().getTime()));
			JSONObject line = JSONObject.parseObject(FileUtils.readLines(today, "UTF-8").get(0));
			assertEquals("ERROR", line.getString("level"));
			assertEquals("Pay", line.getString("tag"));
			assertEquals("charge failed", line.getString("title"));
			assertTrue(line.getString("content").contains("declined"));
		} finally {
			standIn.stop();
		}
	}

	@Test
	public void withTheServerDownEarlierDaysStay() throws Exception {
		final File yesterday = yesterdaysBuffer();
		// Nothing listens on port 1, so the send fails; the failure removes the archive but leaves
		// yesterday's buffer for a later start.
		start("http://127.0.0.1:1/log");
		final File zip = new File(dir, "app.log.zip");
		// The archive's removal marks the end of the attempt, and only after it is yesterday's
		// buffer checked.
		assertTrue(TestSupport.await(new Callable<Boolean>() {
			public Boolean call() {
				return !zip.exists();
			}
		}));
		assertTrue(yesterday.exists());
		assertFalse(zip.exists());
	}
}
