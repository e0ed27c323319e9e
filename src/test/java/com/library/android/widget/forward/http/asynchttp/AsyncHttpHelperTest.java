/*
 * Robolectric tests of AsyncHttpHelper. The first checks that a named client is absent until it is
 * created and is then returned by that name. The second starts a local HTTP server and checks that
 * a file download request carries the app id header and a cookie stored earlier through
 * persistCookies.
 */
package com.library.android.widget.forward.http.asynchttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.zennotec.android.sfal.TestSupport;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.http.Header;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AsyncHttpHelperTest {

	@Test
	public void namedClientsAreMadeOnceAndKeptByName() {
		// The lookup returns null until createNewAsyncHttpClient has been called with the same
		// name.
		assertNull(AsyncHttpHelper.getNewAsyncHttpClient("named"));
		AsyncHttpClientX client = AsyncHttpHelper.createNewAsyncHttpClient("named", 80, 443);
		// The same instance, not a new one, comes back for the name.
		assertSame(client, AsyncHttpHelper.getNewAsyncHttpClient("named"));
	}

	@Test
	public void requestsCarryTheAppIdHeaderAndPersistedCookies() throws Exception {
		final AtomicReference<String> appId = new AtomicReference<String>();
		final AtomicReference<String> cookie = new AtomicReference<String>();
		HttpServer server = TestSupport.startServer(new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				// The handler runs on the server's thread, so AtomicReference makes the recorded
				// headers visible to the test thread.
				appId.set(exchange.getRequestHeaders().getFirst("SfalApp"));
				cookie.set(exchange.getRequestHeaders().getFirst("Cookie"));
				TestSupport.respond(exchange, 200, "ok");
			}
		});
		try {
			// The cookie is stored before the request so that the client sends it.
			AsyncHttpHelper.persistCookies("session=abc");
			final AtomicReference<Bundle> result = new AtomicReference<Bundle>();
			AsyncHttpHelper.get(TestSupport.url(server, "/file"), null, new AsyncHttpResponseFileHandler(RuntimeEnvironment.getApplication()) {
				@Override
				public void onAsyncSuccess(Bundle bundle) {
					result.set(bundle);
				}

				@Override
				public void onAsyncFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
				}
			});
			// The download is asynchronous, so the test polls until the success callback stores a
			// bundle. The failure callback does nothing, so a failed request shows up as await
			// returning false.
			assertTrue(TestSupport.await(new Callable<Boolean>() {
				public Boolean call() {
					return result.get() != null;
				}
			}));
			// The header value expected is the test application's package name.
			assertEquals("com.zennotec.android.sfal", appId.get());
			assertEquals("session=abc", cookie.get());
		} finally {
			// stop(0) shuts the server down without delay; doing it in finally frees the port even
			// when an assertion fails.
			server.stop(0);
		}
	}
}
