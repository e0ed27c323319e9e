package com.zennotec.android.sfal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.zennotec.android.stubs.StandInServer;

import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	private static StandInServer standIn;

	@BeforeClass
	public static void startStandIn() throws Exception {
		standIn = TestSupport.startStandIn();
	}

	@AfterClass
	public static void stopStandIn() {
		standIn.stop();
	}

	@Test
	public void launcherLoadsThePlatformsFirstUrlAndSwapsTheSplash() throws Exception {
		Activity activity = AppStart.launch();
		// Allows up to 8 s of real time for the first URL to load.
		AppStart.runUntilLoadedOrAlert(activity, 8000);
		WebView webView = (WebView) activity.findViewById(R.id.webapp_webview);
		assertEquals("http://127.0.0.1:18080/platform/www/index.html", shadowOf(webView).getLastLoadedUrl());
		// The splash stays up while the page is still loading.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.start_container).getVisibility());

		TestSupport.finishLoading(webView);
		// Three seconds of looper time after the page finishes let the splash give way to the web
		// view.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(View.GONE, activity.findViewById(R.id.start_container).getVisibility());
		assertEquals(View.VISIBLE, webView.getVisibility());

		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// A first back press only shows this toast.
		assertTrue(ShadowToast.showedToast("再按一次返回，即将退出应用！"));
	}
}
