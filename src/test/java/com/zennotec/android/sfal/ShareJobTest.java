/*
 * Shares through the bridge of the launched app's web view twice. After each share the test checks
 * the toast, and after the first it checks the logo written to the cache when the JSON gives no
 * picture.
 */
package com.zennotec.android.sfal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;

import com.zennotec.android.sfal.webapp.browser.CommonWebJsBridge;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareJobTest {

	/**
	 * The platform is spliced into the JSON unescaped, so it must hold no double quote.
	 */
	private void share(final CommonWebJsBridge bridge, final String platform) throws Exception {
		TestSupport.fromPage(new Runnable() {
			public void run() {
				bridge.shareSocializationApp("{\"content\":\"新品上架\",\"url\":\"http://127.0.0.1:18080/platform/www/index.html\",\"platform\":\""
						+ platform + "\"}");
			}
		});
		// Runs the main looper so the toast posted after the bridge call exists before the
		// assertions read it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aShareEndsInAToastAndSharesTheBundledLogoWhenThePageGivesNoPicture() throws Exception {
		Activity launcher = AppStart.launch();
		CommonWebJsBridge bridge = (CommonWebJsBridge) shadowOf((WebView) launcher.findViewById(R.id.webapp_webview))
				.getJavascriptInterface("sfalNative");
		share(bridge, "SinaWeibo");
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		// The JSON carries only content, url and platform, so the bundled logo is written to the
		// cache as the picture and must not be empty.
		assertTrue(new File(RuntimeEnvironment.getApplication().getCacheDir(), "share_logo.png").length() > 0);

		share(bridge, "Wechat");
		// The second share ends in the library's string resource text rather than the first
		// share's toast.
		assertEquals(launcher.getString(R.string.ssdk_wechat_client_inavailable), ShadowToast.getTextOfLatestToast());
	}
}
