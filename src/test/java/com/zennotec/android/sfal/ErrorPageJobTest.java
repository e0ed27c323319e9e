/*
 * Checks how a page that fails to load, or loads too long, sends the launcher to the error screen
 * and how that screen's answer comes back. failedLoad() loads an address that cannot be reached
 * and expects the launcher to start ErrorActivity_ for a result under request code 100. It then
 * builds that screen from the recorded intent and checks that it shows the bundled error.html. The
 * tests play both halves of the answer: the error screen sets its result, and the test hands that
 * result to the launcher through receiveResult.
 */
package com.zennotec.android.sfal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.zennotec.android.sfal.hook.activity.HookActivity;
import com.zennotec.android.stubs.StandInServer;
import com.zennotec.android.widget.error.ErrorActivity_;
import com.zennotec.android.widget.error.ErrorWebJsBridge;

import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ErrorPageJobTest {

	private static StandInServer standIn;

	@BeforeClass
	public static void startStandIn() throws Exception {
		standIn = TestSupport.startStandIn();
	}

	@AfterClass
	public static void stopStandIn() {
		standIn.stop();
	}

	/**
	 * The launcher, its page loaded, then failing to load another page; returns the error page
	 * that it opened.
	 */
	private Activity failedLoad(Activity launcher) throws Exception {
		// The launcher's own page must have finished before the failing load is started.
		AppStart.runUntilLoadedOrAlert(launcher, 8000);
		WebView webView = (WebView) launcher.findViewById(R.id.webapp_webview);
		// Port 1 on the local host is expected to refuse the connection, so this load fails.
		webView.loadUrl("http://127.0.0.1:1/unreachable.html");
		TestSupport.finishLoading(webView);
		ShadowActivity.IntentForResult opened = shadowOf(launcher).getNextStartedActivityForResult();
		assertEquals(100, opened.requestCode);
		assertEquals(ErrorActivity_.class.getName(), opened.intent.getComponent().getClassName());
		// Robolectric only records the start; the error screen is built here from that intent, so
		// that its own setup runs and loads the page it was given.
		Activity errorPage = Robolectric.buildActivity(ErrorActivity_.class, opened.intent).setup().get();
		assertEquals("file:///android_asset/webapps/views/error/error.html",
				shadowOf((WebView) errorPage.findViewById(R.id.webview)).getLastLoadedUrl());
		return errorPage;
	}

	@Test
	public void retryOnTheErrorPageReloadsTheFailedPage() throws Exception {
		Activity launcher = AppStart.launch();
		Activity errorPage = failedLoad(launcher);
		final ErrorWebJsBridge bridge = (ErrorWebJsBridge) shadowOf((WebView) errorPage.findViewById(R.id.webview))
				.getJavascriptInterface("sfalNative");
		TestSupport.fromPage(new Runnable() {
			public void run() {
				// refreshFailingUrl is the retry that the error page's script calls.
				bridge.refreshFailingUrl();
			}
		});
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(errorPage.isFinishing());
		// Retry finishes the error screen with RESULT_OK, which the launcher answers with a
		// reload.
		assertEquals(Activity.RESULT_OK, shadowOf(errorPage).getResultCode());

		shadowOf(launcher).receiveResult(new Intent(launcher, ErrorActivity_.class), Activity.RESULT_OK, new Intent());
		shadowOf(Looper.getMainLooper()).idle();
		WebView webView = (WebView) launcher.findViewById(R.id.webapp_webview);
		// Only a reload is required, not a given count of them.
		assertTrue(shadowOf(webView).getReloadInvocations() > 0);
	}

	@Test
	public void backOnTheErrorPageGivesUp() throws Exception {
		Activity launcher = AppStart.launch();
		Activity errorPage = failedLoad(launcher);
		// Back on the error screen finishes it with RESULT_CANCELED.
		errorPage.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(errorPage).getResultCode());

		shadowOf(launcher).receiveResult(new Intent(launcher, ErrorActivity_.class), Activity.RESULT_CANCELED, new Intent());
		// The cancelled answer makes the launcher finish as well.
		assertTrue(launcher.isFinishing());
	}

	@Test
	public void aLoadThatTimesOutOpensTheErrorPage() throws Exception {
		Activity launcher = AppStart.launch();
		AppStart.runUntilLoadedOrAlert(launcher, 8000);
		WebView webView = (WebView) launcher.findViewById(R.id.webapp_webview);
		// Only onPageStarted is called and never onPageFinished, so the page stays loading as a
		// slow server would leave it.
		shadowOf(webView).getWebViewClient().onPageStarted(webView, "http://127.0.0.1:18080/platform/www/slow.html", null);
		// Fifteen seconds of main-looper time must be enough for the launcher's load timeout to
		// fire and start the error screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
		assertEquals(ErrorActivity_.class.getName(), shadowOf(launcher).getNextStartedActivityForResult().intent.getComponent().getClassName());

		// A screen left while its page still loads opens no error page.
		Intent intent = new Intent(launcher, HookActivity.class).putExtra("url", "http://127.0.0.1:18080/platform/www/slow.html");
		ActivityController<HookActivity> hook = Robolectric.buildActivity(HookActivity.class, intent).setup();
		WebView hookView = (WebView) hook.get().findViewById(R.id.webapp_webview);
		shadowOf(hookView).getWebViewClient().onPageStarted(hookView, intent.getStringExtra("url"), null);
		// The timeout must go with the screen: after it is destroyed, the same fifteen seconds may
		// start nothing.
		hook.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
		assertNull(shadowOf(hook.get()).getNextStartedActivityForResult());
	}
}
