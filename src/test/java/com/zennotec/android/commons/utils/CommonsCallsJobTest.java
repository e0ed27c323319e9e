package com.zennotec.android.commons.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.alibaba.fastjson.JSONObject;
import com.library.android.widget.basic.common.BasicCryptanalysis;
import com.library.android.widget.forward.http.asynchttp.AsyncHttpHelper;
import com.library.android.widget.retimer.RemoteDateService;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.zennotec.android.basic.http.BasicHttpConstants;
import com.zennotec.android.basic.http.BasicHttpConstants.BasicJsonHttpResponseKey;
import com.zennotec.android.basic.http.async.BasicFileHttpResponseHandler;
import com.zennotec.android.basic.http.async.BasicJsonHttpResponseHandler;
import com.zennotec.android.sfal.AppStart;
import com.zennotec.android.sfal.TestSupport;
import com.zennotec.android.stubs.StandInServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowBitmapFactory;

@RunWith(RobolectricTestRunner.class)
public class CommonsCallsJobTest {

	@Test
	public void deviceInfoComesFromTheTelephonyServiceAndTheBuild() throws Exception {
		// Grants the manifest's permissions and mounts storage before the telephony shadow is
		// given an id.
		AppStart.installAsAPhone();
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
				.setDeviceId("860000000000001");
		// getIMEI must return the device id that the shadow holds.
		assertEquals("860000000000001", DeviceInfoUtils.getIMEI());
		assertEquals(Build.BRAND, DeviceInfoUtils.getBrand());
		assertEquals(Build.MANUFACTURER, DeviceInfoUtils.getManufacturer());
	}

	@Test
	public void aServedFileIsDownloadedAndAMissingOneIsNot() throws Exception {
		StandInServer standIn = TestSupport.startStandIn();
		try {
			File dir = RuntimeEnvironment.getApplication().getCacheDir();
			assertTrue(DownloadFileUtil.downloadFile("http://127.0.0.1:18080/files/report.txt", dir.getPath(), null));
			assertEquals(FileUtils.readFileToString(new File("stubs/files/report.txt"), "UTF-8"),
					FileUtils.readFileToString(new File(dir, "report.txt"), "UTF-8"));
			assertFalse(DownloadFileUtil.downloadFile("http://127.0.0.1:18080/files/none.txt", dir.getPath(), "none.txt"));
		} finally {
			standIn.stop();
		}
	}

	@Test
	public void theDateServiceStartsAndHandsItselfToItsBinder() throws Exception {
		ServiceController<RemoteDateService> controller = Robolectric.buildService(RemoteDateService.class).create();
		// START_REDELIVER_INTENT means the system restarts a killed service with its last intent.
		assertEquals(android.app.Service.START_REDELIVER_INTENT, controller.get().onStartCommand(new Intent(), 0, 1));
		// These are the threads alive before binding; any thread found after onBind but not here
		// is taken as the clock's.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		RemoteDateService.RemoteDateBinder binder = (RemoteDateService.RemoteDateBinder) controller.get().onBind(new Intent());
		assertSame(controller.get(), binder.getService());

		// Its clock's thread ends with the service.
		final Set<Thread> clock = new HashSet<Thread>(Thread.getAllStackTraces().keySet());
		clock.removeAll(before);
		// Binding started at least one thread.
		assertFalse(clock.isEmpty());
		controller.get().onUnbind(new Intent());
		controller.destroy();
		// After unbind and destroy, every thread that appeared must end within the await's limit.
		assertTrue(TestSupport.await(new Callable<Boolean>() {
			public Boolean call() {
				for (Thread thread : clock) {
					if (thread.isAlive()) {
						return false;
					}
				}
				return true;
			}
		}));
	}

