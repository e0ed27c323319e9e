package com.zennotec.android.sfal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.library.android.widget.browser.XWebJsBridge;
import com.library.android.widget.forward.http.asynchttp.AsyncHttpHelper;
import com.library.android.widget.forward.http.asynchttp.AsyncHttpResponseFileHandler;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.zennotec.android.widget.error.ErrorActivity_;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.http.Header;
import org.apache.http.cookie.Cookie;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = JsCalls.class)
public class UtilitiesJobTest {

	private XWebJsBridge bridge;

	private void openScreen() {
		JsCalls.LOADED.clear();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ErrorActivity_.class)
				.putExtra("url", "http://127.0.0.1:18080/platform/www/index.html");
		Activity screen = Robolectric.buildActivity(ErrorActivity_.class, intent).setup().get();
		// Lays the screen out, as the first frame does.
		shadowOf(Looper.getMainLooper()).idle();
		bridge = (XWebJsBridge) shadowOf((WebView) screen.findViewById(R.id.webview)).getJavascriptInterface("sfalNative");
	}

	private void fromPage(Runnable call) throws InterruptedException {
		TestSupport.fromPage(call);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void versionToastAndBase64() throws Exception {
		openScreen();
		fromPage(new Runnable() {
			public void run() {
				bridge.packageInfo("onVersion");
				bridge.showNativeToast("你好", "long");
				bridge.encryption("base64", "你好", "onEncoded");
				bridge.decryption("base64", "5L2g5aW9", "onDecoded");
			}
		});
		assertEquals(1, JsCalls.containing("javascript:onVersion('1.0',true)").size());
		assertTrue(ShadowToast.showedToast("你好"));
		assertEquals(1, JsCalls.containing("javascript:onEncoded(\"5L2g5aW9\", true)").size());
		assertEquals(1, JsCalls.containing("javascript:onDecoded(\"你好\", true)").size());
	}

	@Test
	public void thePagesCookiesReachTheNativeClient() throws Exception {
		final AtomicReference<String> cookie = new AtomicReference<String>();
		HttpServer server = TestSupport.startServer(new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				cookie.set(exchange.getRequestHeaders().getFirst("Cookie"));
				TestSupport.respond(exchange, 200, "ok");
			}
		});
		try {
			openScreen();
			final String page = TestSupport.url(server, "/page");
			CookieManager.getInstance().setCookie(page, "sid=42");
			CookieManager.getInstance().setCookie(page, "lang=zh-CN");
			CookieManager.getInstance().setCookie(page, "token=YWI=");
			fromPage(new Runnable() {
				public void run() {
					bridge.setCookieForNative(page);
				}
			});
			final AtomicReference<Bundle> done = new AtomicReference<Bundle>();
			AsyncHttpHelper.get(TestSupport.url(server, "/api"), null, new AsyncHttpResponseFileHandler(RuntimeEnvironment.getApplication()) {
				@Override
				public void onAsyncSuccess(Bundle bundle) {
					done.set(bundle);
				}

				@Override
				public void onAsyncFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
				}
			});
			assertTrue(TestSupport.await(new Callable<Boolean>() {
				public Boolean call() {
					return done.get() != null;
				}
			}));
			assertTrue(cookie.get(), cookie.get().contains("sid=42") && cookie.get().contains("lang=zh-CN"));
			// The client's cookie store holds each cookie under its own name, with its whole value.
			Map<String, String> stored = new HashMap<String, String>();
			for (Cookie each : AsyncHttpHelper.getNewAsyncHttpClient("mainHttpClient").getPersistentCookieStore().getCookies()) {
				stored.put(each.getName(), each.getValue());
			}
			assertEquals("zh-CN", stored.get("lang"));
			assertEquals("YWI=", stored.get("token"));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void aScreenShotIsAPngWhosePathThePageGets() throws Exception {
		openScreen();
		fromPage(new Runnable() {
			public void run() {
				bridge.nativeDoWebViewScreenShot("shot", "onShot");
			}
		});
		List<String> calls = JsCalls.containing("javascript:onShot('");
		assertEquals(1, calls.size());
		String path = calls.get(0).substring("javascript:onShot('".length(), calls.get(0).indexOf("',true)"));
		assertTrue(path, path.endsWith("/shot.png"));
		Bitmap shot = BitmapFactory.decodeFile(path);
		assertTrue(shot.getWidth() > 0);
	}
}
