package com.zennotec.android.sfal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.zennotec.android.sfal.webapp.browser.CommonWebJsBridge;
import com.zennotec.android.stubs.StandInServer;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = JsCalls.class)
public class UploadJobTest {

	private static StandInServer standIn;

	@BeforeClass
	public static void startStandIn() throws Exception {
		FileUtils.deleteDirectory(new File("target/stand-in/uploads"));
		standIn = TestSupport.startStandIn();
	}

	@AfterClass
	public static void stopStandIn() {
		standIn.stop();
	}

	private File file(String name, String content) throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		FileUtils.writeStringToFile(file, content, "UTF-8");
		return file;
	}

	private static final String UPLOAD_URL = "http://127.0.0.1:18080/upload";
	private static final String TWO_PARAMS = "[{\"album\":\"a1\"},{\"album\":\"a2\"}]";

	private CommonWebJsBridge bridge;

	private void launch() throws Exception {
		JsCalls.LOADED.clear();
		Activity activity = AppStart.launch();
		AppStart.runUntilLoadedOrAlert(activity, 8000);
		bridge = (CommonWebJsBridge) shadowOf((WebView) activity.findViewById(R.id.webapp_webview))
				.getJavascriptInterface("sfalNative");
	}

	/**
	 * The page asks for the files to be uploaded, with the uploadParams given (none when null).
	 */
	private void startUpload(String url, String uploadParams, String... paths) throws Exception {
		final JSONObject params = new JSONObject();
		params.put("uploadUrl", url);
		params.put("filePaths", paths);
		if (uploadParams != null) {
			params.put("uploadParams", uploadParams);
		}
		params.put("fileParamsKey", "photo");
		params.put("callback", "onUpload");
		params.put("callbackParams", "{\"page\":\"home\"}");
		TestSupport.fromPage(new Runnable() {
			public void run() {
				bridge.nativeDoUpload(params.toJSONString());
			}
		});
	}

	/**
	 * Uploads the files on a newly started app; returns the page's callbacks once the task ended.
	 */
	private List<String> upload(String uploadParams, String... paths) throws Exception {
		launch();
		startUpload(UPLOAD_URL, uploadParams, paths);
		return awaitTaskEnd();
	}

	private static List<String> awaitTaskEnd() throws Exception {
		assertTrue(TestSupport.await(new Callable<Boolean>() {
			public Boolean call() {
				return hasTaskEnd();
			}
		}));
		return JsCalls.containing("javascript:onUpload(");
	}

	private static boolean hasTaskEnd() {
		for (String call : JsCalls.containing("javascript:onUpload(")) {
			JSONObject json = json(call);
			if ("task".equals(json.getString("type")) && json.getIntValue("status") == 10) {
				return true;
			}
		}
		return false;
	}

	private static JSONObject json(String call) {
		return JSONObject.parseObject(call.substring(call.indexOf('(') + 1, call.lastIndexOf(",true)")));
	}

	@Test
	public void twoFilesArriveAndThePageHearsEachAnswerAndTheEnd() throws Exception {
		List<String> calls = upload(TWO_PARAMS, file("one.txt", "first file").getAbsolutePath(), file("two.txt", "second").getAbsolutePath());

		int filesDone = 0;
		for (String call : calls) {
			JSONObject json = json(call);
			assertEquals("home", json.getString("page"));
			if ("file".equals(json.getString("type"))) {
				assertEquals(10, json.getIntValue("status"));
				JSONObject response = JSONObject.parseObject(json.getString("response"));
				assertTrue(response.getBooleanValue("successful"));
				assertEquals("a" + (filesDone + 1), response.getJSONObject("fields").getString("album"));
				assertEquals(filesDone == 0 ? "0" : "1", response.getJSONObject("fields").getString("isTheLast"));
				JSONArray files = response.getJSONArray("files");
				assertEquals("photo", files.getJSONObject(0).getString("name"));
				assertEquals(filesDone == 0 ? "first file" : "second", FileUtils.readFileToString(new File(files.getJSONObject(0).getString("path")), "UTF-8"));
				filesDone++;
			}
		}
		assertEquals(2, filesDone);
		assertTrue(hasTaskEnd());
	}

	@Test
	public void aMissingFileEndsAsAFailedFileAndTheTaskGoesOn() throws Exception {
		List<String> calls = upload(TWO_PARAMS, new File("/nonexistent/missing.txt").getAbsolutePath(), file("there.txt", "here").getAbsolutePath());

		JSONObject first = json(calls.get(0));
		assertEquals("file", first.getString("type"));
		assertEquals(9, first.getIntValue("status"));
		boolean stored = false;
		for (String call : calls) {
			JSONObject json = json(call);
			if ("file".equals(json.getString("type")) && json.getIntValue("status") == 10) {
				stored = json.getString("response").contains("there.txt");
			}
		}
		assertTrue(stored);
		assertTrue(hasTaskEnd());
	}

	@Test
	public void filesPastTheUploadParamsOrWithoutAnyGoUpWithNoFields() throws Exception {
		String three = file("three.txt", "3").getAbsolutePath();
		List<String> calls = upload(TWO_PARAMS, file("x.txt", "1").getAbsolutePath(), file("y.txt", "2").getAbsolutePath(), three);
		assertEquals(Collections.singleton("isTheLast"), lastFileFields(calls).keySet());

		JsCalls.LOADED.clear();
		startUpload(UPLOAD_URL, null, three);
		assertEquals(Collections.singleton("isTheLast"), lastFileFields(awaitTaskEnd()).keySet());
	}

	/**
	 * The form fields that the server received with the last file stored.
	 */
	private static JSONObject lastFileFields(List<String> calls) {
		JSONObject fields = null;
		for (String call : calls) {
			JSONObject json = json(call);
			if ("file".equals(json.getString("type")) && json.getIntValue("status") == 10) {
				fields = JSONObject.parseObject(json.getString("response")).getJSONObject("fields");
			}
		}
		return fields;
	}

	@Test
	public void aTimerTickBetweenATasksEndAndItsClearingLeavesTheProgressOfTheNextTask() throws Exception {
		launch();
		startUpload(UPLOAD_URL, TWO_PARAMS, file("first.txt", "first").getAbsolutePath());
		// The task ends on the main thread, and its clearing (opt 6) waits there behind it while the
		// timer ticks on its own thread.
		long end = System.currentTimeMillis() + 10000;
		while (!hasTaskEnd() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).runOneTask();
			Thread.sleep(5);
		}
		Thread.sleep(1100);
		shadowOf(Looper.getMainLooper()).idle();

		HttpServer slow = TestSupport.startServer(new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				IOUtils.toByteArray(exchange.getRequestBody());
				try {
					Thread.sleep(2500);
				} catch (InterruptedException e) {
				}
				TestSupport.respond(exchange, 200, "{\"successful\":true}");
			}
		});
		try {
			JsCalls.LOADED.clear();
			startUpload(TestSupport.url(slow, "/upload"), TWO_PARAMS, file("second.txt", "second").getAbsolutePath());
			awaitTaskEnd();
		} finally {
			slow.stop(0);
		}
		boolean progress = false;
		for (String call : JsCalls.containing("javascript:onUpload(")) {
			JSONObject json = json(call);
			progress |= "task".equals(json.getString("type")) && json.getIntValue("status") == 5;
		}
		assertTrue(progress);
	}
}