	/**
	 * A server that answers each path with the body given for it.
	 */
	private static HttpServer serve(final String path, final byte[] body, final String path2, final byte[] body2) throws IOException {
		return TestSupport.startServer(new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				// Any other path gets body2; for example, the picture test serves the PNG at
				// /p.png and "no picture" at /broken.png.
				byte[] answer = exchange.getRequestURI().getPath().equals(path) ? body : body2;
				// The length is known, so the response is sent with a fixed Content-Length.
				exchange.sendResponseHeaders(200, answer.length);
				OutputStream out = exchange.getResponseBody();
				out.write(answer);
				out.close();
			}
		});
	}

	private static String encode(String text) {
		// NO_WRAP keeps the Base64 on one line, so it can sit inside a JSON string without line
		// breaks.
		return Base64.encodeToString(text.getBytes(), Base64.NO_WRAP);
	}

	/**
	 * The envelope of a failed answer with that code and message.
	 */
	private static String refused(String errorCode, String errorMessage) {
		// The data field holds encode("{}"), which the Base64 cryptanalysis of the envelope test
		// opens to an empty object.
		return "{\"successful\":false,\"errorCode\":\"" + errorCode + "\",\"errorMessage\":\"" + errorMessage + "\",\"data\":\"" + encode("{}") + "\"}";
	}

	@Test
	public void theEnvelopeIsOpenedWithTheCallersCryptanalysisAndEachAnswerHandledOnce() throws Exception {
		// The cryptanalysis is plain Base64 in both directions, so the envelope's data field opens
		// to exactly the JSON that was encoded.
		BasicCryptanalysis.setCryptanalysis(new BasicCryptanalysis.ICryptanalysis() {
			public String encrypt(String data) {
				return encode(data);
			}

			public String decrypt(String secret) {
				return new String(Base64.decode(secret, Base64.NO_WRAP));
			}
		});
		final AtomicReference<String> answer = new AtomicReference<String>();
		// Every request gets whatever answer holds at that moment, and answer is set before each
		// round.
		HttpServer server = TestSupport.startServer(new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				TestSupport.respond(exchange, 200, answer.get());
			}
		});
		try {
			final List<String> heard = new ArrayList<String>();
			// One handler serves all the rounds, and heard is cleared before each one.
			BasicJsonHttpResponseHandler handler = new BasicJsonHttpResponseHandler() {
				public void onRequestAnotherTime() {
				}

				public void onBasicStart() {
				}

				public void onBasicSuccess(JSONObject json) {
					heard.add("success " + json.getIntValue("balance"));
				}

				public void onBasicFailure(String errorCode, String errorMessage, JSONObject data) {
					heard.add("failure " + errorCode + " " + errorMessage);
				}

				public void onBasicFinish() {
					heard.add("finish");
				}
			};
			// Each row pairs an answer body with what the handler must hear. The success row
			// decrypts to balance 12 for onBasicSuccess. Each refusal ends in its code and message
			// followed by finish, except the login one.
			String[][] answers = {
					{ "{\"successful\":true,\"data\":\"" + BasicCryptanalysis.encrypt("{\"balance\":12}") + "\"}", "[success 12, finish]" },
					{ refused("E2SP0001", "余额不足"), "[failure E2SP0001 余额不足, finish]" },
					// BasicHttpConstants' codes go to dealWithCommonError alone, which passes a login
					// failure over.
					{ refused("EX00003", "下载失败"), "[failure EX00003 下载失败, finish]" },
					{ refused("E1SP0005", "未登录"), "[finish]" } };
			for (String[] expected : answers) {
				answer.set(expected[0]);
				heard.clear();
				// The request is posted with the default client and no params; the answer arrives
				// on another thread, hence the wait for finish.
				AsyncHttpHelper.post(AsyncHttpHelper.DEFAULT_CLIENT_NAME, TestSupport.url(server, "/"), null, handler);
				assertTrue(TestSupport.await(new Callable<Boolean>() {
					public Boolean call() {
						return heard.contains("finish");
					}
				}));
				// Comparing the whole list shows that each answer reached success or failure at
				// most once, with finish last.
				assertEquals(expected[1], heard.toString());
			}
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void aDownloadedPictureIsKeptWithItsCompressedAndThumbnailCopies() throws Exception {
		// A 300 by 200 solid-colour picture, compressed to PNG, is what /p.png serves.
		Bitmap picture = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
		picture.eraseColor(0xff00aa55);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		picture.compress(Bitmap.CompressFormat.PNG, 100, png);
		HttpServer server = serve("/p.png", png.toByteArray(), "", "no picture".getBytes());
		try {
			final List<String> heard = new ArrayList<String>();
			BasicFileHttpResponseHandler handler = new BasicFileHttpResponseHandler(RuntimeEnvironment.getApplication()) {
				public void onBasicStart() {
				}

				public void onBasicSuccess(Bundle bundle) {
					heard.add(bundle.getString("download_file_path"));
				}

				public void onBasicFailure(String errorCode, String errorMessage) {
					heard.add("failure " + errorCode);
				}

				public void onBasicFinish() {
					heard.add("finish");
				}
			};
			// The suffix makes the kept file end in .png.
			handler.setSuffix("png");
			AsyncHttpHelper.get(TestSupport.url(server, "/p.png"), null, handler);
			assertTrue(TestSupport.await(new Callable<Boolean>() {
				public Boolean call() {
					return heard.contains("finish");
				}
			}));
			// The path comes from the success bundle's download_file_path.
			String kept = heard.get(0);
			assertTrue(kept, kept.endsWith(".png"));
			assertTrue(new File(kept).length() > 0);
			// The copies share the kept file's name, with _compress or _thumbnail inserted before
			// .png.
			assertTrue(new File(kept.replace(".png", "_compress.png")).length() > 0);
			assertTrue(new File(kept.replace(".png", "_thumbnail.png")).length() > 0);

			// A picture that can't be read (which a phone decodes to null) is a failure alone.
			ShadowBitmapFactory.setAllowInvalidImageData(false);
			heard.clear();
			// /broken.png is not the picture's path, so serve answers it with the text "no
			// picture".
			AsyncHttpHelper.get(TestSupport.url(server, "/broken.png"), null, handler);
			assertTrue(TestSupport.await(new Callable<Boolean>() {
				public Boolean call() {
					return heard.contains("finish");
				}
			}));
			// The handler must hear only the failure with the code mapped to FILE_DOWNLOAD_ERROR,
			// then finish; no path is reported.
			assertEquals("[failure " + BasicHttpConstants.codeMapGet(BasicJsonHttpResponseKey.FILE_DOWNLOAD_ERROR) + ", finish]", heard.toString());
		} finally {
			server.stop(0);
		}
	}
}
