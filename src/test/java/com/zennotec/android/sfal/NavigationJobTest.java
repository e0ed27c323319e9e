/*
 * Drives a web screen's navigation through the bridge that its page's script uses. This covers
 * opening native screens and bundled pages by alias, going back by steps or to a URL, setting the
 * title, and the events the page registers for: backPress, htmlResume and htmlStop. ErrorActivity_
 * is the screen under test. open() builds it at PAGE1, loads PAGE2 and pushes both pages into the
 * shadow's history itself. What the screen tells the page is read from the javascript: URLs
 * recorded by JsCalls.
 */
package com.zennotec.android.sfal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.JsPromptResult;
import android.webkit.WebView;
import android.widget.TextView;

import com.library.android.widget.browser.XWebJsBridge;
import com.zennotec.android.sfal.hook.activity.HookActivity;
import com.zennotec.android.widget.error.ErrorActivity_;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowJsPromptResult;
import org.robolectric.shadows.ShadowToast;

/**
 * Navigation and the page's events, on a web screen whose back key goes to the page's events (the
 * error screen's bridge is the full one).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = JsCalls.class)
public class NavigationJobTest {

	/**
	 * Three pages, so that going back from PAGE3 to PAGE1 has to skip PAGE2.
	 */
	private static final String PAGE1 = "http://127.0.0.1:18080/platform/www/index.html";
	private static final String PAGE2 = "http://127.0.0.1:18080/platform/www/two.html";
	private static final String PAGE3 = "http://127.0.0.1:18080/platform/www/three.html";

	private ActivityController<ErrorActivity_> controller;
	private Activity screen;
	private WebView webView;
	private XWebJsBridge bridge;

	/**
	 * A web screen that has shown PAGE1, then PAGE2.
	 */
	private void open() {
		// LOADED is static, so it is cleared for each test to count javascript: calls from zero.
		JsCalls.LOADED.clear();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ErrorActivity_.class).putExtra("url", PAGE1);
		controller = Robolectric.buildActivity(ErrorActivity_.class, intent).setup();
		screen = controller.get();
		webView = (WebView) screen.findViewById(R.id.webview);
		// Each load is followed by a pushed history entry, which gives back and historyBack a list
		// to walk.
		shadowOf(webView).pushEntryToHistory(PAGE1);
		webView.loadUrl(PAGE2);
		shadowOf(webView).pushEntryToHistory(PAGE2);
		bridge = (XWebJsBridge) shadowOf(webView).getJavascriptInterface("sfalNative");
	}

	/**
	 * Calls the bridge as the page would, then idles the main looper so that anything it posted
	 * has run before the checks.
	 */
	private void fromPage(Runnable call) throws InterruptedException {
		TestSupport.fromPage(call);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void openNativeActivityStartsTheAliasedScreenWithTheExtrasAndBlankClosesTheCaller() throws Exception {
		open();
		fromPage(new Runnable() {
			public void run() {
				// An alias with no screen behind it shows a toast, starts nothing and leaves the
				// caller open, even with _blank.
				bridge.openNativeActivity("nativeMissingActivity", "", "_blank");
			}
		});
		assertTrue(ShadowToast.showedToast("无法打开资源"));
		assertNull(shadowOf(screen).getNextStartedActivity());
		assertFalse(screen.isFinishing());

		fromPage(new Runnable() {
			public void run() {
				// The url key of the extras JSON arrives as the url extra; with _blank the calling
				// screen finishes after starting the new one.
				bridge.openNativeActivity("nativeHookActivity", "{\"url\":\"" + PAGE2 + "\"}", "_blank");
			}
		});
		Intent started = shadowOf(screen).getNextStartedActivity();
		assertEquals(HookActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(PAGE2, started.getStringExtra("url"));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void openAssetsHtmlFileLoadsTheAliasedPage() throws Exception {
		open();
		fromPage(new Runnable() {
			public void run() {
				// The alias assetErrorHtml resolves to the bundled error page, loaded into the
				// same view.
				bridge.openAssetsHtmlFile("assetErrorHtml", "");
			}
		});
		assertEquals("file:///android_asset/webapps/views/error/error.html", shadowOf(webView).getLastLoadedUrl());
	}

	@Test
	public void aRegisteredBackPressAsksTellsThePageAndGoesBack() throws Exception {
		open();
		fromPage(new Runnable() {
			public void run() {
				// A backPress registration with a dialog spec makes the back key ask first, with
				// these button texts.
				bridge.registNativeDoEventReceiver("{\"type\":\"backPress\",\"title\":\"离开\",\"message\":\"确定离开？\","
						+ "\"positiveButton\":{\"text\":\"离开\"},\"negativeButton\":{\"text\":\"留下\"}}");
			}
		});
		// Goes through onKeyDown as a hardware back key would.
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("留下", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Confirming tells the page exactly once through sfalPage.onNativeEvent('backPress').
		assertEquals(1, JsCalls.containing("javascript:sfalPage.onNativeEvent('backPress')").size());

		// Going back comes after a delay; after half a second of looper time PAGE1 shows, the
		// listener registered for PAGE2 is removed, and the screen stays open.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(PAGE1, webView.getUrl());
		assertEquals(1, JsCalls.containing("javascript:sfalPage.removeEventListener('backPress','" + PAGE2 + "')").size());
		assertFalse(screen.isFinishing());
	}

	@Test
	public void thePageHearsResumeAndStop() throws Exception {
		open();
		fromPage(new Runnable() {
			public void run() {
				bridge.registNativeDoEventReceiver("{\"type\":\"htmlResume\"}");
				bridge.registNativeDoEventReceiver("{\"type\":\"htmlStop\"}");
			}
		});
		// Pausing and stopping fire htmlStop once; restarting and resuming fire htmlResume once.
		controller.pause().stop();
		assertEquals(1, JsCalls.containing("javascript:sfalPage.onNativeEvent('htmlStop')").size());
		controller.restart().start().resume();
		assertEquals(1, JsCalls.containing("javascript:sfalPage.onNativeEvent('htmlResume')").size());
	}

	@Test
	public void aPromptOfThePageIsAnsweredSoItsScriptGoesOn() throws Exception {
		open();
		JsPromptResult prompt = ShadowJsPromptResult.newInstance();
		// onJsPrompt claims the prompt by returning true and cancels it, so the page's script gets
		// a null answer and goes on.
		assertTrue(shadowOf(webView).getWebChromeClient().onJsPrompt(webView, PAGE2, "name?", "", prompt));
		assertTrue(shadowOf(prompt).wasCancelled());
	}

	@Test
	public void historyBackGoesBackByStepsOrToAUrlWithItsTitleAndResumeAndFinishEndsTheScreen() throws Exception {
		open();
		fromPage(new Runnable() {
			public void run() {
				// With PAGE2 showing, historyBack to PAGE1 goes back one entry.
				bridge.historyBack(PAGE1);
			}
		});
		assertEquals(PAGE1, webView.getUrl());
		fromPage(new Runnable() {
			public void run() {
				// The title and the htmlResume registration made while PAGE1 shows must both come
				// back when PAGE1 is reached again from PAGE3.
				bridge.titleSetText("一", "#ffffff", 18);
				bridge.registNativeDoEventReceiver("{\"type\":\"htmlResume\"}");
			}
		});
		webView.loadUrl(PAGE2);
		shadowOf(webView).pushEntryToHistory(PAGE2);
		fromPage(new Runnable() {
			public void run() {
				bridge.titleSetText("二", "#ffffff", 18);
			}
		});
		webView.loadUrl(PAGE3);
		shadowOf(webView).pushEntryToHistory(PAGE3);
		fromPage(new Runnable() {
			public void run() {
				bridge.historyBack(PAGE1);
			}
		});
		// Going back from PAGE3 to PAGE1 passes PAGE2; after the delay, PAGE1's title shows and
		// htmlResume fires once, not once for each page passed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(PAGE1, webView.getUrl());
		assertEquals("一", ((TextView) screen.findViewById(com.library.android.widget.R.id.sherlockCustomTitle)).getText().toString());
		assertEquals(1, JsCalls.containing("javascript:sfalPage.onNativeEvent('htmlResume')").size());

		webView.loadUrl(PAGE2);
		shadowOf(webView).pushEntryToHistory(PAGE2);
		fromPage(new Runnable() {
			public void run() {
				// With no backPress registered, the event goes back one page, from PAGE2 to PAGE1,
				// with no dialog.
				bridge.nativeDoEventListener("backPress");
			}
		});
		assertEquals(PAGE1, webView.getUrl());

		fromPage(new Runnable() {
			public void run() {
				// nativeDoBrowserFinish ends the screen itself, not by going back through its
				// history.
				bridge.nativeDoBrowserFinish();
			}
		});
		assertTrue(screen.isFinishing());
	}
}
