/*
 * Drives a QR scan from start to finish. A bridge call from the page opens the capture screen,
 * which is fed a camera frame built to hold a QR code. The decoded text goes back to the launcher
 * and then to the page as a JavaScript callback. frameShowing builds the frame the capture screen
 * decodes, and JsCalls, installed as a shadow, holds the calls counted at the end.
 */
package com.zennotec.android.sfal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Looper;
import android.webkit.WebView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zennotec.android.sfal.webapp.browser.CommonWebJsBridge;
import com.zennotec.android.widget.zxing.ZXingCaptureActivity;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = JsCalls.class)
public class QrScanJobTest {

	private static final int WIDTH = 320;
	private static final int HEIGHT = 240;

	/**
	 * A camera preview frame (NV21) that shows the QR code of the text.
	 */
	private static byte[] frameShowing(String text) throws Exception {
		BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, WIDTH, HEIGHT);
		// NV21 is a full-size luma plane followed by chroma at half the size, so 320 × 240 gives
		// 76800 + 38400 = 115200 bytes.
		byte[] frame = new byte[WIDTH * HEIGHT * 3 / 2];
		// 128 is neutral chroma, which leaves a grey-scale image; the loop below overwrites only
		// the luma plane.
		Arrays.fill(frame, (byte) 128);
		for (int y = 0; y < HEIGHT; y++) {
			for (int x = 0; x < WIDTH; x++) {
				// A dark module becomes luma 0 and a light one 255. The matrix was encoded at
				// WIDTH by HEIGHT, so every pixel has a module.
				frame[y * WIDTH + x] = code.get(x, y) ? 0 : (byte) 255;
			}
		}
		return frame;
	}

	@Test
	public void aScannedCodeReachesThePagesCallback() throws Exception {
		// LOADED is static, so it is cleared to keep calls from earlier tests out of the count
		// checked at the end.
		JsCalls.LOADED.clear();
		Activity launcher = AppStart.launch();
		final CommonWebJsBridge bridge = (CommonWebJsBridge) shadowOf((WebView) launcher.findViewById(R.id.webapp_webview))
				.getJavascriptInterface("sfalNative");
		TestSupport.fromPage(new Runnable() {
			public void run() {
				bridge.qRCodeCapture("onScan");
			}
		});
		ShadowActivity.IntentForResult scan = shadowOf(launcher).getNextStartedActivityForResult();
		assertEquals(ZXingCaptureActivity.class.getName(), scan.intent.getComponent().getClassName());

		final ZXingCaptureActivity capture = Robolectric.buildActivity(ZXingCaptureActivity.class, scan.intent).setup().get();
		Camera camera = Camera.open();
		Camera.Parameters parameters = camera.getParameters();
		// The preview size is set to the frame's size so the frame passed below matches what the
		// camera reports.
		parameters.setPreviewSize(WIDTH, HEIGHT);
		camera.setParameters(parameters);
		// The text holds a quote, which the page gets as text.
		capture.onPreviewFrame(frameShowing("sfal:order/7?note=it's"), camera);
		// The capture screen finishes once it decodes; await runs the main looper for up to ten
		// seconds until it does.
		assertTrue(TestSupport.await(new Callable<Boolean>() {
			public Boolean call() {
				return capture.isFinishing();
			}
		}));
		assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
		assertEquals("sfal:order/7?note=it's", shadowOf(capture).getResultIntent().getStringExtra("QRCodeResult"));

		shadowOf(launcher).receiveResult(scan.intent, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
		// The text arrives inside double quotes, so the single quote passes unchanged; a count of
		// one means the result was delivered once.
		assertEquals(1, JsCalls.containing("javascript:onScan(\"sfal:order/7?note=it's\")").size());
	}
}
