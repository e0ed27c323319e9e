/*
 * Checks the bridge's disk and memory caches. Values put on one screen are read through the bridge
 * of a second screen built separately, and the test also checks what the page gets for keys never
 * put.
 */
package com.zennotec.android.sfal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.library.android.widget.browser.XWebJsBridge;
import com.zennotec.android.widget.error.ErrorActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = JsCalls.class)
public class StorageJobTest {

	/**
	 * Each call builds a new ErrorActivity_ for the url and returns the bridge its web view
	 * registered as sfalNative.
	 */
	private XWebJsBridge openScreen() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ErrorActivity_.class)
				.putExtra("url", "http://127.0.0.1:18080/platform/www/index.html");
		Activity screen = Robolectric.buildActivity(ErrorActivity_.class, intent).setup().get();
		return (XWebJsBridge) shadowOf((WebView) screen.findViewById(R.id.webview)).getJavascriptInterface("sfalNative");
	}

	private void fromPage(Runnable call) throws InterruptedException {
		TestSupport.fromPage(call);
		// Idling runs any replies the calls posted to the main looper before JsCalls is counted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void valuesPutOnOneScreenAreReadOnAnother() throws Exception {
		final XWebJsBridge first = openScreen();
		fromPage(new Runnable() {
			public void run() {
				first.diskcachePut("user", "{\"name\":\"li\"}");
				first.memcachePut("draft", "unsent");
			}
		});
		final XWebJsBridge second = openScreen();
		fromPage(new Runnable() {
			public void run() {
				second.diskcacheGet("user", "onUser");
				second.diskcacheGet("nobody", "onNobody");
				second.memcacheGet("draft", "onDraft");
				second.memcacheGet("nothing", "onNothing");
			}
		});
		// A disk value comes back as raw JSON and a disk key never put as {}. A memory value comes
		// back single-quoted and an absent one as null. All four callbacks get true as the second
		// argument.
		assertEquals(1, JsCalls.containing("javascript:onUser({\"name\":\"li\"},true)").size());
		assertEquals(1, JsCalls.containing("javascript:onNobody({},true)").size());
		assertEquals(1, JsCalls.containing("javascript:onDraft('unsent',true)").size());
		assertEquals(1, JsCalls.containing("javascript:onNothing(null,true)").size());
	}
}
