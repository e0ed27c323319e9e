/*
 * Checks the photo slider that the launcher opens for nativeDoPhotoSlider. The test writes a JPEG
 * into the cache and asks for a three-picture slider starting at index 1. It builds the
 * PhotoSliderActivity from the recorded start and checks the pager's first item, its title and how
 * each created page got its picture. It then switches pages, lets time pass until the bar hides,
 * and taps a picture to bring the bar back.
 */
package com.zennotec.android.sfal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.library.android.widget.photo.slider.activity.PhotoSliderActivity;
import com.zennotec.android.sfal.webapp.browser.CommonWebJsBridge;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import uk.co.senab.photoview.PhotoView;

@RunWith(RobolectricTestRunner.class)
public class PhotoSliderJobTest {

	@Test
	public void theSliderOpensAtTheCurrentPictureAndItsBarHidesAndComesBack() throws Exception {
		// A real 40x30 JPEG in the app's cache; its width later tells a decoded page from the
		// others.
		File local = new File(RuntimeEnvironment.getApplication().getCacheDir(), "p1.jpg");
		FileOutputStream out = new FileOutputStream(local);
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();

		Activity launcher = AppStart.launch();
		final CommonWebJsBridge bridge = (CommonWebJsBridge) shadowOf((WebView) launcher.findViewById(R.id.webapp_webview))
				.getJavascriptInterface("sfalNative");
		final String json = "{\"current\":1,\"sliders\":[{\"uriStr\":\"" + local.getPath() + "\",\"title\":\"一\"},"
				+ "{\"uriStr\":\"/nowhere/p2.jpg\",\"title\":\"二\"},{\"uriStr\":\"http://127.0.0.1:18080/p3.jpg\",\"title\":\"三\"}]}";
		TestSupport.fromPage(new Runnable() {
			public void run() {
				bridge.nativeDoPhotoSlider(json);
			}
		});
		Intent intent = shadowOf(launcher).getNextStartedActivity();
		assertEquals(PhotoSliderActivity.class.getName(), intent.getComponent().getClassName());

		Activity slider = Robolectric.buildActivity(PhotoSliderActivity.class, intent).setup().get();
		// Runs the work the slider posted while loading its pages.
		shadowOf(Looper.getMainLooper()).idle();
		ViewPager pager = (ViewPager) slider.findViewById(com.library.android.widget.R.id.photoViewPager);
		assertEquals(1, pager.getCurrentItem());
		TextView title = (TextView) slider.findViewById(com.library.android.widget.R.id.sherlockCustomTitle);
		assertEquals("二", title.getText().toString());

		int defaults = 0;
		int decoded = 0;
		// Of the pages the pager has created, exactly one must show the default_image background
		// and exactly one a decoded 40-pixel-wide bitmap.
		for (int i = 0; i < pager.getChildCount(); i++) {
			PhotoView page = (PhotoView) pager.getChildAt(i);
			if (page.getBackground() != null && shadowOf(page.getBackground()).getCreatedFromResId() == R.drawable.default_image) {
				defaults++;
			} else if (page.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) page.getDrawable()).getBitmap().getWidth() == 40) {
				decoded++;
			}
		}
		assertEquals(1, defaults);
		assertEquals(1, decoded);

		// Switching to item 2 must change the title to that picture's.
		pager.setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("三", title.getText().toString());

		View bar = slider.findViewById(com.library.android.widget.R.id.customRootFL);
		// After four seconds of looper time with no touch, the bar must be gone.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals(View.GONE, bar.getVisibility());
		PhotoView page = (PhotoView) pager.getChildAt(0);
		// The tap listener is called directly; a tap on a page shows the bar again.
		page.getOnViewTapListener().onViewTap(page, 10, 10);
		assertEquals(View.VISIBLE, bar.getVisibility());
	}
}
