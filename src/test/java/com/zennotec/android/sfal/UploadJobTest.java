package com.zennotec.android.sfal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONArray;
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

	/**
	 * The page asks for the files to be uploaded; returns the page's callbacks once the task ended.
	 */
	private List<String> upload(String... paths) throws Exception {
		JsCalls.LOADED.clear();
		Activity activity = AppStart.launch();
		AppStart.runUntilLoadedOrAlert(activity, 8000);
		final CommonWebJsBridge bridge = (CommonWebJsBridge) shadowOf((WebView) activity.findViewById(R.id.webapp_webview))
				.getJavascriptInterface("sfalNative");
		final JSONObject params = new JSONObject();
		params.put("uploadUrl", "http://127.0.0.1:18080/upload");
		params.put("filePaths", paths);
		params.put("uploadParams", "[{\"album\":\"a1\"},{\"album\":\"a2\"}]");
		params.put("fileParamsKey", "photo");
		params.put("callback", "onUpload");
		params.put("callbackParams", "{\"page\":\"home\"}");
		TestSupport.fromPage(new Runnable() {
			public void run() {
				bridge.nativeDoUpload(params.toJSONString());
			}
		});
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
		List<String> calls = upload(file("one.txt", "first file").getAbsolutePath(), file("two.txt", "second").getAbsolutePath());

		assertEquals("first file", FileUtils.readFileToString(new File("target/stand-in/uploads/1/one.txt"), "UTF-8"));
		assertEquals("second", FileUtils.readFileToString(new File("target/stand-in/uploads/2/two.txt"), "UTF-8"));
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
				filesDone++;
			}
		}
		assertEquals(2, filesDone);
		assertTrue(hasTaskEnd());
	}

	@Test
	public void aMissingFileEndsAsAFailedFileAndTheTaskGoesOn() throws Exception {
		List<String> calls = upload(new File("/nonexistent/missing.txt").getAbsolutePath(), file("there.txt", "here").getAbsolutePath());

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
}
