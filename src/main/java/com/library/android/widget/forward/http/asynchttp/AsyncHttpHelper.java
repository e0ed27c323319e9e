/*
 * Keeps named AsyncHttpClientX instances in a static map seeded with the default client. It
 * applies a shared app-id header and Cookie header to every existing client, and remembers both
 * values so clients created later get them too. get and post send a request through a client, hand
 * the returned RequestHandle to the response handler, and record it in a list that reset prunes.
 */
package com.library.android.widget.forward.http.asynchttp;

import com.library.android.widget.basic.applicattion.WidgetApplication;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 异步网络请求帮助类：按名称管理多个请求客户端，默认客户端为"mainHttpClient"
 */
public class AsyncHttpHelper {

	public static final String DEFAULT_CLIENT_NAME = "mainHttpClient";

	/**
	 * The map, header key and cookie string are shared static state. Every method that touches
	 * them is synchronized on the class; get and post reach the map only through the synchronized
	 * getter.
	 */
	private static final Map<String, AsyncHttpClientX> clients = new HashMap<String, AsyncHttpClientX>();

	/** 请求中的请求句柄 */
	private static final List<RequestHandle> requestHandles = new ArrayList<RequestHandle>();

	private static String appIDHeaderKey;

	private static String cookies;

	static {
		// Seeding at class load means the default name resolves to a client before any
		// createNewAsyncHttpClient call.
		clients.put(DEFAULT_CLIENT_NAME, new AsyncHttpClientX());
	}

	/**
	 * The client of that name, or null when none was made.
	 */
	public static synchronized AsyncHttpClientX getNewAsyncHttpClient(String name) {
		return clients.get(name);
	}

	/**
	 * Makes a client under that name, replacing any earlier one, with the app-id header and the
	 * cookies that the others have.
	 */
	public static synchronized AsyncHttpClientX createNewAsyncHttpClient(String name, int httpPort, int httpsPort) {
		AsyncHttpClientX client = new AsyncHttpClientX(httpPort, httpsPort);
		if (appIDHeaderKey != null) {
			client.addHeader(appIDHeaderKey, WidgetApplication.getStaticApplicationContext().getPackageName());
		}
		if (cookies != null) {
			client.addHeader("Cookie", cookies);
		}
		clients.put(name, client);
		return client;
	}

	/**
	 * Every client sends the application's package name under this header key.
	 */
	public static synchronized void setAppIDHeaderKey(String key) {
		for (AsyncHttpClientX client : clients.values()) {
			// Each client's header under the old key is removed first, so changing the key from A
			// to B leaves one id header per client rather than two.
			if (appIDHeaderKey != null) {
				client.removeHeader(appIDHeaderKey);
			}
			client.addHeader(key, WidgetApplication.getStaticApplicationContext().getPackageName());
		}
		appIDHeaderKey = key;
	}

	/**
	 * Every client sends these cookies (as a Cookie header) from now on.
	 */
	public static synchronized void persistCookies(String cookiesStr) {
		cookies = cookiesStr;
		for (AsyncHttpClientX client : clients.values()) {
			client.addHeader("Cookie", cookiesStr);
		}
	}

	public static void get(String url, RequestParams params, AsyncHttpResponseFileHandler responseHandler) {
		RequestHandle requestHandle = getNewAsyncHttpClient(DEFAULT_CLIENT_NAME).get(url, params, responseHandler);
		responseHandler.setRequestHandle(requestHandle);
		keep(requestHandle);
	}

	public static void post(String clientName, String url, RequestParams params, AsyncHttpResponseJsonHandler responseHandler) {
		RequestHandle requestHandle = getNewAsyncHttpClient(clientName).post(url, params, responseHandler);
		responseHandler.setRequestHandle(requestHandle);
		keep(requestHandle);
	}

	private static synchronized void keep(RequestHandle requestHandle) {
		requestHandles.add(requestHandle);
	}

	/**
	 * 清除已结束的请求
	 */
	public static synchronized void reset() {
		for (Iterator<RequestHandle> iterator = requestHandles.iterator(); iterator.hasNext();) {
			RequestHandle requestHandle = iterator.next();
			// Only handles that are finished or cancelled are dropped; requests still running stay
			// in the list, so reset can be called at any time.
			if (requestHandle.isFinished() || requestHandle.isCancelled()) {
				iterator.remove();
			}
		}
	}
}
