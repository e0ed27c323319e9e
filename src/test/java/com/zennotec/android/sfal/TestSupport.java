package com.zennotec.android.sfal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.zennotec.android.stubs.StandInServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

/**
 * Helpers for the tests: a local HTTP server, and waiting while the main looper runs.
 */
public class TestSupport {

	/**
	 * The stand-in servers of stubs/, started on their port; what they receive goes under
	 * target/stand-in.
	 */
	public static StandInServer startStandIn() throws IOException {
		StandInServer standIn = new StandInServer(StandInServer.DEFAULT_PORT, new File("stubs"), new File("target/stand-in"));
		standIn.start();
		return standIn;
	}

	/**
	 * A server on a free loopback port; stop it with stop(0).
	 */
	public static HttpServer startServer(HttpHandler handler) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", handler);
		server.start();
		return server;
	}

	public static String url(HttpServer server, String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	public static void respond(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	/**
	 * Creates and starts the services that the app asked to start, as the system would.
	 */
	@SuppressWarnings("unchecked")
	public static void startServices() throws ClassNotFoundException {
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			Class<? extends Service> service = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
			Robolectric.buildService(service, intent).create().startCommand(0, 1);
		}
	}

	/**
	 * Stands in for the web engine, which Robolectric lacks: fetches the URL last loaded into the
	 * view and reports the page finished at 100 %, or the error that the engine would report.
	 */
	public static void finishLoading(WebView view) {
		ShadowWebView shadow = shadowOf(view);
		String url = shadow.getLastLoadedUrl();
		try {
			if (url.startsWith("file:///android_asset/")) {
				RuntimeEnvironment.getApplication().getAssets().open(url.substring("file:///android_asset/".length())).close();
			} else {
				HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
				if (connection.getResponseCode() != 200) {
					throw new IOException("HTTP " + connection.getResponseCode());
				}
				InputStream in = connection.getInputStream();
				in.close();
			}
		} catch (IOException e) {
			shadow.getWebViewClient().onReceivedError(view, -2, e.toString(), url);
			return;
		}
		shadow.getWebViewClient().onPageFinished(view, url);
		shadow.getWebChromeClient().onProgressChanged(view, 100);
	}

	/**
	 * Calls the bridge as a page does, from a looper thread of its own (as the web engine's bridge
	 * thread is), and waits for the call to end.
	 */
	public static void fromPage(final Runnable call) throws InterruptedException {
		Thread thread = new Thread(new Runnable() {
			public void run() {
				Looper.prepare();
				call.run();
			}
		});
		thread.start();
		thread.join();
	}

	/**
	 * Runs the main looper until the condition holds, for ten seconds at most.
	 */
	public static boolean await(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return true;
			}
			Thread.sleep(20);
		}
		return false;
	}
}
