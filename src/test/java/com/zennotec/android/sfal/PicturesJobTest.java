/*
 * Checks the launcher's picture and file inputs: a camera shot, an album pick followed by a crop,
 * the page's file input with accept types and a size limit, and the crop input. The launcher
 * starts each outside app for a result. started() takes that recorded start; the test writes
 * whatever file the app would produce, and answer() or cancel() hands the result back and idles
 * the main looper. What reaches the page is read from the javascript: URLs recorded by JsCalls,
 * which launch() clears first.
 */
package com.zennotec.android.sfal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.zennotec.android.sfal.webapp.browser.CommonWebJsBridge;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Pictures on the launcher. The camera, gallery, file and crop apps are played by the test: it writes
 * what they would and hands back their result.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = JsCalls.class)
public class PicturesJobTest {

	private Activity launcher;
	private WebView webView;
	private CommonWebJsBridge bridge;

	private void launch() throws Exception {
		JsCalls.LOADED.clear();
		launcher = AppStart.launch();
		webView = (WebView) launcher.findViewById(R.id.webapp_webview);
		bridge = (CommonWebJsBridge) shadowOf(webView).getJavascriptInterface("sfalNative");
	}

	/**
	 * Writes a real 64x48 JPEG at that path, creating its folders, so the compress and crop steps
	 * get a picture they can decode.
	 */
	private static File picture(File file) throws Exception {
		file.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xff3366cc);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return file;
	}

	/**
	 * The app the launcher started for a result: it does its work and answers.
	 */
	private ShadowActivity.IntentForResult started() {
		// Each start can be taken only once; asserting here makes a missing start fail at once
		// rather than as a NullPointerException later.
		ShadowActivity.IntentForResult started = shadowOf(launcher).getNextStartedActivityForResult();
		assertNotNull(started);
		return started;
	}

	private void answer(ShadowActivity.IntentForResult started, Intent data) {
		// The camera is answered with null data, since its picture already lies at the output
		// path.
		shadowOf(launcher).receiveResult(started.intent, Activity.RESULT_OK, data);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void cancel(ShadowActivity.IntentForResult started) {
		shadowOf(launcher).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String output(ShadowActivity.IntentForResult started) {
		// The launcher tells the camera and the crop app where to write through EXTRA_OUTPUT as a
		// file Uri; the test writes its picture at that path.
		return ((Uri) started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
	}

	@Test
	public void aShotPictureIsCompressedAndItsPathGoesToThePage() throws Exception {
		launch();
		Runnable shoot = new Runnable() {
			public void run() {
				bridge.shootPicture(null);
			}
		};
		TestSupport.fromPage(shoot);
		// A cancelled shot sends the page nothing at all.
		cancel(started());
		assertEquals(0, JsCalls.containing("javascript:sfalPage.").size());

		TestSupport.fromPage(shoot);
		ShadowActivity.IntentForResult camera = started();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		String shot = picture(new File(output(camera))).getPath();
		answer(camera, null);

		// The compressed copy sits next to the shot with _compress before the extension, so
		// /cache/x.jpeg becomes /cache/x_compress.jpeg; this relies on the output path ending in
		// .jpeg.
		String compressed = shot.replace(".jpeg", "_compress.jpeg");
		assertTrue(new File(compressed).isFile());
		assertEquals(1, JsCalls.containing("javascript:sfalPage.shootCallBack('" + compressed + "')").size());
	}

	@Test
	public void aChosenPictureIsCompressedCroppedAndSentWithItsBase64() throws Exception {
		launch();
		// A GIF, which the compress step refuses, is not cropped: the page hears that none came.
		chooseFromAlbum(Uri.fromFile(picture(new File(RuntimeEnvironment.getApplication().getCacheDir(), "album/g.gif"))));
		assertNull(shadowOf(launcher).getNextStartedActivityForResult());
		assertEquals("", fileChosen().getString("path"));

		// A picture that the media store no longer holds: its Uri itself goes to be compressed and cropped.
		chooseFromAlbum(Uri.parse("content://media/external/images/media/99"));
		assertEquals("com.android.camera.action.CROP", started().intent.getAction());

		// Drops the calls left by the two picks above, so that fileChosen() finds only this
		// pick's.
		JsCalls.LOADED.clear();
		chooseFromAlbum(Uri.fromFile(picture(new File(RuntimeEnvironment.getApplication().getCacheDir(), "album/p.jpg"))));

		ShadowActivity.IntentForResult crop = started();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		File cropped = picture(new File(output(crop)));
		// The crop app answers with the cropped file's Uri as data.
		answer(crop, new Intent().setData(Uri.fromFile(cropped)));

		JSONObject sent = fileChosen();
		assertEquals("avatar", sent.getString("id"));
		assertEquals(cropped.getPath(), sent.getString("path"));
		// The base64 is sent as a JPEG data URL.
		assertTrue(sent.getString("imageBase64").startsWith("data:image/jpeg;base64,/9j/"));
	}

	/**
	 * What the page was sent, once, of the file chosen.
	 */
	private static JSONObject fileChosen() {
		List<String> calls = JsCalls.containing("javascript:sfalPage.onNativeEvent('fileChoose','");
		assertEquals(1, calls.size());
		// The JSON lies between the first "','" and the closing "')": in
		// onNativeEvent('fileChoose','{...}') the substring starts three characters after "','"
		// and drops the last two.
		return JSONObject.parseObject(calls.get(0).substring(calls.get(0).indexOf("','") + 3, calls.get(0).length() - 2));
	}

	/**
	 * The page asks for a picture from the album, and the album answers with that file.
	 */
	private void chooseFromAlbum(Uri chosen) throws Exception {
		TestSupport.fromPage(new Runnable() {
			public void run() {
				// The page asks for a file for id avatar, and the launcher answers with a dialog
				// listing the sources.
				bridge.nativeDoChooseFile("{\"id\":\"avatar\"}");
			}
		});
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// Item 1 is the album; clicking it must close the dialog and start the album app.
		shadowOf(dialog).clickOnItem(1);
		assertFalse(dialog.isShowing());
		answer(started(), new Intent().setData(chosen));
	}

	/**
	 * An input of the page, type=file with that accept type, asks the chrome client for a file.
	 */
	private AtomicReference<Uri[]> chooseFile(final String accept) {
		// Starts as an empty array, so null afterwards means the input was answered with null,
		// while an unanswered input keeps the empty array.
		final AtomicReference<Uri[]> chosen = new AtomicReference<Uri[]>(new Uri[0]);
		// Called as a page's file input would call it; only the mode and accept type are given,
		// and the other parameters are null.
		shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, new ValueCallback<Uri[]>() {
			public void onReceiveValue(Uri[] value) {
				chosen.set(value);
			}
		}, new WebChromeClient.FileChooserParams() {
			public int getMode() {
				return MODE_OPEN;
			}

			public String[] getAcceptTypes() {
				return new String[] { accept };
			}

			public boolean isCaptureEnabled() {
				return false;
			}

			public CharSequence getTitle() {
				return null;
			}

			public String getFilenameHint() {
				return null;
			}

			public Intent createIntent() {
				return null;
			}
		});
		shadowOf(Looper.getMainLooper()).idle();
		return chosen;
	}

	@Test
	public void theFileInputChoosesByAcceptTypeAndRefusesOversizeFiles() throws Exception {
		launch();
		File doc = new File(RuntimeEnvironment.getApplication().getCacheDir(), "doc.pdf");
		RandomAccessFile small = new RandomAccessFile(doc, "rw");
		small.setLength(1000);
		small.close();
		// A cancelled pick answers the input, so that the next one opens.
		AtomicReference<Uri[]> chosen = chooseFile("*/*");
		cancel(started());
		// A cancelled pick answers the input with null.
		assertNull(chosen.get());
		chosen = chooseFile("*/*");
		answer(started(), new Intent().setData(Uri.fromFile(doc)));
		assertEquals(Uri.fromFile(doc), chosen.get()[0]);
		// The page also hears the chosen path through onNativeEvent('fileChoose').
		assertEquals(1, JsCalls.containing("javascript:sfalPage.onNativeEvent('fileChoose','" + doc.getPath() + "')").size());

		File big = new File(RuntimeEnvironment.getApplication().getCacheDir(), "big.iso");
		RandomAccessFile sparse = new RandomAccessFile(big, "rw");
		// 52428801 is one byte more than 50 MiB (50 × 1048576 = 52428800); setLength gives the
		// file that size without writing its content.
		sparse.setLength(52428801L);
		sparse.close();
		chosen = chooseFile("*/*");
		answer(started(), new Intent().setData(Uri.fromFile(big)));
		// An oversize file answers the input with null, shows a toast and never reaches the page.
		assertNull(chosen.get());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("选择文件超过最大"));
		assertEquals(0, JsCalls.containing(big.getPath()).size());

		// An empty accept type opens no chooser and answers null at once.
		chosen = chooseFile("");
		assertNull(chosen.get());
		assertNull(shadowOf(launcher).getNextStartedActivityForResult());
	}

	@Test
	public void theCropInputTakesAPictureAndCropsIt() throws Exception {
		launch();
		AtomicReference<Uri[]> chosen = chooseFile("image/crop");
		// The crop input offers a dialog; item 0 starts the camera.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		ShadowActivity.IntentForResult camera = started();
		String shot = picture(new File(output(camera))).getPath();
		answer(camera, null);

		ShadowActivity.IntentForResult crop = started();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		// The crop works on the shot file itself.
		assertEquals(Uri.fromFile(new File(shot)), crop.intent.getData());
		// The input is answered with the crop's output Uri as soon as the crop starts, before the
		// crop app answers.
		assertEquals(Uri.fromFile(new File(output(crop))), chosen.get()[0]);
	}
}
