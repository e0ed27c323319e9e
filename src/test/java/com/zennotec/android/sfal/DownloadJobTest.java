/*
 * Checks file downloads on the launcher by calling its web bridge as the page's script would and
 * reading the page's callbacks back. Each test launches the app, asks the bridge to download a
 * file or to check whether one exists, and waits for the callback it named. The JsCalls shadow
 * records those callbacks as javascript: URLs of the form name({json},true), which last() cuts
 * apart. One server is started before the class's first test and stopped after its last, while
 * launch() must run at the start of each test.
 */
package com.zennotec.android.sfal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.zennotec.android.sfal.webapp.browser.CommonWebJsBridge;
import com.zennotec.android.stubs.StandInServer;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

import org.apache.commons.io.FileUtils;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = JsCalls.class)
public class DownloadJobTest {

	private static StandInServer standIn;

	@BeforeClass
	public static void startStandIn() throws Exception {
		standIn = TestSupport.startStandIn();
	}

	@AfterClass
	public static void stopStandIn() {
		standIn.stop();
	}

	private Activity activity;
	private CommonWebJsBridge bridge;

	private void launch() throws Exception {
		// LOADED is static and outlives a test, so calls left from an earlier test would otherwise
		// satisfy callback() at once with a stale status.
		JsCalls.LOADED.clear();
		activity = AppStart.launch();
		AppStart.runUntilLoadedOrAlert(activity, 8000);
		// Tests call the object registered as sfalNative on the launcher's WebView directly, in
		// place of the page's script.
		bridge = (CommonWebJsBridge) shadowOf((WebView) activity.findViewById(R.id.webapp_webview)).getJavascriptInterface("sfalNative");
	}

	/**
	 * Builds the request that both openDownloadLine and nativeDoFileExist take; the tests reuse a
	 * uniqueKey so that a check after a download with the same key sees that download's file.
	 */
	private static JSONObject file(String uniqueKey, String callback) {
		JSONObject json = new JSONObject();
		json.put("fileType", "download");
		json.put("uniqueKey", uniqueKey);
		json.put("fileName", "report");
		json.put("fileExt", "txt");
		json.put("jsCallback", callback);
		json.put("callbackParams", new JSONObject());
		return json;
	}

	/**
	 * Returns null while no call to that callback has been recorded; otherwise it parses the most
	 * recent one.
	 */
	private static JSONObject last(String name) {
		List<String> calls = JsCalls.containing("javascript:" + name + "(");
		if (calls.isEmpty()) {
			return null;
		}
		String call = calls.get(calls.size() - 1);
		// For javascript:onDownload({"status":10},true) the substring runs from after the first
		// '(' up to the last ",true)", leaving {"status":10}.
		return JSONObject.parseObject(call.substring(call.indexOf('(') + 1, call.lastIndexOf(",true)")));
	}

	/**
	 * The page's last callback with that name, once one has come (for a download, its end: status
	 * 9 or 10, after any progress at 5).
	 */
	private static JSONObject callback(final String name) throws Exception {
		// Fails with the callback's name as message if await returns false; a call at status 5 is
		// skipped so a progress report is not taken for the end.
		assertTrue(name, TestSupport.await(new Callable<Boolean>() {
			public Boolean call() {
				JSONObject last = last(name);
				return last != null && last.getIntValue("status") != 5;
			}
		}));
		return last(name);
	}

	/**
	 * downType picks what follows the download: onlyDownload only reports the end, and toBeOpen
	 * then shows a dialog that offers to open the file.
	 */
	private void download(String uniqueKey, String url, String type, String callback) throws Exception {
		final JSONObject json = file(uniqueKey, callback);
		json.put("downUrl", url);
		json.put("downType", type);
		TestSupport.fromPage(new Runnable() {
			public void run() {
				bridge.openDownloadLine(json.toJSONString());
			}
		});
	}

	private void exists(final String uniqueKey, final String callback) throws Exception {
		TestSupport.fromPage(new Runnable() {
			public void run() {
				bridge.nativeDoFileExist(file(uniqueKey, callback).toJSONString());
			}
		});
	}

	@Test
	public void aServedFileArrivesAndThePageHearsTheEnd() throws Exception {
		launch();
		exists("k1", "before");
		// Before the download the key finds no file, so the exist=true checked later comes from
		// this download.
		assertFalse(callback("before").getBooleanValue("exist"));

		download("k1", "http://127.0.0.1:18080/files/report.txt", "onlyDownload", "onDownload");
		// Status 10 is the successful end; 9 is the failed one, as aMissingUrlEndsFailed shows.
		assertEquals(10, callback("onDownload").getIntValue("status"));

		exists("k1", "after");
		JSONObject after = callback("after");
		assertTrue(after.getBooleanValue("exist"));
		// totalSize must equal the size of the file in stubs/files, so the whole body was written.
		assertEquals(new File("stubs/files/report.txt").length(), after.getLongValue("totalSize"));
	}

	@Test
	public void aFileToBeOpenedIsOfferedAndOpened() throws Exception {
		launch();
		download("k2", "http://127.0.0.1:18080/files/report.txt", "toBeOpen", "onOpen");
		assertEquals(10, callback("onOpen").getIntValue("status"));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs what the click posted, so the VIEW intent has been started before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// The VIEW intent's data is a file Uri; the file at its path is compared as UTF-8 text
		// with the one in stubs/files.
		File opened = new File(Uri.parse(view.getDataString()).getPath());
		assertEquals(FileUtils.readFileToString(new File("stubs/files/report.txt"), "UTF-8"), FileUtils.readFileToString(opened, "UTF-8"));
	}

	@Test
	public void aMissingUrlEndsFailed() throws Exception {
		launch();
		// The test expects the server to have no none.txt, so this download must end at status 9.
		download("k3", "http://127.0.0.1:18080/files/none.txt", "onlyDownload", "onMissing");
		assertEquals(9, callback("onMissing").getIntValue("status"));
		exists("k3", "missing");
		assertFalse(callback("missing").getBooleanValue("exist"));
		// A failed download leaves no file under its key, so opening it shows a toast instead of
		// starting a viewer.
		TestSupport.fromPage(new Runnable() {
			public void run() {
				bridge.nativeDoOpenFile(file("k3", "open").toJSONString());
			}
		});
		assertTrue(ShadowToast.showedToast("文件不存在，无法打开"));
	}
}
