/*
 * Checks HookActivity, a screen that loads the page named by its intent's url extra and shows it
 * under a title bar. open() builds a fresh screen at PAGE for each test. The tests then press the
 * title bar's buttons, call the page's bridge or call the WebView clients directly, and check
 * whether the screen finishes, reloads or stays visible. Without the JsCalls shadow, Robolectric's
 * own WebView shadow records the loads and reloads.
 */
package com.zennotec.android.sfal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.library.android.widget.R;
import com.zennotec.android.sfal.hook.activity.HookActivity;
import com.zennotec.android.sfal.hook.browser.HookWebJsBridge;
import com.zennotec.android.widget.error.ErrorActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HookActivityJobTest {

	private static final String PAGE = "http://127.0.0.1:18080/platform/www/index.html";

	private HookActivity open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HookActivity.class).putExtra("url", PAGE);
		// setup() takes the screen through create, start and resume, so its page has already been
		// asked to load when a test begins.
		return Robolectric.buildActivity(HookActivity.class, intent).setup().get();
	}

	@Test
	public void theGivenPageShowsUnderItsTitleBarAndTheCloseButtonEndsTheScreen() throws Exception {
		HookActivity hook = open();
		// R in this file is the widget library's, so the app's own view ids are named in full.
		WebView webView = (WebView) hook.findViewById(com.zennotec.android.sfal.R.id.webapp_webview);
		assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());
		assertEquals(View.VISIBLE, webView.getVisibility());
		// isShown also needs every parent to be visible, so the page must not be hidden by
		// anything around it.
		assertTrue(webView.isShown());
		View bar = hook.getWidgetActionBarView().getView();
		assertNotNull(bar);
		assertTrue(bar.isShown());

		// customCloseFL is the title bar's close button.
		bar.findViewById(R.id.customCloseFL).performClick();
		assertTrue(hook.isFinishing());
		// The screen slides out to the right as it closes.
		assertEquals(R.anim.push_right_out, shadowOf(hook).getPendingTransitionExitAnimationResourceId());
	}

	@Test
	public void theTitleBarsBackLeavesTheScreenFromItsFirstPage() throws Exception {
		HookActivity hook = open();
		// On the first page, back leaves the screen; idling runs what the click posted before the
		// check.
		hook.getWidgetActionBarView().getView().findViewById(R.id.customBack).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(hook.isFinishing());
	}

	@Test
	public void thePageClosesTheScreen() throws Exception {
		HookActivity hook = open();
		final HookWebJsBridge bridge = (HookWebJsBridge) shadowOf((WebView) hook.findViewById(com.zennotec.android.sfal.R.id.webapp_webview))
				.getJavascriptInterface("sfalNative");
		TestSupport.fromPage(new Runnable() {
			public void run() {
				// nativeDoBrowserFinish is how the page's script ends the screen.
				bridge.nativeDoBrowserFinish();
			}
		});
		assertTrue(hook.isFinishing());
	}

	@Test
	public void itsLoadErrorsReachTheErrorPageWhoseRetryShowsThePageAgain() throws Exception {
		HookActivity hook = open();
		WebView webView = (WebView) hook.findViewById(com.zennotec.android.sfal.R.id.webapp_webview);
		// -2 is WebViewClient.ERROR_HOST_LOOKUP, reported with PAGE as the failing URL.
		shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "unreachable", PAGE);
		Intent opened = shadowOf(hook).getNextStartedActivityForResult().intent;
		assertEquals(ErrorActivity_.class.getName(), opened.getComponent().getClassName());
		// The error screen is told which page to show through the same url extra that HookActivity
		// takes.
		assertEquals("file:///android_asset/webapps/views/error/error.html", opened.getStringExtra("url"));

		// RESULT_OK, the error screen's retry, makes HookActivity reload its page.
		shadowOf(hook).receiveResult(opened, Activity.RESULT_OK, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(webView).getReloadInvocations() > 0);
		// Once the chrome client sees progress 100, the page must be visible again.
		shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
		assertEquals(View.VISIBLE, webView.getVisibility());
	}
}
