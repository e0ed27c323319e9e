package com.zennotec.android.sfal;

import android.os.Looper;
import android.webkit.WebView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

/**
 * A WebView shadow that keeps every URL loaded, the javascript: calls into the page among them.
 * As a web engine does, a javascript: URL runs in the page shown and leaves its URL as it was,
 * the view takes the frame that its layout gives it, and a call off the main thread throws.
 */
@Implements(WebView.class)
public class JsCalls extends ShadowWebView {

	public static final List<String> LOADED = new ArrayList<String>();

	@RealObject
	private WebView realWebView;

	@Implementation
	protected boolean setFrame(int left, int top, int right, int bottom) throws Exception {
		Class<?> access = Class.forName("android.webkit.WebView$PrivateAccess");
		Constructor<?> constructor = access.getDeclaredConstructor(WebView.class);
		constructor.setAccessible(true);
		Method superSetFrame = access.getDeclaredMethod("super_setFrame", int.class, int.class, int.class, int.class);
		superSetFrame.setAccessible(true);
		return (Boolean) superSetFrame.invoke(constructor.newInstance(realWebView), left, top, right, bottom);
	}

	@Implementation
	@Override
	protected void loadUrl(String url) {
		// As a phone's WebView at the manifest's target, it refuses calls off the main thread.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			throw new IllegalStateException("WebView.loadUrl called on thread " + Thread.currentThread().getName());
		}
		synchronized (LOADED) {
			LOADED.add(url);
		}
		if (!url.startsWith("javascript:")) {
			super.loadUrl(url);
		}
	}

	/**
	 * The URLs loaded so far that contain the text.
	 */
	public static List<String> containing(String text) {
		List<String> found = new ArrayList<String>();
		synchronized (LOADED) {
			for (String url : LOADED) {
				if (url.contains(text)) {
					found.add(url);
				}
			}
		}
		return found;
	}
}
