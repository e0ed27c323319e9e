/*
 * An AsyncHttpClient that creates a PersistentCookieStore on the first call to
 * getPersistentCookieStore and installs it as the client's cookie store.
 */
package com.library.android.widget.forward.http.asynchttp;

import com.library.android.widget.basic.applicattion.WidgetApplication;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;

/**
 * An AsyncHttpClient whose cookies are kept in the preferences.
 */
public class AsyncHttpClientX extends AsyncHttpClient {

	private PersistentCookieStore persistentCookieStore;

	public AsyncHttpClientX() {
		super();
	}

	public AsyncHttpClientX(int httpPort, int httpsPort) {
		super(httpPort, httpsPort);
	}

	/**
	 * Synchronized, so two threads calling at once still get one store; until the first call, no
	 * such store is set on the client.
	 */
	public synchronized PersistentCookieStore getPersistentCookieStore() {
		if (persistentCookieStore == null) {
			persistentCookieStore = new PersistentCookieStore(WidgetApplication.getStaticApplicationContext());
			setCookieStore(persistentCookieStore);
		}
		return persistentCookieStore;
	}
}
